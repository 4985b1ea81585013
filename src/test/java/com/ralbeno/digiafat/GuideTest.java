package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void showsPageOneAndTheRightArrowBringsPageTwo() {
        Help2 help = Robolectric.buildActivity(Help2.class).setup().get();
        ViewPager pages = (ViewPager) help.findViewById(R.id.pages);
        assertEquals(0, pages.getCurrentItem());
        assertPage(help, 0, R.string.h1, R.string.h1t);

        help.findViewById(R.id.rightArrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertPage(help, 1, R.string.h2, R.string.h2t);
    }

    private static void assertPage(Help2 help, int index, int title, int text) {
        for (Fragment page : help.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("page") == index) {
                assertEquals(help.getString(title), ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
                assertEquals(help.getString(text), ((TextView) page.getView().findViewById(R.id.text)).getText().toString());
                return;
            }
        }
        fail("no page " + index);
    }
}
