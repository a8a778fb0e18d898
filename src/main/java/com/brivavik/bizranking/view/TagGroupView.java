/*
 * Inflates view_tag_group into this FrameLayout, giving a group-name TextView and a TagLayout, and
 * forwards tag data and the click listener to that TagLayout. setGroupName shows the name, or
 * hides the label when the name is empty. setStringData without a line count passes
 * Integer.MAX_VALUE, which means no line limit, and the listener receives the id and name of the
 * tapped tag.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

/**
 * 标签组，显示标签的介质，包含标签名称TextView和TagLayout
 */
public class TagGroupView extends FrameLayout {
    private TextView groupNameTv;
    private TagLayout tagLayout;

    public TagGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this view, and the
        // returned view is this one.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_tag_group, TagGroupView.this, true);
        groupNameTv = (TextView) contentView.findViewById(R.id.tag_name_tv);
        tagLayout = (TagLayout) contentView.findViewById(R.id.tag_layout);
    }

    public void setCategoryData(List<Category> dataList) {
        tagLayout.setCategoryData(dataList);
    }

    public void setGroupName(String groupName) {
        if(groupNameTv == null) {
            return;
        }

        // Visibility is only ever set to GONE here; a later non-empty name updates the text
        // without changing visibility.
        if(!TextUtils.isEmpty(groupName)){
            groupNameTv.setText(groupName);
        } else{
            groupNameTv.setVisibility(GONE);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        tagLayout.setOnTagClickListener(onTagClickListener);
    }

    public void setStringData(List<String> dataList) {
        tagLayout.setStringData(dataList, Integer.MAX_VALUE);
    }

    public void setStringData(List<String> dataList, int lines) {
        tagLayout.setStringData(dataList, lines);
    }

    /**
     * Ids are category ids for tags set through setCategoryData and empty for tags set through
     * setStringData.
     */
    public interface OnTagClickListener {
        void onTagClickListener(String id, String name);
    }
}
