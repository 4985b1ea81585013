/*
 * Fetches the next news page when started by AkhbarAdapter's footer, then refreshes the list. It
 * looks for a connected network; if it finds one, it posts a task that builds a date from saved
 * preferences, starts AkhbarJson and polls AkhbarJson's flags every 300 ms. When either flag
 * appears, or when no network is connected, it advances tedad, requeries Akhbar.cursor with the
 * current search text, redraws Akhbar.akhbarAdapter and stops itself. The static tedad, StopLoad
 * and notConnected are shared with the adapter and AkhbarJson.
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

public class AkhbarUpdateService extends Service
{
    private ConnectivityManager CM;
    private NetworkInfo[] infos;
    private DatabaseOpenHelper db;
    /**
     * Page index: AkhbarAdapter sets it from the footer position, AkhbarJson puts it in the URL,
     * and it is incremented when each run ends.
     */
    public static int tedad=0;
    private SharedPreferences tarikh;
    private String sal,mah,roz;
    public static boolean StopLoad=false;
    public static boolean notConnected=true;

    Handler handler=new Handler();

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId)
    {
        try
        {
            db = new DatabaseOpenHelper(this);
            CM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            notConnected=true;
            if (CM != null)
            {
                infos = CM.getAllNetworkInfo();
                if (infos != null)
                {
                    // The loop exits at the first CONNECTED network, so at most one fetch is
                    // posted per start.
                    for (int i = 0; i < infos.length && notConnected; i++)
                    {
                        if (infos[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            notConnected = false;
                            try
                            {
                                // Posted to the main thread's queue, so the fetch begins after
                                // onStartCommand returns.
                                new Handler().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            tarikh = getSharedPreferences("tarikh", Context.MODE_PRIVATE);
                                            if (tarikh.contains("sal"))
                                            {
                                                sal = tarikh.getString("sal", "");
                                                mah = tarikh.getString("mah", "");
                                                roz = tarikh.getString("roz", "");
                                                // Pads to two digits: mah "7" becomes "07" and roz
                                                // "3" becomes "03".
                                                if (mah.length() < 2) mah = "0" + mah;
                                                if (roz.length() < 2) roz = "0" + roz;
                                            } else
                                            {
                                                // Without a saved date the request uses
                                                // "0000-00-00".
                                                sal = "0000";
                                                mah = "00";
                                                roz = "00";
                                            }
                                            AkhbarJson DataActivity = new AkhbarJson(AkhbarUpdateService.this, sal + "-" + mah + "-" + roz);
                                            DataActivity.execute();
                                            // Polling starts once the fetch is launched; endTask
                                            // reposts itself every 300 ms until a flag is set.
                                            handler.post(endTask);
                                        } catch (Exception e)
                                        {
                                            endProccess();
                                        }
                                    }
                                });
                            } catch (Exception e)
                            {
                                endProccess();
                            }
                        }
                    }
                }
            }
            // Offline: no fetch is made, but the page index still advances and the list is
            // requeried from the local table.
            if (notConnected)
            {
                tedad++;
                Akhbar.cursor = db.getFromDigiAkhbar(Akhbar.searchText.getText().toString());
                Akhbar.akhbarAdapter.notifyDataSetChanged();
                stopSelf();
            }
        }catch (Exception e)
        {
            endProccess();
        }
        return START_NOT_STICKY;
    }

    /**
     * Each flag it consumes is cleared, so the next run starts clean; polling goes on until one of
     * them is set.
     */
    private Runnable endTask=new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (AkhbarJson.parsingComplete)
                {
                    AkhbarJson.parsingComplete=false;
                    endProccess();
                } else if (AkhbarJson.parsingError)
                {
                    AkhbarJson.parsingError=false;
                    endProccess();
                }
                else
                {
                    handler.postDelayed(endTask,300);
                }
            }catch (Exception e)
            {
                endProccess();
            }
        }
    };

    /**
     * Shared finishing step for success, error and exceptions. notifyDataSetChanged makes
     * AkhbarAdapter re-read the new cursor, which can add rows and move the footer down.
     */
    private void endProccess()
    {
        tedad++;
        Akhbar.cursor = db.getFromDigiAkhbar(Akhbar.searchText.getText().toString());
        Akhbar.akhbarAdapter.notifyDataSetChanged();
        stopSelf();
    }
}
