/*
 * Shows a row of platforms, each with a logo and a name, and lets the user select at most one at a
 * time. The parallel arrays platformTypes and platformNames give each row's type and label, and
 * selectedPosition holds the single selected row. Tapping a row toggles the selection and redraws
 * all rows, so the old and new rows update their bold text and selected state. The change is then
 * reported to the listener, if one is set.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.UserTypeMap;

public class SearchResultPlatformRecycylerAdapter extends RecyclerView.Adapter<SearchResultPlatformRecycylerAdapter.PlatformViewHolder> {

    private OnPlatformSelectedListener listener;

    /**
     * Parallel arrays: the row count comes from platformTypes, so platformNames needs at least as
     * many entries.
     */
    private int[] platformTypes;
    private String[] platformNames;

    /**
     * Index of the selected row, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;

    public SearchResultPlatformRecycylerAdapter(int[] platformTypes, String[] platformNames) {
        this.platformTypes = platformTypes;
        this.platformNames = platformNames;
    }

    @Override
    public int getItemCount() {
        return platformTypes == null ? 0 : platformTypes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
        holder.itemView.setSelected(selectedPosition == position);
        holder.platformIcon.setImageResource(UserTypeMap.getLogo(platformTypes[position], false));
        holder.platformName.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.platformName.setText(platformNames[position]);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than using the bound position, which can be
            // stale after changes; NO_POSITION means the row is mid-update, and the click is
            // ignored.
            int layoutPosition = holder.getBindingAdapterPosition();
            if (layoutPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Integer platformType;
            // Tapping the selected row clears the selection and reports null, and tapping another
            // row selects it; for example, with nothing selected, a tap on row 2 reports (2,
            // platformTypes[2]) and a second tap on row 2 reports (2, null).
            if (selectedPosition == layoutPosition) {
                selectedPosition = -1;
                platformType = null;
            } else {
                selectedPosition = layoutPosition;
                platformType = platformTypes[layoutPosition];
            }
            // Redraws every row because both the previously selected row and the newly tapped one
            // change.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPlatformSelected(layoutPosition, platformType);
            }
        });
    }

    @NonNull
    @Override
    public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_platform_recycler, parent, false);
        return new PlatformViewHolder(inflate);
    }

    public void setOnPlatformSelectedListener(OnPlatformSelectedListener listener) {
        this.listener = listener;
    }

    class PlatformViewHolder extends RecyclerView.ViewHolder {

        private ImageView platformIcon;
        private TextView platformName;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            platformIcon = itemView.findViewById(R.id.platform_iv);
            platformName = itemView.findViewById(R.id.platform_tv);
        }
    }

    public interface OnPlatformSelectedListener {
        /**
         * index is the tapped row; userType is null when that tap cleared the selection.
         */
        void onPlatformSelected(int index, Integer userType);
    }
}
