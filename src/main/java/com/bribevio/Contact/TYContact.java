/*
 * Sends a contact message (name, email and text) to a remote service in the background and reports
 * the outcome as a status string through a listener. sendMESSAGE validates the input and reads a
 * "##"-separated local file, whose third field it sends as gcm_id. It then checks connectivity and
 * starts ContactRequest. doInBackground URL-encodes the fields and sends the query, and
 * onPostExecute maps the response text to one of the status constants. The listener must be set
 * before sendMESSAGE, because both the offline branch and onPostExecute call it directly.
 */
package com.bribevio.Contact;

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
import java.io.IOException;
import java.net.URLEncoder;

public class TYContact 
{
	private Context cc;
	/**
	 * Token given to the constructor; it is sent as app_id with every contact request.
	 */
	private String id;
	
	public interface OnMessageSentListener 
	{
		  public abstract void OnMessageSent(String result);
	}

	private OnMessageSentListener mListener;
	public void setOnMessageSendListener(OnMessageSentListener eventListener) 
	{
		mListener=eventListener;
	}
	
	public TYContact(Context context,String  TokenCode)
	{
		this.id=TokenCode;
		this.cc=context;
	}
	
	/**
	 * These strings are both searched for in the server response and passed to the listener, so
	 * they act as protocol tokens.
	 */
	public static String ERROR_APP_ID()
    {
    	return "ERROR_APP_ID";
    }
    public static String OK_CONTACT()
    {
    	return "OK_CONTACT";
    }
    public static String ERROR_CONNECT()
    {
    	return "ERROR_CONNECT";
    }
    public static String ERROR_UPGRADE()
    { 
    	return "ERROR_UPGRADE";
    }

	/**
	 * Returns false without sending anything when a field is empty, the message is 5000 characters
	 * or longer, or the local file is missing or has fewer than three fields. Otherwise it returns
	 * true even when offline, because that case is reported through the listener as ERROR_CONNECT.
	 * Example: a message of 4999 characters passes, and one of 5000 does not.
	 */
	public Boolean sendMESSAGE(String Name,String Email,String Message)
	{		
		if(Name.isEmpty() || Email.isEmpty() || Message.isEmpty() || Message.length()>=5000)
		 return false;
		 
		String[] arr=null;
		
		// The path is the files directory string with the name appended directly.
		File api=new File(cc.getFilesDir().toString() +"Toseeyarapi");
    	if(api.exists()){
    	
    	String apiText;
    	try
    	{
    		
    	apiText = readFile(api.toString());
		arr=apiText.split("##");
		
    	}catch (NumberFormatException e1) {
		e1.printStackTrace();
		}catch (IOException e1) 
		{
			e1.printStackTrace();
		}
    	}
    	// arr stays null when the file is absent or reading it failed.
    	if(arr==null || arr.length<3)
    		return false;
		
		if(checkNetworkStatus())
		{
			
			// The argument order must match the params indexes in doInBackground: 0 app_id, 1
			// gcm_id, 2 fullname, 3 email, 4 text.
			new ContactRequest().execute(id,arr[2],Name,Email,Message);
		}
		else
		mListener.OnMessageSent(ERROR_CONNECT());
		
    	
		
		return true;
	}
	
	private class ContactRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			// Any exception leaves resp empty, and onPostExecute turns an empty response into
			// ERROR_CONNECT.
			String resp="";
			String android_id=Settings.Secure.getString(cc.getContentResolver(),Settings.Secure.ANDROID_ID); 
			
			try {
   		         // Each value is encoded in place so that characters such as & or = cannot split
   		         // the query; android_id is appended without encoding.
   		         for (int i = 0; i < params.length; i++) params[i] = URLEncoder.encode(String.valueOf(params[i]), "UTF-8");
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          resp = request.send("sn=contact&"+"app_id="+params[0]+"&gcm_id="+params[1]+"&fullname="+params[2]+"&email="+params[3]+"&text="+params[4]+"&android_id="+android_id).body();

   		        } catch (Exception err) {
   					}
   		        finally{
   		        	android.util.Log.i("" , "Example :: Error Solved...");
   		        }
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
			 // The checks are substring matches in a fixed order, so the first token found wins: a
			 // response containing both OK_CONTACT and ERROR_APP_ID is reported as OK_CONTACT.
			 if (resp.contains(TYContact.OK_CONTACT())) 
       	    {
				 mListener.OnMessageSent(TYContact.OK_CONTACT());
       	    
       	    }
       	    
	    	else if(resp.contains(TYContact.ERROR_APP_ID())) 
       	    {
	    		mListener.OnMessageSent(TYContact.ERROR_APP_ID());
       	    }

	    	else if(resp.contains(TYContact.ERROR_UPGRADE())) 
  	    	{
	    		mListener.OnMessageSent(TYContact.ERROR_UPGRADE());
  	    	}
	    	else mListener.OnMessageSent(TYContact.ERROR_CONNECT());
	    	
	                  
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
	
	/**
	 * Rebuilds the file with "\n" after every line, so the last "##" field carries a trailing
	 * newline; for example "A##B##C" yields "C\n" as the third field.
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
