/*
 * Downloads a JSON array of rows and inserts each row's id, name and link into a content provider,
 * then reports the outcome through two static flags. doInBackground calls fetchJSON, which clears
 * both flags and starts its own thread; that thread makes the GET request and hands the body to
 * readAndParseJSON. PeyvastHaUpdateService polls parsingComplete and parsingError to learn when
 * the run has ended.
 */
package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeyvastHaJson extends AsyncTask<Void, Void, Void>{
	
	private Context context;
	private String date;
	public static volatile boolean parsingComplete =false;
	public static volatile boolean parsingError =false;
	
	public PeyvastHaJson(Context context, String date) {
		this.context =context;
		this.date =date;
	}

	public void readAndParseJSON(String in) {
		try {
			// replace Arabic yeh/kaf escapes with their Persian forms
			in = in.replace("u064a", "u06cc");
			in = in.replace("u0643", "u06a9");
			
			JSONArray reader = new JSONArray(in);
			// A page with fewer than 10 rows sets the service's StopLoad flag, but the rows on
			// that page are still inserted.
			if(reader.length() < 10){
				PeyvastHaUpdateService.StopLoad =true;
			}

			for(int i =0; i< reader.length(); i++){
				JSONObject JsonRow = reader.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("id", JsonRow.getString("id"));
				values.put("name", JsonRow.getString("name"));
				values.put("link", JsonRow.getString("link"));
				context.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiBook"),values);
			}
			// This is reached only after every row has been inserted. Any exception from parsing
			// or inserting sets parsingError instead, and rows inserted before the failure are
			// kept.
			parsingComplete =true;
		}
		
		catch (Exception e){
			e.printStackTrace();
			parsingError=true;
		}
	}

	public void fetchJSON(){
		parsingComplete=false;
		parsingError =false;
		// doInBackground returns as soon as this thread starts, so the AsyncTask finishing says
		// nothing about the fetch; only the static flags do.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {

				try {
					HttpURLConnection conn;
					// The URL ends with the service's static tedad counter as it stands when the
					// request is built.
					URL url = new URL("https://app.example/users/index.php/book/index/admin/12345/"+PeyvastHaUpdateService.tedad);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					InputStream is = conn.getInputStream();
					String data =convertStreamToString(is);
					is.close();
					conn.disconnect();
					readAndParseJSON(data);
				} catch (Exception e) {
					parsingError =true;
				}
			}
		});

		thread.start();
	}
	
	static String convertStreamToString(InputStream is) {
	    // "\\A" matches only at the start of input, so the whole stream is read as one token; an
	    // empty stream gives "".
	    Scanner s = new Scanner(is).useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		fetchJSON();
		return null;
	}


}
