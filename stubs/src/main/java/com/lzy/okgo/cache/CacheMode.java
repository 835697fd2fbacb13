/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
