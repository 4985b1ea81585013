package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

//-------------------------------------------------------load json file and store in database
public class ClenikHaJson extends AsyncTask<Void,Void,Void> {
    public static volatile boolean parsingComplete=false;//در صورتی که دریافت اطلاعات وانتقال آن به پایگاه داده بدرستی انجام شده باشد مقیدار ترو میشود
    public static volatile boolean parsingError=false;

    private Context context;
    private String date;

    public ClenikHaJson(Context context,String date) {
        this.context=context;
        this.date=date;
    }
    //تبدیل کردن یک اطلاعات ارسال شده از طریق اینترنت به پایگاه داده حقیقی
    public void readAndParseJSON(String in) {

        try {
            //ایراد از کدگذاری کاراکتر ای و ک در یونیکد است که باعث میشه به پایگاه داده درستی داره میریزه
            String s = in.replace("u064a","u06cc").replace("u0643","u06a9");
            //فرمت جیسون به ایریلی
            JSONArray reader = new JSONArray(s);
            for (int i = 0; i < reader.length(); i++) {
                JSONObject JsonRow = reader.getJSONObject(i);
                //ذخیره سازی در پایگاه داده
                ContentValues values = new ContentValues();
                values.put("id",JsonRow.getString("id"));
                values.put("name", JsonRow.getString("name"));
                values.put("address", JsonRow.getString("addres"));
                values.put("tel", JsonRow.getString("tel"));
                values.put("united", ClenikPage.city);
                values.put("city", JsonRow.getString("city"));
                values.put("modir", JsonRow.getString("admins"));
                //ثبت از طریق تماس با تهیه کننده تماس
                context.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiClenik"), values);
            }
            ClenikPage.city++;
            parsingComplete=true;
        }catch (Exception e){
            e.printStackTrace();
            //در صورت بروز خطا در دریافت این کلاس مقدار ترو میشود و اجرای برنامه ادامه پیدا میکند
            this.parsingError=true;
        }

    }
    public void fetchJSON(){
        this.parsingComplete=false;
        this.parsingError=false;
        //ساخت یک ترد
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    //تعریف آدرس اینترنتی
                    URL url = new URL("https://api.example/users/index.php/shop/aroundus/admin/12345/"+ClenikPage.city);
                    //شروع برقراری ارتباط
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //تنظیم دستورات
                    conn.setReadTimeout(10000 );
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    //دریافت ورودی
                    InputStream stream=conn.getInputStream();
                    //تبدیل جریان ورودی به متن برای ارسال به متد ذخیره سازی
                    String data=convertStreamToString(stream);
                    stream.close();
                    conn.disconnect();
                    readAndParseJSON(data);
                }catch (Exception e){
                    parsingError=true;
                }
            }});
        t.start();//اجرای ترد
    }
    //این متد جریان ورودی را با یک Scanner به متن تبدیل میکند
    static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected Void doInBackground(Void... params) {

            fetchJSON();

        return null;
    }
}
