package com.brivavik.bizranking.app;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * android-gif-drawable decodes its GIFs in its native library (libpl_droidsonroids_gif, built for
 * Android's ABIs and shipped in its AAR), which the JVM cannot load. The tests whose screens play
 * a GIF instrument the library (their @Config), and this shadow of GifInfoHandle, the class that
 * holds the natives, decodes in Java with Glide's GIF decoder instead: its static initializer loads
 * no library; a GIF opened from a file descriptor (a resource's) is read from the descriptor at
 * its offset, where the device duplicates the descriptor for the native decoder (Os.dup2 does
 * nothing here); its size and frame count are the decoder's, each frame rendered is the decoder's
 * next one, and it loops as often as the GIF or the app says. A handle stands for its GIF as the
 * native pointer does on a device. The other natives do nothing, as Robolectric's instrumented
 * natives do.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /** An open GIF: its decoder, the loops it plays (0: for ever) and the loops played. */
    private static final class Gif {
        final StandardGifDecoder decoder;
        int loops;
        int played;

        Gif(StandardGifDecoder decoder) {
            this.decoder = decoder;
            loops = decoder.getTotalIterationCount();
        }
    }

    private static final Map<Long, Gif> gifs = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileChannel file = new FileInputStream(fd).getChannel();
        ByteBuffer data = file.map(FileChannel.MapMode.READ_ONLY, offset, file.size() - offset);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() == 0) {
            throw new IOException("not a GIF: decoder status " + header.getStatus());
        }
        long handle = handles.incrementAndGet();
        gifs.put(handle, new Gif(new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), header, data)));
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return gifs.get(handle).decoder.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        return gifs.get(handle).decoder.getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return gifs.get(handle).decoder.getFrameCount();
    }

    @Implementation
    protected static void setLoopCount(long handle, char loops) {
        gifs.get(handle).loops = loops;
    }

    /**
     * Draws the next frame into the drawable's buffer and gives the time until the one after it,
     * or -1 once the last frame of the last loop is drawn.
     */
    @Implementation
    protected static long renderFrame(long handle, Bitmap into) {
        Gif gif = gifs.get(handle);
        gif.decoder.advance();
        Bitmap frame = gif.decoder.getNextFrame();
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        into.setPixels(pixels, 0, width, 0, 0, width, height);
        int index = gif.decoder.getCurrentFrameIndex();
        if (index == gif.decoder.getFrameCount() - 1 && gif.loops > 0 && ++gif.played >= gif.loops) {
            return -1;
        }
        return gif.decoder.getDelay(index);
    }

    @Implementation
    protected static void free(long handle) {
        gifs.remove(handle);
    }
}
