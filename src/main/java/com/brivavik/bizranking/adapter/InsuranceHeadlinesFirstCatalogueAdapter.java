/*
 * Builds the first-level catalogue blocks of the headline screen, each with a title, an icon, a
 * horizontal strip of second-level catalogue names and a nested headline list. Binding a block
 * fills the nested InsuranceHeadlinesAdapter with the first second-level catalogue's headlines.
 * When there are several second-level catalogues, it installs an
 * InsuranceHeadlineCatalogueNameAdapter whose callback swaps the nested list, scrolls the tapped
 * name toward the centre and stores the choice in the holder's selectedPosition. The "show all"
 * link hands the whole catalogue and that stored position to the catalogue detail screen. setData
 * only appends.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InsuranceHeadlineCatalogueDetailActivity;
import com.brivavik.bizranking.network.bean.InsuranceCatalogueHeadlineView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 保险头条一级分类
 */
public class InsuranceHeadlinesFirstCatalogueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InsuranceCatalogueHeadlineView> catalogues;

    public InsuranceHeadlinesFirstCatalogueAdapter(Context context) {
        this.context = context;
        this.catalogues = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // catalogues is created in the constructor, so no null check is needed here.
        return catalogues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int actualPosition = holder.getBindingAdapterPosition();
        InsuranceCatalogueHeadlineView view = catalogues.get(actualPosition);
        if (view != null) {
            FirstCatalogueViewHolder viewHolder = (FirstCatalogueViewHolder) holder;

            viewHolder.titleView.setText(view.getCatalogueName());
            // Catalogues without an icon URL fall back to a bundled drawable.
            if (!TextUtils.isEmpty(view.getCatalogueIcon())) {
                viewHolder.iconView.setImage(view.getCatalogueIcon());
            } else {
                viewHolder.iconView.setImage(R.drawable.icon_baoxiantoutiao_24);
            }

            // 二级目录第一项
            viewHolder.headlinesAdapter.clearData();
            // The clear just before this matters because holders and their nested adapters are
            // reused, and setData appends; without it, a previous block's headlines would remain.
            // Binding expects at least one second-level catalogue.
            viewHolder.headlinesAdapter.setData(view.getCatalogues().get(0).getHeadlines());

            // The name strip is shown only when there is more than one second-level catalogue;
            // with one, it is hidden and the selection stays 0.
            if (view.getCatalogues().size() > 1) {
                viewHolder.catalogueRecycler.setVisibility(View.VISIBLE);
                // Reset on every bind so a reused holder does not carry the previous block's
                // choice; the new name adapter also starts at index 0, keeping the two in step.
                viewHolder.selectedPosition = 0;
                InsuranceHeadlineCatalogueNameAdapter secondCatalogueAdapter = new InsuranceHeadlineCatalogueNameAdapter(context, view.getCatalogues(), (index, catalogueId) -> {

                    // Uses the holder captured at bind time; index is the position within
                    // view.getCatalogues() reported by the name adapter.
                    FirstCatalogueViewHolder holder1 = (FirstCatalogueViewHolder) holder;
                    ViewUtils.scrollToPositionWithHorizontalCenter(holder1.catalogueRecycler, index, true);
                    holder1.selectedPosition = index;
                    holder1.headlinesAdapter.clearData();
                    // Replaces the nested list with the tapped catalogue's headlines; for example,
                    // tapping index 2 shows the third second-level catalogue's headlines.
                    holder1.headlinesAdapter.setData(view.getCatalogues().get(index).getHeadlines());
                });
                viewHolder.catalogueRecycler.setAdapter(secondCatalogueAdapter);
            } else {
                viewHolder.selectedPosition = 0;
                viewHolder.catalogueRecycler.setVisibility(View.GONE);
            }

            // The link appears only for more than five headlines; a count of exactly 5 hides it.
            if (view.getHeadlineCount() > 5L) {
                viewHolder.showAllView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.showAllView.setVisibility(View.GONE);
            }
            viewHolder.showAllView.setOnClickListener(view1 -> {
                // selectedPosition is read at click time, so the detail screen opens on whichever
                // second-level catalogue is currently shown.
                InsuranceHeadlineCatalogueDetailActivity.start(context, view, ((FirstCatalogueViewHolder)holder).selectedPosition);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_headline_first_catalogue, parent, false);
        return new FirstCatalogueViewHolder(itemView);
    }

    public void setData(List<InsuranceCatalogueHeadlineView> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Pages are appended; null or empty input leaves both the list and the display untouched.
        catalogues.addAll(list);
        notifyDataSetChanged();
    }

    class FirstCatalogueViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CImageView iconView;
        RecyclerView catalogueRecycler;
        InsuranceHeadlinesAdapter headlinesAdapter;
        TextView showAllView;
        /**
         * Index of the second-level catalogue whose headlines are shown, kept here so the show-all
         * click can pass it on.
         */
        int selectedPosition;

        public FirstCatalogueViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.first_catalogue_title_tv);
            iconView = itemView.findViewById(R.id.catalogue_icon_iv);
            catalogueRecycler = itemView.findViewById(R.id.second_catalogue_titles_rv);
            LoadMoreRecycleView headlinesRecycler = itemView.findViewById(R.id.headlines_rv);
            showAllView = itemView.findViewById(R.id.show_all_tv);

            // Layout managers, decorations and the nested adapter are set up once per holder, so
            // binding only swaps data.
            catalogueRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            catalogueRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
            ((SimpleItemAnimator) Objects.requireNonNull(catalogueRecycler.getItemAnimator())).setSupportsChangeAnimations(false);
            headlinesRecycler.setLayoutManager(new LinearLayoutManager(context));
            headlinesRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));

            headlinesAdapter = new InsuranceHeadlinesAdapter(context);
            headlinesRecycler.setAdapter(headlinesAdapter);
        }
    }
}
