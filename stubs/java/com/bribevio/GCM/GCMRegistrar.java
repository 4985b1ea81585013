// Stand-in for Google's push service and its client library (neither can be had here): register
// makes this device's registration id, keeps it, and hands it to the app's GCM service the way
// Google's service would, with a REGISTRATION intent carrying "registration_id".
package com.bribevio.GCM;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY = "registration_id";

    private GCMRegistrar() {
    }

    public static void register(Context context, String senderId) {
        String id = getRegistrationId(context);
        if (id.isEmpty()) {
            id = senderId + ":" + UUID.randomUUID();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, id).commit();
        }
        context.startService(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("registration_id", id));
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
