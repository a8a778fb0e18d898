/*
 * Returns the feature shortcuts, first dropping one shortcut when the init data shows the face
 * analysis switch is off.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FeatureShortcut;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class ListFeaturesResponse {
    private List<FeatureShortcut> features;

    public List<FeatureShortcut> getFeatures() {
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        // Missing init data counts as switched off.
        boolean isOpenFaceAnalyze = getInitDataResponse != null && getInitDataResponse.isFaceAnalyzeSwitchOn();
        if (!isOpenFaceAnalyze && features != null) {
            // Hide the face analysis shortcut when the feature is switched off
            for (FeatureShortcut featureShortcut : features) {
                if (featureShortcut.getShortcutType() == 19) {
                    // Removes from the stored list, so the change lasts for later calls. The break
                    // leaves the loop before the iterator moves past the removal.
                    features.remove(featureShortcut);
                    break;
                }
            }
        }
        return features;
    }

    public void setFeatures(List<FeatureShortcut> features) {
        this.features = features;
    }
}
