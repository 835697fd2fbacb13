package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the push service's client: no push service can be reached here; it records what it is told. */
public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static int aliasSequence;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }
}
