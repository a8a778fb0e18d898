/*
 * Shows pricing rules as swipeable pages, with a horizontal strip of titles kept in step with
 * them. One request fetches the rules and titles. On success the titles go to TitleAdapter, the
 * rules go to RulesPagerAdapter (one fragment per rule), and a page listener is attached.
 * Selection flows both ways: tapping a title moves the pager, and each page change marks that
 * title selected and scrolls the strip to centre it. Titles and pages are matched by index, so the
 * title list and the rule list are expected to line up position for position.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.fragment.DecorationQuotationRulesFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.DecorationQuotationRuleView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListDecorationQuotationRulesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修报价指南：计费规则
 * @see com.brivavik.bizranking.R.layout#activity_decoration_quotation_rules
 */
public class DecorationQuotationRulesActivity extends BaseActivity {
    /**
     * Shared by the request and the cancel call in onStop.
     */
    private final String tag = DecorationQuotationRulesActivity.class.getSimpleName();

    private RecyclerView titlesRecyclerView;
    private ViewPager pagesViewPager;

    private TitleAdapter titleAdapter;
    private RulesPagerAdapter pagerAdapter;

    private void initView(){
        View headerBgv = findViewById(R.id.header_bg_view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerBgv.getLayoutParams();
        // The header height is 224 + 58 + 27 = 309 dp in pixels, plus the status bar height. At a
        // density of 3 that is 927 px, plus a 72 px status bar, giving 999 px.
        int dip2px = PlatformUtil.dip2px(224+58+27);
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        // Sets the height on the existing params object in place, so the background covers the
        // status bar area as well.
        layoutParams.height = statusBarHeight + dip2px;
        LinearLayout contentLl = findViewById(R.id.content_ll);
        // Moves the content below the status bar, while the background header above extends behind
        // it.
        contentLl.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(view->finish());
        titlesRecyclerView = findViewById(R.id.titles_rv);
        titlesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Transparent 18 dp dividers act as gaps between the titles in the horizontal strip.
        RecyclerView.ItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(18))
                .build();
        titlesRecyclerView.addItemDecoration(itemDecoration);
        titleAdapter = new TitleAdapter();
        titlesRecyclerView.setAdapter(titleAdapter);

        pagesViewPager = findViewById(R.id.pages_vp);
        // The pager's fragments are managed by this activity's support fragment manager.
        pagerAdapter = new RulesPagerAdapter(getSupportFragmentManager());
        pagesViewPager.setAdapter(pagerAdapter);
    }

    public static void start(Context context){
        startActivity(context, DecorationQuotationRulesActivity.class);
    }

    private void requestRules(){
        DecorationApiCalls.listDecorationQuotationRules(tag, responseCallBack);
    }

    private final ResponseCallBack<ListDecorationQuotationRulesResponse> responseCallBack = new ResponseCallBack<ListDecorationQuotationRulesResponse>() {
        @Override
        public void onSuccess(ListDecorationQuotationRulesResponse response) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            // An empty rule list leaves both the title strip and the pager empty, and no page
            // listener is attached.
            if(response!=null && !response.getRules().isEmpty()){
                titleAdapter.setData(response.getTitles());
                pagerAdapter.addRules(response.getRules());
                // Setting the offscreen limit to the title count keeps every page's fragment
                // alive. For example, with 5 titles up to 5 pages on each side stay loaded, so
                // swiping back does not rebuild them.
                pagesViewPager.setOffscreenPageLimit(response.getTitles().size());
                // The listener is attached only once data exists, so page changes always have
                // titles to select.
                pagesViewPager.addOnPageChangeListener(pageChangeListener);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Restyles the titles first, then scrolls the strip so the selected title sits near
            // the horizontal centre.
            titleAdapter.selectPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(titlesRecyclerView, position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_quotation_rules);
        initView();
        requestRules();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any request with this screen's tag once the screen is no longer visible.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Creates one fragment per rule, at the same index as its title.
     */
    class RulesPagerAdapter extends FragmentStatePagerAdapter {
        List<DecorationQuotationRuleView> rules = new ArrayList<>();

        public RulesPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends rather than replaces, then tells the pager to refresh its page count.
         */
        public void addRules(List<DecorationQuotationRuleView> data){
            if(rules == null) {
                rules = new ArrayList<>();
            }
            rules.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rules ==null?0: rules.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from the rule at this index whenever the pager asks for this
            // page.
            return DecorationQuotationRulesFragment.newInstance(rules.get(position));
        }
    }

    /**
     * Renders the title strip, styling the entry at selectedIndex as selected.
     */
    class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
        /**
         * Starts at 0 to match the pager's first page before any page change.
         */
        private int selectedIndex = 0;
        private List<String> titles;

        public TitleAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
            // The selected title is white, 18 sp and shows its indicator. The others use a dimmer
            // white, 16 sp, and hide the indicator while still taking space.
            boolean selected = (selectedIndex==position);
            holder.titleView.setText(titles.get(position));
            holder.titleView.setTextColor(ContextCompat.getColor(DecorationQuotationRulesActivity.this, selected?R.color.white:R.color.white_600));
            holder.titleView.setTextSize(selected?18:16);
            holder.indicatorView.setVisibility(selected?View.VISIBLE:View.INVISIBLE);
            // The listener captures position and selected at bind time. Because selectPosition
            // rebinds every row, these captured values are refreshed after each change.
            holder.itemView.setOnClickListener(view->{
                // Tapping the already selected title does nothing. Any other tap scrolls the
                // pager, and its listener then updates the strip.
                if(!selected){
                    pagesViewPager.setCurrentItem(position, true);
                }
            });
        }

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleViewHolder(LayoutInflater.from(DecorationQuotationRulesActivity.this).inflate(R.layout.item_view_decoration_article_combine_title, parent, false));
        }

        /**
         * Rebinds every row so both the previously selected and the newly selected titles are
         * restyled.
         */
        public void selectPosition(int index){
            this.selectedIndex = index;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return titles == null?0:titles.size();
        }

        /**
         * Keeps the given list itself rather than a copy, and redraws the strip.
         */
        public void setData(List<String> data){
            titles = data;
            notifyDataSetChanged();
        }

        /**
         * Holds the title text and the indicator view that onBindViewHolder toggles.
         */
        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View indicatorView;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title_tv);
                indicatorView = itemView.findViewById(R.id.indicator);
            }
        }
    }
}
