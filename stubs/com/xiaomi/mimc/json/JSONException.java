// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// a JSON error.
package com.xiaomi.mimc.json;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
