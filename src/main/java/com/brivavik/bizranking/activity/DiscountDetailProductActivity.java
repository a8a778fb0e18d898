/*
 * Shows products related to one item in a ViewPager of up to two fragment pages, one of similar
 * products and one of hot-sale products. When the input text is empty, only the similar page
 * exists and the tab row and indicator strip are hidden. Otherwise two tab labels switch pages,
 * and the strip moves under the selected tab. The starting tab, item id, input text, leaf category
 * id and global flag arrive as extras written by start3. onCreate reads them before initView
 * builds the pages.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.DiscountDetailHotSaleFragment;
import com.brivavik.bizranking.fragment.DiscountDetailSimilarProductFragment;

public class DiscountDetailProductActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Page positions of the two tabs; initView, the listeners and the adapter use the literals 0
     * and 1 for the same pages.
     */
    public static final int TAB_SIMILAR = 0;
    public static final int TAB_HOT = 1;

    private String itemId;
    /**
     * Null when no leaf category was given, because start3 stores null as -1 and onCreate turns -1
     * back into null.
     */
    private Long catLeafId;
    private String input;
    private boolean onGlobal;
    /**
     * Page to open first: 0 selects the similar tab, and any other value is styled as the hot tab.
     */
    private int index;

    private TextView similarTab;
    private TextView hotTab;
    private View stripView;

    private ViewPager productPager;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap only changes the page; the page-change listener then restyles the tabs and
            // moves the strip.
            switch (v.getId()) {
                case R.id.similar_tv:
                    productPager.setCurrentItem(0);
                    break;
                case R.id.hot_tv:
                    productPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                similarTab.setSelected(true);
                similarTab.setTypeface(Typeface.DEFAULT_BOLD);
                hotTab.setSelected(false);
                hotTab.setTypeface(Typeface.DEFAULT);

                // Posted so the animation runs after layout, when the tab and strip widths are
                // known. The target x centres the strip under the tab: with the tab at x 100,
                // width 80, and a strip 20 wide, the strip moves to 100 + 40 - 10 = 130.
                stripView.post(new Runnable() {
                    @Override
                    public void run() {
                        stripView.animate().x(similarTab.getX() + similarTab.getWidth()/2f - stripView.getWidth()/2f)
                            .setDuration(300).start();
                    }
                });
            } else {
                similarTab.setSelected(false);
                similarTab.setTypeface(Typeface.DEFAULT);
                hotTab.setSelected(true);
                hotTab.setTypeface(Typeface.DEFAULT_BOLD);

                // Same centring as for the similar tab, computed from the hot tab's position and
                // width.
                stripView.post(new Runnable() {
                    @Override
                    public void run() {
                        stripView.animate()
                            .x(hotTab.getX() + hotTab.getWidth()/2f - stripView.getWidth()/2f)
                            .setDuration(300).start();

                    }
                });
            }
        }
    };

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        similarTab = findViewById(R.id.similar_tv);
        hotTab = findViewById(R.id.hot_tv);
        stripView = findViewById(R.id.strip_view);
        productPager = findViewById(R.id.product_vp);
        ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager());
        productPager.setAdapter(adapter);

        // With no input the pager has one page, so the tab row and strip are hidden and a fixed
        // title is shown.
        if (TextUtils.isEmpty(input)) {
            setTitle(R.string.similar_product);

            similarTab.setVisibility(View.GONE);
            hotTab.setVisibility(View.GONE);
            stripView.setVisibility(View.GONE);
        } else {
            setTitle("");

            similarTab.setVisibility(View.VISIBLE);
            hotTab.setVisibility(View.VISIBLE);
            stripView.setVisibility(View.VISIBLE);
            stripView.setPivotX(0);
            stripView.setPivotY(0);

            // Sets the strip's starting position by constraining its start and end to the chosen
            // tab, which centres it without animation.
            ConstraintLayout rootView = findViewById(R.id.root_layout);
            ConstraintSet set = new ConstraintSet();
            set.clone(rootView);
            // Styling is applied by hand here because the page-change listener is attached only
            // after setCurrentItem(index), so it is not told about the first page.
            if (index == 0) {
                similarTab.setSelected(true);
                similarTab.setTypeface(Typeface.DEFAULT_BOLD);
                hotTab.setSelected(false);
                hotTab.setTypeface(Typeface.DEFAULT);

                set.connect(R.id.strip_view, ConstraintSet.START, R.id.similar_tv, ConstraintSet.START);
                set.connect(R.id.strip_view, ConstraintSet.END, R.id.similar_tv, ConstraintSet.END);
            } else {
                similarTab.setSelected(false);
                similarTab.setTypeface(Typeface.DEFAULT);
                hotTab.setSelected(true);
                hotTab.setTypeface(Typeface.DEFAULT_BOLD);
                set.connect(R.id.strip_view, ConstraintSet.START, R.id.hot_tv, ConstraintSet.START);
                set.connect(R.id.strip_view, ConstraintSet.END, R.id.hot_tv, ConstraintSet.END);
            }
            set.applyTo(rootView);

            similarTab.setOnClickListener(tabClickListener);
            hotTab.setOnClickListener(tabClickListener);
            productPager.setCurrentItem(index);
            productPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * title is stored as the input extra, so a null or empty title gives the single-page layout. A
     * null catLeafId is written as -1 because a Bundle long cannot hold null.
     */
    public static void start3(Context context, int index, String itemId, String title, Long catLeafId, boolean onGlobal) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_index", index);
        bundle.putString("extra_item_id", itemId);
        bundle.putString("extra_input", title);
        bundle.putLong("extra_cat_leaf_id", catLeafId == null ? -1 : catLeafId);
        bundle.putBoolean("extra_on_global", onGlobal);
        BaseActivity.startActivity(context, bundle, DiscountDetailProductActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        index = getIntent().getIntExtra("extra_index", 0);
        itemId = getIntent().getStringExtra("extra_item_id");
        input = getIntent().getStringExtra("extra_input");
        catLeafId = getIntent().getLongExtra("extra_cat_leaf_id", -1);
        // -1 marks a missing leaf category, so a real id of -1 is also read as null.
        if (catLeafId == -1) {
            catLeafId = null;
        }
        onGlobal = getIntent().getBooleanExtra("extra_on_global", false);

        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_discount_detail_product);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        productPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class ProductPagerAdapter extends FragmentPagerAdapter {
        ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count must match the tab layout chosen in initView: one page without input,
            // two with it.
            return TextUtils.isEmpty(input) ? 1 : 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the hot-sale list for the input text; every other position gets the
            // similar-product list for itemId.
            if (position == 1) {
                return DiscountDetailHotSaleFragment.newInstance(input, catLeafId, onGlobal);
            } else {
                return DiscountDetailSimilarProductFragment.newInstance(itemId, onGlobal);
            }
        }
    }
}
