/*
 * Hands out one SlackDebugLogger per Type from a static map, creating it on the first request for
 * that type and returning the same instance on every later request.
 */
package com.ebay.app.common.debug;

import app.debug.SlackDebugLogger;

import java.util.HashMap;
import java.util.Map;

public class SlackLoggerFactory {

    public enum Type {
        ANALYTIC,
        EXTERNAL_ADS
    }

    private static Map<Type, SlackDebugLogger> loggers = new HashMap<>();

    public static SlackDebugLogger getAnalyticLogger() {
        return getLogger(Type.ANALYTIC);
    }

    public static SlackDebugLogger getLogger(Type type) {
        if (!loggers.containsKey(type)) {
            loggers.put(type, new SlackDebugLogger());
        }

        return loggers.get(type);
    }
}
