// Stand-in for the vendor face-detection SDK built on the TensorFlow Lite demo classes (not served by the registry):
// image helpers: the size of an NV21 frame, NV21 to ARGB_8888 conversion, and the matrix that maps one
// frame size onto another with an optional rotation.
package org.tensorflow.demo.env;

import android.graphics.Matrix;

public class ImageUtils {
    private static final int MAX_CHANNEL_VALUE = 262143;

    /** Bytes of a YUV420 semi-planar frame: the full luma plane plus one interleaved chroma pair per 2x2 block. */
    public static int getYUVByteSize(int width, int height) {
        int ySize = width * height;
        int uvSize = ((width + 1) / 2) * ((height + 1) / 2) * 2;
        return ySize + uvSize;
    }

    public static void convertYUV420SPToARGB8888(byte[] input, int width, int height, int[] output) {
        int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = 0xff & input[yp];
                if ((i & 1) == 0) {
                    v = 0xff & input[uvp++];
                    u = 0xff & input[uvp++];
                }
                output[yp] = yuv2rgb(y, u, v);
            }
        }
    }

    private static int yuv2rgb(int y, int u, int v) {
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;
        r = Math.min(Math.max(r, 0), MAX_CHANNEL_VALUE);
        g = Math.min(Math.max(g, 0), MAX_CHANNEL_VALUE);
        b = Math.min(Math.max(b, 0), MAX_CHANNEL_VALUE);
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 Integer applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        int rotation = applyRotation == null ? 0 : applyRotation;
        if (rotation != 0) {
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(rotation);
        }
        boolean transpose = (Math.abs(rotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleX = dstWidth / (float) inWidth;
            float scaleY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scale = Math.max(scaleX, scaleY);
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }
        if (rotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }
}
