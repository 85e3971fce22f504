package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' logger (the analytics service is not rebuilt here). */
public class Logger {

    public static class LogLevel {
        public static final int ERROR = 3;
    }

    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
