/*
 * Supplies a list with one row per category, showing its name and marking the row at the selected
 * position. The caller loads data with setCategories and moves the highlight with
 * setSelectedIndex. Both calls trigger a redraw, and getView then restyles each visible row from
 * those two fields. Rows are recycled through a holder stored in the view's tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private List<Category> categories;
	private Context context;
	/**
	 * Holds the position of the highlighted row, not a category. It starts at 0 so the first row
	 * is marked once data arrives, and it is not reset when the list is replaced.
	 */
	private int selectedIndex;

	public CategoryAdapter(Context context) {
		this.context = context;
		selectedIndex = 0;
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	/**
	 * Copies the elements into a list the adapter owns, so later changes to the caller's list do
	 * not reach the adapter. A null argument throws at addAll.
	 */
	public void setCategories(List<Category> categories) {
		if (this.categories == null) {
			this.categories = new ArrayList<Category>();
		} else {
			this.categories.clear();
		}
		this.categories.addAll(categories);
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(
                    R.layout.item_view_tag_list_medicine_green, parent, false);
			
			holder = new CategoryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		Category category = categories.get(position);
		if (category != null) {
			
			holder.textView.setText(category.getName());
			
			// Both branches set the selection state, the typeface and the flag visibility, because
			// a recycled row may still carry the previous row's styling.
			if (position == selectedIndex) {
				holder.textView.setSelected(true);
				holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
				holder.flagView.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setSelected(false);
				holder.textView.setTypeface(Typeface.DEFAULT);
				holder.flagView.setVisibility(View.INVISIBLE);
			}
			
		}

		return convertView;
	}

	/**
	 * Caches the flag and text views, looked up once per inflated row, so rebinding a recycled row
	 * needs no new lookups.
	 */
	class CategoryViewHolder {
		View flagView;
		TextView textView;

		CategoryViewHolder(View converView) {
			flagView = converView.findViewById(R.id.flag);
			textView = (TextView) converView.findViewById(R.id.text);
		}
	}
}
