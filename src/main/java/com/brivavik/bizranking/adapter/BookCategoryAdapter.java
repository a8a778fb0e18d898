/*
 * Fills a grid with book ranking categories, each shown as a picture loaded with Glide and a name.
 * Tapping a cell opens the ranking screen for that category's associated ranking. getView stores
 * the category as a tag on the cell's root layout, and one shared click listener reads it back.
 * The binding and the click handling are linked only through that tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BookRankingActivity;
import com.brivavik.bizranking.network.bean.BookRankingCategory;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<BookRankingCategory> categories;
    private RequestOptions requestOptions;

    /**
     * Starts with an empty list, so getCount works before setCategories is called; the Glide
     * options centre the picture and show a solid placeholder colour while it loads.
     */
    BookCategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();
        this.requestOptions = new RequestOptions().fitCenter()
                .placeholder(R.color.common_img_bg);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        BookCategoryViewHolder vh;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_view_book_category_group_gv, parent, false);
            vh = new BookCategoryViewHolder(v);
            v.setTag(vh);
        } else {
            vh = (BookCategoryViewHolder) v.getTag();
        }

        BookRankingCategory category = categories.get(position);
        if(category!=null) {
            // 有榜单信息
            Glide.with(context).load(category.getAssociatedRankingPhotoUrl()).apply(requestOptions).into(vh.categoryImage);
            vh.categoryNameText.setText(category.getName());
            // Stored under R.id.tag_first because the row's plain tag already holds the view
            // holder; the click listener reads the same key.
            vh.rootLayout.setTag(R.id.tag_first, category);
        }

        return v;
    }

    @Override
    public BookRankingCategory getItem(int position) {
        return categories.get(position);
    }

    /**
     * A null argument is ignored and the current list stays. Otherwise the entries are copied into
     * the adapter's own list, so later changes to the caller's list do not reach the grid.
     */
    public void setCategories(List<BookRankingCategory> categories) {
        if (categories == null) {
            return;
        }
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        } else {
            this.categories.clear();
        }
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    class BookCategoryViewHolder {
        RelativeLayout rootLayout;
        CImageView categoryImage;
        TextView categoryNameText;

        BookCategoryViewHolder(View convertView){
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            categoryImage = (CImageView) convertView.findViewById(R.id.category_iv);
            categoryNameText = (TextView) convertView.findViewById(R.id.category_name_tv);

            // itemClickListener is a field initialised during construction, before any getView
            // call can create a holder, so it is already set here.
            rootLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * All cells share this listener; a tapped cell whose root has no category tag does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BookRankingCategory category = (BookRankingCategory)v.getTag(R.id.tag_first);
            if(category !=null){
                BookRankingActivity.startWithFlags(context, category.getAssociatedRankingId());
            }
        }
    };
}
