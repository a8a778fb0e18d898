/*
 * Lists ranking groups, each with a title, a description, an optional illustration link and a
 * nested grid of its categories. The illustration view stores the group's ranking name and photo
 * URL in two view tags. One shared click listener reads those tags and launches the illustration
 * screen. setData replaces the contents and clear empties them, and both refresh the whole list.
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
import com.brivavik.bizranking.activity.BookRankingIllustrationActivity;
import com.brivavik.bizranking.network.bean.GroupedBookRankingCategoryList;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GroupedBookRankingCategoryList> groups;
    /**
     * One listener serves every row; it gets its data from the clicked view's tags, which are set
     * during binding.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_first) != null && v.getTag(R.id.tag_second) != null) {
                String rankingName = (String) v.getTag(R.id.tag_first);
                String url = (String) v.getTag(R.id.tag_second);
                // Both the ranking name and the URL must be non-empty before the illustration
                // screen is opened.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(rankingName)) {
                    BookRankingIllustrationActivity.launchIllustration(context, rankingName, url);
                }
            }
        }
    };

    /**
     * groups starts as an empty, non-null list.
     */
    public BookCategoryGroupListAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    public void clear() {
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupedBookRankingCategoryList group = groups.get(position);
            if (group != null) {
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.titleView.setText(group.getRankingTypeName());
                groupViewHolder.descriptionView.setText(group.getRankingTypeDescription());
                // The link is shown and its tags updated only when the group has a photo URL;
                // otherwise it is hidden with GONE and cannot be tapped.
                if (!TextUtils.isEmpty(group.getRankingTypeSEPhotoUrl())) {
                    groupViewHolder.illustrationView.setVisibility(View.VISIBLE);
                    groupViewHolder.illustrationView.setTag(R.id.tag_first, group.getRankingTypeName());
                    groupViewHolder.illustrationView.setTag(R.id.tag_second, group.getRankingTypeSEPhotoUrl());
                } else {
                    groupViewHolder.illustrationView.setVisibility(View.GONE);
                }

                // A new category adapter is created on every bind, so a recycled row's grid never
                // shows another group's categories.
                BookCategoryAdapter adapter = new BookCategoryAdapter(context);
                groupViewHolder.categoriesGrid.setAdapter(adapter);
                adapter.setCategories(group.getCategoryList());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_book_category_group_list, parent, false);
        return new GroupViewHolder(view);
    }

    public void setData(List<GroupedBookRankingCategoryList> data) {
        // Null data is ignored, keeping the current groups and skipping the refresh.
        if (data != null) {
            if (groups == null) {
                groups = new ArrayList<>();
            } else if (!groups.isEmpty()) {
                groups.clear();
            }
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not alter the rows.
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        JustifyCustomFontTextView descriptionView;
        TextView titleView;
        GridViewInScrollView categoriesGrid;
        TextView illustrationView;

        GroupViewHolder(View itemView) {
            super(itemView);
            illustrationView = itemView.findViewById(R.id.book_ranking_illustration_tv);
            titleView = itemView.findViewById(R.id.group_title_tv);
            descriptionView = itemView.findViewById(R.id.group_desc_tv);
            categoriesGrid = itemView.findViewById(R.id.categories_gv);
            // The listener is attached once per holder, because each tap reads the current tags
            // rather than bound data.
            illustrationView.setOnClickListener(itemClickListener);
        }
    }
}
