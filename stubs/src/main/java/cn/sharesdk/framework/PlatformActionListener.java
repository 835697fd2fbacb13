package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for the sign-in service's result listener (called on the main thread). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
