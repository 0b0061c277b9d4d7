// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (GCM is shut down and
// its client is served by no registry). No Google service is involved: register() computes a
// registration id from this installation, the app's package and the sender ids (a name-based UUID
// over a random installation UUID kept in the app's SharedPreferences "com.google.android.gcm") and
// hands it to the app's intent service, <package>.GCMIntentService, as GCM would: a
// com.google.android.c2dm.intent.REGISTRATION intent with the extra "registration_id" (or "error"
// INVALID_SENDER for an empty sender id); the service's GCMBaseIntentService stores it and calls
// onRegistered. unregister() sends the same intent with the extra "unregistered", which leads to
// onUnregistered. Ids and the "registered on server" flag live in the same SharedPreferences.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GCMRegistrar {

    static final String TAG = "GCMRegistrar";
    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    static final String ERROR_INVALID_SENDER = "INVALID_SENDER";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";
    private static final String PROPERTY_INSTALLATION = "installation";

    private GCMRegistrar() {
    }

    /** GCM needed API level 8 (Froyo); there is no Google service to look for. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /** Throws IllegalStateException when the manifest declares no <package>.GCMIntentService service. */
    public static void checkManifest(Context context) {
        String className = GCMBroadcastReceiver.getDefaultIntentServiceClassName(context);
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, className), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + className + " declared in the manifest");
        }
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder senders = new StringBuilder();
        boolean invalid = false;
        for (String senderId : senderIds) {
            if (senderId == null || senderId.trim().length() == 0) {
                invalid = true;
            }
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(senderId);
        }
        Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        if (invalid) {
            intent.putExtra(EXTRA_ERROR, ERROR_INVALID_SENDER);
        } else {
            String seed = getInstallation(context) + "/" + context.getPackageName() + "/" + senders;
            String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        }
        Log.v(TAG, "Registering app " + context.getPackageName() + " of senders " + senders);
        startIntentService(context, intent);
    }

    public static void unregister(Context context) {
        Log.v(TAG, "Unregistering app " + context.getPackageName());
        Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        startIntentService(context, intent);
    }

    /** Nothing is kept running between calls, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    /** The registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static void startIntentService(Context context, Intent intent) {
        intent.setClassName(context, GCMBroadcastReceiver.getDefaultIntentServiceClassName(context));
        context.startService(intent);
    }

    private static String getInstallation(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String installation = prefs.getString(PROPERTY_INSTALLATION, null);
        if (installation == null) {
            installation = UUID.randomUUID().toString();
            prefs.edit().putString(PROPERTY_INSTALLATION, installation).commit();
        }
        return installation;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
