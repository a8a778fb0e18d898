/*
 * Binds buyer comment entries into rows of a load-more RecyclerView. Each row shows an image pager
 * with an "n/total" counter, a title, the quoted comment, a subtitle, chips for sale properties, a
 * creator block, and a buy area that appears only when there is a nonzero price. setData appends
 * each batch to the list. pageIndexes remembers the page chosen in each row, so a row that is
 * bound again opens its pager on that page. Taps on the buy area go to OnItemClickActionListener
 * with that row's comment.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesLightCommentView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;
import com.brivavik.bizranking.widget.AlignTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FashionSearchBuyerRecommendationsAdapter  extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<ClothesLightCommentView> comments;

    /**
     * The key is the row position and the value is the 1-based image page last selected. Only the
     * page-change callback writes to it, and entries are never removed here.
     */
    private Map<Integer, Integer> pageIndexes;

    public FashionSearchBuyerRecommendationsAdapter(Context context) {
        this.context = context;
        this.pageIndexes = new HashMap<>();
        this.comments = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Returns null when there are no comments.
     */
    public ClothesLightCommentView getFirstComment() {
       if(comments != null && !comments.isEmpty()) {
           return comments.get(0);
       }

       return null;
    }

    /**
     * The position must index an existing comment, and only that row is rebound.
     */
    public void setItemStar(int position, boolean star) {
        comments.get(position).setStar(star);
        notifyItemChanged(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_view_fashion_search_buyer_recommendations, parent, false);
        return new BuyerRecommendationViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClothesLightCommentView comment = comments.get(position);
        if (comment != null) {


            final List<String> imageUrls = comment.getImageUrls();
            // The callback left from the holder's previous bind is removed first. Otherwise a
            // recycled row would keep updating the counter and pageIndexes using the image list of
            // the comment it showed before.
            if (((BuyerRecommendationViewHolder) holder).pageChangeCallback != null) {
                ((BuyerRecommendationViewHolder) holder).imageViewPager.unregisterOnPageChangeCallback(((BuyerRecommendationViewHolder) holder).pageChangeCallback);
                ((BuyerRecommendationViewHolder) holder).pageChangeCallback = null;
            }
            // A new SimpleImagesAdapter is installed on each bind, which puts the pager back on
            // page 0. That is why the saved page is restored right after it.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                ((BuyerRecommendationViewHolder) holder).imageViewPager.setVisibility(View.VISIBLE);
                ((BuyerRecommendationViewHolder) holder).imageViewPager.setAdapter(new SimpleImagesAdapter(context, imageUrls));
                // The saved value is 1-based. For example, a stored 3 gives setCurrentItem(2,
                // false), which jumps there without animation. This happens before the new
                // callback is registered, so restoring the page does not write back to
                // pageIndexes.
                if (pageIndexes.containsKey(position)) {
                    ((BuyerRecommendationViewHolder) holder).imageViewPager.setCurrentItem(pageIndexes.get(position) - 1, false);
                }


                // The counter and callback are only set up when there are at least two images.
                // With one image the counter is INVISIBLE, so it still takes up space.
                if (imageUrls.size() > 1) {
                    ((BuyerRecommendationViewHolder) holder).indexView.setVisibility(View.VISIBLE);
                    ((BuyerRecommendationViewHolder) holder).indexView.setText(String.valueOf(pageIndexes.containsKey(position) ? pageIndexes.get(position) : 1) + "/" + imageUrls.size());
                    ((BuyerRecommendationViewHolder) holder).imageViewPager.registerOnPageChangeCallback(((BuyerRecommendationViewHolder) holder).pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            ((BuyerRecommendationViewHolder) holder).indexView.setText(String.valueOf(position + 1) + "/" + imageUrls.size());
                            pageIndexes.put(holder.getLayoutPosition(), position + 1);
                        }
                    });
                } else {
                    ((BuyerRecommendationViewHolder) holder).indexView.setVisibility(View.INVISIBLE);
                }
            } else {
                ((BuyerRecommendationViewHolder) holder).imageViewPager.setVisibility(View.INVISIBLE);
                ((BuyerRecommendationViewHolder) holder).indexView.setVisibility(View.INVISIBLE);
            }

            ((BuyerRecommendationViewHolder) holder).titleView.setText(comment.getGoodsTitle());
            ((BuyerRecommendationViewHolder) holder).commentView.setCustomText(comment.getComment(), R.drawable.icon_quote_blue_24);
            ((BuyerRecommendationViewHolder) holder).descView.setText(comment.getSubTitle());

            // The chips are rebuilt on each bind. removeAllViews clears any chips left from a
            // recycled row. Empty strings are skipped, so ["", "M"] gives a single chip.
            if (comment.getSaleProperties() != null && !comment.getSaleProperties().isEmpty()) {
                ((BuyerRecommendationViewHolder) holder).characteristicsLayout.setVisibility(View.VISIBLE);
                ((BuyerRecommendationViewHolder) holder).characteristicsLayout.removeAllViews();
                for (int i = 0; i < comment.getSaleProperties().size(); i++) {
                    if (!TextUtils.isEmpty(comment.getSaleProperties().get(i))) {
                        TextView characteristicView =
                                (TextView) LayoutInflater.from(context).inflate(R.layout.item_view_buyer_recommendation_characteristic, ((BuyerRecommendationViewHolder) holder).characteristicsLayout, false);
                        characteristicView.setText(comment.getSaleProperties().get(i));
                        ((BuyerRecommendationViewHolder) holder).characteristicsLayout.addView(characteristicView);
                    }
                }
            } else {
                ((BuyerRecommendationViewHolder) holder).characteristicsLayout.setVisibility(View.GONE);
            }


            // When there is no creator the block is INVISIBLE rather than GONE, so the row height
            // stays the same.
            if (comment.getCreator() != null) {
                ((BuyerRecommendationViewHolder) holder).creatorLayout.setVisibility(View.VISIBLE);
                ((BuyerRecommendationViewHolder) holder).creatorAvatar.setImage(comment.getCreator().getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
                ((BuyerRecommendationViewHolder) holder).creatorNameView.setText(comment.getCreator().getUserName());
                ((BuyerRecommendationViewHolder) holder).creatorSummaryView.setText(comment.getCreator().getSummary());
            } else {
                ((BuyerRecommendationViewHolder) holder).creatorLayout.setVisibility(View.INVISIBLE);
            }

            // The buy area appears only for a non-null price that is not exactly 0. The click
            // lambda captures this bind's comment.
            if (comment.getPrice() != null && comment.getPrice().floatValue() != 0.0f) {
                ((BuyerRecommendationViewHolder) holder).buyLayout.setVisibility(View.VISIBLE);
                ((BuyerRecommendationViewHolder) holder).priceView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comment.getPrice().floatValue())));
                ((BuyerRecommendationViewHolder) holder).buyLayout.setOnClickListener(v -> {
                    if (itemClickActionListener != null) {
                        itemClickActionListener.onItemClick(comment);
                    }
                });
            } else {
                ((BuyerRecommendationViewHolder) holder).buyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * New comments are appended to the existing ones. A null or empty argument is ignored, so this
     * method cannot clear the list.
     */
    public void setData(List<ClothesLightCommentView> comments) {
        if (comments != null && !comments.isEmpty()) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Every data row uses the same view type.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    static class BuyerRecommendationViewHolder extends RecyclerView.ViewHolder {
        ViewPager2 imageViewPager;
        /**
         * The holder keeps this callback so the next bind can unregister it before setting a new
         * one.
         */
        ViewPager2.OnPageChangeCallback pageChangeCallback;
        TextView indexView;

        CenterImageSpanTextView commentView;

        AlignTextView titleView;
        AlignTextView descView;

        FlexboxLayout characteristicsLayout;

        LinearLayout creatorLayout;
        CImageView creatorAvatar;
        TextView creatorNameView;
        TextView creatorSummaryView;

        LinearLayout buyLayout;
        TextView priceView;


        BuyerRecommendationViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewPager = itemView.findViewById(R.id.img_vp);
            indexView = itemView.findViewById(R.id.index_tv);
            commentView = itemView.findViewById(R.id.buyer_commends_tv);
            titleView = itemView.findViewById(R.id.item_name_tv);
            descView = itemView.findViewById(R.id.item_desc_tv);
            characteristicsLayout = itemView.findViewById(R.id.item_characteristics_fbl);
            creatorLayout = itemView.findViewById(R.id.creator_ll);
            creatorAvatar = itemView.findViewById(R.id.creator_avatar_iv);
            creatorNameView = itemView.findViewById(R.id.creator_name_tv);
            creatorSummaryView = itemView.findViewById(R.id.creator_summary_tv);
            buyLayout = itemView.findViewById(R.id.buy_ll);
            priceView = itemView.findViewById(R.id.price_tv);
        }
    }

    private OnItemClickActionListener itemClickActionListener;

    public void setOnItemClickActionListener(OnItemClickActionListener itemClickActionListener) {
        this.itemClickActionListener = itemClickActionListener;
    }

    public interface OnItemClickActionListener {
        void onItemClick(ClothesLightCommentView item);
    }
}
