/*
 * Lets the SDK load images through Glide. Holding the application context ties these Glide loads
 * to the app rather than to any single activity's lifecycle.
 */
package com.brivavik.bizranking.app;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.alibctriver.AlibcImageCenter;
import com.bumptech.glide.Glide;

/**
 * 百川交易 SDK 的图片加载，使用应用的 Glide。
 */
public class BaiChuanImageImpl implements AlibcImageCenter.IImageLoader {

    private final Context context;

    public BaiChuanImageImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
