/*
 * Lists cities from the database in a grid and opens ClenikPage for the tapped one. The inner
 * CityAdapter reads the activity's cursor field directly. Each search replaces that cursor and
 * sets a new adapter to refresh the grid, whether it comes from typing or from the keyboard's
 * search action. The tapped city's id goes into the static city for the next screen. Setup
 * failures swap the layout for an error report.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class CityPage extends Activity
{
    private TextView title;
    private DatabaseOpenHelper db;
    public GridView list;
    private EditText searchText;
    /**
     * Id from column 0 of the tapped row, left in a static field for ClenikPage to read.
     */
    public static int city;
    private CityAdapter cityAdapter;
    /**
     * Read directly by CityAdapter; replacing it and then setting a new adapter is how the grid
     * refreshes.
     */
    private Cursor cursor;
    private ImageView menuIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_city_page);
            // The window pans rather than resizes when the keyboard appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            db=new DatabaseOpenHelper(this);
            menuIcon=(ImageView)findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Brief highlight for 150 ms, then the activity finishes.
                    menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    menuIcon.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            menuIcon.setBackgroundColor(Color.TRANSPARENT);
                        }
                    },150);
                    finish();
                }
            });
            title=(TextView)findViewById(R.id.title);

            list=(GridView)findViewById(R.id.list);
            cursor=db.getFromDigiCity();
            cityAdapter=new CityAdapter(this,R.layout.city_layout);
            list.setAdapter(cityAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Grid position matches cursor row because CityAdapter draws row n at position
                    // n.
                    if(cursor.moveToPosition(position))
                    {
                        city = cursor.getInt(0);
                        ComponentName comp = new ComponentName(getPackageName(), ClenikPage.class.getName());
                        startActivity(new Intent().setComponent(comp));
                    }
                }
            });
            searchText=(EditText)findViewById(R.id.searchText);
            searchText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Runs on every text change, so each keystroke queries the database and
                    // rebuilds the adapter.
                    cursor = db.getFromDigiCity(searchText.getText().toString());
                    cityAdapter=new CityAdapter(CityPage.this,R.layout.city_layout);
                    list.setAdapter(cityAdapter);
                }
            });
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean saved=false;
                    // The keyboard is hidden for any editor action, not only search.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (actionId== EditorInfo.IME_ACTION_SEARCH)
                    {
                        cursor = db.getFromDigiCity(searchText.getText().toString());
                        cityAdapter=new CityAdapter(CityPage.this,R.layout.city_layout);
                        list.setAdapter(cityAdapter);
                        saved = true;
                    }
                    // True only for the search action, which leaves other actions to default
                    // handling.
                    return saved;
                }
            });
        }catch (Exception e)
        {
            // Shows the exception, its stack trace and its message in place of the normal screen.
            setContentView(R.layout.error_report);
            final EditText error=(EditText)findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume()
    {
        try
        {
            // title and searchText are null if onCreate failed early, and the exception then shows
            // the error layout.
            title.setTypeface(MainActivity.tf);
            searchText.setTypeface(MainActivity.tf);
        }catch (Exception e)
        {
            setContentView(R.layout.error_report);
            final EditText error=(EditText)findViewById(R.id.error);
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }

    /**
     * Ignores ArrayAdapter's own items and takes its count and rows from the outer cursor.
     */
    private class CityAdapter extends ArrayAdapter
    {
        private Context context;

        public CityAdapter(Context context,int resource)
        {
            super(context, resource);
            this.context=context;
        }

        @Override
        public int getCount()
        {
            try {
                // Gives 0 for an empty cursor, or for a null one whose call throws.
                if (cursor.moveToFirst()) {
                    return cursor.getCount();
                }
            }
            catch (Exception e)
            { }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Always inflates a new cell and ignores convertView. Column 1 is the city name, and
            // null shows as empty; on failure the cell stays blank.
            View view=LayoutInflater.from(context).inflate(R.layout.city_layout,parent,false);
            try
            {
                TextView city=(TextView)view.findViewById(R.id.city);
                city.setTypeface(MainActivity.tf);
                if(cursor.moveToPosition(position))
                {
                    city.setText(cursor.getString(1)!=null?cursor.getString(1):"");
                }
            } catch (Exception e)
            {

            }
            return view;
        }
    }
}
