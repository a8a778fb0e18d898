/*
 * Pairs a list of BrandDynamic items with a hasSubscribedBefore flag. It implements Serializable,
 * so Java serialization works only if the BrandDynamic elements are serializable at run time too.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandDynamic;

import java.io.Serializable;
import java.util.List;

public class BrandDynamicListResponse implements Serializable {

    private List<BrandDynamic> brandDynamics;
    /**
     * The boolean getter uses the is-prefix, which gives isHasSubscribedBefore; the field is false
     * until set.
     */
    private boolean hasSubscribedBefore;

    public List<BrandDynamic> getBrandDynamics() {
        return brandDynamics;
    }

    public boolean isHasSubscribedBefore() {
        return hasSubscribedBefore;
    }

    public void setBrandDynamics(List<BrandDynamic> brandDynamics) {
        this.brandDynamics = brandDynamics;
    }

    public void setHasSubscribedBefore(boolean hasSubscribedBefore) {
        this.hasSubscribedBefore = hasSubscribedBefore;
    }
}
