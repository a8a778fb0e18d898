/*
 * Base Retrofit callback that forwards a response body to onSuccess and turns every failure into a
 * CustomException for onError. A cancel flag makes each instance deliver at most once: it is set
 * either by ApiClient.cancelByTag or automatically after the first delivery, and any later
 * callback is ignored. Failures with codes -400, -404 and -500 are also sent as error reports, and
 * -403 logs the user out before onError runs.
 */
package com.brivavik.bizranking.network.core;

import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.exception.CustomException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 异步请求结果回调
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {

    /**
     * Once set, the flag is never cleared, so reusing an instance for a second call would deliver
     * nothing.
     */
    private boolean cancel = false;

    /**
     * The report is marked with true and the label SERVER_API.
     */
    private void sendErrorReport(String msg) {

        MiscApi.reportError(new ErrorReport(msg, true, "SERVER_API"));
    }

    public abstract void onSuccess(T t);

    public abstract void onError(CustomException customException);

    public void cancel() {
        cancel = true;
    }

    public boolean isCanceled() {
        return cancel;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (cancel) return;
        if (t instanceof CustomException) {
            CustomException customException = (CustomException) t;
            int code = customException.getCode();
            String url = call.request().url().toString();
            // Only these three codes are reported. -400 is not in the converter's fixed-message
            // list, so its message is the one the server sent.
            if (code == -400 || code == -404 || code == -500) {
                try {
                    // Skipping the error-report endpoint stops a failing report call from
                    // reporting its own failure over and over.
                    if (!TextUtils.isEmpty(url) && !url.contains("app/report/errorReport.do")) {
                        // The request body is copied into a buffer so its parameters appear in the
                        // report, for example ".../x.do?token=... params:{"id":1} code:-500
                        // msg:...".
                        RequestBody body = call.request().body();
                        Buffer buffer = new Buffer();
                        if (body != null) {
                            body.writeTo(buffer);
                        }
                        sendErrorReport(
                                url + " params:" + buffer.readUtf8() + " code:" + code + " msg:" + customException.getMessage()
                        );
                    }
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Logout happens before onError, so the caller's error handling runs after the session
            // has been cleared.
            if (code == -403) {
                BizrankingApp.logout(false);
            }
            onError(customException);
        } else if (t instanceof SocketTimeoutException) {
            // Timeouts map to -99 with a timeout-specific message. Every other failure uses the
            // same -99 text as the converter's generic fallback.
            onError(new CustomException(-99, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002"));
        } else {
            onError(new CustomException(-99, "\u7f51\u7edc\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002"));
        }
        // Marks this callback as delivered, so cancelByTag prunes it on its next pass.
        cancel();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (cancel) return;
        // Retrofit leaves body() null for a non-2xx HTTP status, so onSuccess can receive null.
        onSuccess(response.body());
        cancel();
    }

}
