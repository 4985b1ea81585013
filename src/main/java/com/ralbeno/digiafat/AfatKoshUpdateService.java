/*
 * Refreshes the product list shown by AfatKosh, either by downloading new records or, with no
 * network, by requerying local storage. On start it checks every network for one in the connected
 * state. If it finds one, it posts work to the main thread that builds a date from saved
 * preferences, runs AfatKoshJson and polls that task's static flags every 300 ms. Both the offline
 * path and the end of polling replace AfatKosh's static cursor with a database query using the
 * current search text and filter. They then notify the adapter and stop the service.
 */
package com.ralbeno.digiafat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

public class AfatKoshUpdateService extends Service
{
    private SharedPreferences tarikh;
    private String sal;
    private String roz;
    private String mah;
    public static int tedad=0;
    /**
     * Read by AfatKoshAdapter to decide between starting this service again and showing a
     * no-connection message.
     */
    public static boolean notConnected=false;
    /**
     * Cleared before each download and set by AfatKoshJson once parsing finishes. Being set ends
     * the adapter's loading from the trailing row.
     */
    public static boolean StopLoad=false;
    private ConnectivityManager CM;
    private NetworkInfo[] infos;
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try
        {
            db = new DatabaseOpenHelper(this);
            CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The device is treated as offline until a connected network is found. The loop
            // condition stops at the first such network, so only one download is posted.
            notConnected=true;
            if (CM != null) {
                infos = CM.getAllNetworkInfo();
                if (infos != null) {
                    for (int i = 0; i < infos.length && notConnected; i++) {
                        if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                            notConnected=false;
                            try
                            {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try
                                        {
                                            tarikh = getSharedPreferences("tarikh", MODE_PRIVATE);
                                            if (tarikh.contains("sal")) {
                                                sal = tarikh.getString("sal", "");
                                                mah = tarikh.getString("mah", "");
                                                roz = tarikh.getString("roz", "");
                                                // Pads a one-character month or day. Example: a
                                                // stored month of "7" becomes "07", while "12" is
                                                // unchanged. A missing month or day reads as an
                                                // empty string and becomes "0".
                                                if (mah.length() < 2) {
                                                    mah = "0" + mah;
                                                }
                                                if (roz.length() < 2) {
                                                    roz = "0" + roz;
                                                }
                                            } else {
                                                sal = "0000";
                                                mah = "00";
                                                roz = "00";
                                            }
                                            StopLoad = false;
                                            AfatKoshJson json = new AfatKoshJson(AfatKoshUpdateService.this, sal + "-" + mah + "-" + roz);
                                            json.execute();
                                            // Polling starts right after the task is queued and
                                            // continues until AfatKoshJson sets either flag.
                                            handler.post(endTask);
                                        }
                                        catch (Exception e)
                                        {
                                            endProccess();
                                        }
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                endProccess();
                            }
                        }
                    }
                }
            }
            // The offline path does the same requery, notify and stop as endProccess.
            if(notConnected) {
                AfatKoshAdapter.one = false;
                AfatKosh.cursor = db.getFromDigiProduct(AfatKosh.searchText.getText().toString(),AfatKosh.filter);
                AfatKosh.afatKoshAdapter.notifyDataSetChanged();
                ++tedad;
                stopSelf();
            }
        }
        catch (Exception e)
        {
            endProccess();
        }
        // With START_NOT_STICKY, the system does not recreate the service if it is killed. The
        // adapter starts it again the next time the trailing row is drawn.
        return Service.START_NOT_STICKY;
    }
    private DatabaseOpenHelper db;
    /**
     * Created along with the service, so posted work runs on the main thread's looper.
     */
    Handler handler = new Handler();
    private Runnable endTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each flag is cleared as it is consumed. Example: a download taking about one
                // second is checked roughly four times, 300 ms apart, before completion is seen.
                if (AfatKoshJson.parsingComplete) {
                    AfatKoshJson.parsingComplete = false;
                    endProccess();
                } else if (AfatKoshJson.parsingError) {
                    AfatKoshJson.parsingError = false;
                    endProccess();
                } else{
                    handler.postDelayed(endTask, 300);
                }
            }
            catch (Exception e)
            {
                endProccess();
            }
        }
    };
    private void endProccess()
    {
        // Setting one to false makes the adapter count the cursor's rows. db is the helper
        // assigned in onStartCommand, so this relies on that assignment having run.
        AfatKoshAdapter.one = false;
        AfatKosh.cursor = db.getFromDigiProduct(AfatKosh.searchText.getText().toString(),AfatKosh.filter);
        AfatKosh.afatKoshAdapter.notifyDataSetChanged();
        ++tedad;
        stopSelf();
    }
}
