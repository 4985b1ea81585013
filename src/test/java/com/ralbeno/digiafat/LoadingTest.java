/*
 * Uses the news list to check the paging rules the list screens share. A full page of ten rows
 * plus the loading row asks for another page. A short page ends loading. Offline, the list shows
 * the internet message and keeps only the loading row.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the list screens rest on, shown on the news list. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    /**
     * Builds Akhbar through resume and returns its list view.
     */
    private static ListView news() {
        return (ListView) Robolectric.buildActivity(Akhbar.class).setup().get().findViewById(R.id.list);
    }

    @Test
    public void aFullPageAsksForTheNextAndAShortPageStopsLoading() throws Exception {
        ListView list = news();
        assertTrue(Device.next(list));
        // Counts include the trailing loading row: 10 + 1 after the first page.
        assertEquals(10 + 1, list.getAdapter().getCount());
        assertTrue("after a full page the loading row asks for the next", Device.next(list));
        // The second page adds only two rows, 12 + 1 in all. Two is short of ten, so the next call
        // finds no further request.
        assertEquals(12 + 1, list.getAdapter().getCount());
        assertFalse("after a short page it asks no more", Device.next(list));
    }

    @Test
    public void offlineAListShowsTheInternetMessage() throws Exception {
        Device.offline();
        ListView list = news();
        assertTrue("the service runs and finds no network", Device.next(list));
        // Drawing position 0, the loading row, is the step after which the test expects the
        // internet toast.
        list.getAdapter().getView(0, null, list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet), ShadowToast.getTextOfLatestToast());
        assertEquals("nothing but the loading row", 1, list.getAdapter().getCount());
    }
}
