/*
 * Feeds a list with one row per guide group, showing the group title, a circular photo and, when
 * the group holds two or more items, a wrapped set of tappable item labels placed by hand inside a
 * RelativeLayout. getView reuses rows through a view holder stored as the row's tag, then places
 * each label by tracking the current line number and the horizontal space already used on that
 * line. The first line has a smaller width limit than the lines after it. A tap on a label sends
 * the group and the label's position to the OnItemClick callback, while a tap on the row itself
 * sends -1.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GuideListItem;
import com.brivavik.bizranking.network.bean.GuideListItemGroupView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南列表Adapter
 */

public class GuideListItemAdapter extends BaseAdapter {

    /**
     * Private copy of the caller's list, filled once in the constructor, so later changes to the
     * caller's list do not reach this adapter.
     */
    private List<GuideListItemGroupView> groupViews;
    private Context context;
    private OnItemClick itemClickListener;
    /**
     * Pixel width limits for a line of labels: screen width minus 124dp on the first line and
     * minus 64dp on later lines, so the first line is 60dp narrower.
     */
    private int firstLineMaxWidth;
    private int otherLineMaxWidth;

    public GuideListItemAdapter(Context context, List<GuideListItemGroupView> groupViews, OnItemClick itemClickListener) {
        this.context = context;
        this.groupViews = new ArrayList<>();
        this.groupViews.addAll(groupViews);
        // Computed once at construction from the screen width; for example, with a 1080px screen
        // and dip2px(124) returning 372, the first-line limit is 708px.
        this.firstLineMaxWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(124);
        this.otherLineMaxWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(64);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches a row's child views, stored as the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    private class GuideItemViewHolder {
        LinearLayout centerLayout;
        TextView nameView;
        CImageView photoView;
        RelativeLayout containerLayout;
    }

    @Override
    public GuideListItemGroupView getItem(int position) {
        return groupViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return groupViews.size();
    }

