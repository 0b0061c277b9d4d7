// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver (GCM's client
// is served by no registry): passes each GCM intent it receives (com.google.android.c2dm.intent.RECEIVE
// or REGISTRATION), extras included, on to the intent service named by
// getGCMIntentServiceClassName, by default <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String className = getGCMIntentServiceClassName(context);
        Log.v(GCMRegistrar.TAG, "GCM intent " + intent.getAction() + " to " + className);
        Intent service = new Intent(intent);
        service.setClassName(context, className);
        context.startService(service);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return getDefaultIntentServiceClassName(context);
    }

    static String getDefaultIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
