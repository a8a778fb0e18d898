// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// its debug switch.
package com.baichuan.nb_trade.core;

public class AlibcTradeBaseBiz {
    public static void turnOffDebug() {
    }
}
