/*
 * House inspection info: inspection groups, run through ListUtils.removeNullObject on each call,
 * and a preparation object returned as stored and null when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HouseInspectionGroupView;
import com.brivavik.bizranking.network.bean.HouseInspectionPreparation;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetHouseInspectionInfoResponse {

    private List<HouseInspectionGroupView> inspectionGroups;

    private HouseInspectionPreparation preparation;

    public List<HouseInspectionGroupView> getInspectionGroups() {
        return ListUtils.removeNullObject(inspectionGroups);
    }

    public HouseInspectionPreparation getPreparation() {
        return preparation;
    }
}
