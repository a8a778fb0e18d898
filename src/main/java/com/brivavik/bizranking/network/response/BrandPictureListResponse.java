/*
 * Holds picture strings in brandPics; the setter keeps the caller's list reference, so later
 * changes to that list show through the getter.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class BrandPictureListResponse {

    private List<String> brandPics;

    public List<String> getBrandPics() {
        return brandPics;
    }

    public void setBrandPics(List<String> brandPics) {
        this.brandPics = brandPics;
    }
}
