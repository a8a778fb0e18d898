/*
 * Shows a row of text tabs, one per integer user type, each labelled with the name UserTypeMap
 * gives for that type. One tab index is tracked as selected and drawn selected and bold. A click
 * moves the selection, rebinds every tab, passes the clicked position to the optional listener and
 * records a trace event. Nothing is shown until setData supplies a list.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.util.function.IntConsumer;

import java.util.List;

public class BuyerConsultationReportChannelTabAdapter extends RecyclerView.Adapter<BuyerConsultationReportChannelTabAdapter.ChannelTabViewHolder> {

    private List<Integer> userTypes;

    /**
     * Starts at 0 by Java default, so the first tab shows as selected before any click; setData
     * does not change it, so with a shorter new list no tab appears selected.
     */
    private int selectedIndex;

    private IntConsumer selectionListener;

    @Override
    public void onBindViewHolder(@NonNull ChannelTabViewHolder holder, int position) {
        String name = UserTypeMap.getUserTypeName(userTypes.get(position));
        holder.tabText.setText(name);
        // The selected state drives the color state list set in onCreateViewHolder, so the
        // selected tab takes the selector's selected color as well as the bold face.
        holder.tabText.setSelected(selectedIndex == position);
        holder.tabText.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            selectedIndex = position;
            // A full rebind is used because two tabs change at once: the previously selected one
            // and the clicked one.
            notifyDataSetChanged();
            if (selectionListener != null) {
                // The listener receives the adapter position, not the user type value; the caller
                // maps it back through its own list.
                selectionListener.accept(position);
            }
            EventTraceRecordManager.putRecordToDB("买手咨询报告页", "买手咨询报告页_精选推荐_"+name+ "tab",
                    null,
                    null,
                    null);
        });
    }

    @NonNull
    @Override
    public ChannelTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each tab is built in code with no layout file, and the TextView is the whole item view,
        // which the holder casts back.
        TextView tabText = new TextView(parent.getContext());
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabText.setGravity(Gravity.CENTER);
        tabText.setPadding(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
        tabText.setHeight(PlatformUtil.dip2px(32));
        tabText.setTextColor(ContextCompat.getColorStateList(parent.getContext(), R.color.txt_color_white_selected_333333_selector));
        tabText.setIncludeFontPadding(false);
        tabText.setBackgroundResource(R.drawable.bg_buyer_consultation_report_channel_tab);
        return new ChannelTabViewHolder(tabText);
    }

    public void setSelectionListener(IntConsumer selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before setData.
        return userTypes == null ? 0 : userTypes.size();
    }

    public void setData(List<Integer> items) {
        userTypes = items;
        notifyDataSetChanged();
    }

    class ChannelTabViewHolder extends RecyclerView.ViewHolder {

        private TextView tabText;

        public ChannelTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = (TextView) itemView;
        }
    }
}
