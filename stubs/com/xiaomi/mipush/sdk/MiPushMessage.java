// Stand-in for the Xiaomi push SDK (MiPush, a vendor jar not served by the registry):
// a pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() { return content; }
    public Map<String, String> getExtra() { return extra; }
}
