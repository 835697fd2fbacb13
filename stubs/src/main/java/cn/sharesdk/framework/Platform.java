package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a third-party sign-in platform. No sign-in service can be asked here, so a request
 * for the user's profile ends in the listener's onError (on the main thread).
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the signed-in user's profile (authorising first). */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, ACTION_USER_INFOR,
                new IllegalStateException(name + ": no sign-in service can be reached")));
    }
}
