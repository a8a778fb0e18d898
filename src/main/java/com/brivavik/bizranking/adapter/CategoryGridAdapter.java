/*
 * Feeds a grid of categories. Each cell shows a category's name and an image loaded from its photo
 * URL, and tapping a cell opens FilterActivity with that category's name and ranking id.
 * setCategories replaces the contents and refreshes the grid, and getView recycles cells through a
 * holder stored as the view tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.FilterActivity;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 二级分类网格适配器
 * 
 */
public class CategoryGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter owns this list. setCategories copies entries into it rather than keeping the
	 * caller's list, so later edits to the caller's list do not reach the grid until setCategories
	 * is called again.
	 */
	private List<Category> categories;

	public CategoryGridAdapter(Context context) {
		this.context = context;
		this.categories = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the whole contents by clearing and then adding every element, so calling twice with
	 * the same list does not duplicate cells. The argument must be non-null because addAll is
	 * called on it.
	 */
	public void setCategories(List<Category> categories) {
		if (this.categories == null) {
			this.categories = new ArrayList<>();
		} else {
			this.categories.clear();
		}
		this.categories.addAll(categories);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_category_content_list, parent, false);
			holder = new CategoryHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
			holder.iconView = (CImageView) convertView.findViewById(R.id.category_iv);
			convertView.setTag(holder);
		}else{
			holder = (CategoryHolder) convertView.getTag();
		}

		// A null entry leaves the recycled cell's earlier text, image and click listener in place.
		final Category category = categories.get(position);
		if(category != null){
			holder.nameTv.setText(categories.get(position).getName());
			holder.iconView.setImage(categories.get(position).getPhotoUrl());
			
			//点击监听器
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FilterActivity.launch(context, category.getName(), category.getRankingId(), true);
				}
			});
		}
		return convertView;
	}

	private class CategoryHolder {
		TextView nameTv;
		CImageView iconView;
	}
}
