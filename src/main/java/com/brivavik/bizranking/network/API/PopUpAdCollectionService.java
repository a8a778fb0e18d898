/*
 * Requests the active pop-up ad collection for a page and, before returning it, updates a rotation
 * index kept in BizrankingPreHelper preferences. Page types 1, 2, 3, 5, 6 and 7 each have their
 * own stored plan id and index, with separate keys for new and regular users, twelve pairs in all.
 * On success the received collection id is compared with the stored plan id: a different id resets
 * the index to 0, a matching one steps it forward until it passes the last item. The caller's
 * onSuccess runs only after this update, so it can read the new index at once.
 */
package com.brivavik.bizranking.network.API;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.PopUpAdCollectionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetActiveCollectionsRequest;
import com.brivavik.bizranking.network.response.GetActiveCollectionsResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import retrofit2.Call;

public class PopUpAdCollectionService {

    /**
     * Proxy created on first use by getApi and shared by every call of this class.
     */
    private static PopUpAdCollectionAPI api;

    /**
     * pageType selects which page's keys are updated and isNewUser selects the new-user or regular
     * set; both are also sent in the request.
     */
    public static void loadActivePopUpAdCollection(final int pageType, final boolean isNewUser, String tag, final ResponseCallBack<GetActiveCollectionsResponse> callBack){
        // The request carries isNewUser as an int: true becomes 1 and false becomes 0.
        Call<GetActiveCollectionsResponse> call = getApi().getActiveCollection(new GetActiveCollectionsRequest(pageType, isNewUser? 1: 0));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetActiveCollectionsResponse>() {
            @Override
            public void onSuccess(GetActiveCollectionsResponse response) {
                // A null response skips all preference work but is still passed to
                // callBack.onSuccess below.
                if(response != null){
                    PopUpAdCollectionView collectionView = response.getActivePopUpAdCollection();
                    // State changes only when the collection has at least one item and a non-empty
                    // id; otherwise the stored plan id and index are left as they were.
                    if (collectionView != null && collectionView.getItems() != null && collectionView.getItems().isEmpty() == false && !TextUtils.isEmpty(collectionView.getId())) {
                        // A new plan id restarts the rotation at 0; otherwise advance the index, or set -1 after the last item
                        if (isNewUser) {
                            // New-user branch: only page types 1, 2, 3, 5, 6 and 7 have cases; any
                            // other value reaches default and changes nothing.
                            switch (pageType){
                                case 1:
                                    // When the stored plan id differs from the one just received,
                                    // the new id is saved and the index is set to 0 no matter what
                                    // it was before.
                                    if (BizrankingPreHelper.getMainPageNewUserADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateMainPageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateMainPageNewUserADIndex(0);
                                    } else {
                                        // Worked example with 3 items and the same plan id: a
                                        // stored index of 0 becomes 1, 1 becomes 2, and 2 meets 2
                                        // >= 2 and becomes -1.
                                        int index = BizrankingPreHelper.getMainPageNewUserAdIndex();
                                        // The bound is size - 1, the last valid position, so an
                                        // index at or past it, including one larger than a
                                        // shrunken list allows, is set to -1; with 1 item, index 0
                                        // becomes -1 on the next load.
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateMainPageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateMainPageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Category-page keys for new users; same reset-or-advance steps as
                                // case 1.
                                case 2:
                                    if (BizrankingPreHelper.getCategoryPageNewUserADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateCategoryPageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateCategoryPageNewUserADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getCategoryPageNewUserAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateCategoryPageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateCategoryPageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Sale-page keys for new users; same steps as case 1.
                                case 3:
                                    if (BizrankingPreHelper.getSalePageNewUserADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateSalePageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateSalePageNewUserADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getSalePageNewUserAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateSalePageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateSalePageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // There is no case for page type 4; this case uses the
                                // personal-page keys for new users, with the same steps.
                                case 5:
                                    if (BizrankingPreHelper.getPersonalPageNewUserADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updatePersonalPageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updatePersonalPageNewUserADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getPersonalPageNewUserAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updatePersonalPageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updatePersonalPageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Recommend-page keys for new users; same steps as case 1.
                                case 6:
                                    if (BizrankingPreHelper.getRecommendPageNewUserAdPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateRecommendPageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateRecommendPageNewUserADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getRecommendPageNewUserAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateRecommendPageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateRecommendPageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Buyer-page keys for new users; same steps as case 1.
                                case 7:
                                    if (BizrankingPreHelper.getBuyerPageNewUserADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateBuyerPageNewUserADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateBuyerPageNewUserADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getBuyerPageNewUserAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateBuyerPageNewUserADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateBuyerPageNewUserADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Any other page type, such as 4, leaves all stored values
                                // untouched.
                                default:break;
                            }
                        }else{
                            // Regular-user branch: the same six page types and the same
                            // reset-or-advance logic, but on the helper methods without NewUser in
                            // their names.
                            switch (pageType){
                                case 1:
                                    // A changed plan id is saved and the main-page index is set to
                                    // 0.
                                    if (BizrankingPreHelper.getMainPageADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateMainPageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateMainPageADIndex(0);
                                    } else {
                                        // Example with 2 items: index 0 becomes 1, then 1 >= 1
                                        // sets it to -1, where it stays until the plan id changes.
                                        int index = BizrankingPreHelper.getMainPageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateMainPageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateMainPageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Category-page keys for regular users; same steps as case 1.
                                case 2:
                                    if (BizrankingPreHelper.getCategoryPageADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateCategoryPageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateCategoryPageADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getCategoryPageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateCategoryPageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateCategoryPageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Sale-page keys for regular users; same steps as case 1.
                                case 3:
                                    if (BizrankingPreHelper.getSalePageADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateSalePageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateSalePageADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getSalePageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateSalePageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateSalePageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Personal-page keys for regular users; as in the new-user branch,
                                // no case handles page type 4.
                                case 5:
                                    if (BizrankingPreHelper.getPersonalPageADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updatePersonalPageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updatePersonalPageADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getPersonalPageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updatePersonalPageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updatePersonalPageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Recommend-page keys for regular users; same steps as case 1.
                                case 6:
                                    if (BizrankingPreHelper.getRecommendPageAdPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateRecommendPageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateRecommendPageADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getRecommendPageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateRecommendPageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateRecommendPageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Buyer-page keys for regular users; same steps as case 1.
                                case 7:
                                    if (BizrankingPreHelper.getBuyerPageADPlanId().equals(collectionView.getId()) == false) {
                                        BizrankingPreHelper.updateBuyerPageADPlanId(collectionView.getId());
                                        BizrankingPreHelper.updateBuyerPageADIndex(0);
                                    } else {
                                        int index = BizrankingPreHelper.getBuyerPageAdIndex();
                                        if (index >= (collectionView.getItems().size() - 1)) {
                                            BizrankingPreHelper.updateBuyerPageADIndex(-1);
                                        } else if (index > -1) {
                                            BizrankingPreHelper.updateBuyerPageADIndex(index + 1);
                                        }
                                    }
                                    break;
                                // Any other page type leaves the regular-user keys unchanged.
                                default:break;
                            }
                        }
                    }
                }
                // Runs after the switch so the caller sees the updated index; it also runs when
                // the response is null or the collection failed the checks above.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                // Failures are passed straight through and leave every stored plan id and index
                // unchanged.
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Built at most once under the class lock; later calls return the cached proxy.
     */
    private static PopUpAdCollectionAPI getApi(){
        if (api == null) {
            synchronized (PopUpAdCollectionService.class) {
                if (api == null) {
                    api = ApiClient.getInstance().getRetrofit().create(PopUpAdCollectionAPI.class);
                }
            }
        }
        return api;
    }

}
