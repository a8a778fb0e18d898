/*
 * A single shared instance wraps the Weibo SDK for OAuth login and for posting shares. Login runs
 * authorize → AuthListener → fetchUserInfo, which saves the token, requests the user profile over
 * OkHttp, and reports uid, avatar, name and gender to the stored SinaAuthCallback. Each share
 * method fills the one reused WeiboMultiMessage with text and an image and then calls
 * shareMessage. For a remote image, the send is put off until ImageDownloadTask finishes. Its
 * onPostExecute reads the activity, imageObject and multiMessage fields as they stand at that
 * moment.
 */
package com.brivavik.bizranking.wbapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.utils.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.BufferedInputStream;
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

public class WeiboManager {

    /**
     * onAuthFailed covers an invalid token, an SDK error, a cancel, a network failure and an
     * unparsable profile response. onAuthSuccess gets gender 1 for "m" and 2 for anything else.
     */
    public interface SinaAuthCallback{
        void onAuthSuccess(String uid, String avatarUrl, String screenName, int gender);
        void onAuthFailed();
    }

    private static WeiboManager instance;

    private Activity activity;
    private WeiboMultiMessage multiMessage;
    private TextObject textObject;
    private ImageObject imageObject;
    /**
     * Static and set in the constructor, but authorize recreates it from its activity if it is
     * ever null.
     */
    private static IWBAPI wbApi;
    private String accessToken;
    private String uid;
    private String avatarUrl;
    private String screenName;
    private int gender;
    private SinaAuthCallback authCallback;

    private final int smallImageWidth = 250;
    private final int smallImageHeight = 156;
    /**
     * Target width for downloaded and file images; the height is scaled to keep the aspect ratio.
     */
    private final int imageWidth = 450;

    /**
     * The context is used only to create the SDK API. Later calls to getInstance ignore their
     * context.
     */
    private WeiboManager(Context context) {
        multiMessage = new WeiboMultiMessage();
        wbApi=WBAPIFactory.createWBAPI(context);
    }

    private ImageObject loadImageFromResource(int id) {
        imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(BizrankingApp.getInstance().getResources(), id);
        imageObject.setImageData(bitmap);
        return imageObject;
    }

    /**
     * Decodes and scales on the caller's thread. For example, a 1000x500 file gives wh = 0.5 and a
     * 450x225 image.
     */
    private ImageObject loadImageFromFile(String filePath) {
        imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        float wh = ((float)bitmap.getHeight())/((float)bitmap.getWidth());
        Bitmap bitmapB = Bitmap.createScaledBitmap(bitmap, imageWidth, (int)(wh*imageWidth), true);
        imageObject.setImageData(bitmapB);
        return imageObject;
    }

    /**
     * Returns before the download is done. The empty ImageObject made here is filled, and the
     * share is sent, in ImageDownloadTask.onPostExecute.
     */
    private void loadImageFromUrl(String url) {
        imageObject = new ImageObject();
        new ImageDownloadTask().execute(url);
    }

    /**
     * Double-checked locking, so only the first call builds the instance.
     */
    public static WeiboManager getInstance(Context context) {
        if(instance == null) {
            synchronized (WeiboManager.class) {
                if(instance == null) {
                    instance = new WeiboManager(context);
                }
            }
        }
        return instance;
    }

    class AuthListener implements WbAuthListener{
        private final Activity authActivity;

        AuthListener(Activity authActivity) {
            this.authActivity = authActivity;
        }

        @Override
        public void onComplete(Oauth2AccessToken token) {
            // On a valid session, the token is persisted and the uid field is set before the
            // profile request, because onResponse later reads that field.
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(authActivity, token);
                accessToken = token.getAccessToken();
                uid = token.getUid();
                fetchUserInfo(accessToken, uid);
            }else {
                if (authCallback!=null){
                    authCallback.onAuthFailed();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (authCallback!=null){
                authCallback.onAuthFailed();
            }
        }

        @Override
        public void onCancel() {
            if (authCallback!=null){
                authCallback.onAuthFailed();
            }
        }
    }

