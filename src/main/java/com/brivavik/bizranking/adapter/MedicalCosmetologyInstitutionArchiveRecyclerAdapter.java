/*
 * Shows archive sections as a vertical list, where each section has a title and its own nested
 * list of FAQ entries that expand and collapse on tap. The outer adapter binds a section's title
 * and passes its FAQ list to the FaqAdapter owned by that row's holder. The nested list is built
 * once per holder, with a linear layout, an 8dp divider and nested scrolling turned off. Each
 * FaqAdapter keeps an expanded flag per position and clears the flags whenever it gets new data,
 * so a recycled section starts with every entry collapsed.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class MedicalCosmetologyInstitutionArchiveRecyclerAdapter extends RecyclerView.Adapter<MedicalCosmetologyInstitutionArchiveRecyclerAdapter.ArchiveViewHolder> {

    /**
     * Read by the nested FaqAdapter to load expanded FAQ content as HTML.
     */
    private Activity activity;
    private List<MedicalCosmetologyInstitutionView.ArchiveFaqView> archives;

    public MedicalCosmetologyInstitutionArchiveRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ArchiveViewHolder holder, int position) {
        // Binding happens only after setData gives a non-null list, because getItemCount returns
        // zero before that.
        MedicalCosmetologyInstitutionView.ArchiveFaqView archive = archives.get(position);
        holder.titleTv.setText(archive.getTitle());
        // Reusing the holder's adapter here also clears its expanded flags, so a recycled row
        // never shows another section's open entries.
        holder.faqAdapter.setData(archive.getFaqs());
    }

    @NonNull
    @Override
    public ArchiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArchiveViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_medical_cosmetology_institution_archive_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return archives == null ? 0 : archives.size();
    }

    public void setData(List<MedicalCosmetologyInstitutionView.ArchiveFaqView> archives) {
        // Keeps the caller's list itself rather than a copy and redraws all sections.
        this.archives = archives;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so the FaqAdapter it creates can reach the outer activity.
     */
    class ArchiveViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private FaqAdapter faqAdapter;

        public ArchiveViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            RecyclerView faqRecyclerView = itemView.findViewById(R.id.faq_rv);
            faqRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            faqRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            // Turned off so the FAQ rows move with the outer list instead of scrolling on their
            // own.
            faqRecyclerView.setNestedScrollingEnabled(false);
            faqAdapter = new FaqAdapter();
            faqRecyclerView.setAdapter(faqAdapter);
        }
    }

    class FaqAdapter extends RecyclerView.Adapter<MedicalCosmetologyInstitutionArchiveRecyclerAdapter.SummaryViewHolder> {

        private List<MedicalCosmetologyInstitutionView.ArchiveFaqView.Faq> faqs;
        // expanded state of each FAQ, keyed by position
        private SparseBooleanArray expandedStates;

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
            MedicalCosmetologyInstitutionView.ArchiveFaqView.Faq faq = faqs.get(position);
            // The listener keeps the position from this bind, flips that flag and redraws every
            // row. A missing key reads as false, so tapping a never-opened row 2 stores 2 → true
            // and the next bind shows its summary.
            View.OnClickListener expandListener = v -> {
                expandedStates.put(position, !expandedStates.get(position));
                notifyDataSetChanged();
            };
            holder.titleTv.setText(faq.getTitle());
            // The content is only loaded as HTML when the entry is expanded. Collapsed rows hide
            // the summary view.
            if (expandedStates.get(position)) {
                holder.itemView.setSelected(true);
                holder.summaryTv.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(activity, holder.summaryTv, faq.getContent(), 4, 80);
                // Tapping the shown summary collapses the entry too, not only tapping the row.
                holder.summaryTv.setOnClickListener(expandListener);
            } else {
                holder.itemView.setSelected(false);
                holder.summaryTv.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(expandListener);
        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SummaryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_medical_cosmetology_institution_archive_faq_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return faqs == null ? 0 : faqs.size();
        }

        /**
         * Creates the flag array on first use. Binding never runs before this, because the item
         * count is zero while faqs is null.
         */
        public void setData(List<MedicalCosmetologyInstitutionView.ArchiveFaqView.Faq> faqs) {
            this.faqs = faqs;
            if (null == expandedStates) {
                expandedStates = new SparseBooleanArray();
            } else {
                expandedStates.clear();
            }
            notifyDataSetChanged();
        }
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv, summaryTv;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
        }
    }
}
