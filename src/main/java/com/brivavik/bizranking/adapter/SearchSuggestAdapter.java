/*
 * Shows search suggestions for one of five categories: restaurant, hotel, recreation, scenic area
 * or decoration. The category is fixed by the suggestType given to the constructor, and each
 * method branches on it to pick the matching list and click listener out of five parallel pairs,
 * ignoring the others. Each row gets a type icon, a tag and highlighted content text, and a tap
 * hands the typed suggestion to that category's listener. Callers supply data through the matching
 * setter, which redraws, and clearSuggests empties the active list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationSearchSuggest;
import com.brivavik.bizranking.network.bean.HotelSearchSuggest;
import com.brivavik.bizranking.network.bean.RecreationSearchSuggest;
import com.brivavik.bizranking.network.bean.RestaurantSearchSuggest;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchSuggest;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<SearchSuggestAdapter.SuggestViewHolder> {

    /**
     * Category codes for suggestType; the methods compare against these same values written as the
     * literals 1 to 5.
     */
    public static final int TYPE_RESTAURANT = 1;
    public static final int TYPE_HOTEL = 2;
    public static final int TYPE_RECREATION = 3;
    public static final int TYPE_SCENIC_AREA = 4;
    public static final int TYPE_DECORATION = 5;

    /**
     * Supplied at construction and used both to inflate rows and to highlight content text.
     */
    private Context context;
    private OnRestaurantSuggestClickListener restaurantClickListener;
    private List<RestaurantSearchSuggest> restaurantSuggests;
    private OnHotelSuggestClickListener hotelClickListener;
    private List<HotelSearchSuggest> hotelSuggests;
    private OnRecreationSuggestClickListener recreationClickListener;
    private List<RecreationSearchSuggest> recreationSuggests;
    private OnScenicAreaSuggestClickListener scenicAreaClickListener;
    private List<ScenicAreaSearchSuggest> scenicAreaSuggests;
    private OnDecorationSuggestClickListener decorationClickListener;
    private List<DecorationSearchSuggest> decorationSuggests;
    /**
     * Fixed for the adapter's life because no setter changes it, so one adapter serves one
     * category.
     */
    private int suggestType;

    public SearchSuggestAdapter(Context context, int suggestType) {
        this.context = context;
        this.suggestType = suggestType;
    }

    /**
     * Clears only the active category's list, in place, so the list object the caller passed to
     * the setter is emptied as well; if that list is null nothing happens and no redraw is
     * requested.
     */
    public void clearSuggests() {
        if (suggestType == 1 && restaurantSuggests != null) {
            restaurantSuggests.clear();
            notifyDataSetChanged();
            return;
        }
        if (suggestType == 2 && hotelSuggests != null) {
            hotelSuggests.clear();
            notifyDataSetChanged();
            return;
        }
        if (suggestType == 3 && recreationSuggests != null) {
            recreationSuggests.clear();
            notifyDataSetChanged();
            return;
        }
        if (suggestType == 4 && scenicAreaSuggests != null) {
            scenicAreaSuggests.clear();
            notifyDataSetChanged();
            return;
        }
        if (suggestType == 5 && decorationSuggests != null) {
            decorationSuggests.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Reports the size of the active category's list; a null list or a suggestType outside 1 to 5
     * gives zero rows, so binding never runs for it.
     */
    @Override
    public int getItemCount() {
        if (suggestType == 1) {
            return restaurantSuggests != null ? restaurantSuggests.size() : 0;
        }
        if (suggestType == 2) {
            return hotelSuggests != null ? hotelSuggests.size() : 0;
        }
        if (suggestType == 3) {
            return recreationSuggests != null ? recreationSuggests.size() : 0;
        }
        if (suggestType == 4) {
            return scenicAreaSuggests != null ? scenicAreaSuggests.size() : 0;
        }
        if (suggestType == 5) {
            return decorationSuggests != null ? decorationSuggests.size() : 0;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        // Set on every bind before branching: the icon is hidden for decoration, which has no icon
        // branch below, and shown for the other four categories.
        holder.typeIcon.setVisibility(suggestType != TYPE_DECORATION ? View.VISIBLE :View.GONE);
        if (suggestType == 1) {
            RestaurantSearchSuggest searchSuggest = restaurantSuggests.get(position);
            // Both outcomes set a background, so a recycled row never keeps the previous row's
            // icon; only suggest type 4 gets the category icon here.
            if (searchSuggest != null) {
                // 为4时是餐馆
                if (searchSuggest.getSuggestType() == 4) {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_canguan_search_suggest);
                } else {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_sousuo_search_suggest);
                }

                holder.tagView.setText(searchSuggest.getSuggestTag());
                BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, searchSuggest.getContent());
                // The suggestion is captured per bind and the listener is read at tap time, so one
                // set later still receives it; with no listener the tap is ignored.
                holder.itemView.setOnClickListener(view -> {
                    if (restaurantClickListener != null) {
                        restaurantClickListener.onSuggestClick(searchSuggest);
                    }
                });
            }
        } else if (suggestType == 2) {
            HotelSearchSuggest searchSuggest = hotelSuggests.get(position);
            // Same pattern as restaurants, except that the category icon is keyed on suggest type
            // 3.
            if (searchSuggest != null) {
                // 为3时是酒店
                if (searchSuggest.getSuggestType() == 3) {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_jiudian_search_suggest);
                } else {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_sousuo_search_suggest);
                }
                holder.tagView.setText(searchSuggest.getSuggestTag());
                BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, searchSuggest.getContent());
                holder.itemView.setOnClickListener(view -> {
                    if (hotelClickListener != null) {
                        hotelClickListener.onSuggestClick(searchSuggest);
                    }
                });
            }
        } else if (suggestType == 3) {
            RecreationSearchSuggest searchSuggest = recreationSuggests.get(position);
            // Uses the same code, 4, as restaurants, but with the recreation drawable.
            if (searchSuggest != null) {
                // 为4时是娱乐
                if (searchSuggest.getSuggestType() == 4) {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_yule_search_suggest);
                } else {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_sousuo_search_suggest);
                }
                holder.tagView.setText(searchSuggest.getSuggestTag());
                BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, searchSuggest.getContent());
                holder.itemView.setOnClickListener(view -> {
                    if (recreationClickListener != null) {
                        recreationClickListener.onSuggestClick(searchSuggest);
                    }
                });
            }
        } else if (suggestType == 4) {
            ScenicAreaSearchSuggest searchSuggest = scenicAreaSuggests.get(position);
            // Codes 1 and 3 share the generic search icon, while 2 gets the location icon.
            if (searchSuggest != null) {
                if (searchSuggest.getSuggestType() == 2) { // 为2时是位置
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_dingwei_search_suggest);
                } else if ((searchSuggest.getSuggestType() == 1) || (searchSuggest.getSuggestType() == 3)) {
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_sousuo_search_suggest);
                }

                holder.tagView.setText(searchSuggest.getSuggestTag());
                BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, searchSuggest.getContent());
                holder.itemView.setOnClickListener(view -> {
                    if (scenicAreaClickListener != null) {
                        scenicAreaClickListener.onSuggestClick(searchSuggest);
                    }
                });
            }
        } else if (suggestType == 5) {
            // No icon is set here because the icon view was already hidden for decoration; only
            // the tag, content and click handler are bound.
            DecorationSearchSuggest searchSuggest = decorationSuggests.get(position);
            if (searchSuggest != null) {
                holder.tagView.setText(searchSuggest.getSuggestTag());
                BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, searchSuggest.getContent());
                holder.itemView.setOnClickListener(view -> {
                    if (decorationClickListener != null) {
                        decorationClickListener.onSuggestClick(searchSuggest);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, passing the parent without attaching so the
        // parent's layout params are still generated for the row.
        return new SuggestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_city_suggest_list, parent, false));
    }

    /**
     * Each list setter keeps the caller's list by reference and redraws, even when it is not the
     * active category's list, in which case nothing visible changes.
     */
    public void setDecorationSuggests(List<DecorationSearchSuggest> decorationSuggests) {
        this.decorationSuggests = decorationSuggests;
        notifyDataSetChanged();
    }

    public void setHotelSuggests(List<HotelSearchSuggest> hotelSuggests) {
        this.hotelSuggests = hotelSuggests;
        notifyDataSetChanged();
    }

    /**
     * Listener setters only store the callback; it is read when a row is tapped, so the order
     * relative to setting data does not matter.
     */
    public void setDecorationClickListener(OnDecorationSuggestClickListener decorationClickListener) {
        this.decorationClickListener = decorationClickListener;
    }

    public void setHotelClickListener(OnHotelSuggestClickListener hotelClickListener) {
        this.hotelClickListener = hotelClickListener;
    }

    public void setRecreationClickListener(OnRecreationSuggestClickListener recreationClickListener) {
        this.recreationClickListener = recreationClickListener;
    }

    public void setRestaurantClickListener(OnRestaurantSuggestClickListener restaurantClickListener) {
        this.restaurantClickListener = restaurantClickListener;
    }

    public void setScenicAreaClickListener(OnScenicAreaSuggestClickListener scenicAreaClickListener) {
        this.scenicAreaClickListener = scenicAreaClickListener;
    }

    public void setRecreationSuggests(List<RecreationSearchSuggest> recreationSuggests) {
        this.recreationSuggests = recreationSuggests;
        notifyDataSetChanged();
    }

    public void setRestaurantSuggests(List<RestaurantSearchSuggest> restaurantSuggests) {
        this.restaurantSuggests = restaurantSuggests;
        notifyDataSetChanged();
    }

    public void setScenicAreaSuggests(List<ScenicAreaSearchSuggest> scenicAreaSuggests) {
        this.scenicAreaSuggests = scenicAreaSuggests;
        notifyDataSetChanged();
    }

     /**
      * Fields are package-visible so the outer class's bind method sets them directly; the three
      * views are looked up once per holder.
      */
     class SuggestViewHolder extends RecyclerView.ViewHolder {
         ImageView typeIcon;
         TextView contentView;
         TextView tagView;

        SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.suggest_type_iv);
            contentView = itemView.findViewById(R.id.suggest_content_tv);
            tagView = itemView.findViewById(R.id.suggest_tag_tv);
        }
    }

    /**
     * One callback interface per category lets each listener receive its concrete suggestion type
     * without casting.
     */
    public interface OnRestaurantSuggestClickListener {
        void onSuggestClick(RestaurantSearchSuggest searchSuggest);
    }

    public interface OnHotelSuggestClickListener {
        void onSuggestClick(HotelSearchSuggest searchSuggest);
    }

    public interface OnScenicAreaSuggestClickListener {
        void onSuggestClick(ScenicAreaSearchSuggest searchSuggest);
    }

    public interface OnRecreationSuggestClickListener {
        void onSuggestClick(RecreationSearchSuggest searchSuggest);
    }

    public interface OnDecorationSuggestClickListener {
        void onSuggestClick(DecorationSearchSuggest searchSuggest);
    }

}
