/*
 * Shows a full-screen list of companies from the local database; tapping the menu icon closes the
 * screen. onCreate loads the background image, opens the database, stores the query cursor in the
 * static cursor field and then attaches a CompanyAdapter. That adapter reads the same static
 * cursor for every row, so the cursor must be set before the adapter is attached. Any exception
 * during setup, font loading or stop handling replaces the screen with an error layout showing the
 * exception text, stack trace and message. On stop, the paging fields of CompanyUpdateService are
 * reset.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Company extends Activity {

    /**
     * These fields are static so CompanyAdapter can reach the list and cursor without a reference
     * to this activity; each onCreate overwrites them.
     */
    public static ListView list;
    public static Cursor cursor;
    public static CompanyAdapter companyAdapter;
    private ImageView menuIcon;
    private DatabaseOpenHelper db;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_company);
           ImageView pic= (ImageView) findViewById(R.id.pic);
            Picasso.with(this)
                    .load(R.drawable.about_back)
                    .fit()
                    .into(pic);
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db = new DatabaseOpenHelper(this);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    // The highlight is cleared 150 ms later, after finish() has already been
                    // requested, so the press shows briefly while the screen closes.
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
            list = (ListView) findViewById(R.id.list);
            // Assigned before the adapter is built because the adapter's getCount and getView read
            // Company.cursor directly.
            cursor = db.getFromDigiCompany();
            companyAdapter = new CompanyAdapter(this, R.layout.peyvast_list_item);
            list.setAdapter(companyAdapter);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // If onCreate failed before title was found, title is still null, so this throws and
            // the error layout is shown again.
            title.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }
    @Override
    protected void onStop() {
        try{
            // Puts the page index back to 0 and clears StopLoad, so the next visit to this list
            // pages from the first page with loading allowed.
            CompanyUpdateService.tedad=0;
            CompanyUpdateService.StopLoad=false;
        }catch (Exception e){
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onStop();
    }
}
