/*
 * Lists Evaluation items in one of three item layouts, chosen once by the constructor's style.
 * Binding is delegated to EvaluationViewHolder. A tap first notifies the optional listener and
 * then opens EvaluationReportActivity for that evaluation's id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.adapter.viewholder.EvaluationViewHolder;
import com.brivavik.bizranking.network.bean.Evaluation;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EvaluationRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    public static final int TYPE_CARD = 0;//divider layout
    public static final int TYPE_NO_SPACING = 1;//card layout
    public static final int TYPE_DIVIDER = 2;//no vertical spacing layout
    private Context context;
    private List<Evaluation> data;
    /**
     * Defaults to false, and the value is passed to every bindEvaluation call.
     */
    private boolean showDivider;
    private int style;
    private Consumer<Evaluation> itemClickListener;

    public EvaluationRecyclerAdapter(int style) {
        this.style = style;
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Appends, creating a new list on the first call. After setData, this adds to the caller's
     * list because setData keeps that reference.
     */
    public void addData(List<Evaluation> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears in place without notifying the RecyclerView. After setData, this also empties the
     * caller's list.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setOnItemClickListener(Consumer<Evaluation> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // TYPE_NO_SPACING inflates the card layout and TYPE_DIVIDER inflates the
        // no-vertical-spacing layout. Any other value, including TYPE_CARD, inflates the divider
        // layout.
        if (style == TYPE_NO_SPACING) {
            return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_card_recycler, parent, false));
        } else if (style == TYPE_DIVIDER) {
            return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_no_vertical_spacing_recycler, parent, false));
        } else {
            return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_divider_recycler, parent, false));
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluationViewHolder viewHolder = (EvaluationViewHolder) holder;
        Evaluation data = this.data.get(position);
        // The last argument is true only in TYPE_CARD style and only for rows other than the last.
        // With three items, positions 0 and 1 get true and position 2 gets false.
        viewHolder.bindEvaluation(context, data, style, showDivider, style == TYPE_CARD && position != getDataItemCount() - 1);
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(data);
            }
            // The report screen opens on every tap, whether or not a listener is set, and the
            // listener runs first.
            EvaluationReportActivity.start(context, data.getEvaluationId());
        });
    }

    /**
     * Replaces the list reference without copying it, so later addData and clear calls change the
     * caller's list.
     */
    public void setData(List<Evaluation> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // One view type per position keeps holders from being shared between positions.
        return position;
    }
}
