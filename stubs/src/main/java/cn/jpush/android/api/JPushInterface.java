package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's client: no push service can be reached here; it records what it is told, and
 * deliver hands a push to this device as the client does, by broadcast to the app's receivers.
 */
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

    /** A push notification arriving: broadcast to the app's receivers of NOTIFICATION_RECEIVED. */
    public static void deliver(Context context, String alert) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra("cn.jpush.android.ALERT", alert));
    }
}
