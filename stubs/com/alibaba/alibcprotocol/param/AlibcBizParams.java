// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// the item a Taobao page is about; no Taobao page opens here, so nothing reads it.
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {

    public void setId(String id) { }
    public void setExtParams(Map<String, String> extParams) { }
}
