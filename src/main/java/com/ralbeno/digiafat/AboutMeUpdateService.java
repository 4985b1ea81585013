/*
 * Refreshes the about text. When a network is connected, it runs AboutMeJson and polls that task's
 * flags every 300 ms on Handler h. endProccess then shows the newest stored row in
 * AboutMe.aboutText, dismisses AboutMe.updateDialog and stops the service. Without a connected
 * network, endProccess runs at once and shows what the database already holds. The service relies
 * on AboutMe having set its static views before it is started.
 */
package com.ralbeno.digiafat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

public class AboutMeUpdateService extends Service {
    private DatabaseOpenHelper db;
    private ConnectivityManager CM;
    private NetworkInfo[] infos;
    private boolean notConnected = true;
    Handler h = new Handler();
    // polls until the JSON download has either completed or failed
    private Runnable endTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (AboutMeJson.parsingComplete) {
                    // Clearing the flag here stops a later start from reading this result before
                    // fetchJSON resets the flags on its own thread.
                    AboutMeJson.parsingComplete = false;
                    endProccess();
                } else if (AboutMeJson.parsingError) {
                    AboutMeJson.parsingError = false;
                    endProccess();
                } else h.postDelayed(endTask, 300);
            } catch (Exception e) {
                endProccess();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db = new DatabaseOpenHelper(AboutMeUpdateService.this);
        CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reset on every start, since the screen can start the service again.
        notConnected = true;
        if (CM != null) {
            infos = CM.getAllNetworkInfo();
            if (infos != null) {
                // The loop stops at the first CONNECTED entry, which posts the download.
                for (int i = 0; i < infos.length && notConnected; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        notConnected = false;
                        try {
                            // onStartCommand runs on the main thread, so this Handler posts to the
                            // main looper, where AsyncTask.execute must be called.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AboutMeJson aboutMeJson = new AboutMeJson(AboutMeUpdateService.this);
                                        aboutMeJson.execute();
                                        // Polling begins right after the task is launched; endTask
                                        // reschedules itself until a flag is set.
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
        }
        // With no connected network, the cached row is shown immediately and no download is
        // attempted.
        if (notConnected) endProccess();
        else h.postDelayed(endTask, 100);
        // With START_NOT_STICKY, the service is not recreated if its process is killed; AboutMe
        // starts it again on each creation.
        return Service.START_NOT_STICKY;
    }

    private void endProccess() {
        Cursor cursor = db.getFromAboutMeDigiData();
        // Only the last row of the cursor is shown; with no rows, the text view keeps its layout
        // text.
        if (cursor.moveToLast()) {
            String info = cursor.getString(3) != null ? cursor.getString(3) : "";
            // Turns the literal escape characters backslash-r backslash-n into real line breaks,
            // so stored text a\r\nb shows as two lines, a and b.
            String infoStr = info.replace("\\r\\n", "\n");
            AboutMe.aboutText.setText(infoStr);
        }
        cursor.close();
        AboutMe.updateDialog.dismiss();
        // Drops any pending poll so endTask cannot call endProccess again after the service stops.
        h.removeCallbacks(endTask);
        stopSelf();
    }
}
