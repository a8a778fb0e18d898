// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// its debug switches.
package com.alibaba.baichuan.trade.common;

public class AlibcBaseTradeCommon {
    public static void turnOffDebug() {
    }

    public static void closeErrorLog() {
    }
}
