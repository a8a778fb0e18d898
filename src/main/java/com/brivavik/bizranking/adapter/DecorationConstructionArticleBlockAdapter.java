/*
 * Renders article blocks as a title and a brief content line, and reports the block id to the
 * callback when a row is tapped. In FAQ mode the title and content each start with an inline
 * question or answer icon. Each icon is drawn by a CenterImageSpan covering a placeholder first
 * character. setBlocks sets the list and the mode together, and nothing is bound until it has been
 * called with a non-null list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnDecorationConstructionArticleBlockCallback;
import com.brivavik.bizranking.network.bean.DecorationConstructionArticleBlockView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class DecorationConstructionArticleBlockAdapter extends RecyclerView.Adapter<DecorationConstructionArticleBlockAdapter.BlockViewHolder>{

    private Context context;
    private List<DecorationConstructionArticleBlockView> blocks;
    /**
     * Boxed and null until setBlocks runs; it is safe to unbox in onBindViewHolder because the
     * count is zero until the same call also sets blocks.
     */
    private Boolean faqMode;
    private OnDecorationConstructionArticleBlockCallback blockCallback;

    public DecorationConstructionArticleBlockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
        DecorationConstructionArticleBlockView view = blocks.get(position);
        if (view != null) {
            if (faqMode) {
                // The leading @ is only a placeholder the image span covers (range 0 to 1); the
                // two spaces separate the icon from the text, so a title "X" becomes "@  X" with
                // the @ drawn as the question icon.
                SpannableString question = new SpannableString("@  " + view.getTitle());
                question.setSpan(new CenterImageSpan(context, R.drawable.icon_decoration_question), 0,  1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(question);
                SpannableString answer = new SpannableString("@  " + view.getBriefContent());
                answer.setSpan(new CenterImageSpan(context, R.drawable.icon_decoration_answer), 0,  1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(answer);
            } else {
                holder.titleView.setText(view.getTitle());
                holder.contentView.setText(view.getBriefContent());
            }
            // The listener is set again on every bind so it captures the block currently shown in
            // this row.
            holder.itemView.setOnClickListener(v -> {
                if (blockCallback != null) {
                    blockCallback.onArticleBlockSelected(view.getBlockId());
                }
            });
        }
    }

    @NonNull
    @Override
    public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlockViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_construction_article_block, parent, false));
    }

    /**
     * Null is ignored, so the previous blocks and mode stay in effect.
     */
    public void setBlocks(List<DecorationConstructionArticleBlockView> blocks, boolean faqMode) {
        if (blocks == null) {
            return;
        }
        this.faqMode = faqMode;
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    public void setBlockCallback(OnDecorationConstructionArticleBlockCallback blockCallback) {
        this.blockCallback = blockCallback;
    }

    @Override
    public int getItemCount() {
        return blocks == null ? 0 : blocks.size();
    }

    class BlockViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public BlockViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
        }
    }
}
