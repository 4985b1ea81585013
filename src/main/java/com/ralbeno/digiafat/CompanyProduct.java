/*
 * Lists products from the local database and filters them through the search box. onCreate stores
 * the unfiltered query cursor in the static cursor field and then attaches a
 * CompanyProductAdapter, which reads that static cursor. Each search replaces the cursor first and
 * then builds and attaches a new adapter. As a result, the adapter sees the filtered rows, and its
 * paging position and table count start over. Setup or font errors replace the screen with an
 * error layout showing the exception text, stack trace and message. Tapping the menu icon flashes
 * it and closes the screen.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class CompanyProduct extends Activity {

    /**
     * Static so CompanyProductAdapter can reach the current cursor; every search reassigns it.
     */
    public static ListView list;
    public static Cursor cursor;
    public static CompanyProductAdapter companyProductAdapter;
    private ImageView menuIcon;
    private DatabaseOpenHelper db;
    public static EditText searchText;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_company_product);
            ImageView pic = (ImageView) findViewById(R.id.pic);
            // Unlike the company screen, this image is loaded without fit(), so it is not resized
            // to the view's bounds first.
            Picasso.with(this)
                    .load(R.drawable.about_back)
                    .into(pic);
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db = new DatabaseOpenHelper(this);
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
            list = (ListView) findViewById(R.id.list);
            // Must precede the adapter, because the adapter's getCount reads CompanyProduct.cursor
            // as soon as the list queries it.
            cursor = db.getFromDigiCompanyProduct();
            companyProductAdapter = new CompanyProductAdapter(this, R.layout.peyvast_list_item);
            list.setAdapter(companyProductAdapter);
            searchText = (EditText) findViewById(R.id.searchText);
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-queries on every edit, including deletions; an emptied box passes "" to
                    // the filtered query rather than running the unfiltered one.
                    cursor = db.getFromDigiCompanyProduct(searchText.getText().toString());
                    companyProductAdapter = new CompanyProductAdapter(CompanyProduct.this, R.layout.peyvast_list_item);
                    list.setAdapter(companyProductAdapter);
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    InputMethodManager imm = (InputMethodManager) CompanyProduct.this.getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden for any editor action. Only the search action re-runs
                    // the query and reports the event as handled; for other actions, false lets
                    // default handling continue.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        cursor = db.getFromDigiCompanyProduct(searchText.getText().toString());
                        companyProductAdapter = new CompanyProductAdapter(CompanyProduct.this, R.layout.peyvast_list_item);
                        list.setAdapter(companyProductAdapter);
                        handled = true;
                    }
                    return handled;
                }
            });
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // Throws if onCreate failed before title was found, which shows the error layout
            // again.
            title.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }
}
