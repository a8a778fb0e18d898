/*
 * Turns orientation sensor angles and full-screen clicks into screen orientation requests for a
 * video player, sent through the callback. Two states work together: mScreenOrientationType is the
 * last physical orientation sensed and mVideoOrientationType the last one requested. For landscape
 * videos, entering a new angle range with system auto-rotate on requests the matching orientation
 * only when the earlier request followed the device or was the opposite of the new one; otherwise
 * only the sensed state changes. For other videos, tilting into a landscape range with auto-rotate
 * on only asks the callback to enter full screen.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class VideoOrientationEventListener extends OrientationEventListener {
    private Context mContext;

    //与屏幕旋转相关的逻辑回调
    public interface OnActionCallback {
        /**
         * @return 是否处于全屏
         */
        boolean isFullScreen();

        /**
         * @return 是否为横屏视频
         */
        boolean isLandscapeVideo();

        /**
         * 请求进入全屏
         */
        void startWindowFullscreen();

        /**
         * 根据类型，请求屏幕旋转
         *
         * @param type ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 等
         */
        void requestOrientation(int type);
    }

    /**
     * Internal codes, kept separate from the ActivityInfo constants they are mapped to in each
     * branch.
     */
    private final int TYPE_PORTRAIT = 0;
    private final int TYPE_REVERSE_PORTRAIT = 1;
    private final int TYPE_LANDSCAPE = 2;
    private final int TYPE_REVERSE_LANDSCAPE = 3;
    private OnActionCallback mCallback;
    private int mVideoOrientationType = TYPE_PORTRAIT; //视频旋转类型
    private int mScreenOrientationType = TYPE_PORTRAIT; //屏幕旋转类型

    public VideoOrientationEventListener(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 点击进入全屏
     */
    public void onClickToFullScreen() {
        // With no callback or a video that is not landscape, the click does nothing.
        if (mCallback == null || !mCallback.isLandscapeVideo())
            return;
        // The landscape side follows the sensed orientation, so a device held upside down gets
        // reverse landscape.
        switch (mScreenOrientationType) {
            case TYPE_PORTRAIT:
            case TYPE_LANDSCAPE:
                //转到横屏
                mVideoOrientationType = TYPE_LANDSCAPE;
                mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case TYPE_REVERSE_PORTRAIT:
            case TYPE_REVERSE_LANDSCAPE:
                //转到反向横屏
                mVideoOrientationType = TYPE_REVERSE_LANDSCAPE;
                mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * 点击退出全屏
     */
    public void onClickToNormalScreen() {
        if (mCallback == null || !mCallback.isLandscapeVideo())
            return;

        if (mScreenOrientationType == TYPE_REVERSE_PORTRAIT) {
            //转到反向竖屏
            mVideoOrientationType = TYPE_REVERSE_PORTRAIT;
            mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            //转到竖屏
            mVideoOrientationType = TYPE_PORTRAIT;
            mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        //检查系统自动旋转状态
        boolean isSystemAutoRotation = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        // ORIENTATION_UNKNOWN is reported when the device is lying flat.
        if (orientation == ORIENTATION_UNKNOWN) {
            // no-op if the orientation is uncertain.
            return;
        } else if (mCallback != null && mCallback.isLandscapeVideo()) {
            // Angles 50 to 100 count as reverse landscape and 260 to 310 as landscape; angles in
            // the gaps between ranges change nothing, so the last state holds.
            if (orientation >= 50 && orientation <= 100) {
                // Repeated events in the same range return here, so a request happens only when
                // the device enters a range.
                if (mScreenOrientationType == TYPE_REVERSE_LANDSCAPE)
                    return;
                if (isSystemAutoRotation) {
                    // Example: screen and video both portrait and the device turns to 80 degrees,
                    // so reverse landscape is requested; after a click forced landscape while the
                    // device stayed upright, the states differ and only the sensed state is
                    // updated.
                    if (mScreenOrientationType == mVideoOrientationType || mVideoOrientationType == TYPE_LANDSCAPE) {
                        mScreenOrientationType = TYPE_REVERSE_LANDSCAPE;
                        mVideoOrientationType = TYPE_REVERSE_LANDSCAPE;
                        mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        return;
                    }
                }
                mScreenOrientationType = TYPE_REVERSE_LANDSCAPE;
            } else if (orientation >= 260 && orientation <= 310) {
                if (mScreenOrientationType == TYPE_LANDSCAPE)
                    return;
                if (isSystemAutoRotation) {
                    if (mScreenOrientationType == mVideoOrientationType || mVideoOrientationType == TYPE_REVERSE_LANDSCAPE) {
                        mScreenOrientationType = TYPE_LANDSCAPE;
                        mVideoOrientationType = TYPE_LANDSCAPE;
                        mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        return;
                    }
                }
                mScreenOrientationType = TYPE_LANDSCAPE;
            } else if (orientation >= 330 || orientation <= 30) {
                if (mScreenOrientationType == TYPE_PORTRAIT)
                    return;
                if (isSystemAutoRotation) {
                    if (mScreenOrientationType == mVideoOrientationType || mVideoOrientationType == TYPE_REVERSE_PORTRAIT) {
                        mScreenOrientationType = TYPE_PORTRAIT;
                        mVideoOrientationType = TYPE_PORTRAIT;
                        mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return;
                    }
                }
                mScreenOrientationType = TYPE_PORTRAIT;
            } else if (orientation >= 150 && orientation <= 210) {
                if (mScreenOrientationType == TYPE_REVERSE_PORTRAIT)
                    return;
                if (isSystemAutoRotation) {
                    if (mScreenOrientationType == mVideoOrientationType || mVideoOrientationType == TYPE_PORTRAIT) {
                        mScreenOrientationType = TYPE_REVERSE_PORTRAIT;
                        mVideoOrientationType = TYPE_REVERSE_PORTRAIT;
                        mCallback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        return;
                    }
                }
                mScreenOrientationType = TYPE_REVERSE_PORTRAIT;
            }
        } else {
            // Also reached when no callback is set, which the null check covers; the full-screen
            // range here starts at 60 rather than 50.
            if (isSystemAutoRotation) {
                if (mCallback !=null && !mCallback.isFullScreen()) {
                    if (((orientation >= 60) && (orientation <= 100))
                            || ((orientation >= 260) && (orientation <= 310))
                            ) {
                        mCallback.startWindowFullscreen();
                    }
                }
            }
        }
    }

    public void setOnActionCallback(OnActionCallback callback) {
        this.mCallback = callback;
    }
}
