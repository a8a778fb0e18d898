/*
 * Lists rankings related to a topic. Each row has a cover image, a title, a summary whose line
 * limit depends on how many lines the title wraps to, and a divider hidden on the last row. The
 * list is passed in at construction and kept by reference, and nothing here changes it.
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

import java.util.List;

/**
 * @Description 专题详情相关内容适配器
 * 
 */
public class TopicRelatedAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Must be non-null, because getCount calls size on it directly.
	 */
	private List<Ranking> rankings;
	
	public TopicRelatedAdapter(Context context, List<Ranking> rankings){
		this.context = context;
		this.rankings = rankings;
	}
	
	@Override
	public Ranking getItem(int position){
		return rankings.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicRelatedHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_topic_related_content, parent, false);
			holder = new TopicRelatedHolder();
			holder.coverView = (CImageView) convertView.findViewById(R.id.cover_iv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.summaryTv = (TextView) convertView.findViewById(R.id.summary_tv);
			holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
			convertView.setTag(holder);
		}else{
			holder = (TopicRelatedHolder) convertView.getTag();
		}
		
		//填充内容
		final Ranking ranking = rankings.get(position);
		holder.coverView.setImage(ranking.getPhotoUrl(), "/W0216");
		holder.titleTv.setText(ranking.getTitle());
		// A final copy lets the posted Runnable reach this row's holder.
		final TopicRelatedHolder finalHolder = holder;
		// 标题行数确定后再决定摘要的最大行数
		holder.titleTv.post(new Runnable() {
			@Override
			public void run() {
				if(finalHolder.titleTv.getLineCount() == 2){
					finalHolder.summaryTv.setMaxLines(1);
				}else if (finalHolder.titleTv.getLineCount() == 1) {
					finalHolder.summaryTv.setMaxLines(2);
				}

				finalHolder.summaryTv.setText(ranking.getSummary());
			}
		});
		
		
		// The divider is hidden only under the last row, and it is set in both branches because
		// rows are recycled.
		if (position == rankings.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class TopicRelatedHolder{
		CImageView coverView;
		TextView titleTv;
		TextView summaryTv;
		View bottomLine;
	}
}
