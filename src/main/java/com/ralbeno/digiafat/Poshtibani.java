/*
 * Shows a screen with a background image, four expandable sections and tappable text views that
 * start a phone call, an SMS or an email using the view's own text as the target. Each m view
 * toggles the visibility of its section's tm views and shows "-" when the section is open and "+"
 * when it is closed. onResume applies the shared MainActivity.tf font to the text views. If setup
 * or font assignment throws, the screen is replaced by an error layout showing the exception, its
 * stack trace and its message.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Poshtibani extends Activity {
	
	/**
	 * title, t1 to t4 and endText only receive the font. m1 to m4 are the +/- toggles. The tm
	 * views hold the contact text that their click handlers dial, message or mail.
	 */
	private TextView title, t1,t2,t3,t4,m1,m2,m3,m4,tm1,tm11,tm2,tm3,tm4,tm6,tm44,tm66,endText;
	private ImageView close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_poshtibani);
			
			ImageView pic =(ImageView) findViewById(R.id.pic); 
			// fit() scales the image to the ImageView's measured size, so Picasso waits until
			// layout has measured the view before it loads.
			Picasso.with(this).load(R.drawable.about_back).fit().into(pic);

			title =(TextView) findViewById(R.id.title);
			t1 =(TextView) findViewById(R.id.t1);
			t2 =(TextView) findViewById(R.id.t2);
			t3 =(TextView) findViewById(R.id.t3);
			t4 =(TextView) findViewById(R.id.t4);
			tm1 =(TextView) findViewById(R.id.tm1);
			tm11 =(TextView) findViewById(R.id.tm11);
			tm2 =(TextView) findViewById(R.id.tm2);
			tm3 =(TextView) findViewById(R.id.tm3);
			tm4 =(TextView) findViewById(R.id.tm4);
			tm6 =(TextView) findViewById(R.id.tm6);
			tm44 =(TextView) findViewById(R.id.tm44);
			tm66 =(TextView) findViewById(R.id.tm66);
			m1 =(TextView) findViewById(R.id.mosbat1);
			m2 =(TextView) findViewById(R.id.mosbat2);
			m3 =(TextView) findViewById(R.id.mosbat3);
			m4 =(TextView) findViewById(R.id.mosbat4);
			endText =(TextView) findViewById(R.id.endText);
			close =(ImageView) findViewById(R.id.menu);

			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The icon is highlighted in translucent white, alpha 100, and the highlight
					// is cleared 150 ms later. finish() is called at once, so the reset runs while
					// the activity is closing.
					close.setBackgroundColor(Color.argb(100, 255, 255, 255));
					close.postDelayed(new Runnable() {
						@Override
						public void run() {
							close.setBackgroundColor(Color.TRANSPARENT);  
						}
					}, 150);
					finish(); 
				}
			});
			
			m1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// tm1's visibility alone decides the state; tm11 is switched along with it, so
					// the two stay in step only if they start with the same visibility.
					if(tm1.getVisibility() ==View.GONE){
						tm1.setVisibility(View.VISIBLE);
						tm11.setVisibility(View.VISIBLE);
						m1.setText("-");
					}else{
						tm1.setVisibility(View.GONE);
						tm11.setVisibility(View.GONE);
						m1.setText("+");					
					}
				}
			});
			
			m2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This section toggles a single view, tm2.
					if(tm2.getVisibility() ==View.GONE){
						tm2.setVisibility(View.VISIBLE);
						m2.setText("-");
					}else{
						tm2.setVisibility(View.GONE);
						m2.setText("+");
					}
				}
			});
			
			m3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tm3.getVisibility() ==View.GONE){
						tm3.setVisibility(View.VISIBLE);
						m3.setText("-");
					}else{
						tm3.setVisibility(View.GONE);
						m3.setText("+");
					}
				}
			});
			
			m4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The fourth section opens and closes four views together: tm4, tm44, tm6 and
					// tm66.
					if(tm4.getVisibility() ==View.GONE){
						tm4.setVisibility(View.VISIBLE);
						tm44.setVisibility(View.VISIBLE);
						tm6.setVisibility(View.VISIBLE);
						tm66.setVisibility(View.VISIBLE);
						m4.setText("-");
					}else{
						tm4.setVisibility(View.GONE);
						tm44.setVisibility(View.GONE);
						tm6.setVisibility(View.GONE);
						tm66.setVisibility(View.GONE);
						m4.setText("+");				}
				}
			});

			
			
			tm1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call straight away with the view's text as the
					// number. If no activity can handle it, the ActivityNotFoundException is
					// ignored and nothing happens.
					Intent phoneIntent =new Intent(Intent.ACTION_CALL);
					phoneIntent.setData(Uri.parse("tel:"+tm1.getText().toString()));
					try{
						startActivity(phoneIntent);
					}
					catch(ActivityNotFoundException activityException){}					
				}
			});
			
			tm11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					Intent phoneIntent =new Intent(Intent.ACTION_CALL);
					// This works like tm1 but dials tm11's own text.
					phoneIntent.setData(Uri.parse("tel:"+tm11.getText().toString()));
					try{
						startActivity(phoneIntent);
					}
					catch(ActivityNotFoundException activityException){}				
				}
			});
			
			tm2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent smsIntent =new Intent(Intent.ACTION_VIEW);
					smsIntent.setData(Uri.parse("smsto:"));
					// setType after setData clears the data URI, so the number reaches the
					// messaging app only through the "address" extra.
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("address", tm2.getText().toString());
					try{
						startActivity(smsIntent);
					}
					catch(ActivityNotFoundException activityException){}					
				}
			});
			
			tm3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// EXTRA_EMAIL expects an array of addresses; here it holds the single address
					// shown in tm3. setType clears the mailto data, and the chooser lets the user
					// pick any app that handles text/plain sends.
					String[] TO = {tm3.getText().toString()};
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
					try {					
					    startActivity(Intent.createChooser(emailIntent, "Send mail..."));					   
					} catch (android.content.ActivityNotFoundException ex) {}
				}
			});

			tm4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent phoneIntent =new Intent(Intent.ACTION_CALL);
					// This dials tm4's text the same way tm1 does.
					phoneIntent.setData(Uri.parse("tel:"+tm4.getText().toString()));
					try{
						startActivity(phoneIntent);
					}
					catch(ActivityNotFoundException activityException){}					
				}
			});
			
			
			tm44.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent phoneIntent =new Intent(Intent.ACTION_CALL);
					// This dials tm44's text the same way tm1 does.
					phoneIntent.setData(Uri.parse("tel:"+tm44.getText().toString()));
					try{
						startActivity(phoneIntent);
					}
					catch(ActivityNotFoundException activityException){}					
				}
			});


			
			tm6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// tm6 and tm66 each send mail to their own text, built the same way as tm3's
					// intent.
					String[] TO = {tm6.getText().toString()};
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

					try{
						startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					}
					catch(ActivityNotFoundException activityException){}					
				}
			});
			
			tm66.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String[] TO = {tm66.getText().toString()};
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					 emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
					try {					
					    startActivity(Intent.createChooser(emailIntent, "Send mail..."));					   
					} catch (android.content.ActivityNotFoundException ex) {}				
				}
			});
			
		} catch (Exception e) {
			// Any exception during setup swaps in the error_report layout. Fields not assigned
			// before the failure stay null, so the next onResume also fails, and its catch
			// rebuilds this report with its own exception.
			setContentView(R.layout.error_report);
			EditText error = (EditText) findViewById(R.id.error);
			error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
	}
	}
	
	@Override
	protected void onResume() {
		try {
			// The font comes from MainActivity's static tf and is set again on every resume, after
			// onCreate has found the views.
			t1.setTypeface(MainActivity.tf);
			t2.setTypeface(MainActivity.tf);
			t3.setTypeface(MainActivity.tf);
			t4.setTypeface(MainActivity.tf);
			
			tm1.setTypeface(MainActivity.tf);
			tm2.setTypeface(MainActivity.tf);
			tm3.setTypeface(MainActivity.tf);
			tm4.setTypeface(MainActivity.tf);
			
			tm11.setTypeface(MainActivity.tf);
			tm44.setTypeface(MainActivity.tf);
			tm66.setTypeface(MainActivity.tf);
			tm6.setTypeface(MainActivity.tf);
			
			m1.setTypeface(MainActivity.tf);
			m2.setTypeface(MainActivity.tf);
			m3.setTypeface(MainActivity.tf);
			m4.setTypeface(MainActivity.tf);
			
			title.setTypeface(MainActivity.tf);
			endText.setTypeface(MainActivity.tf);

		} catch (Exception e) {
			setContentView(R.layout.error_report);
			EditText error = (EditText) findViewById(R.id.error);
			error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());

		}
		// super.onResume runs last, even when the error layout has just been set.
		super.onResume();
	}

}
