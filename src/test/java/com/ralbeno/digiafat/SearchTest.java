/*
 * Tests the Search activity's two modes. Each test stores products through the content provider,
 * opens the activity, lets its delayed steps run, picks a mode, fills its fields and compares the
 * set of names on the result rows. The first test also taps a row's other button and checks that
 * Product opens for that row's id. The second picks a product type before its search button is
 * used.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a product through the app's provider; pairs are column, value. */
    static void product(long id, String... pairs) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://digi.afat.provider/insertToDigiProduct"), values);
    }

    /**
     * Runs the main looper's tasks that fall due within ms on its clock, so the activity's delayed
     * posts take effect.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Search open() {
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        assertNull("Search shows its layout, not the error report", search.findViewById(R.id.error));
        idle(1100);
        return search;
    }

    private static Set<String> names(Search search) {
        ListView list = (ListView) search.findViewById(R.id.list);
        Set<String> found = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            found.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nameE)).getText().toString());
        return found;
    }

    @Test
    public void modeOneFindsTheWordInEachSearchedColumnAndAResultOpensProduct() {
        String[] columns = {"cilname", "description", "used_iran", "used_other", "doc_use", "englishname", "formala"};
        for (int i = 0; i < columns.length; i++)
            product(10 + i, "cilname", "p" + i, columns[i], "zeta");
        Search search = open();
        search.findViewById(R.id.one).performClick();
        idle(1100);
        ((EditText) search.findViewById(R.id.searchText)).setText("zeta");
        search.findViewById(R.id.search).performClick();
        assertEquals(new TreeSet<>(Set.of("zeta", "p1", "p2", "p3", "p4", "p5")), names(search));

        ListView list = (ListView) search.findViewById(R.id.list);
        // In name order the rows are p1, p2, p3, p4, p5, zeta, so position 2 is p3, stored with id
        // 10 + 3 = 13.
        list.getAdapter().getView(2, null, list).findViewById(R.id.other).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Product.class.getName(), intent.getComponent().getClassName());
        assertEquals("rows sort by name: p1 p2 p3", 13, intent.getLongExtra("id", -1));
    }

    @Test
    public void modeTwoFindsByTypePlantAndDiseaseTogether() {
        product(1, "cilname", "both", "type", "3", "used_iran", "wheat rust");
        product(2, "cilname", "in doc", "type", "3", "doc_use", "rust of wheat");
        product(3, "cilname", "plant only", "type", "3", "used_iran", "wheat");
        product(4, "cilname", "disease only", "type", "3", "used_other", "rust");
        product(5, "cilname", "other type", "type", "2", "used_iran", "wheat rust");
        Search search = open();
        search.findViewById(R.id.two).performClick();
        idle(3000);
        search.findViewById(R.id.type3).performClick();
        idle(2800);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchButton).getVisibility());
        ((EditText) search.findViewById(R.id.giyah)).setText("wheat");
        ((EditText) search.findViewById(R.id.name)).setText("rust");
        search.findViewById(R.id.searchButton).performClick();
        // The rows found are the type-3 ones holding both words: in used_iran, or in doc_use with
        // the words reversed. A row with one word alone, or of type 2, is left out.
        assertEquals(new TreeSet<>(Set.of("both", "in doc")), names(search));
    }
}
