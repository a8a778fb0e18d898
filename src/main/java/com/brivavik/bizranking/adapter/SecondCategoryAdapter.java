/*
 * Renders second-level categories, each row with an optional title and a nested grid of that
 * category's children. For each bound row it builds a new CategoryGridAdapter, attaches it to the
 * row's GridViewInScrollView and loads the child list into it. Taps on child cells are therefore
 * handled by that grid adapter. setCategories replaces the outer list and refreshes.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 二级分类列表的适配器
 * 
 */
public class SecondCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;

	public SecondCategoryAdapter(Context context) {
		this.context = context;
		this.categories = new ArrayList<>();
	}

	/**
	 * Returns null for every position, so the bound Category cannot be fetched through getItem;
	 * getView reads the list directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Clears and then adds every element of the argument, which must be non-null.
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
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondCategoryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_second_category_list, parent, false);
			holder = new SecondCategoryHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
			holder.contentGv = (GridViewInScrollView) convertView.findViewById(R.id.content_gv);
			convertView.setTag(holder);
		} else {
			holder = (SecondCategoryHolder) convertView.getTag();
		}
		final Category category = categories.get(position);
		if (category != null) {
			// An empty or null name hides the title. Visibility is set in both branches so a
			// recycled row does not keep the previous state.
			if(!TextUtils.isEmpty(category.getName())){
				holder.nameTv.setVisibility(View.VISIBLE);
				holder.nameTv.setText(category.getName());
			}else{
				holder.nameTv.setVisibility(View.GONE);
			}
			
			// A new child adapter is made on each bind and attached before its data is loaded, so
			// the refresh inside setCategories reaches the grid. getCategories must return
			// non-null because the child adapter calls addAll on it.
			CategoryGridAdapter subAdapter = new CategoryGridAdapter(context);
			holder.contentGv.setAdapter(subAdapter);
			subAdapter.setCategories(category.getCategories());
		}
		return convertView;
	}

	class SecondCategoryHolder {
		TextView nameTv;
		GridViewInScrollView contentGv;
	}
}
