/*
 * Holds the surgeries for a body part and derives the distinct surgery levels among them.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentSurgeryDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ListSurgeryByBodyPartResponse {

    private List<HospitalDepartmentSurgeryDisplayView> surgeries;

    public List<HospitalDepartmentSurgeryDisplayView> getSurgeries() {
        return ListUtils.removeNullObject(surgeries);
    }

    /**
     * Collects each level once, in the order it first appears; for levels 3, 1, 3 the result is
     * [3, 1]. getSurgeries is called again on every pass, including in the loop bound.
     */
    public List<Integer> getSurgeryLevels() {
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < getSurgeries().size(); i++) {
            HospitalDepartmentSurgeryDisplayView surgery = getSurgeries().get(i);
            if (surgery != null) {
                int level = surgery.getLevel();
                if (!levels.contains(level)) {
                    levels.add(level);
                }
            }
        }
        return levels;
    }
}
