/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/** Form fields in insertion order; a key put again keeps its place and takes the new value. */
public class HttpParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** The form body to send; fields whose value is null are left out. */
    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
