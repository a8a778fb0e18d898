// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// a result: code, message, operator, and on success the payload and sequence.
package com.sdk.base.framework.bean;

import java.io.Serializable;

public class OauthResultMode implements Serializable {
    private final int code;
    private final String msg;
    private final int status;
    private final Object object;
    private final String seq;

    public OauthResultMode(int code, String msg, int status) {
        this(code, msg, status, null, null);
    }

    public OauthResultMode(int code, String msg, int status, Object object, String seq) {
        this.code = code;
        this.msg = msg;
        this.status = status;
        this.object = object;
        this.seq = seq;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public int getStatus() { return status; }
    public Object getObject() { return object; }
    public String getSeq() { return seq; }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"status\":" + status + ",\"obj\":\"" + object + "\",\"seq\":\"" + seq + "\"}";
    }
}
