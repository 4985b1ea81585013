/*
 * Opens the news list after Device.home has created the storage root and loads all twelve rows. It
 * checks one row's title and waits for that row's image to be saved under
 * <root>/digiafat/akhbar/2.jpg. It then follows the row's button into AkhbarDetail and checks that
 * the WebView loads a local file holding the news text.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AkhbarTest {

    @Test
    public void rowsASavedImageAndTheTextInAkhbarDetail() throws Exception {
        // home must run first. It starts MainActivity, which creates <root>/digiafat, and it
        // returns root.
        String root = Device.home();
        Akhbar akhbar = Robolectric.buildActivity(Akhbar.class).setup().get();
        assertNull("Akhbar shows its layout, not the error report", akhbar.findViewById(R.id.error));
        ListView list = (ListView) akhbar.findViewById(R.id.list);
        assertEquals(12, Device.load(list));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("هشدار درباره سن گندم", ((TextView) row.findViewById(R.id.doc)).getText().toString());
        File image = new File(root + "/digiafat/akhbar/2.jpg");
        // The image is written by a background fetch, so await idles the looper until the file is
        // non-empty or 20 seconds pass.
        Device.await("the saved image", () -> image.length() > 0);

        row.findViewById(R.id.other).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AkhbarDetail detail = Robolectric.buildActivity(AkhbarDetail.class, next).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(new File(url.substring("file:///".length())).toPath()), "UTF-8");
        assertTrue(html, html.contains("کشاورزان مزارع گندم را برای سن بازدید کنند."));
    }
}
