/*
 * Lists evaluation videos with cover, duration, title and team inside the load-more base adapter,
 * which calls the data-specific count, create and bind methods. setData replaces the list and
 * addData grows it. Each row is padded on both horizontal sides by the value given at
 * construction. Tapping a row opens the video's detail screen and then passes its evaluation id to
 * an optional consumer.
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
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideoEvaluationRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;

    private List<MultiEvaluationDisplayView> items;

    /**
     * Start and end padding in pixels applied to every row; zero with the no-argument constructor.
     */
    private int padding;

    private Consumer<String> clickListener;

    public VideoEvaluationRecyclerAdapter() {

    }

    public VideoEvaluationRecyclerAdapter(int padding) {
        this.padding = padding;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addData(List<MultiEvaluationDisplayView> data) {
        // Creates the list lazily so addData works before setData; otherwise it appends into
        // whichever list setData last supplied.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnDataClickListener(Consumer<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new VideoEvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_recycler, parent, false));
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position reports its own type value.
        return position;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoEvaluationViewHolder viewHolder = (VideoEvaluationViewHolder) holder;
        // Reapplied on every bind, with top and bottom padding forced to zero.
        viewHolder.itemView.setPaddingRelative(padding, 0, padding, 0);
        MultiEvaluationDisplayView data = items.get(position);
        viewHolder.coverView.setImage(data.getCoverUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        viewHolder.durationText.setText(data.getDurationStr());
        viewHolder.titleText.setText(data.getTitle());
        viewHolder.teamText.setText(data.getTeamName());
        // The detail screen is started before the consumer is told, and the consumer is optional.
        viewHolder.itemView.setOnClickListener((v) -> {
            EvaluationVideoDetailActivity.start(context, data.getEvaluationId());
            if (clickListener != null) {
                clickListener.accept(data.getEvaluationId());
            }
        });
    }

    class VideoEvaluationViewHolder extends RecyclerView.ViewHolder {

        private CImageView coverView;

        private TextView durationText;

        private TextView titleText;

        private TextView teamText;

        public VideoEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            durationText = itemView.findViewById(R.id.duration_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            teamText = itemView.findViewById(R.id.team_tv);
        }
    }

    public void setData(List<MultiEvaluationDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
