// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// opening Taobao pages; without the SDK no page opens and the callback hears of the failure.
package com.baichuan.nb_trade;

import android.content.Context;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static void openByUrl(Context context, String url, AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(-1, "Taobao is not available");
    }

    public static void openByCode(Context context, String code, AlibcBizParams bizParams, AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(-1, "Taobao is not available");
    }
}
