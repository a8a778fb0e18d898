/*
 * Shows subsidy tabs from a list of titles, with the selected one in bold. The titles come from a
 * string array or from one of three kinds of server objects, each reduced to its title, and every
 * setter rebinds all rows. A tap stores the tapped index, rebinds so the highlight moves, and
 * passes the index to the listener. setSelectedPosition moves the highlight without notifying the
 * listener.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.CommonTabViewHolder;
import com.brivavik.bizranking.network.bean.P25BybtGroupHeaderVO;
import com.brivavik.bizranking.network.bean.P25ShoppingMaterielInfoVO;
import com.brivavik.bizranking.network.bean.TopCategoryVO;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlatformSubsidyTabRecyclerAdapter extends RecyclerView.Adapter<CommonTabViewHolder> {
    private List<String> titles;
    /**
     * Starts at 0 and is not reset when the titles change, so after a shorter list is set it may
     * match no row.
     */
    private int selectedPosition;

    private IntConsumer listener;

    @NonNull
    @Override
    public CommonTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_platform_subsidy_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonTabViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.tabText.setSelected(true);
            holder.tabText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tabText.setSelected(false);
            holder.tabText.setTypeface(null, Typeface.NORMAL);
        }

        holder.tabText.setText(titles.get(position));
        holder.itemView.setOnClickListener(v -> {
            // Ignores taps on holders that have no current position.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.accept(selectedPosition);
            }
        });
    }

    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    public void setTitles(String[] itemTitles) {
        // Reuses one list across calls; a null array leaves the tabs empty instead of failing.
        if (titles == null) {
            titles = new ArrayList<>();
        } else {
            titles.clear();
        }
        if (itemTitles != null) {
            titles.addAll(Arrays.asList(itemTitles));
        }

        notifyDataSetChanged();
    }

    public void setCategoryTitles(List<TopCategoryVO> categories) {
        // Replaces the list with a new one that holds each category's title; the argument must not
        // be null, since stream() is called on it.
        titles = (List<String>) categories.stream()
                .map(category -> ((TopCategoryVO) category).getTitle())
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }

    public void setGroupHeaderTitles(List<P25BybtGroupHeaderVO> groups) {
        // Same mapping for group headers: each one is reduced to its title.
        titles = (List<String>) groups.stream()
                .map(group -> ((P25BybtGroupHeaderVO) group).getTitle())
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }

    public void setMaterielTitles(List<P25ShoppingMaterielInfoVO> materiels) {
        // Same mapping for materiel entries: each one is reduced to its title.
        titles = (List<String>) materiels.stream()
                .map(materiel -> ((P25ShoppingMaterielInfoVO) materiel).getTitle())
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }
}
