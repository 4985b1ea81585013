/*
 * Lists help topics from a local table in a grid and shows the detail text for a tapped topic.
 * onCreate loads the topic cursor into the static fields cursor, list and helpsAdapter, which
 * HelpsAdapter and HelpsUpdateService read and replace. Tapping a row stores its id in the static
 * field id, shows a progress dialog and runs HelpMessagesTask. That task downloads the topic's
 * entries on a background thread and inserts them through the content provider. Back on the UI
 * thread, it reads them from the database and shows them in a dialog. The open label launches the
 * Pdf activity, and setup failures show an error report layout.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helps extends Activity {

    /**
     * Static so HelpsAdapter can read it and HelpsUpdateService can replace it after new rows
     * arrive; it must be assigned before the adapter is created.
     */
    public static Cursor cursor;
    public static GridView list;
    public static HelpsAdapter helpsAdapter;
    private ImageView menuIcon;
    private TextView title;
    /**
     * The selected topic's id, taken from cursor column 0; HelpMessagesTask and HelpsMassageJson
     * use it to build the request and to tag stored rows.
     */
    public static long id = 0;
    public static TextView open;
    private DatabaseOpenHelper db;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_helps);

            ImageView pic = (ImageView) findViewById(R.id.pic);
            // fit() scales the background image to the ImageView's measured size.
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    menuIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuIcon.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 150);
                    finish();
                }
            });
            title = (TextView) findViewById(R.id.title);
            open = (TextView) findViewById(R.id.open);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text colour flash as touch feedback, set back to black after 150 ms.
                    open.setTextColor(getResources().getColor(R.color.aboutTextColor));
                    open.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            open.setTextColor(Color.BLACK);
                        }
                    }, 150);
                    ComponentName componentName = new ComponentName(getPackageName(), Pdf.class.getName());
                    startActivity(new Intent().setComponent(componentName));
                }
            });
            db = new DatabaseOpenHelper(this);
            list = (GridView) findViewById(R.id.list);
            // Must be set before HelpsAdapter is constructed, because its getCount and getView
            // read Helps.cursor.
            cursor = db.getFromDigiHelps();
            helpsAdapter = new HelpsAdapter(this, R.layout.helps_list_item);
            list.setAdapter(helpsAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                    // Grid positions map directly to cursor rows; the extra loading cell at the
                    // end has no row, so moveToPosition fails and that tap is ignored.
                    if (cursor.moveToPosition(position)) {
                        id = cursor.getLong(0);
                        progressDialog = ProgressDialog.show(Helps.this, "",
                                getResources().getString(R.string.updateDialog));
                        new HelpMessagesTask().execute();
                    }
                }
            });
        } catch (Exception ex) {
            setContentView(R.layout.error_report);
            EditText editText = (EditText) findViewById(R.id.error);
            editText.setText(ex.toString() + "\n" + java.util.Arrays.toString(ex.getStackTrace()) + "\n" + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            title.setTypeface(MainActivity.tf);
        } catch (Exception ex) {
            setContentView(R.layout.error_report);
            EditText editText = (EditText) findViewById(R.id.error);
            editText.setText(ex.toString() + "\n" + java.util.Arrays.toString(ex.getStackTrace()) + "\n" + ex.getMessage());
        }
        super.onResume();
    }

    /**
     * Fetches and stores the entries for the topic in Helps.id, then shows them; the progress
     * dialog is created before execute and is dismissed in endProccess.
     */
    public class HelpMessagesTask extends AsyncTask<String, Void, Boolean> {

        private String sal;
        private String mah;
        private String roz;
        private ConnectivityManager CM;
        private NetworkInfo[] infos;
        private DatabaseOpenHelper db;
        private SharedPreferences tarikh;
        /**
         * Set by the download and parse steps; onPostExecute does not read them, so the dialog
         * shows whatever rows the database holds for the id.
         */
        public volatile boolean parsingError = false;
        public volatile boolean parsingComplete = false;

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                db = new DatabaseOpenHelper(Helps.this);
                CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (CM != null) {
                    infos = CM.getAllNetworkInfo();
                    if (infos != null) {
                        for (int i = 0; i < infos.length; i++) {
                            if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                                try {
                                    tarikh = getSharedPreferences("tarikh",
                                            Context.MODE_PRIVATE);
                                    if (tarikh.contains("sal")) {
                                        sal = tarikh.getString("sal", "");
                                        mah = tarikh.getString("mah", "");
                                        roz = tarikh.getString("roz", "");
                                        // Zero-pads month and day to two digits, so mah "3"
                                        // becomes "03" while roz "12" stays as it is; without a
                                        // saved date the string is "0000-00-00".
                                        if (mah.length() < 2) {
                                            mah = "0" + mah;
                                        }
                                        if (roz.length() < 2) {
                                            roz = "0" + roz;
                                        }
                                    } else {
                                        sal = "0000";
                                        mah = "00";
                                        roz = "00";
                                    }
                                    helpsMassageJson(Helps.this, sal + "-"
                                            + mah + "-" + roz);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
            return true;
        }

        /**
         * Requests the entries for Helps.id with a 15 s connect timeout and a 10 s read timeout,
         * then passes the whole body to readAndParseJSON; any network error sets parsingError.
         */
        private void helpsMassageJson(Context context, String date) {
            try {
                URL url = new URL("https://service-a.example/api/users/index.php/helpe/descriptionbyid/API_USER/API_PASSWORD/" + id);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                InputStream stream = conn.getInputStream();
                String data = convertStreamToString(stream);
                stream.close();
                conn.disconnect();
                readAndParseJSON(data);
            } catch (Exception ex) {
                parsingError = true;
            }
        }

        private String convertStreamToString(InputStream is) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream yields "".
            java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }

        /**
         * Expects a JSON array of objects with id, data_key and data_value, each stored as one row
         * tagged with the current id as data_id. A parse or insert failure stops the loop, but
         * rows inserted before it remain.
         */
        public void readAndParseJSON(String in) {
            try {
                JSONArray reader = new JSONArray(in);
                for (int i = 0; i < reader.length(); i++) {
                    JSONObject JsonRow = reader.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("id", JsonRow.getString("id"));
                    values.put("data_id", id);
                    values.put("data_key", JsonRow.getString("data_key"));
                    values.put("data_value", JsonRow.getString("data_value"));
                    getContentResolver().insert(
                            Uri.parse("content://digi.afat.provider/insertToDigiHelpsMassage"),
                            values);
                }
                parsingComplete = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                parsingError = true;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread, so it can dismiss the progress dialog and build the result
            // dialog.
            endProccess();
        }

        private void endProccess() {
            // Reads back from the database rather than the response, so rows stored on earlier
            // runs for the same id appear too.
            Cursor cursor = db.getFromDigiHelpsMassage(id);
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(Helps.this);
            builder.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // Only the negative button closes the dialog; the back key and taps outside it do not.
            builder.setCancelable(false);
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(Helps.this).inflate(
                    R.layout.helps_massage_layout, null);
            TextView textView = (TextView) linearLayout.findViewById(R.id.massage);
            textView.setTypeface(MainActivity.tf);
            textView.setText("");
            if (cursor.moveToFirst()) {
                // Each row's column 3 text is prepended, so the last row ends up first: rows A
                // then B give "B\n\nA\n\n".
                for (int i = 0; i < cursor.getCount(); i++) {
                    String a = "";
                    if(cursor.getString(3)!=null){
                        a = cursor.getString(3);
                    }
                    // Turns literal backslash-r-backslash-n sequences in the stored text into real
                    // line breaks.
                    a = a.replace("\\r\\n","\n");
                    textView.setText(a + "\n" + "\n" + textView.getText().toString());
                    cursor.moveToNext();
                }
            }
            builder.setView(linearLayout);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
