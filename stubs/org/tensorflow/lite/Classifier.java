// Stand-in for the vendor face-detection SDK built on the TensorFlow Lite demo classes (not served by the registry):
// a detector that finds faces in a bitmap, and one finding.
package org.tensorflow.lite;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

public interface Classifier {
    List<Recognition> recognizeImage(Bitmap bitmap);

    void close();

    class Recognition {
        private float confidence;
        private RectF location;

        public void setId(String id) { }
        public float getConfidence() { return confidence; }
        public void setConfidence(float confidence) { this.confidence = confidence; }
        public RectF getLocation() { return location; }
        public void setLocation(RectF location) { this.location = location; }
    }
}
