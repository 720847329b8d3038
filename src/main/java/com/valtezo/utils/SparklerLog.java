package com.valtezo.utils;

import android.util.Log;

/**
 * Writes debug lines to the Android log. The one-argument form uses the tag "Mortar".
 */
public class SparklerLog {

    private static final String TAG = "Mortar";

    public static void showLog(String message) {
        Log.d(TAG, "" + message);
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, "" + message);
    }
}
