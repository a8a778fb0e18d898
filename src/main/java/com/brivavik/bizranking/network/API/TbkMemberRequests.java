/*
 * Static helpers that wrap each member endpoint of the backend in a callback-style call. Each
 * method builds a request body, gets a Call from one shared TBKMemberAPI proxy that is created
 * lazily, and hands it to ApiClient.enqueueWithTag together with the caller's tag. Results and
 * errors are passed back through the caller's ResponseCallBack. A few methods first record
 * membership or authorization state in BizrankingPreHelper before passing the response on. The
 * cashback goods query can skip the callback and act on the top activity instead, showing a coupon
 * dialog or a toast.
 */
package com.brivavik.bizranking.network.API;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.BindAlipayAccountRequest;
import com.brivavik.bizranking.network.request.ChangeSpecialIdRequest;
import com.brivavik.bizranking.network.request.CommonPagingRequest;
import com.brivavik.bizranking.network.request.ConvertTbkCouponLinkWithAdzoneRequest;
import com.brivavik.bizranking.network.request.GetRewardRuleRequest;
import com.brivavik.bizranking.network.request.InsertTbkUserInviteRecordRequest;
import com.brivavik.bizranking.network.request.IntRecordTypeRequest;
import com.brivavik.bizranking.network.request.ListMemberOrderRefundRecordRequest;
import com.brivavik.bizranking.network.request.PushAwakenRewardRequest;
import com.brivavik.bizranking.network.request.QueryJDGoodsRequest;
import com.brivavik.bizranking.network.request.RewardIdRequest;
import com.brivavik.bizranking.network.request.RewardIdResponse;
import com.brivavik.bizranking.network.request.SaveTBKUserRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.request.WithdrawMoneyRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ConvertTbkCouponLinkWithAdzoneResponse;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.DoPddUserFilingResponse;
import com.brivavik.bizranking.network.response.GetAwakenRewardByIdResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.GetRewardRuleResponse;
import com.brivavik.bizranking.network.response.GetSubsidyIllustrateInfoResponse;
import com.brivavik.bizranking.network.response.GetWithdrawMoneyExplanationResponse;
import com.brivavik.bizranking.network.response.ListSubordinateResponse;
import com.brivavik.bizranking.network.response.ListWithdrawMoneyOptionResponse;
import com.brivavik.bizranking.network.response.TbkEventRewardRecordListResponse;
import com.brivavik.bizranking.network.response.TbkRefundRecordListResponse;
import com.brivavik.bizranking.network.response.TbkUserAccountStatementListResponse;
import com.brivavik.bizranking.network.response.TouchShopRewardResponse;
import com.brivavik.bizranking.network.response.WithdrawMoneyResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;

import retrofit2.Call;

public class TbkMemberRequests {

    /**
     * Holds the one Retrofit proxy that every method here uses. It is volatile so that the
     * double-checked locking in getMemberApi publishes a fully built proxy to other threads, and
     * no thread sees a half-initialised reference.
     */
    private static volatile TBKMemberAPI memberApi;

    /**
     * Builds the proxy on first use and returns the cached one after that. Every request method
     * calls this first, so the proxy is made at most once per process and reused for all later
     * calls.
     */
    private static TBKMemberAPI getMemberApi() {
        // This first check runs without a lock, so once memberApi is set, later calls never pay
        // for synchronisation.
        if (memberApi == null) {
            synchronized (TbkMemberRequests.class) {
                // Checks again while holding the class lock. Two threads can both pass the outer
                // check before either assigns, and without this check the second thread would
                // replace the first thread's proxy.
                if (memberApi == null) {
                    // Takes the Retrofit instance held by ApiClient at this moment. Because the
                    // result is cached, calls made later keep using this same proxy.
                    memberApi = ApiClient.getInstance().getRetrofit().create(TBKMemberAPI.class);
                }
            }
        }
        return memberApi;
    }

