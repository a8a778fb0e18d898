/*
 * Builds the Retrofit clients for the app's server API. getInstance lazily creates one shared
 * client whose interceptor appends token, version, role, model and device identifiers to each
 * request URL. Its OkHttp client accepts all cookies, bypasses proxies, uses 15-second timeouts
 * and widens hostname checks to the main domain. Calls sent through enqueue or enqueueWithTag are
 * recorded with a tag so cancelByTag can silence their callbacks. The two static upload methods
 * and loadInitData each build a separate one-off Retrofit with a simpler interceptor, and their
 * calls are not recorded for cancellation.
 */
package com.brivavik.bizranking.network.core;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommonAPI;
import com.brivavik.bizranking.network.API.IMAPI;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.util.UploadFileRequestBody;
import com.brivavik.bizranking.network.util.UploadProgressInterceptor;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Retrofit客户端
 */
public class ApiClient {

    /**
     * Tag that enqueue stores with each call, so cancelByTag(NORMAL_TAG) silences every call sent
     * without an explicit tag.
     */
    public static final String NORMAL_TAG = "normal";

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    /**
     * Tag and callback pairs. The list grows with each enqueue and shrinks only inside
     * cancelByTag. That method also drops pairs whose callbacks already delivered, because
     * RetrofitCallBack sets its own cancel flag after delivery.
     */
    private List<Pair<String, RetrofitCallBack>> pendingCalls;

    public static final String TE_BASE_URL = "https://te.service.example/api/";

    // The system property bizranking.apiBaseUrl points the app at another server (runs and tests).
    public static final String ZONE_BASE_URL = System.getProperty("bizranking.apiBaseUrl", "https://zone.service.example/api/");
    public static final String BACKUP_ZONE_BASE_URL = "https://zone.service.example/api/";

