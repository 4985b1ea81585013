/*
 * Registers a new user with the remote service in the background and reports a status string and
 * user id through a listener. REGISTER validates the required fields and reads the "##"-separated
 * local file for its third field. It then checks connectivity and starts RegisterRequest. On
 * OK_REGISTER the returned id is saved as a file named after it in the files directory, the same
 * marker TYLogin's setVIP and getUserType look for. The listener must be set before REGISTER.
 */
package com.bribevio.Register;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

public class TYRegister
{
	private Context cc;
	private String id;
	/**
	 * Holds the text last read from the local file; it is only used inside REGISTER.
	 */
	private String apiText;
	
	public interface OnRegisterResultListener {
		  public abstract void RegisterResult(String result,int id);
	}

	private OnRegisterResultListener mListener;
	public void setOnRegisterResultListener(OnRegisterResultListener eventListener) 
	{
		mListener=eventListener;
	}
	
	public TYRegister(Context context,String  TokenCode)
	{
		this.id=TokenCode;
		this.cc=context;
	}
    
	public static String ERROR_EMAIL()
	{
	return "ERROR_EMAIL";
	}
	public static String ERROR_USERNAME()
	{
	return "ERROR_USERNAME";
	}
	public static String ERROR_CONNECT()
	{
	return "ERROR_CONNECT";
	}
	public static String ERROR_PHONE()
	{
	return "ERROR_PHONE";
	}
	public static String OK_REGISTER()
	{
	return "OK_REGISTER";
	}
	public static String ERROR_UPGRADE()
	{
		return "ERROR_UPGRADE";
	}
	public static String ERROR_APP_ID()
	{
	return "ERROR_APP_ID";
	}
    	
	
	/**
	 * Returns false when any of the first five arguments is empty, or when the local file is
	 * missing or has fewer than three fields. Otherwise it returns true even offline, where the
	 * listener receives ERROR_CONNECT with 0. Field1 to Field3 may be empty. android_id is read
	 * and logged before validation.
	 */
	public Boolean REGISTER(String FullName,String UserName,String Email,String Phone,String Password,String Field1,String Field2,String Field3)
	{
		String android_id=Settings.Secure.getString(cc.getContentResolver(),Settings.Secure.ANDROID_ID); 
		Log.i("android_id",android_id);
		
		if (FullName.isEmpty() || UserName.isEmpty() || Email.isEmpty() || Phone.isEmpty() || Password.isEmpty())
			return false;
		
		String[] arr = null;
		
		File api=new File(cc.getFilesDir().toString() +"Toseeyarapi");
    	if(api.exists()){
    	
    	
    	try {
    		apiText = readFile(api.toString());
    		arr=apiText.split("##");
		} catch (NumberFormatException e5) {
			e5.printStackTrace();
		} catch (IOException e5) {
			e5.printStackTrace();
		}
    	}
		
    	if(arr!=null && arr.length>2 && arr[2]!=null){
    		 if(checkNetworkStatus()){
		    	  	// The order must match params 0 to 10 in doInBackground: app_id, fullname,
		    	  	// username, email, phone, password, gcm_id (third file field), android_id, f1,
		    	  	// f2, f3.
		    	  	new RegisterRequest().execute(id,FullName,UserName,Email,Phone,Password,arr[2],android_id,Field1,Field2,Field3);
		       }
		       else{
		    	   	mListener.RegisterResult(ERROR_CONNECT(), 0);
		       }
    	}
    	else return false;
    	
		return true;
	}
	private class RegisterRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         // All eleven values are encoded in place. String.valueOf turns a null extra field
   		         // into "null" before encoding.
   		         for (int i = 0; i < params.length; i++) params[i] = URLEncoder.encode(String.valueOf(params[i]), "UTF-8");
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          resp = request.send("sn=register&"+"app_id="+params[0]+
   		        		  "&fullname="+params[1]+"&username="+params[2]+
   		        		  "&email="+params[3]+"&phone="+params[4]+"&password="+params[5]+"&gcm_id="+params[6]+
   		        		  "&android_id="+params[7]+"&f1="+params[8]+"&f2="+params[9]+"&f3="+params[10]).body();

   		        } catch (Exception err) {
   					}
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
			 // The checks run in this order and the first match wins. An empty response from a
			 // failed request falls through to ERROR_CONNECT.
			 if (resp.contains(ERROR_EMAIL())) 
       	     {
				 mListener.RegisterResult(ERROR_EMAIL(), 0);
      	     }
	    	 else if(resp.contains(ERROR_USERNAME())) 
	    	 {
	    		 mListener.RegisterResult(ERROR_USERNAME(), 0);
	    	 }
	    	 else if(resp.contains(ERROR_PHONE())){
	    		  mListener.RegisterResult(ERROR_PHONE(), 0);
	    	 }
	    	 else if(resp.contains(ERROR_APP_ID())){
	    		 mListener.RegisterResult(ERROR_APP_ID(), 0);
	    	 }
	    	 else if(resp.contains(OK_REGISTER())){
	    		 // For example, "OK_REGISTER#7" gives "7", which names the marker file and reaches
	    		 // the listener as 7.
	    		 String[] userid=resp.split("#");
	    		File saveid=new File(cc.getFilesDir().toString() +userid[1]);
	            
	    		 FileWriter fw;
                 try {
	 				fw = new FileWriter(saveid);
	 				fw.write(userid[1]);
			         fw.close();
	 			} catch (IOException e) {
	 				e.printStackTrace();
	 			}
	    		 mListener.RegisterResult(OK_REGISTER(), Integer.valueOf(userid[1]));
	    	 }
	    	 else if(resp.contains(ERROR_UPGRADE())){
	    		 mListener.RegisterResult(ERROR_UPGRADE(), 0);
	    	 }
	    	 else mListener.RegisterResult(ERROR_CONNECT(), 0);
	                  
		}
	}
	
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
	
	/**
	 * Returns the file with "\n" after every line, so the third "##" field sent as gcm_id ends in
	 * a newline; the reader is always closed.
	 */
	private String readFile( String pathname ) throws IOException
	{   
		 BufferedReader br = new BufferedReader(new FileReader(pathname));
		    try
		    {
		        StringBuilder sb = new StringBuilder();
		        String line = br.readLine();

		        while (line != null) {
		            sb.append(line);
		            sb.append("\n");
		            line = br.readLine();
		        }
		        return sb.toString();
		    } finally {
		        br.close();
		    }
	}
}
