/*
 * Bundles a ranking view with its donor list, donor and read counts, and the viewer's star flag.
 * The star flag is the only field with a setter, so it can be flipped locally after a star action.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class MultiRankingPageView {
    private int donorCount;
    private boolean stared;
    private long readCount;
    private List<SimpleTargetView> donors;
    private MultiRankingView multiRankingView;

    public int getDonorCount() {
        return donorCount;
    }

    public List<SimpleTargetView> getDonors() {
        return donors;
    }

    public MultiRankingView getMultiRankingView() {
        return multiRankingView;
    }

    public long getReadCount() {
        return readCount;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
