/*
 * Runs one fetch round for the clinic list, started from the adapter's footer. If a network
 * reports CONNECTED, it builds a dash-joined date string from the tarikh preferences and starts a
 * ClenikHaJson task with it. It then polls that task's static flags every 300 ms through endTask.
 * When either flag is set, endProccess requeries ClenikPage.cursor with the search text, refreshes
 * the shared adapter and stops the service. With no connection it refreshes at once and sets
 * ClenikPage.city to 35, which turns off the adapter's city < 34 clause.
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

//-------------------------------------------------------------load data from server and store in clenikHa table
    public class ClenikHaUpdateService extends Service {
        /**
         * Raised in endProccess and in the offline branch, once per ending path taken.
         */
        public static int tedad=0;//تعداد بار اجرای دریافت اطلاعات
        public static boolean StopLoad=false;
        private ConnectivityManager CM;//مدیر ارتباط
        private NetworkInfo[] infos;//اطلاعات ارتباط در زمان ورود به صفحه
        private SharedPreferences tarikh;
        private String sal;
        private String mah;
        private String roz;
        /**
         * Read by the adapter to choose between loading and the no-internet toast. It is reset to
         * true at every start and cleared when a connected network is found.
         */
        public static boolean notConnected=true;//اگر متصل نباشد ترو خواهد شد
        private DatabaseOpenHelper db;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            this.db=new DatabaseOpenHelper(this);
            //بررسی اتصال اینترنت
            this.CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            notConnected=true;
            if(CM!=null){
                infos=CM.getAllNetworkInfo();
                // The loop condition includes notConnected, so scanning stops at the first
                // CONNECTED network and only one fetch is posted.
                if(infos!=null)
                    for(int i=0;i<infos.length&&notConnected;i++){
                        //بررسی میکند اگر متصل بود دریافت را شروع کند
                        if(infos[i].getState()== NetworkInfo.State.CONNECTED) {
                            notConnected=false;
                            //شروع یک کلاس که داده ها را ارسال و دریافت میکند
                            try {
                                // The Handler is bound to the thread calling onStartCommand, the
                                // main thread for a service. The setup therefore runs after this
                                // method returns, by which time notConnected is already false.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //بررسی از این که آیا کاربر قبلا وارد فهرست شده است و تاریخ ثبت کردن آن را قبلا ثبت کرده است
                                                ClenikHaUpdateService.this.tarikh= ClenikHaUpdateService.this.getSharedPreferences("tarikh", MODE_PRIVATE);
                                                if (ClenikHaUpdateService.this.tarikh.contains("sal")) {
                                                    ClenikHaUpdateService.this.sal = ClenikHaUpdateService.this.tarikh.getString("sal", "");
                                                    ClenikHaUpdateService.this.mah = ClenikHaUpdateService.this.tarikh.getString("mah", "");
                                                    ClenikHaUpdateService.this.roz = ClenikHaUpdateService.this.tarikh.getString("roz", "");
                                                    // Single-digit month and day are left-padded, for
                                                    // example "3" becomes "03".
                                                    if (ClenikHaUpdateService.this.mah.length() < 2)
                                                        ClenikHaUpdateService.this.mah = "0" + ClenikHaUpdateService.this.mah;
                                                    if (ClenikHaUpdateService.this.roz.length() < 2)
                                                        ClenikHaUpdateService.this.roz = "0" + ClenikHaUpdateService.this.roz;
                                                } else {
                                                    // With no saved date, the string passed on becomes
                                                    // "0000-00-00".
                                                    ClenikHaUpdateService.this.sal = "0000";
                                                    ClenikHaUpdateService.this.mah = "00";
                                                    ClenikHaUpdateService.this.roz = "00";
                                                }
                                            ClenikHaJson clenikHaJson = new ClenikHaJson(ClenikHaUpdateService.this, ClenikHaUpdateService.this.sal + "-" + ClenikHaUpdateService.this.mah + "-" + ClenikHaUpdateService.this.roz);
                                            clenikHaJson.execute();
                                            h.post(endTask);
                                        }catch (Exception e){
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
            if(notConnected){
                ClenikHaUpdateService.tedad++;
                ClenikPage.cursor=db.getFromDigiClenik(ClenikPage.searchText.getText().toString());
                ClenikPage.clenikHaAdapter.notifyDataSetChanged();
               ClenikPage.city=35;//برای توقف لود کردن
                this.stopSelf();
            }

        } catch (Exception e) {
            endProccess();
        }
        //اگر سرویس کشته شد سرویس دوباره راه اندازی نمیشود
        return START_NOT_STICKY;
    }
    /**
     * Shared ending step. The requery uses the current search box text, and the notify makes
     * getView run again so its footer may trigger the next round. Needs ClenikPage.searchText and
     * clenikHaAdapter to be set by the page.
     */
    private void endProccess(){
        ClenikHaUpdateService.tedad++;
        ClenikPage.cursor=db.getFromDigiClenik(ClenikPage.searchText.getText().toString());
        ClenikPage.clenikHaAdapter.notifyDataSetChanged();
        this.stopSelf();
    }
    /**
     * Created when the service is constructed, so endTask runs on the main thread.
     */
    Handler h=new Handler();
    private Runnable endTask = new Runnable(){     // بررسی پایان دریافت اطلاعات هر ۳۰۰ میلی ثانیه
        @Override
        public void run() {
            try{
                if(ClenikHaJson.parsingComplete){
                    // Each flag is cleared before ending, so a later round's first poll does not
                    // act on this round's result.
                    ClenikHaJson.parsingComplete=false;
                    endProccess();
                }
                else if(ClenikHaJson.parsingError){
                    ClenikHaJson.parsingError=false;
                    endProccess();
                }
                else
                    h.postDelayed(endTask,300);
            }catch (Exception e){
                endProccess();
            }
        }
    };
}
