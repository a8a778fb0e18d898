/*
 * Supplies images for Html text rendering. Each source URL is downloaded synchronously and decoded
 * to a bitmap, which is then scaled by a whole-number factor to fill the available width.
 */
package com.brivavik.bizranking.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgGetter implements Html.ImageGetter {

    /**
     * Spacing subtracted from the screen width, stored after PlatformUtil.dip2px; the no-argument
     * constructor uses 32.
     */
    private int mHorizontalSpacing;

    public ImgGetter() {
        mHorizontalSpacing = PlatformUtil.dip2px(32f);
    }

    public ImgGetter(int horizontalSpacing) {
        mHorizontalSpacing = PlatformUtil.dip2px(horizontalSpacing);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        try {
            URL url = new URL(source);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            drawable = new BitmapDrawable(null, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to connect, read or decode returns null, and the image is left out.
            return null;
        }


        int[] screenSizes = PlatformUtil.getScreenDisplayMetrics();
        int expectedWidth = screenSizes[0] - mHorizontalSpacing;
        // Integer division. With a first screen metric of 1080, a spacing of 96 and an image 300
        // wide, multiple is 3 and the bounds become 900 by three times the height.
        int multiple = expectedWidth / drawable.getIntrinsicWidth();


        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * multiple, drawable.getIntrinsicHeight() * multiple);
        return drawable;
    }
}
