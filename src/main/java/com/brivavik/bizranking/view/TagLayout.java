/*
 * Lays out word-wrapped rows of tag TextViews in a RelativeLayout, chaining each tag to its
 * neighbour through view ids equal to its index + 1. setCategoryData and setStringData refill the
 * shared mDataList with TabItems and then call setData. setData posts a Runnable, so the placement
 * runs after the current layout, when getWidth reflects the laid-out width. The Runnable clears
 * the old tags and places new ones line by line up to a line limit. Each tag's click reports its
 * item's id and name to the listener set through TagGroupView.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends RelativeLayout {
    public static class TabItem {
        private String id;
        private String name;
        public TabItem(String id, String name){
            this.id = id;
            this.name = name;
        }
    }
    private List<TabItem> mDataList;
    private TagGroupView.OnTagClickListener mOnTagClickListener;
    /**
     * Lines started in the latest pass, including the one that exceeds the limit and stops it.
     */
    private int tagLines;

    public TagLayout(Context context) {
        super(context);
        init();
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With horizontalAlign 0 the tag sits to the right of view id alignWidot + 1, top-aligned,
     * with a 16dp left margin; any other value starts a line below that id with a 16dp bottom
     * margin. The tag is 32dp high and sized to its text plus 20dp padding plus 2px.
     */
    private void addTag(int horizontalAlign, int alignWidot, final int index) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PlatformUtil.dip2px(32));
        TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_view_tag_group, null, false);
        final TabItem item = mDataList.get(index);
        tagView.setText(item.name);
        final float horizontalPadding = PlatformUtil.dip2px(20);
        // For example, 60px of text with 20dp at 40px gives a width of 102.
        final int tagMinWidth = (int)(Layout.getDesiredWidth(mDataList.get(index).name, tagView.getPaint()) + horizontalPadding + 2);
        tagView.setWidth(tagMinWidth);
        tagView.setId(index + 1);
        if (horizontalAlign == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, alignWidot + 1);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, alignWidot + 1);
            layoutParams.setMargins(PlatformUtil.dip2px(16), 0, 0, 0);
        } else {
            if (index != 0) {
                // Index 0 gets no BELOW rule, so it sits at the top-left.
                layoutParams.addRule(RelativeLayout.BELOW, alignWidot + 1);
            }
            layoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(16));
        }

        tagView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    // The tag's own item is passed: setCategoryData and setStringData refill the
                    // list before the posted setData replaces the tags shown.
                    mOnTagClickListener.onTagClickListener(item.id, item.name);
                }
            }
        });

        addView(tagView, layoutParams);
    }

    private void init() {
        setClipToPadding(false);
        setClipChildren(false);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCategoryData(List<Category> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<TabItem>();
        } else {
            mDataList.clear();
        }
        // The list must not be null. The same mDataList instance is reused, so the posted Runnable
        // lays out whatever it holds when it runs.
        for (Category category : dataList) {
            TabItem item = new TabItem(category.getCategoryId(), category.getName());
            mDataList.add(item);
        }
        setData(mDataList, Integer.MAX_VALUE);
    }

    public void setData(final List<TabItem> dataList, final int tagMaxLine) {
        this.post(new Runnable() {

            @Override
            public void run() {
                mDataList = dataList;
                // Tags and line count of an earlier call give way to this one.
                removeAllViews();
                tagLines = 0;
                // Line fitting is estimated with a separate 15dp TextPaint, while tag widths use
                // each tag's own paint.
                TextPaint paint = new TextPaint();
                paint.setTextSize(PlatformUtil.dip2px(15));
                int w = TagLayout.this.getWidth() - TagLayout.this.getPaddingLeft() - TagLayout.this.getPaddingRight();
                int alignWdiotIndex = 0;
                int j;
                // each pass lays out one line: the first tag below the previous line, the rest to its right
                for (int i = 0; i < mDataList.size(); i = j) {
                    tagLines++;
                    // For example, tagMaxLine 2 stops on the third line, and the remaining tags
                    // are not added.
                    if (tagLines > tagMaxLine) {
                        break;
                    }
                    // For example, with w 300, 60px text and 20dp at 40px, the first tag leaves
                    // 200.
                    float lineRemain = w - (Layout.getDesiredWidth(mDataList.get(i).name, paint) + PlatformUtil.dip2px(20));
                    addTag(1, alignWdiotIndex, i);
                    j = i + 1;
                    if (j > mDataList.size() - 1) {
                        break;
                    }
                    // The next tag costs its text plus 20dp, and each later tag costs its text
                    // plus 36dp (padding plus the 16dp margin) plus 2px. Continuing the example,
                    // the second tag leaves 100 and is added, and the third would cost 134, so it
                    // starts the next line.
                    for (float remain = lineRemain - (Layout.getDesiredWidth(mDataList.get(j).name, paint) + PlatformUtil.dip2px(20));
                         remain >= 0;
                         remain -= Layout.getDesiredWidth(mDataList.get(j).name, paint) + PlatformUtil.dip2px(36) + 2) {
                        addTag(0, j - 1, j);
                        j++;
                        if (j >= mDataList.size()) {
                            break;
                        }
                    }
                    // The next line's first tag is placed below this line's first tag.
                    alignWdiotIndex = i;
                }
            }
        });
    }

    void setOnTagClickListener(TagGroupView.OnTagClickListener tagClickListener) {
        this.mOnTagClickListener = tagClickListener;
    }

    /**
     * tagMaxLine caps the number of lines laid out, and tags beyond it are not added.
     */
    public void setStringData(List<String> dataList, int tagMaxLine) {
        if (mDataList == null) {
            mDataList = new ArrayList<TabItem>();
        } else {
            mDataList.clear();
        }
        for (String category : dataList) {
            TabItem item = new TabItem("", category);
            mDataList.add(item);
        }
        setData(mDataList, tagMaxLine);
    }

}
