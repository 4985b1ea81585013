/*
 * Drives the Helps screen under Robolectric. It builds the activity, checks that the topic grid is
 * filled and checks the title of its second cell, then taps the first cell. It waits for the
 * progress dialog to close and then reads the messages dialog. The assertions fix what that dialog
 * must hold: the topic's own lines, with a written \r\n shown as a real line break, and nothing
 * from other topics or from keys outside '%_helpe%'.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpsTest {

    @Test
    public void theGridFillsFromTheServerAndATapShowsThatTopicsMessages() throws Exception {
        Helps helps = Robolectric.buildActivity(Helps.class).setup().get();
        assertNull("Helps shows its layout, not the error report", helps.findViewById(R.id.error));
        GridView grid = (GridView) helps.findViewById(R.id.list);
        // The grid is expected to hold three topics once Device.load has run; position 1 is then
        // drawn directly through the adapter to read its title.
        assertEquals(3, Device.load(grid));
        assertEquals("آفات", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.title)).getText().toString());

        grid.performItemClick(null, 0, 0);
        // The test expects position 0 to select topic id 1 in the static Helps.id, so topic ids
        // here run one above grid positions.
        assertEquals(1, Helps.id);
        assertTrue(helps.progressDialog.isShowing());
        // The messages arrive some time after the tap, so the test polls until the progress dialog
        // is gone; only then is the latest AlertDialog the messages one.
        Device.await("the messages dialog", () -> !helps.progressDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.massage)).getText().toString();
        assertTrue(text, text.contains("صبح زود یا عصر سمپاشی کنید."));
        assertTrue("a written \\r\\n becomes a line break", text.contains("برچسب سم را بخوانید.\nدستکش"));
        assertFalse("only '%_helpe%' keys", text.contains("نشان داده نمی شود"));
        assertFalse("only this topic", text.contains("آفت را پیش از"));
    }
}
