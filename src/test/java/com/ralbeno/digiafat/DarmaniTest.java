/*
 * Checks Darmani's filter after loading all twelve centres. Choosing a province fills the city
 * spinner with an all-cities entry plus that province's cities. Applying the filter narrows the
 * list first to the province, then to one city.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DarmaniTest {

    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.nameE)).getText().toString();
    }

    @Test
    public void theProvinceAndCityFilter() throws Exception {
        Darmani darmani = Robolectric.buildActivity(Darmani.class).setup().get();
        assertNull("Darmani shows its layout, not the error report", darmani.findViewById(R.id.error));
        ListView list = (ListView) darmani.findViewById(R.id.list);
        assertEquals(12, Device.load(list));

        darmani.findViewById(R.id.filter).performClick();
        Spinner province = (Spinner) darmani.findViewById(R.id.spinner), city = (Spinner) darmani.findViewById(R.id.spinner2);
        province.setSelection(8); // تهران
        // The city spinner is refilled only after the looper runs the province selection, so the
        // test idles before counting.
        Device.idle(100);
        assertEquals("all cities, then the province's own: تهران, ورامین", 3, city.getAdapter().getCount());
        darmani.findViewById(R.id.set).performClick();
        // The province has three centres, with the loading row left out of the count.
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("کلینیک گیاهپزشکی سبز", name(list, 0));

        // Index 2 is the last of the three city entries, after the all-cities entry at 0 and the
        // first city at 1.
        city.setSelection(2);
        darmani.findViewById(R.id.set).performClick();
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("کلینیک گیاه ورامین", name(list, 0));
    }
}
