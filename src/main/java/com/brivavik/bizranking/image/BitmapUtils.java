/*
 * Static helpers for loading, turning upright, and saving bitmaps. Decoding runs in two passes: a
 * bounds-only pass gives calculateInSampleSize the source size, and the real decode uses the
 * power-of-two sample size it returns. For files, rotateBitmapByExif turns the result upright, and
 * scaleToFit then shrinks it to the exact bounds. Null bitmaps pass through the rotate and scale
 * steps as null, and saveBitmap reports them as false.
 */
package com.brivavik.bizranking.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的缩放解码、旋转与保存。尺寸参数为 0 时该方向不限制。
 */
public class BitmapUtils {

    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes; used only by
     * saveBitmapWithDefaultQuality.
     */
    private static final int DEFAULT_QUALITY = 80;

    /**
     * The largest power of two that keeps the decoded image at least reqWidth by reqHeight. A 0
     * bound is ignored, so 4000x3000 with (1080, 0) gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Each loop doubles the sample size while the next halving still meets every positive
        // bound. With both bounds 0, the third condition stops the loop at once and returns 1.
        // Example: 4000x3000 with (1000, 1000) reaches 2, because 2000x1500 fits; the next check
        // gives 1000x750, where 750 < 1000, so the result stays 2.
        while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)
                && (reqWidth > 0 || reqHeight > 0)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes with a sample size, then scales down so the result fits the bounds exactly. Null
     * when the file cannot be decoded.
     */
    public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag must be cleared before the second decode, or that call would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Rotation runs before scaleToFit, so the bounds apply to the upright image; a 90 degree
        // turn swaps width and height.
        return scaleToFit(rotateBitmapByExif(file.getAbsolutePath(), bitmap), reqWidth, reqHeight);
    }

    /**
     * Path-based form of decodeSampledFile, with the same EXIF rotation and exact fit.
     */
    public static Bitmap decodeFileScaled(String path, int maxWidth, int maxHeight) {
        return decodeSampledFile(new File(path), maxWidth, maxHeight);
    }

    /**
     * Same two-pass decode for a resource; there is no EXIF step, because resources are not read
     * from a file path.
     */
    public static Bitmap decodeResourceScaled(Resources resources, int resId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return scaleToFit(BitmapFactory.decodeResource(resources, resId, options), maxWidth, maxHeight);
    }

    /**
     * Keeps the aspect ratio; a bitmap already inside the bounds is returned as it is.
     */
    private static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // A failed decode yields null, which is passed on instead of throwing.
        if (bitmap == null) {
            return null;
        }
        // Starting at 1 and taking the minimum per bound keeps the aspect ratio. Example:
        // 2000x1000 with (1000, 400) gives 0.5 and then 0.4, so the result is 800x400.
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        // Rounding a very thin image could produce 0, and createScaledBitmap rejects 0 sizes, so
        // each side is at least 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back the bitmap it holds; every other drawable is drawn into a
        // new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, such as a plain color, so they fall back to
        // a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole canvas, so the drawable is stretched to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Turns a camera photo upright according to its EXIF orientation. Without EXIF data the bitmap
     * comes back unchanged.
     */
    public static Bitmap rotateBitmapByExif(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            // Only the three pure rotations are mapped; mirrored or transposed orientations and a
            // missing tag all keep degree 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no turn is needed, the input bitmap itself is returned and nothing is allocated.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the pixels while they are rotated, and the new bitmap takes the
        // rotated size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a JPEG; false when the bitmap is null or the file cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // Creates any missing parent directories before the stream opens, so a path inside a new
        // folder can still be written.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream on every path; compress returns false when encoding
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as saveBitmap with quality DEFAULT_QUALITY.
     */
    public static boolean saveBitmapWithDefaultQuality(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, DEFAULT_QUALITY, path);
    }
}
