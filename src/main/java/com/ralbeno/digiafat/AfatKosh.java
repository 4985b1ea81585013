/*
 * Browses products by category. The two tabs (shimi sets type 1, organik type 2) show the same
 * nine-entry category list, and tapping an entry sets filter to its position plus one. The tap
 * then queries getFromDigiProduct with the search text and that filter and shows the rows through
 * AfatKoshAdapter. A filter of 0 means the category list is on screen: back from a product list
 * returns to it, and back from the categories closes the screen. Every list change resets
 * AfatKoshUpdateService.tedad and StopLoad. Setup, resume and back errors replace the screen with
 * an error layout.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AfatKosh extends Activity {
    /**
     * The three arrays run in parallel: index i in enListString, listStr and listIntegers
     * describes one category. They must keep nine entries in the same order, because filter = i +
     * 1 is derived from that index.
     */
    private String[] enListString = new String[]{"Insecticdes", "Fungicide", "Herbicides", "Other", "Rodenticides", "Nematicides", "Bactricide", "Molluscicides", "Acaricide"};
    private String[] listStr;
    private Integer[] listIntegers = {R.drawable.hashare, R.drawable.gharch, R.drawable.alaf, R.drawable.other, R.drawable.javande, R.drawable.nematod, R.drawable.bakteri, R.drawable.halazun, R.drawable.kane};
    private ImageView menuIcon;
    private TextView title, shimi, organik;
    /**
     * The public static views, cursor and adapter can be read from other classes, and each newly
     * created screen overwrites them.
     */
    public static EditText searchText;
    public static ListView list;
    private DatabaseOpenHelper db;
    public static Cursor cursor;
    public static AfatKoshAdapter afatKoshAdapter;
    public static byte filter1 = 1;
    /**
     * Set to 1 by the shimi tab and 2 by organik. This file only assigns it; the queries here take
     * only the search text and filter.
     */
    public static int type = 1;
    /**
     * 0 while the category list is shown; otherwise it is the tapped position plus one, from 1 to
     * 9.
     */
    public static byte filter = 0;
    /**
     * True when the last search action had non-empty text.
     */
    public static boolean searchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_afat_kosh);
            ImageView pic = (ImageView) findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            // Localized labels, kept in the same order as enListString and listIntegers.
            listStr = new String[]{getResources().getString(R.string.hashare), getResources().getString(R.string.gharch), getResources().getString(R.string.alaf),
                    getResources().getString(R.string.fermon), getResources().getString(R.string.javande), getResources().getString(R.string.nematod),
                    getResources().getString(R.string.bakteri), getResources().getString(R.string.halazon), getResources().getString(R.string.kane)};
            // Pans the window instead of resizing it when the soft keyboard opens over the search
            // field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db = new DatabaseOpenHelper(AfatKosh.this);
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
            organik = (TextView) findViewById(R.id.organik);
            organik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights this tab and clears the other one, so only one tab looks
                    // selected.
                    organik.setBackgroundResource(R.drawable.company_product_button_back_other);
                    organik.setTextColor(Color.WHITE);
                    // shimi and list are assigned further down in onCreate; this handler can only
                    // run after onCreate returns, when both are set.
                    shimi.setBackgroundColor(Color.TRANSPARENT);
                    shimi.setTextColor(getResources().getColor(R.color.aboutTextColor));
                    // Switching tabs sets type, resets filter, tedad and StopLoad, and shows the
                    // category list again.
                    type = 2;
                    filter = 0;
                    AfatKoshUpdateService.tedad = 0;
                    AfatKoshUpdateService.StopLoad = false;
                    ArrayAdapter<String> adapter;
                    adapter = new ArrayAdapter<String>(AfatKosh.this,
                            R.layout.product_list_item, listStr) {
                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            // Inflates a new row on each call and fills its four parts from the
                            // parallel arrays at this position.
                            View view = getLayoutInflater().inflate(R.layout.product_list_item, parent, false);
                            TextView txt = (TextView) view.findViewById(R.id.type);
                            txt.setTypeface(MainActivity.tf);
                            txt.setText(listStr[position]);
                            TextView txtDoc = (TextView) view.findViewById(R.id.doc);
                            txtDoc.setTypeface(MainActivity.tf);
                            // Position 5 gets the mojaz2 suffix, and every other position gets
                            // mojaz.
                            txtDoc.setText(position != 5 ? listStr[position] + getResources().getString(R.string.mojaz) : listStr[position] + getResources().getString(R.string.mojaz2));
                            TextView txtEn = (TextView) view.findViewById(R.id.nameE);
                            txtEn.setTypeface(MainActivity.tf);
                            txtEn.setText(enListString[position]);
                            ImageView img = (ImageView) view.findViewById(R.id.pic);
                            img.setImageResource(listIntegers[position]);
                            return view;
                        }
                    };
                    list.setAdapter(adapter);
                }
            });
            shimi = (TextView) findViewById(R.id.shimi);
            shimi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shimi.setBackgroundResource(R.drawable.company_product_button_back_other);
                    shimi.setTextColor(Color.WHITE);
                    organik.setBackgroundColor(Color.TRANSPARENT);
                    organik.setTextColor(getResources().getColor(R.color.aboutTextColor));
                    // Mirrors the organik handler, but with type 1 and the highlight reversed.
                    type = 1;
                    filter = 0;
                    AfatKoshUpdateService.tedad = 0;
                    AfatKoshUpdateService.StopLoad = false;
                    ArrayAdapter<String> adapter;
                    adapter = new ArrayAdapter<String>(AfatKosh.this,
                            R.layout.product_list_item, listStr) {
                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            View view = getLayoutInflater().inflate(R.layout.product_list_item, parent, false);
                            TextView txt = (TextView) view.findViewById(R.id.type);
                            txt.setTypeface(MainActivity.tf);
                            txt.setText(listStr[position]);
                            TextView txtDoc = (TextView) view.findViewById(R.id.doc);
                            txtDoc.setTypeface(MainActivity.tf);
                            txtDoc.setText(position != 5 ? listStr[position] + getResources().getString(R.string.mojaz) : listStr[position] + getResources().getString(R.string.mojaz2));
                            TextView txtEn = (TextView) view.findViewById(R.id.nameE);
                            txtEn.setTypeface(MainActivity.tf);
                            txtEn.setText(enListString[position]);
                            ImageView img = (ImageView) view.findViewById(R.id.pic);
                            img.setImageResource(listIntegers[position]);
                            return view;
                        }
                    };
                    list.setAdapter(adapter);
                }
            });
            title = (TextView) findViewById(R.id.title);
            list = (ListView) findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 gives filter 1 and position 8 gives 9, which keeps 0 free to mean
                    // the category list.
                    filter = (byte) (position + 1);
                    AfatKoshUpdateService.tedad = 0;
                    // Only a category tap sets AfatKoshAdapter.one; a search action leaves it as
                    // it was.
                    AfatKoshAdapter.one = true;
                    AfatKoshUpdateService.StopLoad = false;
                    // The query uses the current search text, so a category tapped after a search
                    // is narrowed by both the text and the category.
                    cursor = db.getFromDigiProduct(searchText.getText().toString(), filter);
                    afatKoshAdapter = new AfatKoshAdapter(AfatKosh.this, R.layout.product_list_item);
                    list.setAdapter(afatKoshAdapter);
                }
            });
            searchText = (EditText) findViewById(R.id.searchText);
            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<String>(this,
                    R.layout.product_list_item, listStr) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = getLayoutInflater().inflate(R.layout.product_list_item, parent, false);
                    TextView txt = (TextView) view.findViewById(R.id.type);
                    txt.setTypeface(MainActivity.tf);
                    txt.setText(listStr[position]);
                    TextView txtDoc = (TextView) view.findViewById(R.id.doc);
                    txtDoc.setTypeface(MainActivity.tf);
                    txtDoc.setText(position != 5 ? listStr[position] + getResources().getString(R.string.mojaz) : listStr[position] + getResources().getString(R.string.mojaz2));
                    TextView txtEn = (TextView) view.findViewById(R.id.nameE);
                    txtEn.setTypeface(MainActivity.tf);
                    txtEn.setText(enListString[position]);
                    ImageView img = (ImageView) view.findViewById(R.id.pic);
                    img.setImageResource(listIntegers[position]);
                    return view;
                }
            };
            // The first list shown is the category list, which matches the initial filter of 0.
            list.setAdapter(adapter);
            searchText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Hides the keyboard on any editor action, not only on search.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // An empty search box clears searchOn, but it still runs the query below
                        // with empty text.
                        if (searchText.getText().length() > 0) searchOn = true;
                        else searchOn = false;
                        AfatKoshUpdateService.tedad = 0;
                        AfatKoshUpdateService.StopLoad = false;
                        // Searches within the current filter. With filter 0, the product rows
                        // replace the category list, and back then closes the screen because
                        // filter stays 0.
                        cursor = db.getFromDigiProduct(searchText.getText().toString(), filter);
                        afatKoshAdapter = new AfatKoshAdapter(AfatKosh.this, R.layout.product_list_item);
                        list.setAdapter(afatKoshAdapter);
                        return true;
                    }
                    // Returning false for other actions leaves them to the default handling.
                    return false;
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
            // If onCreate failed before these views were found, they are null and the catch shows
            // the error layout again.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
            shimi.setTypeface(MainActivity.tf);
            organik.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // In a product list, back restores the category list with the same counter resets as a
            // tab switch, and type stays unchanged.
            if (filter > 0) {
                filter = 0;
                AfatKoshUpdateService.tedad = 0;
                AfatKoshUpdateService.StopLoad = false;
                ArrayAdapter<String> adapter;
                adapter = new ArrayAdapter<String>(this,
                        R.layout.product_list_item, listStr) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View view = getLayoutInflater().inflate(R.layout.product_list_item, parent, false);
                        TextView txt = (TextView) view.findViewById(R.id.type);
                        txt.setTypeface(MainActivity.tf);
                        txt.setText(listStr[position]);
                        TextView txtDoc = (TextView) view.findViewById(R.id.doc);
                        txtDoc.setTypeface(MainActivity.tf);
                        txtDoc.setText(position != 5 ? listStr[position] + getResources().getString(R.string.mojaz) : listStr[position] + getResources().getString(R.string.mojaz2));
                        TextView txtEn = (TextView) view.findViewById(R.id.nameE);
                        txtEn.setTypeface(MainActivity.tf);
                        txtEn.setText(enListString[position]);
                        ImageView img = (ImageView) view.findViewById(R.id.pic);
                        img.setImageResource(listIntegers[position]);
                        return view;
                    }
                };
                list.setAdapter(adapter);
            } else finish();
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }
}
