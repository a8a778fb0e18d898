// Stand-in for a class of the OPPO/HeyTap OpenID SDK (the vendored com/heytap/openid folder keeps a map of
// it; it is not in the tree and not served): one cached id entry.
package com.heytap.openid.sdk;

public class m_f {
}
