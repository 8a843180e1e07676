/*
 * A static front for android.util.Log. One shared Config holds the default tag and an on/off
 * switch, and every method checks that switch before writing.
 */
package com.frame.core.base.log;

import android.util.Log;

/**
 * The framework's log: every call goes to android.util.Log under the configured tag, and nothing is
 * written while logging is disabled.
 */
public class Logger {

    /**
     * init replaces this object, and setEnabled changes whichever Config is current, so a Config
     * passed to init is changed by later setEnabled calls.
     */
    private static Config config = new Config();

    public static class Config {
        public String tag = "Logger";
        public boolean enabled = true;
    }

    public static void init(Config config) {
        Logger.config = config;
    }

    public static void setEnabled(boolean enabled) {
        config.enabled = enabled;
    }

    public static void log(String msg) {
        if (config.enabled) Log.d(config.tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (config.enabled) Log.i(config.tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(config.tag, msg);
    }

    public static void e(String tag, String msg) {
        // Uses the caller's tag rather than the configured one, but still obeys enabled;
        // String.valueOf turns a null msg into "null".
        if (config.enabled) Log.e(tag, String.valueOf(msg));
    }
}
