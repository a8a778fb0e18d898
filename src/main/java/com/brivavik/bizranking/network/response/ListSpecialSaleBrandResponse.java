/*
 * Holds a list of special sale brand views behind a getter and setter; the field stays null until
 * the setter runs, and the getter hands back that same reference.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SpecialSaleBrandView;

import java.util.List;

public class ListSpecialSaleBrandResponse {
    private List<SpecialSaleBrandView> specialSaleBrands;

    public List<SpecialSaleBrandView> getSpecialSaleBrands() {
        return specialSaleBrands;
    }

    public void setSpecialSaleBrands(List<SpecialSaleBrandView> specialSaleBrands) {
        this.specialSaleBrands = specialSaleBrands;
    }
}
