/*
 * Stores one product and one news item through the app's content provider, runs a Search2 query
 * from the keyboard's search action, and checks that both sections feed one list with each row
 * prefixed by its section's label, and that tapping the product row opens Product for that
 * product's id.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Search2Test {

    @Test
    public void findsRowsOfTwoSectionsAndOpensTheProduct() {
        Search2 search = Robolectric.buildActivity(Search2.class).setup().get();
        ContentValues product = new ContentValues();
        product.put("id", 7);
        product.put("cilname", "دیازینون");
        product.put("description", "سم گندم");
        search.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiProduct"), product);
        ContentValues news = new ContentValues();
        news.put("id", 3);
        news.put("title", "برداشت گندم");
        news.put("text", "خبر");
        search.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiAkhbar"), news);

        EditText text = (EditText) search.findViewById(R.id.searchText);
        text.setText("گندم");
        // The search starts from the editor action alone; no button is pressed.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = (ListView) search.findViewById(R.id.list);
        // The product matches only through its description and the news item only through its
        // title, so both of those fields are searched.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(search.getString(R.string.afatkosh) + ": دیازینون", list.getAdapter().getItem(0));
        assertEquals(search.getString(R.string.akhbar) + ": برداشت گندم", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(Product.class.getName(), opened.getComponent().getClassName());
        // The id went in as an int but is read as a long, and getLongExtra gives the -1 default
        // for an extra of another type, so Search2 must put a long.
        assertEquals(7L, opened.getLongExtra("id", -1));
    }
}
