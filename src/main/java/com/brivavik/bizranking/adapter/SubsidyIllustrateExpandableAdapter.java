/*
 * Shows grouped question-and-answer entries. Each group header is forced open, and each question
 * row toggles its own answer panel. setGroups loads the groups and rebuilds expandedStates, one
 * boolean per item in the same group and child order, all starting collapsed. getChildView draws a
 * row from that state and installs a click listener that flips the panel and writes the new flag
 * back, so the state survives row recycling. Answers are rendered as HTML in a web view.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SubsidyIllustrate;
import com.brivavik.bizranking.network.bean.SubsidyIllustrateGroupView;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.view.BaseWebView;

import java.util.ArrayList;
import java.util.List;

public class SubsidyIllustrateExpandableAdapter extends BaseExpandableListAdapter {

	private List<SubsidyIllustrateGroupView> groups;
	private Context context;

	/**
	 * Indexed as expandedStates[group][child]. Its shape must match groups and their items, so
	 * setGroups rebuilds both together.
	 */
	private List<List<Boolean>> expandedStates;

	public SubsidyIllustrateExpandableAdapter(Context context) {
		this.context = context;
		this.groups = new ArrayList<SubsidyIllustrateGroupView>();
		expandedStates = new ArrayList<List<Boolean>>();
	}

	/**
	 * Each group needs a non-null items list, since its size decides the state list. Example:
	 * groups with 2 and 3 items give [[false, false], [false, false, false]].
	 */
	public void setGroups(List<SubsidyIllustrateGroupView> groups) {
		if (this.groups == null) {
			this.groups = new ArrayList<SubsidyIllustrateGroupView>();
		} else {
			this.groups.clear();
		}
		expandedStates.clear();
		this.groups.addAll(groups);

		for (SubsidyIllustrateGroupView group : groups) {
			List<Boolean> groupExpandedStates = new ArrayList<Boolean>();
			// The loop variable is never read; each item only adds one false entry.
			for (SubsidyIllustrate item : group.getItems()) {
				groupExpandedStates.add(false);
			}
			expandedStates.add(groupExpandedStates);
		}

		notifyDataSetChanged();
	}

	/**
	 * getChild and getGroup return null and the ids are 0; the views read from groups directly
	 * instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;

		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.child_view_guiderank_discount_intro, parent, false);

			holder = new ChildViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		SubsidyIllustrate item = groups.get(groupPosition).getItems()
				.get(childPosition);
		if (item != null) {

			// The child number is one-based, so the first question is prefixed with 1.
			holder.subTitleText.setText((childPosition + 1) + "、" + item.getQuestion());
			// The answer HTML is loaded on every bind, including rebinds of a recycled row.
			holder.contentWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getSubsidyDescAnswerStyleHtmlStr(item.getAnswer()), "text/html", "utf-8", null);

			// The divider shows only under the last child of the last group, and only while that
			// child is collapsed; an expanded child always hides it.
			if (expandedStates.get(groupPosition).get(childPosition)) {

				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.arrowView
						.setImageResource(R.drawable.common_icon_arrow_up_30);
				holder.dividerView.setVisibility(View.GONE);

			} else {

				holder.contentLayout.setVisibility(View.GONE);
				holder.arrowView
						.setImageResource(R.drawable.common_icon_arrow_down_30);

				if (groupPosition == getGroupCount() - 1
						&& childPosition == getChildrenCount(groupPosition) - 1) {
					holder.dividerView.setVisibility(View.VISIBLE);
				} else {
					holder.dividerView.setVisibility(View.GONE);
				}

			}

			// Each bind sets a new listener that captures the current positions and holder, so a
			// click acts on the item the row shows now.
			holder.subTitleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isExpanded = expandedStates.get(groupPosition).get(
							childPosition);
					if (isExpanded) {

						holder.contentLayout.setVisibility(View.GONE);
						holder.arrowView
								.setImageResource(R.drawable.common_icon_arrow_down_30);

						if (groupPosition == getGroupCount() - 1
								&& childPosition == getChildrenCount(groupPosition) - 1) {
							holder.dividerView.setVisibility(View.VISIBLE);
						} else {
							holder.dividerView.setVisibility(View.GONE);
						}
						if (groupPosition == getGroupCount() - 1
								&& childPosition == getChildrenCount(groupPosition) - 1) {
							holder.dividerView.setVisibility(View.VISIBLE);
						} else {
							holder.dividerView.setVisibility(View.GONE);
						}

					} else {

						holder.contentLayout.setVisibility(View.VISIBLE);
						holder.arrowView
								.setImageResource(R.drawable.common_icon_arrow_up_30);
						holder.dividerView.setVisibility(View.GONE);

					}
					// Writing the flipped flag back into the shared state makes the next
					// getChildView draw the same state after scrolling.
					isExpanded = !isExpanded;
					List<Boolean> newValue = expandedStates.get(groupPosition);
					newValue.set(childPosition, isExpanded);
					expandedStates.set(groupPosition, newValue);
				}
			});

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as having zero children.
		return groups.get(groupPosition) == null ? 0 : groups
				.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.group_view_guiderank_discount_intro, parent,
					false);

			holder = new GroupViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// After the title is set, the group is expanded each time its header is drawn, so groups
		// stay open. The parent must be an ExpandableListView, or the cast throws
		// ClassCastException.
		SubsidyIllustrateGroupView groupView = groups.get(groupPosition);
		if (groupView != null) {
			holder.titleText.setText(groupView.getLabel());

		}

		((ExpandableListView) parent).expandGroup(groupPosition);

		return convertView;
	}

	class GroupViewHolder {
		TextView titleText;

		GroupViewHolder(View converView) {
			titleText = (TextView) converView.findViewById(R.id.intro_title_tv);
		}
	}

	class ChildViewHolder {
		RelativeLayout subTitleLayout;
		TextView subTitleText;
		ImageView arrowView;
		LinearLayout contentLayout;
		BaseWebView contentWebView;
		View dividerView;

		ChildViewHolder(View convertView) {
			subTitleLayout = (RelativeLayout) convertView
					.findViewById(R.id.sub_title_rl);
			subTitleText = (TextView) convertView
					.findViewById(R.id.sub_title_tv);
			arrowView = (ImageView) convertView.findViewById(R.id.arrow_iv);
			contentLayout = (LinearLayout) convertView
					.findViewById(R.id.content_ll);
			contentWebView = (BaseWebView) convertView
					.findViewById(R.id.content_wv);
			dividerView = convertView.findViewById(R.id.divider);
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returning true lets the list treat every child row as selectable. Expanding and collapsing
	 * itself is driven by the click listener on the subtitle layout.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
