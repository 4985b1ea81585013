/*
 * Service that, when started with an intent whose "type" extra contains TYTypes.TYPE_PUSH, copies
 * the five string extras f1 to f5 into an intent for the Dialog activity under readable keys and
 * launches it. Any exception, including a missing "type" extra, is logged, and the start request
 * still returns the superclass result.
 */
package com.ralbeno.digiafat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bribevio.PushNotification.TYTypes;

public class BribevioDataReceiver extends Service {



    public BribevioDataReceiver(){

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        try {

            String type= i.getStringExtra("type");

            // Uses contains rather than equals, so any type string that includes the push constant
            // matches. A null type throws here and is handled by the catch.
            if (type.contains(TYTypes.TYPE_PUSH)) {
                String ImageLink;
                String Title;
                String MainText;
                String ButtonLink;
                String ButtonText;
                ImageLink = i.getStringExtra("f1");
                Title = i.getStringExtra("f2");
                MainText = i.getStringExtra("f3");
                ButtonLink = i.getStringExtra("f4");
                ButtonText = i.getStringExtra("f5");

                    Intent intent =new Intent(getApplicationContext(),Dialog.class).putExtra("ImageLink",ImageLink).putExtra("Title",Title).putExtra("MainText",MainText).putExtra("ButtonLink",ButtonLink).putExtra("ButtonText",ButtonText);
                    // Needed because a Service context has no task for the new activity to join.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


            }

        } catch (Exception e) {
            // Log.e rejects a null message, which many exceptions carry
            Log.e("ERROR", String.valueOf(e.getMessage()));

        }
        return super.onStartCommand(i, flags, startId);
    }


}
