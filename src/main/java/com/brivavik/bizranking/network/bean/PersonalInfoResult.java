/*
 * Pair of a nullable Integer return code and a data string, assigned only in the constructor.
 */
package com.brivavik.bizranking.network.bean;

public class PersonalInfoResult {
    private Integer retCode;
    private String data;

    public PersonalInfoResult(Integer retCode, String data) {
        this.retCode = retCode;
        this.data = data;
    }
}
