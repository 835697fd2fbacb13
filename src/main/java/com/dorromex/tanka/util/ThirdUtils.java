package com.dorromex.tanka.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** WeChat and QQ sign-in: asks the sign-in service for the user's profile; the listener hears the result. */
public class ThirdUtils {
    private static final ThirdUtils INSTANCE = new ThirdUtils();

    public static ThirdUtils getInstance(Context context) {
        return INSTANCE;
    }

    public void weixinLogoin(PlatformActionListener listener) {
        login("Wechat", listener);
    }

    public void qqLogin(PlatformActionListener listener) {
        login("QQ", listener);
    }

    private void login(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
