/*
 * Shows brief comments as rows of title and content, with a divider between rows but not after the
 * last one. setData swaps the list and redraws all rows; a null list gives no rows.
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
import com.brivavik.bizranking.network.bean.CityServiceBriefComment;

import java.util.List;

public class CityServiceBriefCommentAdapter extends RecyclerView.Adapter<CityServiceBriefCommentAdapter.CommentViewHolder> {

    /**
     * Taken from the parent when a holder is built.
     */
    private Context context;

    private List<CityServiceBriefComment> comments;

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        final CityServiceBriefComment comment = comments.get(position);

        holder.titleText.setText(comment.getCommentTitle());
        holder.summaryText.setText(comment.getCommentContent());

        // GONE removes the last divider's space entirely. With three comments, positions 0 and 1
        // show dividers and position 2 does not.
        holder.dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();

        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_brief_comment_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setData(List<CityServiceBriefComment> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView summaryText;

        private View dividerView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title_tv);
            summaryText = itemView.findViewById(R.id.summary_tv);

            dividerView = itemView.findViewById(R.id.divider_view);

        }
    }
}
