/*
 * Downloads one page of company records on a separate thread and writes each record through the
 * app's content provider. fetchJSON clears the two static flags, requests the page chosen by
 * CompanyUpdateService.tedad and the stored date, and passes the body to readAndParseJSON. That
 * method sets parsingComplete after inserting every row, or parsingError on any failure.
 * doInBackground returns as soon as the thread starts, so callers learn the outcome only from the
 * volatile flags.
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

public class CompanyJson extends AsyncTask<Void, Void, Void> {

    private String date;
    private Context context;
    /**
     * These flags are written by the download thread and read elsewhere, hence volatile; both are
     * reset at the start of every fetch.
     */
    public static volatile boolean parsingComplete = false;
    public static volatile boolean parsingError = false;

    public CompanyJson(Context context, String date) {
        this.context = context;
        this.date = date;
    }

    public void readAndParseJSON(String in) {
        try {
            in = in.replace("u064a", "u06cc").replace("u0643", "u06a9");
            JSONArray reader = new JSONArray(in);
            // A page with fewer than ten rows is taken as the last one. For example, 7 rows set
            // StopLoad, so the company list stops requesting more pages.
            if (reader.length() < 10) {
                CompanyUpdateService.StopLoad = true;
            }
            for (int i = 0; i < reader.length(); i++) {
                JSONObject JsonRow = reader.getJSONObject(i);
                ContentValues values = new ContentValues();
                // A missing key throws and sets parsingError; rows inserted earlier in the loop
                // stay in the database.
                values.put("id", JsonRow.getString("id"));
                values.put("name", JsonRow.getString("name"));
                values.put("logo", JsonRow.getString("logo"));
                values.put("tel", JsonRow.getString("tel"));
                values.put("web", JsonRow.getString("web"));
                // The JSON key is spelled "addres", while the stored column is "address".
                values.put("address", JsonRow.getString("addres"));
                values.put("united", JsonRow.getString("united"));
                values.put("city", JsonRow.getString("city"));
                this.context.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiCompany"), values);
            }
            parsingComplete = true;
        } catch (Exception e) {
            e.printStackTrace();
            parsingError = true;
        }
    }

    public void fetchJSON() {
        parsingComplete = false;
        parsingError = false;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL("https://app.example/users/index.php/company/index/admin/12345/" + CompanyUpdateService.tedad + "/" + date);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Allows 15 s to connect and 10 s per read; a timeout throws into the catch
                    // below and sets parsingError.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();
                    readAndParseJSON(data);
                } catch (Exception e) {
                    parsingError = true;
                }
            }
        });
        thread.start();
    }

    static String convertStreamToString(InputStream is) {
        // "\\A" matches only at the start of input, so the whole stream is read as one token. An
        // empty stream gives "", which JSONArray rejects, and parsingError is set.
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected Void doInBackground(Void... params) {
        fetchJSON();
        return null;
    }
}
