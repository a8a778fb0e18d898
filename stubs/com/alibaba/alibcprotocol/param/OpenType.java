// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// how a Taobao page opens.
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto, Native
}
