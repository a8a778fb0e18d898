/*
 * Wraps hospital department body-part views. On every call, the getter passes the stored list
 * through ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentBodyPartsView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 取列表时去除其中的空对象
 *
 */

public class ListBodyPartsByEntryTypeResponse {
    private List<HospitalDepartmentBodyPartsView> bodyParts;

    public List<HospitalDepartmentBodyPartsView> getBodyParts() {
        return ListUtils.removeNullObject(bodyParts);
    }
}
