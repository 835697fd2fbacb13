/*
 * Only saves the downloaded file: nothing here opens it for install, whereas the library goes on
 * to start installing the downloaded APK once the download ends.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Stand-in for the version-check library's mission: an update dialog whose confirm button downloads the file at the
 * download URL (OkHttp) into the app's external files dir (the cache dir when there is none).
 */
public class DownloadBuilder {
    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void executeMission(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setPositiveButton("立即更新", (dialog, which) -> download(context.getApplicationContext()))
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getCacheDir();
        String name = Uri.parse(uiData.downloadUrl).getLastPathSegment();
        File target = new File(dir, name != null ? name : "update.apk");
        Request request = new Request.Builder().url(uiData.downloadUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("DownloadBuilder", "download failed: " + uiData.downloadUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                        sink.writeAll(r.body().source());
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
