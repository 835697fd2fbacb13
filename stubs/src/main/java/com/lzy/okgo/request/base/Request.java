/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.request.base;

public abstract class Request<T, R extends Request> {
    private final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }
}
