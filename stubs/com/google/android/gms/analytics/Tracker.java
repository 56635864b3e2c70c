// Stand-in for Google Analytics' Tracker (see GoogleAnalytics): keeps the hits it was sent until
// they are dispatched to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> stored = new HashMap<>(hit);
        if (screenName != null) {
            stored.put("&cd", screenName);
        }
        synchronized (hits) {
            hits.add(stored);
        }
    }

    /**
     * Hits only reach the log under tag GAv4 here; the real Tracker sends them to Google
     * Analytics.
     */
    void dispatch() {
        synchronized (hits) {
            for (Map<String, String> hit : hits) {
                Log.i("GAv4", trackingId + " " + hit);
            }
            hits.clear();
        }
    }
}
