/*
 * Lists content related to a video. Each row shows a cover, a title and a summary. When an item
 * has a section name, a label shows it and the title is prefixed with padding sized from the
 * name's length. appendItems adds a batch and refreshes, and clear empties the list. Rows are
 * recycled through a holder in the view tag, and the bottom divider is hidden on the last row.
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
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 视频详情相关内容适配器
 * 
 */
public class VideoRelatedAdapter extends BaseAdapter{
	
	private Context context;
	private List<RelatedContent> items;
	
	public VideoRelatedAdapter(Context context){
		this.context = context;
		this.items = new ArrayList<>();
	}
	/**
	 * Builds the padding placed before the title: the starting literal, then the three-character
	 * literal once per character of the name, then a tail chosen by the name's length (2, 3 or 4,
	 * or anything else). For a two-character name the loop adds the literal twice before the
	 * length-2 tail. The name must be non-null; getView calls this only for non-empty names.
	 */
	private String buildSectionPrefix(String sectionName){
		String prefixString = " ";
		
		for (int i = 0; i < sectionName.length(); i++) {
			prefixString += "   ";
		}
		
		if(sectionName.length() == 2){
			
			prefixString += " ";
		} else if (sectionName.length() == 3 || sectionName.length() == 4) {
			prefixString += " ";
		} else {
			prefixString += " ";
		}
		return prefixString;
	}
	/**
	 * Empties the list without refreshing the view; a following appendItems triggers the refresh.
	 * The size check skips clearing a list that is already empty.
	 */
	public void clear(){
		if(items != null && items.size() > 0){
			items.clear();
		}
	}
	
	@Override
	public RelatedContent getItem(int position){
		return items.get(position);
	}
	
	/**
	 * Adds after the existing items. The argument must be non-null.
	 */
	public void appendItems(List<RelatedContent> contents){
		if(items == null){
			items = new ArrayList<RelatedContent>();
		}
		items.addAll(contents);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// items is non-null here because the constructor and appendItems both create it when
		// needed.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read once up front because both the label and the title prefix depend on it.
		final String sectionName = items.get(position).getSectionName();
		if(convertView == null){
			VideoRelatedHolder holder = new VideoRelatedHolder(); 
			// Inflating with a null parent means the layout_ attributes on the row's root element
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_video_related_content, null);
            holder.coverIv = (CImageView) convertView.findViewById(R.id.item_list_content_cover_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_list_title_tv);
            holder.summaryTv = (TextView) convertView.findViewById(R.id.item_list_summary_tv);
            holder.itemTypeTv = (TextView) convertView.findViewById(R.id.item_type);
            holder.bottomLine = (View)convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
		}
		// The holder is read from the tag for both new and recycled rows, since the new-row branch
		// stores it there first.
		final VideoRelatedHolder holder = (VideoRelatedHolder) convertView.getTag();
		if (position == (items.size() - 1)){
			 holder.bottomLine.setVisibility(View.GONE);
         }else{
        	 holder.bottomLine.setVisibility(View.VISIBLE);
         }
		holder.coverIv.setImage(items.get(position).getPhotoUrl(), "/W0216");
		
         // With no section, the label is hidden and the plain title is shown. Otherwise the label
         // shows the name and the title gets the padding. Visibility is set both ways for recycled
         // rows.
         if (TextUtils.isEmpty(sectionName)) {
        	 holder.itemTypeTv.setVisibility(View.GONE);
        	 holder.titleTv.setText(items.get(position).getTitle());
		} else {
			holder.itemTypeTv.setVisibility(View.VISIBLE);
			holder.itemTypeTv.setText(sectionName);
			holder.titleTv.setText(buildSectionPrefix(sectionName) + items.get(position).getTitle());
		}
		holder.summaryTv.setText(items.get(position).getSummary());
		return convertView;
	}
	
	class VideoRelatedHolder{
		CImageView coverIv;
		TextView titleTv;
		TextView summaryTv;
		View bottomLine;
		TextView itemTypeTv;
	}
}
