package com.valtezo.vollyservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valtezo.prefrences.EzoAuditPrefrences;

/**
 * Started by EzoBroadcastReceiver. For a logged-in user it starts the background data-list update
 * (UploadServiceInBackground), then stops itself.
 */
public class EzoService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (EzoAuditPrefrences.getInstance(this).IS_LOGIN()) {
            startService(new Intent(this, UploadServiceInBackground.class));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
