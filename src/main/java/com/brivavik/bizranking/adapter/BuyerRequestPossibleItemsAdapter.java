/*
 * Shows candidate goods as rows of photo and title and reports the one the user taps through
 * OnItemSelectionListener. Goods are appended with setData, and the adapter's own list is exposed
 * through getComparisonGoods. The selectable flag acts as a one-shot gate: the first handled tap
 * clears it, so later taps are ignored until setSelectable(true) reopens selection.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可能的商品列表适配器
 */

public class BuyerRequestPossibleItemsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * getComparisonGoods returns this same reference, so a caller's changes land here and appear
     * after the next refresh.
     */
    private List<ComparisonGoodsView> comparisonGoods;

    private OnItemSelectionListener itemSelectionListener;
    /**
     * Starts true and is cleared by the first handled tap.
     */
    private boolean selectable;

    public BuyerRequestPossibleItemsAdapter(Context context) {
        this.context = context;
        comparisonGoods = new ArrayList<>();
        selectable = true;
    }

    @Override
    protected int getDataItemCount() {
        // A null list reports zero rows instead of failing.
        return comparisonGoods == null ? 0 : comparisonGoods.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    public List<ComparisonGoodsView> getComparisonGoods() {
        return comparisonGoods;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemSelectionListener(OnItemSelectionListener listener) {
        itemSelectionListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_buyer_request_possible_items, parent, false);
        return new PossibleItemViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ComparisonGoodsView comparisonGoods = this.comparisonGoods.get(position);
        // Null entries show an empty row with no click action.
        if (comparisonGoods != null) {
            ((PossibleItemViewHolder) holder).itemPhoto.setVisibility(View.VISIBLE);
            ((PossibleItemViewHolder) holder).itemPhoto.setImage(comparisonGoods.getPhotoUrl());
            ((PossibleItemViewHolder) holder).titleText.setText(comparisonGoods.getTitle());
            holder.itemView.setOnClickListener(new OnBizrankingClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Taps are ignored without a listener or once selection is locked; the flag is
                    // cleared before the callback, so one tap yields at most one selection.
                    if (itemSelectionListener != null && selectable) {
                        selectable = false;
                        itemSelectionListener.onItemSelected(comparisonGoods);
                    }
                }
            });
        } else {
            ((PossibleItemViewHolder) holder).itemPhoto.setVisibility(View.INVISIBLE);
            ((PossibleItemViewHolder) holder).titleText.setText(null);
            // Removing the listener stops a recycled holder from keeping the tap handler of an
            // earlier non-null item.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Appends non-empty lists only; null or empty input leaves the list alone and triggers no
     * refresh.
     */
    public void setData(List<ComparisonGoodsView> list){
        if(list != null && !list.isEmpty()){
            if(comparisonGoods == null){
                comparisonGoods = new ArrayList<>();
            }
            comparisonGoods.addAll(list);
            notifyDataSetChanged();
        }
    }

    static class PossibleItemViewHolder extends RecyclerView.ViewHolder {
        CImageView itemPhoto;
        TextView titleText;

        public PossibleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemPhoto = itemView.findViewById(R.id.item_photo_iv);
            titleText = itemView.findViewById(R.id.item_name_tv);
        }
    }

    /**
     * Called with the tapped goods item, at most once until setSelectable(true) reopens selection.
     */
    public interface OnItemSelectionListener {
        void onItemSelected(ComparisonGoodsView comparisonGoods);
    }
}
