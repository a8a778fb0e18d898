/*
 * A Glide transformation that keeps only a rounded regular polygon of the image. The polygon is
 * centred in the bitmap, and its vertices lie on a circle whose radius is half the shorter side.
 * The image fills the polygon through a BitmapShader, and the pixels outside it are not drawn. The
 * three constructor values feed equals, hashCode and the disk cache key, so distinct settings are
 * cached apart.
 */
package com.brivavik.bizranking.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Cuts the image to a regular polygon inscribed in its smaller side, with rounded corners. The
 * first vertex sits at rotation degrees (90 puts it at the top).
 */
public class PolygonTransformation extends BitmapTransformation {
    private static final String ID = "com.brivavik.bizranking.image.transformation.PolygonTransformation";

    private final int sides;
    /**
     * Passed to CornerPathEffect, which rounds every vertex of the path by this radius in pixels.
     */
    private final float cornerRadius;
    private final int rotation;

    public PolygonTransformation(int sides, float cornerRadius, int rotation) {
        this.sides = sides;
        this.cornerRadius = cornerRadius;
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Makes sure the result keeps transparency outside the polygon.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source at its own scale, and CLAMP extends edge pixels, so the path
        // shows the image at its original position.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setPathEffect(new CornerPathEffect(cornerRadius));
        float cx = width / 2f;
        float cy = height / 2f;
        // Example: for 200x100, the centre is (100, 50) and r = 50.
        float r = Math.min(width, height) / 2f;
        Path path = new Path();
        for (int i = 0; i < sides; i++) {
            // Screen y grows downwards, so an angle of -90 degrees points up. With rotation 90 the
            // first vertex is at -90 degrees, which for 200x100 is (100, 0), and the vertices then
            // step by 360 / sides degrees.
            double angle = Math.toRadians(-rotation + 360.0 * i / sides);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing the path joins the last vertex back to the first, so the corner effect rounds
        // that join too.
        path.close();
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // 12 bytes hold sides (int), cornerRadius (float) and rotation (int) in that order;
        // changing the layout changes every stored key.
        messageDigest.update(ByteBuffer.allocate(12).putInt(sides).putFloat(cornerRadius).putInt(rotation).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PolygonTransformation)) {
            return false;
        }
        PolygonTransformation other = (PolygonTransformation) o;
        // Compares the same three values that feed the cache key and hashCode.
        return sides == other.sides && cornerRadius == other.cornerRadius && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        return ((ID.hashCode() * 31 + sides) * 31 + Float.floatToIntBits(cornerRadius)) * 31 + rotation;
    }
}
