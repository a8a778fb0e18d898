/*
 * Talks to the ad server through one shared OkHttp client. The two post overloads serialize
 * device, ad-unit, location and user data into JSON, send it, copy each returned ad into the
 * caller's AdResValue objects and return a status code. The single-ad post may also queue a video
 * download on the shared pool, writing into a per-style directory. The other static helpers fetch
 * a background image, a video file or a bare GET with the same client. Every request here uses the
 * blocking execute(), so callers must stay off the Android main thread.
 */
package com.obrobex.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwoRequstClient {

    /**
     * The three timeout values are applied as seconds by the builder in the static block, giving 8
     * s to connect and 10 s each to read and write.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT_MILLIS = 8;
    private static final long DEFAULT_READ_TIMEOUT_MILLIS = 10;
    private static final long DEFAULT_WRITE_TIMEOUT_MILLIS = 10;
    /**
     * Shared pool for background video downloads: one core thread, up to five, with idle extras
     * dropped after 10 s. Because the queue holds 128 tasks, extra threads start only once it is
     * full. A further task arriving with five busy threads and a full queue is rejected by the
     * default abort policy, which throws from execute.
     */
    private static ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected static OkHttpClient mClient;

    static {
        // Built once at class load and shared by every call. The User-Agent value is read from
        // SwoAdvertisement.ua at that moment, so later changes to that field do not reach
        // requests.
        mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor(SwoAdvertisement.ua))
                .build();

    }

    /**
     * Blocks while fetching and decoding the image. A failed request, a non-2xx reply or
     * undecodable data all leave bitmap null. The method then still returns a BitmapDrawable
     * wrapping that null bitmap rather than null, so callers cannot detect failure by testing the
     * result for null.
     */
    protected static Drawable downLoadBackgroundImage(Context context, String backgroundUrl) {
        Bitmap bitmap = null;
        Request request = new Request.Builder().url(backgroundUrl).build();
        try (Response response = mClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Streams the body into file in 1024-byte chunks and returns true only after the whole body
     * has been written. A non-2xx reply or an IOException gives false.
     */
    protected static boolean downLoadVideo(String videoUrl, File file) {
        Request request = new Request.Builder().url(videoUrl).build();
        try (Response response = mClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                byte[] buf = new byte[1024];
                int len = 0;
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file);
                // done stays false if the copy throws. The finally block then deletes the partial
                // file before the exception reaches the outer catch and false is returned.
                boolean done = false;
                try {
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    out.close();
                    done = true;
                } finally {
                    // Closing a second time after the normal path has no effect on an already
                    // closed stream; this close matters only when the copy threw.
                    if (out != null) {
                        out.close();
                    }
                    if (!done) {
                        file.delete();
                    }
                    if (in != null) {
                        in.close();
                    }
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a blocking GET and discards the reply, closing it at once so the connection is
     * released. Failures are only printed.
     */
    protected static void get(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            mClient.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one ad for a single space and fills mAdResValue from the first entry of the
     * returned ads array. Returns 207 when the ad is already cached and 208 when it is not, in
     * which case a video download may be running. Returns 204 or 400 when the server's error field
     * says so, and 1 for anything else, including non-2xx replies and malformed or incomplete
     * JSON.
     */
    public static int post(final AdResValue mAdResValue, String locationId, String platform, String android_packagename, String mainPageClassName, String secondPageClassName, String userId, String userName, String sizeID,
                           String badcase) {

        // The location is set before serializing so that getLocation() below passes the
        // second-page class name into the request.
        mAdResValue.setLocation(secondPageClassName);

        // Arguments bind to postData by position, not by name. The caller's platform becomes the
        // SpaceInfo page name, android_packagename lands in the sizeID slot (which also feeds the
        // signature), userName fills userTag and sizeID fills sizeID1.
        final String json = postData(SwoAdvertisement.uuid, false, "android", SwoAdvertisement.imei, SwoAdvertisement.imei_enc,
                SwoAdvertisement.mac, SwoAdvertisement.mac_enc, SwoAdvertisement.udid, SwoAdvertisement.udid_enc, SwoAdvertisement.network_status,
                locationId, platform, mAdResValue.getLocation()
                , android_packagename, "android", mainPageClassName, SwoAdvertisement.getCurrentTime(),
                SwoAdvertisement.ip, SwoAdvertisement.latitude, SwoAdvertisement.longitude, userId, userName, sizeID, badcase, "SDK", "2.1.0");
        LogUtils.i("postData = " + json);
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url("https://api.adserver.example/check/api/sdk").post(requestBody).build();

        try {
            Response response = mClient.newCall(request).execute();
            // A non-2xx status is turned into an IOException so it takes the same catch path and
            // ends in return 1.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code = " + response);

            final String result = response.body().string();
            JSONObject jsonObject = new JSONObject(result);
            // optString yields an empty string when ads is absent, which sends control to the
            // error branch below.
            String ads = jsonObject.optString("ads");
            if (!TextUtils.isEmpty(ads)) {
                JSONArray jsonArray = new JSONArray(ads);
                // Only the first ad is used. An empty array makes getJSONObject(0) throw
                // JSONException, and the method returns 1.
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                mAdResValue.setMainTitle(jsonObject1.optString("mainTitle"));
                mAdResValue.setSubTitle(jsonObject1.optString("subTitle"));
                // The monitor URL fields hold JSON-array text. A missing field gives an empty
                // string that JSONArray cannot parse, and an empty array fails at get(0); either
                // case ends in return 1. Only the first URL is kept.
                JSONArray jsonArray1 = new JSONArray(jsonObject1.optString("showMonitorUrl"));
                mAdResValue.setShowMonitorUrl(jsonArray1.get(0).toString());
                mAdResValue.setLinkUrl(jsonObject1.optString("linkUrl"));
                JSONArray jsonArray2 = new JSONArray(jsonObject1.optString("clickMonitorUrl"));
                mAdResValue.setClickMonitorUrl(jsonArray2.get(0).toString());
                mAdResValue.setVideoUrl(jsonObject1.optString("videoUrl"));
                String creativeId = jsonObject1.optString("creative_id");
                mAdResValue.setCreative_id(creativeId);
                // The cache file name comes from the creative id via MD5Util and is later joined
                // with .mp4 to form the download path.
                mAdResValue.setFileName(MD5Util.encoderByMd5(creativeId, "", ""));
                // 解析监控
                JSONArray monitorJsonArray = new JSONArray(jsonObject1.optString("videoMonitorUrl"));
                ArrayList<AdMonitorValue> adMonitorValues = new ArrayList<>();
                for (int i = 0; i < monitorJsonArray.length(); i++) {
                    // Each monitor entry must carry an int type and a string url. getInt and
                    // getString throw on a missing key, aborting the whole parse with return 1,
                    // unlike the surrounding optString and optInt fields, which fall back to empty
                    // or zero.
                    adMonitorValues.add(new AdMonitorValue(monitorJsonArray.getJSONObject(i).getInt("type"), monitorJsonArray.getJSONObject(i).getString("url")));
                }
                mAdResValue.setAdMonitorValues(adMonitorValues);
                mAdResValue.setBackground_image(jsonObject1.optString("background_image"));
                mAdResValue.setValid_time(jsonObject1.optString("valid_time"));
                mAdResValue.setStyle(jsonObject1.optString("style"));
                mAdResValue.setResource_url(jsonObject1.optString("resource_url"));
                // optInt gives 0 when videoDuration is absent or not numeric.
                mAdResValue.setVideoDuration(jsonObject1.optInt("videoDuration"));
                mAdResValue.setBid(jsonObject1.optString("bid"));
                mAdResValue.setSpace_id(jsonObject1.optString("space_id"));
                mAdResValue.setGifUrl(jsonObject1.optString("gifUrl"));

                // 判断是否有缓存
                if (mAdResValue.hasCache()) {
                    // 有缓存
                    return 207;
                }
                // 弱网环境不缓存视频，正常网络环境异步线程下载视频
                if (!SwoAdvertisement.isWeakNetwork()) {
                    // 正常网络环境需要缓存视频
                    if (!TextUtils.isEmpty(mAdResValue.getVideoUrl())) {
                        // 存在下载地址，且非弱网环境可下载
                        final File file;
                        // Style "30" ads go to the peacock directory and all others to the
                        // information-flow directory. mkdir creates only the last path level, so
                        // the parent must already exist. A failed mkdir shows up later as a
                        // FileNotFoundException inside downLoadVideo, which then returns false.
                        if (mAdResValue.getStyle().equals(String.valueOf("30"))) {
                            File mDownloadDirectory = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
                            if (!mDownloadDirectory.exists()) {
                                mDownloadDirectory.mkdir();
                            }
                            file = new File(mDownloadDirectory, mAdResValue.getFileName() + ".mp4");
                        } else {
                            File mDownloadDirectory = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
                            if (!mDownloadDirectory.exists()) {
                                mDownloadDirectory.mkdir();
                            }
                            file = new File(mDownloadDirectory, mAdResValue.getFileName() + ".mp4");
                        }

                        // The download runs on the shared pool and its boolean result is ignored,
                        // so this method returns 208 without waiting. The file is final so the
                        // Runnable can capture it.
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                downLoadVideo(mAdResValue.getVideoUrl(), file);
                            }
                        });
                    }
                }

                // 有返回值，但无缓存
                return 208;
            } else {
                // Any error value other than 204 or 400, including an absent one, falls through to
                // return 1.
                String error = jsonObject.optString("error");
                if (error.equals(String.valueOf(204))) {
                    // 无广告
                    return 204;
                }
                if (error.equals(String.valueOf(400))) {
                    // 请求数据有问题
                    return 400;
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Requests ads for several spaces at once and writes the i-th returned ad into
     * mAdResValues.get(i). The list must therefore hold at least as many entries as the server
     * returns; otherwise get(i) throws IndexOutOfBoundsException, which the catch below does not
     * cover. Returns 0 when ads were parsed, 204 or 400 from the error field, and 1 otherwise.
     * Unlike the single-ad post, it neither checks the cache nor downloads video.
     */
    public static int post(ArrayList<AdResValue> mAdResValues, ArrayList<SpaceInfo> spaceInfos, String sizeID,
                           String mainPageClassName, String userId, String userTag, String sizeID1, String badcase) {

        // 准备post的数据
        final String json = postData(SwoAdvertisement.uuid, false, "android", SwoAdvertisement.imei, SwoAdvertisement.imei_enc,
                SwoAdvertisement.mac, SwoAdvertisement.mac_enc, SwoAdvertisement.udid, SwoAdvertisement.udid_enc, SwoAdvertisement.network_status,
                spaceInfos, sizeID, "android", mainPageClassName, SwoAdvertisement.getCurrentTime(),
                SwoAdvertisement.ip, SwoAdvertisement.latitude, SwoAdvertisement.longitude, userId, userTag, sizeID1, badcase, "SDK", "2.1.0");

        // json转为请求数据
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url("https://api.adserver.example/check/api/sdk").post(requestBody).build();

        try {
            // Same flow as the single-ad post: a non-2xx reply becomes an IOException and ends in
            // return 1.
            Response response = mClient.newCall(request).execute();
            if (!response.isSuccessful())
                throw new IOException("Unexpected code = " + response);

            final String result = response.body().string();
            JSONObject jsonObject = new JSONObject(result);
            String ads = jsonObject.optString("ads");
            if (!TextUtils.isEmpty(ads)) {
                JSONArray jsonArray = new JSONArray(ads);
                // A failure in any ad, such as an empty monitor array, aborts the loop with return
                // 1, leaving the entries before it already filled.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    mAdResValues.get(i).setMainTitle(jsonObject1.optString("mainTitle"));
                    mAdResValues.get(i).setSubTitle(jsonObject1.optString("subTitle"));
                    JSONArray jsonArray1 = new JSONArray(jsonObject1.optString("showMonitorUrl"));
                    mAdResValues.get(i).setShowMonitorUrl(jsonArray1.get(0).toString());
                    mAdResValues.get(i).setLinkUrl(jsonObject1.optString("linkUrl"));
                    JSONArray jsonArray2 = new JSONArray(jsonObject1.optString("clickMonitorUrl"));
                    mAdResValues.get(i).setClickMonitorUrl(jsonArray2.get(0).toString());
                    mAdResValues.get(i).setVideoUrl(jsonObject1.optString("videoUrl"));
                    String creativeId = jsonObject1.optString("creative_id");
                    mAdResValues.get(i).setCreative_id(creativeId);
                    mAdResValues.get(i).setFileName(MD5Util.encoderByMd5(creativeId, "", ""));
                    // 解析监控
                    JSONArray monitorJsonArray = new JSONArray(jsonObject1.optString("videoMonitorUrl"));
                    ArrayList<AdMonitorValue> adMonitorValues = new ArrayList<>();
                    for (int j = 0; j < monitorJsonArray.length(); j++) {
                        adMonitorValues.add(new AdMonitorValue(monitorJsonArray.getJSONObject(j).getInt("type"), monitorJsonArray.getJSONObject(j).getString("url")));
                    }
                    mAdResValues.get(i).setAdMonitorValues(adMonitorValues);
                    mAdResValues.get(i).setBackground_image(jsonObject1.optString("background_image"));
                    mAdResValues.get(i).setValid_time(jsonObject1.optString("valid_time"));
                    mAdResValues.get(i).setStyle(jsonObject1.optString("style"));
                    mAdResValues.get(i).setResource_url(jsonObject1.optString("resource_url"));
                    mAdResValues.get(i).setVideoDuration(jsonObject1.optInt("videoDuration"));
                    mAdResValues.get(i).setBid(jsonObject1.optString("bid"));
                    mAdResValues.get(i).setSpace_id(jsonObject1.optString("space_id"));
                    mAdResValues.get(i).setGifUrl(jsonObject1.optString("gifUrl"));
                }

                // 有数据返回
                return 0;
            } else {
                String error = jsonObject.optString("error");
                if (error.equals(String.valueOf(204))) {
                    // 无广告
                    return 204;
                }
                if (error.equals(String.valueOf(400))) {
                    // 请求数据有问题
                    return 400;
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Builds the request body for a single space by wrapping spaceIds, pageName and location in a
     * one-element SpaceInfo list, then serializes the nested PostValue with Gson. The signature is
     * MD5Util applied to uuid, sizeID and reqtime, so whatever a caller passes in the sizeID slot
     * also changes the signature.
     */
    private static String postData(String uuid, boolean testMode, String platform, String[] imei, String imei_enc, String mac, String mac_enc
            , String udid, String udid_enc, String network_status, String spaceIds, String pageName, String location, String sizeID, String platform1, String pageName1
            , String reqtime, String ip, Double latitude, Double longitude, String userId, String userTag, String sizeID1, String badcase, String sdk, String version) {
        Device device = new Device(platform, imei, imei_enc, mac, mac_enc, udid, udid_enc, network_status);
        ArrayList<SpaceInfo> mSpaces = new ArrayList<SpaceInfo>();
        mSpaces.add(new SpaceInfo(spaceIds, pageName, location));
        Adunit adunit = new Adunit(mSpaces, sizeID, platform1, pageName1, reqtime);
        Geo geo = new Geo(ip, latitude, longitude);
        ArrayList<Tag> tags = new ArrayList<Tag>();
        tags.add(new Tag(sizeID1, badcase));
        UserInfo userInfo = new UserInfo(userId, userTag, tags);
        String sign = MD5Util.encoderByMd5(uuid, sizeID, reqtime);
        PostValue postValue = new PostValue(uuid, testMode, device, adunit, geo, userInfo, sign, sdk, version);
        return new Gson().toJson(postValue);
    }

    /**
     * Same as the overload above, except that the caller supplies the whole SpaceInfo list, which
     * is handed to Adunit as is.
     */
    private static String postData(String uuid, boolean testMode, String platform, String[] imei, String imei_enc, String mac, String mac_enc
            , String udid, String udid_enc, String network_status, ArrayList<SpaceInfo> spaceInfos, String sizeID, String platform1, String pageName1
            , String reqtime, String ip, Double latitude, Double longitude, String userId, String userTag, String sizeID1, String badcase, String sdk, String version) {
        Device device = new Device(platform, imei, imei_enc, mac, mac_enc, udid, udid_enc, network_status);
        Adunit adunit = new Adunit(spaceInfos, sizeID, platform1, pageName1, reqtime);
        Geo geo = new Geo(ip, latitude, longitude);
        ArrayList<Tag> tags = new ArrayList<Tag>();
        tags.add(new Tag(sizeID1, badcase));
        UserInfo userInfo = new UserInfo(userId, userTag, tags);
        String sign = MD5Util.encoderByMd5(uuid, sizeID, reqtime);
        PostValue postValue = new PostValue(uuid, testMode, device, adunit, geo, userInfo, sign, sdk, version);
        return new Gson().toJson(postValue);
    }
}
