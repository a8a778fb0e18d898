/*
 * Shows a paged list of channel orders for one special id and type, with an empty-state footer
 * that asks the user to log in and pick items for exposure. newInstance stores the ids in the
 * arguments, onCreate reads them back, and loadData asks for the first page once LazyLoadFragment
 * decides to load. Each response goes to mListTbkChannelOrderCb, which appends rows to
 * OrderAdapter and moves mOffset on. Scrolling to the end calls listTbkChannelOrder again with
 * that offset. The fragment's TAG is passed with every request, so onDestroy can cancel whatever
 * is still pending.
 */
package com.brivavik.bizranking.fragment;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ExposureSelectionActivity;
import com.brivavik.bizranking.activity.ExposureSubsidyOrderActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.dialog.InstructionDialog;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ChannelOrderApi;
import com.brivavik.bizranking.network.bean.MemberOrderView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MemberOrderViewListResponse;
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

public class ExposureSubsidyFragment extends LazyLoadFragment {

    /**
     * The tag comes from this instance's toString(). The same value is passed with every request
     * and to cancelByTag in onDestroy.
     */
    private final String TAG = toString();

    private long mSpecialId;
    private int mType;
    /**
     * This is the start index of the next page. It stays 0 until the first non-empty page arrives,
     * and the callbacks use that to tell a first load from a later one.
     */
    private int mOffset;
    /**
     * This is the page size sent with each request, and mOffset moves on by this amount after each
     * non-empty page.
     */
    private final int LIMIT = 10;

    private LoadMoreRecycleView mTbkOrderRv;//淘宝客订单
    private OrderAdapter mAdapter;
    private View mFooterView;

