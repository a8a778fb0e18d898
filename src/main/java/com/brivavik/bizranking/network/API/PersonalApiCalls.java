/*
 * Wraps PersonalAPI Retrofit endpoints in static methods that build a request object, get a Call
 * from a lazily created shared PersonalAPI proxy, and pass the Call with a caller tag to
 * ApiClient.enqueueWithTag. Most wrappers forward success and error straight to the caller's
 * ResponseCallBack. Two write to local storage first: getMessageCount saves a count through
 * BizrankingPreHelper, and getUserByUserId saves the returned user through UserRepository. Because
 * those writes happen before the caller's onSuccess runs, callers can read the updated local data
 * from inside their callback.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.BindThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.BindingWechatUnionIdRequest;
import com.brivavik.bizranking.network.request.GetUserByUserIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.ListMyNotificationRecordRequest;
import com.brivavik.bizranking.network.request.NotificationIdRequest;
import com.brivavik.bizranking.network.request.PageStarsRequest;
import com.brivavik.bizranking.network.request.RemoveMyNotificationRecordRequest;
import com.brivavik.bizranking.network.request.UnBindThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.UpdateUserByIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetMyMessageBoxInfoResponse;
import com.brivavik.bizranking.network.response.GetMyMessageCountResponse;
import com.brivavik.bizranking.network.response.GetPersonPageInfoResponse;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyNotificationRecordResponse;
import com.brivavik.bizranking.network.response.ListSystemNotificationsResponse;
import com.brivavik.bizranking.network.response.PageStarsResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.database.user.UserRepository;

import retrofit2.Call;

/**
 * Every method is static and the only shared state is the cached proxy, so the class is used
 * without creating an instance.
 */
public class PersonalApiCalls {

