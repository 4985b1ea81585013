/*
 * Asks the remote service in the background for a page of data for a user. getDatas acts only when
 * the network check passes and the "##"-separated local file yields at least three fields. It then
 * sends the first field as app_id and the third as gcm_id, together with the user id and the page
 * number. Nothing is reported back: onPostExecute is empty and failures end silently. The token
 * given to the constructor is stored but not sent.
 */
package com.bribevio.PushNotification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TYData
{
	private Context cc;
	private String token;
	
	public TYData(Context context,String  TokenCode)
	{
		this.cc=context;
		this.token=TokenCode;
	}
	
	/**
	 * Example: with the file text "A##B##C" and arguments 5 and 2, it sends app_id "A", gcm_id
	 * "C\n", user_id "5" and pid "2", because readFile appends a newline.
	 */
	public void getDatas(int UserId,int Page)
	{
		String[] arr=null;
	    if(checkNetworkStatus())
	    {
	    	
	    	File api=new File(cc.getFilesDir().toString() +"Toseeyarapi");
	    	if(api.exists()){
	    	
	    	String apiText;
	    	try {
	    		apiText = readFile(api.toString());
				arr=apiText.split("##");
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
	    	catch (IOException e1) 
			{
				e1.printStackTrace();
			}
	    	}
	    	
	    	if(arr!=null && arr.length>2 && arr[2]!=null)
	    	new DataRequest().execute(arr[0],arr[2],String.valueOf(UserId),String.valueOf(Page));
	    }
	    
	    
	}
	
	private class DataRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		          // The values are sent without URL encoding. The two numbers are plain digits,
   		          // but the file fields go through as read.
   		          resp = request.send("sn=data&"+"app_id="+params[0]+
   		        		  "&gcm_id="+params[1]+"&user_id="+params[2]+"&pid="+params[3]).body();

   		        } catch (Exception err) {
   					}
   		         // resp is still empty when the request threw, and the result is discarded either
   		         // way.
   		         return resp;
   		}
   		
		@Override
		protected void onPostExecute(String resp) 
		{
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
	 * Returns the whole file with "\n" after each line and closes the reader even when reading
	 * throws.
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
