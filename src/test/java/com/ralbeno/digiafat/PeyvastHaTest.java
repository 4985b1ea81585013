/*
 * Loads the PeyvastHa file list with Wi-Fi connected and checks that its twelve rows come in two
 * pages, with one fetch per page. It then taps download icons. A row with a link shows the
 * download toast and enqueues exactly one request for that link, without creating a file of that
 * name first. A row without a link shows the missing-address toast and enqueues nothing.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PeyvastHaTest {

    /**
     * Finds a row by its title, skipping the last adapter position, which is the loading row. It
     * fails the test when no row matches.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theDownloadIconEnqueuesTheLinkAndARowWithoutALinkSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is added beside the default network, so the fetch count below checks that two
        // networks still give one request per page.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // wifi and mobile data both up: one fetch a page
        // Device.fetches is read before and after loading, so only the difference counts: twelve
        // rows in pages of ten means two pages, hence 2.
        int fetched = Device.fetches("book/index/");
        PeyvastHa files = Robolectric.buildActivity(PeyvastHa.class).setup().get();
        assertNull("PeyvastHa shows its layout, not the error report", files.findViewById(R.id.error));
        ListView list = (ListView) files.findViewById(R.id.list);
        assertEquals(12, Device.load(list));
        assertEquals("one fetch a page", 2, Device.fetches("book/index/") - fetched);

        row(list, "آفات گندم").findViewById(R.id.downloadIcon).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download), ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // The request reaches the download manager after the click, so the test polls for it
        // instead of checking at once.
        Device.await("the download request", () -> downloads.getRequestCount() == 1);
        assertEquals("http://app.example/files/book-b.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
        // The root is found as in HomeTest, by removing everything from /Android/data/ onward.
        String root = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath().replaceFirst("/Android/data/.*", "");
        assertFalse("no empty file takes the download's name", new File(root, "Download/book-b.pdf").exists());

        row(list, "کتاب بدون پیوند").findViewById(R.id.downloadIcon).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addressFile), ShadowToast.getTextOfLatestToast());
        // Still 1: the row without a link adds no request.
        assertEquals(1, downloads.getRequestCount());
    }
}
