/*
 * Read-only view of a starred recreation entry, with display helpers for its category names and
 * its per-capita spend.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class RecreationStarView {
    private String title;
    private Integer grade;
    private String gradeTag;
    private BigDecimal perCapitaSpend;
    private String photoUrl;
    private List<String> categoryNames;
    private String businessAreaName;
    private Integer recreationId;

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public String getCategoryNameStr(){
        // Joins names with commas and no spaces, e.g. ["A", "B"] gives "A,B"; categoryNames must
        // be non-null, since size() is called on it directly.
        StringBuilder categoryNameStr = new StringBuilder();
        for(int i = 0;i < getCategoryNames().size();i++){
            if(i != 0){
                categoryNameStr.append(",");
            }
            categoryNameStr.append(getCategoryNames().get(i));
        }
        return categoryNameStr.toString();
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public int getPerCapitaSpend() {
        // A null spend becomes 0, and intValue() drops the fraction, so 88.9 reads 88.
        return perCapitaSpend == null ? 0 : perCapitaSpend.intValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRecreationId() {
        return recreationId;
    }

    public String getTitle() {
        return title;
    }
}
