// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served by the registry):
// loads an image from a Uri, crops its centred square (masked to a circle in CIRCLE mode, the whole image
// otherwise) and saves the result to a Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loading, cropping and saving here all run at once on the calling thread, with each callback
 * fired before the call returns, unlike SimpleCropView, which does this work on a background
 * thread.
 */
public class CropImageView extends AppCompatImageView {

    public enum CropMode {
        FREE, CIRCLE
    }

    private CropMode cropMode = CropMode.FREE;
    private Bitmap source;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
    }

    public void startLoad(Uri sourceUri, LoadCallback callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(sourceUri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            callback.onError(new IllegalStateException("cannot decode " + sourceUri));
            return;
        }
        setImageBitmap(source);
        callback.onSuccess();
    }

    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        if (source == null) {
            cropCallback.onError(new IllegalStateException("no image loaded"));
            return;
        }
        Bitmap cropped = crop(source);
        cropCallback.onSuccess(cropped);
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            Bitmap.CompressFormat format = cropMode == CropMode.CIRCLE ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            cropped.compress(format, 100, out);
        } catch (Exception e) {
            saveCallback.onError(e);
            return;
        }
        saveCallback.onSuccess(saveUri);
    }

    /**
     * Here FREE mode gives the whole image and CIRCLE the centred square masked to a circle,
     * whatever frame is on screen, whereas SimpleCropView crops to the frame the user has set.
     */
    private Bitmap crop(Bitmap bitmap) {
        if (cropMode != CropMode.CIRCLE) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return out;
    }
}
