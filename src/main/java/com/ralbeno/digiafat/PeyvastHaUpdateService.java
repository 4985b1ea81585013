/*
 * On each start, looks for a connected network. If one is found, it posts a task that builds a
 * date string from the "tarikh" preferences, runs PeyvastHaJson and polls the shared parse flags
 * every 300 ms. When the fetch ends, fails, or no network is connected, the service increments
 * tedad, reloads PeyvastHa.cursor using the current search text, notifies PeyvastHa's adapter and
 * stops itself. It depends on those static PeyvastHa fields having been set beforehand.
 */
package com.ralbeno.digiafat;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

public class PeyvastHaUpdateService extends Service{


	/**
	 * This is the page number appended to the fetch URL. It grows by one at the end of every run,
	 * whatever the outcome.
	 */
	public static int tedad =0;
	public static boolean StopLoad =false;
	public static boolean notConnected = true;
	private ConnectivityManager CM;
	private NetworkInfo[] infos;
	private SharedPreferences tarikh;
	private String sal, mah,roz;
	private DatabaseOpenHelper db;
	Handler h =new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			db = new DatabaseOpenHelper(this);
			CM = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			notConnected = true;
			if (CM != null){
				infos = CM.getAllNetworkInfo();
				if (infos != null){
					// The loop ends at the first connected network, so each start posts at most
					// one fetch.
					for (int i = 0; i < infos.length && notConnected; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED){
							notConnected = false;
							try {
								Handler handler =new Handler();
								handler.post(new Runnable() {
									@Override
									public void run() {
										try {
											tarikh = getSharedPreferences("tarikh", MODE_PRIVATE);
											if (tarikh.contains("sal")) {
												sal = tarikh.getString("sal", "");
												mah = tarikh.getString("mah", "");
												roz = tarikh.getString("roz", "");
												// "0 + mah" is int-plus-String concatenation, so a
												// one-character month such as "3" becomes "03"; the
												// day is padded the same way.
												if (mah.length() < 2) {
													mah = 0 + mah;
												}
												if (roz.length() < 2) {
													roz = 0 + roz;
												}
											} else {
												// When no date is stored, the string passed on is
												// "0000-00-00".
												sal = "0000";
												mah = "00";
												roz = "00";
											}

											PeyvastHaJson pj = new PeyvastHaJson(PeyvastHaUpdateService.this, sal + "-" + mah + "-" + roz);
											pj.execute();
											// endTask runs on handler h and posts itself again
											// every 300 ms until PeyvastHaJson sets one of the
											// flags.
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
			// With no connected network, the same refresh as endProccess runs here, so tedad still
			// advances.
			if(notConnected){
				tedad++;
				PeyvastHa.cursor =db.getFromDigiBook(PeyvastHa.searchText.getText().toString());
				PeyvastHa.peyvastHaAdapter.notifyDataSetChanged();
				stopSelf();
			}
		}catch (Exception e) {
			endProccess();
		}
		return START_NOT_STICKY;

	}
	
	// polls until the JSON fetch has finished or failed
	private Runnable endTask = new Runnable(){
		@Override 
		public void run() {
			try {
				if(PeyvastHaJson.parsingComplete){
					// The flag is cleared before finishing so that a later poll does not read this
					// run's result.
					PeyvastHaJson.parsingComplete=false;
					endProccess();
				}else if(PeyvastHaJson.parsingError){
					PeyvastHaJson.parsingError =false;
					endProccess();
				}else{
					h.postDelayed(endTask, 300);
				} 
			} catch (Exception e) {
				endProccess();
			}
		} 
	};

	private void endProccess(){
		tedad++;
		PeyvastHa.cursor =db.getFromDigiBook(PeyvastHa.searchText.getText().toString());
		PeyvastHa.peyvastHaAdapter.notifyDataSetChanged();
		stopSelf();
	}

}
