package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Getui's push SDK (not served here). No push server can be had: it delivers nothing by itself,
 * a test or the start plays the server by calling the app's GTIntentService. It keeps its log lines and hands
 * them to the debug logger, those written before the logger was set included.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final List<String> lines = new ArrayList<>();
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        log("initialize " + context.getPackageName());
    }

    public synchronized void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        for (String line : lines) {
            logger.log(line);
        }
        lines.clear();
    }

    private void log(String line) {
        if (logger == null) {
            lines.add(line);
        } else {
            logger.log(line);
        }
    }
}
