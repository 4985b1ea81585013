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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pagesLogoWebPhoneAndTheCompanysProducts() throws Exception {
        String root = Jobs.home();
        Company company = Robolectric.buildActivity(Company.class).setup().get();
        assertNull("Company shows its layout, not the error report", company.findViewById(R.id.error));
        ListView list = (ListView) company.findViewById(R.id.list);
        assertEquals("a full page, then the second page's two", 12, Jobs.load(list));

        View row = list.getAdapter().getView(0, null, list); // by name: 3, آفت پاک
        assertEquals("آفت پاک", ((TextView) row.findViewById(R.id.name)).getText().toString());
        File logo = new File(root + "/digiafat/company/3.jpg");
        Jobs.await("the saved logo", () -> logo.length() > 0);

        row.findViewById(R.id.web).performClick();
        assertEquals("www.aftpak.example", dialog());
        row.findViewById(R.id.tel).performClick();
        assertEquals(app.getString(R.string.address) + "شیراز، بلوار زند\n\n" + app.getString(R.string.tel) + "071-36003003", dialog());

        assertEquals("products 2 (1-3), 4 and 14 of company 3", "[Abamectin, Mancozeb, Garlic extract]", products(row));
        assertEquals("a second company's products load too (6: products 9 and 10)", "[Zinc phosphide, Metaldehyde]",
                products(list.getAdapter().getView(2, null, list))); // by name: 6, ایران سم
    }

    /** Opens the company's products (its product button) and lets them load. */
    private String products(View companyRow) throws Exception {
        companyRow.findViewById(R.id.product).performClick();
        CompanyProduct products = Robolectric.buildActivity(CompanyProduct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView) products.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        int rows = Jobs.load(list);
        for (int i = 0; i < rows; i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nameF)).getText().toString());
        return names.toString();
    }
}
