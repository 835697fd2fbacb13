package cn.sharesdk.framework;

/** Stand-in for the third-party sign-in service: hands out its platforms (e.g. "Wechat", "QQ") by name. */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
