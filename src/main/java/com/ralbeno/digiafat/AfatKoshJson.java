/*
 * Downloads product records as a JSON array over HTTPS and stores each one through a content
 * provider insert. It reports progress only through three static volatile flags, which
 * AfatKoshUpdateService polls. Executing the task runs fetchJSON, which resets the flags and
 * starts its own thread for the request, so the task returns before the download ends.
 * readAndParseJSON maps each object to ContentValues and turns the dash-separated type numbers
 * into localized labels. For filter 3 on its first page, it also fetches and parses a second page
 * with filter1 set to 2 before marking completion. The request path depends on the static search
 * mode, search text, type and filters in AfatKosh.
 */
package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class AfatKoshJson extends AsyncTask<Void,Void,Void>
{
    /**
     * Date segment placed in the non-search request path. The service builds it as year-month-day
     * with a zero-padded month and day.
     */
    private String date;
    private int type=0;
    /**
     * These flags are written on the download thread and read by the service's main-thread poller,
     * hence volatile. The poller clears parsingComplete and parsingError once it has seen them.
     */
    public static volatile boolean parsingComplete2=true;
    public static volatile boolean parsingComplete=false;
    public static volatile boolean parsingError=false;
    private Context context;
    public AfatKoshJson(Context context,String date)
    {
        this.context=context;
        this.date=date;
    }
    public void readAndParseJSON(String in) {
        try
        {
            // Swaps two escape sequences in the raw text for two others before parsing, so the
            // stored strings carry the replacement characters.
            String in2=in.replace("u064a","u06cc").replace("u0643","u06a9");
            JSONArray reader = new JSONArray(in2);
            // Each object must contain every key read below. A missing key makes getString throw,
            // which stops the loop and sets parsingError; rows inserted before that point stay
            // stored.
            for (int i =0; i < reader.length(); i++)
            {
                JSONObject JsonRow=reader.getJSONObject(i);
                ContentValues cv=new ContentValues();
                cv.put("id",JsonRow.getString("id"));
                // The type requested from AfatKosh is stored alongside the server's own type
                // string.
                cv.put("type_original",AfatKosh.type);
                cv.put("type",JsonRow.getString("type"));
                cv.put("company",JsonRow.getString("company"));
                cv.put("cilname",JsonRow.getString("cil_name"));
                cv.put("description",JsonRow.getString("description"));
                cv.put("formala",JsonRow.getString("formala"));
                cv.put("date",JsonRow.getString("date"));
                cv.put("spacial",JsonRow.getString("spacial"));
                cv.put("used_iran",JsonRow.getString("used_iran"));
                cv.put("used_other",JsonRow.getString("used_other"));
                cv.put("doc_use",JsonRow.getString("doc_use"));
                cv.put("curfuly",JsonRow.getString("curfuly"));
                cv.put("envierment",JsonRow.getString("envierment"));
                cv.put("sub_type",JsonRow.getString("sub_type"));
                String typeNumbers=JsonRow.getString("type");
                // Splits the type string on dashes and appends one label per recognized number.
                // Example: "2-5" yields "-" plus the gharch label, then "-" plus the javande
                // label. A token that is not an integer is consumed by next() and sets -1, and
                // numbers outside 1 to 9 add nothing, so an empty string leaves typeValue empty.
                Scanner scanner=new Scanner(typeNumbers).useDelimiter("-");
                String typeValue="";
                int typeNumber=-1;
                while(scanner.hasNext())
                {
                    try
                    {typeNumber=scanner.nextInt();}
                    catch (Exception e)
                    {scanner.next();typeNumber=-1;}
                    switch (typeNumber)
                    {
                        case 1:
                            typeValue+="-"+context.getResources().getString(R.string.hashare);
                            break;
                        case 2:
                            typeValue+="-"+context.getResources().getString(R.string.gharch);
                            break;
                        case 3:
                            typeValue+="-"+context.getResources().getString(R.string.alaf);
                            break;
                        case 4:
                            typeValue+="-"+context.getResources().getString(R.string.fermon);
                            break;
                        case 5:
                            typeValue+="-"+context.getResources().getString(R.string.javande);
                            break;
                        case 6:
                            typeValue+="-"+context.getResources().getString(R.string.nematod);
                            break;
                        case 7:
                            typeValue+="-"+context.getResources().getString(R.string.bakteri);
                            break;
                        case 8:
                            typeValue+="-"+context.getResources().getString(R.string.halazon);
                            break;
                        case 9:
                            typeValue+="-"+context.getResources().getString(R.string.kane);
                            break;
                    }
                }
                cv.put("type1",typeValue);
                System.out.print("tester"+JsonRow.getString("cil_name")+" "+JsonRow.getString("englishname")+"\n");
                cv.put("englishname",JsonRow.getString("englishname"));
                context.getContentResolver().insert(Uri.parse("content://digi.afat.provider/insertToDigiProduct"),cv);
            }
            // Filter 3 is fetched in two pages. filter1 is set to 2 before the nested request so
            // the recursive parse skips this branch, then set back to 1 afterwards. If the nested
            // request throws, the outer catch runs and filter1 stays 2.
            if(AfatKosh.filter==3 && AfatKosh.filter1==1)
            {
                AfatKosh.filter1=2;
                InputStream stream;
                URL url;
                if(AfatKosh.searchOn) {
                    url = new URL("https://app.server.example/users/index.php/products/serch/API_USER/API_PASSWORD/"+URLEncoder.encode(AfatKosh.searchText.getText().toString()));
                }
                else
                {
                    url = new URL("https://app.server.example/users/index.php/products/productbytype/API_USER/API_PASSWORD/" + this.date  + "/"+AfatKosh.type+"/"+AfatKosh.filter+"/"+(AfatKosh.filter==3?AfatKosh.filter1:""));
                }
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // This second request uses a 10-second read timeout, half of the 20 seconds used
                // in fetchJSON.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                        stream = connection.getInputStream();
                        String data = convertStreamToString(stream);
                        stream.close();
                        connection.disconnect();
                        readAndParseJSON(data);
                AfatKosh.filter1=1;
            }
            // Also reached after the nested page, so completion is reported only once every page
            // is stored. Setting StopLoad to true stops the adapter's trailing row from starting
            // the service again.
            parsingComplete2=false;
            parsingComplete=true;
            AfatKoshUpdateService.StopLoad=true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            parsingError=true;
        }
    }
    public void fetchJSON()
    {
        parsingComplete=false;
        parsingError=false;
        parsingComplete2=true;
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run()
            {
                try
                {
                    InputStream stream;
                    URL url;
                    // In search mode, the URL-encoded search text forms the last path segment.
                    // Otherwise the path carries date, type and filter, plus filter1 only when
                    // filter is 3; other filters end with an empty trailing segment. Example:
                    // filter 3 with filter1 at 1 ends in "/3/1", and filter 2 ends in "/2/".
                    if(AfatKosh.searchOn) {
                        url = new URL("https://app.server.example/users/index.php/products/serch/API_USER/API_PASSWORD/"+URLEncoder.encode(AfatKosh.searchText.getText().toString()));
                    }
                    else
                    {
                        url = new URL("https://app.server.example/users/index.php/products/productbytype/API_USER/API_PASSWORD/" + date  + "/"+AfatKosh.type+"/"+AfatKosh.filter+"/"+(AfatKosh.filter==3?AfatKosh.filter1:""));
                    }

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(20000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // A failed connection or read sets parsingError here with nothing parsed. A
                    // parse failure sets the same flag inside readAndParseJSON instead.
                    stream = connection.getInputStream();
                    String data = convertStreamToString(stream);
                    stream.close();
                    connection.disconnect();
                    readAndParseJSON(data);
                }
                catch(Exception e)
                {
                    parsingError=true;
                }
            }
        });
        thread.start();
    }
    static String convertStreamToString(InputStream is)
    {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty stream gives an empty string.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    @Override
    protected Void doInBackground(Void... params)
    {
        // fetchJSON only starts a thread, so this returns at once. The result is seen through the
        // static flags, not through onPostExecute.
        fetchJSON();
        return null;
    }
}
