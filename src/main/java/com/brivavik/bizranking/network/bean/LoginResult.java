/*
 * Pairs an int return code with a data string, both fixed by the constructor.
 */
package com.brivavik.bizranking.network.bean;

public class LoginResult {

    private String datas;
    private int retCode;

    public LoginResult(int retCode, String datas) {
        this.retCode = retCode;
        this.datas = datas;
    }
}
