/*
 * Checks ClenikPage's shop list, which the stub server feeds one province per fetch. The loading
 * row asks for provinces in order up to province 33. The filter panel then narrows the list to the
 * province picked in its spinner. Finally, the share button sends the shop's details as plain text
 * through a chooser.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClenikPageTest {

    private static String name(ListView list, int row) {
        // Reads the name view from a freshly built row view, which reflects the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void rowsOfTheFirstProvincesTheProvinceFilterAndTheShareText() throws Exception {
        ClenikPage page = Robolectric.buildActivity(ClenikPage.class).setup().get();
        assertNull("ClenikPage shows its layout, not the error report", page.findViewById(R.id.error));
        ListView list = (ListView) page.findViewById(R.id.list);
        // Device.next returns true each time the list's loading row starts another fetch service.
        // The first three calls cover provinces 0, 1 and 2.
        for (int province = 0; province <= 2; province++)
            assertTrue("the loading row asks province by province: " + province, Device.next(list));
        // getCount() - 1 leaves out the loading row, which stays at the end of the list.
        assertEquals("two shops of province 1, one of 2", 3, list.getAdapter().getCount() - 1);
        assertEquals("فروشگاه سم آذر", name(list, 0));
        assertEquals("فروشگاه سم ارومیه", name(list, 1));
        // load runs the remaining fetches and returns the total of 7, which includes the three
        // rows already shown.
        assertEquals("and the rest, up to province 33", 7, Device.load(list));

        page.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.filterLayout).getVisibility());
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(17); // فارس
        page.findViewById(R.id.set).performClick();
        // Applying the filter replaces the rows with only that province's two shops, still
        // followed by the loading row.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("فروشگاه سم شیراز", name(list, 0));
        assertEquals("فروشگاه کشاورزی فسا", name(list, 1));

        list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected share text has three lines: the shop name with its manager, then the city
        // and address, then the phone.
        assertEquals("فروشگاه فروشگاه سم شیراز-مدیریت محمد صادقی\nواقع در شیراز - شیراز، خیابان قصردشت\nتلفن 071-36106060",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
