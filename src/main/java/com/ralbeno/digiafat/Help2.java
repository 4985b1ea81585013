/*
 * Shows a swipeable help pager with a row of nine indicator layouts and two arrow buttons.
 * Selecting a page repaints the indicators so only the matching one is highlighted. The arrows
 * step the pager one page back or forward within indices 0 to 8, and the menu icon flashes briefly
 * and closes the activity. Any exception during setup replaces the whole screen with an error
 * layout listing the exception, its stack trace and its message. onResume then applies the shared
 * typeface from MainActivity to the title.
 */
package com.ralbeno.digiafat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help2 extends FragmentActivity {

    private ImageView menuIcon;
    private TextView title;
    /**
     * Indexed by pager position, so page i highlights layouts[i]; a page index above 8 would index
     * past the end of this array in onPageSelected.
     */
    private LinearLayout[] layouts = new LinearLayout[9];
    private ImageView leftArrow;
    private ImageView rightArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_help2);
            menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Semi-transparent white flash as touch feedback, cleared by the runnable
                    // posted to run 150 ms later.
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
            title = (TextView) findViewById(R.id.title);
            layouts[0] = (LinearLayout) findViewById(R.id.l1);
            layouts[1] = (LinearLayout) findViewById(R.id.l2);
            layouts[2] = (LinearLayout) findViewById(R.id.l3);
            layouts[3] = (LinearLayout) findViewById(R.id.l4);
            layouts[4] = (LinearLayout) findViewById(R.id.l5);
            layouts[5] = (LinearLayout) findViewById(R.id.l6);
            layouts[6] = (LinearLayout) findViewById(R.id.l7);
            layouts[7] = (LinearLayout) findViewById(R.id.l8);
            layouts[8] = (LinearLayout) findViewById(R.id.l9);
            final ViewPager viewPager = (ViewPager) findViewById(R.id.pages);
            assert viewPager != null;
            viewPager.setAdapter(new MainPager(getSupportFragmentManager()));
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resetting every indicator first leaves exactly one highlighted layout after
                    // each selection; for example, moving from page 2 to page 3 clears l3 and
                    // highlights l4.
                    for (int i = 0; i < layouts.length; i++) {
                        layouts[i].setBackgroundResource(R.drawable.help_background);
                    }
                    layouts[position].setBackgroundResource(R.drawable.slider_background);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            leftArrow = (ImageView) findViewById(R.id.leftArrow);
            rightArrow = (ImageView) findViewById(R.id.rightArrow);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftArrow.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    leftArrow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leftArrow.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 150);
                    // Keeps the pager index from going below 0.
                    if(viewPager.getCurrentItem()>=1){
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            });
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightArrow.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    rightArrow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rightArrow.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 150);
                    // An upper bound of 7 makes 8 the highest index the arrow can reach, which
                    // matches the nine indicator layouts.
                    if(viewPager.getCurrentItem()<=7){
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            });
        } catch (Exception ex) {
            // The try wraps the whole setup, so a failure at any step shows the error screen
            // instead of a partly wired layout.
            setContentView(R.layout.error_report);
            EditText editText = (EditText) findViewById(R.id.error);
            editText.setText(ex.toString() + "\n" + java.util.Arrays.toString(ex.getStackTrace()) + "\n" + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        try {
            // If onCreate failed, title is still null, so the exception raised here switches to
            // the error layout showing only the exception string.
            title.setTypeface(MainActivity.tf);
        } catch (Exception ex) {
            setContentView(R.layout.error_report);
            EditText editText = (EditText) findViewById(R.id.error);
            editText.setText(ex.toString());
        }
        super.onResume();
    }
}
