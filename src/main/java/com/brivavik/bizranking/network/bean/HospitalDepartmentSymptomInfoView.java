/*
 * Holds a symptom's items, each tying a summary text to a set of ranked departments.
 * getSymptomItemSummary yields the distinct summaries to choose from, and findSymptomItemBySummary
 * collects the departments of the items that match a chosen summary.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HospitalDepartmentSymptomInfoView {
    private List<HospitalDepartmentSymptomItemView> symptomItems;
    private String title;

    /**
     * An empty or null summary matches every item, so all departments are returned; otherwise only
     * items whose summary equals it count. Matches are concatenated in item order, and duplicates
     * across items are kept.
     */
    public List<HospitalDepartmentSeqDisplayView> findSymptomItemBySummary(String summary) {
        List<HospitalDepartmentSeqDisplayView> result = new ArrayList<>();
        for (HospitalDepartmentSymptomItemView itemView : getSymptomItems()) {
            if (Objects.equals(summary, itemView.getSummary()) || TextUtils.isEmpty(summary)) {
                result.addAll(itemView.getDepartments());
            }
        }
        return result;
    }

    /**
     * Keeps non-empty summaries in first-seen order without repeats: summaries A, B, A and empty
     * give [A, B].
     */
    public List<String> getSymptomItemSummary() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < getSymptomItems().size(); i++) {
            HospitalDepartmentSymptomItemView itemView = getSymptomItems().get(i);
            if (itemView != null && !TextUtils.isEmpty(itemView.getSummary()) && !data.contains(itemView.getSummary())) {
                data.add(itemView.getSummary());
            }
        }
        return data;
    }

    public List<HospitalDepartmentSymptomItemView> getSymptomItems() {
        return ListUtils.removeNullObject(symptomItems);
    }

    public String getTitle() {
        return title;
    }
}
