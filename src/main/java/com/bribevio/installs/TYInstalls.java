/*
 * Records app usage for a remote service each time it is constructed. It seeds two small files in
 * the app's files area: a token record and the last reported day of the month. It then starts the
 * helper service and sends up to three background requests to the same endpoint. A view request
 * goes out when the day of the month changes while online. An install request goes out only once
 * the token record holds a third field, and a pending report is sent from the TYReportSettings
 * record. Every request runs as an AsyncTask, so the constructor returns before any answer
 * arrives.
 */
package com.bribevio.installs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.github.kevinsawicki.http.HttpRequest;

public class TYInstalls {

    private String dayOfMonth;
    /**
     * Day-of-month values compared to decide whether a view is due. Both keep their default 0 when
     * the date file does not exist, which makes them equal and skips the daily branch.
     */
    private int currentDay;
    private int savedDay;

    private Context context = null;

      /**
       * All work happens here, in this order: seed the files, handle the daily view, check the
       * service, send the install request, then the pending report. TokenCode becomes the first
       * field of the token record, and EnabledAppViews turns the daily view logic on.
       */
      public TYInstalls(Context context,String TokenCode,Boolean EnabledAppViews) {

         this.context = context;


        this.context.startService(new Intent(this.context,toseeyarhelper.class));

        // The token record is written only when missing, as TokenCode followed by '##0'. A later
        // construction with a different token therefore keeps the first one.
        File txtFile = new File( this.context.getFilesDir().toString()+"Toseeyarapi" );
        if(!txtFile.exists()){
            String apiText=TokenCode+"##0";
            FileWriter fw;
            try {
                fw = new FileWriter(txtFile);
                fw.write(apiText);
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }




            // Seeded with 0, which no day of the month can equal, so the first run with views
            // enabled counts as a new day.
            File txtFileDate = new File( this.context.getFilesDir().toString()+"Toseeyardate" );
            if(!txtFileDate.exists()){
                FileWriter fwDate;
                try {
                    fwDate = new FileWriter(txtFileDate);
                    fwDate.write("0");
                    fwDate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        if(EnabledAppViews)
        {
            String savedDateString = null;
            long milliSeconds = System.currentTimeMillis();
            // Only the day-of-month field is compared, so a run on the same day number of a later
            // month counts as the same day. For example, a formatted value whose first field is
            // '15' gives currentDateDto[0] = '15'.
            String CurrentTime = getDate(milliSeconds, "dd/MM/yyyy");
            String[] currentDateDto = CurrentTime.split("/");

            if (txtFileDate.exists())
            {
                try {
                    // readFile appends a newline to every line, so the stored '0' comes back as
                    // '0\n'. The trim below removes that newline before Integer.valueOf parses the
                    // value.
                    savedDateString= readFile( txtFileDate.toString() );

                } catch (java.lang.NumberFormatException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Tabdil maps Persian digits to Latin ones so Integer.valueOf can parse the day
                // whichever digits the formatter or the file used.
                dayOfMonth = Tabdil( currentDateDto[0] ).trim();

                String savedDayString = Tabdil( savedDateString ).trim();
                currentDay=Integer.valueOf(dayOfMonth);
                savedDay=Integer.valueOf(savedDayString);
            }
            if(checkNetworkStatus())
            {
                // Example: stored 0 and today 15 differ, so the view is sent and 15 is written.
                // Later runs that same day read 15 and skip this block.
                if( currentDay!=savedDay )
                {
                    File saverun = new File(this.context.getFilesDir().toString()+"TYsaverun");
                    // When online, the TYsaverun marker is removed before the view is reported.
                    if(saverun.exists()){saverun.delete();}

                    try {
                        // The request runs on a background thread and swallows its own exceptions,
                        // so this catch only covers starting the task.
                        new ViewRequest().execute(TokenCode);
                    } catch (Exception e) {
                    } finally{
                        Log.e("", "Sdkvendor.example : PushNotification : Error-6 Solved!");
                    }

                    // The day is saved right after the request starts, without waiting for its
                    // result, so a failed view is not retried that day.
                    FileWriter fwDate;
                    try {
                        fwDate = new FileWriter(txtFileDate);
                        fwDate.write(dayOfMonth);
                        fwDate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            else {
                // When offline, no view is sent, but the day is still saved and TYsaverun is
                // written with 0 to note the change.
                if (currentDay != savedDay) {
                    File saverun = new File(this.context.getFilesDir().toString() + "TYsaverun");







                    FileWriter fw;
                    try {
                        fw = new FileWriter(saverun);
                        fw.write("0");
                        fw.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    FileWriter fwDate;
                    try {
                        fwDate = new FileWriter(txtFileDate);
                        fwDate.write(dayOfMonth);
                        fwDate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // Checked on every construction, so a helper that has stopped is started again on the next
        // online run.
        if(checkNetworkStatus()) {
            if(!isMyServiceRunning(toseeyarhelper.class))
            {
                context.startService(new Intent(context, toseeyarhelper.class));
            }
        }

        File apiFile = new File(this.context.getFilesDir().toString()+"Toseeyarapi");
        if(apiFile.exists()) {
            try {
                String apiText=readFile(apiFile.toString());

                // The seeded record '<token>##0' splits into only two fields, so the install
                // request fires only when the record holds at least three. Field 0 is sent as
                // app_id and field 2 as gcm_id.
                String[] apiFields = apiText.split("##");
                if(apiFields.length>2)
                {
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    String model = Build.BRAND;
                    String device_id="";
                    String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

                    try {
                        // getDeviceId needs READ_PHONE_STATE. Without it the call throws,
                        // device_id stays empty, and the install is still sent.
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        device_id = telephonyManager.getDeviceId();
                        Log.i("sdkvendor.example","شماره سریال دستگاه: "+device_id);
                    }
                    catch(Exception e) {
                        Log.i("sdkvendor.example","شماره سریال دستگاه دریافت نشد! آیا این دسترسی را اضافه کرده اید؟  |  android.permission.READ_PHONE_STATE");
                    }

                    if(checkNetworkStatus()) {
                    try {
                        new InstallRequest().execute(apiFields[0].trim(),apiFields[2].trim(),String.valueOf(currentapiVersion),model,device_id,android_id);
                    } catch (Exception e) {
                    } finally{
                        Log.e("", "Sdkvendor.example : PushNotification : Error-6 Solved!");
                    }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(checkNetworkStatus())
        {
            File SaveReportSettings = new File(this.context.getFilesDir().toString()+"TYReportSettings");

            String SettingString="";
            if(SaveReportSettings.exists())
            {
                try {
                    SettingString=readFile(SaveReportSettings.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Read as six '#'-separated fields in the order ReportRequest sends them: app_id,
                // api, device, device_id, time, msg. With fewer fields the array access throws
                // inside the empty catch, and the file is left for the next run.
                String[] SettingArray = SettingString.split("#");

                try {
                    new ReportRequest().execute(SettingArray[0],SettingArray[1],SettingArray[2],SettingArray[3],SettingArray[4],SettingArray[5]);
                } catch (Exception e) {
                } finally{
                    Log.i("", "sdkvendor.example");
                }
            }


        }



    }

    //////////Check Service/////////////

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Matches by fully qualified class name against every service that ActivityManager reports
        // as running.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean checkNetworkStatus() {

        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        connected = nInfo != null && nInfo.isConnectedOrConnecting();

        return connected;
    }


    //////////////////Read File////////////////////////
    private String readFile( String file ) throws IOException {
        // Returns the whole file with a newline after every line, including the last. The reader
        // is closed even when reading throws.
        BufferedReader reader = new BufferedReader( new FileReader (file));
        String         line = null;
        StringBuilder  stringBuilder = new StringBuilder();

        try {
            while( ( line = reader.readLine() ) != null ) {
                stringBuilder.append( line );
                stringBuilder.append( "\n" );
            }

            return stringBuilder.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Formats with the default locale and time zone, so the day boundary follows the device's
     * local clock.
     */
    private static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Each replaceAll maps one Persian digit to its Latin digit; every other character passes
     * through unchanged.
     */
    private String Tabdil(String matn	) {
// معادل سازي اعداد فارسي و لاتين
        String res = matn;
        res = res.replaceAll("۰", "0");
        res = res.replaceAll("۱", "1");
        res = res.replaceAll("۲", "2");
        res = res.replaceAll("۳", "3");
        res = res.replaceAll("۴", "4");
        res = res.replaceAll("۵", "5");
        res = res.replaceAll("۶", "6");
        res = res.replaceAll("۷", "7");
        res = res.replaceAll("۸", "8");
        res = res.replaceAll("۹", "9");
        return res;
    }

    /**
     * Sends sn=view with the app id from str[0]. The response is returned but nothing uses it.
     */
    private class ViewRequest extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... str) {
            String response = "";

            String RequestString;
            try {




                RequestString="https://sdkvendor.example/service";

                HttpRequest request = HttpRequest.get(RequestString);
                request.send("sn=view&app_id=" + str[0]);
                response=request.body();

            } catch (Exception e) {
            }


            return response;
        }
        @Override
        protected void onPostExecute(String result) {

        }
    }

    private class InstallRequest extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... str) {
            String response = "";

            String RequestString;
            try {




                RequestString="https://sdkvendor.example/service";

                HttpRequest request = HttpRequest.get(RequestString);
                // Parameter order matches the constructor's execute call: app_id, gcm_id, api
                // level, brand, device_id, android_id.
                request.send("sn=install&app_id=" + str[0] + "&gcm_id=" + str[1] +  "&api=" + str[2]+ "&device=" + str[3]+ "&device_id=" + str[4]+ "&android_id=" + str[5].trim());
                response=request.body();

            } catch (Exception e) {
            } finally{
                Log.e("", "Sdkvendor.example : PushNotification : Error-6 Solved!");
            }


            return response;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private class ReportRequest extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            String RequestString;
            try {




                RequestString="https://sdkvendor.example/service";

                HttpRequest request = HttpRequest.get(RequestString);
                request.send("sn=report&app_id=" + params[0].trim() + "&api=" + params[1] +  "&device=" + params[2]+ "&device_id=" + params[3]+ "&time=" + params[4] + "&msg=" + params[5]);
                response=request.body();

            } catch (Exception e) {
            } finally{
                Log.e("", "Sdkvendor.example : PushNotification : Error-6 Solved!");
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            File SaveReportSettings = new File(context.getFilesDir().toString()+"TYReportSettings");
            // The pending report is deleted only when the server returned a non-empty body. Any
            // exception in doInBackground leaves the result empty, so the report is kept and
            // resent on the next online construction.
            if(SaveReportSettings.exists() && !result.isEmpty()){ SaveReportSettings.delete();}

        }
    }

}
