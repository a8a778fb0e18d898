/*
 * A Glide transformation that draws the image through a rounded-rectangle path into a pooled
 * bitmap of the same size. The four corner radii are expanded once into the eight-value layout
 * that Path.addRoundRect takes. The same array feeds equals, hashCode and the disk cache key.
 */
package com.brivavik.bizranking.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Rounds the corners of the image, in pixels, clockwise from the top left. A 0 radius leaves that
 * corner square.
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    private static final String ID = "com.brivavik.bizranking.image.transformation.RoundedCornerTransformation";

    /**
     * Holds x and y radius pairs, so each corner is a circular arc: index 0 and 1 are the top
     * left, then top right, bottom right and bottom left.
     */
    private final float[] radii;

    public RoundedCornerTransformation(float radius) {
        // One radius for all four corners; for example, 12 gives twelve identical values across
        // the four pairs.
        this(radius, radius, radius, radius);
    }

    public RoundedCornerTransformation(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps transparency in the cut-off corners.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // The rectangle spans the whole bitmap, so only the corner areas are left undrawn.
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight floats of four bytes each give 32 bytes, written in radii order after the ID.
        ByteBuffer buffer = ByteBuffer.allocate(radii.length * 4);
        for (float radius : radii) {
            buffer.putFloat(radius);
        }
        messageDigest.update(buffer.array());
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares the radii value by value, matching the bytes written to the cache
        // key.
        return o instanceof RoundedCornerTransformation && Arrays.equals(radii, ((RoundedCornerTransformation) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Arrays.hashCode(radii);
    }
}
