/*
 * Shows one page after another of member orders for a special id and type, using a lazily loaded
 * fragment and a load-more list. newInstance puts both values in the arguments, and onCreate reads
 * them back. initView builds the list, the adapter and a header view. loadData and the load-more
 * listener then request the page held in mPage. The shared callback clears the list on page 0 and
 * adds each page it gets. It also switches the header between its data and empty forms and moves
 * mPage forward. MemberOrderAdapter turns each order into a row with a tagged title, its date and
 * number, its amounts and its settlement status.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.UploadOrderNoActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.dialog.InstructionDialog;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageMemberOrderResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *推广返利订单
 */

public class GroupPurchaseSubsidyFragment extends LazyLoadFragment {

    /**
     * Every request this fragment sends carries this tag, and onDestroy cancels requests by the
     * same tag.
     */
    private final String TAG = this.toString();

    private LoadMoreRecycleView mTbkOrderRv;

    /**
     * Zero-based index of the next page to request. It starts at 0 and only goes up after a
     * non-empty page arrives.
     */
    private int mPage;

    private long mSpecialId;//专题Id

    /**
     * A value of 0 shows the upload-order block in the header and uses the header form with the
     * data; any other value keeps the upload block hidden.
     */
    private int mType;

    private MemberOrderAdapter mAdapter;

    private TextView mDefaultTv;

