// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// how a Taobao page is shown, kept as set.
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType;
    private String backUrl;

    public void setOpenType(OpenType openType) { this.openType = openType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public void setBackUrl(String backUrl) { this.backUrl = backUrl; }
}
