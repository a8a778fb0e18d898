/*
 * Lists construction articles, each row showing a title above a nested list of its blocks driven
 * by a DecorationConstructionArticleBlockAdapter. Block clicks travel up from the inner adapter
 * through a lambda set in each view holder to the blockCallback of this adapter. That lambda reads
 * blockCallback when a click happens, so setBlockCallback may be called after rows have been
 * created. setData stores the caller's list as given, and clearData empties that same list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnDecorationConstructionArticleBlockCallback;
import com.brivavik.bizranking.network.bean.DecorationConstructionArticleView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DecorationConstructionArticleAdapter extends RecyclerView.Adapter<DecorationConstructionArticleAdapter.ArticleViewHolder>{

    private Context context;
    private List<DecorationConstructionArticleView> articles;
    private OnDecorationConstructionArticleBlockCallback blockCallback;

    public DecorationConstructionArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the stored list in place, which also empties the list the caller passed to setData;
     * no refresh is sent when there is nothing to clear.
     */
    public void clearData() {
        if (articles != null && !articles.isEmpty()) {
            articles.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        DecorationConstructionArticleView view = articles.get(position);
        // A null entry skips binding, so the holder keeps whatever it last showed.
        if (view != null) {
            holder.titleView.setText(view.getTitle());
            // A null block list becomes an empty list because setBlocks ignores null, which would
            // leave a recycled row showing the previous article's blocks.
            holder.blocksAdapter.setBlocks(view.getArticleBlocks() != null ? view.getArticleBlocks() : new ArrayList<>(), view.isFaq());
        }
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_construction_article, parent, false));
    }

    public void setBlockCallback(OnDecorationConstructionArticleBlockCallback blockCallback) {
        this.blockCallback = blockCallback;
    }

    /**
     * Null is ignored and the current articles stay shown.
     */
    public void setData(List<DecorationConstructionArticleView> articles) {
        if (articles == null) {
            return;
        }
        this.articles = articles;
        notifyDataSetChanged();
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        DecorationConstructionArticleBlockAdapter blocksAdapter;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.article_title_tv);
            RecyclerView blocksView = itemView.findViewById(R.id.article_blocks_rv);
            blocksView.setLayoutManager(new LinearLayoutManager(context));
            // Separates block rows with a 0.5dp divider, converted to pixels.
            blocksView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(0.5f)).colorResId(R.color.C_EEEEEE).build());
            blocksView.setAdapter(blocksAdapter = new DecorationConstructionArticleBlockAdapter(context));
            // Forwards each block id only when a callback is set at the moment of the click.
            blocksAdapter.setBlockCallback(blockId -> {
                if (blockCallback != null) {
                    blockCallback.onArticleBlockSelected(blockId);
                }
            });
        }
    }
}
