/*
 * Shows the clinic list with a search box and a filter built from two spinners, united and shahr.
 * Static fields hold the state the adapter and update service share: list, adapter, cursor, the
 * batch counter city, the filter flag and the search box. Searching, applying the filter and
 * clearing it each requery ClenikPage.cursor with the search text and set a new ClenikHaAdapter on
 * the list. Each new adapter resets city and its footer position, so batch loading starts over.
 * Any exception in onCreate or onResume replaces the screen with an error report layout.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ClenikPage extends Activity {
    public static ListView list;
    public static ClenikHaAdapter clenikHaAdapter;
    public static Cursor cursor;
    /**
     * Batch index used by ClenikHaJson for the fetch and stored as each fetched row's united
     * value. ClenikHaJson raises it after a parsed batch. The adapter constructor and onStop reset
     * it to 0, and the service sets it to 35 when offline.
     */
    public static int city = 1;
    /**
     * Id from shahrList1 for the chosen united entry. It is -1 for index 0 and 0 after the filter
     * is cleared.
     */
    public static int city1 = 0;
    public static EditText searchText;//متنی که قرار است در صفحه جست و جو نوشته شود
    /**
     * True once the filter is applied. While false, the adapter's footer keeps loading as long as
     * city is below 34.
     */
    public static boolean filter = false;
    public static String cityName = null;
    private TextView title;
    private Spinner shahr;
    private Spinner united;
    private ImageView menuIcon;
    private LinearLayout filterLayout;
    private ImageView filterIcon;
    private TextView del;
    private TextView set;
    private DatabaseOpenHelper db;
    private String[] cityList;
    /**
     * Parallel to the united spinner's items. Index 0 holds -1, and each later index holds column
     * 0 of the matching unitedCursor row.
     */
    private int[] shahrList1;
    private Cursor cityCursor;
    /**
     * Selected united position when the filter was last applied; 0 means the index-0 entry.
     */
    public static int city2;
    private ArrayAdapter<String> cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clenik_page);
        try {
            ImageView pic = (ImageView)findViewById(R.id.pic);
            Picasso.with(this)//كتابخانه بازگذاري تصاوير
                    .load(R.drawable.about_back) //ادرس تصوير كه قصد داريم بارگذاري شود
                    .fit()
                    .into(pic);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db = new DatabaseOpenHelper(this);
            shahr = (Spinner) findViewById(R.id.spinner2);
            cityCursor = db.getFromDigiClenikAll();
            // One slot more than the rows, so index 0 can hold the allCity string and rows fill
            // index 1 onward. A failed read leaves the remaining slots null.
            cityList = new String[cityCursor.getCount() + 1];
            int item = 0;
            try {
                cityList[item++] = ClenikPage.this.getResources().getString(R.string.allCity);
                if (cityCursor.moveToFirst())
                    do {
                        cityList[item++] = cityCursor.getString(0);
                    } while (cityCursor.moveToNext());
            } catch (Exception e) {
            }
            cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.spinnerItems, cityList);
            shahr.setAdapter(cityAdapter);
            united = (Spinner) findViewById(R.id.spinner);
            Cursor unitedCursor = db.getFromDigiCity();
            String[] unitedList = new String[unitedCursor.getCount() + 1];
            shahrList1 = new int[unitedCursor.getCount() + 1];
            item = 0;
            try {
                shahrList1[item] = -1;
                unitedList[item++] = ClenikPage.this.getResources().getString(R.string.allOstan);
                if (unitedCursor.moveToFirst())
                    do {
                        shahrList1[item] = unitedCursor.getInt(0);
                        unitedList[item++] = unitedCursor.getString(1);
                    } while (unitedCursor.moveToNext());
            } catch (Exception e) {
            }
            ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.spinner_item, R.id.spinnerItems, unitedList);
            united.setAdapter(adapter);
            united.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // city1 is updated before the requery, and the shahr spinner then gets a new
                    // adapter built from the fresh cursor.
                    city1 = shahrList1[position];
                    cityCursor = db.getFromDigiClenikAll();
                    cityList = new String[cityCursor.getCount() + 1];
                    int item = 0;
                    try {
                        cityList[item++] = ClenikPage.this.getResources().getString(R.string.allCity);
                        if (cityCursor.moveToFirst())
                            do {
                                cityList[item++] = cityCursor.getString(0);
                            } while (cityCursor.moveToNext());
                    } catch (Exception e) {
                    }
                    cityAdapter = new ArrayAdapter<String>(ClenikPage.this, R.layout.spinner_item, R.id.spinnerItems, cityList);
                    shahr.setAdapter(cityAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight lasts 150 ms, but finish() is called right away, so the page
                    // closes without waiting for it.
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
            filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
            filterIcon = (ImageView) findViewById(R.id.filter);
            filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    filterIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            filterIcon.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 150);
                    if (filterLayout.getVisibility() == View.GONE)
                        filterLayout.setVisibility(View.VISIBLE);
                    else
                        filterLayout.setVisibility(View.GONE);
                }
            });
            del = (TextView) findViewById(R.id.del);
            set = (TextView) findViewById(R.id.set);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterLayout.setVisibility(View.GONE);//غیر فعال کردن فیلتر کردن
                    // All filter state is reset before requerying, so the new cursor is built with
                    // filter false and cityName null.
                    city1 = 0;
                    city = 0;
                    cityName = null;
                    filter = false;
                    cursor = db.getFromDigiClenik(searchText.getText().toString());
                    clenikHaAdapter = new ClenikHaAdapter(ClenikPage.this, R.layout.clenik_list_item);
                    list.setAdapter(clenikHaAdapter);
                    filterIcon.setImageResource(R.mipmap.ic_filter);
                    filterLayout.setVisibility(View.GONE);
                }
            });
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    city2 = united.getSelectedItemPosition();
                    filter = true;
                    // shahr index 0 is the allCity entry, so the cursor row is one less: index 3
                    // reads row 2. A name is kept only when both spinners are past index 0;
                    // otherwise cityName is null.
                    if (cityCursor.moveToPosition(shahr.getSelectedItemPosition() - 1) && city2 > 0 && shahr.getSelectedItemPosition() > 0)
                        cityName = cityCursor.getString(0);
                    else
                        cityName = null;
                    cursor = db.getFromDigiClenik(searchText.getText().toString());
                    // A new adapter, rather than notifyDataSetChanged, also resets city to 0 and
                    // the footer's last position, so loading can start again for this query.
                    clenikHaAdapter = new ClenikHaAdapter(ClenikPage.this, R.layout.clenik_list_item);
                    list.setAdapter(ClenikPage.clenikHaAdapter);
                    // The plus icon marks an active united choice. With none, cityName is dropped
                    // even if a shahr entry was picked.
                    if (city2 != 0)
                        filterIcon.setImageResource(R.mipmap.ic_filter_plas);
                    else {
                        filterIcon.setImageResource(R.mipmap.ic_filter);
                        cityName = null;
                    }
                    filterLayout.setVisibility(View.GONE);
                }
            });
            title = (TextView) findViewById(R.id.title);
            list = (ListView) findViewById(R.id.list);
            // The first query takes no search text; every later one passes the search box
            // contents.
            cursor = db.getFromDigiClenik();
            clenikHaAdapter = new ClenikHaAdapter(this, R.layout.clenik_list_item);
            list.setAdapter(clenikHaAdapter);
            searchText = (EditText) findViewById(R.id.searchText);
            // All three callbacks are empty, so typing alone never requeries; only the keyboard
            // search action does.
            searchText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean toReturn = false;
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {// آيا دکمه جستجو را کليک کرده است يا خير
                        //بدست آوردن اطلاعات از پایگاه داده
                        cursor = db.getFromDigiClenik(searchText.getText().toString());
                        clenikHaAdapter = new ClenikHaAdapter(ClenikPage.this, R.layout.clenik_list_item);
                        list.setAdapter(clenikHaAdapter);
                        // The keyboard is hidden for any editor action, but only the search action
                        // returns true as handled.
                        toReturn = true;
                    }
                    return toReturn;
                }
            });

        } catch (Exception e) {
            // Shows the exception text, stack trace and message in the error layout's EditText.
            setContentView(R.layout.error_report);
            EditText errorText = (EditText) findViewById(R.id.error);
            errorText.setText(e.toString() + "\n" +
                    java.util.Arrays.toString(e.getStackTrace()) + "\n" +
                    e.getMessage());
        }

    }

    @Override//تنظیم فونت
    protected void onResume() {
        try {
            // If onCreate failed before these views were found, they are null here, and the
            // exception also leads to the error layout.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText errorText = (EditText) findViewById(R.id.error);
            errorText.setText(e.toString() + "\n" +
                    java.util.Arrays.toString(e.getStackTrace()) + "\n" +
                    e.getMessage());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Resets the shared batch counter to 0 whenever the page stops.
        city = 0;
        super.onStop();
    }
}
