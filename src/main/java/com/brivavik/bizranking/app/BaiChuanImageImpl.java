package com.brivavik.bizranking.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 百川交易 SDK 的图片加载，使用应用的 Glide。
 */
public class BaiChuanImageImpl {

    private final Context context;

    public BaiChuanImageImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
