/*
 * Opens AboutMe and runs the service it starts. It then checks that the about text is filled from
 * the stub server, that no update dialog is showing, and that after one more second the main
 * looper has no task left scheduled.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {

    @Test
    public void theAboutTextArrivesOverHttps() throws Exception {
        Robolectric.buildActivity(AboutMe.class).setup();
        // AboutMe's fetch runs in a started service, so Device must play that service before the
        // text can be read.
        Device.runStartedService();
        assertFalse(AboutMe.updateDialog.isShowing());
        assertEquals("the last _contantus row, its written \\r\\n a line break",
                "دیجی آفت: راهنمای سموم و آفت کش های کشاورزی\nتلفن پشتیبانی: 021-88001122",
                AboutMe.aboutText.getText().toString());
        Device.idle(1000);
        // A next scheduled time of Duration.ZERO means the main looper's queue is empty after
        // idling one second.
        assertEquals("no poller is left running", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
