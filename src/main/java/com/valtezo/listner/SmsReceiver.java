package com.valtezo.listner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    String digits;
    Boolean b;
    String xyz;

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();

        // Each entry in the "pdus" extra is one raw PDU byte array; a long SMS can arrive as
        // several.
        Object[] pdus = (Object[]) data.get("pdus");

        // Each pass appends the digits of one PDU, so digits holds the digits of the whole
        // message; body "a1b2" gives "12".
        digits = "";
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

            smsMessage.getDisplayOriginatingAddress();
            String messageBody = smsMessage.getMessageBody();

            // Keep only the digits of the message body
            digits += messageBody.replaceAll("[^0-9]","");
        }
        if (mListener != null) {
            mListener.messageReceived(digits);
        }
    }

    /**
     * One listener is shared by every receiver instance; a later call replaces the earlier one.
     */
    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
