/*
 * On the send button, builds an ACTION_SEND intent and offers it through a chooser, then finishes
 * at once. The intent's subject is the report string plus the typed name, and its body is the
 * typed text.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Report form: hands the reporter's name and the report to an email app the user picks, then
 * closes, as Motakhases does.
 */
public class Reports extends Activity {

	EditText person, text;
	Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reports);

		person = (EditText) findViewById(R.id.person);
		text = (EditText) findViewById(R.id.text);
		send = (Button) findViewById(R.id.send);

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				// The subject joins R.string.report and the name with one space, so an empty name
				// leaves a trailing space.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report) + " " + person.getText().toString());
				emailIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
				// The message/rfc822 type narrows the chooser to apps that handle email.
				emailIntent.setType("message/rfc822");

				startActivity(Intent.createChooser(emailIntent, "ارسال"));
				// finish() runs before the chosen app returns, so the form closes and its typed
				// text is gone even if sending is cancelled.
				finish();
			}
		});
	}
}
