/*
 * Shows a searchable list of records from the local database, with a filter panel of two spinners
 * (province and city). onCreate fills both spinners from database cursors, each with an "all"
 * label at index 0, then wires the listeners. Every search, filter apply or filter clear runs a
 * new query into the static cursor and installs a fresh DarmaniAdapter, which draws its rows from
 * that cursor. The static list, searchText, cursor and darmaniAdapter are also read by
 * DarmaniAdapter and DarmaniUpdateService, so onCreate must have run before either of them uses
 * these fields. The lifecycle hooks apply the shared typeface and reset the service's paging
 * state.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Darmani extends Activity {
    private ImageView menuIcon,filterIcon;
    private TextView title,set,del;
    public static ListView list;
    public static EditText searchText;
    public static Cursor cursor;
    public static DarmaniAdapter darmaniAdapter;
    private LinearLayout filterLayout;
    private Spinner united,shahr;
    private Cursor cityCursor;
    private String[] cityList;
    /**
     * city holds the province spinner position taken on apply, and city1 holds the database id of
     * the selected province (-1 for the "all" entry). The clear button resets both to 0.
     */
    public static int city=0,city1=0;
    /**
     * Name of the chosen city, or null when no single city is selected or the apply step could not
     * resolve one.
     */
    public static String cityName=null;
    private DatabaseOpenHelper db;
    private ArrayAdapter<String> cityAdapter ;
    /**
     * Parallel to the province spinner: slot i holds the id of the row shown at spinner position
     * i, and slot 0 holds -1 for the "all" label.
     */
    private int[] shahrList1;
    /**
     * Incremented before each setup step, so the inner error dialog shows how far setup got. For
     * example, if getFromDigiDarmaniAll throws, the counter has reached 3.
     */
    private int code=0;

    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer catch handles failures outside the inner try, such as inflating the layout or
        // loading the image. It swaps in the error_report layout with the stack trace.
        try {
            setContentView(R.layout.activity_darmani);
            ImageView pic=(ImageView) findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                code++;db=new DatabaseOpenHelper(this);
                code++;shahr=(Spinner)findViewById(R.id.spinner2);
                code++;cityCursor=db.getFromDigiDarmaniAll();
                // The array is one slot longer than the cursor, so cursor row k lands at index k+1
                // after the label. For example, 5 rows give 6 entries. An empty cursor leaves only
                // the "all cities" label. If an exception is swallowed here, the unfilled slots
                // stay null.
                code++;cityList=new String[cityCursor.getCount()+1];
                code++;try {cityList[0] = getResources().getString(R.string.allCity);
                    if (cityCursor.moveToFirst()){
                        int i=1;
                        do {cityList[i]= cityCursor.getString(0);
                            i++;
                        } while (cityCursor.moveToNext());
                    }} catch (Exception e) {}
                code++;cityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerItems, cityList);
                code++;shahr.setAdapter(cityAdapter);
                code++;united=(Spinner)findViewById(R.id.spinner);
                code++;Cursor unitedCursor=db.getFromDigiCity();
                // Two parallel arrays hold names for display and ids for lookup by spinner
                // position. For example, rows (7,"A") and (9,"B") give names [all,"A","B"] and ids
                // [-1,7,9].
                code++;String[] shahrList=new String[unitedCursor.getCount()+1];
                shahrList1=new int[unitedCursor.getCount()+1];
                code++;
                try{
                    shahrList1[0] = -1;
                    shahrList[0] = getResources().getString(R.string.allOstan);
                    if(unitedCursor.moveToFirst()){
                        int i=1;
                        do{shahrList1[i] = unitedCursor.getInt(0);
                            shahrList[i] = unitedCursor.getString(1);
                            i++;
                        }while(unitedCursor.moveToNext());
                    }
                }catch(Exception e) {}
                code++;ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerItems, shahrList);
                code++;united.setAdapter(adapter);
                code++;united.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Android also calls this for the initial selection when the spinner is
                        // laid out. The city spinner is rebuilt and cityCursor is replaced, and
                        // the apply button later indexes into cityCursor by city spinner position.
                        city1=(shahrList1[position]);
                        cityCursor=db.getFromDigiDarmaniAll();
                        cityList=new String[cityCursor.getCount()+1];
                        try {cityList[0] = getResources().getString(R.string.allCity);
                            if (cityCursor.moveToFirst()){
                                int i=1;
                                do {cityList[i]= cityCursor.getString(0);
                                    i++;
                                } while (cityCursor.moveToNext());
                            }} catch (Exception e) {}
                        cityAdapter = new ArrayAdapter<>(Darmani.this, R.layout.spinner_item, R.id.spinnerItems, cityList);
                        shahr.setAdapter(cityAdapter);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                code++;filterLayout=(LinearLayout)findViewById(R.id.filterLayout);
                code++;filterIcon=(ImageView)findViewById(R.id.filter);
                code++;filterIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gives tap feedback: a semi-transparent white background that is cleared
                        // after 150 ms.
                        filterIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                        filterIcon.postDelayed(new Runnable() {
                            public void run() {
                                filterIcon.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }, 150);
                        // Toggles the filter panel between shown and gone.
                        if(filterLayout.getVisibility()==View.GONE){
                            filterLayout.setVisibility(View.VISIBLE);
                        }else{
                            filterLayout.setVisibility(View.GONE);
                        }
                    }
                });
                code++;menuIcon=(ImageView)findViewById(R.id.menu);
                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                        menuIcon.postDelayed(new Runnable() {
                            public void run() {
                                menuIcon.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }, 150);
                        finish();
                    }
                });
                code++;title =(TextView)findViewById(R.id.title);
                code++;list=(ListView)findViewById(R.id.list);
                code++;searchText=(EditText)findViewById(R.id.searchText);
                // The first load uses the current search text, which is normally empty here.
                code++;cursor=db.getFromDigiDarmani(searchText.getText().toString());
                code++;darmaniAdapter=new DarmaniAdapter(this, R.layout.darmani_list_item);
                code++;list.setAdapter(darmaniAdapter);
                code++;del =(TextView)findViewById(R.id.del);
                code++;set =(TextView)findViewById(R.id.set);
                code++;del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears all filter fields, hides the panel, queries again with the search
                        // text, and restores the plain filter icon.
                        filterLayout.setVisibility(View.GONE);
                        city1=0;
                        city=0;
                        cityName=null;
                        cursor=db.getFromDigiDarmani(searchText.getText().toString());
                        darmaniAdapter=new DarmaniAdapter(Darmani.this, R.layout.darmani_list_item);
                        list.setAdapter(darmaniAdapter);
                        filterIcon.setImageResource(R.mipmap.ic_filter);
                    }
                });
                code++;set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The city spinner's index 0 is the "all" label, so cursor row = spinner
                        // position - 1. For example, position 3 reads row 2. cityName stays null
                        // if either spinner is on "all" or the move fails.
                        city=united.getSelectedItemPosition();
                        if (!cityCursor.moveToPosition(shahr.getSelectedItemPosition() - 1) || city<=0||shahr.getSelectedItemPosition()<=0){
                            cityName=null;
                        }else{
                            cityName= cityCursor.getString(0);
                        }
                        cursor=db.getFromDigiDarmani(searchText.getText().toString());
                        darmaniAdapter=new DarmaniAdapter(Darmani.this, R.layout.darmani_list_item);
                        list.setAdapter(darmaniAdapter);
                        // The filled filter icon marks a chosen province. Otherwise cityName is
                        // cleared again, so a city is never kept without a province.
                        if(city!=0){
                            filterIcon.setImageResource(R.mipmap.ic_filter_plas);
                        }else{
                            filterIcon.setImageResource(R.mipmap.ic_filter);
                            cityName=null;
                        }
                    }
                });
                code++;searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit, so the list is queried again on each keystroke.
                        cursor=db.getFromDigiDarmani(searchText.getText().toString());
                        darmaniAdapter=new DarmaniAdapter(Darmani.this, R.layout.darmani_list_item);
                        list.setAdapter(darmaniAdapter);
                    }
                });
                searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The keyboard is hidden for any editor action. Only the search action
                        // queries again and returns true; other actions return false so their
                        // default handling still runs.
                        boolean handled=false;
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            handled=true;
                            cursor=db.getFromDigiDarmani(searchText.getText().toString());
                            darmaniAdapter=new DarmaniAdapter(Darmani.this, R.layout.darmani_list_item);
                            list.setAdapter(darmaniAdapter);
                        }
                        return handled;
                    }
                });
                code++;
            } catch (Exception e) {AlertDialog.Builder builder = new AlertDialog.Builder(this);builder.setMessage("error code = "+code+" text ="+ e.getMessage());builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();    } });final AlertDialog alertDialog = builder.create();alertDialog.show();}
        } catch (Exception e) {
            // Shows the failure in an editable text field: exception text, stack trace and
            // message.
            setContentView(R.layout.error_report);
            EditText error = (EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // If setup failed early, title may be null; the resulting exception lands in the catch
            // below, which shows the error layout.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // Clearing StopLoad lets the next display of the trailing list slot start
            // DarmaniUpdateService again.
            DarmaniUpdateService.StopLoad =false;

        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText)findViewById(R.id.error);
            error.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // tedad is the page offset sent by DarmaniJson, so resetting it makes the next visit fetch
        // from the start.
        DarmaniUpdateService.tedad=0;
        super.onStop();
    }
}
