/*
 * An OkHttp interceptor that rebuilds each request passing through it with its body wrapped in
 * UploadFileRequestBody, so the listener given at construction hears upload progress as the body
 * is written.
 */
package com.brivavik.bizranking.network.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用UploadFileRequestBody包装请求体，上传进度回调给listener
 */
public class UploadProgressInterceptor implements Interceptor {

    /**
     * One listener serves every request this interceptor handles.
     */
    private UploadFileRequestBody.Listener listener;

    public UploadProgressInterceptor(UploadFileRequestBody.Listener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // newBuilder keeps the URL and headers and only the body is swapped, so the request sent
        // is the same apart from the progress-reporting wrapper.
        Request progressRequest = request.newBuilder()
                .method(request.method(), new UploadFileRequestBody(request.body(), listener))
                .build();
        return chain.proceed(progressRequest);
    }
}
