/*
 * Holds a shipment's carrier name, tracking number, an int state and a list of ExpressInfoPair
 * entries, each with a getter and a setter. The class is Serializable, so every ExpressInfoPair in
 * data must also be serializable for Java serialization to succeed.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressInfo implements Serializable{
    private String expressCompany;
    private String expressNo;
    private int state;
    private List<ExpressInfoPair> data;

    public List<ExpressInfoPair> getData() {
        return data;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public int getState() {
        return state;
    }

    public void setData(List<ExpressInfoPair> data) {
        this.data = data;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setState(int state) {
        this.state = state;
    }
}
