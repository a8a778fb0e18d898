/*
 * Wraps a native preview handle and forwards image, paster, beauty and view-transform calls to
 * NativePreview, doing each native call while holding GLCore.sReleaseLocker. Until setHandle gets
 * a valid handle, image and paster additions are queued in two maps, and beauty settings are only
 * stored. setHandle then applies the stored beauty state and replays the queued additions. Most
 * methods check the handle before locking and again inside the lock, so a handle that is invalid
 * by the time the lock is held gets -600006 or no call at all.
 */
package com.qu.preview;

import android.graphics.Bitmap;
import android.util.Log;

import com.aliyun.common.gl.GLCore;

import java.util.HashMap;
import java.util.Map;

public class AliyunRender {

    /**
     * 设置句柄时,判断一下是否有延迟加载的贴纸或者静态图，如果有，就加载
     */

    private long handle = HANDLE_INVALID;

    private static final int HANDLE_INVALID = -1;
    /**
     * Used by setBeautyStatus when beauty is switched on while no level has been chosen.
     */
    private static final int DEFAULT_BEAUTY_LEVEL = 3;
    /**
     * 美颜等级
     */
    private int beautyLevel = 0;
    /**
     * 美颜状态
     */
    private boolean isBeautyOn = true;

    /**
     * Without a handle the bitmap is queued under viewId and 0 is returned; a later call with the
     * same viewId replaces the queued entry. With a handle the view is added at position 0,0 with
     * scale 0.5 and angle 0, and the native result is returned.
     */
    public int addImageView(Bitmap bitmap, int viewId) {
        int result;
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewId, bitmap);
            result = 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addImgViewWithBmp, handleID = " + handle);
                // Checked again under the lock because the check above was made without it.
                if (handle == HANDLE_INVALID) {
                    result = -600006;
                } else {
                    result = NativePreview.addImgViewWithBm(handle, viewId, bitmap, 0f, 0f, 0.5f, 0.5f, 0f);
                }
            }
        }
        return result;
    }

    /**
     * Shares delayInitImageIds with the Bitmap overload, so queuing a path and then a bitmap for
     * the same viewId keeps only the bitmap.
     */
    public int addImageView(String paster, int viewId) {
        int result;
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewId, paster);
            result = 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addImageView, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    result = -600006;
                } else {
                    result = NativePreview.addImgView(handle, viewId, paster, 0f, 0f, 0.5f, 0.5f, 0f);
                }
            }
        }
        return result;
    }

    /**
     * Only the path and duration are queued; the position, scale, angle and autoRepeat passed here
     * are used only when a handle already exists.
     */
    public int addPaster(int id, String videoPath, long durationMicroSec, float posx, float posy, float scalex, float scaley, float angle, boolean autoRepeat) {
        int result;
        if(handle == HANDLE_INVALID){
            PasterInfo info = new PasterInfo();
            info.path = videoPath;
            info.duration = durationMicroSec;
            delayInitResIds.put(id, info);
            result = 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addGifView, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    result = -600006;
                } else {
                    result = NativePreview.addGifView(handle, id, videoPath, posx, posy, scalex, scaley, angle, autoRepeat, durationMicroSec);
                }
            }
        }

        return result;
    }

    /**
     * Does nothing without a handle and leaves the queued maps as they are.
     */
    public void deleteImage(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteImage, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, viewId);
            }
        }
    }

    /**
     * Uses the same native deleteView as deleteImage, so image views and pasters share one id
     * space on the native side.
     */
    public void deletePaster(int id) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteView, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, id);
            }
        }
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * The level is always stored, but it is sent only while beauty is on. A level set while beauty
     * is off takes effect at the next setBeautyStatus(true).
     */
    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        if((handle != HANDLE_INVALID) && isBeautyOn){
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                if (handle != HANDLE_INVALID) {
                    NativePreview.toggleBeauty(handle, beautyLevel);
                }
            }
        }
    }

    /**
     * Off sends level 0. On sends the stored level, or 3 if it is 0. For example, with beautyLevel
     * 0, turning beauty on calls toggleBeauty(handle, 3) and leaves beautyLevel at 0.
     */
    public void setBeautyStatus(boolean on) {
        isBeautyOn = on;
        if (handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (! on) {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        NativePreview.toggleBeauty(handle, 0);
                    }

                } else {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        NativePreview.toggleBeauty(handle, beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel);
                    }
                }
            }
        }
    }

    /**
     * 根据人像检测得到的坐标点，设置给nativePreview
     * @param faceData 人脸点坐标
     */
    public void setFace(float[] faceData, int index) {

        // Face points are dropped, not queued, while no handle exists.
        if (handle != HANDLE_INVALID) {
            NativePreview.setFace(handle, index, faceData);
        }
    }

    /**
     * Beauty is applied before any replay. With level 5 and beauty on, toggleBeauty(5) is sent
     * twice. With level 5 and beauty off, setBeautyLevel sends nothing and setBeautyStatus sends
     * 0.
     */
    public void setHandle(long handle) {
        this.handle = handle;
        if (handle != HANDLE_INVALID) {
            if (beautyLevel != 0) {
                setBeautyLevel(beautyLevel);
            }
            setBeautyStatus(isBeautyOn);

            // Queued pasters are replayed with position, scale and angle 0 and with autoRepeat
            // false, in HashMap order rather than the order they were added.
            for(Map.Entry<Integer, PasterInfo> item : delayInitResIds.entrySet()) {
                PasterInfo info = item.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    NativePreview.addGifView(handle, item.getKey(), info.path, 0f, 0f, 0f, 0f, 0f, false, info.duration);
                }
            }

            // Each value is either a path or a Bitmap, as put by the two addImageView overloads;
            // any other type would be skipped.
            for (Map.Entry<Integer, Object> item : delayInitImageIds.entrySet()) {
                Object value = item.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    if (value instanceof String) {
                        Log.d("AliYunLog", "Native Preview addImgView, handleID = " + handle);
                        // Replayed views get scale 0.5, the same as when a handle already
                        // exists.
                        NativePreview.addImgView(handle, item.getKey(), (String) value, 0f, 0f, 0.5f, 0.5f, 0f);
                    } else if (value instanceof Bitmap) {
                        Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
                        NativePreview.addImgViewWithBm(handle, item.getKey(), (Bitmap) value, 0f, 0f, 0.5f, 0.5f, 0f);
                    }
                }
            }

        }
    }

    /**
     * Like the other view transforms, this is not queued and is ignored while no handle exists.
     */
    public void setViewFlip(int id) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewFlip(handle, id);
            }
        }
    }

    public void setViewPosition(float position_x, float position_y, int id) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewPosition, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewPosition(handle, id, position_x, position_y);
            }
        }
    }

    public void setViewRotation(float angle, int id) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewRotation(handle, id, angle);
            }
        }
    }

    public void setViewSize(float scalex, float scaley, int id) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewSize, handleID = " + handle);

            if (handle != HANDLE_INVALID) {
                NativePreview.setViewSize(handle, id, scalex, scaley);
            }
        }
    }

    /**
     * Effect switches are not queued; without a handle this returns -600006 and nothing is sent.
     */
    public int switchEff(String config) {
        int result;
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                result = -600006;
            } else {
                result = NativePreview.switchEff(handle, config);
            }
        }
        return result;
    }

    /**
     * Holds the part of an addPaster call that is kept until a handle arrives.
     */
    class PasterInfo {
        String path;
        long duration;
    }

    /**
     * Keyed by paster id, with the path and duration to pass to addGifView in setHandle.
     */
    private Map<Integer, PasterInfo> delayInitResIds = new HashMap<>();
    /**
     * Keyed by view id; each value is a String path or a Bitmap, and the replay in setHandle picks
     * the native call by type.
     */
    private Map<Integer, Object> delayInitImageIds = new HashMap<>();

}
