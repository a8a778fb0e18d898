/*
 * Keeps Digest objects in a field named dialogs, while its accessors are named getDigests and
 * setDigests.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Digest;

import java.util.List;

public class DialogListResponse {

    private List<Digest> dialogs;

    public List<Digest> getDigests() {
        return dialogs;
    }

    public void setDigests(List<Digest> dialogs) {
        this.dialogs = dialogs;
    }
}
