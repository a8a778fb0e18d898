/*
 * Handles the search-setting-by-scene response for MasterModelActivity and opens
 * SearchAllPlatformsActivity for the representative-work record's search keyword. A preferred user
 * type from the response is saved in the activity's platformId and converted by codeToPlatform. A
 * missing response, a missing type or a request error each launch with 0. Both callbacks return
 * early, without launching, when shouldCancelAsyncWorker reports true.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSearchSettingBySceneResponse;

class MasterModelSearchCallback extends RetrofitCallBack<GetSearchSettingBySceneResponse> {

    final MasterModelActivity activity;
    final SpecRepresentativeWorkRecordDisplayView view;

    MasterModelSearchCallback(MasterModelActivity activity, SpecRepresentativeWorkRecordDisplayView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(GetSearchSettingBySceneResponse getSearchSettingBySceneResponse) {
        if (activity.shouldCancelAsyncWorker()) {
            return;
        }
        if (getSearchSettingBySceneResponse == null || getSearchSettingBySceneResponse.getPreferUserType() == null) {
            SearchAllPlatformsActivity.launch(activity, view.getSearchKeyword(), 0);
        } else {
            // This is saved on the activity before launching, so the activity keeps the most
            // recent preferred type.
            activity.platformId = getSearchSettingBySceneResponse.getPreferUserType();
            SearchAllPlatformsActivity.launch(activity, view.getSearchKeyword(), SearchAllPlatformsActivity.codeToPlatform(activity.platformId));
        }
    }

    @Override
    public void onError(CustomException e) {
        if (activity.shouldCancelAsyncWorker()) {
            return;
        }
        // An error still starts the search, using the same 0 argument as a response with no
        // preferred type.
        SearchAllPlatformsActivity.launch(activity, view.getSearchKeyword(), 0);
    }

}
