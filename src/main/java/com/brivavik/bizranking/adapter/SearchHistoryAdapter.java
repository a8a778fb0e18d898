/*
 * Lists past search strings, one text row each, in the order of the LinkedList given to
 * setHistory. setHistory replaces the whole list and refreshes, and clear empties it and
 * refreshes. Rows are recycled through a holder in the view tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;

import java.util.LinkedList;

/** 
 * @Description 搜索历史记录适配器
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {
	
	private Context context;
	private LinkedList<String> history;
	
	public SearchHistoryAdapter(Context context) {
		this.context = context;
		this.history = new LinkedList<>();
	}
	
	public void clear(){
		// This relies on history being non-null, which the constructor and setHistory keep true.
		history.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return history != null ? history.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Clears the adapter's own list and copies the entries in, so passing the same list twice does
	 * not double the rows. Later edits to the caller's list are not seen until the next call. The
	 * argument must be non-null.
	 */
	public void setHistory(LinkedList<String> items){
		if(this.history == null){
			this.history = new LinkedList<>();
		}else{
			this.history.clear();
		}
		
		this.history.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_search_history_list, parent, false);
			holder = new SearchHistoryHolder();
			holder.historyTv = (TextView) convertView.findViewById(R.id.history_tv);
			convertView.setTag(holder);
		}else{
			holder = (SearchHistoryHolder) convertView.getTag();
		}
		
		// getItem returns this same string, so a click handler can read the tapped query through
		// getItem.
		holder.historyTv.setText(history.get(position));
		return convertView;
	}
	
	private class SearchHistoryHolder{
		TextView historyTv;
	}
}
