/*
 * Shows a two-column grid of candidate goods for a buyer's price comparison and turns the buyer's
 * choice into a submitted comparison request. The activity opens in one of two modes chosen by its
 * launch helpers. One is a paged server search driven by search parameters. The other is a fixed
 * list passed in as JSON together with a DiscountView, in which case a "not found above" button is
 * shown. Picking a grid item goes through a login check and a spec-info fetch, then either submits
 * directly or opens the auto-comparison dialog. The button path checks the consultation limit and
 * fetches goods items before it submits or opens the manual dialog. Every submission ends in
 * comparisonCallBack, and all requests tagged with logTag are cancelled in onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BuyerRequestPossibleItemsAdapter;
import com.brivavik.bizranking.dialog.SearchingParsingDialog;
import com.brivavik.bizranking.fragment.BuyerRequestWaitingDialog;
import com.brivavik.bizranking.fragment.SelectSpecificationsAutoComparisonDialog;
import com.brivavik.bizranking.fragment.SelectSpecificationsManualComparisonDialog;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.API.GoodsApi;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.GoodsItemInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.FetchGoodsItemsResponse;
import com.brivavik.bizranking.network.response.GetSpecInfoByGoodsInfoResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lets the buyer pick the goods to run a price comparison for.
 */

public class BuyerRequestSelectComparisonGoodsActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Used as the tag of every API call made here, so onStop can cancel all outstanding requests
     * with a single cancelByTag call.
     */
    private final String logTag = BuyerRequestSelectComparisonGoodsActivity.class.getSimpleName();
    /**
     * Page name constant, used for the page-read record and as the first argument of every event
     * trace record on this page.
     */
    private static final String pageName = "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875";

    /**
     * Chooses the mode in onCreate; only launchWithSearchParams sets it to true, and it defaults
     * to false when the extra is absent.
     */
    private boolean needSearch;
    private String input;
    /**
     * Built from the intent's category list; it stays null when that extra is absent.
     */
    private Set<Integer> comparisonCategoryIds;
    private String brandId;

    /**
     * Assigned only after login succeeds, and read by specInfoCallBack for the title and photo it
     * sends on.
     */
    private ComparisonGoodsView selectedGoodsView;
    /**
     * Origin link from launchWithSearchResult; when non-empty it takes priority over the
     * DiscountView's own link in the single-item request.
     */
    private String requestOriginLink;

    /**
     * Boxed types so that search filters missing from the intent stay null instead of turning into
     * false or 0.
     */
    private Boolean needDomestic;
    private String necessaryWord;
    private Double maxPrice;
    private Double minPrice;

    /**
     * Present only in search-result mode; the "not found above" flow reads it throughout and
     * returns early when it is null.
     */
    private DiscountView discountView;
    private String searchResult;
    /**
     * Created by showLoadingDialog and cleared by dismissLoadingDialog; the spec-info path never
     * shows it, so submissions from that path run without a loading dialog.
     */
    private SearchingParsingDialog loadingDialog;

    private BuyerRequestPossibleItemsAdapter possibleItemsAdapter;
    private LoadMoreRecycleView itemsRecyclerView;
    private TextView notFindAboveTextView;

    /**
     * Index of the next page to request. It starts at 0 and advances by one only after a
     * successful page.
     */
    private int pageNumber = 0;
    private static final int pageSize = 10;

    /**
     * Goods id attached to every event trace record; it is set before the login check so that
     * failed logins are also recorded with it.
     */
    private String selectedGoodsId;
    private Long matchSpecId;

    /**
     * Passed through to every dialog opened here and stamped onto each comparison request in
     * submitComparisonRequest.
     */
    private int entryType;

    /**
     * Handles one page of search results and decides whether the list may load further.
     */
    private final ResponseCallBack<SearchComparisonGoodsResponse> searchCallBack = new ResponseCallBack<SearchComparisonGoodsResponse>() {

        @Override
        public void onSuccess(SearchComparisonGoodsResponse response) {
            if (shouldCancelAsyncWorker()) return;

            // The load-more state is reset before the response is inspected, so the footer stops
            // loading even when the page is empty.
            itemsRecyclerView.setLoadMoreComplete();
            if (response == null || response.getGoods() == null) {
                itemsRecyclerView.setCanLoadMore(false);
                return;
            }

            possibleItemsAdapter.setData(response.getGoodsList());
            // Example: with totalPage 3, the first page moves pageNumber to 1 and 3 > 1 allows
            // more; after the third page pageNumber is 3 and loading stops.
            pageNumber++;
            itemsRecyclerView.setCanLoadMore(response.getGoods().getTotalPage() > pageNumber);
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) return;

            showToast2(customException.getMessage());
            itemsRecyclerView.setLoadMoreComplete();
            // A failed page turns off further loading, so the same page is not requested again
            // automatically.
            itemsRecyclerView.setCanLoadMore(false);
        }
    };

    /**
     * Receives the specifications of the grid item the buyer chose and picks either a direct
     * submission or the auto-comparison dialog.
     */
    private final ResponseCallBack<GetSpecInfoByGoodsInfoResponse> specInfoCallBack = new ResponseCallBack<GetSpecInfoByGoodsInfoResponse>() {
        @Override
        public void onSuccess(GetSpecInfoByGoodsInfoResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response == null || response.getSpecs() == null || response.getSpecs().isEmpty()) {
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
                // Selection is turned back on in every branch that does not submit; after a
                // submission, only comparisonCallBack turns it back on.
                possibleItemsAdapter.setSelectable(true);
                showToast2("\u672a\u77e5\u9519\u8bef");
                return;
            }

            matchSpecId = response.getMatchSpecId();

            // A single specification with at most one matching goods is submitted directly
            if (response.getSpecs().size() == 1 && response.getMatchGoods().size() < 2) {
                // Joins the values of the first spec's pvsMap with ';', in the map's iteration
                // order; values Red and XL give "Red;XL".
                StringBuilder specString = new StringBuilder();
                Map<String, String> pvsMap = response.getSpecs().get(0).getPvsMap();
                for (Map.Entry<String, String> entry : pvsMap.entrySet()) {
                    if (specString.length() != 0) {
                        specString.append(";");
                    }
                    specString.append(entry.getValue());
                }

                // This request carries only spec text, spec id, title and image; unlike the
                // single-item request built in goodsItemsCallBack, it has no price, link or
                // merchant fields.
                ComparisonRequest request = new ComparisonRequest.Builder()
                        .specifications(specString.toString())
                        .specId(response.getSpecs().get(0).getSpecId())
                        .goodsTitle(selectedGoodsView.getTitle())
                        .goodsImage(selectedGoodsView.getPhotoUrl())
                        .create();

                submitComparisonRequest(request);

            } else {
                // Used when there are several specs or at least two matching goods; the buyer
                // chooses in the auto dialog, which also gets matchSpecId.
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u6bd4\u4ef7\u89c4\u683c\u53c2\u6570\u5f39\u7a97");

                possibleItemsAdapter.setSelectable(true);
                SelectSpecificationsAutoComparisonDialog.newInstance(
                        null,
                        matchSpecId,
                        null,
                        selectedGoodsView.getPhotoUrl(),
                        selectedGoodsView.getTitle(),
                        null,
                        response.getSpecs(),
                        response.getMatchGoods(),
                        entryType).show(getSupportFragmentManager(), "SelectSpecificationsAutoComparisonDialog");
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) return;

            EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
            possibleItemsAdapter.setSelectable(true);
            showToast2(customException.getMessage());
        }
    };

    /**
     * First step of the "not found above" flow, run after login while the loading dialog is
     * showing.
     */
    private final ResponseCallBack<VoidResponse> consultLimitCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // On success the flow moves on to fetching goods items, and the loading dialog stays
            // up.
            fetchGoodsItems();
        }

        @Override
        public void onError(CustomException customException) {
            // When the limit is reached, the flow stops here: the button is re-enabled, the
            // loading dialog is closed and the waiting dialog shows the server message.
            if (customException.getCode() == -408) { // consultation limit reached
                if (notFindAboveTextView != null && notFindAboveTextView.getVisibility() == View.VISIBLE) {
                    notFindAboveTextView.setEnabled(true);
                }

                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u54a8\u8be2\u9650\u5236\u5f39\u7a97");
                dismissLoadingDialog();
                BuyerRequestWaitingDialog.newInstance(customException.getMessage()).show(getSupportFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                // Any other error does not block the buyer; the flow goes on exactly as if the
                // check had passed.
                fetchGoodsItems();
            }
        }
    };

    /**
     * Resolves the DiscountView's goods into concrete items and picks between a direct submission
     * and the manual specification dialog.
     */
    private final ResponseCallBack<FetchGoodsItemsResponse> goodsItemsCallBack = new ResponseCallBack<FetchGoodsItemsResponse>() {
        @Override
        public void onSuccess(FetchGoodsItemsResponse response) {
            if (shouldCancelAsyncWorker()) return;

            // Stays null when the response has no spu id, so the request and the dialog may
            // receive null.
            String spuId = null;
            if (response != null && !TextUtils.isEmpty(response.getSpuId())) {
                spuId = response.getSpuId();
            }

            if (response == null || response.getGoodsItems().isEmpty()) {
                dismissLoadingDialog();
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u6bd4\u4ef7\u89c4\u683c\u53c2\u6570\u5f39\u7a97");
                // With no items, the manual dialog opens with false, an empty item list and an
                // empty spu id.
                SelectSpecificationsManualComparisonDialog.newInstance(
                        false,
                        discountView,
                        requestOriginLink,
                        new ArrayList<GoodsItemInfo>(),
                        "",
                        entryType).show(getSupportFragmentManager(), "SelectSpecificationsDialog");
            } else {
                List<GoodsItemInfo> goodsItems = response.getGoodsItems();
                // Exactly one item means no choice is needed: the request is submitted at once,
                // and the loading dialog stays up with its text switched.
                if (goodsItems.size() == 1) {
                    ComparisonRequest request = new ComparisonRequest.Builder()
                            .userType(discountView.getUserType())
                            .goodsTitle(discountView.getTitle())
                            .goodsPrice(new BigDecimal(String.valueOf(goodsItems.get(0).getOriginalPrice())))
                            .spuId(spuId)
                            .skuId(goodsItems.get(0).getSkuId())
                            .merchantId(discountView.getMerchantId())
                            .link(TextUtils.isEmpty(requestOriginLink) ? discountView.getLink() : requestOriginLink)
                            .specifications(goodsItems.get(0).getSpecificationsString())
                            .goodsImage(discountView.getPhotoUrl())
                            .goodsMerchantNick(discountView.getNick())
                            .create();

                    submitComparisonRequest(request);
                } else {
                    // With several items, the loading dialog closes and the buyer picks one in the
                    // manual dialog, which receives true, the items and the spu id.
                    dismissLoadingDialog();

                    EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u6bd4\u4ef7\u89c4\u683c\u53c2\u6570\u5f39\u7a97");
                    SelectSpecificationsManualComparisonDialog.newInstance(
                            true,
                            discountView,
                            requestOriginLink,
                            goodsItems,
                            spuId,
                            entryType).show(getSupportFragmentManager(), "SelectSpecificationsDialog");
                }
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) return;

            // A failed fetch is handled like an empty result and opens the manual dialog with an
            // empty list.
            dismissLoadingDialog();
            EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u6bd4\u4ef7\u89c4\u683c\u53c2\u6570\u5f39\u7a97");
            SelectSpecificationsManualComparisonDialog.newInstance(
                    false,
                    discountView,
                    requestOriginLink,
                    new ArrayList<GoodsItemInfo>(),
                    "",
                    entryType).show(getSupportFragmentManager(), "SelectSpecificationsDialog");
        }
    };

    /**
     * Final step for both flows. It turns the submitted request into navigation to a report page
     * or a result page, or into an error.
     */
    private final ResponseCallBack<ComparisonResponse> comparisonCallBack = new ResponseCallBack<ComparisonResponse>() {
        @Override
        public void onSuccess(ComparisonResponse response) {
            if (shouldCancelAsyncWorker()) return;

            // Dismissal and re-enabling happen before any branch, so every outcome leaves the grid
            // and the button usable again.
            dismissLoadingDialog();
            possibleItemsAdapter.setSelectable(true);
            if (response == null || response.getRequest() == null) {
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
                showToast2("\u672a\u77e5\u9519\u8bef");
                return;
            }

            // A non-null response id opens the consultation report page; otherwise the result page
            // opens. Both are opened with the request id.
            if (response.getRequest().getResponseId() != null) {
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u4e70\u624b\u54a8\u8be2\u62a5\u544a\u9875");
                BuyerConsultationReportActivity.start(BuyerRequestSelectComparisonGoodsActivity.this, response.getRequest().getId());
            } else {
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u54a8\u8be2\u8fdb\u5ea6\u9875");
                BuyerConsultationResultActivity.start(BuyerRequestSelectComparisonGoodsActivity.this, response.getRequest().getId());
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) return;

            dismissLoadingDialog();
            possibleItemsAdapter.setSelectable(true);
            // Hitting the limit at submission shows the waiting dialog with the server message
            // instead of a toast.
            if (customException.getCode() == -408) { // consultation limit reached
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, "\u54a8\u8be2\u9650\u5236\u5f39\u7a97");
                BuyerRequestWaitingDialog.newInstance(customException.getMessage()).show(getSupportFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
                showToast2(customException.getMessage());
            }
        }
    };

    /**
     * Attached only in search mode; each trigger requests the page at the current pageNumber.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> searchComparisonGoods();

    /**
     * Grid selection entry point; it needs a logged-in user before any spec info is fetched.
     */
    private final BuyerRequestPossibleItemsAdapter.OnItemSelectionListener itemSelectionListener = new BuyerRequestPossibleItemsAdapter.OnItemSelectionListener() {
        @Override
        public void onItemSelected(final ComparisonGoodsView goodsView) {
            selectedGoodsId = String.valueOf(goodsView.getGoodsId());
            LoginManager.checkLogin(BuyerRequestSelectComparisonGoodsActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    // Stored only once login succeeds, so specInfoCallBack reads the goods that
                    // was actually confirmed.
                    selectedGoodsView = goodsView;
                    fetchSpecInfo(selectedGoodsView.getGoodsId());
                }

                @Override
                public void onLoginFailed() {
                    // A failed login re-enables the grid, so the buyer can pick again.
                    possibleItemsAdapter.setSelectable(true);
                    EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
                }
            });

        }
    };

    /**
     * Turns grid positions reported by the scroll listener into exposure records for the shown
     * goods.
     */
    private final RecyclerOnExposureScrollListener exposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> list) {
            List<ComparisonGoodsView> goodsViewList = possibleItemsAdapter.getComparisonGoods();
            if (list == null || goodsViewList == null || list.isEmpty() || goodsViewList.isEmpty()) {
                return;
            }
            List<ExposeRecord> exposeRecords = new ArrayList<>();
            // A single timestamp is shared by the whole batch of records.
            long currentTimeMillis = System.currentTimeMillis();
            for (Integer pos : list) {
                // Positions outside the adapter's current list are skipped; with 10 goods,
                // position 10 is ignored.
                if (pos < 0 || pos >= goodsViewList.size()) continue;
                ComparisonGoodsView view = goodsViewList.get(pos);
                // Each record gets the batch timestamp, the fixed value 87 and the goods id as
                // text.
                exposeRecords.add(new ExposeRecord(currentTimeMillis, 87, String.valueOf(view.getGoodsId())));
            }
            ExposeRecordManager.saveRecords(BuyerRequestSelectComparisonGoodsActivity.this, exposeRecords);
        }
    };

    private final OnBizrankingClickListener clickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.not_find_above_tv:
                    // The button flow needs the DiscountView; in search mode the button is hidden
                    // and no DiscountView is passed in.
                    if (discountView == null) {
                        return;
                    }
                    selectedGoodsId = discountView.getGoodsId();
                    LoginManager.checkLogin(BuyerRequestSelectComparisonGoodsActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            // Showing the loading dialog also disables the visible button until
                            // dismissLoadingDialog enables it again, so a second flow cannot start
                            // meanwhile.
                            showLoadingDialog();
                            checkConsultLimit();
                        }

                        @Override
                        public void onLoginFailed() {
                            EventTraceRecordManager.putRecordToDB(pageName, "\u9009\u62e9\u6bd4\u4ef7\u54c1\u7cfb\u9875_\u6bd4\u4ef7", selectedGoodsId, null, null);
                        }
                    });

                    break;
            }
        }
    };

    private void checkConsultLimit() {
        ComparisonApi.checkConsultationLimit(logTag, consultLimitCallBack);
    }

    /**
     * Reads the DiscountView's ids, so it must only be reached from the button flow, which has
     * already checked that the view is non-null.
     */
    private void fetchGoodsItems() {
        GoodsApi.fetchGoodsItems(discountView.getUserType(), discountView.getSpuId(), discountView.getSkuId(), discountView.getMerchantId(), logTag, goodsItemsCallBack);
    }

    private void fetchSpecInfo(Long goodsId) {
        ComparisonApi.getSpecInfoByGoodsInfo(goodsId, logTag, specInfoCallBack);
    }

    /**
     * The dialog is dismissed only while shouldCancelAsyncWorker is false, but the visible button
     * is re-enabled in either case.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && !shouldCancelAsyncWorker()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (notFindAboveTextView != null && notFindAboveTextView.getVisibility() == View.VISIBLE) {
            notFindAboveTextView.setEnabled(true);
        }
    }

    /**
     * Starts the activity in search mode; need_search is set to true and the categories go in as
     * an integer array list.
     */
    public static void launchWithSearchParams(
            Context context,
            String input,
            List<Integer> comparisonCategoryIds,
            String brandId,
            Boolean needDomestic,
            String necessaryWord,
            Double maxPrice,
            Double minPrice,
            int entryType) {
        Bundle extras = new Bundle();
        extras.putString("input", input);
        extras.putIntegerArrayList("comparison_category_ids", (ArrayList<Integer>) comparisonCategoryIds);
        extras.putString("brand_id", brandId);
        // Stored as Serializable, so null filters survive the trip and onCreate casts them back to
        // their boxed types.
        extras.putSerializable("need_domestic", needDomestic);
        extras.putSerializable("necessary_word", necessaryWord);
        extras.putSerializable("max_price", maxPrice);
        extras.putSerializable("min_price", minPrice);
        extras.putBoolean("need_search", true);
        extras.putInt("entry_type", entryType);
        BaseActivity.startActivity(context, extras, BuyerRequestSelectComparisonGoodsActivity.class);
    }

    /**
     * Starts the activity in result mode; the goods list travels as a Gson JSON string that
     * onCreate parses back.
     */
    public static void launchWithSearchResult(Context context, DiscountView discountView, String originLink, List<ComparisonGoodsView> searchResult, int entryType) {
        Bundle extras = new Bundle();
        extras.putString("search_result", new Gson().toJson(searchResult));
        extras.putSerializable("discount_view", discountView);
        extras.putBoolean("need_search", false);
        extras.putInt("entry_type", entryType);
        extras.putString("request_origin_link", originLink);
        BaseActivity.startActivity(context, extras, BuyerRequestSelectComparisonGoodsActivity.class);
    }

    private void submitComparisonRequest(ComparisonRequest comparisonRequest) {
        // Only an already-showing dialog has its text changed; no dialog is created here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setLoadingText(R.string.submitting_request_waiting);
        }

        // entryType is stamped here, so the builder calls in both callbacks do not set it.
        comparisonRequest.setEntryType(entryType);
        ComparisonApi.submitComparison(comparisonRequest, logTag, comparisonCallBack);
    }

    /**
     * Sends the filters read in onCreate with the current pageNumber and a page size of 10.
     */
    private void searchComparisonGoods() {
        ComparisonApi.searchComparisonGoods(
                input,
                comparisonCategoryIds,
                brandId,
                pageNumber,
                pageSize,
                needDomestic,
                necessaryWord,
                maxPrice,
                minPrice,
                logTag,
                searchCallBack);
    }

    private void showLoadingDialog() {
        // Each call creates a new dialog and replaces the stored reference.
        loadingDialog = new SearchingParsingDialog(this);
        loadingDialog.show();
        if (notFindAboveTextView != null && notFindAboveTextView.getVisibility() == View.VISIBLE) {
            notFindAboveTextView.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.C_F2F2F2);
        setContentView(R.layout.activity_buyer_request_select_comparison_goods);

        itemsRecyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        // Two columns with 8dp spacing in both directions.
        itemsRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0f), PlatformUtil.dip2px(8.0f), false));
        itemsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        possibleItemsAdapter = new BuyerRequestPossibleItemsAdapter(this);
        itemsRecyclerView.setAdapter(possibleItemsAdapter);
        itemsRecyclerView.addOnScrollListener(exposureScrollListener);
        itemsRecyclerView.setLoadMoreComplete();
        possibleItemsAdapter.setOnItemSelectionListener(itemSelectionListener);

        ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
        notFindAboveTextView = (TextView) findViewById(R.id.not_find_above_tv);

        backImageView.setOnClickListener(clickListener);
        notFindAboveTextView.setOnClickListener(clickListener);

        if (getIntent() != null) {
            needSearch = getIntent().getBooleanExtra("need_search", false);
            input = getIntent().getStringExtra("input");
            // Read as a list here, then turned into a set below, which drops duplicates; [3, 3, 5]
            // becomes {3, 5}.
            List<Integer> selectedCategories = getIntent().getExtras().getIntegerArrayList("comparison_category_ids");
            brandId = getIntent().getStringExtra("brand_id");
            searchResult = getIntent().getStringExtra("search_result");
            discountView = (DiscountView) getIntent().getSerializableExtra("discount_view");
            // Bundle.getInt returns 0 when entry_type is absent.
            entryType = getIntent().getExtras().getInt("entry_type");

            if (selectedCategories != null) {
                comparisonCategoryIds = new HashSet<>(selectedCategories);
            }
            requestOriginLink = getIntent().getStringExtra("request_origin_link");
            needDomestic = (Boolean) getIntent().getSerializableExtra("need_domestic");
            necessaryWord = (String) getIntent().getSerializableExtra("necessary_word");
            maxPrice = (Double) getIntent().getSerializableExtra("max_price");
            minPrice = (Double) getIntent().getSerializableExtra("min_price");
        }

        // Search mode hides the button, enables paging and requests page 0 straight away.
        if (needSearch) {
            notFindAboveTextView.setVisibility(View.GONE);
            itemsRecyclerView.setOnLoadMoreListener(loadMoreListener);
            searchComparisonGoods();
        } else {
            // Result mode shows only the list passed in, with no paging.
            itemsRecyclerView.setCanLoadMore(false);
            if (!TextUtils.isEmpty(searchResult)) {
                // The TypeToken carries the generic element type that Gson cannot recover from a
                // plain class.
                List<ComparisonGoodsView> searchResultList = new Gson().fromJson(searchResult, new TypeToken<List<ComparisonGoodsView>>() {
                }.getType());
                possibleItemsAdapter.setData(searchResultList);
            }
            notFindAboveTextView.setVisibility(View.VISIBLE);
            notFindAboveTextView.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-read record is written on every resume, not just once per launch.
        PageReadRecordManager.putRecordToDB(pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling by tag stops pending replies. The callbacks also check
        // shouldCancelAsyncWorker before touching the views.
        ApiClient.getInstance().cancelByTag(logTag);
    }
}
