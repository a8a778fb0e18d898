/*
 * Shows a growing list of comparison goods cards on top of BaseLoadMoreRecycleViewAdapter by
 * overriding its data-item count, view type, creation and binding hooks. Each card shows a photo,
 * a title, a minimum price, an optional price suffix and a flexbox of zero to three tags, and the
 * tags are rebuilt on every bind. A click writes a trace record through EventTraceRecordManager
 * using the traceSource given at construction, then passes the item to the optional
 * OnComparisonGoodsClickListener. setData appends a page of results, clearData empties the list,
 * and getGoodsList hands out the live backing list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchComparisonGoodsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Backing list, created in the constructor. It is appended to by setData and emptied by
     * clearData; it is not replaced unless it is null.
     */
    private List<ComparisonGoodsDisplayView> goods;
    private OnComparisonGoodsClickListener itemClickListener;
    private String traceSource;

    public SearchComparisonGoodsAdapter(Context context, String traceSource) {
        this.context = context;
        this.goods = new ArrayList<>();
        this.traceSource = traceSource;
    }

    @Override
    protected int getDataItemCount() {
        return this.goods.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // There is only one data view type, so every data row is a GoodsViewHolder.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_search_comparison_goods_list, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComparisonGoodsDisplayView goodsView = this.goods.get(position);
        if (goodsView != null) {
            if (!TextUtils.isEmpty(goodsView.getPhotoUrl())) {
                ((GoodsViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                // Clears any pending Glide request on the recycled image view first, so an image
                // still loading for the previous item cannot appear on this one.
                Glide.with(this.context).clear(((GoodsViewHolder) holder).photoView);
                ((GoodsViewHolder) holder).photoView.setImage(goodsView.getPhotoUrl());
            } else {
                ((GoodsViewHolder) holder).photoView.setVisibility(View.INVISIBLE);
            }
            ((GoodsViewHolder) holder).titleView.setText(goodsView.getTitle());

            // When there is no minimum price the whole price row is GONE. Otherwise the value is
            // turned into a string and passed through subZeroAndDot before display. The suffix
            // below is shown only when getSklCount is above 1, so a count of 0 or 1 hides it.
            if (goodsView.getMinPrice() != null) {
                ((GoodsViewHolder) holder).priceLayout.setVisibility(View.VISIBLE);
                ((GoodsViewHolder) holder).priceView.setText(PlatformUtil.subZeroAndDot(String.valueOf(goodsView.getMinPrice())));
            } else {
                ((GoodsViewHolder) holder).priceLayout.setVisibility(View.GONE);
            }
            ((GoodsViewHolder) holder).priceSuffixView.setVisibility(goodsView.getSklCount() <= 1 ? View.GONE : View.VISIBLE);
            // The tag area is shown when at least one of three sources is present: the
            // custom-ranking flag, a non-empty one-tag, or a non-null network evaluate score. Old
            // children are removed first because a recycled holder still holds the tags of its
            // previous item. Tags are then added in a fixed order: ranking, then text tag, then
            // score.
            if (goodsView.isHasCustomRanking()
                    || !TextUtils.isEmpty(goodsView.getOneTag())
                    || goodsView.getNetworkEvaluateScore() != null) {
                ((GoodsViewHolder) holder).tagsLayout.setVisibility(View.VISIBLE);
                ((GoodsViewHolder) holder).tagsLayout.removeAllViews();
                if (goodsView.isHasCustomRanking()) {
                    // The view is inflated against the flexbox with attachToRoot false, so it gets
                    // flexbox layout params but is added only by the explicit addView.
                    TextView rankingTagView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.view_in_model_ranking, ((GoodsViewHolder) holder).tagsLayout, false);
                    ((GoodsViewHolder) holder).tagsLayout.addView(rankingTagView);
                }
                if (!TextUtils.isEmpty(goodsView.getOneTag())) {
                    TextView tagView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.view_search_comparison_good_tag, ((GoodsViewHolder) holder).tagsLayout, false);
                    tagView.setText(goodsView.getOneTag());
                    ((GoodsViewHolder) holder).tagsLayout.addView(tagView);
                }
                if (goodsView.getNetworkEvaluateScore() != null) {
                    // The score tag is a container. Only its score_tv child receives the score
                    // text.
                    View scoreTagView = LayoutInflater.from(this.context).inflate(R.layout.view_buyer_score_tag, ((GoodsViewHolder) holder).tagsLayout, false);
                    ((TextView) scoreTagView.findViewById(R.id.score_tv)).setText(String.valueOf(goodsView.getNetworkEvaluateScore()));
                    ((GoodsViewHolder) holder).tagsLayout.addView(scoreTagView);
                }
            } else {
                ((GoodsViewHolder) holder).tagsLayout.setVisibility(View.GONE);
            }
            // The listener is reset on every bind and captures this item's goodsView. getGoodsId()
            // is dereferenced for the trace record, so a card expects a non-null goods id.
            holder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB("搜索结果页", traceSource, goodsView.getGoodsId().toString(),null, "买手搜索报告页");
                if (this.itemClickListener != null) {
                    this.itemClickListener.onGoodsClick(goodsView);
                }
            });
        }
    }

    public void setData(List<ComparisonGoodsDisplayView> list) {
        // A null list is ignored and nothing is redrawn. New items are appended to the current
        // ones, so to replace the content call clearData first.
        if (list == null) return;
        this.goods.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        // No notify is sent here. The screen reflects the empty list only when a later notify
        // runs, for example the next setData.
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        } else if (!this.goods.isEmpty()) {
            this.goods.clear();
        }
    }

    /**
     * Returns the backing list itself. Changes made through it are not announced to the
     * RecyclerView.
     */
    public List<ComparisonGoodsDisplayView> getGoodsList() {
        return this.goods;
    }

    /**
     * Looks up the six child views once per holder, so binding does not repeat findViewById.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        LinearLayout priceLayout;
        TextView priceView;
        TextView priceSuffixView;
        FlexboxLayout tagsLayout;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            this.titleView = (TextView) itemView.findViewById(R.id.title_tv);
            this.priceLayout = (LinearLayout) itemView.findViewById(R.id.price_ll);
            this.priceView = (TextView) itemView.findViewById(R.id.price_tv);
            this.priceSuffixView = (TextView) itemView.findViewById(R.id.price_suffix_tv);
            this.tagsLayout = (FlexboxLayout) itemView.findViewById(R.id.tags_fbl);
        }
    }

    public void setItemClickListener(OnComparisonGoodsClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnComparisonGoodsClickListener {
        void onGoodsClick(ComparisonGoodsDisplayView goodsView);
    }
}
