/*
 * Adds a department id and a national flag to a RankingSeqDisplayView. The constructor passes name
 * and seq to the parent and leaves both new fields at 0 and false.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalRankingSeqDisplayView extends RankingSeqDisplayView {
    private int departmentId;
    private boolean isNational;

    public HospitalRankingSeqDisplayView(String name, int seq) {
        super(name, seq);
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public boolean isNational() {
        return isNational;
    }
}
