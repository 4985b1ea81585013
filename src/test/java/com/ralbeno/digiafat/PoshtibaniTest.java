/*
 * Exercises the Poshtibani contact screen. Each of its four plus buttons must turn to a minus and
 * show its section's lines, then turn back to a plus and hide them. Each line, when tapped, must
 * start a call, an SMS view or an email chooser addressed to the line's own shown text. The
 * helpers read a view's text and pop the next started activity after a click.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoshtibaniTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(Poshtibani screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing, so a tap that fails to start anything surfaces
     * as a NullPointerException in the caller's checks.
     */
    private Intent tap(Poshtibani screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void plusShowsAndMinusHidesEachSectionsLinesWhichCallSmsAndEmail() {
        Poshtibani screen = Robolectric.buildActivity(Poshtibani.class).setup().get();
        assertNull("Poshtibani shows its layout, not the error report", screen.findViewById(R.id.error));
        int[] plus = {R.id.mosbat1, R.id.mosbat2, R.id.mosbat3, R.id.mosbat4};
        // lines[s] lists the views that plus button s toggles. Sections differ in size: the first
        // holds two numbers and the fourth holds two numbers and two addresses.
        int[][] lines = {{R.id.tm1, R.id.tm11}, {R.id.tm2}, {R.id.tm3}, {R.id.tm4, R.id.tm44, R.id.tm6, R.id.tm66}};
        for (int s = 0; s < plus.length; s++) {
            screen.findViewById(plus[s]).performClick();
            assertEquals("-", text(screen, plus[s]));
            for (int line : lines[s]) assertEquals(View.VISIBLE, screen.findViewById(line).getVisibility());
            screen.findViewById(plus[s]).performClick();
            assertEquals("+", text(screen, plus[s]));
            // Hidden lines must be GONE rather than INVISIBLE, so they give up their space.
            for (int line : lines[s]) assertEquals(View.GONE, screen.findViewById(line).getVisibility());
        }

        for (int number : new int[] {R.id.tm1, R.id.tm11, R.id.tm4, R.id.tm44}) {
            Intent call = tap(screen, number);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The expected URI is built from the shown text, so the call target always follows the
            // displayed number.
            assertEquals("tel:" + text(screen, number), call.getDataString());
        }
        Intent sms = tap(screen, R.id.tm2);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS is an ACTION_VIEW of the mms-sms directory type, with the number in an address
        // extra rather than in the data URI.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(text(screen, R.id.tm2), sms.getStringExtra("address"));
        for (int address : new int[] {R.id.tm3, R.id.tm6, R.id.tm66}) {
            Intent chooser = tap(screen, address);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            // Only the first entry of EXTRA_EMAIL is compared with the shown address.
            assertEquals(text(screen, address), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }
}
