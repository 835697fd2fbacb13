/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.cache;

public final class CacheEntity {
    public static final long CACHE_NEVER_EXPIRE = -1;

    private CacheEntity() {
    }
}
