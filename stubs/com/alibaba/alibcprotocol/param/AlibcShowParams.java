// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// how a Taobao page is shown; no Taobao page opens here, so nothing reads it.
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {

    public void setOpenType(OpenType openType) { }
    public void setClientType(String clientType) { }
    public void setBackUrl(String backUrl) { }
}
