/*
 * Wraps the related main material views. On every call, the getter passes the stored list through
 * ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationConstructionRelatedMainMaterialView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 取列表时去除其中的空对象
 *
 */

public class ListConstructionRelatedMainMaterialsResponse {
    private List<DecorationConstructionRelatedMainMaterialView>materials;

    public List<DecorationConstructionRelatedMainMaterialView> getMaterials() {
        return ListUtils.removeNullObject(materials);
    }
}
