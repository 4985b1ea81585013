/*
 * Handles login, VIP grant and user-type queries against a remote service. Each runs as an
 * AsyncTask whose onPostExecute reports to its own listener, which must be set before the matching
 * call. A successful login writes a file named after the returned user id in the files directory.
 * setVIP and getUserType send nothing unless that file exists, so a login, or a registration
 * through TYRegister, which writes the same file, has to come first. The status strings double as
 * tokens searched for in responses.
 */
package com.bribevio.Register;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

public class TYLogin 
{
	private Context cc;
	/**
	 * Token given to the constructor; it is sent as app_id in every request.
	 */
	private String id;
	
	public TYLogin(Context context,String  TokenCode)
	{
		this.id=TokenCode;
		this.cc=context;
	}
	
	public interface OnLoginResultListener {
		  public abstract void LoginResult(String result,int id,String LastDate);
	}

	public interface OnSetVIPListener {
		  public abstract void setVIPResult(String result);
	}
	
	public interface OnGetUserTypeListener {
		  public abstract void GetUserTypeResult(int type);
	}
	
	private OnLoginResultListener mListener;
	public void setOnLoginResultListener(OnLoginResultListener eventListener) 
	{
		mListener=eventListener;
	}
	
	private OnSetVIPListener mVipListener;
	public void setOnSetVIPListener(OnSetVIPListener eventListener) 
	{
		mVipListener=eventListener;
	}
	
	private OnGetUserTypeListener mUserTypeListener;
	public void setOnGetUserTypeListener(OnGetUserTypeListener eventListener) 
	{
		mUserTypeListener=eventListener;
	}
	
	 public static String ERROR_APP_ID()
     {
    	return "ERROR_APP_ID";
     }
     public static String ERROR_LOGIN()
     {
    	return "ERROR_LOGIN";
     }
     public static String OK_LOGIN()
     {
    	return "OK_LOGIN";
     }
     public static String ERROR_SUSPEND()
     {
    	return "ERROR_SUSPEND";
     }
     public static String ERROR_CONNECT()
	 {
	   	return "ERROR_CONNECT";
	 }
     public static String OK_VIP()
     {
    	return "OK_VIP";
     }
     public static String ERROR_UPGRADE()
     {
    	return "ERROR_UPGRADE";
     }
     public static String ERROR_SERIAL()
     {
    	return "ERROR_SERIAL";
     }
	
	/**
	 * Returns false only for an empty username or password. Otherwise it returns true, even
	 * offline, in which case the listener receives ERROR_CONNECT with id 0 and a null date.
	 */
	public Boolean LOGIN(String UserName,String Password)
	{
		if(UserName.isEmpty() || Password.isEmpty())
			return false;
		
		if(checkNetworkStatus()){
	    	  	new LoginRequest().execute(id,UserName,Password);
	       }
	       else{
	    	   	mListener.LoginResult(ERROR_CONNECT(), 0,null);
	       }
			return true;
	}
	
	/**
	 * Checks for the marker file at the files directory string with UserId appended. If the file
	 * is absent, it returns false and sends nothing. Unlike LOGIN, it makes no connectivity check.
	 */
	public Boolean setVIP(String UserId)
	{
		File readid=new File(cc.getFilesDir().toString() +UserId);
		if(readid.exists()){
			new VipRequest().execute(id,UserId);
			return true;
		}
		else
		return false;
	}
	
	/**
	 * Uses the same marker-file check as setVIP before starting the user-type request.
	 */
	public Boolean getUserType(String UserId)
	{
		File readid=new File(cc.getFilesDir().toString() +UserId);
		if(readid.exists()){
			new UserTypeRequest().execute(id,UserId);
			return true;
		}
		else
		return false;
	}
	
