/*
 * Bottom-sheet dialog that lets a buyer pick a product variant, or type a free-text specification
 * when parsing failed, and submits a price-comparison request. Two newInstance factories pack the
 * arguments: either a discount item plus its variant list (the in-union path) or a fetched link
 * result. onCreate unpacks them into fields, and initView binds the views and then calls initData,
 * which picks one of four layouts from isInUnion and isParseSuccess. Variant picks come back
 * through onSkuSelectedListener, which updates the photo, price, mSelectedSpec and
 * currentSelectedSku; the submit click turns that state into a ComparisonRequest. request runs the
 * login flow and sends the request tagged with TAG, and comparisonRequestCb opens a result or
 * report screen, a waiting dialog or a toast, logging the shared click record along the way.
 */
package com.brivavik.bizranking.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BuyerConsultationReportActivity;
import com.brivavik.bizranking.activity.BuyerConsultationResultActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SpecificationsAdapter;
import com.brivavik.bizranking.dialog.SearchingParsingDialog;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;
import com.brivavik.bizranking.network.bean.FetchedGoodsInfo;
import com.brivavik.bizranking.network.bean.GoodsItemInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpecificationsManualComparisonDialog extends BaseBottomSheetDialogFragment {
    /**
     * Network tag for this dialog: submitComparison is given it and onDismiss cancels by it, tying
     * in-flight calls to this sheet.
     */
    private final String TAG = SelectSpecificationsManualComparisonDialog.class.getSimpleName();
    /**
     * Set at the end of onCreate from isParseSuccess; used as the page name for read records and
     * as the prefix of every click and cancel view id.
     */
    private String PAGE_NAME;

    private TextView dialogTitleTv;
    private RelativeLayout itemDetailRl;
    private CImageView itemPhotoIv;
    private TextView itemNameTv;
    private TextView itemPriceTv;
    private NestedScrollView specificationsDetailsSv;
    private RecyclerView specsRv;
    private SpecificationsAdapter adapter;
    private LinearLayout itemLinkLl;
    private TextView itemLinkTv;
    private RelativeLayout specificationsInputRl;
    private EditText specificationsInputEt;
    private TextView submitTv;
    private SearchingParsingDialog searchingParsingDialog;
    /**
     * Becomes true only when a response carrying a request arrives; onDismiss checks it so a
     * cancel event is logged only when nothing was submitted.
     */
    private boolean isSubmit = false;

    // isSuccess 是否解析成功
    private boolean isParseSuccess;
    // isInUnion 是否在优惠联盟里
    private boolean isInUnion;
    /**
     * Set only on the in-union path; the selection listener checks it for null to decide whether
     * to fall back to its photo when a variant has none.
     */
    private DiscountView mRequestedDiscountView;
    /**
     * Set only on the link path when parsing succeeded; supplies the title, the shop name and the
     * variant list.
     */
    private FetchedGoodsInfo mRequestedGoodsInfo;

    /**
     * Link path only: shown when parsing failed and sent as the request link; empty string when
     * the argument is absent.
     */
    private String mLink;
    /**
     * In-union path: used as the request link whenever it is non-empty, in place of the discount
     * item's own link.
     */
    private String mReqOriginLink;
    private String mRequestedSkuId;
    /**
     * Taken from the discount item on the in-union path, or from the arguments with -1 as default
     * on the link path.
     */
    private int userType;

    /**
     * Starts as an empty string and keeps that value when no branch of onCreate assigns it.
     */
    private String mSpuId = "";
    /**
     * Variant list, from Gson on the in-union path or from the fetched goods in initData on the
     * link path. The first entry's specification size is the number of dimensions a full selection
     * needs.
     */
    private List<GoodsItemInfo> mGoodsItemInfos;
    /**
     * Copy of the latest spec map from the adapter; the submit handler compares its size with that
     * dimension count.
     */
    private Map<String, String> mSelectedSpec;
    /**
     * Cheapest variant by original price, picked once in setAdapterData and shown whenever the
     * selection is empty.
     */
    private GoodsItemInfo mInitialSku;
    /**
     * Variant whose sku id, price, photo and spec string go into a parsed-success request;
     * replaced on each selection that matches a variant.
     */
    private GoodsItemInfo currentSelectedSku;
    /**
     * Optional hook run from onDismiss before the base dismiss handling.
     */
    private OnDismissCallback onDismissCallback;

    /**
     * 当前点击record
     */
    private EventTracingClickRecord record;

    /**
     * 入口类型
     */
    private int entryType;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_specifications_manual_comparison;
    }

    /**
     * In-union factory: is_in_union is true and the discount item is packed as a Serializable. The
     * variant list goes in as a Gson JSON string, and both it and the spu id are written only when
     * isSuccess is true. userType is not put in the bundle; onCreate reads it from the discount
     * item.
     */
    public static SelectSpecificationsManualComparisonDialog newInstance(boolean isSuccess, DiscountView requestDiscountView, String requestOriginLink, List<GoodsItemInfo> itemInfos, String spuId, int entryType) {
        SelectSpecificationsManualComparisonDialog fragment = new SelectSpecificationsManualComparisonDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_in_union", true);
        args.putBoolean("is_success", isSuccess);
        args.putSerializable("item_in_union", requestDiscountView);
        args.putInt("entry_type", entryType);
        if (isSuccess) {
            args.putString("goods_item_infos", new Gson().toJson(itemInfos));
            args.putString("spu_id", spuId);
        }
        args.putString("request_origin_link", requestOriginLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Link factory: is_in_union is false, and the link and userType are always written. The
     * fetched goods are written only when isSuccess is true, so a failed fetch arrives with no
     * goods info.
     */
    public static SelectSpecificationsManualComparisonDialog newInstance(boolean isSuccess, String link, int userType, FetchedGoodsInfo goodsInfo, int entryType) {
        SelectSpecificationsManualComparisonDialog fragment = new SelectSpecificationsManualComparisonDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_in_union", false);
        args.putBoolean("is_success", isSuccess);
        args.putString("link", link);
        args.putInt("user_type", userType);
        args.putInt("entry_type", entryType);
        if (isSuccess) {
            args.putSerializable("fetched_goods_info", goodsInfo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        MaxHeightLinearLayout rootLl = rootView.findViewById(R.id.root_layout);
        // Caps the sheet height at the screen metric at index 1, less 44dp and the status bar
        // height; for example 2340 - 132 - 72 = 2136 px on a 3x display with a 72 px status bar.
        rootLl.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(getActivity()));

        ImageView closeDialogIv = rootView.findViewById(R.id.close_dialog_iv);
        closeDialogIv.setOnClickListener(onClickListener);
        dialogTitleTv = rootView.findViewById(R.id.dialog_title_tv);
        itemDetailRl = rootView.findViewById(R.id.item_detail_rl);
        itemPhotoIv = rootView.findViewById(R.id.item_photo_iv);
        itemNameTv = rootView.findViewById(R.id.item_name_tv);
        itemPriceTv = rootView.findViewById(R.id.item_price_tv);
        itemLinkLl = rootView.findViewById(R.id.item_link_ll);
        itemLinkTv = rootView.findViewById(R.id.item_link_tv);
        specificationsInputRl = rootView.findViewById(R.id.specifications_input_rl);
        specificationsInputEt = rootView.findViewById(R.id.specifications_input_et);
        // While a finger is down, stops the parent from intercepting touches so the input can
        // scroll its own text inside the scrolling sheet; on ACTION_UP the parent may intercept
        // again. Returning false keeps the normal EditText handling.
        specificationsInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                specificationsInputEt.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    specificationsInputEt.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        specificationsDetailsSv = rootView.findViewById(R.id.specifications_details_sv);
        specsRv = rootView.findViewById(R.id.specifications_rv);
        // onSkuSelectedListener is a field initialised at construction, so it is already set when
        // the adapter receives it here.
        adapter = new SpecificationsAdapter(getActivity(), onSkuSelectedListener);
        specsRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        // The 24dp transparent dividers act only as spacing between spec groups.
        specsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).
                size(PlatformUtil.dip2px(24)).colorResId(R.color.transparent).build());
        specsRv.setAdapter(adapter);
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView rather
        // than scrolling on its own.
        specsRv.setNestedScrollingEnabled(false);
        submitTv = rootView.findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(onClickListener);

        // Runs only after every view above is bound, because initData writes into them.
        initData();
    }

    /**
     * Picks one of four layouts. In-union success shows the item header and spec list; in-union
     * failure shows the header, photo and price plus the free-text input; link success shows the
     * header and spec list; link failure shows only the link and the input.
     */
    private void initData() {
        dialogTitleTv.setText(isParseSuccess ? R.string.buyer_fetch_success : R.string.buyer_link_fetch_fail);
        dialogTitleTv.setTextColor(ContextCompat.getColor(getActivity(), isParseSuccess ? R.color.C_008FED : R.color.C_333333));
        if (isInUnion) {
            itemDetailRl.setVisibility(View.VISIBLE);
            itemLinkLl.setVisibility(View.GONE);
            // 文字开头添加来源前缀
            String type = UserTypeMap.getUserTypeName(mRequestedDiscountView.getUserType());
            SpannableString spannableString = new SpannableString(type + mRequestedDiscountView.getTitle());
            RoundCornerTextSpan spanCommon = new RoundCornerTextSpan(
                    ContextCompat.getColor(getActivity(), R.color.C_008FED),
                    PlatformUtil.dip2px(11),
                    PlatformUtil.dip2px(4),
                    PlatformUtil.dip2px(4),
                    ContextCompat.getColor(getActivity(), R.color.C_008FED_a10),
                    PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2),
                    PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(getActivity(), R.color.C_008FED_a30));
            // The span covers only the prefix: a 2-character prefix gives indices 0 to 1, and the
            // title after it keeps plain style.
            spannableString.setSpan(spanCommon, 0, type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemNameTv.setText(spannableString);
            if (isParseSuccess) {
                specificationsInputRl.setVisibility(View.GONE);
                specificationsDetailsSv.setVisibility(View.VISIBLE);
                setAdapterData();
            } else {
                specificationsInputRl.setVisibility(View.VISIBLE);
                specificationsDetailsSv.setVisibility(View.GONE);
                // Photo and price are set here only on failure; on success these views are filled
                // by onSkuSelectedListener.
                itemPhotoIv.setImage(mRequestedDiscountView.getPhotoUrl());
                itemPriceTv.setText(getString(R.string.rmb_space_string_format, mRequestedDiscountView.getActPriceAfterCashback()));
            }
        } else {
            if (isParseSuccess) {
                itemDetailRl.setVisibility(View.VISIBLE);
                itemLinkLl.setVisibility(View.GONE);
                specificationsInputRl.setVisibility(View.GONE);
                specificationsDetailsSv.setVisibility(View.VISIBLE);
                itemNameTv.setText(mRequestedGoodsInfo.getTitle());
                // The link path fills mGoodsItemInfos here, not in onCreate, just before
                // setAdapterData reads it.
                mGoodsItemInfos = mRequestedGoodsInfo.getItemInfoList();
                setAdapterData();
            } else {
                itemDetailRl.setVisibility(View.GONE);
                itemLinkLl.setVisibility(View.VISIBLE);
                itemLinkTv.setText(mLink);
                // 添加对规格的输入
                specificationsInputRl.setVisibility(View.VISIBLE);
                specificationsDetailsSv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Needs a non-empty mGoodsItemInfos, since it starts from index 0. Scans for the lowest
     * original price with a strict less-than, so ties keep the earlier item: prices 59.9, 39.9,
     * 39.9 pick the second.
     */
    private void setAdapterData() {
        mInitialSku = mGoodsItemInfos.get(0);
        // 初始选中价格最低的
        for (GoodsItemInfo item : mGoodsItemInfos) {
            if (item.getOriginalPrice() < mInitialSku.getOriginalPrice()) {
                mInitialSku = item;
            }
        }
        try {
            // The adapter gets the clone as its current selection, and mSelectedSpec starts as
            // that clone's specification; if clone throws, the adapter receives no data.
            currentSelectedSku = mInitialSku.clone();
            mSelectedSpec = currentSelectedSku.getSpecification();
            adapter.setData(mGoodsItemInfos, currentSelectedSku);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter with the chosen spec values, with isInit marking the initial call. A
     * full selection is one whose size equals the first variant's specification size.
     */
    private SpecificationsAdapter.OnSkuSelectedListener onSkuSelectedListener = new SpecificationsAdapter.OnSkuSelectedListener() {
        @Override
        public void onSkuSelected(Map<String, String> specToVal, boolean isInit) {
            // Copies the map, so later changes to the passed map do not alter what the submit
            // check sees.
            mSelectedSpec = new HashMap<>(specToVal);
            // Initial calls and partial selections go here. With colour and size dimensions, for
            // example, a map holding only a colour has size 1, not 2, and takes this branch.
            if (isInit|| specToVal.size() != mGoodsItemInfos.get(0).getSpecification().size()) {
                // Nothing chosen: show the cheapest variant picked in setAdapterData.
                if (specToVal.isEmpty()) {
                    // Falls back to the discount item's photo only on the in-union path, and only
                    // when the variant has no photo URL.
                    if (mRequestedDiscountView != null && TextUtils.isEmpty(mInitialSku.getPhotoUrl())) {
                        itemPhotoIv.setImage(mRequestedDiscountView.getPhotoUrl());
                    } else {
                        itemPhotoIv.setImage(mInitialSku.getPhotoUrl());
                    }
                    itemPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mInitialSku.getOriginalPrice()));
                    currentSelectedSku = mInitialSku;
                } else {
                    GoodsItemInfo selectedItem = null;
                    // Among the variants matching the partial map, keeps the cheapest by original
                    // price, and on ties the first. If none match, the photo, price and
                    // currentSelectedSku stay as they were.
                    for (GoodsItemInfo item : mGoodsItemInfos) {
                        if (item.hasSameSpecifications(specToVal)) {
                            if (selectedItem == null) {
                                selectedItem = item;
                            } else {
                                if (item.getOriginalPrice() < selectedItem.getOriginalPrice()) {
                                    selectedItem = item;
                                }
                            }
                        }
                    }
                    if (selectedItem != null) {
                        if (mRequestedDiscountView != null && TextUtils.isEmpty(selectedItem.getPhotoUrl())) {
                            itemPhotoIv.setImage(mRequestedDiscountView.getPhotoUrl());
                        } else {
                            itemPhotoIv.setImage(selectedItem.getPhotoUrl());
                        }
                        itemPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, selectedItem.getOriginalPrice()));
                        try {
                            currentSelectedSku = selectedItem.clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Full selection: takes the first variant that hasSameSpecifications accepts and
                // stops, with no price comparison.
                for (int i = 0; i < mGoodsItemInfos.size(); i++) {
                    if (mGoodsItemInfos.get(i).hasSameSpecifications(specToVal)) {
                        if (mRequestedDiscountView != null && TextUtils.isEmpty(mGoodsItemInfos.get(i).getPhotoUrl())) {
                            itemPhotoIv.setImage(mRequestedDiscountView.getPhotoUrl());
                        } else {
                            itemPhotoIv.setImage(mGoodsItemInfos.get(i).getPhotoUrl());
                        }
                        itemPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mGoodsItemInfos.get(i).getOriginalPrice()));
                        try {
                            currentSelectedSku = mGoodsItemInfos.get(i).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    };
    /**
     * Routes close and submit clicks by view id.
     */
    private final OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.close_dialog_iv:
                    dismiss();
                    break;
                case R.id.submit_tv:
                    if (isParseSuccess) {
                        // Submit goes ahead once mSelectedSpec holds at least as many entries as
                        // the first variant's dimension count; otherwise a toast asks for all
                        // specs.
                        if (mSelectedSpec != null && mSelectedSpec.size() >= mGoodsItemInfos.get(0).getSpecification().size()) {
                            // 已选择完所有规格 构造比价规格出现后比价请求
                            ComparisonRequest comparisonRequest = null;
                            if (isInUnion) {
                                comparisonRequest = createBizrankingItemComparisonRequest();
                            } else {
                                comparisonRequest = createBizrankingGoodsComparisonRequest();
                            }
                            if (comparisonRequest != null) {
                                request(comparisonRequest);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.plz_select_all_the_specs, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Failed parse: the free text from the input, or an empty string when
                        // nothing was typed.
                        String specification = TextUtils.isEmpty(specificationsInputEt.getText()) ? "" : specificationsInputEt.getText().toString();
                        // More than 200 characters is rejected with a toast and nothing is sent;
                        // exactly 200 passes.
                        if (specification.length() > 200) {
                            ToastUtils.showToast(getActivity(), R.string.buyer_input_specifications_limit, Toast.LENGTH_SHORT);
                            return;
                        }
                        ComparisonRequest comparisonRequest = null;
                        // In-union requests carry the title, the getOrigPrice price, the image and
                        // the merchant nick from the discount item. The two builders differ only
                        // in remark, so empty text sends no remark.
                        if (isInUnion) {
                            if (!TextUtils.isEmpty(specification)) {
                                comparisonRequest = new ComparisonRequest.Builder()
                                        .userType(userType)
                                        .goodsTitle(mRequestedDiscountView.getTitle())
                                        .spuId(mSpuId)
                                        .link(TextUtils.isEmpty(mReqOriginLink) ? mRequestedDiscountView.getLink() : mReqOriginLink)
                                        .goodsPrice(new BigDecimal(mRequestedDiscountView.getOrigPrice()))
                                        .remark(specification)
                                        .goodsImage(mRequestedDiscountView.getPhotoUrl())
                                        .goodsMerchantNick(mRequestedDiscountView.getNick())
                                        .create();
                            } else {
                                comparisonRequest = new ComparisonRequest.Builder()
                                        .userType(userType)
                                        .goodsTitle(mRequestedDiscountView.getTitle())
                                        .spuId(mSpuId)
                                        .link(TextUtils.isEmpty(mReqOriginLink) ? mRequestedDiscountView.getLink() : mReqOriginLink)
                                        .goodsPrice(new BigDecimal(mRequestedDiscountView.getOrigPrice()))
                                        .goodsImage(mRequestedDiscountView.getPhotoUrl())
                                        .goodsMerchantNick(mRequestedDiscountView.getNick())
                                        .create();
                            }
                            // The click record is built here with the link as payload and read
                            // later by the login and response callbacks.
                            record = new EventTracingClickRecord.Builder()
                                    .page(PAGE_NAME)
                                    .viewId(PAGE_NAME + "_提交咨询")
                                    .payload(TextUtils.isEmpty(mReqOriginLink) ? mRequestedDiscountView.getLink() : mReqOriginLink).create();
                        } else {
                            // Link requests carry only userType, spu id, link and the optional
                            // remark.
                            if (!TextUtils.isEmpty(specification)) {
                                comparisonRequest = new ComparisonRequest.Builder()
                                        .userType(userType)
                                        .spuId(mSpuId)
                                        .link(mLink)
                                        .remark(specification)
                                        .create();
                            } else {
                                comparisonRequest = new ComparisonRequest.Builder()
                                        .userType(userType)
                                        .spuId(mSpuId)
                                        .link(mLink)
                                        .create();
                            }
                            record = new EventTracingClickRecord.Builder()
                                    .page(PAGE_NAME)
                                    .viewId(PAGE_NAME + "_提交咨询")
                                    .payload(mLink).create();
                        }
                        if (comparisonRequest != null) {
                            request(comparisonRequest);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Link success path: the title and shop name come from the fetched goods, and the sku id,
     * price, spec string and image come from currentSelectedSku. The price passes through
     * String.valueOf before BigDecimal, so the decimal is built from the printed form of the
     * value.
     */
    private ComparisonRequest createBizrankingGoodsComparisonRequest() {
        ComparisonRequest request = new ComparisonRequest.Builder()
                .userType(userType)
                .goodsTitle(mRequestedGoodsInfo.getTitle())
                .goodsPrice(new BigDecimal(String.valueOf(currentSelectedSku.getOriginalPrice())))
                .spuId(mSpuId)
                .skuId(currentSelectedSku.getSkuId())
                .link(mLink)
                .specifications(currentSelectedSku.getSpecificationsString())
                .goodsImage(currentSelectedSku.getPhotoUrl())
                .goodsMerchantNick(mRequestedGoodsInfo.getShopName())
                .create();
        // This record has no payload, unlike the records built on the failed-parse path.
        record = new EventTracingClickRecord.Builder()
                .page(PAGE_NAME)
                .viewId(PAGE_NAME + "_提交咨询").create();
        return request;
    }

    /**
     * In-union success path: like the link version, but the title and nick come from the discount
     * item, and the link is mReqOriginLink when non-empty, else the discount item's link.
     */
    private ComparisonRequest createBizrankingItemComparisonRequest() {
        ComparisonRequest request = new ComparisonRequest.Builder()
                .userType(userType)
                .goodsTitle(mRequestedDiscountView.getTitle())
                .goodsPrice(new BigDecimal(String.valueOf(currentSelectedSku.getOriginalPrice())))
                .spuId(mSpuId)
                .skuId(currentSelectedSku.getSkuId())
                .link(TextUtils.isEmpty(mReqOriginLink) ? mRequestedDiscountView.getLink() : mReqOriginLink)
                .specifications(currentSelectedSku.getSpecificationsString())
                .goodsImage(currentSelectedSku.getPhotoUrl())
                .goodsMerchantNick(mRequestedDiscountView.getNick())
                .create();
        record = new EventTracingClickRecord.Builder()
                .page(PAGE_NAME)
                .viewId(PAGE_NAME + "_提交咨询").create();
        return request;
    }


    /**
     * Shows the progress dialog and disables submit, so a second tap cannot send another request
     * while one is pending.
     */
    private void showSearchingDialog() {
        searchingParsingDialog = new SearchingParsingDialog(getActivity(), R.string.submitting_request_waiting);
        searchingParsingDialog.show();
        submitTv.setEnabled(false);
    }

    /**
     * Dismisses the dialog and clears the field only when it is showing; submit is re-enabled in
     * every case.
     */
    private void hideSearchingDialog() {
        Dialog searchingParsingDialog = this.searchingParsingDialog;
        if (null != searchingParsingDialog && searchingParsingDialog.isShowing()) {
            this.searchingParsingDialog.dismiss();
            this.searchingParsingDialog = null;
        }
        submitTv.setEnabled(true);
    }

    /**
     * Stamps the entry type and then goes through LoginManager; the request is sent only in
     * onLogin, tagged with TAG so onDismiss can cancel it.
     */
    private void request(ComparisonRequest comparisonRequest) {
        comparisonRequest.setEntryType(entryType);
        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                showSearchingDialog();
                ComparisonApi.submitComparison(comparisonRequest, TAG, comparisonRequestCb);
            }

            @Override
            public void onLoginFailed() {
                // A login failure logs the click with no target page and sends nothing.
                if (record != null) EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), null);
            }
        });
    }

    /**
     * Both callbacks return at once if the sheet is no longer visible, so no views are touched and
     * hideSearchingDialog is not called.
     */
    private final ResponseCallBack<ComparisonResponse> comparisonRequestCb = new ResponseCallBack<ComparisonResponse>() {
        @Override
        public void onSuccess(ComparisonResponse resp) {
            if (!isVisible()) return;
            hideSearchingDialog();
            // A response counts as success only with a non-null request. A null responseId then
            // opens the progress screen and a set one opens the report, each logged with its
            // target page name, and the sheet closes.
            if (resp != null && resp.getRequest() != null) {
                // Set before dismissAllowingStateLoss, so the onDismiss that follows skips the
                // cancel event.
                isSubmit = true;
                if (resp.getRequest().getResponseId() == null) {
                    if (record != null) {
                        EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), "咨询进度页");
                    }
                    BuyerConsultationResultActivity.start(getActivity(), resp.getRequest().getId());
                } else {
                    if (record != null) {
                        EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), "买手咨询报告页");
                    }
                    BuyerConsultationReportActivity.start(getActivity(), resp.getRequest().getId());
                }
                dismissAllowingStateLoss();
            } else {
                if (record != null) EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), null);
                ToastUtils.showToast(getActivity(), "未知错误", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) return;
            hideSearchingDialog();
            // Code -408 is handled on its own: the server message goes into a
            // BuyerRequestWaitingDialog shown as a child, and that dialog's listener closes this
            // sheet. Other errors log with no target and show the message as a toast.
            if (e.getCode() == -408) {
                if (record != null) EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), "咨询限制弹窗");
                final BuyerRequestWaitingDialog dialog = BuyerRequestWaitingDialog.newInstance(e.getMessage());
                dialog.setOnComparisonByProductNameListener(() -> {
                    dismissAllowingStateLoss();
                });
                dialog.show(getChildFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                if (record != null) EventTraceRecordManager.putRecordToDB(record.getPage(), record.getViewId(), record.getObjectId(), record.getPayload(), null);
                ToastUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Every argument is read into fields here, and initData later relies on them.
            entryType = getArguments().getInt("entry_type");
            isInUnion = getArguments().getBoolean("is_in_union");
            isParseSuccess = getArguments().getBoolean("is_success");
            mReqOriginLink = getArguments().getString("request_origin_link");
            if (isInUnion) {
                mRequestedDiscountView = (DiscountView) getArguments().getSerializable("item_in_union");
                if (mRequestedDiscountView != null) {
                    mRequestedSkuId = mRequestedDiscountView.getSkuId();
                    userType = mRequestedDiscountView.getUserType();
                }
                if (isParseSuccess) {
                    // Rebuilds the list from the JSON string with a TypeToken so Gson knows the
                    // element type; an empty string leaves mGoodsItemInfos null.
                    String goodsItemInfosStr = getArguments().getString("goods_item_infos", "");
                    if (!TextUtils.isEmpty(goodsItemInfosStr)) {
                        mGoodsItemInfos = new Gson().fromJson(goodsItemInfosStr, new TypeToken<List<GoodsItemInfo>>() {
                        }.getType());
                    }
                    mSpuId = getArguments().getString("spu_id", "");
                } else {
                    if (mRequestedDiscountView != null) {
                        // A failed in-union parse uses the discount item's item id as the spu id.
                        mSpuId = mRequestedDiscountView.getItemId();
                    }
                }
            } else {
                mLink = getArguments().getString("link", "");
                // -1 when no user type was passed.
                userType = getArguments().getInt("user_type", -1);

                if (isParseSuccess) {
                    mRequestedGoodsInfo = (FetchedGoodsInfo) getArguments().getSerializable("fetched_goods_info");
                    if (mRequestedGoodsInfo != null) {
                        mSpuId = mRequestedGoodsInfo.getSpuId();
                        mRequestedSkuId = mRequestedGoodsInfo.getSkuId();
                    }
                }
            }
        }
        // Chosen after the arguments are read, so the name matches the parse result; the names are
        // stored as given in the event records.
        PAGE_NAME = isParseSuccess ? "比价规格参数弹窗" :"比价获取规格失败弹窗";

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Logs a cancel event only when no submit succeeded, then cancels pending calls by TAG and
        // runs the callback before the base handling.
        if (!isSubmit) EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_取消", null, null, null);
        ApiClient.getInstance().cancelByTag(TAG);
        if (onDismissCallback != null) {
            onDismissCallback.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page read on every resume, not only the first.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        this.onDismissCallback = callback;
    }

    /**
     * Hook through which the host learns that the sheet has closed, whatever the cause.
     */
    public interface OnDismissCallback {
        void onDismiss();
    }
}
