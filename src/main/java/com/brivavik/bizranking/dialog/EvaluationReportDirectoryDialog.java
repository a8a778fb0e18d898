/*
 * Shows a bottom dialog with a two-level table of contents built from DirectoryBean items. Each
 * top-level bean is a numbered group row, and its getChild() list supplies the child rows.
 * initView caps the dialog height, wires the click listeners, attaches the adapter and expands
 * each group that has children. Tapping a group or a child sends that bean's getIndex() to the
 * OnLocateListener and then dismisses the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DirectoryBean;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

import java.util.List;

/**
 * 评测报告跳转目录
 */
public class EvaluationReportDirectoryDialog extends BaseBottomDialog {

    /**
     * Assigned in initView; both click listeners look beans up through this adapter rather than
     * through the directories list.
     */
    private DirectoryExpandableAdapter adapter;
    private List<DirectoryBean> directories;
    private OnLocateListener locateListener;

    /**
     * A null list is allowed and shows as an empty directory, because getGroupCount then returns 0
     * and no other adapter method is reached.
     */
    public EvaluationReportDirectoryDialog(Context context, List<DirectoryBean> directories, OnLocateListener locateListener) {
        super(context);
        this.directories = directories;
        this.locateListener = locateListener;
    }

    @Override
    protected void initView() {
        MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
        // Caps the sheet at the second getScreenDisplayMetrics value minus 56dp and the status bar
        // height. For example, 1920 − 168 (56dp at density 3) − 72 = 1680 px.
        rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(56.0F) - PlatformUtil.getStatusBarHeight(getContext()));
        ExpandableListView expandableListView = findViewById(R.id.directory_rv);
        // Removes the default expand arrow; each group row's divider reflects the expanded state
        // instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(groupClickListener);
        expandableListView.setOnChildClickListener(childClickListener);
        expandableListView.setAdapter(adapter = new DirectoryExpandableAdapter());
        // Expansion is done only here, after the adapter is set. onGroupClick returns true, so the
        // user can never toggle a group, and groups without children stay collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getChildrenCount(i) > 0) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_evaluation_report_directory;
    }

    private class DirectoryExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return directories == null ? 0 : directories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the group bean or its child list is null, so getChild is never asked
            // for rows that do not exist.
            return getGroup(groupPosition) == null || getGroup(groupPosition).getChild() == null ? 0 : getGroup(groupPosition).getChild().size();
        }

        @Override
        public DirectoryBean getGroup(int groupPosition) {
            return directories.get(groupPosition);
        }

        @Override
        public DirectoryBean getChild(int groupPosition, int childPosition) {
            // Assumes a non-null child list; the list view only calls this for positions below
            // getChildrenCount.
            return getGroup(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds only while the list is not
            // changed during display.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            View view;
            // Standard holder reuse: views are looked up once per inflated row and kept in the tag
            // for recycled rows.
            if (convertView == null) {
                holder = new GroupViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_report_directory_parent_list, parent, false);
                holder.titleView = view.findViewById(R.id.title_tv);
                holder.seqView = view.findViewById(R.id.seq_tv);
                holder.dividerView = view.findViewById(R.id.divider_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupViewHolder) view.getTag();
            }


            final DirectoryBean item = getGroup(groupPosition);

            // Numbers groups from 1, so group position 0 shows "1".
            holder.seqView.setText(String.valueOf(groupPosition + 1));
            holder.titleView.setText(item.getTitle());
            // When a group is expanded, its children follow directly and its divider is hidden.
            // When it is collapsed, the divider separates it from the next group.
            if (isExpanded) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ChildViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_report_directory_child_list, parent, false);
                holder.titleView = view.findViewById(R.id.title_tv);
                holder.dividerView = view.findViewById(R.id.divider_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ChildViewHolder) view.getTag();
            }


            final DirectoryBean item = getChild(groupPosition, childPosition);

            holder.titleView.setText(item.getTitle());
            // Only the last child shows the divider, closing off the group's block. The other
            // children use INVISIBLE rather than GONE so every child row keeps the same height.
            if (isLastChild) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    private class ChildViewHolder {
        private View dividerView;
        private TextView titleView;

    }

    private class GroupViewHolder {
        private View dividerView;
        private TextView seqView;
        private TextView titleView;

    }

    /**
     * Returning true consumes the click, so the list does not collapse or expand the group before
     * the dialog closes.
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (locateListener != null) {
                locateListener.onLocate(adapter.getGroup(groupPosition).getIndex());
            }
            dismiss();
            return true;
        }
    };

    /**
     * The locate callback runs before dismiss, so the listener acts while the dialog is still
     * attached.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (locateListener != null) {
                locateListener.onLocate(adapter.getChild(groupPosition, childPosition).getIndex());
            }
            dismiss();
            return false;
        }
    };

    /**
     * index is whatever getIndex() holds on the tapped bean; the receiver decides what position it
     * refers to.
     */
    public interface OnLocateListener {

        void onLocate(int index);
    }
}
