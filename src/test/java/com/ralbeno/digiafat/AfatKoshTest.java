/*
 * Drives AfatKosh through its category list, one category's products, a typed search and a product
 * row's button. Device plays the services that fetch from the stub server, and the expected counts
 * and names are those the stub serves. It ends by checking that back from the category list
 * finishes the activity.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfatKoshTest {

    private static String name(ListView list, int row) {
        // Reads nameE from a freshly built row view, so it sees the adapter's current data rather
        // than what is laid out on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.nameE)).getText().toString();
    }

    @Test
    public void aCategoryFillsFromTheServerASearchFindsAProductAndARowOpensProduct() throws Exception {
        AfatKosh afatKosh = Robolectric.buildActivity(AfatKosh.class).setup().get();
        assertNull("AfatKosh shows its layout, not the error report", afatKosh.findViewById(R.id.error));
        afatKosh.findViewById(R.id.shimi).performClick();
        ListView list = (ListView) afatKosh.findViewById(R.id.list);
        // Clicking shimi shows the nine categories in the same ListView that later holds products.
        assertEquals("the nine categories", 9, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // Device.load returns the row count without the trailing loading row.
        assertEquals("chemical insecticides: products 1, 2 (1-9) and 3", 3, Device.load(list));
        assertEquals("دیازینون", name(list, 0));

        afatKosh.onBackPressed();
        // searchText is a static field on AfatKosh, so the test sets it directly instead of
        // through findViewById.
        AfatKosh.searchText.setText("مانکوزب");
        AfatKosh.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, Device.load(list));
        assertEquals("مانکوزب", name(list, 0));

        // The row's other button, not a tap on the row, opens Product, with the product's id as a
        // long extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.other).performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Product.class.getName(), product.getComponent().getClassName());
        assertEquals(4, product.getLongExtra("id", -1));

        list.performItemClick(null, 0, 0);
        afatKosh.findViewById(R.id.shimi).performClick(); // the category list again, no category chosen
        afatKosh.onBackPressed();
        assertTrue("back from the category list leaves", afatKosh.isFinishing());
    }
}
