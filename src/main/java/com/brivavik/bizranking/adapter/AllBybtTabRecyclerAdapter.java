/*
 * Renders a row of tabs from an array of type codes, each showing the name and logo that
 * UserTypeMap returns for its code. One index is selected at a time: that tab gets a selected,
 * bold label and a visible strip, and the others a normal label and an invisible strip. Tapping a
 * tab records its current position, rebinds all tabs and reports the index to an IntConsumer.
 * setSelectedPosition changes the selection without reporting it.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

public class AllBybtTabRecyclerAdapter extends RecyclerView.Adapter<AllBybtTabRecyclerAdapter.TabViewHolder> {
    private int[] tabTypes;
    private IntConsumer itemSelectedListener;
    /**
     * Starts at 0, so the first tab is selected until told otherwise; it is never checked against
     * the array length.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int pos) {
        if (selectedPosition == pos) {
            holder.nameView.setSelected(true);
            holder.nameView.setTypeface(null, Typeface.BOLD);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setTypeface(null, Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the strip's layout space, so selecting a tab does
            // not shift its layout.
            holder.stripView.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(UserTypeMap.getUserTypeName(tabTypes[pos]));
        holder.logoView.setImage(UserTypeMap.getLogo(tabTypes[pos]));
        holder.itemView.setOnClickListener(v -> {
            // Reads the live position instead of the captured pos, because the holder may have
            // moved since it was bound. NO_POSITION means it has no current position, so the tap
            // is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // A full rebind clears the previously selected tab and marks the new one.
            notifyDataSetChanged();
            if (itemSelectedListener != null) {
                itemSelectedListener.accept(selectedPosition);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_bybt_tab_recycler, parent, false);
        return new TabViewHolder(root);
    }

    public void setTypes(int[] tabTypes) {
        this.tabTypes = tabTypes;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(IntConsumer consumer) {
        this.itemSelectedListener = consumer;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabTypes == null ? 0 : tabTypes.length;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View stripView;
        private CImageView logoView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Each tab is a third of the screen width less 24 dp: a 1080 px screen at 3x density
            // gives (1080 - 72) / 3 = 336 px. The cast needs the root inflated against its parent
            // so that margin params exist.
            lp.width = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(24.0F)) / 3;
            itemView.setLayoutParams(lp);
            this.logoView = itemView.findViewById(R.id.logo_iv);
            this.nameView = itemView.findViewById(R.id.tab_tv);
            this.stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
