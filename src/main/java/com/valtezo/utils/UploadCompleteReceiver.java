/*
 * Posts a notification whose text is the "data" string extra of the received broadcast. It uses
 * the same notification ID as UploadServiceInBackground, so it replaces the notification that
 * service posted under that ID.
 */
package com.valtezo.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtezo.R;

public class UploadCompleteReceiver extends BroadcastReceiver {
    private NotificationManager mNotifyManager;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;

    //notification id
    private static final int NOTIFICATION_ID_UPLOAD = 12308;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception in this block is caught and dropped, and the broadcast then ends with no
        // notification.
        try {
            // getStringExtra gives null when the extra is missing, and that null is passed on as
            // the content text.
            String message = intent.getStringExtra("data");
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
            mBuilder.setContentTitle("Mortar")
                    .setContentText(message)
                    .setSmallIcon(getNotificationIcon());
            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(context.getResources().getColor(R.color.colorAccent));
            }
            mNotifyManager.notify(NOTIFICATION_ID_UPLOAD, mBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Returns R.drawable.download on every API level.
     */
    private static int getNotificationIcon() {
        boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        if (whiteIcon) {

        }
        return R.drawable.download;
    }
}