    /**
     * Links a taobaoId to userId on the server. callBack is called without a null check, so it
     * must not be null.
     */
    public static void changeSpecialId(String taobaoId, long userId, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().changeSpecialId(new ChangeSpecialIdRequest(taobaoId, userId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                // Stores status 1 only when the server confirms. A false result or a null response
                // leaves the stored status as it was. queryTbkMemberStatus uses the same value 1
                // for a positive check.
                if (response != null && response.isResult()) {
                    BizrankingPreHelper.putCurrentUserTbkMemberStatus(1);
                }
                // Passes the response on even when it is null or its result is false, so the
                // caller must check isResult itself.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Calls checkPddUserFiling and, when it returns true, records the current user's id through
     * addPddAuthUserId. callBack may be null here, which lets the check run with no listener.
     */
    public static void authorizePdd(String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().checkPddUserFiling(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                if (response != null && response.isResult()) {
                    // If getCurrentUser returns null, dereferencing it throws a
                    // NullPointerException. That exception is swallowed here, so nothing is
                    // recorded but the callback below still runs.
                    try {
                        BizrankingPreHelper.addPddAuthUserId(UserRepository.getCurrentUser().getUserId());
                    } catch (NullPointerException e) {
                        // ignored
                    }
                }
                // The null check makes the callback optional. Without a callback, the only effect
                // of this call is the preference write above.
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, tag);
    }

    /**
     * Asks the server whether the current user is a member and caches the answer as a number. For
     * example, a result of true stores 1 and a result of false stores 2.
     */
    public static void queryTbkMemberStatus(String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().checkTbkMember(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                // A null response skips the write, so the status stored earlier stays in place
                // instead of being marked negative.
                if (response != null) {
                    BizrankingPreHelper.putCurrentUserTbkMemberStatus(response.isResult() ? 1 : 2);
                }
                // callBack is optional here, so the method can also be used just to refresh the
                // cached status.
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, tag);
    }

    /**
     * Sends source and adzoneId as they are. adzoneId is a boxed Long, so null is passed through
     * to the request unchanged. Success and error are both forwarded without further handling.
     */
    public static void convertTbkCouponLink(String source, Long adzoneId, String tag, final ResponseCallBack<ConvertTbkCouponLinkWithAdzoneResponse> callBack) {
        Call<ConvertTbkCouponLinkWithAdzoneResponse> call = getMemberApi().convertTbkCouponLinkWithAdzone(new ConvertTbkCouponLinkWithAdzoneRequest(source, adzoneId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ConvertTbkCouponLinkWithAdzoneResponse>() {
            @Override
            public void onSuccess(ConvertTbkCouponLinkWithAdzoneResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Calls doPddUserFiling with an empty body and forwards the result. Unlike authorizePdd, it
     * writes no preference and needs a non-null callBack.
     */
    public static void doPddUserFiling(String tag, final ResponseCallBack<DoPddUserFilingResponse> callBack) {
        Call<DoPddUserFilingResponse> call = getMemberApi().doPddUserFiling(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DoPddUserFilingResponse>() {
            @Override
            public void onSuccess(DoPddUserFilingResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Looks up one awaken reward by its id string, which is wrapped in RewardIdRequest.
     */
    public static void getAwakenRewardById(String awakenRewardId, String tag, final ResponseCallBack<GetAwakenRewardByIdResponse> callBack) {
        Call<GetAwakenRewardByIdResponse> call = getMemberApi().getAwakenRewardById(new RewardIdRequest(awakenRewardId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetAwakenRewardByIdResponse>() {
            @Override
            public void onSuccess(GetAwakenRewardByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches income information with an empty request body and passes it straight to the caller.
     */
    public static void getMyIncomeInfo(String tag, final ResponseCallBack<GetMyIncomeInfoResponse> callBack) {
        Call<GetMyIncomeInfoResponse> call = getMemberApi().getMyIncomeInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyIncomeInfoResponse>() {
            @Override
            public void onSuccess(GetMyIncomeInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends type and status unchanged in GetRewardRuleRequest. Which numbers are valid is decided
     * by the server.
     */
    public static void getRewardRule(int type, int status, String tag, final ResponseCallBack<GetRewardRuleResponse> callBack) {
        Call<GetRewardRuleResponse> call = getMemberApi().getRewardRule(new GetRewardRuleRequest(type, status));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRewardRuleResponse>() {
            @Override
            public void onSuccess(GetRewardRuleResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Plain pass-through for subsidy explanation data, using an empty request body.
     */
    public static void getSubsidyIllustrateInfo(String tag, final ResponseCallBack<GetSubsidyIllustrateInfoResponse> callBack) {
        Call<GetSubsidyIllustrateInfoResponse> call = getMemberApi().getSubsidyIllustrateInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSubsidyIllustrateInfoResponse>() {
            @Override
            public void onSuccess(GetSubsidyIllustrateInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Plain pass-through for the withdrawal explanation, using an empty request body.
     */
    public static void getWithdrawMoneyExplanation(String tag, final ResponseCallBack<GetWithdrawMoneyExplanationResponse> callBack) {
        Call<GetWithdrawMoneyExplanationResponse> call = getMemberApi().getWithdrawMoneyExplanation(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetWithdrawMoneyExplanationResponse>() {
            @Override
            public void onSuccess(GetWithdrawMoneyExplanationResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends an invite code to insertTbkUserInviteRecord. Unlike saveTbkUser, a true result here
     * does not change the cached member status.
     */
    public static void insertTbkUserInviteRecord(String inviteCode, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().insertTbkUserInviteRecord(new InsertTbkUserInviteRecordRequest(inviteCode));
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
     * Pages through the statement list using the listInviteRewardStatement endpoint.
     * listAccountStatementsV2 takes the same page and pageSize and returns the same response type,
     * but calls a different endpoint.
     */
    public static void listAccountStatements(int page, int pageSize, String tag, final ResponseCallBack<TbkUserAccountStatementListResponse> callBack) {
        Call<TbkUserAccountStatementListResponse> call = getMemberApi().listInviteRewardStatement(new CommonPagingRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TbkUserAccountStatementListResponse>() {
            @Override
            public void onSuccess(TbkUserAccountStatementListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Requests refund records for tbkUserId by page number only. Unlike the other paging calls, it
     * sends no page size.
     */
    public static void listRefundRecords(long tbkUserId, int page, String tag, final ResponseCallBack<TbkRefundRecordListResponse> callBack) {
        Call<TbkRefundRecordListResponse> call = getMemberApi().listMemberOrderRefundRecord(new ListMemberOrderRefundRecordRequest(tbkUserId, page));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TbkRefundRecordListResponse>() {
            @Override
            public void onSuccess(TbkRefundRecordListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends type inside IntRecordTypeRequest to select which event reward records are listed.
     */
    public static void listEventRewardRecords(int type, String tag, final ResponseCallBack<TbkEventRewardRecordListResponse> callBack) {
        Call<TbkEventRewardRecordListResponse> call = getMemberApi().listMyEventRewardRecordByType(new IntRecordTypeRequest(type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TbkEventRewardRecordListResponse>() {
            @Override
            public void onSuccess(TbkEventRewardRecordListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Lists subordinate accounts with an empty request and forwards the response as it is.
     */
    public static void listSubordinates(String tag, final ResponseCallBack<ListSubordinateResponse> callBack) {
        Call<ListSubordinateResponse> call = getMemberApi().listSubordinate(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSubordinateResponse>() {
            @Override
            public void onSuccess(ListSubordinateResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Lists the withdrawal amount options with an empty request and forwards the response.
     */
    public static void listWithdrawMoneyOptions(String tag, final ResponseCallBack<ListWithdrawMoneyOptionResponse> callBack) {
        Call<ListWithdrawMoneyOptionResponse> call = getMemberApi().listWithdrawMoneyOption(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListWithdrawMoneyOptionResponse>() {
            @Override
            public void onSuccess(ListWithdrawMoneyOptionResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Same paging inputs and response type as listAccountStatements, but it reads from
     * listWithdrawMoneyStatement.
     */
    public static void listAccountStatementsV2(int page, int pageSize, String tag, final ResponseCallBack<TbkUserAccountStatementListResponse> callBack) {
        Call<TbkUserAccountStatementListResponse> call = getMemberApi().listWithdrawMoneyStatement(new CommonPagingRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TbkUserAccountStatementListResponse>() {
            @Override
            public void onSuccess(TbkUserAccountStatementListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends appId and awakenRewardId together and returns a RewardIdResponse.
     */
    public static void pushAwakenReward(String appId, String awakenRewardId, String tag, final ResponseCallBack<RewardIdResponse> callBack) {
        Call<RewardIdResponse> call = getMemberApi().pushAwakenReward(new PushAwakenRewardRequest(appId, awakenRewardId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RewardIdResponse>() {
            @Override
            public void onSuccess(RewardIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Builds QueryJDGoodsRequest with its eight-argument constructor, which takes a sortField
     * string and a nullable Boolean ascent. Results go straight to callBack, which must not be
     * null.
     */
    public static void queryJdGoods(String keyword, int page, int pageSize, int shopType, boolean sortByPinglun, boolean sortByGoodsPrice, String sortField, Boolean ascent, String tag, final ResponseCallBack<DiscountViewListResponse> callBack) {
        Call<DiscountViewListResponse> call = getMemberApi().queryJDGoods(new QueryJDGoodsRequest(keyword, page, pageSize, shopType, sortByPinglun, sortByGoodsPrice, sortField, ascent));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DiscountViewListResponse>() {
            @Override
            public void onSuccess(DiscountViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the ten-argument request constructor. showCashbackCoupon is not sent to the server; it
     * only decides whether results go to callBack or are shown on screen.
     */
    public static void queryJdGoodsForCashback(String keyword, int page, int pageSize, int shopType, boolean sortByPinglun, boolean sortByPrice, boolean ascent, boolean forTbTransfer, boolean checkJD, boolean showCashbackCoupon, Long adzoneId, String tag, final ResponseCallBack<DiscountViewListResponse> callBack) {
        Call<DiscountViewListResponse> call = getMemberApi().queryJDGoods(new QueryJDGoodsRequest(keyword, page, pageSize, shopType, sortByPinglun, sortByPrice, ascent, forTbTransfer, checkJD, adzoneId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DiscountViewListResponse>() {
            @Override
            public void onSuccess(DiscountViewListResponse response) {
                // This first branch runs only when showCashbackCoupon is false. If callBack is
                // also null in that case, the response is dropped. When showCashbackCoupon is
                // true, callBack is never called on success, even if it was supplied.
                if (callBack != null && !showCashbackCoupon) {
                    callBack.onSuccess(response);
                } else if (showCashbackCoupon) {
                    // A null response, a null list and an empty list are all treated the same way:
                    // they lead to the no-cashback toast below.
                    if (response != null && response.getDiscounts() != null && !response.getDiscounts().isEmpty()) {
                        // Show the first non-null discount on the top activity
                        for (DiscountView discountView : response.getDiscounts()) {
                            // Null entries are skipped. Only the first non-null discount is used.
                            // If every entry is null, the loop ends with no dialog and no toast.
                            if (discountView != null) {
                                // The activity is looked up when the response arrives. It can be a
                                // different screen from the one that started the request.
                                AppCompatActivity activity = ActivityStackManager.getInstance().getTopActivity();
                                // If the top activity is not a BaseActivity, no dialog is shown.
                                // The loop still stops at the break below, so later discounts are
                                // not tried.
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).showTbCouponDialog(discountView);
                                }
                                // Stops after the first usable discount so that at most one dialog
                                // opens per response.
                                break;
                            }
                        }
                    } else {
                        // Shows the toast and then calls onClipboardChecked(false) on the top
                        // BaseActivity, if there is one. The failure path in onError below does
                        // the same two steps.
                        ToastUtils.showToast(BizrankingApp.getContext(), R.string.no_cashback, Toast.LENGTH_SHORT);
                        AppCompatActivity activity = ActivityStackManager.getInstance().getTopActivity();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).onClipboardChecked(false);
                        }
                    }
                }
            }

            // On failure, callBack takes priority over showCashbackCoupon. For example, with a
            // non-null callBack and showCashbackCoupon true, success opens the dialog but an error
            // goes to the callback and shows no toast.
            @Override
            public void onError(CustomException e) {
                if (callBack != null) {
                    callBack.onError(e);
                } else if (showCashbackCoupon) {
                    ToastUtils.showToast(BizrankingApp.getContext(), R.string.no_cashback, Toast.LENGTH_SHORT);
                    AppCompatActivity activity = ActivityStackManager.getInstance().getTopActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).onClipboardChecked(false);
                    }
                }
            }
        }, tag);
    }

    /**
     * Sends the account, real name and ID card number in one BindAlipayAccountRequest and forwards
     * the boolean result unchanged.
     */
    public static void bindAlipayAccount(String account, String realName, String idCard, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().saveAlipayAccountInfo(new BindAlipayAccountRequest(account, realName, idCard));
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
     * Registers the user with an invite code. A true result sets the cached member status to 1,
     * exactly as changeSpecialId does.
     */
    public static void saveTbkUser(String inviteCode, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().saveTBKUser(new SaveTBKUserRequest(inviteCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                // A false result or a null response leaves the cached status unchanged. A later
                // queryTbkMemberStatus call is the only place here that can store 2.
                if (response != null && response.isResult()) {
                    BizrankingPreHelper.putCurrentUserTbkMemberStatus(1);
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
     * Same as saveTbkUser, but it uses the two-argument SaveTBKUserRequest constructor so that
     * extra is sent as well. The status write on a true result is the same.
     */
    public static void saveTbkUserWithExtra(String inviteCode, String extra, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberApi().saveTBKUser(new SaveTBKUserRequest(inviteCode, extra));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                if (response != null && response.isResult()) {
                    BizrankingPreHelper.putCurrentUserTbkMemberStatus(1);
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
     * Calls touchShopReward with an empty request and forwards the response. callBack must not be
     * null.
     */
    public static void getTouchShopReward(String tag, final ResponseCallBack<TouchShopRewardResponse> callBack) {
        Call<TouchShopRewardResponse> call = getMemberApi().touchShopReward(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TouchShopRewardResponse>() {
            @Override
            public void onSuccess(TouchShopRewardResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * timeStamp is an int and is passed as is into WithdrawMoneyRequest. Both outcomes go directly
     * to callBack, which must not be null.
     */
    public static void withdrawMoney(int timeStamp, String tag, final ResponseCallBack<WithdrawMoneyResponse> callBack) {
        Call<WithdrawMoneyResponse> call = getMemberApi().withdrawMoney(new WithdrawMoneyRequest(timeStamp));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<WithdrawMoneyResponse>() {
            @Override
            public void onSuccess(WithdrawMoneyResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

}
