/*
 * Starts EzoService each time this receiver gets a broadcast, whatever the broadcast carries. The
 * received intent is not passed on.
 */
package com.valtezo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtezo.vollyservice.EzoService;

public class EzoBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        Intent intent = new Intent(context,EzoService.class);
        context.startService(intent);
    }
}
