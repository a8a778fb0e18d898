/*
 * Shows search results as a list of rankings, each row with the ranking's category name and
 * category picture. Results accumulate: appendItems adds a batch to the end and refreshes, while
 * clear empties the list. getView reuses rows through a holder kept in the view tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Ranking;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索分类显示适配器
 * 
 */
public class FilterSearchResultsAdapter extends BaseAdapter {
	private Context context;
	private List<Ranking> rankings;
	
	public FilterSearchResultsAdapter(Context context){
		this.context = context;
		this.rankings = new ArrayList<>();
	}
	
	/**
	 * Empties the list without calling notifyDataSetChanged, so the attached view reflects the
	 * change only on its next refresh, such as the one a following appendItems triggers.
	 */
	public void clear(){
		if(this.rankings == null){
			this.rankings = new ArrayList<>();
		}else{
			this.rankings.clear();
		}
	}
	
	@Override
	public Ranking getItem(int position) {
		return rankings.get(position);
	}
	
	/**
	 * Adds to the end without removing existing rows. Two calls with 10 results each give a
	 * getCount of 20. The argument must be non-null.
	 */
	public void appendItems(List<Ranking> items){
		if(this.rankings == null){
			this.rankings = new ArrayList<>();
		}
		this.rankings.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return rankings != null ? rankings.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterSearchResultHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_search_results_list, parent, false);
			holder = new FilterSearchResultHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
			holder.iconView = (CImageView) convertView.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (FilterSearchResultHolder) convertView.getTag();
		}
		
		// Both fields are set on every bind, so a recycled row never keeps data from its previous
		// position.
		holder.nameTv.setText(rankings.get(position).getCategoryName());
		holder.iconView.setImage(rankings.get(position).getCategoryPicUrl());
		return convertView;
	}
	
	private class FilterSearchResultHolder{
		TextView nameTv;
		CImageView iconView;
	}
}
