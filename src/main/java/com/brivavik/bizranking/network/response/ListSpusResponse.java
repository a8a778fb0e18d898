/*
 * Pairs a platform name with a Spu list whose getter edits the stored list itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Spu;

import java.util.List;

public class ListSpusResponse {
    private String platformName;
    private List<Spu> spus;

    public String getPlatformName() {
        return platformName;
    }

    // Drops null entries before handing out the list
    public List<Spu> getSpus() {
        // Runs backwards so a removal never shifts an index not yet visited: [a, null, null, b]
        // becomes [a, b]; the list must be modifiable.
        for (int i = spus.size() - 1; i >= 0; i--) {
            if (spus.get(i) == null) {
                spus.remove(i);
            }
        }
        return spus;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setSpus(List<Spu> spus) {
        this.spus = spus;
    }
}
