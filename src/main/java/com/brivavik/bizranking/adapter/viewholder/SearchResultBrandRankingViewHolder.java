/*
 * Binds a category's brand rankings into a row with an optional horizontal tab strip and a
 * vertical ranking list. Each entry in the data's rankings list is either a sub-ranking or a
 * non-ranking. The constructor creates both adapters once with the page and event names.
 * bindRanking picks the default tab, loads its entry into the ranking adapter, and wires tab
 * clicks to reload the list and record the choice back onto the data object.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultSingleBrandRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultSingleBrandRankingTabRecyclerAdapter;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.utils.ViewUtils;

import java.util.List;

public class SearchResultBrandRankingViewHolder extends RecyclerView.ViewHolder {
    private TextView titleTv;
    private RecyclerView tabRv;
    private SearchResultSingleBrandRankingTabRecyclerAdapter tabAdapter;
    private TextView nonRankingTv;
    private SearchResultSingleBrandRankingRecyclerAdapter rankingAdapter;

    /**
     * Public field; this class only looks the view up and sets nothing on it.
     */
    public TextView moreTv;

    public SearchResultBrandRankingViewHolder(@NonNull View itemView, int tabItemWidth, int thirdPartyRankingStringResId,
                                              boolean hasTopIcon, String pageName, String eventPageTabName,
                                              String eventPageToRecord) {
        super(itemView);

        if (hasTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
        titleTv = itemView.findViewById(R.id.title_tv);
        tabRv = itemView.findViewById(R.id.tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new SearchResultSingleBrandRankingTabRecyclerAdapter(tabItemWidth, pageName, eventPageTabName);
        tabRv.setAdapter(tabAdapter);
        nonRankingTv = itemView.findViewById(R.id.non_ranking_tv);
        RecyclerView rankingRv = itemView.findViewById(R.id.result_rv);
        rankingAdapter = new SearchResultSingleBrandRankingRecyclerAdapter(thirdPartyRankingStringResId, pageName, eventPageTabName, eventPageToRecord);
        rankingRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        rankingRv.setAdapter(rankingAdapter);

        moreTv = itemView.findViewById(R.id.more_tv);
    }

    public void bindRanking(Context context, MultiRankingSearchDisplayView data, SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener onExpandListener) {
        // The expand listener is passed to the ranking adapter on each bind, before any ranking
        // data is loaded.
        rankingAdapter.setOnExpandListener(onExpandListener);
        titleTv.setText(context.getString(R.string.format_brand_ranking, data.getCategoryName()));
        List<Object> subAndNonList = data.getRankings();
        // Select the tab whose id matches the default child ranking, else the first one
        int tabDefaultSelectedPosition = 0;
        int defaultChildRankingId = data.getDefaultChildRankingId();
        // The first entry whose sub-ranking or non-ranking id equals the default child id wins.
        // Any entry that is not a SubRanking is cast as a NonRanking. With no match, the position
        // stays 0.
        for (int i = 0; i < subAndNonList.size(); i++) {
            Object temp = subAndNonList.get(i);
            boolean isTarget;
            if (temp instanceof MultiRankingSearchDisplayView.SubRanking) {
                isTarget = defaultChildRankingId == ((MultiRankingSearchDisplayView.SubRanking)temp).getSubRankingId();
            } else {
                isTarget = defaultChildRankingId == ((MultiRankingSearchDisplayView.NonRanking)temp).getNonRankingId();
            }
            if (isTarget) {
                tabDefaultSelectedPosition = i;
                break;
            }
        }
        // Tabs appear only when there is more than one entry; a single entry goes straight to the
        // list with no selector.
        if (subAndNonList.size() > 1) {
            tabRv.setVisibility(View.VISIBLE);
            tabAdapter.setRankings(subAndNonList, tabDefaultSelectedPosition);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRv, tabDefaultSelectedPosition, false);
            // On tap, the list reloads with the tapped entry and the strip recentres on it
            // (passing true, where the first scroll passes false). The non-ranking notice shows
            // only for a non-ranking entry, and the chosen id is written back to the data object
            // through the matching setter.
            tabAdapter.setOnItemClickListener(position -> {
                Object selectedItem = subAndNonList.get(position);
                rankingAdapter.setRankingData(selectedItem, data.getRankingId(), data.getCategoryId(), 3);
                ViewUtils.scrollToPositionWithHorizontalCenter(tabRv, position, true);
                if (selectedItem instanceof MultiRankingSearchDisplayView.SubRanking) {
                    nonRankingTv.setVisibility(View.GONE);
                    data.setDefaultSubRankingId(((MultiRankingSearchDisplayView.SubRanking) selectedItem).getSubRankingId());
                } else {
                    nonRankingTv.setVisibility(View.VISIBLE);
                    data.setDefaultNonRankingId(((MultiRankingSearchDisplayView.NonRanking) selectedItem).getNonRankingId());
                }
            });
        } else {
            tabRv.setVisibility(View.GONE);
        }
        Object defaultSelectedItem;
        // An empty rankings list leaves position 0 out of range, so the default item is null. Null
        // is not a SubRanking, so the non-ranking notice is shown and the adapter receives null.
        if (subAndNonList.size() > tabDefaultSelectedPosition) {
            defaultSelectedItem = subAndNonList.get(tabDefaultSelectedPosition);
        } else {
            defaultSelectedItem = null;
        }
        nonRankingTv.setVisibility(defaultSelectedItem instanceof MultiRankingSearchDisplayView.SubRanking ? View.GONE : View.VISIBLE);
        rankingAdapter.setRankingData(defaultSelectedItem, data.getRankingId(), data.getCategoryId(), 3);
    }
}
