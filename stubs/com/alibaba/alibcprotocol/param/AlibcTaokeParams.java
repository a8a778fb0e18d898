// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// the affiliate parameters of a Taobao page.
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {
    public String pid;
    public String materialSourceUrl;

    public AlibcTaokeParams(String pid) {
        this.pid = pid;
    }
}
