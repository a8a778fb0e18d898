/*
 * Fills a grid of category tiles with a name, an icon and an update badge, and sends a tap to the
 * matching screen. setCategories stores the list and gets from
 * ThirdCategoryRepository.syncCategories a SparseIntArray of locally recorded versions keyed by
 * position. getView shows the badge when a category's own version is higher than that record. A
 * tap on a badged tile writes the new version to the repository and to the local array so the
 * badge disappears. The tap then opens the medicine ranking in medicine mode; otherwise it opens a
 * guide page or a search and logs a trace event labelled by the grid's section.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GuideNoRankingActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.database.user.ThirdCategoryRepository;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CategoryDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;
    private boolean medicineMode;
    private String traceTag;
    /**
     * Local version per position, from syncCategories. SparseIntArray.get returns 0 for a missing
     * key, so any positive category version then shows a badge.
     */
    private SparseIntArray versionCounts;
    /**
     * Compared with the guess-you-like and hot-category string resources to choose the trace
     * label. Any other title is logged as a third-level category.
     */
    private String sectionTitle;

    public CategoryDetailAdapter(Context context, boolean medicineMode, String traceTag){
        this.context = context;
        this.medicineMode = medicineMode;
        this.traceTag = traceTag;
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    public void setCategories(List<Category> categories,String sectionTitle){
        // A null list is ignored, and the previous list, title and versions stay in place.
        if(null == categories){
            return;
        }
        this.categories = categories;
        this.sectionTitle = sectionTitle;
        // 取出本地的版本信息
        if(medicineMode){
            // Only the numeric argument differs between modes. getView reads the returned array by
            // position, so it has to line up with categories.
            this.versionCounts = ThirdCategoryRepository.syncCategories(categories, 63);
        } else {
            this.versionCounts = ThirdCategoryRepository.syncCategories(categories, 3);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null?0:categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryDetailViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_category_detail_gridview, null);
            holder = new CategoryDetailViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.root_layout);
            holder.nameView =  convertView.findViewById(R.id.category_name_tv);
            // The name shrinks uniformly from 12sp down to 5sp in 1sp steps so that long names fit
            // the tile.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 5,
                    12, 1, TypedValue.COMPLEX_UNIT_SP);
            holder.iconView = convertView.findViewById(R.id.category_iv);
            holder.updateBadge = convertView.findViewById(R.id.update_iv);
            convertView.setTag(holder);
        }else{
            holder = (CategoryDetailViewHolder) convertView.getTag();
        }

        final Category category = categories.get(position);
        holder.nameView.setText(category.getName());
        holder.iconView.setImage(category.getPhotoUrl(), "/W0156");
        // 分类版本号大于本地记录的版本号时显示角标
        if(versionCounts.get(position) < category.getVersion()){
            // For example, a stored version 2 and a category version 3 give 2 < 3 and the badge
            // shows. Equal values hide it, and the else branch also clears a badge left on a
            // recycled tile.
            holder.updateBadge.setVisibility(View.VISIBLE);
        } else {
            holder.updateBadge.setVisibility(View.GONE);
        }
        // The listener captures this bind's position and category and is replaced on each rebind,
        // so a recycled tile acts on its current item.
        holder.rootLayout.setOnClickListener(view -> {
            // 更新缓存中的版本号,清除本分类角标
            if(versionCounts.get(position) < category.getVersion()) {
                ThirdCategoryRepository.updateCategory(category.getCategoryId(), category.getVersion());
                // Updating the in-memory array as well as the repository keeps the badge off when
                // the grid redraws, with no reload from storage.
                versionCounts.put(position, category.getVersion());
                notifyDataSetChanged();
            }
            // In medicine mode the tap only opens the ranking by its ranking id. No trace event or
            // recently-viewed record is written.
            if(medicineMode){
                MedicineRankingActivity.start(context, category.getRankingId());
            } else {
                // Category type 1 opens a guide page. Any other type falls back to a search that
                // uses the category name as input.
                if(category.getCategoryType() == 1){
                    GuideNoRankingActivity.start(context, category.getCategoryId());
                    // equals is called on sectionTitle, so setCategories must have been given a
                    // non-null title before a tile is tapped.
                    if(sectionTitle.equals(context.getString(R.string.guess_you_like))) {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_猜你喜欢", category.getCategoryId(),null, "盖得不排行页");
                    } else if(sectionTitle.equals(context.getString(R.string.hot_category))) {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_热门分类", category.getCategoryId(),null, "盖得不排行页");
                    } else {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_三级分类", category.getCategoryId(),null, "盖得不排行页");
                    }
                } else {
                    SearchActivity.startWithInput(context,category.getName());
                    if(sectionTitle.equals(context.getString(R.string.guess_you_like))) {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_猜你喜欢", category.getCategoryId(),null, "搜索结果页");
                    } else if(sectionTitle.equals(context.getString(R.string.hot_category))) {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_热门分类", category.getCategoryId(),null, "搜索结果页");
                    } else {
                        EventTraceRecordManager.putRecordToDB(traceTag,traceTag+"_三级分类", category.getCategoryId(),null, "搜索结果页");
                    }
                }
                // Both non-medicine branches record the category id as recently viewed after
                // logging the event.
                BizrankingPreHelper.putRecentlyViewedCommodityRanking(category.getCategoryId());
            }
        });

        return convertView;
    }

    private class CategoryDetailViewHolder{
        RelativeLayout rootLayout;
        TextView nameView;
        CImageView iconView;
        ImageView updateBadge;
    }
}
