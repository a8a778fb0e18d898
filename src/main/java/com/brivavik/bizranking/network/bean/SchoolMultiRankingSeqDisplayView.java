/*
 * Extends MultiRankingSeqDisplayView with a national-school flag and a dimensionality value, both
 * write-only here because only setters are declared.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 院校多维度排名
 */
public class SchoolMultiRankingSeqDisplayView extends MultiRankingSeqDisplayView{

    private boolean isNationalSchool;
    private Integer dimensionality;


    public void setNationalSchool(boolean nationalSchool) {
        isNationalSchool = nationalSchool;
    }

    public void setDimensionality(Integer dimensionality) {
        this.dimensionality = dimensionality;
    }
}