    private ResponseCallBack<MemberOrderViewListResponse> mListTbkChannelOrderCb = new ResponseCallBack<MemberOrderViewListResponse>() {
        @Override
        public void onSuccess(MemberOrderViewListResponse response) {
            // Nothing is touched when shouldCancelAsyncWorker() is true, so a late response does
            // not change the views or mOffset.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // This is set on success and on error alike, so a failed first load still counts as
            // done for the base class.
            bFirstLoadDone = true;
            mTbkOrderRv.setLoadMoreComplete();
            // A null response, a null list or an empty list all go to the else branch. Any
            // non-empty page keeps load-more enabled, even if it holds fewer than LIMIT rows.
            if (response != null && response.getOrders() != null && response.getOrders().size() > 0) {
                mTbkOrderRv.setCanLoadMore(true);
                // The footer is only hidden while the first page is loading. Later pages leave it
                // as it is.
                if (mOffset == 0) {
                    mFooterView.setVisibility(View.GONE);
                }
                mAdapter.setData(response.getOrders());
                // The offset moves on by LIMIT, not by the number of rows received. For example,
                // two non-empty pages take it from 0 to 10 and then to 20.
                mOffset += LIMIT;
            } else {
                mTbkOrderRv.setCanLoadMore(false);
                // An empty first page shows the footer as the empty state. An empty later page
                // only stops load-more.
                if (mOffset == 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            // The load-more spinner is closed on error, and mOffset is left unchanged, so the next
            // load-more asks for the same page again.
            mTbkOrderRv.setLoadMoreComplete();
            showToast(e.getMessage());
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // This reads the current mOffset at call time, so it picks up the value the success
            // callback last advanced to.
            listTbkChannelOrder(mSpecialId, mType, mOffset);
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.exposure_tv:
                    // The selection screen only opens after a successful login. A failed login
                    // does nothing.
                    LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            ExposureSelectionActivity.launch(getContext());
                        }

                        @Override
                        public void onLoginFailed() {
                        }
                    });
                    break;
            }
        }
    };

    private void listTbkChannelOrder(long specialId, int type, int offset) {
        ChannelOrderApi.listTbkChannelOrder(specialId, type, offset, LIMIT, TAG, mListTbkChannelOrderCb);
    }

    /**
     * Use this to create the fragment, because onCreate reads both values from the arguments under
     * these exact keys.
     */
    public static ExposureSubsidyFragment newInstance(long specialId, int type) {
        Bundle args = new Bundle();
        args.putLong("extra_special_id", specialId);
        args.putInt("extra_type", type);
        ExposureSubsidyFragment fragment = new ExposureSubsidyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_subsidy;
    }

    @Override
    protected void initView(View parentView) {
        mTbkOrderRv = parentView.findViewById(R.id.tbk_order_rv);
        mAdapter = new OrderAdapter();
        mTbkOrderRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mTbkOrderRv.setLayoutManager(linearLayoutManager);
        mTbkOrderRv.setOnLoadMoreListener(mOnLoadMoreListener);

        mFooterView = getLayoutInflater().inflate(R.layout.item_view_exposure_subsidy_footer, null);
        TextView exposureTv = mFooterView.findViewById(R.id.exposure_tv);
        exposureTv.setOnClickListener(mOnClickListener);
        mFooterView.setVisibility(View.GONE);
        // The footer is attached while it is hidden, and the success callback decides later
        // whether it shows.
        mAdapter.addFooter(mFooterView, 2);
        mTbkOrderRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        listTbkChannelOrder(mSpecialId, mType, mOffset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so a fragment made without newInstance
        // fails here.
        this.mSpecialId = getArguments().getLong("extra_special_id");
        this.mType = getArguments().getInt("extra_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels the in-flight list requests that were tagged with this instance's TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * The adapter keeps only an ever-growing list of orders. Every page is appended and nothing is
     * removed.
     */
    private class OrderAdapter extends BaseLoadMoreRecycleViewAdapter {

        private List<MemberOrderView> orders;

        /**
         * The list is created on the first call. Each later call adds the new page to the end and
         * redraws the whole list.
         */
        private void setData(List<MemberOrderView> orders) {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }

        @Override
        protected int getDataItemCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            return position;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_exposure_subsidy_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            final MemberOrderView memberOrderView = orders.get(position);
            // One listener serves three views in this row and chooses the action by view id. It
            // captures this row's memberOrderView, so a copy or an open acts on that order.
            final View.OnClickListener onClickListener = v -> {
                switch (v.getId()) {
                    case R.id.copy_tv:
                        BizrankingTextUtil.copyTextToClipboard(getContext(), String.valueOf(memberOrderView.getTradeId()), getString(R.string.copied));
                        break;
                    case R.id.item_view_layout:
                        ExposureSubsidyOrderActivity.start(getActivity(), 39, memberOrderView, mSpecialId);
                        break;
                    case R.id.order_status_tv:
                        InstructionDialog instructionDialog = InstructionDialog.newInstance(null, "CommingAccountIllustrate");
                        instructionDialog.show(getChildFragmentManager(), "InstructionDialog");
                        break;
                    default:
                        break;
                }
            };
            orderViewHolder.itemLayout.setOnClickListener(onClickListener);
            orderViewHolder.photoIv.setImage(memberOrderView.getItemPhoto(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

            // The user-type name is placed before the title, and the rounded badge span covers
            // only those leading characters. For example, a 2-character name gives a span over
            // indices 0 to 1, and the title starts at index 2.
            String userTypeName = UserTypeMap.getUserTypeName(memberOrderView.getUserType());
            SpannableString spanString = new SpannableString(userTypeName + memberOrderView.getItemTitle());
            spanString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(getContext(), R.color.C_EF4135),
                    PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                    ContextCompat.getColor(getContext(), R.color.C_EF4135_a10), PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(getContext(), R.color.C_FF3615_A30)), 0, userTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderViewHolder.titleTv.setText(spanString);

            // This formats the order time as year.month.day, using the device's default locale.
            String orderTime = new SimpleDateFormat("yyyy.MM.dd").format(memberOrderView.getCreateTime());
            orderViewHolder.orderTimeTv.setText(getString(R.string.order_time_format, orderTime));

            // A pay price of exactly 0 hides the amount line, and any other value is shown
            // formatted.
            if (memberOrderView.getfloatPayPrice() == 0) {
                orderViewHolder.orderAmountTv.setVisibility(View.GONE);
            } else {
                orderViewHolder.orderAmountTv.setVisibility(View.VISIBLE);
                orderViewHolder.orderAmountTv.setText(getString(R.string.actually_paid_rmb_format, memberOrderView.getfloatPayPrice()));
            }

            // Invalid takes priority over settled. Only an order that is neither invalid nor
            // settled gets the right-side rule icon and a click that opens the instruction dialog.
            if (memberOrderView.getInvalid()) {
                orderViewHolder.orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                orderViewHolder.orderStatusTv.setText(getString(R.string.invalid_order));
                // The listener is cleared because this holder can be reused from a row that had
                // the clickable "accounting" state.
                orderViewHolder.orderStatusTv.setOnClickListener(null);
            } else {
                if (memberOrderView.getSettle()) {
                    orderViewHolder.orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    orderViewHolder.orderStatusTv.setText(getString(R.string.accounted));
                    orderViewHolder.orderStatusTv.setOnClickListener(null);
                } else {
                    orderViewHolder.orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
                    orderViewHolder.orderStatusTv.setText(getString(R.string.accounting));
                    orderViewHolder.orderStatusTv.setOnClickListener(onClickListener);
                }
            }

            // The cashback line is hidden when the amount is null or empty.
            if (TextUtils.isEmpty(memberOrderView.getCashbackAmount())) {
                orderViewHolder.allowanceTv.setVisibility(View.GONE);
            } else {
                orderViewHolder.allowanceTv.setVisibility(View.VISIBLE);
                String exposureReward = getString(R.string.exposure_reward_colon);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(exposureReward);
                spannableStringBuilder.append(getString(R.string.rmb_string_format, memberOrderView.getCashbackAmount()));
                // Both spans start at the end of the label, so the colour and the bold apply only
                // to the appended amount.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)), exposureReward.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), exposureReward.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                orderViewHolder.allowanceTv.setText(spannableStringBuilder);
            }
        }

    }

    /**
     * This holds the views of one order row, looked up once when the holder is created.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;
        private CImageView photoIv;
        private TextView titleTv;
        private TextView orderTimeTv;
        private TextView orderAmountTv;
        private TextView orderStatusTv;
        private TextView allowanceTv;

        OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view_layout);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            orderTimeTv = itemView.findViewById(R.id.order_time_tv);
            orderAmountTv = itemView.findViewById(R.id.order_amount_tv);
            orderStatusTv = itemView.findViewById(R.id.order_status_tv);
            allowanceTv = itemView.findViewById(R.id.allowance_tv);
        }

    }

}
