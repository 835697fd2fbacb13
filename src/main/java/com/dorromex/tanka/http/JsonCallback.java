/*
 * Works as an OkGo callback: onStart may show a modal loading dialog, convertResponse turns the
 * raw body into T, and the result goes to onSuccess or onError; the dialog field is shared by
 * these steps and cleared by both onError and onFinish, so whichever runs second finds nothing to
 * close.
 */
package com.dorromex.tanka.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.tanka.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the envelope into the type argument of the anonymous subclass. Only status 1 reaches
 * onSuccess(T); any other status, or a network or parse failure, goes to onError with a toast.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Context context;
    private final boolean showDialog;
    private final String message;
    private Dialog dialog;

    /**
     * The empty message makes onStart fall back to its default loading text.
     */
    public JsonCallback(Context context) {
        this(context, false, "");
    }

    public JsonCallback(Context context, boolean showDialog) {
        this(context, showDialog, "");
    }

    public JsonCallback(Context context, boolean showDialog, String message) {
        this.context = context;
        this.showDialog = showDialog;
        this.message = message;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The dialog is shown only when asked for and the context is a live Activity, since a
        // Dialog needs an activity window; an Application context or a finishing activity silently
        // skips it.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog_commom);
            // Not cancelable, so it stays up until dismissDialog closes it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = dialog.findViewById(R.id.id_tv_loadingmsg);
            // Null or empty message shows the default loading text.
            msg.setText(message == null || message.isEmpty() ? "加载中..." : message);
            dialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the anonymous subclass's direct superclass, so it only works when that
        // subclass names a concrete type, e.g. new JsonCallback<BaseResponse<WithdrawBean>>(ctx)
        // {...}; otherwise the cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The body is read once as a string; a non-object or malformed body throws here, and since
        // that is not a ServerException the user sees the generic network text.
        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
        JsonElement status = json.get("status");
        // A missing or null status counts as failure: status 0 with info "x" becomes
        // ServerException("x") and the toast shows "x".
        if (status == null || status.isJsonNull() || status.getAsInt() != 1) {
            JsonElement info = json.get("info");
            // Falls back to the default failure text when info is missing or null.
            throw new ServerException(info == null || info.isJsonNull() ? "请求失败" : info.getAsString());
        }
        // BaseResponse<Void> never reads data, whatever its shape (parsed raw: Gson can't build Void on Java 17).
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] == Void.class) {
            json.remove("data");
            type = ((ParameterizedType) type).getRawType();
        }
        // The whole envelope, status and info included, is mapped, so T has to be the envelope
        // type such as BaseResponse<X>, not the data type alone.
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
        // Status is already known to be 1 here, so subclasses get only the parsed body.
        onSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        dismissDialog();
        // A null response or a missing exception falls through to the generic message.
        Throwable e = response == null ? null : response.getException();
        // Only a ServerException shows the server's own info; every other failure shows the fixed
        // network message.
        Toast.makeText(context, e instanceof ServerException ? e.getMessage() : "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so a second call does nothing.
        dialog = null;
    }

    /** A reply whose status is not 1; the message is the server's info. */
    private static class ServerException extends Exception {
        /**
         * info becomes getMessage(), which onError shows as the toast.
         */
        ServerException(String info) {
            super(info);
        }
    }
}
