/*
 * Lists a user's prizes, each row showing a photo, a title and a status line. The status comes
 * from each item's remark, parsed as an integer and mapped to one of four string resources.
 * setPrizes swaps in the caller's list by reference and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PrizeAdapter extends BaseAdapter {
	private List<SimpleTargetView> prizes;
	private Context context;

	public PrizeAdapter(Context context) {
		this.context = context;
		prizes = new ArrayList<SimpleTargetView>();
	}

	@Override
	public SimpleTargetView getItem(int position) {
		return prizes.get(position);
	}

	/**
	 * getCount calls size() on this list, so the argument must not be null.
	 */
	public void setPrizes(List<SimpleTargetView> prizes) {
		this.prizes = prizes;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return prizes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrizeViewHolder holder;
		if (convertView == null) {
			holder = new PrizeViewHolder();
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.item_view_my_prizes, parent, false);
			holder.photoView = (CImageView) convertView
					.findViewById(R.id.prize_photo_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.prize_name_tv);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (PrizeViewHolder) convertView.getTag();
		}
		holder.photoView.setImage(prizes.get(position).getPhotoUrl());
		holder.nameText.setText(prizes.get(position).getTitle());
		// The remark must be integer text, or parseInt throws NumberFormatException. Values 0 to 3
		// each choose a label. Any other value sets nothing, so a recycled row keeps its earlier
		// status text.
		int status = Integer.parseInt(prizes.get(position).getRemark());
		switch (status) {
		case 0:
			holder.statusText.setText(R.string.have_not_exchange);
			break;
		case 1:
			holder.statusText.setText(R.string.have_not_shipped);
			break;
		case 2:
			holder.statusText.setText(R.string.have_been_shipped);
			break;
		case 3:
			holder.statusText.setText(R.string.over_time_expired);
			break;
		}
		return convertView;
	}

	/**
	 * The fields are filled in getView right after inflation rather than in a constructor.
	 */
	private class PrizeViewHolder {
		private CImageView photoView;
		private TextView nameText;
		private TextView statusText;
	}
}
