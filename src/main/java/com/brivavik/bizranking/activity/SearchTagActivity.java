/*
 * Lets the user choose a tag and hands it back to the calling activity in the result extra
 * result_data_bean. With an empty input it shows stored history tags as chips in a FlexboxLayout.
 * Once text is typed it hides the history and shows an add-tag row plus three tabs of
 * SearchTagResultFragment results. The input watcher calls notifyDataSetChanged on the pager, and
 * because getItemPosition returns POSITION_NONE every tab fragment is rebuilt with the current
 * text. A tag added from the input is saved to history before it is returned, and initViews writes
 * back only the history tags it laid out.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.fragment.SearchTagResultFragment;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.HistoryTagPreHelper;

import java.util.LinkedList;

/**
 * 搜索标签
 */
public class SearchTagActivity extends BaseActivity2 {

    private EditText tagInput;
    private FrameLayout addTagLayout;
    private TextView addTagText;
    private LinearLayout historyLayout;
    private FlexboxLayout tagFlexBox;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String [] tabTitles;
    private TagPagerAdapter pagerAdapter;
    private View divider;

    /**
     * History loaded in onCreate before initViews lays it out as chips; when it is null no chips
     * are built and nothing is written back.
     */
    private LinkedList<SimpleTargetView> historyTags;

    /**
     * 启动SearchTagActivity
     *
     * @param ctx
     * @param requestCode 返回的requestCode
     */
    public static void launchForResult(Activity ctx, int requestCode) {
        // The caller receives the chosen tag in onActivityResult under the given request code.
        launchForResult(ctx, requestCode, SearchTagActivity.class);
    }

    /**
     * 返回到上个activity
     * @param itemViewBean
     */
    private void returnResult(SimpleTargetView itemViewBean){
        // Sets RESULT_OK with the tag under result_data_bean and closes the screen; cancel_tv
        // finishes without setting a result.
        Intent data = new Intent();
        data.putExtra("result_data_bean", itemViewBean);
        setResult(RESULT_OK, data);
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    finish();
                    break;
                // Builds a tag that carries only the typed text as its title, stores it in
                // history, then returns it.
                case R.id.click_add_tag_tv://点击通过输入添加标签
                    SimpleTargetView simpleTargetView = new SimpleTargetView();
                    simpleTargetView.setTitle(tagInput.getText().toString());
                    saveHistoryTag(simpleTargetView);
                    returnResult(simpleTargetView);
                    break;
                case R.id.clear_tv://清空历史标签
                    // Clears the stored history and removes the chips shown on screen.
                    HistoryTagPreHelper.clearHistoryTag();
                    tagFlexBox.removeAllViews();
                    break;
                case R.id.history_tag_tv://历史标签
                    // The tag object was attached to the chip when initViews laid it out.
                    SimpleTargetView itemViewBean = (SimpleTargetView) v.getTag();
                    returnResult(itemViewBean);
                    break;
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty input switches to the add-tag row and the result tabs; empty input
            // switches back to the history chips.
            if (s.length() > 0) {
                historyLayout.setVisibility(View.GONE);
                addTagLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                addTagText.setText(String.format(getString(R.string.click_add_tag_format), s.toString()));
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                addTagLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // Forces the tab fragments to be recreated, so each one searches with the current
            // text.
            pagerAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        historyTags = HistoryTagPreHelper.getHistoryTags();
        setContentView(R.layout.activity_search_tag);
        initViews();
    }

    private void initViews() {
        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);

        tagInput = (EditText) findViewById(R.id.tag_input_tv);//用户输入的input edittext

        addTagLayout = (FrameLayout) findViewById(R.id.click_add_tag_layout);
        addTagText = (TextView) findViewById(R.id.click_add_tag_tv);//点击添加标签
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);//历史标签的父容器
        TextView clearView = (TextView) findViewById(R.id.clear_tv);//清除历史标签
        clearView.setOnClickListener(clickListener);

        tagFlexBox = (FlexboxLayout) findViewById(R.id.tag_flex_box);//历史标签父容器

