/*
 * Checks Help2's pager of nine HelpFragment pages and the row of nine markers, l1 to l9, that
 * follow it. After each arrow click, assertPage idles 200 ms so the page change and the marker
 * update settle before it reads the current item and each marker's background. The walk presses
 * past both ends to check that the arrows stop at pages 0 and 8.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Help2Test {

    /**
     * Marker views in page order, so MARKERS[i] belongs to page i.
     */
    private static final int[] MARKERS = {R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l6, R.id.l7, R.id.l8, R.id.l9};

    private static void assertPage(Help2 help, int page) {
        // Lets the pager's scroll and any posted marker update finish before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(page, ((ViewPager) help.findViewById(R.id.pages)).getCurrentItem());
        for (int i = 0; i < MARKERS.length; i++) {
            View marker = help.findViewById(MARKERS[i]);
            // Only the current page's marker uses slider_background, and every other marker uses
            // help_background. They are compared by the resource each drawable was created from.
            assertEquals("marker " + (i + 1) + " on page " + (page + 1),
                    i == page ? R.drawable.slider_background : R.drawable.help_background,
                    shadowOf(marker.getBackground()).getCreatedFromResId());
        }
    }

    private static void assertText(Help2 help, int page, int title, int text) {
        // Several page fragments can be attached at once, so the page is found by its "page"
        // argument rather than by its position in the list.
        for (Fragment shown : help.getSupportFragmentManager().getFragments()) {
            if (shown.getArguments().getInt("page") == page) {
                assertEquals(help.getString(title), ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
                assertEquals(help.getString(text), ((TextView) shown.getView().findViewById(R.id.text)).getText().toString());
                return;
            }
        }
        // Reached only when no attached fragment has that page.
        fail("page " + page + " is not shown");
    }

    @Test
    public void showsEachPageAndTheArrowsWalkTheNinePagesStopAtBothEndsAndTheMarkersFollow() {
        Help2 help = Robolectric.buildActivity(Help2.class).setup().get();
        assertNull("Help2 shows its layout, not the error report", help.findViewById(R.id.error));
        assertPage(help, 0);
        assertText(help, 0, R.string.h1, R.string.h1t);
        // A left click on page 0 must leave the pager on page 0.
        help.findViewById(R.id.leftArrow).performClick();
        assertPage(help, 0);
        for (int page = 1; page <= 8; page++) {
            help.findViewById(R.id.rightArrow).performClick();
            assertPage(help, page);
            // The second page's text is checked only after the first right click; the other steps
            // check only position and markers.
            if (page == 1) assertText(help, 1, R.string.h2, R.string.h2t);
        }
        // A right click on page 8 must leave the pager on page 8.
        help.findViewById(R.id.rightArrow).performClick();
        assertPage(help, 8);
        for (int page = 7; page >= 0; page--) {
            help.findViewById(R.id.leftArrow).performClick();
            assertPage(help, page);
        }
    }
}
