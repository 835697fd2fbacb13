/** Stand-in for the OkGo library (package com.lzy.okgo): only what the app calls. */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and response through java.util.logging (logger named by the tag, at the
 * colour level). The response body is read from a peeked copy, so the caller still gets all of it.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, HEADERS, BODY }

    private static final long MAX_BODY_LOG = 1 << 20;
    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append(buffer.readUtf8()).append('\n');
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, log.append("<-- HTTP FAILED: ").append(e).toString());
            throw e;
        }
        log.append("<-- ").append(response.code()).append(' ').append(response.message()).append(" (")
                .append((System.nanoTime() - start) / 1000000).append("ms)\n").append(response.headers());
        if (level == Level.BODY) log.append(response.peekBody(MAX_BODY_LOG).string());
        logger.log(colorLevel, log.toString());
        return response;
    }
}