    /**
     * Private, so getInstance is the only place that creates an instance.
     */
    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
        pendingCalls = new ArrayList<>();
    }

    /**
     * 获取单例，公共参数通过拦截器追加到URL查询串中
     */
    public static ApiClient getInstance() {

        // Once the instance exists, the client setup below never runs again.
        if (instance != null) return instance;

        // Rebuilds the full URL for each request. For example, ".../list.do" becomes
        // ".../list.do?token=...&ver=android_4.15.8&role=...", while ".../list.do?page=1" gets
        // "&token=..." appended instead.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(chain -> {

            Request request = chain.request();
            StringBuilder stringBuilder = new StringBuilder();
            HttpUrl url = request.url();
            stringBuilder.append(url);
            stringBuilder.append(url.queryParameterNames().isEmpty() ? "?" : "&");
            // The token is read on each request rather than at build time, so a login after the
            // singleton exists takes effect on the next call.
            stringBuilder.append("token=").append(BizrankingPreHelper.getToken());
            stringBuilder.append("&ver=android_").append("4.15.8");
            stringBuilder.append("&role=").append(PlatformUtil.getRole());
            stringBuilder.append("&model=").append(PlatformUtil.getMobileName());
            // Index 0 of the identify-code array goes into imei and index 1 into deviceType; the
            // array is fetched once for each.
            stringBuilder.append("&imei=").append(BizrankingPreHelper.getPhoneIdentifyCode()[0]);
            stringBuilder.append("&deviceType=").append(BizrankingPreHelper.getPhoneIdentifyCode()[1]);
            Request newRequest = request.newBuilder().url(stringBuilder.toString()).build();

            return chain.proceed(newRequest);
        });

        // A single CookieManager with ACCEPT_ALL backs the cookie jar, so cookies from any host
        // are kept and sent back on later requests through this client.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        httpClientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));

        // Connects directly to the server, ignoring any system or Wi-Fi proxy setting.
        httpClientBuilder.proxy(Proxy.NO_PROXY);

        // Tries the platform's default check first. Only if that fails, a host equal to or under
        // service.example passes when the certificate verifies for service.example itself, so
        // api.service.example is accepted on a certificate for service.example.
        httpClientBuilder.hostnameVerifier((hostname, session) -> {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            if (hv.verify(hostname, session)) {
                return true;
            }
            // 主域名及其子域名的证书按主域名校验
            String host = hostname == null ? "" : hostname.toLowerCase(java.util.Locale.ROOT);
            boolean inMainDomain = host.equals("service.example") || host.endsWith(".service.example");
            return inMainDomain && hv.verify("service.example", session);
        });

        // Connect, read and write each time out after 15 seconds; a timeout reaches
        // RetrofitCallBack as a SocketTimeoutException.
        OkHttpClient okHttpClient = httpClientBuilder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15,TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // The custom converter unwraps the server's data field and turns negative codes into
        // CustomException for every call made through this client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ZONE_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create2())
                .build();

        instance = new ApiClient(retrofit);
        return instance;
    }

    /**
     * 异步上传用户会话文件
     */
    public static void uploadConversationFile(File file, String secret, long conversationId, ResponseCallBack<UploadResponse> callback) {

        // A new client and Retrofit are built for every upload. The interceptor always adds "?",
        // unlike getInstance, so it assumes the upload URL has no query string. It also omits
        // model and device fields.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            String url = request.url().toString() + "?token=" + BizrankingPreHelper.getToken() + "&ver=android_4.15.8&role=" + PlatformUtil.getRole();
            Request newRequest = request.newBuilder().url(url).build();
            return chain.proceed(newRequest);
        });

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ZONE_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create2())
                .build();

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody fileFrom = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody secretFrom = RequestBody.create(MediaType.parse("multipart/form-data"), secret);
        // The conversation id travels as its decimal text, for example 42 becomes "42".
        RequestBody conversationIdFrom = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(conversationId));
        // If the key is used as a part name, it yields the header name="file";
        // filename="photo.jpg" for a file named photo.jpg. The embedded quotes close and reopen
        // the name value.
        requestBodyMap.put("file\"; filename=\"" + file.getName(), fileFrom);// 通过part名携带文件名
        requestBodyMap.put("secret", secretFrom);
        requestBodyMap.put("conversationId", conversationIdFrom);

        Call<UploadResponse> call = retrofit.create(IMAPI.class).uploadIMImage(requestBodyMap);
        // Adapts RetrofitCallBack results to the caller's ResponseCallBack. Because the call
        // bypasses pendingCalls, cancelByTag cannot silence it.
        call.enqueue(new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                callback.onSuccess(uploadResponse);
            }

            @Override
            public void onError(CustomException customException) {
                callback.onError(customException);
            }
        });
    }

    /**
     * 异步上传通用文件，上传进度通过EventBus发送
     */
    public static void uploadFile(File file, ResponseCallBack<UploadResponse> callback) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString() + "?token=" + BizrankingPreHelper.getToken() + "&ver=android_4.15.8&role=" + PlatformUtil.getRole();
                Request newRequest = request.newBuilder().url(url).build();
                return chain.proceed(newRequest);
            }
        });
        // Runs after the query interceptor, which was added first. Progress is posted as an
        // EventMessage with code 5 and a whole-number percent string.
        httpClientBuilder.addInterceptor(new UploadProgressInterceptor(new UploadFileRequestBody.Listener() {
            @Override
            public void onProgress(long uploadedSize, long totalSize) {
                DecimalFormat df = new DecimalFormat("######0");
                // Multiplying before dividing keeps small progress from truncating to zero: 512 of
                // 2048 bytes gives 51200 / 2048 = 25, posted as "25".
                String progress = df.format((int) (uploadedSize * 100 / totalSize));
                EventBus.getDefault().post(new EventMessage(5, progress));
            }
        }));

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ZONE_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create2())
                .build();

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody fileFrom = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        requestBodyMap.put("file\"; filename=\"" + file.getName(), fileFrom);// 通过part名携带文件名

        // Like the conversation upload, this call is not recorded for cancellation and runs on a
        // fresh client.
        Call<UploadResponse> call = retrofit.create(CommonAPI.class).uploadFile(requestBodyMap);
        call.enqueue(new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                callback.onSuccess(uploadResponse);
            }

            @Override
            public void onError(CustomException customException) {
                callback.onError(customException);
            }
        });
    }

    /**
     * 按TAG取消未完成请求的回调，并清理已取消的记录
     */
    public void cancelByTag(String tag) {

        // Matches are collected first and removed after the loop, because removing from
        // pendingCalls while iterating it would throw ConcurrentModificationException.
        List<Pair<String, RetrofitCallBack>> cancelledCalls = new ArrayList<>();
        for (Pair<String, RetrofitCallBack> pair : pendingCalls) {
            RetrofitCallBack callback = pair.second;
            // Entries that already delivered or have no callback are pruned whatever their tag.
            if (callback == null || callback.isCanceled()) {
                cancelledCalls.add(pair);
                continue;
            }
            // The tag must be non-null, since tag.equals is called. cancel only sets the
            // callback's flag: the HTTP request still completes, but its result is dropped.
            if (tag.equals(pair.first)) {
                cancelledCalls.add(pair);
                callback.cancel();
            }
        }
        pendingCalls.removeAll(cancelledCalls);
    }

    // 发起获取初始化配置信息的请求
    public void loadInitData() {

        // Uses its own client instead of the singleton; its calls therefore skip the cookie jar,
        // proxy, timeout and hostname settings above.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                // The token parameter is sent with an empty value, while the role, model and
                // device fields match the shared interceptor.
                String url = request.url().toString() + "?token=&ver=android_4.15.8&role="
                        + PlatformUtil.getRole()
                        + "&model=" + PlatformUtil.getMobileName()
                        + "&imei=" + BizrankingPreHelper.getPhoneIdentifyCode()[0]
                        + "&deviceType=" + BizrankingPreHelper.getPhoneIdentifyCode()[1];
                Request newRequest = request.newBuilder().url(url).build();
                return chain.proceed(newRequest);
            }
        });

        OkHttpClient okHttpClient = httpClientBuilder.build();
        new Retrofit.Builder()
                .baseUrl(ZONE_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create2())
                .build()
                .create(CommonAPI.class)
                .getInitData(new VoidRequest())
                .enqueue(new RetrofitCallBack<GetInitDataResponse>() {
                    @Override
                    public void onSuccess(GetInitDataResponse getInitDataResponse) {
                        // Only a non-null result is stored, as Gson JSON in preferences. Errors
                        // are ignored, so any previously stored init data stays in place.
                        if (getInitDataResponse != null) {
                            BizrankingPreHelper.putInitData(new Gson().toJson(getInitDataResponse));
                        }
                    }

                    @Override
                    public void onError(CustomException customException) {

                    }
                });
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The pair is recorded before the call starts, so a cancelByTag that runs right after already
     * sees it.
     */
    public void enqueue(Call call, RetrofitCallBack callback) {

        pendingCalls.add(new Pair(NORMAL_TAG, callback));
        call.enqueue(callback);
    }

    /**
     * Same as enqueue, but stores the caller's tag so a later cancelByTag with that tag can
     * silence this call.
     */
    public void enqueueWithTag(Call call, RetrofitCallBack callback, String tag) {

        pendingCalls.add(new Pair(tag, callback));
        call.enqueue(callback);
    }
}
