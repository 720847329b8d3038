package com.valtezo.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valtezo.R;

/**
 * The application class (named in the manifest). It holds the one analytics tracker the screens
 * share.
 */
public class MortarApplication extends Application {

    private Tracker mTracker;

    /**
     * Creates the tracker on first use and returns the same one afterwards.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
