// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService (GCM's client
// is served by no registry): an IntentService that turns GCM intents into the app's callbacks.
// REGISTRATION with "registration_id" stores the id and calls onRegistered; with "unregistered"
// clears it and calls onUnregistered with the old id; with "error" clears it and calls
// onRecoverableError (SERVICE_NOT_AVAILABLE) or onError. RECEIVE calls onMessage with the intent
// and its extras, or onDeletedMessages for message_type "deleted_messages" ("total_deleted").
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + join(senderIds));
    }

    private static String join(String[] senderIds) {
        StringBuilder names = new StringBuilder();
        if (senderIds != null) {
            for (String senderId : senderIds) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(senderId);
            }
        }
        return names.toString();
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onError(Context context, String errorId);

    /** Returns true; no retry is scheduled, as no GCM service is ever unavailable here. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
            if (unregistered != null) {
                String oldRegistrationId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldRegistrationId);
            } else if (error != null) {
                GCMRegistrar.setRegistrationId(context, "");
                if (GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                    onRecoverableError(context, error);
                } else {
                    onError(context, error);
                }
            } else if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            }
        } else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            String messageType = intent.getStringExtra(GCMRegistrar.EXTRA_SPECIAL_MESSAGE);
            if (GCMRegistrar.VALUE_DELETED_MESSAGES.equals(messageType)) {
                int total = 0;
                String totalDeleted = intent.getStringExtra(GCMRegistrar.EXTRA_TOTAL_DELETED);
                if (totalDeleted != null) {
                    try {
                        total = Integer.parseInt(totalDeleted);
                    } catch (NumberFormatException e) {
                        Log.e(GCMRegistrar.TAG, "GCM returned invalid number of deleted messages: " + totalDeleted);
                    }
                }
                onDeletedMessages(context, total);
            } else {
                onMessage(context, intent);
            }
        } else {
            Log.w(GCMRegistrar.TAG, "Ignoring intent " + action);
        }
    }
}
