/*
 * Shows article search results through the load-more base adapter, which calls getDataItemCount,
 * onCreateDataViewHolder and onDataBindViewHolder for the data rows. Pages are appended with
 * setData, and clearData empties the list or creates it. Titles and contents go through the
 * highlight helper, and a tapped article is passed to OnDecorationArticleClickListener.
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
import com.brivavik.bizranking.network.bean.DecorationArticleDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDecorationResultAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Stays null until clearData creates it, so clearData has to run before the first setData.
     */
    private List<DecorationArticleDisplayView> articles;

    private OnDecorationArticleClickListener articleClickListener;
    private Context context;

    public SearchDecorationResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return articles == null ? 0 : articles.size();
    }

    public void clearData()
    {
        // An existing list is cleared in place; a null list is created empty; a full refresh
        // follows in every case.
        if(articles != null && !articles.isEmpty()) {
            articles.clear();
        } else if (articles == null) {
            articles = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setOnArticleClickListener(OnDecorationArticleClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_decoration_result, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleViewHolder viewHolder = (ArticleViewHolder)holder;
        // The divider is hidden only for the last article; with 10 articles, only position 9 hides
        // it.
        viewHolder.dividerView.setVisibility(position == articles.size() - 1 ? View.GONE : View.VISIBLE);

        DecorationArticleDisplayView article = articles.get(position);
        if(article != null) {
            // Both title and content go through the same highlight helper, which sets the text on
            // the given view.
            BizrankingTextUtil.setDisplayHighlightContent(context, viewHolder.titleView, article.getTitle());
            BizrankingTextUtil.setDisplayHighlightContent(context, viewHolder.contentView, article.getContent());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(articleClickListener != null) {
                        articleClickListener.onArticleClick(article);
                    }
                }
            });
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        View dividerView;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    public void setData(List<DecorationArticleDisplayView> list) {
        if(list!= null && !list.isEmpty()) {
            // Only the new range is announced, starting at the old size: 5 existing plus 5 new
            // notifies positions 5 to 9.
            int count = articles.size();
            articles.addAll(list);
            notifyItemRangeInserted(count, list.size());
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All data rows share view type 0, so any holder can be recycled for any article.
        return 0;
    }

    public interface OnDecorationArticleClickListener {
        void onArticleClick(DecorationArticleDisplayView article);
    }
}