	// request method to checking username and password
	private class LoginRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         // Encodes app_id, username and password so that reserved characters cannot split
   		         // the query.
   		         for (int i = 0; i < params.length; i++) params[i] = URLEncoder.encode(String.valueOf(params[i]), "UTF-8");
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          resp = request.send("sn=login&"+"app_id="+params[0]+"&username="+params[1]+"&password="+params[2]).body();

   		        } catch (Exception err) {
   					}
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
	    	 // Substring checks run in order: ERROR_APP_ID, ERROR_LOGIN, OK_LOGIN, ERROR_SUSPEND,
	    	 // ERROR_SERIAL. Anything else, including the empty response left by a failed request,
	    	 // is reported as ERROR_CONNECT.
	    	 if(resp.contains(ERROR_APP_ID())){
	    		   mListener.LoginResult(ERROR_APP_ID(),0,"");
       	     }
       	     else if(resp.contains(ERROR_LOGIN())){
       	    	 	mListener.LoginResult(ERROR_LOGIN(), 0,"");
       	     }
       	     else if(resp.contains(OK_LOGIN())){
       	    	 
       	    	 	// Expects the id as the second "#" field. For example, "OK_LOGIN#42" splits
       	    	 	// into ["OK_LOGIN","42"], so "42" names the file, is written into it and
       	    	 	// becomes 42 through Integer.valueOf. "OK_LOGIN#42#x" gives the same id.
       	    	 	String[] userid=resp.split("#");
       	    	 
  	    		 	File saveid=new File(cc.getFilesDir().toString() +userid[1]);
		            
		            FileWriter fw;
					try {
						// The file's existence is what setVIP and getUserType test. A write
						// failure is only printed, and the listener still receives OK_LOGIN.
						fw = new FileWriter(saveid);
						fw.write(userid[1]);
				        fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					mListener.LoginResult(OK_LOGIN(),Integer.valueOf(userid[1]),"");
       	     }
       	     else if(resp.contains(ERROR_SUSPEND())){
       	    	 	
       	    	 	// The second "#" field goes to the listener as LastDate; "ERROR_SUSPEND#abc"
       	    	 	// passes "abc".
       	    	 	String[] ST=resp.split("#");
       	    	 	mListener.LoginResult(ERROR_SUSPEND(),0,ST[1]);
       	     }
      	     else if(resp.contains(ERROR_SERIAL())){
       	    	 	mListener.LoginResult(ERROR_SERIAL(), 0,"");
      	     }
      	     else mListener.LoginResult(ERROR_CONNECT(), 0,null);
		}
	}
	
	//request method to give vip access to user
	private class VipRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          resp = request.send("sn=vip&"+"app_id="+params[0]+"&user_id="+params[1]).body();

   		        } catch (Exception err) {
   					}
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
	    	 // Only these three outcomes reach the listener. Any other response, including an
	    	 // empty one, calls nothing.
	    	 if(resp.contains(ERROR_APP_ID())){
	    		   mVipListener.setVIPResult(ERROR_APP_ID());
       	     }
       	     else if(resp.contains(OK_VIP())){
       	    	 mVipListener.setVIPResult(OK_VIP());
      	     }
      	     else if(resp.contains(ERROR_UPGRADE())){
       	    	 mVipListener.setVIPResult(ERROR_UPGRADE());
      	     }
		}
	}
	
	//request method to get user type
	private class UserTypeRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          // The sn=vips query sends app_id and user_id without URL encoding.
   		          resp = request.send("sn=vips&"+"app_id="+params[0]+"&user_id="+params[1]).body();

   		        } catch (Exception err) {
   					}
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
	    	 // "0" is checked first, so a response containing both digits, such as "10", reports
	    	 // 0. A response with neither digit calls no listener.
	    	 if(resp.contains("0")){
	    		   mUserTypeListener.GetUserTypeResult(0);
       	     }
	    	 else if(resp.contains("1")){
	    		   mUserTypeListener.GetUserTypeResult(1);
       	     }
       	     
		}
	}
	
	/**
	 * True only when an active network exists and is connected or connecting.
	 */
	private boolean checkNetworkStatus() 
	{
		
	     ConnectivityManager cm
	         = (ConnectivityManager)cc.getSystemService(Context.CONNECTIVITY_SERVICE);
	     
	     NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	     
	     if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
	    	 	return true;
	     else
	    	 	return false;
	     
	}
	
}
