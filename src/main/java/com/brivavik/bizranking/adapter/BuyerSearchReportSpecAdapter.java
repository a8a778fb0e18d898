/*
 * Shows spec options and highlights the row at selectedPosition, which starts at 0. The selection
 * changes through a tap, setSelectedPosition or selectSpecById. Only a tap on a different row
 * calls the listener, passing goods id, spec id, spec text and position. Every change redraws the
 * whole list.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;

import java.util.List;
import java.util.Objects;

/**
 * 买手搜索报告-规格选择列表
 */
public class BuyerSearchReportSpecAdapter
        extends RecyclerView.Adapter<BuyerSearchReportSpecAdapter.SpecViewHolder> {
    private List<ComparisonGoodsSpecView> specs;
    /**
     * No range check is made. An index outside the list simply leaves no row highlighted.
     */
    private int selectedPosition;
    private OnSpecClickListener specClickListener;

    @NonNull
    @Override
    public SpecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_buyer_search_report_recycler, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SpecViewHolder holder, int position) {
        final ComparisonGoodsSpecView spec = specs.get(position);
        final String title = spec.getSpecProperty();
        // In each branch the item background, title background, typeface and selected state are
        // all set, because holders are recycled. The selected row moves its background from the
        // title to the whole item.
        holder.titleView.setText(title);

        // 选中效果
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.bg_buyer_search_report_spec_selected);
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setSelected(true);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.titleView.setBackgroundResource(R.drawable.shape_round_rect_f0f0f0_bg_radius_6);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setSelected(false);
        }

        // item click listener
        holder.itemView.setOnClickListener(view -> {
            // A tap on the row that is already selected returns early, with no redraw and no
            // callback.
            if (selectedPosition == position) {
                // 选中的规格未发生变化
                return;
            }
            // 修改选中位置
            selectedPosition = position;

            // 刷新列表
            notifyDataSetChanged();

            // 上层回调
            if (specClickListener != null) {
                // The spec id is passed as the listener's skuId argument.
                specClickListener.onSpecClick(spec.getGoodsId(), spec.getSpecId(), title, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return specs == null ? 0 : specs.size();
    }

    public void setData(List<ComparisonGoodsSpecView> specs) {
        this.specs = specs;
        notifyDataSetChanged();
    }

    public void setOnSpecClickListener(OnSpecClickListener specClickListener) {
        this.specClickListener = specClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The position is set directly without calling the listener.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The first spec whose id equals specId becomes selected; Objects.equals lets a null id match
     * a null spec id. For example, ids [10, 20, 30] with specId 20 select index 1. With no match
     * the selection stays as it was, but the list is still redrawn.
     */
    public void selectSpecById(Long specId) {
        if (specs == null) {
            return;
        }
        for (int i = 0; i < specs.size(); i++) {
            if (Objects.equals(specId, specs.get(i).getSpecId())) {
                // 找到对应的spec
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnSpecClickListener {
        void onSpecClick(Long goodsId, Long skuId, String specProperty, int position);
    }

    class SpecViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SpecViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
