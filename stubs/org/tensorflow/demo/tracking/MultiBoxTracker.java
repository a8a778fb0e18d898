// Stand-in for the vendor face-detection SDK built on the TensorFlow Lite demo classes (not served by the registry):
// follows detected faces from frame to frame and reports them. The stand-in detector finds none, so
// there is nothing to track or draw.
package org.tensorflow.demo.tracking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.tensorflow.demo.env.Size;
import org.tensorflow.lite.Classifier;

import java.util.List;

public class MultiBoxTracker {
    public interface TrackResultListener {
        RectF onRectTracked(RectF trackedPos);

        void onTrackedObject(TrackedRecognition trackedRecognition);
    }

    public static class TrackedRecognition {
        public RectF location;
        public float detectionConfidence;
    }

    private TrackResultListener listener;

    public MultiBoxTracker(Context context) {
    }

    public void registTrackResultListener(TrackResultListener listener) {
        this.listener = listener;
    }

    public void setViewSize(Size size) {
    }

    public void setCameraId(int cameraId) {
    }

    public void onFrame(int width, int height, int rowStride, Integer sensorOrientation, byte[] frame, long timestamp) {
    }

    public void trackResults(List<Classifier.Recognition> results, byte[] frame, long timestamp) {
        if (listener == null) {
            return;
        }
        for (Classifier.Recognition result : results) {
            TrackedRecognition tracked = new TrackedRecognition();
            tracked.location = listener.onRectTracked(new RectF(result.getLocation()));
            tracked.detectionConfidence = result.getConfidence();
            listener.onTrackedObject(tracked);
        }
    }

    public void draw(Canvas canvas) {
    }

    public void release() {
        listener = null;
    }
}
