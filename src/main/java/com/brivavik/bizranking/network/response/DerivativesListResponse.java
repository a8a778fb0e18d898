/*
 * Holds a list of derivatives and returns the stored list directly, so it may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Derivatives;

import java.util.List;

public class DerivativesListResponse {

    private List<Derivatives> derivatives;

    public List<Derivatives> getDerivatives() {
        return derivatives;
    }
}
