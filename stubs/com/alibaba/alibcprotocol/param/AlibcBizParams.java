// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// the item a Taobao page is about, kept as set.
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {
    private String id;
    private Map<String, String> extParams;

    public void setId(String id) { this.id = id; }
    public void setExtParams(Map<String, String> extParams) { this.extParams = extParams; }
}
