/*
 * Shows a form with subject and message fields. On the send button it hands their text to an email
 * app through an ACTION_SEND chooser, then closes itself. Only the subject and message views are
 * looked up in onCreate.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Motakhases extends Activity {
	
	EditText emailSubject,takhasos,mahal_kar,message;
	Button sendEmailButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_motakhases);
		
		emailSubject = (EditText)findViewById(R.id.subject);
		message = (EditText)findViewById(R.id.message);
		sendEmailButton = (Button)findViewById(R.id.send_button);
		
		sendEmailButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msubject=emailSubject.getText().toString();

				String mmessage=message.getText().toString();
				
				Intent emailIntent = new Intent(Intent.ACTION_SEND); 
				String aEmailList[] = { "support@mail.example",null };

			    // EXTRA_EMAIL takes a String array of recipient addresses.
			    emailIntent .putExtra(Intent.EXTRA_EMAIL, aEmailList);

				emailIntent.putExtra(Intent.EXTRA_SUBJECT,msubject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, mmessage);

				// The message/rfc822 type narrows the chooser to apps that handle email.
				emailIntent.setType("message/rfc822");

				startActivity(Intent.createChooser(emailIntent,"ارسال"));
				// finish runs right after the chooser starts, so returning from the email app does
				// not come back to this form.
				finish();
				
			}
		});
				
		 
	}

	
}
