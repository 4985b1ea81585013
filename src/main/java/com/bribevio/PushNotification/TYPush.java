/*
 * Reports a push click to the remote service. ExecuteClick reads the "##"-separated local file and
 * a push id file from the files directory, then starts ClickRequest with the trimmed first field
 * as app_id and the trimmed push id. A missing main file ends the call early. A missing push id
 * file leaves pushId null, so trim throws inside the try, the catch absorbs it, and no request
 * starts. The response is discarded.
 */
package com.bribevio.PushNotification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TYPush
{
	public static void ExecuteClick(Context cx)
	{
		File api=new File(cx.getFilesDir().toString() +"Toseeyarapi");
    	
    	String apiText=null;
    	try {
			apiText = readFile(api.toString());
		} catch (IOException e5) {
			e5.printStackTrace();
		}
		// apiText is null only when readFile threw, for example because the file does not exist.
		if(apiText==null)
			return;
		
		String[] arr=apiText.split("##");
    	
    	File pushIdFile=new File(cx.getFilesDir().toString() +"pushid");
    	
    	String pushId=null;
    	try {
			pushId = readFile(pushIdFile.toString());
		} catch (IOException e5) {
			e5.printStackTrace();
		}

    	try
        {
        	// trim drops the newline that readFile appends, so "A\n" is sent as "A".
        	new ClickRequest().execute(arr[0].trim(),pushId.trim());
        }
        catch(Exception es)
        {
        	
        }
        finally
        {
        	Log.e("","service.example : PushNotification : Error-6 Sloved!");
        }
	}
	
	private static class ClickRequest extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resp="";
			
			try {
   		         HttpRequest request = HttpRequest.get("https://service.example/service");
   		         resp = request.send("sn=pclick&"+"app_id="+params[0]+
   		        		  "&push_id="+params[1]).body();

   		        } catch (Exception err) {
   					}
   		        finally{
   		        	Log.e("","service.example : PushNotification : Error-6 Sloved!");
   		        }
   		         return resp;
   		}
	}
	
	/**
	 * Throws IOException when the file cannot be opened; the reader is closed in finally.
	 */
	private static String readFile( String pathname ) throws IOException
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
