/*
 * Holds the short form of a nearby recreation place, with a grade that maps to one of three
 * drawables and a spend that defaults to 0 when absent.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceNearbyRecreationView {
    private List<String> categoryNames;
    private int grade;
    private GeoPoint location;
    private BigDecimal perCapitaSpend;
    private List<String> photoUrls;
    private int recreationId;
    private String title;

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeIcon() {
        // Grades 0 and 1 each get their own icon; any other value, such as 2, 5 or -1, gets
        // icon_grade_tongpai.
        switch (grade) {
            case 0:
                return R.drawable.icon_grade_jinpai;
            case 1:
                return R.drawable.icon_grade_yinpai;
            default:
                return R.drawable.icon_grade_tongpai;
        }
    }

    public GeoPoint getLocation() {
        return location;
    }

    public double getPerCapitaSpend() {
        // A missing perCapitaSpend reads 0.0, the same as a real zero.
        return perCapitaSpend == null ? 0d : perCapitaSpend.doubleValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getRecreationId() {
        return recreationId;
    }

    public String getTitle() {
        return title;
    }
}
