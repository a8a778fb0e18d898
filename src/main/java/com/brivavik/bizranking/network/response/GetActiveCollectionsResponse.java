/*
 * Wraps the currently active pop-up ad collection, which can be replaced through the setter and
 * stays null until something sets it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PopUpAdCollectionView;

public class GetActiveCollectionsResponse {

    private PopUpAdCollectionView activePopUpAdCollection;

    public PopUpAdCollectionView getActivePopUpAdCollection() {
        return activePopUpAdCollection;
    }

    public void setActivePopUpAdCollection(PopUpAdCollectionView activePopUpAdCollection) {
        this.activePopUpAdCollection = activePopUpAdCollection;
    }
}
