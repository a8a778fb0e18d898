/*
 * Image view that turns several kinds of source (a string URL, a File, a Uri, a drawable resource
 * id or an ImageSourceUrl) into calls on an ImageLoader built in init. Shape, filter and scale
 * default to NORMAL, NOPE and CENTER_CROP. String overloads taking a cutUrlSuffix append it when
 * PlatformUtil reports a mobile network, the compression preference is on and the URL contains the
 * image host string. Every string path ends in the five-argument setImage, which picks the loader
 * call by URL scheme. Each non-string overload returns silently when no loader was created.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.brivavik.bizranking.image.desUrl.ImageSourceUrl;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.image.loader.ImageLoader.ImageFilter;
import com.brivavik.bizranking.image.loader.ImageLoader.ImageScale;
import com.brivavik.bizranking.image.loader.ImageLoader.ImageShape;
import com.brivavik.bizranking.image.loader.ImageLoader.OnLoadListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.File;

public class CImageView extends ShapeableImageView {

    /**
     * Stays null when init skips creation in edit mode, with no context, or while the Activity is
     * finishing; every loader call checks it first.
     */
    private ImageLoader mLoader;

    /**
     * Set only when init gets past its checks; used to clear Glide's request when an empty URL is
     * given.
     */
    private Context context;

    public CImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        // && binds tighter than ||, so this reads: no context, or an Activity that is finishing.
        if (getContext() == null || getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        mLoader = new ImageLoader(getContext(), this);
        this.context = context;
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads the URL with Glide as a Bitmap, outside mLoader. It keeps the full width but only the
     * top part matching the imageHeight/imageWidth ratio. Example: a 1080x2000 bitmap with
     * imageWidth 375 and imageHeight 200 gives 1080*200/375 = 576, so a 1080x576 crop from the
     * top. A shorter bitmap keeps its own height. An imageWidth of 0 throws ArithmeticException.
     */
    public void loadCutHeightImage(Context context, final int imageWidth, final int imageHeight, String url) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget() {

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // Results that are not a Bitmap are ignored and the current image stays.
                if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    Bitmap image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            Math.min(bitmap.getWidth() * imageHeight / imageWidth, bitmap.getHeight()));
                    setImageBitmap(image);
                }
            }
        });
    }

    // 移动网络下且开启压缩时，给图床图片拼接后缀
    public void setImage(String url, String cutUrlSuffix) {
        // Returning here before any loading means an empty URL leaves the previous image on
        // screen, unlike setImage(String), which clears it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The suffix is appended verbatim with no separator added.
        if (PlatformUtil.isMobileNetWork() && BizrankingPreHelper.getCompressInMobileNetwork() && url.contains("img.cdn-host.example")) {
            setImage(url + cutUrlSuffix, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP);
        } else {
            setImage(url, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP);
        }
    }

    /**
     * An empty URL reaches the five-argument overload and clears the view.
     */
    public void setImage(String url) {
        setImage(url, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP);
    }

    /**
     * Shape variant; its empty-URL and suffix rules match setImage(String, String).
     */
    public void setImage(String url, String cutUrlSuffix, ImageLoader.ImageShape shape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PlatformUtil.isMobileNetWork() && BizrankingPreHelper.getCompressInMobileNetwork() && url.contains("img.cdn-host.example")) {
            setImage(url + cutUrlSuffix, shape, ImageFilter.NOPE, ImageScale.CENTER_CROP);
        } else {
            setImage(url, shape, ImageFilter.NOPE, ImageScale.CENTER_CROP);
        }
    }

    public void setImage(String url, ImageLoader.ImageShape shape) {
        setImage(url, shape, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP);
    }

    public void setImage(String url, String cutUrlSuffix, ImageLoader.ImageFilter filter) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PlatformUtil.isMobileNetWork() && BizrankingPreHelper.getCompressInMobileNetwork() && url.contains("img.cdn-host.example")) {
            setImage(url + cutUrlSuffix, ImageShape.NORMAL, filter, ImageScale.CENTER_CROP);
        } else {
            setImage(url, ImageShape.NORMAL, filter, ImageLoader.ImageScale.CENTER_CROP);
        }
    }

    public void setImage(String url, ImageLoader.ImageFilter filter) {
        setImage(url, ImageShape.NORMAL, filter, ImageLoader.ImageScale.CENTER_CROP);
    }

    /**
     * Overloads without a suffix forward the URL unchanged, so the mobile-network suffix is never
     * added on these paths.
     */
    public void setImage(String url, ImageLoader.ImageScale scale) {
        setImage(url, ImageShape.NORMAL, ImageFilter.NOPE, scale);
    }

    public void setImage(String url, String cutUrlSuffix, ImageLoader.ImageScale scale) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PlatformUtil.isMobileNetWork() && BizrankingPreHelper.getCompressInMobileNetwork() && url.contains("img.cdn-host.example")) {
            setImage(url + cutUrlSuffix, ImageShape.NORMAL, ImageFilter.NOPE, scale);
        } else {
            setImage(url, ImageShape.NORMAL, ImageFilter.NOPE, scale);
        }
    }

    /**
     * Same suffix rule as the other overloads, then goes straight to the listener overload with no
     * listener.
     */
    public void setImage(String url, String cutUrlSuffix, ImageShape shape, ImageFilter filter, ImageScale scale) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PlatformUtil.isMobileNetWork() && BizrankingPreHelper.getCompressInMobileNetwork() && url.contains("img.cdn-host.example")) {
            setImage(url + cutUrlSuffix, shape, filter, scale, null);
        } else {
            setImage(url, shape, filter, scale, null);
        }
    }

    public void setImage(String url, ImageShape shape, ImageFilter filter, ImageScale scale) {
        setImage(url, shape, filter, scale, null);
    }

    /**
     * Dispatches by scheme: file URLs go to the file loader, content URLs to the Uri loader, and
     * anything else is treated as a web URL.
     */
    public void setImage(String url, ImageShape shape, ImageFilter filter, ImageScale scale, OnLoadListener listener) {
        // An empty URL takes the else branch, which runs even when mLoader is null.
        if (!TextUtils.isEmpty(url)) {
            if (mLoader == null) {
                return;
            }
            if (URLUtil.isFileUrl(url)) {
                String uriPath = url.substring(7);
                File file = new File(uriPath);
                mLoader.loadFileStyledWithListener(file, shape, filter, scale, listener);
            } else if (URLUtil.isContentUrl(url)) {
                Uri uri = Uri.parse(url);
                mLoader.loadUriStyled(uri, shape, filter, scale, listener);
            } else {
                String theUrl = url.startsWith("//") ? "https:" + url : url;
                if (URLUtil.isHttpUrl(theUrl) || URLUtil.isHttpsUrl(theUrl)) {
                    // The listener, which may be null, is handed to the loader as given.
                    mLoader.loadUrlStyled(theUrl, shape, filter, scale, listener);
                }
            }
        } else {
            Glide.with(context).clear(this);   //清除图片内存，确保url为空的时候，图片不会显示上次的图片
        }
    }

    /**
     * File overloads forward the File straight to the loader; the only check here is the mLoader
     * guard.
     */
    public void setImage(File file) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFileStyledWithListener(file, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(File file, ImageLoader.ImageShape shape) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFileStyledWithListener(file, shape, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(File file, ImageLoader.ImageFilter filter) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFileStyledWithListener(file, ImageShape.NORMAL, filter, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(File file, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFileStyledWithListener(file, ImageShape.NORMAL, ImageFilter.NOPE, scale, null);
    }

    public void setImage(File file, ImageLoader.ImageShape shape, ImageLoader.ImageFilter filter, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFileStyledWithListener(file, shape, filter, scale, null);
    }

    /**
     * Uri overloads skip the scheme handling of the string path and hand the Uri to the loader
     * directly.
     */
    public void setImage(Uri uri) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadUriStyled(uri, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(Uri uri, ImageLoader.ImageShape shape) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadUriStyled(uri, shape, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(Uri uri, ImageLoader.ImageFilter filter) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadUriStyled(uri, ImageShape.NORMAL, filter, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(Uri uri, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadUriStyled(uri, ImageShape.NORMAL, ImageFilter.NOPE, scale, null);
    }

    public void setImage(Uri uri, ImageLoader.ImageShape shape, ImageLoader.ImageFilter filter, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadUriStyled(uri, shape, filter, scale, null);
    }

    /**
     * Resource and ImageSourceUrl overloads pass -1 for both size arguments of the loader.
     */
    public void setImage(@DrawableRes int resId) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadResource(resId, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(@DrawableRes int resId, ImageLoader.ImageShape shape) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadResource(resId, -1, -1, shape, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(@DrawableRes int resId, ImageLoader.ImageFilter filter) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadResource(resId, -1, -1, ImageShape.NORMAL, filter, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(@DrawableRes int resId, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadResource(resId, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, scale, null);
    }

    public void setImage(@DrawableRes int resId, ImageLoader.ImageShape shape, ImageLoader.ImageFilter filter, ImageLoader.ImageScale scale) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadResource(resId, -1, -1, shape, filter, scale, null);
    }

    /**
     * ImageSourceUrl goes to loadDesUrl; only the shape can be chosen here, while filter and scale
     * stay NOPE and CENTER_CROP.
     */
    public void setImage(ImageSourceUrl desUrl) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadDesUrl(desUrl, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }

    public void setImage(ImageSourceUrl desUrl, ImageLoader.ImageShape shape) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadDesUrl(desUrl, -1, -1, shape, ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, null);
    }
}
