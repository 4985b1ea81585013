/*
 * Opens Pdf through a subclass that records what its load and page listeners receive. It then
 * checks that the viewer layout is shown and that the help PDF reports three pages, with page
 * value 1 and a count of 3.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    /** Pdf as Android runs it, noting what its two listeners hear. */
    public static class Watched extends Pdf {
        /**
         * All three start at -1, so an assertion can tell a listener that never ran from one that
         * reported zero.
         */
        int loaded = -1, page = -1, count = -1;
        /**
         * Each override calls super first, so Pdf's own handling still runs before the value is
         * noted.
         */
        @Override public void loadComplete(int nbPages) { super.loadComplete(nbPages); loaded = nbPages; }
        @Override public void onPageChanged(int page, int pageCount) {
            super.onPageChanged(page, pageCount);
            this.page = page;
            count = pageCount;
        }
    }

    @Test
    public void opensHelpsPdfAndItsListenersHearThePageCount() {
        Watched pdf = Robolectric.buildActivity(Watched.class).setup().get();
        assertNotNull("Pdf shows the viewer, not the error report", pdf.findViewById(R.id.pdfViewer));
        assertEquals("helps.pdf has three pages", 3, pdf.loaded);
        assertEquals(1, pdf.page);
        assertEquals(3, pdf.count);
    }
}
