/*
 * Prints instead of asserting: the intro's page count, then, after the intro's end button, the
 * home drawer's titles and the captions of its ten tiles, each numbered from 1.
 */
package com.ralbeno.digiafat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app from its launcher (Slider) inside Robolectric,
 * plays Android's part by building the activity that the intro starts, and prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Slider slider = Robolectric.buildActivity(Slider.class).setup().get();
        ViewPager intro = (ViewPager) slider.findViewById(R.id.pages);
        System.out.println("Intro (Slider): " + intro.getAdapter().getCount() + " pages; pressing its end button");
        // getChildAt(0) is the first page view the pager has attached; its end button leaves the
        // intro.
        intro.getChildAt(0).findViewById(R.id.end).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        // The intent Slider started is passed on, so MainActivity gets the component and extras
        // the intro gave it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Home (" + next.getComponent().getShortClassName() + ") drawer:");
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        ListAdapter rows = drawer.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            TextView title = (TextView) rows.getView(i, null, drawer).findViewById(R.id.title);
            System.out.println("  " + (i + 1) + ". " + title.getText());
        }
        System.out.println("Home tiles:");
        // The ten caption ids are listed by hand, so a tile added to the layout is not printed
        // unless its id is added here.
        int[] captions = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
                R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10};
        for (int i = 0; i < captions.length; i++) {
            System.out.println("  " + (i + 1) + ". " + ((TextView) home.findViewById(captions[i])).getText());
        }
    }
}