        // Lays out the history chips while counting how many rows they fill, stopping at 100 rows;
        // the tags kept are saved back, which trims the stored history to what was shown.
        if(historyTags != null){
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
            // Usable row width is the screen width minus the flexbox's horizontal padding.
            screenWidth = screenWidth - tagFlexBox.getPaddingLeft() - tagFlexBox.getPaddingRight();

            float totalTextWidth = 0;//当前行已使用的宽度
            int line = 1;//当前已经布局的行数
            float textWidth;//当前这个历史标签的宽度 单位为px

            LinkedList<SimpleTargetView> maxHistoryTags = new LinkedList<>();//实际显示并重新保存的历史标签

            SimpleTargetView itemViewBean;
            View view;
            TextView tagTextView;
            for(int j = 0 ; j < historyTags.size() ; j++){
                itemViewBean = historyTags.get(j);

                view = LayoutInflater.from(this).inflate(R.layout.item_view_search_tag_flex_box, tagFlexBox, false);
                tagTextView = (TextView) view.findViewById(R.id.history_tag_tv);

                // Each chip is measured as its text width plus a fixed 36dp.
                textWidth = Layout.getDesiredWidth(itemViewBean.getTitle(), tagTextView.getPaint()) + PlatformUtil.dip2px(36);

                // Example with a usable width of 1000px and chips of 400px each: the first two fit
                // (400, then 800), and the third would reach 1200, so it starts row 2 with a used
                // width of 400.
                if(totalTextWidth + textWidth <= screenWidth){//如果布局内已使用的宽度totalTextWidth + 待布局后宽度textWidth <= 屏幕有效宽度screenWidth
                    tagTextView.setText(itemViewBean.getTitle());
                    tagTextView.setTag(itemViewBean);
                    tagTextView.setOnClickListener(clickListener);
                    tagFlexBox.addView(view);
                    maxHistoryTags.add(itemViewBean);

                    totalTextWidth += textWidth;
                }else{
                    // Reaching row 101 stops the loop, so that tag and all later ones are left out
                    // of the chips and out of the saved history.
                    if(++line > 100){//最多布局100行
                        break;
                    }
                    // A new row starts empty and the chip is still added; a chip wider than the
                    // whole row takes a row by itself and pushes the next chip onto a new row.
                    totalTextWidth = 0;
                    //如果超过长度 添加一行在写其他
                    tagTextView.setText(itemViewBean.getTitle());
                    tagTextView.setTag(itemViewBean);
                    tagTextView.setOnClickListener(clickListener);
                    tagFlexBox.addView(view);
                    maxHistoryTags.add(itemViewBean);

                    totalTextWidth = totalTextWidth + textWidth;
                }
            }

            // Overwrites the stored history with the tags that were laid out.
            HistoryTagPreHelper.putHistoryTag(maxHistoryTags);
        }

        divider = findViewById(R.id.divider);
        tabLayout = (TabLayout) findViewById(R.id.tag_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tag_vp);

        // Tab order is commodity, brand, location; getItem maps each title back to a search type.
        tabTitles = new String[]{getString(R.string.commodity), getString(R.string.brand), getString(R.string.location)};
        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps all three tab fragments alive, so all of them
        // reload together on each text change.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);

        // The watcher is attached only after the pager adapter exists, because it calls
        // notifyDataSetChanged on it.
        tagInput.addTextChangedListener(inputWatcher);
        cancelView.setOnClickListener(clickListener);
        addTagText.setOnClickListener(clickListener);
    }

    public void saveHistoryTag(SimpleTargetView simpleTargetView) {
        HistoryTagPreHelper.putHistoryTag(simpleTargetView);
    }

    /**
     * Creates one SearchTagResultFragment per tab, reading the search text at the moment the
     * fragment is created.
     */
    private class TagPagerAdapter extends FragmentStatePagerAdapter {
        TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            String title = tabTitles[position];
            String key = tagInput.getText().toString();
            // Type codes by title: brand 1, location 2, commodity 0, and 3 for any other title.
            return title.equals(getString(R.string.brand)) ? SearchTagResultFragment.newInstance(1, key)
                    : title.equals(getString(R.string.location)) ? SearchTagResultFragment.newInstance(2, key)
                    : title.equals(getString(R.string.commodity)) ? SearchTagResultFragment.newInstance(0, key)
                    : SearchTagResultFragment.newInstance(3, key);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard every existing fragment and call
            // getItem again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
