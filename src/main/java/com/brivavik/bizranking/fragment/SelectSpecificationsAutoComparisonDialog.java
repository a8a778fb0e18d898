/*
 * A bottom-sheet dialog where the user picks a specification for a goods item and submits a
 * price-comparison consultation. Arguments packed by newInstance are read in onCreate, which
 * decodes the JSON spec and goods lists and picks the starting spec through getInitSpecView.
 * initView builds a goods chooser and a spec list. Switching goods loads specs from cacheSpecs or
 * over the network, and the adapter reports selections into selectedSpecMap. Submit checks that
 * selection, builds a ComparisonRequest, and sends it only after LoginManager reports a login; the
 * response callbacks then open a result or report screen.
 */
package com.brivavik.bizranking.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BuyerConsultationReportActivity;
import com.brivavik.bizranking.activity.BuyerConsultationResultActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.ComparisonPropertyItemsAdapter;
import com.brivavik.bizranking.dialog.SearchingParsingDialog;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.GetSpecInfoByGoodsInfoResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SelectSpecificationsAutoComparisonDialog extends BaseBottomSheetDialogFragment {
    /**
     * Serves as the page name for the read record in onResume and as the prefix of every event
     * name recorded here.
     */
    private static final String PAGE_NAME = "比价规格参数弹窗";
    /**
     * Tags every network call made from this dialog, so that onDismiss can cancel whatever is
     * still running in one call.
     */
    private final String TAG = SelectSpecificationsAutoComparisonDialog.class.getSimpleName();
    private String photoUrl;
    private String title;
    private String link;
    /**
     * Specs of the goods currently selected; it is replaced each time another goods is chosen, and
     * submit validation reads it.
     */
    private List<ComparisonGoodsSpecView> specViews;
    private SearchingParsingDialog searchingParsingDialog;
    private DiscountView discountView;
    /**
     * Spec to preselect; null or 0 means none, and the same id is tried again for every goods the
     * user switches to.
     */
    private Long mMatchedSpecId;
    private OnDismissCallback onDismissCallback;
    private String mReqOriginLink;
    /**
     * Property-to-value pairs the user has picked; submit requires it to have at least as many
     * entries as the first spec has properties.
     */
    private Map<String, String> selectedSpecMap;
    private ComparisonRequest comparisonRequest;
    /**
     * Set only after a successful submit response, so that dismissing the dialog afterwards does
     * not record a cancel event.
     */
    private boolean isSubmit = false;
    private List<ComparisonGoodsView> matchGoods;
    private List<TextView> goodTvs;
    /**
     * Goods whose specs were last asked for; spec responses for any other goods are discarded.
     */
    private Long mSelectedGoodsId;
    private ComparisonPropertyItemsAdapter adapter;
    private TextView submitTv;
    /**
     * Spec lists keyed by goods id, so that switching back to a goods already loaded needs no new
     * request.
     */
    private Map<Long, List<ComparisonGoodsSpecView>> cacheSpecs;
    /**
     * A clone of the preselected spec, handed to the adapter together with specViews.
     */
    private ComparisonGoodsSpecView currentSpecView;
    private int entryType;

    public SelectSpecificationsAutoComparisonDialog() {
    }

    /**
     * Both lists travel as Gson JSON strings in the Bundle. Discount and matched spec id are
     * stored only when non-null, so onCreate reads null for them when absent.
     */
    public static SelectSpecificationsAutoComparisonDialog newInstance(DiscountView discountView, Long mMatchedSpecId, String reqOriginLink, String photoUrl, String title, String link, List<ComparisonGoodsSpecView> specs, List<ComparisonGoodsView> matchGoods, int entryType) {
        SelectSpecificationsAutoComparisonDialog fragment = new SelectSpecificationsAutoComparisonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("photo_url", photoUrl);
        bundle.putString("title", title);
        bundle.putString("link", link);
        bundle.putString("specs", new Gson().toJson(specs));
        bundle.putInt("entry_type", entryType);
        if (discountView != null) {
            bundle.putSerializable("discount", discountView);
        }
        if (mMatchedSpecId != null) {
            bundle.putLong("matched_spec_id", mMatchedSpecId);
        }
        bundle.putString("request_origin_link", reqOriginLink);
        bundle.putString("match_goods", new Gson().toJson(matchGoods));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_specifications_auto_comparison;
    }

    @Override
    protected void initView(View v) {
        RelativeLayout rootLayout = v.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // The sheet fills the screen minus 44dp and the status bar; for example, a 2340px-tall
        // screen at density 3 with a 72px status bar gives 2340 - 132 - 72 = 2136px.
        layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(getActivity());
        ImageView closeIv = v.findViewById(R.id.close_dialog_iv);
        submitTv = v.findViewById(R.id.submit_tv);
        closeIv.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);

        LinearLayout matchGoodsContainer = v.findViewById(R.id.match_goods_container_ll);
        FlexboxLayout goodsContainer = v.findViewById(R.id.goods_container_fbl);
        // The goods chooser is shown only when two or more goods matched; with one goods it stays
        // hidden and the initial specs are used.
        if (matchGoods.size() > 1) {
            this.goodTvs = new ArrayList<>();
            matchGoodsContainer.setVisibility(View.VISIBLE);
            goodsContainer.removeAllViews();
            for (int i = 0; i < matchGoods.size(); i++) {
                final TextView goodsTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_spec_detail_text, goodsContainer, false);
                goodsTv.setText(matchGoods.get(i).getTitle());
                // The first goods starts selected, which matches onCreate seeding cacheSpecs with
                // the initial specs under that goods' id.
                goodsTv.setSelected(i == 0);
                goodsTv.setTag(matchGoods.get(i).getGoodsId());
                this.goodTvs.add(goodsTv);
                goodsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the goods already selected does nothing. Otherwise the one
                        // previously selected view is cleared, so exactly one stays selected, and
                        // the specs for the tapped goods id stored in the tag are loaded.
                        if (!goodsTv.isSelected()) {
                            for (TextView textView : goodTvs) {
                                if (textView.isSelected()) {
                                    textView.setSelected(false);
                                    break;
                                }
                            }
                            goodsTv.setSelected(true);
                            getSpecInfoByGoodsInfo((Long) goodsTv.getTag());
                        }
                    }
                });
                goodsContainer.addView(goodsTv);
            }
        } else {
            matchGoodsContainer.setVisibility(View.GONE);
        }
        RecyclerView specificationsRv = v.findViewById(R.id.specifications_rv);
        adapter = new ComparisonPropertyItemsAdapter(getActivity(), onSpecSelectedListener);
        specificationsRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        specificationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(24)).colorResId(R.color.transparent).build());
        specificationsRv.setAdapter(adapter);
        // The adapter receives the full spec list plus the preselected clone; selection changes
        // come back through onSpecSelectedListener.
        adapter.setSpecs(specViews, currentSpecView);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, so that the goods-0 seed and later lookups always
        // find a map.
        cacheSpecs = new HashMap<>();
        if (getArguments() != null) {
            photoUrl = getArguments().getString("photo_url");
            title = getArguments().getString("title");
            link = getArguments().getString("link");
            entryType = getArguments().getInt("entry_type");
            discountView = (DiscountView) getArguments().getSerializable("discount");
            // The value stored with putLong comes back as a boxed Long, or null when newInstance
            // skipped it.
            mMatchedSpecId = (Long) getArguments().getSerializable("matched_spec_id");
            mReqOriginLink = getArguments().getString("request_origin_link");
            String specsStr = getArguments().getString("specs", null);
            if (!TextUtils.isEmpty(specsStr)) {
                specViews = new Gson().fromJson(specsStr, new TypeToken<List<ComparisonGoodsSpecView>>() {
                }.getType());
                // If cloning fails, the trace is printed and currentSpecView and selectedSpecMap
                // stay unset, so submit will ask for all specs.
                try {
                    getInitSpecView();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            String goodsStr = getArguments().getString("match_goods", null);
            if (!TextUtils.isEmpty(goodsStr)) {
                matchGoods = new Gson().fromJson(goodsStr, new TypeToken<List<ComparisonGoodsView>>() {
                }.getType());
                // Seeds the cache for the first goods with the specs that came with the arguments,
                // so reselecting it makes no request.
                if (!matchGoods.isEmpty()) {
                    cacheSpecs.put(matchGoods.get(0).getGoodsId(), specViews);
                }
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (!isSubmit) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_取消", null, null, null);
        }
        // Stops any spec or submit request still running under this dialog's tag before the
        // dismiss callback runs.
        ApiClient.getInstance().cancelByTag(TAG);
        if (onDismissCallback != null) {
            onDismissCallback.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    /**
     * Picks the spec to preselect and makes its property map the current selection. With no
     * matched id, or an id of 0, the first spec is used. Otherwise the list is scanned for an
     * equal spec id, falling back to the first spec if none matches. For example, with specs of
     * ids 11, 12 and 13 and a matched id of 12, the second spec is cloned. An empty or null list
     * leaves the previous selection in place.
     */
    private void getInitSpecView() throws CloneNotSupportedException {
        if (specViews == null || specViews.isEmpty()) {
            return;
        }
        if (mMatchedSpecId == null || mMatchedSpecId == 0L) {
            currentSpecView = specViews.get(0).clone();
            selectedSpecMap = currentSpecView.getPvsMap();
            return;
        }
        boolean isFind = false;
        for (ComparisonGoodsSpecView view : specViews) {
            if (Objects.equals(view.getSpecId(), mMatchedSpecId)) {
                isFind = true;
                currentSpecView = view.clone();
                selectedSpecMap = currentSpecView.getPvsMap();
                break;
            }
        }
        if (!isFind) {
            currentSpecView = specViews.get(0).clone();
            selectedSpecMap = currentSpecView.getPvsMap();
        }
    }

    /**
     * Serves specs from cacheSpecs when present; otherwise it fetches them, and the shared
     * callback fills the cache.
     */
    private void getSpecInfoByGoodsInfo(Long goodsId) {
        this.mSelectedGoodsId = goodsId;
        if (cacheSpecs.containsKey(mSelectedGoodsId) && cacheSpecs.get(mSelectedGoodsId) != null) {
            specViews = cacheSpecs.get(mSelectedGoodsId);
            try {
                getInitSpecView();
                adapter.setSpecs(specViews, currentSpecView);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            // The goods id is captured per request. If the user taps goods A and then B before A's
            // response arrives, A's reply no longer equals mSelectedGoodsId and is dropped, so B's
            // specs are not overwritten.
            final Long requestedGoodsId = mSelectedGoodsId;
            ComparisonApi.getSpecInfoByGoodsInfo(mSelectedGoodsId, TAG, new ResponseCallBack<GetSpecInfoByGoodsInfoResponse>() {
                @Override
                public void onSuccess(GetSpecInfoByGoodsInfoResponse response) {
                    // Responses for a goods that is no longer selected are ignored.
                    if (Objects.equals(requestedGoodsId, mSelectedGoodsId)) {
                        getSpecInfoByGoodsInfoCb.onSuccess(response);
                    }
                }

                @Override
                public void onError(CustomException exception) {
                    // Errors are passed on whichever goods is now selected, and they show a toast.
                    getSpecInfoByGoodsInfoCb.onError(exception);
                }
            });
        }
    }

    public interface OnDismissCallback {
        void onDismiss();
    }

    public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    /**
     * The entry type is stamped on the request, and submission waits for LoginManager. A failed
     * login records the submit event without a destination.
     */
    private void request(ComparisonRequest request) {
        request.setEntryType(entryType);
        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                showSearchingDialog();

                ComparisonApi.submitComparison(request, TAG, comparisonRequestCb);
            }

            @Override
            public void onLoginFailed() {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, null);
            }
        });
    }

    /**
     * Disables the submit button while the request is running; hideSearchingDialog turns it back
     * on, whatever the outcome.
     */
    private void showSearchingDialog() {
        searchingParsingDialog = new SearchingParsingDialog(getActivity(), R.string.submitting_request_waiting);
        searchingParsingDialog.show();
        submitTv.setEnabled(false);
    }

    private void hideSearchingDialog() {
        if (searchingParsingDialog != null && searchingParsingDialog.isShowing()) {
            searchingParsingDialog.dismiss();
            searchingParsingDialog = null;
        }
        submitTv.setEnabled(true);
    }

    private final ResponseCallBack<GetSpecInfoByGoodsInfoResponse> getSpecInfoByGoodsInfoCb = new ResponseCallBack<GetSpecInfoByGoodsInfoResponse>() {
        @Override
        public void onSuccess(GetSpecInfoByGoodsInfoResponse getSpecInfoByGoodsInfoResponse) {
            // Responses arriving after the dialog is hidden are ignored, which also keeps the
            // adapter from being touched off screen.
            if (!isVisible()) {
                return;
            }
            if (getSpecInfoByGoodsInfoResponse != null) {
                specViews = getSpecInfoByGoodsInfoResponse.getSpecs();
                // The cache is keyed by mSelectedGoodsId, which equals the requested id because
                // the per-request wrapper filtered out the others.
                cacheSpecs.put(mSelectedGoodsId, getSpecInfoByGoodsInfoResponse.getSpecs());
                try {
                    getInitSpecView();
                    adapter.setSpecs(specViews, currentSpecView);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            ToastUtils.showToast(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    private final ResponseCallBack<ComparisonResponse> comparisonRequestCb = new ResponseCallBack<ComparisonResponse>() {
        @Override
        public void onSuccess(ComparisonResponse response) {
            if (!isVisible()) {
                return;
            }
            hideSearchingDialog();
            if (response != null && response.getRequest() != null) {
                isSubmit = true;
                // A request without a response id opens the consultation result screen; one with a
                // response id opens the report screen. Both receive the request id.
                if (response.getRequest().getResponseId() == null) {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, "咨询进度页");
                    BuyerConsultationResultActivity.start(getActivity(), response.getRequest().getId());
                } else {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, "买手咨询报告页");
                    BuyerConsultationReportActivity.start(getActivity(), response.getRequest().getId());
                }
                // Closes this sheet after navigating; isSubmit is already true, so onDismiss skips
                // the cancel event.
                dismissAllowingStateLoss();
            } else {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, null);
                ToastUtils.showToast(getActivity(), "未知错误", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (!isVisible()) {
                return;
            }
            hideSearchingDialog();
            // Error code -408 opens a waiting dialog with the server's message instead of a toast;
            // its product-name option also closes this sheet.
            if (exception.getCode() == -408) {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, "咨询限制弹窗");
                BuyerRequestWaitingDialog dialog = BuyerRequestWaitingDialog.newInstance(exception.getMessage());
                dialog.setOnComparisonByProductNameListener(new BuyerRequestWaitingDialog.OnComparisonByProductNameListener() {
                    @Override
                    public void onClick() {
                        dismissAllowingStateLoss();
                    }
                });
                dialog.show(getChildFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_提交咨询", null, null, null);
                ToastUtils.showToast(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Stores a copy of the adapter's map, so later changes inside the adapter do not change the
     * selection held here.
     */
    private final ComparisonPropertyItemsAdapter.OnSpecSelectedListener onSpecSelectedListener = new ComparisonPropertyItemsAdapter.OnSpecSelectedListener() {
        @Override
        public void onSpecSelected(Map<String, String> pvsMap) {
            selectedSpecMap = new HashMap<>(pvsMap);
        }
    };

    /**
     * OnBizrankingClickListener delivers onSingleClick, and the close and submit views share this
     * handler.
     */
    private final OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.close_dialog_iv:
                    dismissAllowingStateLoss();
                    break;
                case R.id.submit_tv:
                    // Submit is refused when there are no specs or fewer properties have been
                    // picked than the first spec defines. For example, a spec with colour and size
                    // properties and only a colour picked gives 1 < 2, so a toast asks for all
                    // specs.
                    if (specViews.isEmpty() || selectedSpecMap == null || selectedSpecMap.size() < specViews.get(0).getPvs().size()) {
                        ToastUtils.showToast(getActivity(), R.string.plz_select_all_the_specs, Toast.LENGTH_SHORT);
                        break;
                    } else {
                        // The selected values are joined with ";" in the map's iteration order,
                        // for example "Red;XL", and sent as the specifications text.
                        StringBuilder builder = new StringBuilder();
                        for (Map.Entry<String, String> entry : selectedSpecMap.entrySet()) {
                            if (builder.length() != 0) {
                                builder.append(";");
                            }
                            builder.append(entry.getValue());
                        }

                        // Reset before the search, so an earlier request is never resent when no
                        // spec matches this selection.
                        comparisonRequest = null;
                        for (ComparisonGoodsSpecView view1 : specViews) {
                            // The first spec whose property values equal the selection supplies
                            // the spec id.
                            if (view1.isSamePvs(selectedSpecMap)) {
                                // With discount data, the request takes the origin link when it is
                                // non-empty and otherwise the discount link, plus merchant,
                                // SPU/SKU and the original price parsed into a BigDecimal; without
                                // it, only the plain link, title and image are sent.
                                if (discountView != null) {
                                    comparisonRequest = new ComparisonRequest.Builder()
                                            .link(TextUtils.isEmpty(mReqOriginLink) ? discountView.getLink() : mReqOriginLink)
                                            .goodsMerchantNick(discountView.getNick()).spuId(discountView.getSpuId())
                                            .skuId(discountView.getSkuId()).userType(discountView.getUserType())
                                            .merchantId(discountView.getMerchantId()).goodsPrice(new BigDecimal(discountView.getOrigPrice()))
                                            .specifications(builder.toString()).specId(view1.getSpecId())
                                            .goodsTitle(title).goodsImage(photoUrl).create();
                                } else {

                                    comparisonRequest = new ComparisonRequest.Builder()
                                            .link(link).specifications(builder.toString()).specId(view1.getSpecId())
                                            .goodsTitle(title).goodsImage(photoUrl)
                                            .create();
                                }
                                break;
                            }
                        }

                        // Nothing is sent when no spec matched the selection.
                        if (comparisonRequest != null) {
                            request(comparisonRequest);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
