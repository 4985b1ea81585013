package com.ralbeno.digiafat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AdapterView;

import com.github.kevinsawicki.http.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays Android's part for the screens that download from the stub server (tests' helper). */
final class Device {

    /** Starts home first, as a user's app does (it makes <root>/digiafat), leaving its SDK services unplayed; returns <root>. */
    static String home() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath().replaceFirst("/Android/data/.*", "");
    }

    /** Disconnects every network, as a device with the network down. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo())
            shadowOf(cm).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** How many times the stub server was asked for a URL that contains path. */
    static int fetches(String path) {
        return (int) HttpRequest.get("https://service.example/service/records?sn=fetch").body().lines().filter(l -> l.contains(path)).count();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background fetches run, until done holds (20 s at most). */
    static void await(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the service the app asked for, as Android would, until it stops itself; false if none was asked for. */
    static boolean runStartedService() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) return false;
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        await(type.getSimpleName(), () -> shadowOf(service).isStoppedBySelf());
        return true;
    }

    /**
     * The next fetch the list asks for when it shows its loading row (the last), run to its end: the list's own
     * layout shows that row when it fits on the screen, else it is shown as scrolling to the end would.
     */
    static boolean next(AdapterView<?> list) throws ClassNotFoundException {
        idle(100);
        if (runStartedService()) return true;
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return runStartedService();
    }

    /** Lets the list load page after page until it asks for no more; returns its rows (the loading row left out). */
    static int load(AdapterView<?> list) throws ClassNotFoundException {
        for (int fetches = 1; next(list); fetches++)
            if (fetches == 50) throw new AssertionError("the list never stops asking for more");
        return list.getAdapter().getCount() - 1;
    }
}
