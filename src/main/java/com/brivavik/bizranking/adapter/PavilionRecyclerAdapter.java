/*
 * Shows a paged list of purchasing items and opens an item through PurchasingClickUtil when its
 * row is tapped. Each row has a photo, a name, a price, an optional bracketed remark and an
 * optional merchant block. The class plugs into BaseLoadMoreRecycleViewAdapter by supplying the
 * data count, the row views and the binding. setData appends each page to one shared list and
 * redraws everything. The context saved when a row view is created is later used for strings and
 * for the click handler during binding.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PavilionRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Taken from the parent in onCreateDataViewHolder. RecyclerView creates a holder before it
     * binds it, so this is set before onDataBindViewHolder and the click handlers read it.
     */
    private Context context;
    /**
     * Stays null until the first non-null setData call, and getDataItemCount reports 0 until then.
     */
    private List<PurchasingView> data;

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PavilionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_pavilion_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PavilionViewHolder mHolder = (PavilionViewHolder) holder;
        PurchasingView item = data.get(position);
        // The handler captures this row's item, so each bind installs a fresh listener for the
        // item now shown. The source string passed is always "oversea".
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasingClickUtil.click(context, item.getUserType(), item.getClickUrl(), item.getTargetId(), "oversea", item.getCashback());
            }
        });
        // Only the first row shows the top divider and the section title, so it heads the whole
        // list. Both branches set visibility so that a row never keeps the state from an earlier
        // bind.
        if (position == 0) {
            mHolder.dividerView.setVisibility(View.VISIBLE);
            mHolder.itemTitleView.setVisibility(View.VISIBLE);
        } else {
            mHolder.dividerView.setVisibility(View.GONE);
            mHolder.itemTitleView.setVisibility(View.GONE);
        }
        mHolder.photoView.setImage(item.getPhotoUrl());
        mHolder.titleView.setText(item.getName());
        // A null or empty final price shows the no-price text instead of a formatted amount.
        if (!TextUtils.isEmpty(item.getFinalPrice()))
            mHolder.priceView.setText(context.getString(R.string.rmb_space_string_format, item.getFinalPrice()));
        else
            mHolder.priceView.setText(context.getString(R.string.no_prices));
        // The remark is shown only when it is non-empty, wrapped by the brackets_format string.
        if (TextUtils.isEmpty(item.getRemark()))
            mHolder.couponTitleView.setVisibility(View.GONE);
        else {
            mHolder.couponTitleView.setVisibility(View.VISIBLE);
            mHolder.couponTitleView.setText(context.getString(R.string.brackets_format, item.getRemark()));
        }
        // The merchant block is hidden for target type 15, or when there is neither a nick nor a
        // create time. In the else branch at least one of the two is present, so at least one of
        // the nick and time rows below is shown. For example, an empty nick with createTime 1
        // shows only the time row.
        if (item.getTargetType() == 15 || (TextUtils.isEmpty(item.getMerchantNick()) && item.getCreateTime() == 0)) {
            mHolder.merchantInfoLayout.setVisibility(View.GONE);
        } else {
            mHolder.merchantInfoLayout.setVisibility(View.VISIBLE);
            mHolder.userTypeView.setText(UserTypeMap.getUserTypeName(item.getUserType()));
            if (!TextUtils.isEmpty(item.getMerchantNick())) {
                mHolder.merchantNickLayout.setVisibility(View.VISIBLE);
                mHolder.merchantNickView.setText(item.getMerchantNick());
            } else
                mHolder.merchantNickLayout.setVisibility(View.GONE);
            if (item.getCreateTime() != 0) {
                mHolder.recommendedTimeLayout.setVisibility(View.VISIBLE);
                mHolder.recommendedTimeView.setText(item.getFormatCreateTime());
            } else
                mHolder.recommendedTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends rather than replaces. The first non-null list is copied, and later lists are added
     * to its end, so repeated calls build up pages. A null argument leaves the list unchanged but
     * still triggers a full redraw.
     */
    public void setData(List<PurchasingView> data) {
        if (null != data) {
            if (this.data == null) {
                this.data = new ArrayList<>(data);
            } else {
                this.data.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    protected class PavilionViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView itemTitleView;
        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;
        private TextView couponTitleView;
        private LinearLayout seqInfoLayout;
        private LinearLayout merchantInfoLayout;
        private TextView userTypeView;
        private LinearLayout merchantNickLayout;
        private TextView merchantNickView;
        private LinearLayout recommendedTimeLayout;
        private TextView recommendedTimeView;
        private TextView linkView;

        /**
         * For this list the sequence block is always hidden and the link label always shown, so
         * both are set once here rather than on each bind.
         */
        public PavilionViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.top_divider_view);
            itemTitleView = (TextView) itemView.findViewById(R.id.item_title_tv);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            couponTitleView = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            seqInfoLayout = (LinearLayout) itemView.findViewById(R.id.seq_info_ll);
            merchantInfoLayout = (LinearLayout) itemView.findViewById(R.id.merchant_info_ll);
            userTypeView = (TextView) itemView.findViewById(R.id.user_type_tv);
            merchantNickLayout = (LinearLayout) itemView.findViewById(R.id.merchant_nick_ll);
            merchantNickView = (TextView) itemView.findViewById(R.id.merchant_nick_tv);
            recommendedTimeLayout = (LinearLayout)itemView.findViewById(R.id.recommended_time_ll);
            recommendedTimeView = (TextView) itemView.findViewById(R.id.recommended_time_tv);
            linkView = (TextView) itemView.findViewById(R.id.link_tv);
            seqInfoLayout.setVisibility(View.GONE);
            linkView.setVisibility(View.VISIBLE);
        }
    }
}
