/*
 * Shows a searchable list of news items from local storage. The list, cursor, search box and
 * adapter are static fields. Every search edit or search key press replaces the static cursor with
 * a fresh query and sets a newly built adapter on the list. A failure in onCreate, onPause or
 * onResume swaps the screen for an error layout showing the exception text, stack trace and
 * message.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Akhbar extends Activity
{
    private ImageView menuIcon;
    private TextView title;
    /**
     * These fields are static and reassigned on every search, so reading them through the class
     * gives the latest list, cursor and adapter.
     */
    public static ListView list;
    public static Cursor cursor;
    public static EditText searchText;
    public static AkhbarAdapter akhbarAdapter;
    private DatabaseOpenHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_khbar);
            ImageView pic = (ImageView) findViewById(R.id.pic);
            // Picasso's fit scales the background image to the view's size.
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            // Pan mode keeps the layout size fixed when the keyboard opens and shifts the window
            // instead.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db = new DatabaseOpenHelper(this);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flashes a translucent white background for 150 ms and closes the screen.
                    // finish is called at once, without waiting for the flash to end.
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
            list = (ListView) findViewById(R.id.list);
            searchText = (EditText) findViewById(R.id.searchText);
            // The first query uses whatever text the search box holds at creation.
            cursor = db.getFromDigiAkhbar(searchText.getText().toString());
            akhbarAdapter = new AkhbarAdapter(this, R.layout.akhbar_list_item);
            list.setAdapter(akhbarAdapter);
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, so each typed character triggers a new query and a new
                    // adapter. The earlier cursor is replaced, not reused.
                    cursor = db.getFromDigiAkhbar(searchText.getText().toString());
                    akhbarAdapter = new AkhbarAdapter(Akhbar.this, R.layout.akhbar_list_item);
                    list.setAdapter(akhbarAdapter);
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean s = false;
                    // The keyboard is hidden for any editor action, but only the search action
                    // requeries and returns true. Other actions return false, so their default
                    // handling still runs.
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        cursor = db.getFromDigiAkhbar(searchText.getText().toString());
                        akhbarAdapter = new AkhbarAdapter(Akhbar.this, R.layout.akhbar_list_item);
                        list.setAdapter(akhbarAdapter);
                        s = true;
                    }
                    return s;
                }
            });
        }
        catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            // The report text joins the exception string, the stack trace array and the message on
            // separate lines.
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        try {
            // Resets the news update service's static stop flag whenever this screen leaves the
            // foreground.
            AkhbarUpdateService.StopLoad = false;
        }
        catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // The typeface is reapplied on every resume. If onCreate failed before these views
            // were found, they are null, so this call throws and the error layout is shown again
            // with that exception.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
        }
        catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }
}
