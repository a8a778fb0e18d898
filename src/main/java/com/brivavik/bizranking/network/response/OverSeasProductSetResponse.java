/*
 * Wraps a single OverseasProductSet object, not a list; the getter returns null until the setter
 * has run.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.OverseasProductSet;

public class OverSeasProductSetResponse {
    private OverseasProductSet set;

    public OverseasProductSet getSet() {
        return set;
    }

    public void setSet(OverseasProductSet set) {
        this.set = set;
    }
}
