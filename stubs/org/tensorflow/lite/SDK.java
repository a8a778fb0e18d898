// Stand-in for the vendor face-detection SDK built on the TensorFlow Lite demo classes (not served by the registry):
// the SDK and its licence check. There is no licence service here: authorisation never passes, startup
// refuses, and the detector finds nothing.
package org.tensorflow.lite;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public class SDK {
    private static final SDK INSTANCE = new SDK();

    public static SDK getInstance() {
        return INSTANCE;
    }

    public boolean isAuthPassed() {
        return false;
    }

    public void startup(Context context) throws Exception {
        throw new Exception("face SDK licence refused");
    }

    public Classifier getDetector(Context context, int inputSize) {
        return new Classifier() {
            @Override
            public List<Recognition> recognizeImage(Bitmap bitmap) {
                return Collections.emptyList();
            }

            @Override
            public void close() {
            }
        };
    }
}