    private View mHeaderView;

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Asks for the same mPage that the last success moved forward. A failed request leaves
            // mPage unchanged.
            pageMemberOrder(mSpecialId, mType, mPage);
        }
    };
    /**
     * One callback serves both the first load and every load-more, so it checks mPage to tell the
     * two apart.
     */
    private ResponseCallBack<PageMemberOrderResponse> mPagerMemberOrderRcb =  new ResponseCallBack<PageMemberOrderResponse>() {
        @Override
        public void onSuccess(PageMemberOrderResponse response) {
            // Stops before the callback touches views once the base fragment reports that async
            // work should be dropped.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mTbkOrderRv.setLoadMoreComplete();
            if (response != null && response.getPage() != null && !response.getPage().isEmpty()) {
                // Page 0 replaces the list rather than adding to it. For type 0 it also hides the
                // empty text and sets the header to kind 1.
                if(mPage == 0) {
                    mAdapter.clearData();
                    if(mType == 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mAdapter.setHeaderView(mHeaderView, 1);
                    }
                }
                mAdapter.setData(response.getPage().getDataList());
                // mPage still holds the index of the page just received. With totalPage 3, pages
                // 0, 1 and 2 give 0<3, 1<3 and 2<3, so load-more stays on. A later empty response
                // turns it off in the else branch.
                mTbkOrderRv.setCanLoadMore(mPage < response.getPage().getTotalPage());
                mPage++;
            } else {
                mTbkOrderRv.setCanLoadMore(false);
                // Only an empty first page shows the empty-state text and sets header kind 2. An
                // empty later page just stops loading more.
                if(mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mAdapter.setHeaderView(mHeaderView, 2);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mTbkOrderRv.setLoadMoreComplete();
            // Turns load-more off after a failure, so scrolling does not send the request again.
            mTbkOrderRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };
    /**
     * Opens the upload-order screen with the argument 1.
     */
    private View.OnClickListener mOnClickListener = v -> UploadOrderNoActivity.start(getContext(), 1);

    public GroupPurchaseSubsidyFragment() {

    }

    /**
     * Both keys must match the ones onCreate reads. Create the fragment through this method so the
     * arguments exist.
     */
    public static GroupPurchaseSubsidyFragment newInstance(long specialId, int type) {
        Bundle args = new Bundle();
        args.putLong("extra_special_id", specialId);
        args.putInt("extra_type", type);
        GroupPurchaseSubsidyFragment fragment = new GroupPurchaseSubsidyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void pageMemberOrder(long specialId, int type, int page) {
        // Asks for pages of 10 orders. The results go to mPagerMemberOrderRcb under this
        // fragment's TAG.
        MemberOrderService.getPageMemberOrder(specialId, type, page, 10,true, TAG, mPagerMemberOrderRcb);
    }

    @Override
    protected void initView(View view) {
        mTbkOrderRv = (LoadMoreRecycleView) view.findViewById(R.id.tbk_order_rv);
        mAdapter = new MemberOrderAdapter();
        mTbkOrderRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mTbkOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mTbkOrderRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // Inflated with no parent and kept in a field, so the callback can attach the same header
        // again with a different kind.
        mHeaderView = getLayoutInflater().inflate(R.layout.item_view_group_purchase_subsidy_header, null);
        mDefaultTv = (TextView) mHeaderView.findViewById(R.id.default_tv);
        RelativeLayout mUploadRl = (RelativeLayout) mHeaderView.findViewById(R.id.upload_order_layout);
        // Reads mType, which onCreate has already set, because Android calls onCreate before the
        // fragment builds its view.
        mUploadRl.setVisibility(mType==0?View.VISIBLE:View.GONE);
        TextView uploadTv = (TextView) mHeaderView.findViewById(R.id.upload_order_tv);
        uploadTv.setOnClickListener(mOnClickListener);
        mTbkOrderRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        pageMemberOrder(mSpecialId, mType, mPage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle set by newInstance; without it, getArguments() returns
        // null.
        mSpecialId = getArguments().getLong("extra_special_id");
        mType = getArguments().getInt("extra_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any page request still open, so no callback arrives for a destroyed fragment.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_subsidy;
    }

    private class MemberOrderAdapter extends BaseLoadMoreRecycleViewAdapter {

        private Context context;
        private List<MemberOrderDisplayView> dataList;

        @Override
        protected int getDataItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            // Uses the data position itself as the view type, so each row position reports its own
            // type value.
            return position;
        }

        /**
         * Shows header as the only header, in the given kind; a header set before is replaced.
         */
        public void setHeaderView(View header, int kindType) {
            // Removes the header before adding it, so a second call does not add the same view
            // twice.
            removeHeader(header);
            addHeader(header, kindType);
        }

        /**
         * Empties the list without notifying the adapter. The setData call that follows does the
         * notify.
         */
        public void clearData() {
            if (dataList != null) {
                dataList.clear();
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // Stores the parent's context for the binding code, which always runs on a holder that
            // was created here.
            context = parent.getContext();
            return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_group_purchase_subsidy_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataItemPosition) {
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            MemberOrderDisplayView view = dataList.get(dataItemPosition);
            // One listener handles both clickable views in the row. It captures this row's order,
            // so copy puts that order's id on the clipboard.
            View.OnClickListener listener = v -> {
                switch (v.getId()) {
                    case R.id.copy_tv:
                        BizrankingTextUtil.copyTextToClipboard(context, String.valueOf(view.getOrderId()), getContext().getString(R.string.copied));
                        break;
                    case R.id.order_status_tv:
                        // Only unsettled, valid orders attach this listener, so only they open the
                        // instruction dialog.
                        InstructionDialog.newInstance(null, "CommingAccountIllustrate").show(getChildFragmentManager(), "InstructionDialog");
                        break;
                    default:
                        break;
                }

            };
            holder.photoImage.setImage(view.getItemPhoto(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            // A guide shop with a shop name puts the shop name before the title and gives it a
            // blue rounded tag. Every other order uses the user type name with a red tag. For
            // example, shop name "AB" and title "Tea" give "ABTea", with the tag over characters 0
            // to 2.
            if (view.isGuideShop() && !TextUtils.isEmpty(view.getShopName())) {
                SpannableString spannableString = new SpannableString(view.getShopName() + view.getItemTitle());
                RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_008FED), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                        ContextCompat.getColor(context, R.color.C_E0F3FF), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(.66F), ContextCompat.getColor(context, R.color.C_008FED));
                spannableString.setSpan(roundCornerTextSpan, 0, view.getShopName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.titleText.setText(spannableString);
            } else {
                String typeStr = UserTypeMap.getUserTypeName(view.getUserType());
                SpannableString spannableString = new SpannableString(typeStr + view.getItemTitle());
                RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(.66F), ContextCompat.getColor(context, R.color.C_FF3615_A30));
                spannableString.setSpan(roundCornerTextSpan, 0, typeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.titleText.setText(spannableString);
            }
            // Formats the creation time as year.month.day, so 1 March of a given year shows as
            // yyyy.03.01.
            String time = new SimpleDateFormat("yyyy.MM.dd").format(view.getCreateTime()) ;
            holder.orderTimeText.setText(context.getString(R.string.order_time_format,time));
            holder.orderNumberText.setText(context.getString(R.string.order_number_string_format,view.getOrderId()));
            holder.copyText.setOnClickListener(listener);
            // A pay price of 0 hides the paid-amount line instead of showing a zero amount.
            if(view.getFloatPayPrice() == 0) {
                holder.orderAmountText.setVisibility(View.GONE);
            } else {
                holder.orderAmountText.setVisibility(View.VISIBLE);
                holder.orderAmountText.setText(context.getString(R.string.actually_paid_rmb_format,view.getFloatPayPrice()));
            }

            if(view.getCashbackAmount() == 0) {
                holder.allowanceText.setVisibility(View.GONE);
            } else {
                holder.allowanceText.setVisibility(View.VISIBLE);
                String text = context.getString(R.string.group_purchase_allowance_colon);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.append(context.getString(R.string.rmb_float_format_two_decimal,view.getCashbackAmount()));
                // Both spans start at the label's length, so only the money text added after the
                // label is red and bold.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.sub_red)),text.length(),builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD),text.length(),builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.allowanceText.setText(builder);
            }

            // Invalid is checked before settled, so an invalid order shows as invalid even if it
            // is also settled. Both of these states clear the icon and the click listener, since
            // holders are reused.
            if (view.isInvalid()) {
                holder.orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.orderStatusText.setText(context.getString(R.string.invalid_order));
                holder.orderStatusText.setOnClickListener(null);
            } else {
                if (view.isSettle()) {
                    holder.orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.orderStatusText.setText(context.getString(R.string.accounted));
                    holder.orderStatusText.setOnClickListener(null);
                } else {
                    // Adds the rule icon at the right and makes the status clickable only while
                    // the order is still being settled.
                    holder.orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
                    holder.orderStatusText.setText(context.getString(R.string.accounting));
                    holder.orderStatusText.setOnClickListener(listener);
                }
            }
            // Both branches set the visibility because holders are reused, so a row can't keep the
            // refund link from an earlier order.
            if(view.isExistRefundRecord()) {
                holder.refundDetailText.setVisibility(View.VISIBLE);
            } else {
                holder.refundDetailText.setVisibility(View.GONE);
            }
        }

        /**
         * Adds the page to the existing list, creating the list on first use, and then refreshes
         * the whole adapter.
         */
        public void setData(List<MemberOrderDisplayView> dataList) {
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each row view once when the holder is made, so binding does not search the layout
     * again. Each id must exist in the row layout.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoImage;
        private TextView titleText;
        private TextView orderTimeText;
        private TextView orderNumberText;
        private TextView copyText;
        private TextView orderAmountText;
        private TextView refundDetailText;
        private TextView orderStatusText;
        private TextView allowanceText;

        OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            orderTimeText = (TextView) itemView.findViewById(R.id.order_time_tv);
            orderNumberText = (TextView) itemView.findViewById(R.id.order_number_tv);
            copyText = (TextView) itemView.findViewById(R.id.copy_tv);
            orderAmountText = (TextView) itemView.findViewById(R.id.order_amount_tv);
            refundDetailText = (TextView) itemView.findViewById(R.id.refund_detail_tv);
            orderStatusText = (TextView) itemView.findViewById(R.id.order_status_tv);
            allowanceText = (TextView) itemView.findViewById(R.id.allowance_tv);
        }
    }
}
