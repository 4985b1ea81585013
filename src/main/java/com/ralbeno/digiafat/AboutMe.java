/*
 * Shows the about screen: it loads a background picture, opens a cancelable progress dialog and
 * starts AboutMeUpdateService. That service later fills the text and dismisses the dialog through
 * the static aboutText and updateDialog fields, so both must be set before the service starts. An
 * exception while building the screen replaces it with an error layout that shows the exception
 * text.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AboutMe extends Activity {
    private ImageView menuIcon;
    /**
     * Public and static so AboutMeUpdateService can write the downloaded or cached text into it.
     * It always refers to the view of the most recently created screen.
     */
    public static TextView aboutText;
    private TextView title;
    /**
     * Dismissed by AboutMeUpdateService when its work ends; setCancelable lets the user close it
     * with back before then.
     */
    public static ProgressDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_about_me);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tints the icon for 150 ms as click feedback while the screen closes.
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
            ImageView pic = (ImageView) findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            aboutText = (TextView) findViewById(R.id.aboutText);
            title = (TextView) findViewById(R.id.title);
            updateDialog = ProgressDialog.show(this, "",
                    getResources().getString(R.string.updateDialog));
            updateDialog.setCancelable(true);
            // Explicit component for the service in this package; it is started only after
            // aboutText and updateDialog have been assigned above.
            ComponentName comp = new ComponentName(getPackageName(),
                    AboutMeUpdateService.class.getName());
            startService(new Intent().setComponent(comp));
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            // Shows the exception, its stack trace as one bracketed list, and its message.
            error.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // If onCreate failed before these views were found, the fields are null and the catch
            // swaps in the error layout, which shows only the exception text.
            aboutText.setTypeface(MainActivity.tf);
            title.setTypeface(MainActivity.tf);
        } catch (Exception e) {
            setContentView(R.layout.error_report);
            EditText error = (EditText) findViewById(R.id.error);
            error.setText(e.toString());
        }
        super.onResume();
    }
}
