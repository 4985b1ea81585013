/*
 * Downloads one page of records as a JSON array and inserts each object through a content
 * provider. doInBackground only starts a plain thread and returns at once, so the task finishing
 * does not mean the data has arrived. Results are reported only through the static volatile flags,
 * which DarmaniUpdateService polls. A batch shorter than 10 sets DarmaniUpdateService.StopLoad to
 * end paging.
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

public class DarmaniJson extends AsyncTask<Void, Void, Void> {
    /**
     * fetchJSON resets both flags, the worker thread sets one of them, and the service's poller
     * clears whichever it sees.
     */
    public static volatile boolean parsingComplete=false,parsingError=false;
    private String date;

    public DarmaniJson(Context context,String date){
        this.context=context;
        this.date=date;
    }


    public void readAndParseJSON(String in) {
        try {
            // Rewrites two escape sequences in the raw text before parsing.
            String y=in.replace("u064a", "u06cc").replace("u0643", "u06a9");
            JSONArray reader = new JSONArray(y);
            // A batch of fewer than 10 items is treated as the last page.
            if(reader.length()<10){
                DarmaniUpdateService.StopLoad=true;
            }
            for (int i = 0; i < reader.length(); i++) {
                JSONObject JsonRow = reader.getJSONObject(i);
                ContentValues v = new ContentValues();
                // Note that the JSON key "addres" feeds the "address" column. A missing key or
                // wrong type throws, which stops the loop and sets parsingError, while rows
                // inserted before that point stay in the table.
                v.put("id", JsonRow.getLong("id"));
                v.put("name", JsonRow.getString("name"));
                v.put("address", JsonRow.getString("addres"));
                v.put("tel", JsonRow.getString("tel"));
                v.put("united",JsonRow.getLong("united"));
                v.put("city", JsonRow.getString("city"));
                context.getContentResolver()
                        .insert(Uri.parse("content://digi.afat.provider/insertToDigiDarmani"),v);
            }
            parsingComplete=true;
        }  catch(Exception e){
            e.printStackTrace();
            parsingError=true;
        }
    }

    public void fetchJSON(){
        parsingComplete=false;
        parsingError=false;
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // The request path carries the page offset tedad and the date string. The read
                    // timeout is 10 s and the connect timeout 15 s.
                    URL url = new URL("https://app.example/users/index.php/center/index/admin/12345/"+DarmaniUpdateService.tedad+"/"+date);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    InputStream stream = conn.getInputStream();

                    String data = convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();

                    readAndParseJSON(data);

                } catch (Exception e) {
                    parsingError=true;
                }
            }
        });
        thread.start();
    }


    static String convertStreamToString(InputStream is) {
        // The delimiter "\\A" makes the whole stream one token. An empty body returns "", which
        // then fails JSON parsing and sets parsingError.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private Context context; //used to reach the content resolver

    @Override
    protected Void doInBackground(Void... voids) {
        fetchJSON();
        return null;
    }

}
