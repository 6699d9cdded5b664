/*
 * Stand-in for the analytics SDK's tracker: it keeps the screen name and writes each hit to the
 * log under the tag "Tracker" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.i("Tracker", trackingId + " screen: " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " hit on " + screenName + ": " + hit);
    }
}
