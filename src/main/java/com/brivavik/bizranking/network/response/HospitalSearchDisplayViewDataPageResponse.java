/*
 * Wraps a data page of hospital search views; the getter may return null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.HospitalSearchDisplayView;

public class HospitalSearchDisplayViewDataPageResponse {

    private DataPage<HospitalSearchDisplayView> hospitalDataPage;

    public DataPage<HospitalSearchDisplayView> getHospitalDataPage() {
        return hospitalDataPage;
    }
}
