/*
 * Shows a screen that renders a string resource as right-to-left, styled HTML in a WebView, over a
 * background image, with a menu icon that closes the screen. onCreate inflates the layout, makes
 * sure temp.html exists in the external cache directory, then posts a task that wraps the resource
 * text in an HTML head and writes it to that file before loading it. onResume applies the typeface
 * held statically by MainActivity to the title. Any exception caught in either method swaps the
 * content for an error layout showing the exception and its stack trace.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Rahnama extends Activity {
    private ImageView menuIcon;
    private File out;
    private WebView webView;
    private TextView title;
    public static TextView aboutText;

    private void createHtmlFile(String content,File out){
        // The font path keeps the external files path only up to "/Android/data/", so
        // "/storage/emulated/0/Android/data/com.ralbeno.digiafat/files" yields
        // "/storage/emulated/0/digiafat/IRANSansBold.TTF"; the path must contain that segment or
        // substring throws.
        String head="<html>" + "<head><meta http-equiv?=\"Content-type\"content?= \"text/html; cbarset?=?utf-8\"/><meta name=\"format-detection\" content=\"telephone=no\"/><style type=\"text/css\">" + "@font-face{font-family: \"b_yekan\";" + "src: url(\'" + getExternalFilesDir(null).getAbsolutePath().substring(0, getExternalFilesDir(null).getAbsolutePath().indexOf("/Android/data/")) + "/digiafat/IRANSansBold.TTF');}" + "body {color:#990050 ;font-family: \"b_yekan\";}" + "</style>" + "</head><body id=\"body\" style=\"line-height:20px;text-align:justify; background-color:transparent\" dir=\"rtl\">";

        content=head+content+"</body></html>";

        try {
            // Write failures are only printed, so the WebView then loads whatever the file already
            // held.
            writeToTempFile(content,out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeToTempFile(String s, File out) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // getBytes uses the platform default charset, UTF-8 on Android, which matches the
            // WebView's default encoding set below.
            fos.write(s.getBytes());
        } finally {
            fos.close();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_rahnama);

            ImageView pic = (ImageView) findViewById(R.id.pic);
            Picasso.with(this).load(R.drawable.about_back).fit().into(pic);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The translucent white highlight is cleared after 150 ms, but finish() runs
                    // at once, so the reset happens while the screen closes.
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
            // HTML File
            out = new File(getExternalCacheDir(), "temp.html");
            if (!out.exists()) {
                try {
                    out.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Handler h = new Handler();
            // The HTML is built and loaded after onCreate returns; exceptions thrown inside this
            // task are not caught by the surrounding try.
            h.post(new Runnable() {
                @Override
                public void run() {
                    String s = getResources().getString(R.string.rahnamaData);
                    createHtmlFile(s,out);
                    webView = (WebView) findViewById(R.id.webView);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        // setLayerType exists only from API 11, hence the version check.
                        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                    }
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.getSettings().setSupportZoom(true);
                    webView.loadUrl("file:///" + out.getPath());
                }
            });


            title = (TextView) findViewById(R.id.title);

        }catch (Exception e){
            setContentView(R.layout.error_report);
            EditText txt=(EditText)findViewById(R.id.error);
            txt.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
    }
    @Override
    protected void onResume() {
        try {
            // If onCreate failed before title was assigned, title is null here and the error
            // layout is shown.
            title.setTypeface(MainActivity.tf);
        }catch (Exception e){
            setContentView(R.layout.error_report);
            EditText txt=(EditText)findViewById(R.id.error);
            txt.setText(e.toString()+"\n"+java.util.Arrays.toString(e.getStackTrace())+"\n"+e.getMessage());
        }
        super.onResume();
    }
}
