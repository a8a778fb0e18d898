/*
 * Decides how a comparison request for one product gets submitted, driven by a chain of network
 * callbacks rather than by anything the user sees here. The two static starters pack product data
 * into a Bundle and store a shared static listener. onCreate unpacks the Bundle into fields,
 * builds a DiscountView when only FetchedGoodsInfo was given, and then, once the login check
 * succeeds, asks for spec info. From there the spec, suggested-goods, consultation-limit,
 * goods-item and label callbacks pass control to each other. Each path ends by submitting a
 * ComparisonRequest, opening a follow-up page or selection dialog, or finishing. All requests
 * share one tag and are cancelled when the activity stops.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.SelectSpecificationsAutoComparisonDialog;
import com.brivavik.bizranking.fragment.SelectSpecificationsManualComparisonDialog;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.API.GoodsApi;
import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;
import com.brivavik.bizranking.network.bean.FetchedGoodsInfo;
import com.brivavik.bizranking.network.bean.GoodsItemInfo;
import com.brivavik.bizranking.network.bean.PlatformLinkPattern;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.FetchGoodsItemsResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetSpecInfoByGoodsInfoResponse;
import com.brivavik.bizranking.network.response.LabelInfosResponse;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.network.response.ListSuggestedGoodsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Branches usually end in one of two ways: a call to finish, or a selection dialog whose dismiss
 * callback calls finish. Either way the static listener hears about it.
 */
public class ComparisonRequestManager extends BaseActivity {

    /**
     * Kept static so the caller's listener reaches the new activity without passing through the
     * Bundle. Each start call overwrites it, and finish does not clear it.
     */
    private static OnPageFinishListener onFinishListener;

    /**
     * Every API call made here carries this tag, and onStop cancels all requests under it in one
     * call.
     */
    private final String requestTag = ComparisonRequestManager.class.getSimpleName();

    /**
     * True picks the FetchedGoodsInfo-based steps: showFetchedSpecs, and suggestions by the
     * fetched brand. False picks resolveSpecs, and the label lookup before suggestions.
     */
    private boolean notUnionLink;
    /**
     * Read from cached init data in onCreate. If it is false and forceAutoComparison is also
     * false, fallbackRequest checks the consultation limit instead of asking for suggested goods.
     */
    private boolean autoComparisonEnabled;
    /**
     * Only startForGoods sets this. It makes the spec callback submit the spec whose id equals
     * mostReliableSpecId instead of opening the auto-comparison dialog.
     */
    private boolean associatedSpec;
    /**
     * Only startForGoods sets this, always to true. It overrides the server's needManual flag.
     * When no suggestions come back, it also makes the flow finish instead of resolving specs.
     */
    private boolean forceAutoComparison;

    /**
     * Read directly by most callbacks. onCreate builds one from fetchedGoodsInfo when none was
     * passed, so it is non-null whenever either input was supplied.
     */
    private DiscountView discountView;
    private FetchedGoodsInfo fetchedGoodsInfo;
    private String originLink;
    private String linkPattern;
    private String skuId;
    private String spuId;
    private String goodsTitle;
    /**
     * Copied from discountView, or from fetchedGoodsInfo if there is no discountView. It stays 0
     * when neither was passed, and 0 then falls into the userType 0/1 branch of fallbackRequest.
     */
    private int userType;
    private Long goodsId;
    /**
     * Null on the start path. When set, the auto-comparison dialog preselects it, and with
     * associatedSpec it picks the spec to submit.
     */
    private Long mostReliableSpecId;
    private String srId;

    /**
     * Defaults to 0 if absent. submitRequest copies it onto every request, and values 5 to 8 send
     * the report page the goods id and srId as well.
     */
    private int entryType;
    private EventTracingClickRecord eventRecord;

