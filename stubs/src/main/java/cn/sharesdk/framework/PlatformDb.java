package cn.sharesdk.framework;

/** Stand-in for the sign-in service's record of a signed-in user; empty, as no sign-in happens here. */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
