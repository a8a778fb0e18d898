/*
 * Backs a load-more list of insurance headline cards, each showing a photo, title and summary.
 * Data only accumulates: setData appends each non-empty page and clearData empties the list. The
 * base class reaches the rows through getDataItemCount and the onCreate/onDataBind hooks. Tapping
 * a card either opens its link in a web page screen or opens the headline detail screen by id.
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
import com.brivavik.bizranking.activity.InsuranceHeadlineDetailActivity;
import com.brivavik.bizranking.network.bean.InsuranceHeadlineView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class InsuranceHeadlinesAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<InsuranceHeadlineView> headlines;

    public InsuranceHeadlinesAdapter(Context context) {
        this.context = context;
        this.headlines = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        // The list is created in the constructor and never reassigned in this class, so the count
        // is just its size.
        return headlines == null ? 0 : headlines.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All data rows share one view type, so a single HeadlineViewHolder layout serves every
        // card.
        return 0;
    }

    public void clearData() {

        // Returning early on an already empty list avoids a needless full rebind.
        if (headlines.isEmpty()) {
            return;
        }
        headlines.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_headline, parent, false);
        return new HeadlineViewHolder(itemView);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position passed to this hook indexes straight into headlines.
        InsuranceHeadlineView data = headlines.get(position);
        if (data != null) {

            HeadlineViewHolder viewHolder = (HeadlineViewHolder) holder;
            viewHolder.photoView.setImage(data.getPhotoUrl());
            viewHolder.titleView.setText(data.getTitle());
            viewHolder.summaryView.setText(data.getSummary());
            holder.itemView.setOnClickListener(view -> {
                // Link-type headlines open a web page; all others open the detail screen with the
                // headline id.
                if (data.isLinkType()) { // 链接型
                    // Links ending in this path get query parameters appended: the status bar
                    // height converted with px2dip, plus a fixed toolbarHeight of 44. For example,
                    // a converted height of 24 yields "?statusBarHeight=24&toolbarHeight=44".
                    if (data.getLink().endsWith("/insurance/principle7125")){
                        String url = data.getLink();
                        String param = "?statusBarHeight="+ PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(context))+"&"+"toolbarHeight=44";
                        BizrankingWebviewActivity.openWebPageSimple(context,url,param," ",
                                true,true);
                    }else {
                        BizrankingWebviewActivity.openWebPage(context, data.getLink(), false,null, " ",null, true);
                    }
                } else { // 文章型 跳转文章详情

                    InsuranceHeadlineDetailActivity.startDetail(context, data.getHeadlineId());
                }
            });
        }
    }


    public void setData(List<InsuranceHeadlineView> list) {

        // Null or empty pages are ignored, so an empty result neither clears nor refreshes the
        // list.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Appends rather than replaces; callers wanting a fresh list call clearData first, as the
        // first-catalogue adapter does.
        headlines.addAll(list);
        notifyDataSetChanged();
    }

    static class HeadlineViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView summaryView;

        public HeadlineViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
