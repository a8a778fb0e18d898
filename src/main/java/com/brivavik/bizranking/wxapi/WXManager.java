/*
 * Holds one IWXAPI for the app and wraps the WeChat SDK calls built on it: login, mini program
 * launch, customer service chat and sharing. Login runs in three steps: sendAuthRequest, then
 * getAccessToken with the code from the SDK's response, then getUserInfo with the token and
 * openid, the last two over OkHttp with results reported through WXResponseCallBack. Each share
 * builds a WXMediaMessage with a PNG thumbnail whose size comes from the same shrink loop, keeping
 * width × height × 4 bytes within 32 KB. A webpage share with a remote thumbnail downloads it in
 * an AsyncTask and sends the request only from onPostExecute. SDK responses arrive at
 * WXEntryActivity and WXPayEntryActivity, which use getApi.
 */
package com.brivavik.bizranking.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.dialog.AppTransitionDialogFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXManager{
    private IWXAPI api;
    /**
     * Starting thumbnail width in pixels; the shrink loops lower it in steps of THUMB_SIZE_STEP.
     */
    private final int THUMB_SIZE = 110;
    private final int THUMB_SIZE_STEP = 5;
    /**
     * Byte cap checked against width × height × 4, an estimate of four bytes per pixel taken
     * before PNG compression.
     */
    private final int THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Hold the most recent webpage share; each shareWebpage call overwrites them, while its
     * download task keeps its own references.
     */
    private WXMediaMessage mediaMessage;
    private SendMessageToWX.Req pendingRequest;

    // 分享到会话或朋友圈的标识
    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;


    private static WXManager instance;

    /**
     * Only the context from the first getInstance call is used; later contexts are ignored.
     */
    private WXManager(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * The first call creates the instance under the class lock; every later call returns that same
     * object.
     */
    public static WXManager getInstance(Context context){
        if(instance == null) {
            synchronized (WXManager.class) {
                if(instance == null) {
                    instance = new WXManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The result comes back through the SDK to WXEntryActivity.onResp, not to this method.
     */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_oauth";
        api.sendReq(req);
    }

    /**
     * OkHttp runs these callbacks off the main thread, so callers must switch threads before
     * touching views.
     */
    public void getAccessToken(String code, final WXResponseCallBack<WXAuthResponse> callBack) {
        StringBuilder builder = new StringBuilder().append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=YOUR_WECHAT_APP_ID")
                .append("&secret=YOUR_WECHAT_APP_SECRET")
                .append("&code=" + code)
                .append("&grant_type=authorization_code");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(builder.toString()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the body and reports an IOException whose message
                // includes the response.
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onError(new IOException("Unexpected code " + response));
                } else {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        WXAuthResponse authResponse = new WXAuthResponse();
                        // getString throws JSONException when a key is missing, so an error reply
                        // without access_token ends in onError wrapped as an IOException.
                        authResponse.setAccessToken(jsonObject.getString("access_token"));
                        authResponse.setOpenId(jsonObject.getString("openid"));
                        callBack.onSuccess(authResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(new IOException(e));
                    }
                }
            }
        });
    }

    /**
     * Uses the token and openid from getAccessToken; if any of the five fields read below is
     * missing, the whole call fails through onError.
     */
    public void getUserInfo(String accessToken, String openId, final WXResponseCallBack<WXUserInfo> callBack) {
        StringBuilder builder = new StringBuilder().append("https://api.weixin.qq.com/sns/userinfo")
                .append("?access_token=" + accessToken)
                .append("&openid=" + openId);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(builder.toString()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onError(new IOException("Unexpected code " + response));
                } else {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        WXUserInfo userInfo = new WXUserInfo();
                        userInfo.setNickname(jsonObject.getString("nickname"));
                        userInfo.setHeadImgUrl(jsonObject.getString("headimgurl"));
                        userInfo.setSex(jsonObject.getInt("sex"));
                        userInfo.setUnionId(jsonObject.getString("unionid"));
                        userInfo.setCountry(jsonObject.getString("country"));
                        callBack.onSuccess(userInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(new IOException(e));
                    }
                }
            }
        });
    }


    /**
     * Package-private so the two entry activities can reuse the same registered API object.
     */
    IWXAPI getApi() {
        return this.api;
    }

    /**
     * 判断是否已安装微信客户端
     * @return boolean
     */
    public boolean isAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    /**
     * 打开小程序
     */
    public void launchMiniProgram(String originalGhId, String path) {
        // With a foreground activity, the launch waits for the user to confirm in a dialog and is
        // sent only when ok is true; with none, it is sent at once.
        if (ActivityStackManager.getInstance().getTopActivity() != null) {
            AppTransitionDialogFragment fragment = AppTransitionDialogFragment.newInstance(4, null, false, true);
            fragment.setOnOptionsClickListener(ok -> {

                if (ok) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = originalGhId; // 填小程序原始id
                    // A null or empty path leaves req.path unset, so the mini program opens its
                    // default page.
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    }
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            });

            fragment.show(ActivityStackManager.getInstance().getTopActivity().getSupportFragmentManager(), "AppTransitionDialogFragment");
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalGhId; // 填小程序原始id
            if (!TextUtils.isEmpty(path)) {
                req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    /**
     * 打开小程序-> 促销页面
     * @param sceneType 促销类型
     */
    public void openPromotion(int sceneType) {
        // For example, sceneType 3 opens "/promotion/index?sceneType=3".
        launchMiniProgram("YOUR_MINI_PROGRAM_ORIGINAL_ID", "/promotion/index?sceneType=" + sceneType);
    }

    /**
     * 打开小程序-> 分类促销页面
     * @param categorySceneType 促销类型
     */
    public void openCategoryPromotion(int categorySceneType,String categoryId) {
        // For example, (2, "abc") formats to
        // "/promotion/index?categorySceneType=2&categoryId=abc"; categoryId is inserted without
        // encoding.
        launchMiniProgram("YOUR_MINI_PROGRAM_ORIGINAL_ID", String.format("/promotion/index?categorySceneType=%1$d&categoryId=%2$s",categorySceneType,categoryId));
    }

    public void openCustomerServiceChat(Context context, String url, String corpId) {
        // Sends the request only if the installed client reports a support level at or above this
        // threshold; otherwise it shows a toast and sends nothing.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            api.sendReq(req);
        } else {
            ToastUtils.showToast(context, "当前微信版本不支持拉起客服会话", Toast.LENGTH_SHORT);
        }
    }


    public void registerApp() {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public interface WXResponseCallBack<T> {
        void onError(IOException e);

        void onSuccess(T result);
    }

    /**
     * The caller sets message and request before execute; doInBackground downloads and scales the
     * image, and onPostExecute fills the thumbnail and sends the request on the main thread.
     */
    private class ThumbnailDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private WXMediaMessage message;
        private SendMessageToWX.Req request;

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap thumb = null;
            HttpURLConnection connection = null;
            InputStream is = null;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                is = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bytesRead;
                // The whole image is read into memory before decoding.
                while ((bytesRead = is.read(buffer)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }
                byte[] thumbData = os.toByteArray();
                is.close();
                os.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options);

                // For an 800×600 image the ratio is 0.75: 110×82×4 = 36080 exceeds 32768, so the
                // width drops to 105 and the height to 78, and 32760 fits.
                float ratio = ((float) options.outHeight) / options.outWidth;
                int thumbWidth = THUMB_SIZE;
                int thumbHeight = (int) (thumbWidth * ratio);

                while (thumbWidth * thumbHeight * 4 > THUMB_MAX_BYTES) {
                    thumbWidth -= THUMB_SIZE_STEP;
                    thumbHeight = (int) (thumbWidth * ratio);
                }

                // Sampling keeps the full decode small; createScaledBitmap then produces the exact
                // thumbnail size.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, thumbWidth, thumbHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options);
                if (bitmap != null) {
                    thumb = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
                    // createScaledBitmap can hand back the same object when the size already
                    // matches, so the source is recycled only when a new bitmap was made.
                    if (thumb != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                connection.disconnect();
            } catch (IOException e) {
                // On an IOException thumb stays null, so onPostExecute gets null and the share is
                // dropped with an error toast.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return thumb;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // compressToPng recycles the thumbnail and returns null for a null bitmap, so the
            // request is sent only after a successful download and compression.
            byte[] bytes = compressToPng(result);
            if (bytes == null) {
                ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
            } else {
                message.thumbData = bytes;
                api.sendReq(request);
            }
        }

    }

    /**
     * Any target other than SCENE_SESSION goes to the timeline.
     */
    public void shareWebpage(String url, String title, String desc, String thumbUrl, int target) {
        ThumbnailDownloadTask task = new ThumbnailDownloadTask();
        // Prefix with https: if no protocol is specified
        if (!TextUtils.isEmpty(thumbUrl) && !thumbUrl.startsWith("http")) {
            thumbUrl = "https:" + thumbUrl;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = title;
        mediaMessage.description = desc;

        pendingRequest = new SendMessageToWX.Req();
        // The timestamp makes each transaction string unique.
        pendingRequest.transaction = "webpage" + System.currentTimeMillis();
        pendingRequest.message = mediaMessage;
        pendingRequest.scene = (target == SCENE_SESSION) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        task.message = mediaMessage;
        task.request = pendingRequest;
        // Without a thumbnail URL the request is sent right away with no thumbnail, and the task
        // is never run.
        if (TextUtils.isEmpty(thumbUrl)) {
            api.sendReq(pendingRequest);
        } else {
            task.execute(thumbUrl);
        }
    }

    /**
     * Same message as shareWebpage, but the thumbnail is decoded synchronously from a drawable
     * resource on the calling thread.
     */
    public void shareWebpageResource(Context context, String url, String title, String desc, int imageRes, int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        float ratio = ((float) options.outHeight) / options.outWidth;
        int thumbWidth = THUMB_SIZE;
        int thumbHeight = (int) (thumbWidth * ratio);

        // For a square image the loop steps 110, 105, 100 and 95 down to 90, where 90×90×4 = 32400
        // fits.
        while (thumbWidth * thumbHeight * 4 > THUMB_MAX_BYTES) {
            thumbWidth -= THUMB_SIZE_STEP;
            thumbHeight = (int) (thumbWidth * ratio);
        }

        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, thumbWidth, thumbHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        if (bitmap == null) {
            ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
            return;
        }
        // compressToPng recycles the scaled copy; the full decode is recycled here only after
        // compression succeeds.
        byte[] bytes = compressToPng(Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true));
        if (bytes == null) {
            ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
            return;
        } else {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            msg.thumbData = bytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (target == SCENE_SESSION) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    public void shareText(String text, int target) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the other shares, this transaction string is constant rather than time-stamped.
        req.transaction = "text";
        req.message = msg;
        req.scene = (target == SCENE_SESSION) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    public void shareImageByPath(String imagePath, int target) {
        Bitmap bitmap;
        // Decodes the file scaled down to fit within 1080×1920; a failed decode returns with no
        // toast and no request.
        bitmap = BitmapUtils.decodeFileScaled(imagePath,1080,1920);
        if(bitmap == null){

            return;
        }
        // The decoded bitmap is the image payload, and the thumbnail below is made separately from
        // it.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        float ratio = ((float) bitmap.getHeight()) / bitmap.getWidth();
        int thumbWidth = THUMB_SIZE;
        int thumbHeight = (int) (thumbWidth * ratio);

        while (thumbWidth * thumbHeight * 4 > THUMB_MAX_BYTES) {
            thumbWidth -= THUMB_SIZE_STEP;
            thumbHeight = (int) (thumbWidth * ratio);
        }

        byte[] bytes = compressToPng(Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true));
        if (bytes == null) {
            ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
            return;
        } else {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            msg.thumbData = bytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (target == SCENE_SESSION) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    /**
     * Recycles the caller's bitmap once the thumbnail is built, so the caller must not use it
     * after this call.
     */
    public void shareBitmap(Bitmap bitmap, final int target) {
        float ratio;
        int maxWidth = 1080;
        int maxHeight = 1920;

        float widthRatio = ((float) bitmap.getWidth()) / maxWidth;
        float heightRatio = ((float) bitmap.getHeight()) / maxHeight;
        // The larger of the two ratios decides the scale, so both sides fit within 1080×1920.
        ratio = (widthRatio > heightRatio) ? widthRatio : heightRatio;

        int inRatio = 1;
        // Halves until the ratio is at most 1: a 3000×4000 bitmap has ratios 2.78 and 2.08, so the
        // factor goes from 2 to 4 and the output is 750×1000.
        while (ratio > 1) {
            inRatio *= 2;
            ratio /= 2;
        }

        int outWidth = bitmap.getWidth() / inRatio;
        int outHeight = bitmap.getHeight() / inRatio;
        // With a factor of 1 this may return the same bitmap, and the isRecycled checks below keep
        // it from being recycled twice.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);

        final WXImageObject imgObj = new WXImageObject(scaledBitmap);
        final WXMediaMessage msg = new WXMediaMessage(imgObj);
        ratio = ((float) scaledBitmap.getHeight()) / scaledBitmap.getWidth();
        int thumbWidth = THUMB_SIZE;
        int thumbHeight = (int) (thumbWidth * ratio);

        while (thumbWidth * thumbHeight * 4 > THUMB_MAX_BYTES) {
            thumbWidth -= THUMB_SIZE_STEP;
            thumbHeight = (int) (thumbWidth * ratio);
        }

        byte[] bytes = compressToPng(Bitmap.createScaledBitmap(scaledBitmap, thumbWidth, thumbHeight, true));
        if (bytes == null) {
            ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
            return;
        } else {
            msg.thumbData = bytes;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (target == SCENE_SESSION) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    /**
     * Takes ownership of the bitmap and recycles it after compressing; a null or already recycled
     * bitmap shows an error toast and returns null.
     */
    private byte[] compressToPng(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] bytes = outputStream.toByteArray();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bytes;
        }
        ToastUtils.showToast(BizrankingApp.getInstance(), R.string.share_error, Toast.LENGTH_SHORT);
        return null;
    }
}
