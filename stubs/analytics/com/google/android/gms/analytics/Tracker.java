/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which the package registry
 * does not serve. Only the members the app calls. Nothing is sent anywhere: the tracker keeps the
 * hits it is given.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker. send records the hit, with the current title and page
 * added, in a list that getHits returns.
 */
public class Tracker {

    private final String trackingId;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setTitle(String title) {
        values.put("&dt", title);
    }

    public void setPage(String page) {
        values.put("&dp", page);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.put("&tid", trackingId);
        hit.putAll(params);
        synchronized (hits) {
            hits.add(hit);
        }
    }

    /**
     * The hits sent so far, oldest first (a copy).
     */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<Map<String, String>>(hits);
        }
    }
}
