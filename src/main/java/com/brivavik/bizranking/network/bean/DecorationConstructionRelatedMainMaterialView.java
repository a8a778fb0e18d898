/*
 * Main-material category linked to construction content, with an id, a name, a photo url and
 * overall phrases.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;
import java.util.Random;

public class DecorationConstructionRelatedMainMaterialView {

    private String categoryId;
    private String categoryName;
    private String photoUrl;
    private List<String> overalls;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns a random phrase on each call, so results can differ between calls; a null or empty
     * overalls list gives null.
     */
    public String getOverallText() {
        if (overalls != null && !overalls.isEmpty()) {
            int size = overalls.size();
            return overalls.get(new Random().nextInt(size));
        }
        return null;
    }

    public List<String> getOveralls() {
        return overalls;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
