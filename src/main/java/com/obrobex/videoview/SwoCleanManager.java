/*
 * Prunes downloaded ad files at most once per seven-day cycle and clears Glide's disk cache.
 * getInstance stores the caller's context in a static field that every later call uses. clearCache
 * checks the saved last-clean time, posts device details taken from SwoAdvertisement's static
 * fields, and turns the returned creative ids into expected file names. It then deletes files in
 * the style's download directory that are not among them, clears Glide and records the time.
 * clearAll deletes both download directories outright, and getCurrentCacheSize sums three
 * directories.
 */
package com.obrobex.videoview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwoCleanManager {

    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long CYCLE = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Overwritten by every getInstance call, so all methods use the most recently passed context.
     */
    private static Context mContext;
    /**
     * Up to five worker threads with a queue of 128. It runs only the Glide cache task, because
     * Glide requires clearDiskCache to run off the main thread.
     */
    private static ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(128));
    private static SwoCleanManager mCleanManager = new SwoCleanManager();
    private static final String LAST_CLEAN_TIME = "lastCleanTime";
    /**
     * Reset to null before each request and set only when the response holds a non-empty ads list.
     * While it is null, no file is deleted.
     */
    private ArrayList<String> fileNames;

    private Runnable mClearDiskCacheTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(mContext).clearDiskCache();
        }
    };

    private SwoCleanManager() {

    }

    private void clearGlideCache() {
        mExecutor.execute(mClearDiskCacheTask);
    }

    private void deleteDirWihtFile(File dir) {
        // Works depth first: files are removed, subdirectories are recursed into, then the
        // now-empty directory itself is deleted. Missing paths, non-directories and unreadable
        // listings are skipped silently.
        if(dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if(children == null) {
            return;
        }
        for(File file : children) {
            if(file.isFile()) {
                file.delete();
            }
            else if(file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        dir.delete();
    }

    public static SwoCleanManager getInstance(Context context) {
        mContext = context;
        return mCleanManager;
    }

    private boolean needClean() {
        boolean result = false;
        // Long.MAX_VALUE marks a missing record. The first call stores the current time and
        // returns false, so pruning first happens one cycle later. Example: last clean at t, now
        // at t + 604,800,000, gives true.
        long lastCleanTime = mContext.getSharedPreferences("obroBexSdkInfo", Context.MODE_PRIVATE)
                                    .getLong(LAST_CLEAN_TIME, Long.MAX_VALUE);
        if(lastCleanTime == Long.MAX_VALUE) {
            refreshLastCleanTime();
        }
        else {
            if(System.currentTimeMillis() - lastCleanTime >= CYCLE) {
                result = true;
            }
        }
        return result;
    }

    private static String postData(String request_id, boolean test, String platform, String[] imei,
                                   String imei_md5, String mac, String mac_md5, String idfa, String idfa_md5,
                                   String carrier_ip, ArrayList<SpaceInfo> style, String ad_source_id, String format,
                                   String app_id, String request_time, String device_ip, Double device_lat,
                                   Double device_lon, String user_id, String user_cm, String user_tag_key,
                                   String user_tag_value, String front_sdk_type, String front_sdk_version) {

        Device device = new Device(platform, imei, imei_md5, mac, mac_md5, idfa, idfa_md5, carrier_ip);

        Adunit adunit = new Adunit(style, ad_source_id, format, app_id, request_time);

        Geo geo = new Geo(device_ip, device_lat, device_lon);

        ArrayList<Tag> tags = new ArrayList<>();

        tags.add(new Tag(user_tag_key, user_tag_value));

        UserInfo userInfo = new UserInfo(user_id, user_cm, tags);

        // The signature is MD5Util over the request id, ad source id and request time, the same
        // values placed in the body.
        String signature = MD5Util.encoderByMd5(request_id, ad_source_id, request_time);

        PostValue postValue = new PostValue(request_id, test, device, adunit, geo, userInfo, signature,
                                            front_sdk_type, front_sdk_version);

        // The nested request object is serialised with Gson into the JSON body string.
        return new Gson().toJson(postValue);
    }

    private void refreshLastCleanTime() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("obroBexSdkInfo", Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_CLEAN_TIME, System.currentTimeMillis());
        // commit writes synchronously, so the next needClean call sees the new time.
        editor.commit();
    }

    public void clearAll() {
        // These two paths are resolved under the external storage root.
        deleteDirWihtFile(new File(Environment.getExternalStorageDirectory(), Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK));
        deleteDirWihtFile(new File(Environment.getExternalStorageDirectory(), Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW));
        clearGlideCache();
    }

    public void clearCache(ArrayList<SpaceInfo> spaceInfos, String ad_source_id, String app_id, String push_user_id,
                           String cm, String u_key, String u_key_value) {
        if(needClean()) {
            // Arguments are positional, and the uuid from SwoAdvertisement becomes the request id.
            // SwoAdvertisement.init must have run for these fields to hold values.
            String send = postData(SwoAdvertisement.uuid, false, "android", SwoAdvertisement.imei, SwoAdvertisement.imei_enc,
                                   SwoAdvertisement.mac, SwoAdvertisement.mac_enc, SwoAdvertisement.udid, SwoAdvertisement.udid_enc,
                                   SwoAdvertisement.network_status, spaceInfos, ad_source_id, "android", app_id,
                                   SwoAdvertisement.getCurrentTime(), SwoAdvertisement.ip, SwoAdvertisement.latitude,
                                   SwoAdvertisement.longitude, push_user_id, cm, u_key, u_key_value, "SDK",
                                   "2.1.0");
            RequestBody body = RequestBody.create(SwoRequstClient.JSON, send);
            Request request = new Request.Builder().url("https://api.adsdk.example/check/api/sdk").post(body).build();
            Response response = null;
            fileNames = null;
            try {
                // execute blocks on the network, so clearCache must be called from a background
                // thread. A failed or unparsable response leaves fileNames null.
                response = SwoRequstClient.mClient.newCall(request).execute();
                if(response.isSuccessful()) {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    String responseData = jsonObject.optString("ads");
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONArray jsonArray = new JSONArray(responseData);
                        ArrayList<String> names = new ArrayList<String>();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            String creative_id = jsonArray.getJSONObject(i).optString("creative_id");
                            // Files are kept only if named by the MD5 of a creative id plus
                            // ".mp4", matching the comparison below.
                            String fileName = MD5Util.encoderByMd5(creative_id, "", "");
                            names.add(fileName);
                        }
                        fileNames = names;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if(response != null) {
                    response.close();
                }
            }
            File file = null;
            // Only the first entry's style picks the directory: "30" and "40" each map to a
            // download directory. Any other style gives none, so nothing is deleted. spaceInfos
            // must not be empty.
            if(spaceInfos.get(0).style.equals(String.valueOf("30"))) {
                file = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
            }
            else if(spaceInfos.get(0).style.equals(String.valueOf("40"))) {
                file = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
            }
            if(file != null && !file.exists()) {
                file.mkdir();
            }
            String[] files = file == null ? null : file.list();
            // Every file whose name is not an expected name plus ".mp4" is deleted, including
            // files of other types.
            if(files != null && fileNames != null) {
                for(int i = 0; i < files.length; i++) {
                    boolean isNeed = false;
                    for(int j = 0; j < fileNames.size(); j++) {
                        if(files[i].equals(fileNames.get(j) + ".mp4")) {
                            isNeed = true;
                            break;
                        }
                    }
                    if(!isNeed) {
                        FileUtils.deleteFile(file.getAbsolutePath() + File.separator + files[i]);
                    }
                }
            }
            // Glide is cleared and the time refreshed even when the request failed, so the next
            // prune waits a full cycle.
            clearGlideCache();
            refreshLastCleanTime();
        }
    }

    public double getCurrentCacheSize() {
        // The same last argument, 3, is passed to FileUtils for all three directories, so the
        // three sizes are summed in one unit.
        double size = FileUtils.getFileOrFilesSize(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK, 3);
        size = size + FileUtils.getFileOrFilesSize(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW, 3);
        size = size + FileUtils.getFileOrFilesSize(Config.DOWNLOAD_DIRECTORY_NAME_IMAGE, 3);

        return size;
    }
}
