/*
 * Lists evaluation comments. Each row shows a title and, when present, the content with extra
 * spacing after each line break. A row's selected state is set only for comment type 0. setData
 * replaces the list and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsCommerceEvaluationView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.span.ParagraphSpacingSpan;

import java.util.List;

public class BuyerSearchReportPlatformCommentAdapter extends RecyclerView.Adapter<BuyerSearchReportPlatformCommentAdapter.CommentViewHolder> {
    private List<ComparisonGoodsCommerceEvaluationView> comments;

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        final ComparisonGoodsCommerceEvaluationView comment = comments.get(position);
        holder.titleView.setText(comment.getTitle());

        // With empty content the summary is hidden and its text is not updated.
        if (TextUtils.isEmpty(comment.getContent())) {
            // 点评内容为空，隐藏简述
            holder.summaryView.setVisibility(View.GONE);
        } else {
            // 点评内容不为空，显示简述
            holder.summaryView.setVisibility(View.VISIBLE);

            // 遍历字符，为换行符设置段落间距
            final SpannableString spannableString = new SpannableString(comment.getContent());
            // Every newline gets a one-character ParagraphSpacingSpan of 8 dp converted to pixels.
            // For example, "a\nb\nc" gets spans at indexes 1 and 3.
            for (int i = 0; i < comment.getContent().length(); i++) {
                if (comment.getContent().charAt(i) == '\n') {
                    spannableString.setSpan(
                            new ParagraphSpacingSpan(PlatformUtil.dip2px(8.0F)),
                            i, i + 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            holder.summaryView.setText(spannableString);
        }

        // Selected is set to true for type 0 and to false otherwise, so a recycled row never keeps
        // a stale state.
        holder.itemView.setSelected(
                comment.getType() == 0);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_buyer_search_report_platform_comment_recycler, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * The list is stored by reference, and a full redraw follows.
     */
    public void setData(List<ComparisonGoodsCommerceEvaluationView> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
