/*
 * Displays a list of comments that grows through addComments and is emptied by clear; both calls
 * redraw the list. Each row shows a reformatted creation date, the comment text and a star rating
 * parsed from the score string. No row is clickable.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.JDComment;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JdCommentAdapter extends BaseAdapter {

	private Context context;
	private List<JDComment> comments;

	public JdCommentAdapter(Context context) {
		this.context = context;
		comments = new ArrayList<JDComment>();
	}

	public void clear() {
		if (comments == null) {
			comments = new ArrayList<JDComment>();
		} else {
			comments.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes all rows non-clickable and non-selectable.
		return false;
	}

	@Override
	public JDComment getItem(int position) {
		return comments.get(position);
	}

	public void addComments(List<JDComment> list) {
		if (comments == null) {
			comments = new ArrayList<JDComment>();
		}
		comments.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list is cleared.
		return position;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.item_view_jdcomments_list, parent, false);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		JDComment comment = comments.get(position);
		// The first row hides its divider so no separator appears above the top entry. Other rows
		// must set it visible again, because a recycled first-row view has it hidden.
		if (position == 0) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		String date = comment.getCreationTime();
		try {
			// Parses with the pattern yyyy-MM-dd hh:mm:ss, using the 12-hour hh field and the
			// default locale, then reformats to yyyy.MM.dd, which drops the time. Both formatters
			// are created on each bind.
			Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
			
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd");

            String realDate= sdf.format(d);
            
			holder.timeView.setText(realDate);
		} catch (ParseException e) {
			holder.timeView.setText(date);
		}
		holder.contentView.setText(comment.getContent());
		// The score must be numeric text. Float.parseFloat throws NumberFormatException for other
		// text and NullPointerException for null.
		holder.ratingBar.setRating(Float.parseFloat(comment.getScore()));

		return convertView;
	}

	class CommentViewHolder {
		View dividerView;
		TextView timeView;
		JustifyCustomFontTextView contentView;
		AppCompatRatingBar ratingBar;

		CommentViewHolder(View v) {
			dividerView = v.findViewById(R.id.divider);
			timeView = (TextView) v.findViewById(R.id.time_tv);
			contentView = (JustifyCustomFontTextView) v
					.findViewById(R.id.content_tv);
			ratingBar = (AppCompatRatingBar) v.findViewById(R.id.star_bar);
		}
	}

}
