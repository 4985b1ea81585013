/*
 * Started service that fetches more help topics when a network is connected, then refreshes the
 * Helps grid and stops itself. onStartCommand sets notConnected and looks for the first connected
 * network. If one is found, it posts work that starts HelpsJson and then polls its static flags
 * every 300 ms through endTask. When polling ends, endProccess bumps tedad, requeries
 * Helps.cursor, notifies Helps.helpsAdapter and stops the service; when offline, the same steps
 * run directly. HelpsAdapter reads notConnected and StopLoad to decide whether its footer starts
 * the service again.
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

public class HelpsUpdateService extends Service {

	/**
	 * Incremented each time a run finishes; HelpsAdapter also sets it to the footer position
	 * divided by 10.
	 */
	public static int tedad = 0;
	public static boolean StopLoad = false;
	/**
	 * Reset to true at each start and cleared once a connected network is found, so it reflects
	 * the most recent check.
	 */
	public static boolean notConnected = true;
	private String sal;
	private String mah;
	private String roz;
	private ConnectivityManager CM;
	private NetworkInfo[] infos;
	private DatabaseOpenHelper db;
	private SharedPreferences tarikh;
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
			notConnected = true;
			if (CM != null) {
				infos = CM.getAllNetworkInfo();
				if (infos != null) {
					// The loop also tests notConnected, so it stops at the first connected network
					// and at most one download starts per command.
					for (int i = 0; i < infos.length && notConnected; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							notConnected = false;
							try {
								// A Handler created here posts to the calling thread's looper, the
								// main thread for onStartCommand, so this work runs after
								// onStartCommand returns.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										try {
											tarikh = getSharedPreferences(
													"tarikh",
													Context.MODE_PRIVATE);
											if (tarikh.contains("sal")) {
												sal = tarikh.getString("sal", "");
												mah = tarikh.getString("mah", "");
												roz = tarikh.getString("roz", "");
												// Pads month and day to two digits, so "7" becomes
												// "07"; without a saved date, "0000-00-00" is used.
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
											HelpsJson helpsJson = new HelpsJson(
													HelpsUpdateService.this, sal
													+ "-" + mah + "-" + roz);
											helpsJson.execute();
											// Polling starts right after execute; endTask keeps
											// rescheduling itself until one of the HelpsJson flags
											// is set.
											h.post(endTask);
										} catch (Exception ex) {
                                            endProccess();
                                        }
									}
								});
							} catch (Exception ex) {
								endProccess();
							}
						}
					}
				}
			}
			// When offline, the grid is still requeried and the service stops without any
			// download.
			if (notConnected) {
				tedad++;
				Helps.cursor = db.getFromDigiHelps();
                Helps.helpsAdapter.notifyDataSetChanged();
				this.stopSelf();
			}
		} catch (Exception ex) {
            endProccess();
        }
		// START_NOT_STICKY means the system does not recreate the service if its process is
		// killed.
		return START_NOT_STICKY;
	}

	private Runnable endTask = new Runnable() {
		@Override
		public void run() {
			try {
				// Clearing the flag it acted on keeps a later run from reacting to this result.
				if (HelpsJson.parsingComplete) {
					HelpsJson.parsingComplete = false;
					endProccess();
				} else if (HelpsJson.parsingError) {
					HelpsJson.parsingError = false;
					endProccess();
				} else {
					h.postDelayed(endTask, 300);
				}
			} catch (Exception ex) {
                endProccess();
            }
		}
	};

	private void endProccess() {
		// Requeries so the adapter sees newly inserted rows, then stops the service; this needs
		// Helps.helpsAdapter to be set, so the Helps activity must have been created first.
		tedad++;
		Helps.cursor = db.getFromDigiHelps();
        Helps.helpsAdapter.notifyDataSetChanged();
		this.stopSelf();
	}
}
