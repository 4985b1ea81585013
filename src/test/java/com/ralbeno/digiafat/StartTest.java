/*
 * Checks the launch flow. On first launch Slider shows a four-page intro whose end button starts
 * MainActivity, and that activity's drawer has eleven rows ending in the report entry. A second
 * launch of Slider in the same test starts MainActivity at once, so the first pass leaves state
 * that Slider reads on later launches.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheIntroThenHomeAndLaterLaunchesGoHome() {
        Application app = RuntimeEnvironment.getApplication();
        Slider slider = Robolectric.buildActivity(Slider.class).setup().get();
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pages);
        assertEquals(4, pager.getAdapter().getCount());
        // The end button is pressed on the first page, without paging through the other three.
        TextView end = (TextView) pager.getChildAt(0).findViewById(R.id.end);
        end.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertNotNull("home screen shows the drawer, not the error report", drawer);
        assertEquals(11, drawer.getAdapter().getCount());
        TextView row = (TextView) drawer.getAdapter().getView(10, null, drawer).findViewById(R.id.title);
        assertEquals(app.getString(R.string.report), row.getText().toString());

        Robolectric.buildActivity(Slider.class).setup();
        // The first started intent was already taken off the queue above, so this one comes from
        // the second launch.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
