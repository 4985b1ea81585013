/*
 * Fills the report form's person and text and taps send. It checks the email chooser: the subject
 * is the report string, a space and the person, and the body is the typed text. The form must
 * finish afterwards.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void sendStartsTheEmailChooserWithThePersonAndTheText() {
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        ((EditText) reports.findViewById(R.id.person)).setText("علی");
        ((EditText) reports.findViewById(R.id.text)).setText("متن گزارش");
        reports.findViewById(R.id.send).performClick();

        // Read from the activity's own shadow, as Reports makes the start itself.
        Intent chooser = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // For person علی the subject is the report string followed by " علی".
        assertEquals(reports.getString(R.string.report) + " علی", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("متن گزارش", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(reports.isFinishing());
    }
}
