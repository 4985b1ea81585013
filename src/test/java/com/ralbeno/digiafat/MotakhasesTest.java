/*
 * Fills the Motakhases form's subject and message and taps send. It checks that a chooser is
 * started, wrapping an ACTION_SEND email of type message/rfc822 with one fixed recipient and the
 * typed subject and text as extras. The form must finish after sending.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotakhasesTest {

    @Test
    public void sendStartsTheEmailChooserWithTheSubjectAndMessageTyped() {
        Motakhases form = Robolectric.buildActivity(Motakhases.class).setup().get();
        ((EditText) form.findViewById(R.id.subject)).setText("Leaf spots");
        ((EditText) form.findViewById(R.id.message)).setText("Brown spots on the tomato leaves");
        form.findViewById(R.id.send_button).performClick();

        // The chooser is the outer intent and the email travels in its EXTRA_INTENT, so the checks
        // unwrap it before reading the action, type and extras.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        // Only the first entry of the EXTRA_EMAIL array is compared.
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Leaf spots", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Brown spots on the tomato leaves", email.getStringExtra(Intent.EXTRA_TEXT));
        // Finishing right after the send closes the form.
        assertTrue(form.isFinishing());
    }
}
