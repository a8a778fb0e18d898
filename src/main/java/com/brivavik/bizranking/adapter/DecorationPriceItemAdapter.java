/*
 * Shows a table of quotation records in a RecyclerView: a fixed header row at position 0, then one
 * row per record. getItemCount adds one for the header, getItemViewType gives the title type only
 * to position 0, and onBindViewHolder subtracts one from the position to index the list, so all
 * three must change together. setData replaces the list and redraws everything, while a null list
 * is ignored.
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
import com.brivavik.bizranking.network.bean.DecorationQuotationRecordView;

import java.util.List;

public class DecorationPriceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Used to inflate both row layouts.
     */
    private Context context;
    /**
     * Null until the first non-null setData call, and the count handles that case.
     */
    private List<DecorationQuotationRecordView> data;

    public DecorationPriceItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The first row is the title header
        int size = 1;
        // With no data the count stays 1, so the header row still shows for an empty or unset
        // list.
        if (data != null) size += data.size();
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder itemViewHolder = (ContentViewHolder) holder;
            // The row number is the adapter position itself, so the first record, at position 1,
            // shows "1".
            itemViewHolder.seqTv.setText(position + "");

            // Position 1 maps to index 0. The header at position 0 never reaches here because it
            // is bound to a TitleViewHolder.
            DecorationQuotationRecordView quotationRecordView = data.get(position - 1);

            // A null record updates only the row number, and a recycled row keeps its earlier
            // title, price and unit texts.
            if (quotationRecordView == null) return;
            itemViewHolder.projectNameTv.setText(quotationRecordView.getTitle());
            itemViewHolder.referPriceTv.setText(quotationRecordView.getQuotation());
            itemViewHolder.unitTv.setText(quotationRecordView.getUnit());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, and every later position is a record row.
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        } else return VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_title_view_decoration_price_item, parent, false));
            // Handles VIEW_TYPE_ITEM and any other type value.
            default:
                return new ContentViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_decoration_price_item, parent, false));
        }
    }

    public void setData(List<DecorationQuotationRecordView> data) {
        // A null list keeps the previous data on screen.
        if (data == null) {
            return;
        }
        // The list is held by reference, so later changes the caller makes show only after another
        // notify.
        this.data = data;
        notifyDataSetChanged();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView seqTv;
        TextView projectNameTv;
        TextView referPriceTv;
        TextView unitTv;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            seqTv = itemView.findViewById(R.id.seq_tv);
            projectNameTv = itemView.findViewById(R.id.project_name_tv);
            referPriceTv = itemView.findViewById(R.id.refer_price_tv);
            unitTv = itemView.findViewById(R.id.unit_tv);
        }
    }
}
