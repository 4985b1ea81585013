/*
 * Writes two product rows through SearchTest.product, opens Product for id 7, and checks its title
 * and the WebView of each field. Product writes each field into an HTML file and loads it, so
 * html() reads that file back through the last loaded URL. A carriage return and line feed in the
 * description must appear as <br/>. Row 8 exists so that the id, not simply the first row, decides
 * what is shown.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private static String html(Product product, int view) throws Exception {
        String url = shadowOf((WebView) product.findViewById(view)).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
    }

    @Test
    public void showsTheRowsFieldsFromTheHtmlFilesItWrites() throws Exception {
        String[] columns = {"englishname", "cilname", "description", "formala", "date", "spacial",
                "used_iran", "used_other", "curfuly", "envierment"};
        int[] views = {R.id.name, R.id.nameF, R.id.desc, R.id.webFormul, R.id.date, R.id.khas,
                R.id.useIranT, R.id.useOtherT, R.id.ehtiyatT, R.id.zistT};
        // pairs alternates column name and value, two slots per column plus two for type1, so ten
        // columns give 22 entries.
        String[] pairs = new String[columns.length * 2 + 2];
        for (int i = 0; i < columns.length; i++) {
            pairs[2 * i] = columns[i];
            pairs[2 * i + 1] = "text-of-" + columns[i];
        }
        // Index 5 is the value of the third column, description, so the line break lands in the
        // description.
        pairs[5] += "\r\nsecond";
        pairs[pairs.length - 2] = "type1";
        pairs[pairs.length - 1] = "Fungicide";
        SearchTest.product(7, pairs);
        SearchTest.product(8, "type1", "other", "cilname", "other row");

        Robolectric.buildActivity(MainActivity.class).setup(); // home makes the digiafat folder for the pages
        Product product = Robolectric.buildActivity(Product.class,
                new Intent(RuntimeEnvironment.getApplication(), Product.class).putExtra("id", 7L)).setup().get();
        // Idling 100 ms lets posted work write and load the pages before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull("Product shows its layout, not the error report", product.findViewById(R.id.error));

        // The title comes from the type1 value, Fungicide, not from any of the ten columns.
        assertEquals("Fungicide", ((TextView) product.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < views.length; i++)
            assertTrue(columns[i], html(product, views[i]).contains("text-of-" + columns[i]));
        assertTrue("a line break becomes <br/>", html(product, R.id.desc).contains("text-of-description<br/>second"));
    }
}