    /**
     * Sends the account type and token together. A VoidResponse carries no result, so reaching
     * onSuccess only tells the caller the call completed.
     */
    public static void bindThirdPartyAccount(String type, String token, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getPersonalApi().
                bindThirdPartyAccount(new BindThirdPartyAccountRequest(type, token));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

        }, tag);
    }

    /**
     * Sends the union id and invite code together and returns a boolean result.
     */
    public static void bindWechatUnionId(String wechatUnionId, String inviteCode, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getPersonalApi().
                bindWechatUnionId(new BindingWechatUnionIdRequest(wechatUnionId, inviteCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);}
        }, tag);
    }

    /**
     * The notification id is wrapped in NotificationIdRequest and sent through
     * blankSystemNotificationRecord.
     */
    public static void markNotificationRead(int id, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getPersonalApi().
                blankSystemNotificationRecord(new NotificationIdRequest(id));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);}
        }, tag);
    }

    /**
     * Takes no parameters; sends an empty VoidRequest and delivers an IntResultResponse.
     */
    public static void getUnreadCount(String tag, final ResponseCallBack<IntResultResponse> callBack) {
        Call<IntResultResponse> call = getPersonalApi().
                cancelAccount(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);}
        }, tag);
    }

    /**
     * Sends an empty body through clearMyUnread. Success carries no data.
     */
    public static void clearMessageBox(String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getPersonalApi().
                clearMyUnread(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

        }, tag);
    }

    /**
     * Returns the current user's features; the empty VoidRequest body carries no user id.
     */
    public static void getUserFeatures(String tag, final ResponseCallBack<UserFeatureResponse> callBack) {
        Call<UserFeatureResponse> call = getPersonalApi().
                getMyFeatures(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UserFeatureResponse>() {
            @Override
            public void onSuccess(UserFeatureResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }


    /**
     * Returns the message box info for the current user from an empty request.
     */
    public static void getMessageBoxInfo(String tag, final ResponseCallBack<GetMyMessageBoxInfoResponse> callBack) {
        Call<GetMyMessageBoxInfoResponse> call = getPersonalApi().
                getMyMessageBoxInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyMessageBoxInfoResponse>() {
            @Override
            public void onSuccess(GetMyMessageBoxInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * The interface method here takes no request object at all, unlike the other wrappers, which
     * pass at least a VoidRequest.
     */
    public static void getMessageCount(String tag, final ResponseCallBack<GetMyMessageCountResponse> callBack) {
        Call<GetMyMessageCountResponse> call = getPersonalApi().
                getMyMessageCount();
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyMessageCountResponse>() {
            @Override
            public void onSuccess(GetMyMessageCountResponse response) {
                // The null check only guards the preference write. A null response still reaches
                // the caller.
                if (response != null) {
                    // Saves response.getGoodFavoriteSize() through putMyShoppingCartItemCount
                    // before the caller is notified. Code that reads this preference from its
                    // onSuccess therefore gets the new value, and an error leaves the stored value
                    // unchanged.
                    BizrankingPreHelper.putMyShoppingCartItemCount(response.getGoodFavoriteSize());
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Returns the personal page info for the current user from an empty request.
     */
    public static void getPersonPageInfo(String tag, final ResponseCallBack<GetPersonPageInfoResponse> callBack) {
        Call<GetPersonPageInfoResponse> call = getPersonalApi().
                getPersonPageInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetPersonPageInfoResponse>() {
            @Override
            public void onSuccess(GetPersonPageInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }


    /**
     * Shared proxy for all wrappers. It is volatile so that the unlocked read in getPersonalApi
     * never sees a partly built object.
     */
    private static volatile PersonalAPI personalApi;

    /**
     * Private, so only this class's wrappers create or use the proxy. The double-checked pattern
     * reads the volatile field into a local variable. After initialisation, each call costs one
     * volatile read and no lock.
     */
    private static PersonalAPI getPersonalApi() {
        PersonalAPI localInstance = personalApi;
        if (localInstance == null) {
            synchronized (PersonalApiCalls.class) {
                // Re-reads under the lock, because another thread may have created the proxy
                // between the first check and taking the lock.
                localInstance = personalApi;
                if (localInstance == null) {
                    // The chained assignment stores the new proxy in the field and the local
                    // variable together, so the return below needs no second volatile read.
                    personalApi = localInstance = ApiClient.getInstance().getRetrofit().create(PersonalAPI.class);
                }
            }
        }
        return localInstance;
    }

    /**
     * The userId is only placed in the request. The callback relies on the user inside the
     * response, not on this parameter.
     */
    public static void getUserByUserId(final String userId, String tag, final ResponseCallBack<GetUserByUserIdResponse> callBack) {
        Call<GetUserByUserIdResponse> call = getPersonalApi().
                getUserByUserId(new GetUserByUserIdRequest(userId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetUserByUserIdResponse>() {
            @Override
            public void onSuccess(GetUserByUserIdResponse response) {
                // Both the response and its user must be non-null before the repository is
                // written. Otherwise the local store is left as it was, but the caller is still
                // called.
                if (response != null && response.getUser() != null) {
                    // Saves the fetched user before notifying the caller, so anything that reads
                    // from UserRepository during onSuccess sees the new data.
                    UserRepository.updateUser(response.getUser());
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Page, size and status are passed to the request in that order, and status filters which
     * records are returned.
     */
    public static void listMyNotificationRecords(int page, int size, int status, String tag, final ResponseCallBack<ListMyNotificationRecordResponse> callBack) {
        Call<ListMyNotificationRecordResponse> call = getPersonalApi().
                listMyNotificationRecord(new ListMyNotificationRecordRequest(page, size, status));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMyNotificationRecordResponse>() {
            @Override
            public void onSuccess(ListMyNotificationRecordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * LimitOffsetRequest takes offset first and limit second, matching this method's parameter
     * order. Callers must not swap them.
     */
    public static void listSystemNotifications(int offset, int limit, String tag, final ResponseCallBack<ListSystemNotificationsResponse> callBack) {
        Call<ListSystemNotificationsResponse> call = getPersonalApi().
                listMySystemNotificationRecord(new LimitOffsetRequest(offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSystemNotificationsResponse>() {
            @Override
            public void onSuccess(ListSystemNotificationsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * The type array is handed to PageStarsRequest as passed, together with page and size.
     */
    public static void pageStars(int[] type, int page, int size, String tag, final ResponseCallBack<PageStarsResponse> callBack) {
        Call<PageStarsResponse> call = getPersonalApi().
                pageStars(new PageStarsRequest(type, page, size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageStarsResponse>() {
            @Override
            public void onSuccess(PageStarsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Removes one notification record, identified by its id together with a scene value, and
     * returns an int result.
     */
    public static void removeMyNotificationRecord(int id, int scene, String tag, final ResponseCallBack<IntResultResponse> callBack) {
        Call<IntResultResponse> call = getPersonalApi().
                removeMyNotificationRecordByScene(new RemoveMyNotificationRecordRequest(id, scene));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Sends an empty body through replaceWechatUnionIdBySession and returns a boolean result.
     */
    public static void checkUserStatus(String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getPersonalApi().
                replaceWechatUnionIdBySession(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Only the account type is sent. Unlike binding, no token is needed to unbind.
     */
    public static void unbindThirdPartyAccount(String type, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getPersonalApi().
                unbindThirdPartyAccount(new UnBindThirdPartyAccountRequest(type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

        }, tag);
    }

    /**
     * Sends the whole User object in the request. Unlike getUserByUserId, this method does not
     * update UserRepository after success.
     */
    public static void updateUserById(User user, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getPersonalApi().
                updateUserById(new UpdateUserByIdRequest(user));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

        }, tag);
    }
}
