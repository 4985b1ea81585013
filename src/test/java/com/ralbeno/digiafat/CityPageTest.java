/*
 * Checks CityPage's province grid against the database bundled with the app. It expects all 31
 * provinces first, then three after typing a filter, in the order shown. It also checks that a tap
 * opens ClenikPage and stores the tapped row's id in the static CityPage.city.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPageTest {

    private static String row(GridView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city)).getText().toString();
    }

    @Test
    public void listsTheProvincesNarrowsByTypedTextAndATapOpensShops() {
        CityPage page = Robolectric.buildActivity(CityPage.class).setup().get();
        assertNull("CityPage shows its layout, not the error report", page.findViewById(R.id.error));
        GridView list = (GridView) page.findViewById(R.id.list);
        assertEquals("the provinces that ship with the database", 31, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.searchText)).setText("خراسان");
        list = (GridView) page.findViewById(R.id.list);
        // No server is involved and the test never idles, so the filter must take effect
        // synchronously on setText.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("خراسان جنوبی", row(list, 0));
        assertEquals("خراسان شمالی", row(list, 2));

        list.performItemClick(null, 0, 0);
        Intent shops = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClenikPage.class.getName(), shops.getComponent().getClassName());
        // 10 is the id of the first row after filtering, not of the first province in the full
        // list, which shows that the tap reads the filtered data.
        assertEquals("the id of the narrowed list's first row", 10, CityPage.city);
    }
}
