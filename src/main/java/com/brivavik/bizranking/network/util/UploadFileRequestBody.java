/*
 * Wraps another request body so its upload can be watched. Length and content type come straight
 * from the wrapped body. writeTo sends the wrapped body's bytes through a counting sink, which
 * reports the running total to the listener after each chunk.
 */
package com.brivavik.bizranking.network.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {

    protected RequestBody requestBody;
    protected Listener listener;
    protected ProgressSink progressSink;

    public UploadFileRequestBody(RequestBody requestBody, Listener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the wrapped body throws. -1 means the length is unknown, and the
        // listener then receives -1 as its total.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // Each write creates a new sink, so a repeated write starts counting from zero again.
        progressSink = new ProgressSink(bufferedSink);
        BufferedSink pregressBufferedSink = Okio.buffer(progressSink);

        requestBody.writeTo(pregressBufferedSink);
        // The buffer holds bytes back until it is flushed, so without this the last chunk would
        // neither reach the real sink nor be counted.
        pregressBufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        private long bytesWritten = 0;

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The listener is called without a null check. For example, chunks of 8192, 8192 and
            // 3616 bytes report 8192, 16384 and 20000 against a total of 20000.
            listener.onProgress(bytesWritten, contentLength());
        }
    }


    public interface Listener {
        void onProgress(long progress, long total);
    }
}
