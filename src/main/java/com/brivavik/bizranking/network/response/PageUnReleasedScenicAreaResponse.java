/*
 * Wraps a DataPage of unreleased scenic area views and offers both the page itself and a copy of
 * its entries with nulls removed.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceUnreleasedScenicAreaView;
import com.brivavik.bizranking.network.bean.DataPage;

import java.util.ArrayList;
import java.util.List;

public class PageUnReleasedScenicAreaResponse {

    private DataPage<CityServiceUnreleasedScenicAreaView> unReleasedScenicAreaDataPage;

    public DataPage<CityServiceUnreleasedScenicAreaView> getUnReleasedScenicAreaDataPage() {
        return unReleasedScenicAreaDataPage;
    }

    /**
     * Returns a new list on every call. A null page, a null data list or an empty list gives an
     * empty result, and null entries are skipped, so a, null, b becomes a, b.
     */
    public List<CityServiceUnreleasedScenicAreaView> getUnReleasedScenicAreas() {
        List<CityServiceUnreleasedScenicAreaView> result = new ArrayList<>();
        if (unReleasedScenicAreaDataPage != null && unReleasedScenicAreaDataPage.getDataList() != null
                && !unReleasedScenicAreaDataPage.getDataList().isEmpty()) {
            for (CityServiceUnreleasedScenicAreaView o : unReleasedScenicAreaDataPage.getDataList()) {
                if (o != null) {
                    result.add(o);
                }
            }
        }
        return result;
    }
}
