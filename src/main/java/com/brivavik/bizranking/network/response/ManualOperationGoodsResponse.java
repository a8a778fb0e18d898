/*
 * Holds manual operation goods, which are read through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ManualOperationGoods;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ManualOperationGoodsResponse {
    private List<ManualOperationGoods> manualOperationGoods;

    public List<ManualOperationGoods> getManualOperationGoods() {
        return ListUtils.removeNullObject(manualOperationGoods);
    }

    /**
     * Checks the raw field, not the filtered list, so a list that holds only nulls does not count
     * as empty here.
     */
    public boolean isEmpty() {
        return manualOperationGoods == null || manualOperationGoods.isEmpty();
    }
}
