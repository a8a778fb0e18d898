/*
 * Shows cost-effective model records as the rows of a load-more list, each with its first photo,
 * name, suggested minimum price and description. The list stays null until the first addItem or
 * setData call; both append and then refresh everything, and getDataItemCount reports zero until
 * then. Taps on a row's button go to the Consumer set by setOnItemClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.AlignTextView;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HighCostEffectiveModelsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Null until the first item arrives; getDataItemCount treats null as empty, so no row is bound
     * before the list exists.
     */
    private List<SpecCostEffectiveRecordDisplayView> data;
    private Consumer<SpecCostEffectiveRecordDisplayView> clickListener;

    public HighCostEffectiveModelsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    public void addItem(SpecCostEffectiveRecordDisplayView item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear on the next
     * refresh; it is null before any data is added.
     */
    public List<SpecCostEffectiveRecordDisplayView> getData() {
        return data;
    }

    public void setOnItemClickListener(Consumer<SpecCostEffectiveRecordDisplayView> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_high_cost_effective_models, parent, false);
        return new ModelViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelViewHolder myHolder = (ModelViewHolder) holder;
        // This local name shadows the field; the lambda below captures this single record.
        SpecCostEffectiveRecordDisplayView data = this.data.get(position);
        if (data != null) {
            // Only the first photo URL is shown; with no URLs the image is INVISIBLE, so the row
            // keeps its size.
            if (data.getPhotoUrls() != null && !data.getPhotoUrls().isEmpty()) {
                myHolder.photoIv.setVisibility(View.VISIBLE);
                myHolder.photoIv.setImage(data.getPhotoUrls().get(0));
            } else {
                myHolder.photoIv.setVisibility(View.INVISIBLE);
            }
            myHolder.brandTitleTv.setText(data.getSpecName());

            // The suggested minimum price is turned into a string and formatted by
            // PlatformUtil.subZeroAndDot.
            myHolder.minPriceTv.setText(PlatformUtil.subZeroAndDot(String.valueOf(data.getSuggestMinPrice())));
            myHolder.reasonDescTv.setText(data.getDescription());
            // Only the button area reacts to taps. The listener field is read at tap time, so it
            // can be set after binding.
            myHolder.buttonLl.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.accept(data);
                }
            });
        }
    }

    /**
     * Appends rather than replaces; null or empty input is ignored and triggers no refresh.
     */
    public void setData(List<SpecCostEffectiveRecordDisplayView> list) {
        if (list != null && !list.isEmpty()) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    static class ModelViewHolder extends RecyclerView.ViewHolder {

        CImageView photoIv;
        TextView brandTitleTv;

        TextView minPriceTv;
        TextView priceSuffixTv;
        AlignTextView reasonDescTv;
        FrameLayout buttonLl;

        ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.item_photo_iv);
            brandTitleTv = itemView.findViewById(R.id.item_brand_title_tv);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            priceSuffixTv = itemView.findViewById(R.id.price_suffix_tv);
            reasonDescTv = itemView.findViewById(R.id.reason_desc_tv);
            buttonLl = itemView.findViewById(R.id.button_ll);
        }
    }
}
