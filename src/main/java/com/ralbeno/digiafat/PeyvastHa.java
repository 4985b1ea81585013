/*
 * Lists entries from the DigiBook table and filters them as the user types. The cursor, list,
 * adapter and search field are static so that PeyvastHaAdapter can read PeyvastHa.cursor directly.
 * Each search first replaces that cursor and only then builds and sets a new adapter, because the
 * adapter reads the static cursor in getCount and getView. Any exception in onCreate or onResume
 * swaps in the error_report layout with the exception details.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class  PeyvastHa extends Activity { 
	
	/**
	 * Static so PeyvastHaAdapter can reach them; the latest onCreate or search overwrites them.
	 */
	public static  EditText searchText;
	public static ListView list; 
	public static PeyvastHaAdapter peyvastHaAdapter;
	public static Cursor cursor;
	private DatabaseOpenHelper db;
	private ImageView menuIcon;
	private TextView title;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_peyvast_ha);

			 ImageView pic=(ImageView)findViewById(R.id.pic);
			 Picasso.with(this)
			  .load(R.drawable.about_back)
			  .fit()
			  .into(pic);
	
			// Pan instead of resize, so the keyboard slides the window up rather than shrinking
			// the list.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			db=new DatabaseOpenHelper(this);
			menuIcon=(ImageView)findViewById(R.id.menu);
			menuIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// Briefly tints the icon, clears the tint 150 ms later, and closes the
					// activity.
					menuIcon.setBackgroundColor(Color.argb(100, 255, 255, 255));
					menuIcon.postDelayed(new Runnable(){
						@Override
						public void run(){
							menuIcon.setBackgroundColor(Color.TRANSPARENT);
						}
					}, 150);
					finish();
				}
			});
			title=(TextView)findViewById(R.id.title);
			list=(ListView)findViewById(R.id.list);
			// Unfiltered query. It must be assigned before the adapter is set, because the
			// adapter's getCount and getView read this static cursor.
			cursor=db.getFromDigiBook();
			peyvastHaAdapter=new PeyvastHaAdapter(this,R.layout.peyvast_list_item);
			list.setAdapter(peyvastHaAdapter);


			searchText=(EditText)findViewById(R.id.searchText);
			searchText.addTextChangedListener(new TextWatcher() {
				
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				// Re-queries on every edit, including deletion down to an empty string, and
				// replaces the adapter so the list restarts from the new cursor.
				public void afterTextChanged(Editable s) {
					cursor=db.getFromDigiBook(searchText.getText().toString());
					peyvastHaAdapter=new PeyvastHaAdapter(PeyvastHa.this,R.layout.peyvast_list_item);
					list.setAdapter(peyvastHaAdapter);
				}
			});
			searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// The keyboard is hidden for any editor action; only IME_ACTION_SEARCH re-runs
					// the query and reports the event as handled.
					InputMethodManager imm = (InputMethodManager) PeyvastHa.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						cursor=db.getFromDigiBook(searchText.getText().toString());
						peyvastHaAdapter=new PeyvastHaAdapter(PeyvastHa.this,R.layout.peyvast_list_item);
						list.setAdapter(peyvastHaAdapter);
		                handled = true;
		            }
		            return handled;
				}
			});
			}	
			catch (Exception e) {
				setContentView(R.layout.error_report);
				EditText editErrorText=(EditText)findViewById(R.id.error);
				editErrorText.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
			}

	}
	


	@Override
	protected void onResume() {
		try{
		// MainActivity.tf must already be set. If onCreate failed, title is null here and the
		// error layout is shown again.
		title.setTypeface(MainActivity.tf);
		searchText.setTypeface(MainActivity.tf);
		} 
		catch (Exception e) {
			setContentView(R.layout.error_report);
			EditText editErrorText=(EditText)findViewById(R.id.error);
			editErrorText.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
		}
		// super.onResume runs after the typeface step, even when that step threw.
		super.onResume();
	}
	
	
}
