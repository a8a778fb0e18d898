// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// starting the SDK; there is none to start, so it reports failure.
package com.baichuan.nb_trade.core;

import android.app.Application;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
    public enum InitStrategy {
        INIT
    }

    public static void init(Application application, Map<String, Object> config, AlibcTradeInitCallback callback, InitStrategy strategy) {
        callback.onFailure(-1, "Baichuan trade SDK is not available");
    }
}
