/*
 * Keeps the stored company list current. When a network is connected, it starts CompanyJson with a
 * yyyy-mm-dd date built from the "tarikh" preferences and polls CompanyJson's static flags every
 * 300 ms through endTask. Offline, once a flag is set, or when anything throws, it counts the run
 * in tedad, reloads Company.cursor from the database with no filter, notifies the adapter and
 * stops.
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

public class CompanyUpdateService extends Service {

	public static int			tedad		= 0;
	public static boolean		StopLoad	= false;
	private DatabaseOpenHelper	db;
	Handler						h			= new Handler();
	private SharedPreferences	tarikh;
	private String				sal;
	private String				mah;
	private String				roz;
	public static boolean		notConnected = true;
	private ConnectivityManager	CM;
	private NetworkInfo[]		infos;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			db = new DatabaseOpenHelper(this);
			CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reset on each start because a previous run may have left it false.
			notConnected = true;
			if (CM != null) {
				infos = CM.getAllNetworkInfo();
				if (infos != null) {
					// Only the first connected network triggers a sync, so one sync is posted per
					// start.
					for (int i = 0; i < infos.length && notConnected; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							notConnected = false;
							try {
								new Handler().post(new Runnable() {

									@Override
									public void run() {
										try {
											tarikh = getSharedPreferences("tarikh", MODE_PRIVATE);

											if (tarikh.contains("sal")) {
												sal = tarikh.getString("sal", "");
												mah = tarikh.getString("mah", "");
												roz = tarikh.getString("roz", "");
												// Pads to two digits, so a saved month of "7"
												// becomes "07".
												if (mah.length() < 2)
													mah = "0" + mah;
												if (roz.length() < 2)
													roz = "0" + roz;
											}
											else {
												// With no saved date, the date passed to CompanyJson
												// becomes "0000-00-00".
												sal = "0000";
												mah = "00";
												roz = "00";
											}


											CompanyJson companyJson = new CompanyJson(CompanyUpdateService.this, sal
													+ "-" + mah + "-" + roz);
											companyJson.execute();

											// Polls for the result on the handler created with the
											// service.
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
			// Offline path: shows the rows already stored without any request.
			if (notConnected) {
				tedad++;
				Company.cursor = db.getFromDigiCompany();
				Company.companyAdapter.notifyDataSetChanged();
				stopSelf();
			}

		} catch (Exception e) {

			endProccess();

		}
		return START_NOT_STICKY;
	}

	private Runnable	endTask	= new Runnable() {
									
									@Override
									public void run() {
										try {
											// Each flag is cleared after being read so it does not
											// end the next run early. When neither flag is set,
											// polling continues with no limit.
											if (CompanyJson.parsingComplete) {
												CompanyJson.parsingComplete = false;
												endProccess();
											} else if (CompanyJson.parsingError) {
												CompanyJson.parsingError = false;
												endProccess();
											} else
												h.postDelayed(endTask, 300);
										} catch (Exception e) {
											endProccess();
										}
									}
								};

	/**
	 * Requeries the whole company table, so it must follow the sync to show new rows.
	 */
	private void endProccess() {
		tedad++;
		Company.cursor = db.getFromDigiCompany();
		Company.companyAdapter.notifyDataSetChanged();
		stopSelf();
	}

}
