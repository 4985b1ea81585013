/*
 * Exercises the push and account SDK the way an app calls it, against the service's HTTP
 * endpoints, and reads the service's records back to see what arrived. One test follows a first
 * start through the connectivity broadcast into push registration, the saved api file, and the
 * install and once-a-day view reports. Others cover a push opening its dialog and reporting its
 * click, contact messages, register and login with VIP and user type, and data requests. Shared
 * helpers register the device, make every HTTP connection fail for a while, pick started services,
 * read saved files and poll under a 15-second limit.
 */
package com.ralbeno.digiafat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.bribevio.Contact.TYContact;
import com.bribevio.GCM.GCMIntentService;
import com.bribevio.GCM.GCMRegistrar;
import com.bribevio.PushNotification.TYContactExtras;
import com.bribevio.PushNotification.TYData;
import com.bribevio.PushNotification.TYGCM;
import com.bribevio.PushNotification.TYNewVersionExtras;
import com.bribevio.PushNotification.TYPush;
import com.bribevio.PushNotification.TYTypes;
import com.bribevio.Register.TYLogin;
import com.bribevio.Register.TYRegister;
import com.bribevio.installs.TYInstalls;
import com.bribevio.installs.toseeyarhelper;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The SDK as an app developer calls it, against the vendor's /service (the stub server). */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * The app id given to every SDK object; records checks look for it among the sent parameters.
     */
    private static final String APP_ID = "YOUR_BRIBEVIO_APP_ID";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * What the listeners report, in arrival order. Tests compare it by size or as a whole list, so
     * each event must add exactly one entry.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * Up to nine digits from the clock, so usernames, push ids, texts and pages differ between
     * runs and records checks match this run only.
     */
    private final String unique = String.valueOf(System.nanoTime() % 1000000000L);

    @Test
    public void connectivityRegistersThenInstallsAreSentAndViewsOnceADay() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // a device has one
        new TYInstalls(app, APP_ID, true);
        // The TYInstalls constructor must have started toseeyarhelper; its intent is taken here
        // and used to build that service below.
        Intent helper = next(toseeyarhelper.class.getName());
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        // The package is installed before the helper is created, so the helper already sees it.
        shadowOf(app.getPackageManager()).installPackage(gsf);
        Robolectric.buildService(toseeyarhelper.class, helper).create();
        // The listener adds one entry when registration completes, checked below as a one-item
        // list.
        new TYGCM(app).HandleOnRegisterEvent(() -> heard.add("registered"));

        // A connectivity broadcast, then idling the looper, runs the receivers. The registration
        // intent they start has no component, so next("") picks it out.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(GCMIntentService.class, next("")).create().startCommand(0, 1);

        // GCMIntentService has handled the registration intent by now, so the registrar holds the
        // id that TYGCM must report too.
        String id = GCMRegistrar.getRegistrationId(app);
        assertTrue(TYGCM.isRegistered());
        assertEquals(id, TYGCM.getRegistrationId());
        assertEquals(List.of("registered"), heard);
        // The api file joins the app id, ##0## and the registration id; with id X it reads
        // APP_ID##0##X.
        assertEquals(APP_ID + "##0##" + id, read("Toseeyarapi"));

        // The view report is sent in the background, so the test waits until its record names the
        // app id before counting record lines.
        await(() -> records("view").contains("app_id=" + APP_ID));
        int views = records("view").split("\n").length;
        new TYInstalls(app, APP_ID, true);
        // Waiting for the install record, which carries the registration id, gives any second view
        // report time to arrive before the line count is compared.
        await(() -> records("install").contains("gcm_id=" + id));
        assertEquals("a second start on the same day sends no view", views, records("view").split("\n").length);
    }

    @Test
    public void aPushOpensTheDialogWhoseButtonReportsTheClickAndOpensTheLink() {
        register();
        // f2, f3 and f5 come back as the dialog's title, text and button label, f4 is the link the
        // button opens, and id is the push id that the click report must name.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "push")
                .putExtra("f1", "http://app.example/files/news-a.png").putExtra("f2", "عنوان").putExtra("f3", "متن پیام")
                .putExtra("f4", "http://app.example/page").putExtra("f5", "ببینید").putExtra("id", unique);
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        // The push service starts the app's data receiver service, which starts the Dialog
        // activity; each start is taken from the shadow queues in that order.
        Robolectric.buildService(BribevioDataReceiver.class, next(BribevioDataReceiver.class.getName())).create().startCommand(0, 1);
        Dialog dialog = Robolectric.buildActivity(Dialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("عنوان", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("متن پیام", ((TextView) dialog.findViewById(R.id.tvPushText)).getText().toString());
        Button button = (Button) dialog.findViewById(R.id.btnPush);
        assertEquals("ببینید", button.getText().toString());

        Intent contact = new Intent(push.getAction()).putExtra("type", TYTypes.TYPE_CONTACT).putExtra(TYContactExtras.TEXT, "پاسخ شما");
        Intent newVersion = new Intent(push.getAction()).putExtra("type", TYTypes.TYPE_NEWVERSION)
                .putExtra(TYNewVersionExtras.STATUS, "1").putExtra(TYNewVersionExtras.LINK, "http://app.example/files/app.apk");
        for (Intent message : List.of(contact, newVersion)) { // no push id: the push's stays for its click
            Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
            Intent received = next(BribevioDataReceiver.class.getName());
            // Every extra of each other message type must reach the data receiver unchanged.
            for (String key : message.getExtras().keySet())
                assertEquals(message.getStringExtra(key), received.getStringExtra(key));
        }

        // The button ends with System.exit(0). A security manager that throws from checkExit turns
        // the exit into an exception the test catches, and the empty checkPermission overrides
        // keep other calls from being refused.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
        });
        try {
            button.performClick();
        } catch (SecurityException exitKeptTheTestAlive) {
            heard.add(exitKeptTheTestAlive.getMessage());
        } finally {
            // The previous manager goes back in finally, so later code runs under the usual rules
            // whatever the click threw.
            System.setSecurityManager(before);
        }
        assertEquals(List.of("exit 0"), heard);
        // The link was started before the exit threw, so it is still waiting in the queue.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://app.example/page"), link.getData());
        // The click report arrives in the background and must carry both the app id and this run's
        // push id.
        await(() -> records("pclick").contains("app_id=" + APP_ID + "&push_id=" + unique));

        // The path is built the same way as in read(), with no separator.
        new File(app.getFilesDir().toString() + "Toseeyarapi").delete();
        TYPush.ExecuteClick(app); // with no saved api file the click is not reported, and nothing throws
    }

    @Test
    public void contactReachesTheListenerRefusesEmptyFieldsAndTellsWhenOffline() {
        TYContact contact = new TYContact(app, APP_ID);
        contact.setOnMessageSendListener(heard::add);
        new TYInstalls(app, APP_ID, false);
        // Before registration the send returns false at once and calls no listener, as the final
        // list of three shows.
        assertFalse("no push id saved yet", contact.sendMESSAGE("علی", "ali@mail.example", "سلام"));
        register();
        // An empty email address is refused the same way, again with no listener call.
        assertFalse(contact.sendMESSAGE("علی", "", "سلام"));
        assertTrue(contact.sendMESSAGE("علی", "ali@mail.example", "سلام " + unique));
        await(() -> heard.contains(TYContact.OK_CONTACT()));
        assertTrue(records("contact").contains("text=سلام " + unique));

        // With every connection failing, the listener receives ERROR_CONNECT as the second entry.
        failing(() -> contact.sendMESSAGE("علی", "ali@mail.example", "سلام"), () -> heard.size() == 2);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the send still returns true, and the listener receives
        // ERROR_CONNECT again as the third entry.
        assertTrue(contact.sendMESSAGE("علی", "ali@mail.example", "سلام"));
        assertEquals(List.of(TYContact.OK_CONTACT(), TYContact.ERROR_CONNECT(), TYContact.ERROR_CONNECT()), heard);
    }

    @Test
    public void registerThenLoginThenVipAndTheServersRefusals() {
        String user = "user" + unique;
        TYRegister register = new TYRegister(app, APP_ID);
        register.setOnRegisterResultListener((result, id) -> heard.add(result + "#" + id));
        new TYInstalls(app, APP_ID, false);
        // Before registration REGISTER returns false.
        assertFalse("no push id saved yet", register.REGISTER("کاربر", user, user + "@mail.example", "09" + unique, "pa ss&1", "", "", ""));
        register();
        failing(() -> register.REGISTER("کاربر", user, user + "@mail.example", "09" + unique, "pa ss&1", "", "", ""), () -> heard.size() == 1);
        // A failed connection reports ERROR_CONNECT with id 0. The entry is removed so that later
        // sizes count from an empty list.
        assertEquals(TYRegister.ERROR_CONNECT() + "#0", heard.remove(0));
        register.REGISTER("کاربر", user, user + "@mail.example", "09" + unique, "pa ss&1", "", "", "");
        await(() -> heard.size() == 1);
        String registered = (String) heard.get(0);
        assertTrue(registered, registered.startsWith(TYRegister.OK_REGISTER() + "#"));
        // The new user id is everything after the first #, for example 57 from a result joined as
        // OK#57.
        String id = registered.substring(registered.indexOf('#') + 1);

        // Same username with a different email and number: the service refuses it as
        // ERROR_USERNAME with id 0.
        register.REGISTER("کاربر", user, "other" + unique + "@mail.example", "08" + unique, "pa ss&1", "", "", "");
        await(() -> heard.size() == 2);
        assertEquals(TYRegister.ERROR_USERNAME() + "#0", heard.get(1));

        TYLogin login = new TYLogin(app, APP_ID);
        login.setOnLoginResultListener((result, userId, lastDate) -> heard.add(result + "#" + userId));
        login.setOnSetVIPListener(heard::add);
        login.setOnGetUserTypeListener(type -> heard.add(type));
        login.LOGIN(user, "pa ss"); // the password is sent whole, "&1" included
        await(() -> heard.size() == 3);
        // The truncated password is refused with ERROR_LOGIN and id 0.
        assertEquals(TYLogin.ERROR_LOGIN() + "#0", heard.get(2));
        login.LOGIN(user, "pa ss&1");
        await(() -> heard.size() == 4);
        // The full password logs in with the same id that REGISTER returned.
        assertEquals(TYLogin.OK_LOGIN() + "#" + id, heard.get(3));
        assertTrue(login.setVIP(id));
        await(() -> heard.size() == 5);
        assertEquals(TYLogin.OK_VIP(), heard.get(4));
        assertTrue(login.getUserType(id));
        await(() -> heard.size() == 6);
        // After setVIP the user type read back is 1.
        assertEquals(1, heard.get(5));
    }

    @Test
    public void getDatasReachesTheServerWithTheUserAndPage() {
        register();
        // User 42 is fixed; the page is the first six characters of unique, so the record belongs
        // to this run alone.
        new TYData(app, APP_ID).getDatas(42, Integer.parseInt(unique.substring(0, 6)));
        await(() -> records("data").contains("&user_id=42&pid=" + Integer.parseInt(unique.substring(0, 6))));
    }

    /** The app's first start (TYInstalls) and the push service's registration, as toseeyarhelper makes it. */
    private void register() {
        // TYInstalls runs first, because the sends refuse to go out without it. The registrar then
        // queues an intent with no component, which next("") takes and GCMIntentService handles,
        // saving the registration id.
        new TYInstalls(app, APP_ID, false);
        GCMRegistrar.register(app, "YOUR_GCM_SENDER_ID");
        Robolectric.buildService(GCMIntentService.class, next("")).create().startCommand(0, 1);
    }

    /** Runs the call, until done holds, while every HTTP connection fails, as a network that drops the request. */
    private static void failing(Runnable call, BooleanSupplier done) {
        // Both factory methods throw, so every HttpRequest opened in the meantime fails as if the
        // network had dropped it.
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override public HttpURLConnection create(URL url) throws IOException { throw new IOException("network down"); }
            @Override public HttpURLConnection create(URL url, Proxy proxy) throws IOException { throw new IOException("network down"); }
        });
        try {
            call.run();
            await(done);
        } finally {
            // The default factory goes back even when await times out, so later requests reach the
            // service again.
            HttpRequest.setConnectionFactory(HttpRequest.ConnectionFactory.DEFAULT);
        }
    }

    /** The next started service: of that class, or (with "") the one started by action. */
    private Intent next(String className) {
        // Pops started services in order and discards those that do not match, so a skipped start
        // is gone for later calls.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            // An empty class name matches only an intent with no component, which is how an
            // action-only start is recorded.
            if (className.isEmpty() ? intent.getComponent() == null : className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no such service started: " + className);
    }

    private String read(String name) throws Exception {
        // The name is joined to the files dir path with no separator, so the file sits beside that
        // dir rather than inside it.
        return new String(Files.readAllBytes(new File(app.getFilesDir().toString() + name).toPath()), "UTF-8");
    }

    private static String records(String sn) {
        // Returns the body of everything the service recorded under that kind, such as view,
        // install, pclick, contact or data.
        return HttpRequest.get("https://service.example/service/records?sn=" + sn).body();
    }

    private static void await(BooleanSupplier done) {
        // Polls every 50 ms for at most 15 s, idling the main looper each round so that results
        // posted to it by background work reach the listeners.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
