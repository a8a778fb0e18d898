/*
 * Fills a RecyclerView with one row per Reference, showing a logo, site name, publish time, a
 * sequence label, title and summary, and opening the reference link on tap. setData swaps in the
 * list and the label text together and redraws every row. getItemCount reports zero until setData
 * has been given a non-null list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class DeepSearchSiteRecyclerAdapter extends RecyclerView.Adapter<DeepSearchSiteRecyclerAdapter.SiteViewHolder> {

    private List<Reference> references;
    /**
     * When non-empty, every row shows this same text as its sequence label in place of its row
     * number.
     */
    private String sequenceText;

    @Override
    public void onBindViewHolder(@NonNull SiteViewHolder holder, int position) {
        // Captured for the click lambda below, which passes it with this row's link to
        // LinkClickUtil.
        Context context = holder.itemView.getContext();
        final Reference reference = references.get(position);
        // An empty or null logo URL falls back to the bundled site icon, so a reused holder never
        // keeps the previous row's image.
        if (!TextUtils.isEmpty(reference.getLogoUrl())) {
            holder.photoView.setImage(reference.getLogoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
        } else {
            holder.photoView.setImage(R.drawable.icon_deep_search_site);
        }
        holder.siteView.setText(reference.getSiteName());
        holder.timeView.setText(reference.getPublishTime());
        // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        if (!TextUtils.isEmpty(sequenceText)) {
            holder.seqView.setText(sequenceText);
        } else {
            holder.seqView.setText(String.valueOf(position + 1));
        }
        holder.titleView.setText(reference.getTitle());
        holder.summaryView.setText(reference.getSummary());

        holder.itemView.setOnClickListener(v -> LinkClickUtil.click(context, reference.getLink()));
    }

    @NonNull
    @Override
    public SiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SiteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_deep_search_site_recycler, parent, false));
    }

    /**
     * Replaces the list rather than appending to it; the caller's list is held as given, so later
     * changes to it appear only after another notify.
     */
    public void setData(List<Reference> references, String sequenceText) {
        this.references = references;
        this.sequenceText = sequenceText;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return references == null ? 0 : references.size();
    }

    class SiteViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView siteView;
        private TextView timeView;
        private TextView seqView;
        private TextView titleView;
        private TextView summaryView;

        public SiteViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            siteView = itemView.findViewById(R.id.site_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            seqView = itemView.findViewById(R.id.seq_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
