package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics tracker (the analytics service is not rebuilt here): send() logs each
 * hit under the tag "GAv4" with the tracker's fields, so that a run shows what was sent.
 */
public class Tracker {

    private final Map<String, String> fields = new TreeMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public synchronized void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public synchronized void setAppName(String appName) {
        fields.put("&an", appName);
    }

    public synchronized void setAppVersion(String appVersion) {
        fields.put("&av", appVersion);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<>(fields);
        sent.putAll(hit);
        Log.i("GAv4", "Hit " + sent);
    }
}
