package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SubsidyIllustrateGroupView;

import java.util.List;

public class GetSubsidyIllustrateInfoResponse {

    private List<SubsidyIllustrateGroupView> groups;

    /**
     * Returns groups as stored, so callers handle a null list or null entries.
     */
    public List<SubsidyIllustrateGroupView> getGroups() {
        return groups;
    }

    public void setGroups(List<SubsidyIllustrateGroupView> groups) {
        this.groups = groups;
    }
}
