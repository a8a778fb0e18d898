/*
 * Pairs one ExpressInfo object with an int packageNum; packageNum is 0 if never set, while
 * expressInfo is null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ExpressInfo;

public class GetExpressInfoByOrderIdResponse {
    private ExpressInfo expressInfo;
    private int packageNum;

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setExpressInfo(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }
}
