package com.ralbeno.digiafat;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RahnamaTest {

    @Test
    public void showsRahnamaDataFromTheHtmlFileItWrites() throws Exception {
        Rahnama rahnama = Robolectric.buildActivity(Rahnama.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull("Rahnama shows its layout, not the error report", rahnama.findViewById(R.id.error));
        // The path comes from whatever the WebView last loaded, so the test follows the file
        // Rahnama chose rather than a fixed name.
        String url = shadowOf((WebView) rahnama.findViewById(R.id.webView)).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(html, html.contains(rahnama.getString(R.string.rahnamaData)));
    }
}
