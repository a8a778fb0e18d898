/*
 * Holds a string field and a concurrent map from string keys to m_f values, beside three methods
 * implemented in native code.
 */
package com.heytap.openid.base;

import android.content.Context;

import com.heytap.openid.sdk.m_f;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;

public class m_b {
    public String m_b_2;
    public Map<String, m_f> m_a = new ConcurrentHashMap<>();

    public void m_a(Context context, List<String> list, boolean z) {
        throw null;
    }

    public native boolean m_a(String str);

    public native boolean m_b(String str);

    public native void m_a(Context context, String str, String str2);
}
