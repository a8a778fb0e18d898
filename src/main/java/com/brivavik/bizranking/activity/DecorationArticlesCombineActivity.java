/*
 * Hosts five swipeable pages with a horizontal row of tab titles kept in sync with them. Positions
 * 0 to 3 map through tabTypes to article type pages, and position 4 is an extra supervisor page,
 * so both adapters report tabTypes.length + 1 items. onCreate turns the launch extras into
 * initialPage before initView builds the views, because TitleAdapter is created with that page
 * already selected. Tapping a title only moves the ViewPager. The page change listener then
 * updates the title selection and centres the title, so selection flows one way, from pager to
 * titles.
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
import com.brivavik.bizranking.fragment.DecorationArticlesCombineFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class DecorationArticlesCombineActivity extends BaseActivity {
    /**
     * Article type for each of the first four pages. The index is the page position; the value is
     * passed to the fragment and matched against the launch extra.
     */
    private final int[] tabTypes = new int[]{0, 1, 2, 3};

    private RecyclerView titlesRv;
    private TitleAdapter titleAdapter;
    private ViewPager pagesVp;
    /**
     * Page shown first. It is set in onCreate before initView reads it.
     */
    private int initialPage;

    private static final String EXTRA_IS_FIRST_DISPLAY_FINA_SUPERVISOR = "extra_is_first_display_fina_supervisor";
    private static final String EXTRA_FIRST_DISPLAY_ARTICLE_TYPE = "extra_first_display_article_type";

    private void initView() {
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.header_bg_view).getLayoutParams();
        // The header background is 309dp plus the status bar height, so its visible part keeps the
        // same size beneath the status bar.
        headerLayoutParams.height = PlatformUtil.dip2px(309) + PlatformUtil.getStatusBarHeight(this);

        LinearLayout contentLl = findViewById(R.id.content_ll);
        // Content starts below the status bar, while the header background extends behind it.
        contentLl.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(v -> finish());

        titlesRv = findViewById(R.id.titles_rv);
        titlesRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        titlesRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).colorResId(R.color.transparent).size(PlatformUtil.dip2px(18)).build());
        titleAdapter = new TitleAdapter(initialPage);
        titlesRv.setAdapter(titleAdapter);

        pagesVp = findViewById(R.id.pages_vp);
        ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
        pagesVp.setAdapter(pagerAdapter);
        // A limit of 5 keeps every other page alive next to the current one, so fragments are not
        // torn down while swiping.
        pagesVp.setOffscreenPageLimit(tabTypes.length + 1);
        pagesVp.addOnPageChangeListener(pageChangeListener);
        // The pager starts at page 0 and the title adapter already marks initialPage, so only a
        // non-zero start needs a jump. The jump also fires onPageSelected, which centres that
        // title.
        if (initialPage != 0) {
            pagesVp.setCurrentItem(initialPage, true);
        }
    }

    /**
     * Draws the tab titles. position holds the selected index, and only setSelectedPosition
     * changes it after construction.
     */
    class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
        private int position;

        public TitleAdapter(int position) {
            this.position = position;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            View indicator;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title_tv);
                indicator = itemView.findViewById(R.id.indicator);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder holder, final int position) {
            // The parameter shadows the field: this.position is the selected tab, and position is
            // the row being bound.
            final boolean selected = this.position == position;

            // Rows past the last article type, which means row 4, get the supervisor title.
            if (position < tabTypes.length) {
                int tabType = tabTypes[position];
                if (tabType == 0) {
                    holder.title.setText("避坑指南");
                } else if (tabType == 1) {
                    holder.title.setText("骗人套路");
                } else if (tabType == 2) {
                    holder.title.setText("常见纠纷");
                } else if (tabType == 3) {
                    holder.title.setText("装修模式");
                }
            } else {
                holder.title.setText("找监理");
            }
            holder.title.setTextColor(ContextCompat.getColor(DecorationArticlesCombineActivity.this, selected ? R.color.white : R.color.white_600));
            // setTextSize takes sp, so the selected title is 18sp against 16sp for the others.
            holder.title.setTextSize(selected ? 18 : 16);
            holder.indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // selected is captured at bind time. notifyDataSetChanged rebinds every row after
                // a change, so the captured value stays current.
                if (selected) {
                    return;
                }
                // Only moves the pager; the highlight follows through onPageSelected rather than
                // being set here.
                pagesVp.setCurrentItem(position, true);
            });
        }

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleViewHolder(LayoutInflater.from(DecorationArticlesCombineActivity.this).inflate(R.layout.item_view_decoration_article_combine_title, parent, false));
        }

        @Override
        public int getItemCount() {
            return tabTypes.length + 1;
        }

        public void setSelectedPosition(int position) {
            this.position = position;
            // Rebinds all rows because both the old and the new selected rows change their look.
            notifyDataSetChanged();
        }
    }

    class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        public ArticlePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTypes.length + 1;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position < tabTypes.length) {
                return DecorationArticlesCombineFragment.newInstance(tabTypes[position]);
            } else {
                // The last page is the supervisor page, built with the boolean factory instead of
                // an article type.
                return DecorationArticlesCombineFragment.newInstance(true);
            }
        }
    }

    /**
     * decorationArticleTabType is matched against tabTypes; a value not found there opens page 0.
     */
    public static void startWithArticleType(Context context, int decorationArticleTabType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FIRST_DISPLAY_ARTICLE_TYPE, decorationArticleTabType);
        BaseActivity.startActivity(context, bundle, DecorationArticlesCombineActivity.class);
    }

    /**
     * With true, the page opens on the supervisor tab.
     */
    public static void startWithFinaSupervisor(Context context, boolean isFinaSupervisor) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_FIRST_DISPLAY_FINA_SUPERVISOR, isFinaSupervisor);
        BaseActivity.startActivity(context, bundle, DecorationArticlesCombineActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_articles_combine);

        // Both extras have defaults, so a launch without extras opens page 0.
        boolean isFinaSupervisor = getIntent().getBooleanExtra(EXTRA_IS_FIRST_DISPLAY_FINA_SUPERVISOR, false);
        int articleTabType = getIntent().getIntExtra(EXTRA_FIRST_DISPLAY_ARTICLE_TYPE, 0);
        if (!isFinaSupervisor) {
            // For example, article type 2 is found at index 2, so initialPage becomes 2. The first
            // match wins.
            for (int i = 0; i < tabTypes.length; i++) {
                if (tabTypes[i] == articleTabType) {
                    initialPage = i;
                    break;
                }
            }
        } else {
            // The supervisor page comes after the article tabs
            initialPage = 4;
        }

        initView();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            titleAdapter.setSelectedPosition(position);
            // Keeps the selected title scrolled towards the middle of the row.
            ViewUtils.scrollToPositionWithHorizontalCenter(titlesRv, position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
