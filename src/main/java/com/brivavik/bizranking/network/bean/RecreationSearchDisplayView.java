/*
 * Read-only view of one recreation search result (title, grade and grade tag, distance, category
 * names, tags, photo URL, id and per-capita spend), with a helper that joins the category names
 * into one line.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecreationSearchDisplayView {

    private String  title;
    private String  gradeTag;
    private Long    distance;
    private List<String> categoryNames;
    private List<String> tags;
    private String  photoUrl;
    private Integer grade;
    private Integer recreationId;
    private BigDecimal perCapitaSpend;

    public String getCategoriesString(){
        // Joins names with single spaces and no leading or trailing space, e.g. ["A", "B", "C"]
        // becomes "A B C"; a null or empty list gives an empty string, not null.
        StringBuilder categories = new StringBuilder();
        if(getCategoryNames() != null && !getCategoryNames().isEmpty()){
            for (String categoryName : getCategoryNames()) {
                if(categories.length() > 0){
                    categories.append(" ");
                }
                categories.append(categoryName);
            }
        }
        return categories.toString();
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public Long getDistance() {
        return distance;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public BigDecimal getPerCapitaSpend() {
        return perCapitaSpend;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRecreationId() {
        return recreationId;
    }

    public List<String> getTags() {
        // Tags pass through ListUtils.removeNullObject, while getCategoryNames returns the raw
        // field.
        return ListUtils.removeNullObject(tags);
    }

    public String getTitle() {
        return title;
    }
}
