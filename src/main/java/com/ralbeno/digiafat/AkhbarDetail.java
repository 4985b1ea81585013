/*
 * Shows one news item by loading the HTML file whose path is in the static matn into a WebView
 * with a transparent background and zoom support. The menu icon flashes briefly and closes the
 * screen. If setup fails, the layout is swapped for an error report that shows the exception, its
 * stack trace and its message. onResume then applies the shared typeface to the title.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AkhbarDetail extends Activity
{
    private WebView webView;
    private TextView title;
    public static String matn;
    private ImageView menuIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_akhbar_detail);
            menuIcon=(ImageView)findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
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

            ImageView pic=(ImageView)findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Forces software rendering on API 11 and later, where setLayerType exists.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setSupportZoom(true);
            webView.loadUrl("file:///" + matn);
            title = (TextView) findViewById(R.id.title);
        } catch (Exception e)
        {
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
            // title is null if onCreate failed before finding it, and the resulting exception
            // switches to the error layout again.
            title.setTypeface(MainActivity.tf);
        } catch (Exception e)
        {
            setContentView(R.layout.error_report);
            final EditText error=(EditText)findViewById(R.id.error);
            error.setText(e.toString());
        }
        super.onResume();
    }
}
