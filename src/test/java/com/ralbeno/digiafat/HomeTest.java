/*
 * Checks MainActivity, the home screen. Each drawer row, each tile and the two header buttons must
 * start the right screen, and home must still open when its font copy cannot be written. The menu
 * icon must flip the pager between its two pages, and back must be pressed twice within about two
 * seconds to finish. The helpers advance the main looper on a virtual clock and pop the next
 * started activity from the shadow application, so each click is checked against exactly one
 * queued start.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper by ms of virtual time, running any posted work that falls
     * due in that span, such as the delayed reset of the back-press window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the oldest activity start recorded by the shadow application. Each call consumes one
     * start, so clicks and checks must stay in the same order. If nothing was started, it throws a
     * NullPointerException.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds home through create, start and resume, then idles 100 ms so that its posted startup
     * work runs before the layout is checked.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertNull("home shows its layout, not the error report", main.findViewById(R.id.error));
        return main;
    }

    @Test
    public void drawerRowsTilesHandAndSearchButtonOpenTheirScreens() {
        MainActivity main = home();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        Class<?>[] rows = {AfatKosh.class, ClenikPage.class, Company.class, Darmani.class, Motakhases.class,
                Akhbar.class, Helps.class, Poshtibani.class, PeyvastHa.class, Help2.class, Reports.class};
        for (int i = 0; i < rows.length; i++) {
            // Drawer starts are read only after a 50 ms idle, so a start posted after the click
            // has happened before next() looks for it.
            drawer.performItemClick(null, i, i);
            idle(50);
            assertEquals("drawer row " + i, rows[i].getName(), next());
        }
        // The tiles open screens in a different order from the drawer: tile 5 (index 4) opens
        // Poshtibani, while drawer row 4 opens Motakhases.
        int[] tiles = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5,
                R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10};
        Class<?>[] screens = {AfatKosh.class, ClenikPage.class, Company.class, Darmani.class, Poshtibani.class,
                Motakhases.class, Akhbar.class, Helps.class, Help2.class, PeyvastHa.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals("tile " + (i + 1), screens[i].getName(), next());
        }
        main.findViewById(R.id.hand).performClick();
        assertEquals(Search.class.getName(), next());
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(Search2.class.getName(), next());
    }

    @Test
    public void homeOpensWhenItsFontCopyCannotBeWritten() {
        // Removing everything from /Android/data/ onward leaves the external storage root, where
        // home keeps its digiafat folder.
        String root = app.getExternalFilesDir(null).getPath().replaceFirst("/Android/data/.*", "");
        // With a directory sitting at the font's path, writing the copy fails; home() then passing
        // shows that the failure does not replace the layout with the error report.
        assertTrue(new File(root, "digiafat/IRANSansBold.TTF").mkdirs()); // a folder stands where the copy goes
        home();
    }

    @Test
    public void menuIconTogglesToTheNamedListAndBackNeedsTwoPresses() {
        MainActivity main = home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainPager);
        main.findViewById(R.id.menu).performClick();
        // One click moves the pager to page 1, the named list. Row 10 of that list must carry the
        // report string and the ic_report icon.
        assertEquals(1, pager.getCurrentItem());
        ListView menu = (ListView) pager.findViewById(R.id.list);
        assertEquals("page 1 names its rows", main.getString(R.string.report),
                ((TextView) menu.getAdapter().getView(10, null, menu).findViewById(R.id.title)).getText().toString());
        assertEquals("and shows their icons", R.mipmap.ic_report,
                shadowOf(((ImageView) menu.getAdapter().getView(10, null, menu).findViewById(R.id.icons)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.menu).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first press only shows the toast. The press 2.1 s later falls after the window has
        // closed, so it opens a new one instead of finishing. The press 0.5 s after that falls
        // inside the new window and finishes.
        main.onBackPressed();
        assertEquals("برای خروج دکمه بازگشت را دوباره بزنید", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idle(2100);
        main.onBackPressed();
        assertFalse("the window closed after two seconds", main.isFinishing());
        idle(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
