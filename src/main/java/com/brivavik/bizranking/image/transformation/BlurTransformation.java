/*
 * A Glide transformation that blurs a copy shrunk eight times with a box filter, then scales it
 * back up to the source size. outWidth, outHeight and the pool are not used.
 */
package com.brivavik.bizranking.image.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 模糊：缩小 8 倍后做两遍横竖方向的均值模糊，再放回原尺寸。
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.brivavik.bizranking.image.transformation.BlurTransformation";
    /**
     * Each side is divided by this value; for example, 800x600 is blurred at 100x75, which also
     * widens the blur in full-size pixels.
     */
    private static final int SAMPLING = 8;
    /**
     * The window covers 2 * RADIUS + 1 = 7 pixels, clipped at the ends of each line.
     */
    private static final int RADIUS = 3;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps images smaller than SAMPLING at least 1 pixel wide and high.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two rounds of horizontal then vertical box passes soften the square blocks that a single
        // box pass leaves.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, width, height, true);
            boxBlur(pixels, width, height, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    /**
     * Blurs every row, or every column, in place. Each line is first copied into a buffer, so each
     * average reads only values not yet changed in this pass.
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    // The alpha channel uses >>> so the top byte is read unsigned; a signed shift
                    // would make alpha values above 127 negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Dividing by n, rather than by the full window size, keeps edge pixels from
                // darkening where the window is clipped.
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // The blur has no parameters, so every instance is equal, and the cache key is the ID
        // alone.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
