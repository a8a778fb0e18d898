/*
 * Return code and data string set once by the constructor and never changed afterwards.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BindMobileResult {

    private int retCode;
    private String datas;

    public BindMobileResult(int retCode, String datas) {
        this.retCode = retCode;
        this.datas = datas;
    }

}
