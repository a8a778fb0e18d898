/*
 * Shows, in a bottom sheet, a list of group-buying orders handed over as a JSON string in the
 * arguments, or a no-result panel when there are none. newInstance stores the JSON, onCreate
 * parses it into orders and sets isNoResult, and initView uses that flag to choose which panel to
 * show. The inner OrderListAdapter reads the same orders list directly, so the list is shared
 * state between the fragment and its adapter.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Bottom sheet whose layout comes from getLayoutId and whose views are wired in initView.
 */
public class SearchGroupBuyingOrderResultBottomFragment extends BaseBottomSheetDialogFragment {

    private static final String EXTRA_ORDERS_JSON_STR = "extra_orders_json_str";
    /**
     * Starts true and is recomputed in onCreate, so missing arguments, bad JSON content or an
     * empty list all lead to the no-result panel.
     */
    private boolean isNoResult = true;
    private List<MemberOrderDisplayView> orders;

    public static SearchGroupBuyingOrderResultBottomFragment newInstance(String ordersJsonStr) {
        SearchGroupBuyingOrderResultBottomFragment fragment = new SearchGroupBuyingOrderResultBottomFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ORDERS_JSON_STR, ordersJsonStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View resultView) {
        RelativeLayout resultRl = resultView.findViewById(R.id.result_rl);
        ImageView closeIv = resultView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(onClickListener);
        RecyclerView ordersRv = resultView.findViewById(R.id.orders_rv);
        ordersRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout noResultLl = resultView.findViewById(R.id.no_result_ll);
        if (isNoResult) {
            noResultLl.setVisibility(View.VISIBLE);
            resultRl.setVisibility(View.GONE);
        } else {
            noResultLl.setVisibility(View.GONE);
            resultRl.setVisibility(View.VISIBLE);
            ordersRv.setAdapter(new OrderListAdapter());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String extraOrdersJsonStr = getArguments().getString(EXTRA_ORDERS_JSON_STR);
            if (!TextUtils.isEmpty(extraOrdersJsonStr)) {
                Type type = new TypeToken<List<MemberOrderDisplayView>>() {}.getType();
                // Parses only a non-empty string. Otherwise orders stays null and the check below
                // treats that as no result.
                orders = new Gson().fromJson(extraOrdersJsonStr, type);
            }
        }
        isNoResult = orders == null || orders.isEmpty();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_group_buying_order_results;
    }

    private final View.OnClickListener onClickListener = v -> {
        if (v.getId() == R.id.close_iv) {
            // Dismisses while allowing state loss, so closing does not throw if state has already
            // been saved.
            dismissAllowingStateLoss();
        }
    };

    /**
     * Single-view-type adapter backed by the fragment's orders list. A null list counts as zero
     * rows.
     */
    class OrderListAdapter extends BaseLoadMoreRecycleViewAdapter {

        @Override
        protected int getDataItemCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_view_search_group_buying_order, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry in the parsed list leaves the recycled row's views unchanged.
            MemberOrderDisplayView itemData = orders.get(position);
            if (itemData != null) {
                OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
                orderViewHolder.photoIv.setImage(itemData.getItemPhoto());
                String userType = UserTypeMap.getUserTypeName(itemData.getUserType());
                // The title is the user-type name followed by the item title. The rounded red
                // badge span covers exactly the prefix characters, from 0 to userType.length().
                SpannableString titleTxt = new SpannableString(userType + itemData.getItemTitle());
                RoundCornerTextSpan span = new RoundCornerTextSpan(ContextCompat.getColor(getActivity(), R.color.C_EF4135),
                        PlatformUtil.dip2px(11),
                        PlatformUtil.dip2px(4),
                        PlatformUtil.dip2px(3),
                        ContextCompat.getColor(getActivity(), R.color.white),
                        PlatformUtil.dip2px(16),
                        PlatformUtil.dip2px(8),
                        PlatformUtil.dip2px(1),
                        ContextCompat.getColor(getActivity(), R.color.sub_red));
                // Because the span is inclusive at its start and exclusive at its end, text
                // inserted at the prefix's end does not join the badge.
                titleTxt.setSpan(span, 0, userType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                orderViewHolder.titleTv.setText(titleTxt);
                // Formats the creation time as four-digit year, month and day separated by dots,
                // using a new formatter per bind.
                String orderTime = new SimpleDateFormat("yyyy.MM.dd").format(itemData.getCreateTime());
                orderViewHolder.orderTimeTv.setText(getString(R.string.order_time_format, orderTime));
                orderViewHolder.orderNumberTv.setText(getString(R.string.order_number_string_format, itemData.getOrderId()));
                // Copies the order id, converted to text, to the clipboard and shows the copied
                // message.
                orderViewHolder.copyBtnTv.setOnClickListener((v) -> BizrankingTextUtil.copyTextToClipboard(getActivity(),
                        String.valueOf(itemData.getOrderId()), getString(R.string.copied)));
                orderViewHolder.paidPriceTv.setText(getString(R.string.actually_paid_rmb_format, itemData.getFloatPayPrice()));
                orderViewHolder.cashbackTv.setText(PlatformUtil.subZeroAndDot(itemData.getCashbackAmount()));
            }
        }

        @Override
        protected int getDataItemViewType(int position) {
            // Every data row uses the same view type, 0.
            return 0;
        }

        /**
         * Caches the row's views once, so binding does no view lookups.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder {
            CImageView photoIv;
            TextView titleTv;
            TextView orderTimeTv;
            TextView orderNumberTv;
            TextView copyBtnTv;
            TextView paidPriceTv;
            TextView cashbackTv;
            public OrderViewHolder(@NonNull View itemView) {
                super(itemView);
                photoIv = itemView.findViewById(R.id.photo_iv);
                titleTv = itemView.findViewById(R.id.title_tv);
                orderTimeTv = itemView.findViewById(R.id.order_time_tv);
                orderNumberTv = itemView.findViewById(R.id.order_number_tv);
                copyBtnTv = itemView.findViewById(R.id.copy_btn_tv);
                paidPriceTv = itemView.findViewById(R.id.paid_price_tv);
                cashbackTv = itemView.findViewById(R.id.group_buying_cashback_tv);
            }
        }
    }
}
