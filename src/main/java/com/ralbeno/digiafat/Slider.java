/*
 * First-run screen that shows a four-page intro pager only once. A "loading" flag in the private
 * "load" preferences records that the intro was shown, and on later launches the activity forwards
 * straight to MainActivity. The ViewPager is kept in a static field so the page buttons in
 * SliderAdapter and SliderFragment can move it to the next page. A setup error replaces the screen
 * with an error layout that shows the exception text and stack.
 */
package com.ralbeno.digiafat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import transforms.RotateDownTransformer;

public class Slider extends Activity {

    /**
     * Set only in the first-run branch of onCreate and null before that, so page buttons rely on
     * that branch having run.
     */
    public static ViewPager pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        setContentView(R.layout.activity_slider);
            SharedPreferences sp=getSharedPreferences("load",MODE_PRIVATE);
            if(sp.contains("loading")){
                final ComponentName comp = new ComponentName(getPackageName(),
                        MainActivity.class.getName());

                startActivity(new Intent().setComponent(comp));
                Handler h=new Handler();
                // Finishes 200 ms later rather than immediately after starting MainActivity.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Slider.this.finish();
                    }
                }, 200);
            }
            else{
                this.pager = (ViewPager)findViewById(R.id.pages);
                assert pager != null;
                pager.setAdapter(new SliderAdapter(this));
                pager.setPageTransformer(true, new RotateDownTransformer());
                pager.setCurrentItem(0);

                // Written only after the pager is set up, so an exception above leaves the flag
                // unset and the intro shows again on the next launch.
                sp.edit().putBoolean("loading", true).commit();
            }
        }catch (Exception e){
            setContentView(R.layout.error_report);

            EditText et=(EditText)findViewById(R.id.error);
            et.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try{
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }catch (Exception e){
            setContentView(R.layout.error_report);

            EditText et=(EditText)findViewById(R.id.error);
            et.setText(e.toString() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n" + e.getMessage());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Any stop, such as after MainActivity is launched, ends this activity, so Back does not
        // return to the intro.
        this.finish();
        super.onStop();
    }
}
