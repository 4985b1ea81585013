/*
 * Shows a pushed message as its own screen: title, scrolling text, an image loaded by Picasso from
 * ImageLink, and a button labelled ButtonText, all read from the starting Intent's extras. Close
 * finishes the activity and ends the process; the action button reports the click through
 * TYPush.ExecuteClick, opens ButtonLink with ACTION_VIEW, then does the same.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bribevio.PushNotification.TYPush;

public class Dialog extends Activity {

    TextView Title,MainText;
    ImageView img;
    Button btnPush;
    String ImageLink,ButtonLink,ButtonText;
    String txtText,txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        Title=(TextView)findViewById(R.id.tvPushTitle);
        MainText=(TextView)findViewById(R.id.tvPushText);
        img=(ImageView)findViewById(R.id.ivPushImage);
        btnPush=(Button)findViewById(R.id.btnPush);

        txtText=getIntent().getStringExtra("MainText");
        txtTitle=getIntent().getStringExtra("Title");
        ImageLink=getIntent().getStringExtra("ImageLink");
        ButtonLink=getIntent().getStringExtra("ButtonLink");
        ButtonText=getIntent().getStringExtra("ButtonText");

        // Uri.parse throws on a null ImageLink, so the sending side must supply this extra.
        Picasso.with(getApplicationContext()).load(Uri.parse(ImageLink)).into(img);
        Title.setText(txtTitle);
        MainText.setText(txtText);
        // Lets long text scroll inside its TextView.
        MainText.setMovementMethod(new ScrollingMovementMethod());

        btnPush.setText(ButtonText);

        Button btnClose=(Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

                // Ends the whole process, not only this screen.
                System.exit(0);
            }
        });

        Button btnPush=(Button)findViewById(R.id.btnPush);
        btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reports the click before leaving; Intent.ACTION_VIEW lets the system pick an app
                // for ButtonLink.
                TYPush.ExecuteClick(getApplicationContext());
                Intent OpenIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ButtonLink));
                startActivity(OpenIntent);
                finish();
                System.exit(0);
            }
        });
    }
}
