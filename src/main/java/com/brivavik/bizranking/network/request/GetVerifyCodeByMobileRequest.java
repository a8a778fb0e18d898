/*
 * Holds a mobile number and an int usage, together with session id, sig and token strings passed
 * through unchanged.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetVerifyCodeByMobileRequest {

    private String mobile;
    private int usage;
    private String sessionId;
    private String sig;
    private String token;
    /**
     * Initialized at declaration, before the constructor body runs, so every instance carries this
     * fixed scene value and callers cannot change it.
     */
    private String scene = "nc_register_h5";

    public GetVerifyCodeByMobileRequest(String mobile,
                                        int usage,
                                        String sessionId,
                                        String sig,
                                        String token) {
        this.mobile = mobile;
        this.usage = usage;
        this.sessionId = sessionId;
        this.sig = sig;
        this.token = token;
    }

}
