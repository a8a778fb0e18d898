/*
 * Collects a product category, a brand and optional model text from the buyer, then searches
 * comparison goods with them. Category and brand come back from a selection activity through
 * onActivityResult under request codes 54 and 55, and are held in selectedCategory and
 * selectedBrand. submitSearch checks that both are set, logs an event, stores the choice in the
 * persisted history and calls searchComparisonGoods. searchGoodsCallBack then either opens the
 * goods selection page with the same filters or swaps the input form for a no-result message,
 * which a back press undoes. History chips built by refreshRequestHistory replay a stored search
 * through the same search call, and every request carries tag so onStop can cancel them.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.BuyerRequestWaitingDialog;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.BuyerProductNameRequestHistory;
import com.brivavik.bizranking.network.bean.ComparisonGoodsBrandSearchView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsCategorySearchView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BuyerProductNameRequestHistoryPreHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

public class InputProductNameActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Passed with every API call, so onStop can cancel all of this activity's pending requests
     * with one cancelByTag call.
     */
    private final String tag = InputProductNameActivity.class.getSimpleName();//asynchronous tag

    /**
     * In-memory copy of the persisted history. refreshRequestHistory replaces it from storage, and
     * the clear-history button empties it.
     */
    private LinkedList<BuyerProductNameRequestHistory> requestHistories;

    private ImageView backView;
    private RelativeLayout inputProductInfoLayout;
    private View selectCategoryView;
    private EditText categoryEditText;
    private View selectBrandView;
    private EditText brandEditText;
    private EditText modelEditText;
    private RelativeLayout requestHistoryLayout;
    private TextView clearHistoryView;
    private FlexboxLayout requestHistoryFlexbox;
    private TextView nextStepView;
    private TextView noResultTextView;

    /**
     * Both must be non-null before submitSearch will search. They are set by selection results in
     * onActivityResult or by tapping a history chip.
     */
    private ComparisonGoodsCategorySearchView selectedCategory;
    private ComparisonGoodsBrandSearchView selectedBrand;
    private ComparisonGoodsView comparisonGoodsView;

    /**
     * Used as the page name in both the page-read record and the event trace records.
     */
    private static final String pageName = "输入商品名咨询页";

    private final ResponseCallBack<SearchComparisonGoodsResponse> searchGoodsCallBack = new ResponseCallBack<SearchComparisonGoodsResponse>() {
        @Override
        public void onSuccess(SearchComparisonGoodsResponse response) {
            // Returns early when shouldCancelAsyncWorker reports true, so no view is touched and
            // no activity is launched for a page that is being torn down.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getGoods() != null) {
                // Only the total count is read here. A total of 1 or more opens the goods list. A
                // total of 0 hides the form and shows the no-result text, which onBackPressed
                // reverts.
                if (response.getGoods().getTotal() > 0) {
                    // Forwards the current inputs, not the found goods, so the next page can run
                    // its own search. The category id set is copied into an ArrayList, and the
                    // trailing constant is passed as it stands.
                    BuyerRequestSelectComparisonGoodsActivity.launchWithSearchParams(
                            InputProductNameActivity.this,
                            modelEditText.getText().toString().trim(),
                            selectedCategory == null ? null : new ArrayList<>(selectedCategory.getComparisonCategoryIds()),
                            selectedBrand == null ? null : selectedBrand.getBrandId(),
                            selectedCategory == null ? null : selectedCategory.getNeedDomestic(),
                            selectedCategory == null ? null : selectedCategory.getNecessaryWord(),
                            selectedCategory == null ? null : selectedCategory.getMaxPrice(),
                            selectedCategory == null ? null : selectedCategory.getMinPrice(),
                            2
                    );
                } else {
                    inputProductInfoLayout.setVisibility(View.GONE);
                    noResultTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null response, or one without goods, gives a generic toast instead of
                // navigating.
                showToast2("未知错误");
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Handles a submitted comparison request. A request without a response id opens the result
     * page, and one with a response id opens the report page. Either way this activity finishes,
     * so back does not return to the form.
     */
    private final ResponseCallBack<ComparisonResponse> comparisonCallBack = new ResponseCallBack<ComparisonResponse>() {
        @Override
        public void onSuccess(ComparisonResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getRequest() != null) {
                if (response.getRequest().getResponseId() == null) {
                    BuyerConsultationResultActivity.start(
                            InputProductNameActivity.this,
                            response.getRequest().getId()
                    );
                } else {
                    BuyerConsultationReportActivity.start(
                            InputProductNameActivity.this,
                            response.getRequest().getId()
                    );
                }
                finish();
            } else {
                showToast2("未知错误");
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // -408: the request is still being processed
            if (exception.getCode() == -408) {
                // For this code, the server's message is shown in a waiting dialog instead of a
                // transient toast.
                BuyerRequestWaitingDialog.newInstance(exception.getMessage()).show(getSupportFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                showToast2(exception.getMessage());
            }
        }
    };

    /**
     * Makes the keyboard's search action on the model field do the same as the next-step button.
     * Returning true consumes the action; any other action returns false so default handling still
     * runs.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        boolean returnValue = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            returnValue = true;
        }
        return returnValue;
    };

    /**
     * Reloads the history from preferences and builds one chip per entry, in stored order. A null
     * or empty list hides the whole history block, including its clear button.
     */
    private void refreshRequestHistory() {
        requestHistories = BuyerProductNameRequestHistoryPreHelper.getRequestHistories();
        if (requestHistories == null || requestHistories.isEmpty()) {
            requestHistoryLayout.setVisibility(View.GONE);
        } else {
            requestHistoryLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first; without this each refresh would append a second copy of
            // every entry.
            requestHistoryFlexbox.removeAllViews();
            for (BuyerProductNameRequestHistory history : requestHistories) {
                TextView titleView = (TextView) LayoutInflater
                        .from(this)
                        .inflate(R.layout.item_view_buyer_request_history, requestHistoryFlexbox, false);
                titleView.setText(history.toString());
                requestHistoryFlexbox.addView(titleView);
                // Tapping a chip restores its model, category and brand into both the fields and
                // the selection state. It then searches directly instead of going through
                // submitSearch, so submitSearch's toasts for a missing category or brand are not
                // shown.
                titleView.setOnClickListener(v -> {
                    hideSoftInput();
                    // Re-saving the tapped entry also rebuilds every chip, because
                    // saveRequestHistory ends with refreshRequestHistory.
                    saveRequestHistory(history);
                    modelEditText.setText(history.getModel());
                    selectedCategory = history.getCategory();
                    selectedBrand = history.getBrand();
                    categoryEditText.setText(selectedCategory == null ? "" : selectedCategory.getTitle());
                    brandEditText.setText(selectedBrand == null ? "" : selectedBrand.getName());
                    // The event value is "category, brand", with ", model" added when the entry
                    // has model text. This is the same format submitSearch logs.
                    if (TextUtils.isEmpty(history.getModel())) {
                        EventTraceRecordManager.putRecordToDB(pageName, "输入商品名咨询页_查询品系", null, selectedCategory.getTitle() + ", " + selectedBrand.getName(), "选择比价品系页");
                    } else {
                        EventTraceRecordManager.putRecordToDB(pageName, "输入商品名咨询页_查询品系", null, selectedCategory.getTitle() + ", " + selectedBrand.getName() + ", " + history.getModel(), "选择比价品系页");
                    }
                    // The model is read back from the field it was just set into and trimmed, so
                    // the search uses the same text a manual submit would.
                    searchComparisonGoods(
                            modelEditText.getText().toString().trim(),
                            selectedCategory == null ? null : selectedCategory.getComparisonCategoryIds(),
                            selectedBrand == null ? null : selectedBrand.getBrandId(),
                            selectedCategory == null ? null : selectedCategory.getNeedDomestic(),
                            selectedCategory == null ? null : selectedCategory.getNecessaryWord(),
                            selectedCategory == null ? null : selectedCategory.getMaxPrice(),
                            selectedCategory == null ? null : selectedCategory.getMinPrice()
                    );
                });
            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; a click from any other view does nothing.
            int id = v.getId();
            if (id == R.id.back_iv) {
                onBackPressed();
            } else if (id == R.id.select_category_view) {
                // request code 54: category selection
                BuyerRequestSelectCategoryBrandActivity.startFromCategory(InputProductNameActivity.this, 54);
            } else if (id == R.id.select_brand_view) {
                // Brand choices are scoped to the selected category's comparison ids, so the brand
                // picker refuses to open until a category is chosen.
                if (selectedCategory == null) {
                    showToastRes(R.string.plz_input_product_category);
                } else {
                    // request code 55: brand selection
                    BuyerRequestSelectCategoryBrandActivity.startWithComparisonCategoryIds(
                            InputProductNameActivity.this,
                            selectedCategory == null ? null : (selectedCategory.getComparisonCategoryIds() == null ? null : new ArrayList<>(selectedCategory.getComparisonCategoryIds())),
                            55);
                }
            } else if (id == R.id.clear_history_tv) {
                // Hides the block, empties the in-memory list, removes the chips and clears the
                // stored history together, so a later refresh cannot bring the entries back.
                requestHistoryLayout.setVisibility(View.GONE);
                requestHistories.clear();
                requestHistoryFlexbox.removeAllViews();
                BuyerProductNameRequestHistoryPreHelper.clearHistory();
            } else if (id == R.id.next_step_tv) {
                submitSearch();
            }
        }
    };

    public static void start(Context context) {
        BaseActivity.startActivity(context, InputProductNameActivity.class);
    }

    private void submitSearch() {
        // Checks run in order: both missing, then category missing, then brand missing, each with
        // its own prompt. Only when both are set does it log, save and search.
        if (selectedCategory == null && selectedBrand == null) {
            showToastRes(R.string.plz_input_product_category_brand);
        } else if (selectedCategory == null) {
            showToastRes(R.string.plz_input_product_category);
        } else if (selectedBrand == null) {
            showToastRes(R.string.plz_input_product_brand);
        } else {
            // Stays empty when the field is null or blank, which selects the shorter event value
            // without the model.
            String input = "";
            if (modelEditText != null && !TextUtils.isEmpty(modelEditText.getText())) {
                input = modelEditText.getText().toString();
            }
            if (TextUtils.isEmpty(input)) {
                EventTraceRecordManager.putRecordToDB(pageName, "输入商品名咨询页_查询品系", null, selectedCategory.getTitle() + ", " + selectedBrand.getName(), "选择比价品系页");
            } else {
                EventTraceRecordManager.putRecordToDB(pageName, "输入商品名咨询页_查询品系", null, selectedCategory.getTitle() + ", " + selectedBrand.getName() + ", " + input, "选择比价品系页");
            }

            hideSoftInput();
            // The saved history entry keeps the model text untrimmed, while the search below trims
            // it.
            saveRequestHistory(
                    new BuyerProductNameRequestHistory.Builder()
                            .categorySearchView(selectedCategory)
                            .brandSearchView(selectedBrand)
                            .model(modelEditText.getText().toString())
                            .create()
            );
            // The results arrive in searchGoodsCallBack; on success they navigate or show the
            // no-result text.
            searchComparisonGoods(
                    modelEditText.getText().toString().trim(),
                    selectedCategory == null ? null : selectedCategory.getComparisonCategoryIds(),
                    selectedBrand == null ? null : selectedBrand.getBrandId(),
                    selectedCategory == null ? null : selectedCategory.getNeedDomestic(),
                    selectedCategory == null ? null : selectedCategory.getNecessaryWord(),
                    selectedCategory == null ? null : selectedCategory.getMaxPrice(),
                    selectedCategory == null ? null : selectedCategory.getMinPrice()
            );
        }
    }

    private void submitComparisonRequest(ComparisonRequest request) {
        request.setEntryType(2);
        LoginManager.requireLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                ComparisonApi
                        .submitComparison(request, tag, comparisonCallBack);
            }

            @Override
            public void onLoginFailed() {

            }
        });

    }

    /**
     * Forwards every filter, with the fixed arguments 0 and 1, under this activity's tag. The
     * result therefore reaches searchGoodsCallBack and is cancelled by onStop.
     */
    private void searchComparisonGoods(
            String keyword,
            Set<Integer> comparisonCategoryIds, String brandId,
            Boolean needDomestic,
            String necessaryWord,
            Double maxPrice,
            Double minPrice) {
        ComparisonApi
                .searchComparisonGoods(keyword, comparisonCategoryIds, brandId, 0, 1, needDomestic, necessaryWord, maxPrice, minPrice, tag, searchGoodsCallBack);
    }

    private void saveRequestHistory(BuyerProductNameRequestHistory requestHistory) {
        // The entry is persisted first, and the chips are then rebuilt from storage, so the
        // on-screen order matches whatever order the preference helper stores.
        BuyerProductNameRequestHistoryPreHelper.putRequestHistory(requestHistory);
        if (requestHistories != null) {
            requestHistories.clear();
        }
        refreshRequestHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A category result may also carry a brand. When none comes back, the brand field is
        // cleared so a brand chosen for an earlier category does not linger beside the new one.
        if (requestCode == 54) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                selectedCategory = (ComparisonGoodsCategorySearchView) bundle.getSerializable("extra_category");
                categoryEditText.setText(selectedCategory.getTitle());

                selectedBrand = (ComparisonGoodsBrandSearchView) bundle.getSerializable("extra_brand");
                if (selectedBrand == null) {
                    brandEditText.setText("");
                } else {
                    brandEditText.setText(selectedBrand.getName());
                }
            }
        } else if (requestCode == 55) {
            // A brand result replaces only the brand and keeps the chosen category. For either
            // request code, a result that is not RESULT_OK or has no extras leaves the state
            // unchanged.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                selectedBrand = (ComparisonGoodsBrandSearchView) bundle.getSerializable("extra_brand");
                brandEditText.setText(selectedBrand.getName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press leaves the no-result message and returns to the input form. Only a
        // back press from the form leaves the activity.
        if (noResultTextView.getVisibility() == View.VISIBLE) {
            noResultTextView.setVisibility(View.GONE);
            inputProductInfoLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views, and initView must run
        // before initData attaches listeners to them.
        updateStatusBar(true, R.color.white);
        setContentView(R.layout.activity_input_product_name);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the selection pages records another page read.
        PageReadRecordManager.putRecordToDB(pageName);
    }

    protected void initView() {
        backView = findViewById(R.id.back_iv);
        inputProductInfoLayout = findViewById(R.id.input_product_info_rl);
        selectCategoryView = findViewById(R.id.select_category_view);
        categoryEditText = findViewById(R.id.category_et);
        selectBrandView = findViewById(R.id.select_brand_view);
        brandEditText = findViewById(R.id.brand_et);
        modelEditText = findViewById(R.id.input_model_et);
        requestHistoryLayout = findViewById(R.id.request_history_rl);
        clearHistoryView = findViewById(R.id.clear_history_tv);
        requestHistoryFlexbox = findViewById(R.id.request_history_fbl);
        nextStepView = findViewById(R.id.next_step_tv);
        noResultTextView = findViewById(R.id.no_result_tv);
    }

    protected void initData() {
        backView.setOnClickListener(clickListener);
        selectCategoryView.setOnClickListener(clickListener);
        selectBrandView.setOnClickListener(clickListener);
        clearHistoryView.setOnClickListener(clickListener);
        nextStepView.setOnClickListener(clickListener);
        modelEditText.setOnEditorActionListener(editorActionListener);
        // Runs last, after the listeners are attached, so the history block is shown or hidden
        // from the stored entries on first display.
        refreshRequestHistory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels on stop, so responses to requests started here are dropped once the page is
        // hidden. They are not restarted when the page resumes; the user must submit again.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
