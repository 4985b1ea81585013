/*
 * Downloads one page of news as a JSON array and inserts each row through a content provider.
 * doInBackground only launches a separate thread, so the task ends at once while the fetch keeps
 * running. Outcome is signalled through static flags that AkhbarUpdateService polls. The page
 * index comes from AkhbarUpdateService.tedad and the date comes from the constructor.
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

public class AkhbarJson extends AsyncTask<Void, Void, Void>
{
    /**
     * Static flags shared with AkhbarUpdateService. They are volatile because they are written on
     * the fetch thread and read on the main thread.
     */
    public static volatile boolean parsingComplete = false;
    public static volatile boolean parsingError=false;
    private Context context;
    private String date;

    public AkhbarJson(Context context,String date)
    {
        super();
        this.context=context;
        this.date=date;
    }

    public void readAndParseJSON(String in)
    {
        try {
            // Rewrites two escape sequences into two others in the raw text before parsing, so the
            // stored titles and content carry the replacement characters.
            in=in.replace("u064a", "u06cc").replace("u0643", "u06a9");
            JSONArray reader = new JSONArray(in);
            // A page of fewer than 10 rows counts as the last one: with 7 rows, StopLoad makes
            // AkhbarAdapter's footer stop requesting pages.
            if (reader.length()<10)
            {
                AkhbarUpdateService.StopLoad=true;
            }
            for (int i = 0; i < reader.length(); i++)
            {
                JSONObject JsonRow = reader.getJSONObject(i);

                ContentValues cv = new ContentValues();
                cv.put("id", JsonRow.getString("id"));
                cv.put("title", JsonRow.getString("title"));
                cv.put("text", JsonRow.getString("content"));
                cv.put("img", JsonRow.getString("img"));
                // The JSON "content" field is stored under "text". A missing key throws and sets
                // parsingError, while rows already inserted stay.
                context.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiAkhbar"), cv);
            }
            this.parsingComplete=true;
        } catch (Exception e)
        {
            e.printStackTrace();
            this.parsingError=true;
        }
    }

    public void fetchJSON()
    {
        // Cleared before the thread starts, so the poller never sees a result left from an earlier
        // fetch.
        this.parsingComplete=false;
        this.parsingError=false;
        Thread thread =new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url;
                    // The page index is read when the thread runs, so a change to tedad before
                    // then alters the requested page.
                    url=new URL("https://app.news-server.example/users/index.php/post/index/admin/12345/"+AkhbarUpdateService.tedad+"/"+ date);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Allows 15 s to connect and 10 s per read; any network, HTTP or parse failure
                    // ends in parsingError.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();
                    readAndParseJSON(data);
                } catch (Exception e)
                {
                    parsingError=true;
                }
            }
        });
        thread.start();
    }

    static String convertStreamToString(InputStream is)
    {
        // "\A" matches only at the start of input, so the whole stream becomes one token; an empty
        // stream gives "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected Void doInBackground(Void... params) {
        fetchJSON();
        return null;
    }
}
