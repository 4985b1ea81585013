/*
 * Downloads a JSON array over HTTP on its own thread, inserts each row into a content provider,
 * and reports the outcome through the static flags parsingComplete and parsingError, which
 * AboutMeUpdateService polls. Calling execute() runs doInBackground, which calls fetchJSON;
 * fetchJSON clears both flags and starts a worker thread. As a result, doInBackground returns at
 * once while the download is still running.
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

public class AboutMeJson extends AsyncTask<Void, Void, Void> {
    /**
     * These are volatile because the worker thread writes them and the service's main-thread
     * poller reads them.
     */
    public static volatile boolean parsingComplete = false;
    public static volatile boolean parsingError = false;
    private Context context;

    public AboutMeJson(Context context) {
        this.context = context;
    }

    public void readAndParseJSON(String in) {
        try {
            // map escaped Arabic yeh/kaf code points to their Persian forms in the raw JSON text
            in = in.replace("u064a", "u06cc").replace("u0643", "u06a9");
            // Each element must be an object with id, data_id, data_key and data_value. A
            // non-array string or a missing key throws, which leaves the rows already inserted in
            // place and sets parsingError.
            JSONArray reader = new JSONArray(in);
            for (int i = 0; i < reader.length(); i++) {
                JSONObject JsonRow = reader.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", JsonRow.getString("id"));
                values.put("data_id", JsonRow.getString("data_id"));
                values.put("data_key", JsonRow.getString("data_key"));
                values.put("data_value", JsonRow.getString("data_value"));
                Uri uri = Uri.parse("content://digi.afat.provider/insertToDigiData");
                context.getContentResolver().insert(uri, values);
            }
            // This flag is also set for an empty array, since no row is inserted and nothing
            // throws.
            parsingComplete = true;
        } catch (Exception e) {
            e.printStackTrace();
            parsingError = true;
        }
    }

    public void fetchJSON() {
        parsingComplete = false;
        parsingError = false;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://app.example/users/index.php/contantus/index/admin/12345");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Waits up to 15 s to connect and 10 s between reads; a timeout throws into
                    // the catch below.
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();
                    readAndParseJSON(data);
                } catch (Exception e) {
                    // Network, HTTP and stream errors end here and are reported only through the
                    // flag.
                    parsingError = true;
                }
            }
        });
        t.start();
    }

    static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one token. An empty stream gives "", which then fails to parse as an array.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected Void doInBackground(Void... params) {
        fetchJSON();
        return null;
    }
}
