package com.valtezo.utils;

import android.content.Context;

/**
 * The older location reader, kept for DashboardFragment1's punch in. It reads the same last known
 * fix as GpsTrackerNew.
 */
public class GPSTracker extends GpsTrackerNew {

    public GPSTracker(Context context) {
        super(context);
    }
}
