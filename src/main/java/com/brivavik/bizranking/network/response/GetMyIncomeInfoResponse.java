/*
 * Carries the user's income info view, which can be read back or replaced through the setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkUserInfoView;

public class GetMyIncomeInfoResponse {

    private TbkUserInfoView info;

    public TbkUserInfoView getInfo() {
        return info;
    }

    public void setInfo(TbkUserInfoView info) {
        this.info = info;
    }
}
