/*
 * A started service that performs one fetch attempt per start. onStartCommand looks for any
 * connected network. If it finds one, it posts a runnable that builds a date string from saved
 * preferences, runs DarmaniJson and starts endTask, which polls the parser flags every 300 ms.
 * Both the offline path and the end of a fetch increment tedad, query Darmani.cursor again with
 * the current search text, notify the adapter and stop the service. These steps use Darmani's
 * static fields, so Darmani must already be set up.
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

public class DarmaniUpdateService extends Service {
    private SharedPreferences tarikh;
    private String sal, mah, roz;
    private DatabaseOpenHelper db;
    /**
     * Shared with DarmaniAdapter: StopLoad ends paging after a short batch, and notConnected
     * records that the last start found no connected network.
     */
    public static boolean StopLoad = false, notConnected=false;
    private ConnectivityManager CM;
    private NetworkInfo[] infos;
    /**
     * Counts finished fetch attempts, including offline ones, and serves as the page offset in the
     * request. Darmani.onStop resets it to 0.
     */
    public static int tedad = 0;
    Handler h = new Handler();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            db = new DatabaseOpenHelper(this);
                CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The service assumes it is offline until it finds a CONNECTED network. The loop
                // condition stops at the first such network, so only one fetch is posted.
                notConnected = true;
                if (CM != null) {
                    infos = CM.getAllNetworkInfo();
                    if (infos != null)
                        for (int i = 0; i < infos.length && notConnected; i++) {
                            if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                                notConnected = false;
                                try {
                                    // The Handler is created on the thread running onStartCommand,
                                    // which is the main thread for a Service. The posted work
                                    // therefore runs after this method returns.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                tarikh = getSharedPreferences("tarikh", MODE_PRIVATE);
                                                if (tarikh.contains("sal")) {
                                                    sal = tarikh.getString("sal", "");
                                                    mah = tarikh.getString("mah", "");
                                                    roz = tarikh.getString("roz", "");
                                                    // Month and day are padded to two digits, so "3"
                                                    // becomes "03"; the year is not padded. Without
                                                    // saved preferences the date is "0000-00-00".
                                                    if (mah.length() < 2)
                                                        mah = "0" + mah;
                                                    if (roz.length() < 2)
                                                        roz = "0" + roz;
                                                } else {
                                                    sal = "0000";
                                                    mah = "00";
                                                    roz = "00";
                                                }
                                                DarmaniJson darmaniJson = new DarmaniJson(DarmaniUpdateService.this,sal + "-" + mah + "-" + roz);
                                                darmaniJson.execute();
                                                h.post(endTask);
                                            } catch (Exception e) {
                                                endProccess();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    endProccess();
                                }
                            }
                        }
                }
                // The offline path does the same work as endProccess: tedad still advances and the
                // list is refreshed from local data only.
                if (notConnected) {
                    tedad++;
                    Darmani.cursor = db.getFromDigiDarmani(Darmani.searchText.getText().toString());
                    Darmani.darmaniAdapter.notifyDataSetChanged();
                    stopSelf();
                }
        } catch (Exception e) {
            endProccess();

        }
        // START_NOT_STICKY means the system does not restart the service if it is killed.
        return Service.START_NOT_STICKY;
    }


    private void endProccess() {
        tedad++;
        Darmani.cursor = db.getFromDigiDarmani(Darmani.searchText.getText().toString());
        Darmani.darmaniAdapter.notifyDataSetChanged();
        stopSelf();
    }

    private Runnable endTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each flag is cleared before endProccess so the next fetch's poller does not see
                // a stale result. While neither flag is set, the runnable posts itself again every
                // 300 ms.
                if (DarmaniJson.parsingComplete) {
                    DarmaniJson.parsingComplete=false;
                    endProccess();
                } else if (DarmaniJson.parsingError) {
                    DarmaniJson.parsingError=false;
                    endProccess();
                } else {
                    h.postDelayed(endTask, 300);
                }
            } catch (Exception e) {
                endProccess();
            }
        }

    };
}
