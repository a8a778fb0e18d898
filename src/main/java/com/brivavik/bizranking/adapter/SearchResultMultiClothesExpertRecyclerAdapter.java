/*
 * Lists clothing expert articles in search results as rows with a title and a summary and no
 * images. A tap builds a web URL from the shared link domain and the article id, adds a height
 * parameter derived from the status bar, opens it in BizrankingWebviewActivity and records a
 * trace. Items arrive through setData, and the context is captured when a holder is created.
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
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.network.bean.ClothesExpertArticleView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class SearchResultMultiClothesExpertRecyclerAdapter extends RecyclerView.Adapter<SearchResultMultiClothesExpertRecyclerAdapter.ClothesExpertViewHolder> {

    private List<ClothesExpertArticleView> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull ClothesExpertViewHolder clothesExpertViewHolder, int i) {
        // Final so the click lambda can capture the article bound in this call.
        final ClothesExpertArticleView item = items.get(i);
        clothesExpertViewHolder.titleView.setText(item.getTitle());
        clothesExpertViewHolder.summaryView.setText(item.getSummary());
        clothesExpertViewHolder.itemView.setOnClickListener(view -> {
            // The URL is built from a domain read from preferences, a fixed path with a hash-route
            // segment, and the article id; id 8 makes it end in /searchClothing/chooseForYou/8.
            String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/searchClothing/chooseForYou/" + item.getId();
            // The height parameter is the status bar height passed through px2dip, plus 44: if
            // px2dip returns 24, params becomes ?height=68.
            String params = "?height=" + (PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(context)) + 44);
            // The page title is the article title. The URL and params are passed separately, and
            // the two boolean flags are fixed.
            BizrankingWebviewActivity.openWebPageSimple(context, url, params, item.getTitle(), true, false);
            // The trace key is the article id behind a fixed prefix, so id 8 gives 420_8.
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "420_"+item.getId(), null, "服装专家为你挑页面");
        });
    }

    @NonNull
    @Override
    public ClothesExpertViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Context comes from the parent and is needed later for the status bar height and for
        // opening the web page.
        context = viewGroup.getContext();
        return new ClothesExpertViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_clothes_expert_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return items == null ? 0 : items.size();
    }

    public void setData(List<ClothesExpertArticleView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ClothesExpertViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        public ClothesExpertViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
