// Stand-in for the BeiZi ad SDK (com.beizi.fusion, not served by the registry):
// a splash ad. There is no ad network here: every load fails, told to the listener on the main thread.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class SplashAd {
    private static final int ERROR_NO_FILL = 3;

    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String adSpaceId, AdListener listener, long totalTime) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        handler.post(() -> {
            if (!cancelled) {
                listener.onAdFailedToLoad(ERROR_NO_FILL);
            }
        });
    }

    public void setSupportRegionClick(boolean support) {
    }

    public void show(FrameLayout container) {
    }

    public void cancel(Context context) {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}
