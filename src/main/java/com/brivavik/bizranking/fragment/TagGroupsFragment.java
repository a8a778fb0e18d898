/*
 * Builds a scrolling page of tag groups from a Category passed in the arguments: each child
 * category becomes one TagGroupView titled with its name and filled with that child's own
 * categories. Taps in every group go to one shared listener, which forwards them to whatever
 * OnFragmentTagClickListener is set at tap time, so the outer listener can be set before or after
 * the view is built.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.TagGroupView;

public class TagGroupsFragment extends BaseFragment {
    public static final String      CATEGORY = "Category";

    private Category mCategory;

    private OnFragmentTagClickListener mOnFragmentTagClickListener;

    /**
     * Reads the outer listener field on each tap rather than capturing it, and drops the tap when
     * none is set.
     */
    private TagGroupView.OnTagClickListener mOnTagClickListener = new TagGroupView.OnTagClickListener() {
        @Override
        public void onTagClickListener(String tagName, String tagId) {
            if(mOnFragmentTagClickListener == null) return;
            mOnFragmentTagClickListener.onTagClick(tagName, tagId);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(lp);
        // 整体框架
        LinearLayout containerLl = new LinearLayout(getActivity());
        containerLl.setLayoutParams(lp);
        containerLl.setPadding(0, PlatformUtil.dip2px(8f), 0, 0);
        containerLl.setOrientation(LinearLayout.VERTICAL);

        // With no arguments the loop is skipped and an empty container is still attached to the
        // scroll view.
        Bundle args = getArguments();
        if(args != null) {
            Category category = (Category) args.getSerializable(CATEGORY);
            mCategory = category;
            // A missing category or child list returns the scroll view before the container is
            // added to it, so the page shows nothing.
            if(mCategory == null || mCategory.getCategories() == null) return scrollView;

            // Groups stack top to bottom in list order; two children give two TagGroupViews, each
            // padded 16dp at the sides and 24dp on top.
            for (Category cate : mCategory.getCategories()) {
                TagGroupView tagGroupView = new TagGroupView(getActivity());
                tagGroupView.setLayoutParams(lp);
                tagGroupView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(24f), PlatformUtil.dip2px(16f), 0);
                tagGroupView.setGroupName(cate.getName());
                containerLl.addView(tagGroupView);
                tagGroupView.setCategoryData(cate.getCategories());
                tagGroupView.setOnTagClickListener(mOnTagClickListener);
            }
        }
        scrollView.addView(containerLl);

        return scrollView;
    }

    public void setOnFragmentTagClickListener(OnFragmentTagClickListener onFragmentTagClickListener) {
        mOnFragmentTagClickListener = onFragmentTagClickListener;
    }

    public interface OnFragmentTagClickListener{
        void onTagClick(String tagName, String tagId);
    }
}
