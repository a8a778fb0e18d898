/*
 * Renders second-level categories, each holding its own three-column grid of third-level
 * categories. Every outer holder owns an inner RecyclerView and ThirdCategoryAdapter; binding an
 * outer row passes that row's children and name to the inner adapter, which loads per-position
 * version numbers from ThirdCategoryRepository. An inner cell shows an update flag while its
 * stored version is below the category's version. Tapping a cell saves the new version, opens the
 * guide page or a search depending on category type, writes a trace record and a recently viewed
 * entry, then calls the optional outer listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GuideNoRankingActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.database.user.ThirdCategoryRepository;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.function.Consumer;

import java.util.List;

public class RankingSecondCategoryRecyclerAdapter extends BaseRecyclerViewAdapter {
    private Consumer<Category> itemClickListener;
    private List<Category> categories;
    /**
     * Used as the prefix of trace section names and as the source page of each event record.
     */
    private String pageName;

    public RankingSecondCategoryRecyclerAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected int getItemSize() {
        return categories == null ? 0 : categories.size();
    }

    public void setOnItemClickListener(Consumer<Category> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SecondCategoryViewHolder secondCategoryViewHolder = (SecondCategoryViewHolder) viewHolder;
        Category category = categories.get(position);
        secondCategoryViewHolder.secondCategoryView.setText(category.getName());
        secondCategoryViewHolder.thirdCategoryAdapter.bindCategories(category.getCategories(), category.getName());
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SecondCategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_ranking_second_category_recycler, parent, false));
    }

    public void setData(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself as the item type, so every row gets a distinct type value.
        return position;
    }

    /**
     * 第二级分类标签的Holder
     */
    class SecondCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView secondCategoryView;
        private RecyclerView thirdCategoryRecyclerView;
        private ThirdCategoryAdapter thirdCategoryAdapter;

        public SecondCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            secondCategoryView = itemView.findViewById(R.id.second_category_tv);
            thirdCategoryRecyclerView = itemView.findViewById(R.id.third_category_rv);
            // Three columns with 8dp spacing on both axes; nested scrolling is turned off so the
            // grid does not take part in nested scrolling with the outer list.
            thirdCategoryRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            thirdCategoryRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(8), false));
            thirdCategoryRecyclerView.setNestedScrollingEnabled(false);
            // One inner adapter per outer holder; it is fed new data through bindCategories on
            // every bind instead of being replaced.
            thirdCategoryAdapter = new ThirdCategoryAdapter();
            thirdCategoryRecyclerView.setAdapter(thirdCategoryAdapter);
        }
    }

    class ThirdCategoryAdapter extends RecyclerView.Adapter<ThirdCategoryViewHolder> {
        private List<Category> categories;
        /**
         * Maps an inner position to the version stored for that category; SparseIntArray.get
         * returns 0 for a position with no entry.
         */
        private SparseIntArray versions;
        /**
         * Name of the owning second-level row, compared with string resources when a click is
         * logged.
         */
        private String sectionName;

        /**
         * Captured in onCreateViewHolder and used by click handlers to start activities and read
         * strings.
         */
        private Context context;

        @Override
        public void onBindViewHolder(@NonNull ThirdCategoryViewHolder holder, int position) {
            Category category = categories.get(position);
            holder.categoryNameView.setText(category.getName());
            holder.categoryImageView.setImage(category.getPhotoUrl(), "/W0156");
            // Example: stored version 2 and category version 3 shows the flag; once both are 3 it
            // is hidden.
            if (versions.get(position) < category.getVersion()) {
                holder.updateFlagView.setVisibility(View.VISIBLE);
            } else {
                holder.updateFlagView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                // Only the first tap after a version bump saves it; writing the same value into
                // versions and notifying hides the flag without reloading from the repository.
                if (versions.get(position) < category.getVersion()) {
                    ThirdCategoryRepository.updateCategory(category.getCategoryId(), category.getVersion());
                    versions.put(position, category.getVersion());
                    notifyDataSetChanged();
                }
                String pageName;
                // Type 1 opens the guide page by category id; every other type starts a search
                // with the category name as input. The local pageName holds the destination label
                // for the trace record.
                if (category.getCategoryType() == 1) {
                    GuideNoRankingActivity.start(context, category.getCategoryId());
                    pageName = "盖得不排行页";
                } else {
                    SearchActivity.startWithInput(context, category.getName());
                    pageName = "搜索结果页";
                }

                // This local shadows the field; inside the lambda, this.sectionName still refers
                // to the ThirdCategoryAdapter field. The default suffix is _三级分类, replaced when
                // the row name matches the guess-you-like or hot-category string.
                String sectionName = RankingSecondCategoryRecyclerAdapter.this.pageName + "_三级分类";
                if (this.sectionName.equals(context.getString(R.string.guess_you_like))) {
                    sectionName = RankingSecondCategoryRecyclerAdapter.this.pageName + "_猜你喜欢";
                } else if (this.sectionName.equals(context.getString(R.string.hot_category))) {
                    sectionName = RankingSecondCategoryRecyclerAdapter.this.pageName + "_热门分类";
                }
                // The event is recorded before the outer listener runs, so the record is written
                // even when no listener is set.
                EventTraceRecordManager.putRecordToDB(RankingSecondCategoryRecyclerAdapter.this.pageName, sectionName, category.getCategoryId(), null, pageName);
                BizrankingPreHelper.putRecentlyViewedCommodityRanking(category.getCategoryId());

                if (itemClickListener != null) {
                    itemClickListener.accept(category);
                }
            });
        }

        @NonNull
        @Override
        public ThirdCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new ThirdCategoryViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_view_ranking_third_category_recycler, parent, false));
        }

        public void bindCategories(List<Category> categories, String sectionName) {
            this.categories = categories;
            this.sectionName = sectionName;
            // Versions are reloaded from the repository on every bind, so flags reflect saved
            // state whenever the outer row is rebound.
            this.versions = ThirdCategoryRepository.syncCategories(categories, 3);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid.
            return categories == null ? 0 : categories.size();
        }
    }


    class ThirdCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryNameView;
        private CImageView categoryImageView;
        private ImageView updateFlagView;

        public ThirdCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryNameView = itemView.findViewById(R.id.category_tv);
            categoryImageView = itemView.findViewById(R.id.category_iv);
            updateFlagView = itemView.findViewById(R.id.update_iv);
        }
    }

}