    /**
     * Link-based entry. It puts no goods_id, so after login onCreate looks up specs by userType,
     * spuId and skuId.
     */
    public static void start(Context context, @Nullable DiscountView discountView,
                             @Nullable FetchedGoodsInfo fetchedGoodsInfo,
                             @Nullable String originLink, @Nullable String linkPattern, boolean notUnionLink, int entryType,
                             EventTracingClickRecord eventRecord, @NonNull OnPageFinishListener onFinishListener) {

        // Assigned before the launch, so the new activity's callbacks can already reach it.
        ComparisonRequestManager.onFinishListener = onFinishListener;

        Bundle bundle = new Bundle();
        bundle.putSerializable("fetch_discount", discountView);
        bundle.putSerializable("fetch_goods_info", fetchedGoodsInfo);
        bundle.putString("req_origin_link", originLink);
        bundle.putString("link_pattern", linkPattern);
        bundle.putBoolean("is_not_union_link", notUnionLink);
        bundle.putInt("entry_type", entryType);
        // Only stored when present. onCreate then reads null, and every trace call below checks
        // eventRecord for null first.
        if (eventRecord != null) {
            bundle.putSerializable("event_tracing_record", eventRecord);
        }
        BaseActivity.startActivity(context, bundle, ComparisonRequestManager.class);
    }

    /**
     * Entry for a known goods id. The non-null goodsId makes onCreate look up specs by id, and the
     * forced flag bypasses the manual-spec and auto-comparison switches.
     */
    public static void startForGoods(Context context, @NonNull DiscountView discountView,
                                     Long goodsId, @Nullable String srId,
                                     Long mostReliableSpecId, boolean associatedSpec, int entryType,
                                     EventTracingClickRecord eventRecord, @NonNull OnPageFinishListener onFinishListener) {

        ComparisonRequestManager.onFinishListener = onFinishListener;

        Bundle bundle = new Bundle();
        bundle.putSerializable("fetch_discount", discountView);
        // Stored as a Serializable so that a null Long comes back as null, and onCreate's cast to
        // Long keeps it that way.
        bundle.putSerializable("goods_id", goodsId);
        bundle.putString("sr_id", srId);
        bundle.putSerializable("most_reliable_skl_spec_id", mostReliableSpecId);
        bundle.putBoolean("is_associated_spec", associatedSpec);
        bundle.putInt("entry_type", entryType);
        bundle.putBoolean("is_force_auto_comparison", true);
        if (eventRecord != null) {
            bundle.putSerializable("event_tracing_record", eventRecord);
        }
        BaseActivity.startActivity(context, bundle, ComparisonRequestManager.class);
    }


    /**
     * 按链接获取商品规格列表
     *
     * @param userType 商品平台UserType
     * @param pattern  链接匹配出的规则
     * @param link     商品链接
     */
    private void fetchGoodsItems(int userType, String pattern, String link) {
        // The response goes to goodsItemsCallback. That callback submits directly for a single
        // item and shows a selection dialog otherwise.
        GoodsApi.fetchGoodsItemsByLink(userType, pattern, link, requestTag, goodsItemsCallback);
    }

