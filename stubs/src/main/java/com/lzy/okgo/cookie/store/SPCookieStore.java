/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in SharedPreferences (session cookies too, so they outlive the process). Each entry
 * is keyed by the cookie's domain, name and path, and holds the cookie in Set-Cookie form.
 */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.name() + "|" + cookie.path();
            if (isExpired(cookie)) editor.remove(key);
            else editor.putString(key, cookie.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String domain = e.getKey().substring(0, e.getKey().indexOf('|'));
            HttpUrl origin = HttpUrl.parse("http://" + domain + "/");
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(e.getValue()));
            if (cookie == null || isExpired(cookie)) editor.remove(e.getKey());
            else if (cookie.matches(url)) result.add(cookie);
        }
        editor.apply();
        return result;
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.persistent() && cookie.expiresAt() < System.currentTimeMillis();
    }
}
