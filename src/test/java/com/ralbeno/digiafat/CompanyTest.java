/*
 * Walks the companies screen as a user would. It loads the pages the stub server serves and checks
 * one row's text, its saved logo, and the dialogs its web and phone buttons open. It opens two
 * companies' product lists and comes back, then opens the screen again online and once more
 * offline. The products helper plays the activity lifecycle in Android's order, pausing Company
 * before CompanyProduct starts and restarting it afterwards, so a list lost across that round trip
 * would fail the test.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String dialog() {
        // Returns the message of the latest AlertDialog, since the web and phone buttons each show
        // one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pagesAddressLogoWebPhoneProductsAndListsAgainOnANewVisitOnlineOrOffline() throws Exception {
        // home creates <root>/digiafat, under which the company logos are saved.
        String root = Device.home();
        ActivityController<Company> visit = Robolectric.buildActivity(Company.class).setup();
        assertNull("Company shows its layout, not the error report", visit.get().findViewById(R.id.error));
        ListView list = list(visit);
        // Twelve rows arrive over two fetches: a full page of ten, then two more.
        assertEquals("a full page, then the second page's two", 12, Device.load(list));

        View row = list.getAdapter().getView(0, null, list); // by name: 3, آفت پاک
        assertEquals("آفت پاک", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("شیراز، بلوار زند", ((TextView) row.findViewById(R.id.address)).getText().toString());
        File logo = new File(root + "/digiafat/company/3.jpg");
        // The logo file is named after the company id 3, which is the first row in name order.
        Device.await("the saved logo", () -> logo.length() > 0);

        row.findViewById(R.id.web).performClick();
        assertEquals("www.aftpak.example", dialog());
        row.findViewById(R.id.tel).performClick();
        // The phone dialog joins the address label and address, a blank line, then the phone label
        // and number.
        assertEquals(app.getString(R.string.address) + "شیراز، بلوار زند\n\n" + app.getString(R.string.tel) + "071-36003003", dialog());

        assertEquals("products 2 (1-3), 4 and 14 of company 3", "[Abamectin, Mancozeb, Garlic extract]", products(visit, row));
        assertEquals("a second company's products load too (6: products 9 and 10)", "[Zinc phosphide, Metaldehyde]",
                products(visit, list.getAdapter().getView(2, null, list))); // by name: 6, ایران سم

        // Destroying the first controller and building a new one plays leaving for home and coming
        // back to a fresh Company instance.
        visit.pause().stop().destroy(); // back to home, then Companies again
        visit = Robolectric.buildActivity(Company.class).setup();
        assertEquals("a second visit lists the companies again", 12, Device.load(list(visit)));

        visit.pause().stop().destroy();
        // Turns every network off before the third visit.
        Device.offline();
        visit = Robolectric.buildActivity(Company.class).setup();
        // Offline, the list still shows all 12 rows that the earlier visits saved. load ends
        // because no further fetch is started, and a toast shows the internet string.
        assertEquals("offline, a visit lists the saved rows and stops asking", 12, Device.load(list(visit)));
        assertEquals(app.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
    }

    private static ListView list(ActivityController<?> screen) {
        return (ListView) screen.get().findViewById(R.id.list);
    }

    /** Opens the company's products (its product button), lets them load and comes back, as Android plays it. */
    private String products(ActivityController<Company> visit, View companyRow) throws Exception {
        companyRow.findViewById(R.id.product).performClick();
        visit.pause();
        // The products screen is built from the intent the product button started, so
        // CompanyProduct sees the company id that intent carries.
        ActivityController<CompanyProduct> products = Robolectric.buildActivity(CompanyProduct.class, shadowOf(app).getNextStartedActivity()).setup();
        // Company stops only after the new screen is set up, matching Android's order: pause the
        // old screen, start the new one, then stop the old one.
        visit.stop();
        ListView list = list(products);
        List<String> names = new ArrayList<>();
        int rows = Device.load(list);
        for (int i = 0; i < rows; i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nameF)).getText().toString());
        products.pause();
        // Company restarts and resumes before the products screen stops and is destroyed, again in
        // Android's order.
        visit.restart().resume();
        products.stop().destroy();
        // After returning, the company list must still yield its 12 rows.
        assertEquals("back from the products, the list keeps its rows", 12, Device.load(list(visit)));
        return names.toString();
    }
}
