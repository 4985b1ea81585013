/*
 * Takes a query from the search field's IME search action and runs it through five
 * DatabaseOpenHelper lookups in a fixed order. All results are shown in one flat list. rows and
 * productIds are filled together, so one list position indexes both, and a tap uses productIds to
 * decide whether to open Product. A setup failure in onCreate or onResume replaces the screen with
 * the error_report layout, showing the exception and its stack trace. The menu icon flashes
 * briefly and finishes the activity.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Searches every saved section at once: products, shops, companies, news and treatment centres.
 * Each row names its section and the match; a product row opens Product, as Search does.
 */
public class Search2 extends Activity {

    private TextView title;
    private EditText searchText;
    private ListView list;
    private ImageView menuIcon;
    private DatabaseOpenHelper db;
    /**
     * Display strings for the ArrayAdapter, rebuilt from scratch on each search.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    /** Parallel to rows: the product id of a product row, -1 for the other sections. */
    private final ArrayList<Long> productIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_search2);
            ImageView pic = (ImageView) findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            db = new DatabaseOpenHelper(this);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A brief white highlight as tap feedback. The runnable clears it 150 ms
                    // later, after finish() below has already been called.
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
            searchText = (EditText) findViewById(R.id.searchText);
            list = (ListView) findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Non-product rows hold -1, so only product rows start Product. The id passed
                    // is the value read from the product cursor's column 0.
                    if (productIds.get(position) >= 0) {
                        ComponentName comp = new ComponentName(getPackageName(), Product.class.getName());
                        startActivity(new Intent().setComponent(comp).putExtra("id", productIds.get(position)));
                    }
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden for any editor action, but only IME_ACTION_SEARCH
                    // runs a search and consumes the event. Returning false leaves every other
                    // action to default handling.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search(searchText.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // On any setup failure the layout is swapped for error_report, and the error field
            // shows the exception, its stack trace and its message.
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // If onCreate failed before title was assigned, title is null here. The
            // NullPointerException then lands in this catch, which shows the error layout again.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }

    private void search(String text) {
        // Both lists are cleared together so that their positions stay aligned.
        rows.clear();
        productIds.clear();
        // Products come first. They are the only section whose name is read from column 4 and
        // whose column 0 id is kept; the other four sections read column 1. For example, a query
        // matching two products and one news item gives three rows, with productIds [id1, id2,
        // -1].
        addRows(db.getFromProduct(text), R.string.afatkosh, 4, true);
        addRows(db.getFromClenik(text), R.string.forushgahha, 1, false);
        addRows(db.getFromCompany(text), R.string.somom, 1, false);
        addRows(db.getFromAkhbar(text), R.string.akhbar, 1, false);
        addRows(db.getFromDarmani(text), R.string.khadamati, 1, false);
        // A new adapter over rows is set on every search, and an empty result shows an empty list.
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.spinnerItems, rows));
    }

    /** Adds one row a match: the section's name, then the match's name or title. */
    private void addRows(Cursor cursor, int section, int nameColumn, boolean product) {
        while (cursor.moveToNext()) {
            // A null name column becomes an empty string, giving a row such as "<section>: ".
            rows.add(getString(section) + ": " + (cursor.getString(nameColumn) != null ? cursor.getString(nameColumn) : ""));
            productIds.add(product ? cursor.getLong(0) : -1L);
        }
        // The loop starts with moveToNext and each cursor is closed here, so every helper method
        // must return a fresh cursor positioned before its first row.
        cursor.close();
    }
}
