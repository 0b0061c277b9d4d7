/*
 * Receives incoming SMS and, when Constant.ENABLE_MESSAGE_RECIEVER is on, hands the first word of
 * a message sent from Constant.MESSAGE_SENDER_NUMBER to the listener set through bindListener.
 */
package in.wellenix.sellqwik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import in.wellenix.sellqwik.screens.utils.Constant;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * A single static listener is shared by every receiver instance; bindListener replaces it, and
     * null stops delivery.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Constant.ENABLE_MESSAGE_RECIEVER)
        {
        final Bundle bundle = intent.getExtras();

            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            String code = null;
            String phoneNumber = null;
            // A long message arrives as several PDUs; phoneNumber comes from the last one, and a
            // part with no space keeps the code from an earlier part.
            for (int i = 0; i < pdusObj.length; i++) {
                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                phoneNumber = currentMessage.getDisplayOriginatingAddress();
                String messageBody = currentMessage.getMessageBody();
                // keep only the first word of the message
                if(messageBody!=null && messageBody.contains(" "))
                     code = messageBody.substring(0,messageBody.indexOf(" "));
            }

            // The sender is compared case-insensitively, and nothing is delivered when no part
            // contained a space.
            if (mListener != null && code!=null && phoneNumber!=null
                    && phoneNumber.equalsIgnoreCase(Constant.MESSAGE_SENDER_NUMBER)) {
                mListener.messageReceived(code);
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