    /**
     * Finds the goods items for the current product. For userType 103 without a skuId, it matches
     * discountView's link against the cached platform link patterns. In every other case it
     * queries by the spu id, sku id and merchant id of discountView.
     */
    private void resolveSpecs() {
        /**
         * userType为103且skuId为空时，按平台链接规则解析链接
         */
        if (userType == 103 && TextUtils.isEmpty(skuId)) {
            // Patterns come from preferences, not the network. If none were cached, the else
            // branch below shows the failure dialog at once.
            ListGoodsLinkPatternsResponse goodsLinkPlatforms = BizrankingPreHelper.getGoodsLinkPlatforms();
            List<PlatformLinkPattern> patterns = goodsLinkPlatforms == null ? null : goodsLinkPlatforms.getPatterns();
            if (patterns != null && !patterns.isEmpty()) {
                String itemLink = discountView.getLink();

                // These locals shadow the userType and spuId fields, so a match changes only this
                // request and leaves the fields as they were.
                Integer userType = null;
                String spuId = null;
                // The first non-null pattern with a non-empty match wins. Its user type is used,
                // and the matched text is passed as the pattern argument.
                for (PlatformLinkPattern platformLinkPattern : patterns) {
                    if (platformLinkPattern != null
                            && !TextUtils.isEmpty(platformLinkPattern.findMatchedPattern(itemLink))) {
                        userType = platformLinkPattern.getUserType();
                        spuId = platformLinkPattern.findMatchedPattern(itemLink);
                        break;
                    }
                }

                if (userType != null && !TextUtils.isEmpty(spuId)) {
                    fetchGoodsItems(userType, spuId, itemLink);
                } else {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价获取规格失败弹窗");
                    }
                    // No pattern matched, so a non-selectable dialog opens with an empty item list
                    // and an empty spu id. Dismissing it finishes the activity.
                    SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, discountView, originLink, new ArrayList<>(), "", entryType);
                    dialog.setOnDismissCallback(() -> ComparisonRequestManager.this.finish());
                    dialog.show(getSupportFragmentManager(), "SelectSpecificationsDialog");
                    // The listener hears onFinish now, when the dialog appears, and again from
                    // finish when the dialog is dismissed.
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
            } else {
                // No patterns are cached, which is handled the same way as no pattern matching: a
                // failure event is recorded and the empty manual dialog is shown.
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价获取规格失败弹窗");
                }
                SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, discountView, originLink, new ArrayList<>(), "", entryType);
                dialog.setOnDismissCallback(() -> ComparisonRequestManager.this.finish());
                dialog.show(getSupportFragmentManager(), "SelectSpecificationsDialog");
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        } else {
            // Reached for other user types, or when a sku id is already known. The response goes
            // to the same callback as the link-based fetch.
            GoodsApi.fetchGoodsItems(userType, discountView.getSpuId(), discountView.getSkuId(), discountView.getMerchantId(), requestTag, goodsItemsCallback);
        }
    }

    /**
     * 联盟链接【标签信息】
     */
    private void fetchLabelInfo() {
        // A null shop id is sent as an empty string, not as the text "null".
        GoodsApi.getLabelInfos(discountView.getUserType(),
                discountView.getSpuId(), discountView.getSkuId(), discountView.getShopId() == null ? "" : String.valueOf(discountView.getShopId()), requestTag, labelInfoCallback);
    }

    /**
     * Uses the specs already held in fetchedGoodsInfo. With no items it fetches them by
     * linkPattern and originLink. With exactly one item it submits at once. With several it opens
     * a selectable manual dialog built from the whole fetched info.
     */
    private void showFetchedSpecs() {
        if (fetchedGoodsInfo == null || fetchedGoodsInfo.getItemInfoList() == null || fetchedGoodsInfo.getItemInfoList().isEmpty()) {
            fetchGoodsItems(userType, linkPattern, originLink);
        } else {
            if (fetchedGoodsInfo.getItemInfoList().size() == 1) {
                // The price goes through String.valueOf so the BigDecimal gets the decimal text:
                // 19.9 gives "19.9" and then 19.9, not a long binary expansion.
                ComparisonRequest request = new ComparisonRequest.Builder()
                        .userType(userType)
                        .goodsTitle(fetchedGoodsInfo.getTitle())
                        .goodsPrice(new BigDecimal(String.valueOf(fetchedGoodsInfo.getItemInfoList().get(0).getOriginalPrice())))
                        .spuId(fetchedGoodsInfo.getSpuId())
                        .skuId(fetchedGoodsInfo.getItemInfoList().get(0).getSkuId())
                        .link(originLink)
                        .specifications(fetchedGoodsInfo.getItemInfoList().get(0).getSpecificationsString())
                        .goodsImage(fetchedGoodsInfo.getItemInfoList().get(0).getPhotoUrl())
                        .goodsMerchantNick(fetchedGoodsInfo.getShopName())
                        .create();
                submitRequest(request);
            } else {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价规格参数弹窗");
                }
                // Unlike the failure dialogs, this overload gets the full fetchedGoodsInfo and the
                // userType field, and the true flag marks it as selectable.
                SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(true, originLink, userType, fetchedGoodsInfo, entryType);
                dialog.setOnDismissCallback(new SelectSpecificationsManualComparisonDialog.OnDismissCallback() {
                    @Override
                    public void onDismiss() {
                        ComparisonRequestManager.this.finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "SelectSpecificationsManualComparisonDialog");
                // The listener is told as soon as the dialog shows, before the user picks
                // anything.
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        }
    }

    /**
     * 获取带有规格与sku组合map的数据
     */
    private void fetchSpecInfo(Integer userType, String spuId, String skuId) {
        // Both overloads send their result to specInfoCallback, which decides between submitting,
        // showing dialogs and falling back.
        ComparisonApi.getSpecInfoByGoodsInfo(userType, spuId, skuId, requestTag, specInfoCallback);
    }

    /**
     * 获取带有规格与sku组合map的数据
     */
    private void fetchSpecInfoByGoodsId(Long goodsId) {
        ComparisonApi.getSpecInfoByGoodsInfo(goodsId, requestTag, specInfoCallback);
    }

    /**
     * Runs when spec info cannot produce a request: a null response, an empty spec list, no
     * associated match, or a network error. For userType 0 or 1 it submits a minimal request. For
     * any other userType it either checks the consultation limit or asks for suggested goods.
     */
    private void fallbackRequest() {
        if (userType == 0 || userType == 1) {

            ComparisonRequest comparisonRequest = null;

            // fetchedGoodsInfo is tried first. This request carries no sku id, price or spec, only
            // the link, spu id, user type, title and image.
            if (fetchedGoodsInfo != null) {
                comparisonRequest = new ComparisonRequest.Builder()
                        .link(fetchedGoodsInfo.getLink())
                        .spuId(fetchedGoodsInfo.getSpuId())
                        .userType(fetchedGoodsInfo.getUserType())
                        .goodsTitle(fetchedGoodsInfo.getTitle())
                        .goodsImage(fetchedGoodsInfo.getPhotoUrl())
                        .create();
            } else if (discountView != null) {
                // Reached only when there is no fetchedGoodsInfo. mostReliableSpecId is attached
                // here, and it may be null.
                comparisonRequest = new ComparisonRequest.Builder()
                        .link(TextUtils.isEmpty(originLink) ? discountView.getLink() : originLink)
                        .goodsMerchantNick(discountView.getNick())
                        .spuId(discountView.getSpuId())
                        .skuId(discountView.getSkuId())
                        .userType(discountView.getUserType())
                        .merchantId(discountView.getMerchantId())
                        .goodsPrice(new BigDecimal(discountView.getOrigPrice()))
                        .specId(mostReliableSpecId)
                        .goodsTitle(discountView.getTitle())
                        .goodsImage(discountView.getPhotoUrl())
                        .create();
            }

            if (comparisonRequest != null) {
                submitRequest(comparisonRequest);
            } else {
                // With neither source there is nothing to submit, so the flow simply ends and
                // finish notifies the listener.
                finish();
            }
        } else {
            // Example: auto comparison off and not forced goes to the limit check, and then
            // voidCallback resolves specs. If either flag is true, suggestions are requested
            // instead.
            if (!autoComparisonEnabled && !forceAutoComparison) {
                requestVoidSubmit();
            } else {
                fetchSuggestedGoods(goodsTitle);
            }
        }
    }

    /**
     * 根据提交的商品信息请求系统推荐的商品
     */
    private void fetchSuggestedGoods(String goodsTitle) {
        // Union links first fetch label info, so that the brand, user type and category narrow the
        // suggestions. The other path sends only the fetched brand.
        if (!notUnionLink) {
            fetchLabelInfo();
        } else {
            // Dereferences fetchedGoodsInfo, so this branch needs it to be non-null.
            ComparisonApi.listSuggestedGoods(goodsTitle, 8, null, null, fetchedGoodsInfo.getBrand(), requestTag, suggestedGoodsCallback);
        }
    }

    private void requestVoidSubmit() {
        // The result goes to voidCallback. Error code -408 ends the flow there. Success, or any
        // other error, continues to spec resolution.
        ComparisonApi.checkConsultationLimit(requestTag, voidCallback);
    }

    private void submitRequest(ComparisonRequest request) {
        // Entry type is set here, in one place, so none of the builders above needs to set it.
        request.setEntryType(entryType);
        ComparisonApi.submitComparison(request, requestTag, comparisonCallback);
    }


    /**
     * Decision order: needManual (unless forced) leads to the limit check. One spec with fewer
     * than two matched goods leads to submitting that spec. Several specs with associatedSpec lead
     * to submitting the matching one. Several specs otherwise lead to the auto-comparison dialog.
     * No specs, a null response or an error lead to fallbackRequest.
     */
    private final ResponseCallBack<GetSpecInfoByGoodsInfoResponse> specInfoCallback = new ResponseCallBack<GetSpecInfoByGoodsInfoResponse>() {
        @Override
        public void onSuccess(GetSpecInfoByGoodsInfoResponse obj) {
            // Every callback returns early when shouldCancelAsyncWorker reports true, so a late
            // response starts no further step.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (obj != null) {
                Long matchSpecId = obj.getMatchSpecId();
                if (obj.isNeedManual() && !forceAutoComparison) {
                    requestVoidSubmit();
                } else {
                    if (obj.getSpecs() != null && !obj.getSpecs().isEmpty()) {
                        // Example: one spec and one matched good submits directly. One spec and
                        // two matched goods goes to the associated or dialog branch, so the user
                        // can choose between the goods.
                        if (obj.getSpecs().size() == 1 && obj.getMatchGoods().size() < 2) {
                            // Joins the spec's property values with semicolons in map iteration
                            // order. For example, values red and L become "red;L".
                            StringBuilder stringBuilder = new StringBuilder();
                            Map<String, String> pvsMap = obj.getSpecs().get(0).getPvsMap();
                            for (Map.Entry<String, String> entry : pvsMap.entrySet()) {
                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(entry.getValue());
                            }

                            ComparisonRequest comparisonRequest = new ComparisonRequest.Builder()
                                    .link(TextUtils.isEmpty(originLink) ? discountView.getLink() : originLink)
                                    .goodsMerchantNick(discountView.getNick())
                                    .spuId(discountView.getSpuId())
                                    .skuId(discountView.getSkuId())
                                    .userType(discountView.getUserType())
                                    .merchantId(discountView.getMerchantId())
                                    .goodsPrice(new BigDecimal(discountView.getOrigPrice()))
                                    .specifications(stringBuilder.toString())
                                    .specId(obj.getSpecs().get(0).getSpecId())
                                    .goodsTitle(discountView.getTitle())
                                    .goodsImage(discountView.getPhotoUrl())
                                    .create();
                            submitRequest(comparisonRequest);
                        } else {
                            // For associated specs, only the spec whose id equals
                            // mostReliableSpecId is submitted. The dialog is not shown. When no
                            // spec has that id, the fallback runs as for an empty spec list.
                            if (associatedSpec) {
                                for (ComparisonGoodsSpecView spec : obj.getSpecs()) {
                                    if (Objects.equals(spec.getSpecId(), mostReliableSpecId)) {

                                        StringBuilder stringBuilder = new StringBuilder();
                                        Map<String, String> pvsMap = spec.getPvsMap();
                                        for (Map.Entry<String, String> entry : pvsMap.entrySet()) {
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(";");
                                            }
                                            stringBuilder.append(entry.getValue());
                                        }

                                        ComparisonRequest comparisonRequest = new ComparisonRequest.Builder()
                                                .link(TextUtils.isEmpty(originLink) ? discountView.getLink() : originLink)
                                                .goodsMerchantNick(discountView.getNick())
                                                .spuId(discountView.getSpuId())
                                                .skuId(discountView.getSkuId())
                                                .userType(discountView.getUserType())
                                                .merchantId(discountView.getMerchantId())
                                                .goodsPrice(new BigDecimal(discountView.getOrigPrice()))
                                                .specifications(stringBuilder.toString())
                                                .specId(mostReliableSpecId)
                                                .goodsTitle(discountView.getTitle())
                                                .goodsImage(discountView.getPhotoUrl())
                                                .create();
                                        submitRequest(comparisonRequest);
                                        // Returning here skips the fallbackRequest call after the
                                        // loop, which is meant only for the case where no spec id
                                        // matched.
                                        return;
                                    }
                                }
                                fallbackRequest();
                            } else {
                                if (eventRecord != null) {
                                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价规格参数弹窗");
                                }
                                SelectSpecificationsAutoComparisonDialog dialog = SelectSpecificationsAutoComparisonDialog.newInstance(
                                        discountView,
                                        mostReliableSpecId != null ? mostReliableSpecId : matchSpecId,
                                        originLink,
                                        discountView.getPhotoUrl(),
                                        discountView.getTitle(),
                                        discountView.getLink(),
                                        obj.getSpecs(),
                                        obj.getMatchGoods(),
                                        entryType);
                                dialog.setOnDismissCallback(new SelectSpecificationsAutoComparisonDialog.OnDismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        ComparisonRequestManager.this.finish();
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "SelectSpecificationsAutoComparisonDialog");
                                // As with the manual dialogs, the listener hears onFinish when the
                                // dialog appears, and again through finish when it is dismissed.
                                if (onFinishListener != null) {
                                    onFinishListener.onFinish();
                                }
                            }
                        }
                    } else {
                        fallbackRequest();
                    }
                }
            } else {
                // A successful but empty response is treated exactly like an error.
                fallbackRequest();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            fallbackRequest();
        }
    };

    /**
     * With a non-empty suggestion list, it opens the goods-selection page and ends this activity.
     * With no suggestions, or on error, an unforced flow goes on to spec resolution: resolveSpecs
     * for union links, showFetchedSpecs otherwise. A forced flow just records a trace event and
     * finishes.
     */
    private final ResponseCallBack<ListSuggestedGoodsResponse> suggestedGoodsCallback = new ResponseCallBack<ListSuggestedGoodsResponse>() {
        @Override
        public void onSuccess(ListSuggestedGoodsResponse obj) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (obj != null && obj.getSuggestedGoods() != null && !obj.getSuggestedGoods().isEmpty()) {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "选择比价品系页");
                }
                BuyerRequestSelectComparisonGoodsActivity.launchWithSearchResult(ComparisonRequestManager.this, discountView, originLink, obj.getSuggestedGoods(), entryType);
                // Finishing right after the launch keeps this activity from staying under the
                // selection page, and it notifies the listener.
                ComparisonRequestManager.this.finish();
            } else {
                // The success-without-suggestions case and the error case share the same
                // branching, so a change to one should usually be made to the other as well.
                if (!forceAutoComparison) {
                    if (!notUnionLink) {
                        resolveSpecs();
                    } else {
                        showFetchedSpecs();
                    }
                } else {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                    }
                    ComparisonRequestManager.this.finish();
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (!forceAutoComparison) {
                if (!notUnionLink) {
                    resolveSpecs();
                } else {
                    showFetchedSpecs();
                }
            } else {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                }
                ComparisonRequestManager.this.finish();
            }
        }
    };

    /**
     * The limit check gates spec resolution. Success, and every error except -408, continue along
     * the same notUnionLink split used elsewhere.
     */
    private final ResponseCallBack<VoidResponse> voidCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse obj) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (notUnionLink) {
                showFetchedSpecs();
            } else {
                resolveSpecs();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // -408: 咨询受限
            if (exception.getCode() == -408) {
                // With a listener present, the limit-popup event is recorded and the exception
                // goes to the listener. Without one, only a trace with a null label is written.
                if (onFinishListener != null) {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "咨询限制弹窗");
                    }
                    onFinishListener.onError(exception);
                } else if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                }
                // finish runs whether or not a listener exists, so the limit ends the flow either
                // way.
                finish();
            } else {
                if (notUnionLink) {
                    showFetchedSpecs();
                } else {
                    resolveSpecs();
                }
            }
        }
    };

    /**
     * Whatever happens, suggestions are always requested next. A label response supplies the
     * brand, while a null response or an error sends a null brand with the same title, user type
     * and category.
     */
    private final ResponseCallBack<LabelInfosResponse> labelInfoCallback = new ResponseCallBack<LabelInfosResponse>() {
        @Override
        public void onSuccess(LabelInfosResponse obj) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (obj != null) {
                ComparisonApi.listSuggestedGoods(discountView.getTitle(), 8, discountView.getUserType(), discountView.getPlatformCategoryId(),
                        obj.getBrand(), requestTag, suggestedGoodsCallback);
            } else {
                ComparisonApi.listSuggestedGoods(discountView.getTitle(), 8, discountView.getUserType(), discountView.getPlatformCategoryId(),
                        null, requestTag, suggestedGoodsCallback);
            }

        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            ComparisonApi.listSuggestedGoods(discountView.getTitle(), 8, discountView.getUserType(), discountView.getPlatformCategoryId(),
                    null, requestTag, suggestedGoodsCallback);
        }
    };

    /**
     * Turns the goods items into a submission or a dialog. With no items it shows the
     * non-selectable failure dialog. With exactly one item it submits at once. With several it
     * shows a selectable dialog listing them.
     */
    private final ResponseCallBack<FetchGoodsItemsResponse> goodsItemsCallback = new ResponseCallBack<FetchGoodsItemsResponse>() {
        @Override
        public void onSuccess(FetchGoodsItemsResponse obj) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Computed before the emptiness check, so the failure dialog still receives any spu id
            // the server returned. An empty string becomes null.
            String spuId = obj == null || TextUtils.isEmpty(obj.getSpuId()) ? null : obj.getSpuId();
            // Assumes getGoodsItems is non-null whenever the response itself is non-null.
            if (obj == null || obj.getGoodsItems().isEmpty()) {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价获取规格失败弹窗");
                }
                SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, discountView, originLink, new ArrayList<GoodsItemInfo>(), spuId, entryType);
                dialog.setOnDismissCallback(() -> ComparisonRequestManager.this.finish());
                dialog.show(getSupportFragmentManager(), "SelectSpecificationsDialog");
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            } else {
                List<GoodsItemInfo> goodsItems = obj.getGoodsItems();
                // The title, image, merchant and link come from discountView. Only the price, sku
                // id and specification text come from the single item.
                if (goodsItems.size() == 1) {
                    ComparisonRequest comparisonRequest = new ComparisonRequest.Builder()
                            .userType(discountView.getUserType())
                            .goodsTitle(discountView.getTitle())
                            .goodsPrice(new BigDecimal(String.valueOf(goodsItems.get(0).getOriginalPrice())))
                            .spuId(spuId)
                            .skuId(goodsItems.get(0).getSkuId())
                            .merchantId(discountView.getMerchantId())
                            .link(TextUtils.isEmpty(originLink) ? discountView.getLink() : originLink)
                            .specifications(goodsItems.get(0).getSpecificationsString())
                            .goodsImage(discountView.getPhotoUrl())
                            .goodsMerchantNick(discountView.getNick())
                            .create();
                    submitRequest(comparisonRequest);
                } else {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价规格参数弹窗");
                    }
                    SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(true, discountView, originLink, goodsItems, spuId, entryType);
                    dialog.setOnDismissCallback(() -> ComparisonRequestManager.this.finish());
                    dialog.show(getSupportFragmentManager(), "SelectSpecificationsDialog");
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (eventRecord != null) {
                EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "比价获取规格失败弹窗");
            }
            // On error there is no server spu id, so an empty string is passed instead of null.
            SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, discountView, originLink, new ArrayList<GoodsItemInfo>(), "", entryType);
            dialog.setOnDismissCallback(() -> ComparisonRequestManager.this.finish());
            dialog.show(getSupportFragmentManager(), "SelectSpecificationsDialog");
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    };

    /**
     * After a submission, it opens the report page when the request already has a response id, and
     * the progress page when it does not. A null response or request shows a toast instead. In
     * every success case the activity finishes afterwards.
     */
    private final ResponseCallBack<ComparisonResponse> comparisonCallback = new ResponseCallBack<ComparisonResponse>() {
        @Override
        public void onSuccess(ComparisonResponse obj) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (obj == null || obj.getRequest() == null) {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                }
                showToast2("未知错误");
            } else {
                if (obj.getRequest().getResponseId() != null) {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "买手咨询报告页");
                    }
                    // Entry types 5 to 8 also pass goodsId and srId to the report page. goodsId is
                    // null on the start path, and srId defaults to an empty string.
                    if (entryType == 5 || entryType == 6
                            || entryType == 7 || entryType == 8) {
                        BuyerConsultationReportActivity.startWithGoods(ComparisonRequestManager.this, obj.getRequest().getId(), goodsId, srId);
                    } else {
                        BuyerConsultationReportActivity.start(ComparisonRequestManager.this, obj.getRequest().getId());
                    }
                } else {
                    if (eventRecord != null) {
                        EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), "咨询进度页");
                    }
                    BuyerConsultationResultActivity.start(ComparisonRequestManager.this, obj.getRequest().getId());
                }
            }

            ComparisonRequestManager.this.finish();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Submission errors are handed to the listener when one exists. Otherwise only a
            // null-label trace event is recorded.
            if (onFinishListener != null) {
                onFinishListener.onError(exception);
            } else {
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                }
            }
            finish();
        }
    };

    /**
     * The shared exit point. It clears the large payload fields, notifies the listener and turns
     * off the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so code that runs later cannot count on discountView or the
        // links being set.
        fetchedGoodsInfo = null;
        discountView = null;
        originLink = null;
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
        // Zero animations here and in onCreate make the screen appear and disappear without a
        // visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Routing back through finish makes sure the listener hears onFinish on a back press too.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        // 0 when the extra is absent; no entry-type branch below checks for 0.
        entryType = getIntent().getIntExtra("entry_type", 0);

        discountView = (DiscountView) getIntent().getSerializableExtra("fetch_discount");
        fetchedGoodsInfo = (FetchedGoodsInfo) getIntent().getSerializableExtra("fetch_goods_info");
        originLink = getIntent().getStringExtra("req_origin_link");
        linkPattern = getIntent().getStringExtra("link_pattern");
        notUnionLink = getIntent().getBooleanExtra("is_not_union_link", false);
        associatedSpec = getIntent().getBooleanExtra("is_associated_spec", false);
        forceAutoComparison = getIntent().getBooleanExtra("is_force_auto_comparison", false);

        goodsId = (Long) getIntent().getSerializableExtra("goods_id");
        // Bundle.getString with a default returns an empty string when sr_id is missing or null,
        // as it is on the start path.
        srId = getIntent().getExtras().getString("sr_id", "");
        mostReliableSpecId = (Long) getIntent().getSerializableExtra("most_reliable_skl_spec_id");

        eventRecord = (EventTracingClickRecord) getIntent().getSerializableExtra("event_tracing_record");

        // discountView takes priority for identity fields. With neither input, userType stays 0
        // and the title and ids stay null.
        if (discountView != null) {
            goodsTitle = discountView.getTitle();
            userType = discountView.getUserType();
            spuId = discountView.getSpuId();
            skuId = discountView.getSkuId();
        } else if (fetchedGoodsInfo != null) {
            goodsTitle = fetchedGoodsInfo.getTitle();
            spuId = fetchedGoodsInfo.getSpuId();
            skuId = fetchedGoodsInfo.getSkuId();
            userType = fetchedGoodsInfo.getUserType();
        }

        // Builds a DiscountView so that later steps, which read only discountView, also work when
        // only fetched goods info was passed.
        if (discountView == null && fetchedGoodsInfo != null) {
            discountView = new DiscountView();
            discountView.setLink(originLink);
            discountView.setUserType(userType);
            discountView.setSpuId(spuId);
            discountView.setSkuId(skuId);
            discountView.setMerchantId(fetchedGoodsInfo.getShopId());
            discountView.setNick(fetchedGoodsInfo.getShopName());
            try {
                // For example, "19.90" becomes 19.9f. A null or non-numeric value throws, and the
                // exception is ignored, leaving the price at whatever DiscountView holds by
                // default.
                discountView.setOrigPrice(Float.parseFloat(fetchedGoodsInfo.getMiniMumPrice()));
            } catch (Exception ignored) {
            }
            discountView.setTitle(fetchedGoodsInfo.getTitle());
            discountView.setPhotoUrl(fetchedGoodsInfo.getPhotoUrl());
        }

        // Init data comes from preferences. When it is missing, auto comparison counts as
        // disabled.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            autoComparisonEnabled = initData.isAutoComparisonEnable();
        } else {
            autoComparisonEnabled = false;
        }

        // No network call happens before the login check. After it, a goods id (from
        // startForGoods) selects the lookup by id, and otherwise the product ids read above are
        // used.
        LoginManager.checkLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                if (goodsId != null) {
                    fetchSpecInfoByGoodsId(goodsId);
                } else {
                    fetchSpecInfo(userType, spuId, skuId);
                }
            }

            @Override
            public void onLoginFailed() {
                // A failed login records a null-label trace event and ends the flow, which also
                // notifies the listener.
                if (eventRecord != null) {
                    EventTraceRecordManager.putRecordToDB(eventRecord.getPage(), eventRecord.getViewId(), eventRecord.getObjectId(), eventRecord.getPayload(), null);
                }
                ComparisonRequestManager.this.finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every in-flight request with this screen's tag each time the activity stops.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * onFinish is called when a selection dialog is shown and again on every finish. onError
     * carries the -408 limit error or a submission failure.
     */
    public interface OnPageFinishListener {
        void onFinish();

        void onError(CustomException exception);
    }
}
