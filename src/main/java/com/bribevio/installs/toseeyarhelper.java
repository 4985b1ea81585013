/*
 * Runs a background service that retries push registration. On creation it registers a receiver
 * for connectivity changes and screen-on events. Each event calls reg, which registers with GCM
 * when the device is online and the Google services framework package is installed. The receiver
 * is unregistered when the service is destroyed.
 */
package com.bribevio.installs;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.bribevio.GCM.GCMRegistrar;

public class toseeyarhelper extends Service {

    private BroadcastReceiver receiver;
    private IntentFilter filter = new IntentFilter();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

                receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                reg();
                }
                };

                // Registration is tried on each of these events, and no state here records whether
                // an earlier attempt succeeded.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.intent.action.SCREEN_ON");
                registerReceiver(receiver,filter);

        super.onCreate();
    }

    private void reg()
    {
        if (checkNetworkStatus()) {

            // Registration requires com.google.android.gsf. Without that package only an error is
            // logged and nothing is registered.
            boolean gsf = isPackageInstalled("com.google.android.gsf",this);
            if(gsf){
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            }else{
            Log.e("sdkvendor.example","SdkVendor(Error) Package 'com.google.android.gsf' :: این دستگاه دارای پکیج «گوگل پلی سرویسها» نمی باشد ، برنامه شما دچار اختلال نمی گردد اما امکانات کار نمی کنند! ");
                }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // After the process is killed the system does not recreate the service. TYInstalls starts
        // it again on its next online run.
        return START_NOT_STICKY;
    }

    private boolean checkNetworkStatus() {

        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        connected = nInfo != null && nInfo.isConnectedOrConnecting();

        return connected;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; without this call the receiver would stay
        // registered after the service is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);

    }

    private boolean isPackageInstalled(String packagename, Context context) {
        // getPackageInfo throws NameNotFoundException for a missing package, and that is the only
        // case reported as not installed.
        boolean found = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

}
