/*
 * Downloads the detail entries for the topic id held in Helps.id and inserts each one through the
 * content provider. As in the topic list loader, doInBackground only starts a thread and returns
 * at once. The outcome is visible only through the static parsingComplete and parsingError flags.
 */
package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpsMassageJson extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String date;
    /**
     * Shared across instances; fetchJSON clears both before starting, and one of them is set when
     * the download thread ends.
     */
    public static volatile boolean parsingError = false;
    public static volatile boolean parsingComplete = false;

    public HelpsMassageJson(Context context, String date) {
        this.context = context;
        this.date = date;
    }

    public void readAndParseJSON(String in) {
        try {
            // Swap Arabic yeh/kaf characters for their Persian counterparts
            in = in.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9');
            JSONArray reader = new JSONArray(in);
            for (int i = 0; i < reader.length(); i++) {
                JSONObject JsonRow = reader.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", JsonRow.getString("id"));
                // Tags each row with the topic id from Helps, the same static field used in the
                // request URL.
                values.put("data_id", Helps.id);
                values.put("data_key", JsonRow.getString("data_key"));
                values.put("data_value", JsonRow.getString("data_value"));
                context.getContentResolver().insert(
                        Uri.parse("content://digi.afat.provider/insertToDigiHelpsMassage"),
                        values);
            }
            parsingComplete = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            parsingError = true;
        }
    }

    /**
     * Clears the flags on the calling thread before the download thread starts, so a result from
     * an earlier run is not visible after this call.
     */
    public void fetchJSON() {
        parsingComplete = false;
        parsingError = false;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL("https://service-b.example/users/index.php/helpe/descriptionbyid/API_USER/API_PASSWORD/" + Helps.id);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();
                    // Parsing and inserts also run on the download thread; a network failure
                    // before this point sets parsingError instead.
                    readAndParseJSON(data);
                } catch (Exception ex) {
                    parsingError = true;
                }
            }
        });
        t.start();
    }

    /**
     * The \A delimiter returns the whole stream as one token, or "" when the stream is empty.
     */
    static String convertStreamToString(InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fetchJSON();
        return null;
    }
}
