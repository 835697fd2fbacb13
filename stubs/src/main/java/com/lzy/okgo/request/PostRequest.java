/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/** A form-encoded POST sent through OkGo's OkHttpClient; callbacks arrive on the main looper. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static Handler mainHandler;
    private HttpParams params;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <C> void execute(Callback<C> callback) {
        callback.onStart((Request) this);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(getUrl())
                .tag(getTag())
                .post(params == null ? new FormBody.Builder().build() : params.toFormBody())
                .build();
        new Exchange<>(callback, OkGo.getInstance().getRetryCount())
                .start(OkGo.getInstance().getOkHttpClient().newCall(request));
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    private static final class Exchange<C> implements okhttp3.Callback {
        private final Callback<C> callback;
        private int retriesLeft;
        private volatile Call call;

        Exchange(Callback<C> callback, int retries) {
            this.callback = callback;
            this.retriesLeft = retries;
        }

        void start(Call call) {
            this.call = call;
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call c, IOException e) {
            // Any IOException is retried here, while OkGo's own policy retries only on
            // SocketTimeoutException, up to its retry count.
            if (!c.isCanceled() && retriesLeft-- > 0) {
                start(c.clone());
            } else {
                deliver(Response.error(e, null));
            }
        }

        @Override
        public void onResponse(Call c, okhttp3.Response raw) {
            try {
                // Every non-2xx status becomes an error in this stub; OkGo reports only 404 and
                // 5xx as errors and hands other statuses to the converter.
                if (!raw.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + raw.code() + " " + raw.message());
                }
                deliver(Response.success(callback.convertResponse(raw), raw));
            } catch (Throwable t) {
                deliver(Response.error(t, raw));
            } finally {
                raw.close();
            }
        }

        /** Hands the outcome to the main looper, unless the call was cancelled by its tag. */
        private void deliver(Response<C> response) {
            mainHandler().post(() -> {
                if (call.isCanceled()) return;
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        }
    }
}
