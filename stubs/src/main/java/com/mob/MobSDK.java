package com.mob;

import android.content.Context;

/** Stand-in for the sign-in service's SDK entry: there is no service to set up here. */
public class MobSDK {
    public static void init(Context context) {
    }
}