    /**
     * Rows never count as enabled list items, so clicks reach the app only through the listeners
     * set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GuideItemViewHolder();
            // Inflated with no parent, so the list later sets the row's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_guide_list, null);
            viewHolder.centerLayout = (LinearLayout) convertView.findViewById(R.id.center_ll);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
            viewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.container_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuideItemViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below can capture the group shown in this row.
        final GuideListItemGroupView groupView = groupViews.get(position);
        // The empty-title case still sets text, so a reused row never keeps the previous group's
        // title.
        if (!TextUtils.isEmpty(groupView.getTitle())) {
            viewHolder.nameView.setText(groupView.getTitle());
        } else {
            viewHolder.nameView.setText("");
        }
        // Labels appear only for a list of two or more items; a null, empty or single-item list
        // takes the else branch, which hides the label area.
        if (null != groupView.getGuideListItems() && groupView.getGuideListItems().size() > 1) {
            // The margins are changed in place on every bind, so a reused row always gets the
            // spacing for its current case.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.centerLayout.getLayoutParams();
            layoutParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), 0);
            viewHolder.containerLayout.setVisibility(View.VISIBLE);
            // A reused row still holds the labels of the group it showed before, so they are
            // cleared before new ones are added.
            viewHolder.containerLayout.removeAllViews();
            // index is the current line, starting at 0; width is the pixels used on that line,
            // each label adding its width plus a 12dp gap; newLine is true while the line holds a
            // label and may take more.
            int index = 0;
            int width = 0;
            boolean newLine = false;
            for (int i = 0; i < groupView.getGuideListItems().size(); i++) {
                final GuideListItem guideListItem = groupView.getGuideListItems().get(i);
                // Captured so each label's listener reports that label's own position in the
                // group.
                final int seq = i;
                View child = LayoutInflater.from(context).inflate(R.layout.item_view_guide_list_item_group_title, viewHolder.containerLayout, false);
                TextView title = (TextView) child.findViewById(R.id.title_tv);
                title.setText(guideListItem.getName());
                int itemWidth = PlatformUtil.getViewWidth(title);
                // The params come from inflating with the container as parent without attaching,
                // so they are RelativeLayout params that can take left and top margins.
                RelativeLayout.LayoutParams childLayout = (RelativeLayout.LayoutParams) child.getLayoutParams();
                if (index == 0) {
                    if (newLine) {
                        // 第一行已有标签
                        if (itemWidth + PlatformUtil.dip2px(12) > firstLineMaxWidth - width) {
                            // 换行才显示的下
                            index++;
                            childLayout.setMargins(0, PlatformUtil.dip2px(40) * index, 0, 0);
                            // A label too wide for a whole line is cut to otherLineMaxWidth and
                            // fills the line by itself. index advances again so the next label
                            // starts a new empty line.
                            if (itemWidth + PlatformUtil.dip2px(12) >= otherLineMaxWidth) {
                                childLayout.width = otherLineMaxWidth;
                                index++;
                                width = 0;
                                newLine = false;
                            } else {
                                childLayout.width = itemWidth;
                                width = itemWidth + PlatformUtil.dip2px(12);
                                newLine = true;
                            }
                        } else {
                            // The label fits, so it sits right after the previous labels and the
                            // used width grows by the label plus its gap.
                            childLayout.setMargins(width, PlatformUtil.dip2px(40) * index, 0, 0);
                            childLayout.width = itemWidth;
                            width = width + itemWidth + PlatformUtil.dip2px(12);
                        }
                    } else {
                        // The first line is empty here; a label at least as wide as the whole line
                        // is cut to firstLineMaxWidth and closes the line.
                        childLayout.setMargins(0, PlatformUtil.dip2px(40) * index, 0, 0);
                        if (itemWidth + PlatformUtil.dip2px(12) >= firstLineMaxWidth) {
                            childLayout.width = firstLineMaxWidth;
                            index++;
                            width = 0;
                            newLine = false;
                        } else {
                            childLayout.width = itemWidth;
                            width = width + itemWidth + PlatformUtil.dip2px(12);
                            newLine = true;
                        }
                    }
                } else {
                    // 不是第一行
                    if (newLine) {
                        // Same rule as the first line, but the space left is measured against
                        // otherLineMaxWidth.
                        if (itemWidth + PlatformUtil.dip2px(12) > otherLineMaxWidth - width) {
                            // 换行才显示的下
                            index++;
                            childLayout.setMargins(0, PlatformUtil.dip2px(40) * index, 0, 0);
                            if (itemWidth + PlatformUtil.dip2px(12) >= otherLineMaxWidth) {
                                childLayout.width = otherLineMaxWidth;
                                index++;
                                width = 0;
                                newLine = false;
                            } else {
                                childLayout.width = itemWidth;
                                width = itemWidth + PlatformUtil.dip2px(12);
                                newLine = true;
                            }
                        } else {
                            childLayout.setMargins(width, PlatformUtil.dip2px(40) * index, 0, 0);
                            childLayout.width = itemWidth;
                            width = width + itemWidth + PlatformUtil.dip2px(12);
                        }
                    } else {
                        // An empty later line: it starts at the left edge, and a label that is too
                        // wide is cut to otherLineMaxWidth and closes the line.
                        childLayout.setMargins(0, PlatformUtil.dip2px(40) * index, 0, 0);
                        if (itemWidth + PlatformUtil.dip2px(12) >= otherLineMaxWidth) {
                            childLayout.width = otherLineMaxWidth;
                            index++;
                            width = 0;
                            newLine = false;
                        } else {
                            childLayout.width = itemWidth;
                            width = width + itemWidth + PlatformUtil.dip2px(12);
                            newLine = true;
                        }
                    }
                }
                // Reports seq, the label's index in getGuideListItems, together with its group.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(groupView, seq);
                        }
                    }
                });
                viewHolder.containerLayout.addView(child, childLayout);
            }
        } else {
            // No labels: the centre layout moves down to a 31dp top margin and the label area is
            // hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.centerLayout.getLayoutParams();
            layoutParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(31), PlatformUtil.dip2px(16), 0);
            viewHolder.containerLayout.setVisibility(View.GONE);
        }
        // The photo view is set on every bind, using an empty string when there is no URL, so each
        // row gets an explicit value.
        if (!TextUtils.isEmpty(groupView.getPhotoUrl())) {
            viewHolder.photoView.setImage(groupView.getPhotoUrl(), ImageLoader.ImageShape.CIRCULAR);
        } else {
            viewHolder.photoView.setImage("");
        }
        // A row tap sends -1, which never matches a label position, since those start at 0.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(groupView, -1);
                }
            }
        });
        return convertView;
    }

    /**
     * index is a label's position in the group's item list, or -1 when the whole row was tapped.
     */
    public interface OnItemClick {
        void onItemClick(GuideListItemGroupView groupView, int index);
    }

    /**
     * True for any char from U+0391 up to U+FFE5 inclusive; for example, 'A' (0x41) gives false.
     */
    private static boolean isWideChar(char c) {
        return c >= 0x0391 && c <= 0xffe5;
    }
}