    /**
     * OkHttp runs these callbacks on a background thread, so authCallback methods are invoked off
     * the main thread, except for a network failure, which is posted to the main thread.
     */
    private void fetchUserInfo(String accessToken, final String uid) {
        // The token and uid are appended as given, without URL encoding.
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid;
        final OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and reported to authCallback on the main thread,
                // where callers dismiss their progress and toast.
                e.printStackTrace();
                // Copied into a final local so the posted Runnable can capture it; the callback
                // present at failure time is the one notified.
                final SinaAuthCallback callback = authCallback;
                if (callback!=null){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAuthFailed();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // getString throws JSONException when a key is missing, which sends control to
                    // the failure branch below.
                    JSONObject root = new JSONObject(response.body().string());
                    avatarUrl = root.getString("profile_image_url");
                    screenName = root.getString("screen_name");
                    String g = root.getString("gender");
                    // For example, "m" maps to 1, while "f" or any other value maps to 2.
                    if (g.equals("m")){
                        gender = 1;
                    }else {
                        gender = 2;
                    }
                    if (authCallback!=null){
                        // Passes the uid field set in onComplete, not this method's parameter.
                        authCallback.onAuthSuccess(WeiboManager.this.uid, avatarUrl, screenName, gender);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (authCallback!=null){
                        authCallback.onAuthFailed();
                    }
                }
            }
        });
    }

    /**
     * Also kept in the textObject field besides being returned.
     */
    private TextObject createTextObject(String topic) {
        TextObject textObject = new TextObject();
        textObject.text = topic;
        this.textObject = textObject;
        return textObject;
    }

    public void shareWithRemoteImage(Activity activity, String imageUrl, String shareType, String shareHeader, String shareContent) {
        // protocol-relative URLs get an https scheme
        if (!TextUtils.isEmpty(imageUrl) && !(imageUrl.startsWith("https")||imageUrl.startsWith("http"))){
            // A scheme-less value that does not start with two slashes is passed on unchanged.
            if (imageUrl.startsWith("//")){
                imageUrl = "https:" + imageUrl;
            }
        }
        this.activity = activity;
        // For example, shareType "food", shareContent "Great" and shareHeader " list" give
        // "#food#Great list" followed by the fixed suffix.
        multiMessage.textObject = createTextObject("#"+shareType+"#"+shareContent+shareHeader+"（来自@示例应用）");
        if (TextUtils.isEmpty(imageUrl)) {
            // Nothing to fetch: the text is shared alone.
            multiMessage.imageObject = null;
            wbApi.shareMessage(activity, multiMessage, false);
        } else {
            // No share happens here; it is sent once the download completes.
            loadImageFromUrl(imageUrl);
        }
    }

    /**
     * User authorization.
     * @param activity what activity
     * @param callback auth callback
     */
    public void authorize(Activity activity, SinaAuthCallback callback){
        if (wbApi == null){
            wbApi = WBAPIFactory.createWBAPI(activity);
        }
        // Each call replaces the callback, so only the latest caller is notified.
        authCallback = callback;
        wbApi.authorize(activity, new AuthListener(activity));
    }

    /**
     * WeiboShareActivity uses this instance to route share results.
     */
    public IWBAPI getWbApi() {
        return wbApi;
    }

    /**
     * share with image file.
     */
    public void shareTextWithImageFile(Activity activity, String content, String imagePath) {
        this.activity = activity;
        multiMessage.textObject = createTextObject(content);
        multiMessage.imageObject = loadImageFromFile(imagePath);
        wbApi.shareMessage(activity, multiMessage, false);
    }
    /**
     * share with resource image.
     */
    public void shareTextWithResourceImage(Activity activity, int shareBitmap, String shareTitle,
                                           String shareContent, String wbTag) {
        this.activity = activity;
        // For example, title "A", tag "B" and content "C" give "#A#BC".
        multiMessage.textObject = createTextObject("#"+shareTitle+"#"+wbTag+shareContent);
        multiMessage.imageObject = loadImageFromResource(shareBitmap);
        wbApi.shareMessage(activity, multiMessage, false);
    }

    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmapB = null;
            HttpURLConnection connection = null;
            InputStream in = null;
            try {
                // Only the first argument is downloaded.
                connection = (HttpURLConnection)(new URL(strings[0])).openConnection();
                in = new BufferedInputStream(connection.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and scaling is then
                // skipped.
                if (bitmap != null) {
                    float wh = ((float)bitmap.getHeight())/((float)bitmap.getWidth());
                    bitmapB = Bitmap.createScaledBitmap(bitmap, imageWidth, (int)(wh*imageWidth), true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // This stays null on an IOException or an undecodable image and is still passed to
            // onPostExecute.
            return bitmapB;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Fills the ImageObject created by loadImageFromUrl; the bitmap may be null.
            imageObject.setImageData(bitmap);
            multiMessage.imageObject = imageObject;
            // The share is dropped if the last activity given to a share method is gone or
            // finishing.
            if (activity!=null && !activity.isFinishing()){
                wbApi.shareMessage(activity, multiMessage, false);
            }
        }
    }
}
