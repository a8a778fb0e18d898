/*
 * Lists earlier subsidy orders split by six user types, with a horizontal tab strip above a pager
 * that holds one order fragment per type. initView builds both from the same user-type array, so
 * tab i and page i always refer to the same type. A tab click moves the pager; the resulting page
 * change marks that tab selected, rebinds the strip and scrolls it to centre the tab. The
 * account-exception flag from the launch intent is passed unchanged into every page fragment.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.ShoppingSubsidyEarlierOrderFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class ShoppingSubsidyEarlierOrderActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Read from the intent in onCreate before initView, because OrderPagerAdapter.getItem passes
     * it to every page; it defaults to false.
     */
    private boolean isAccountException;
    private RecyclerView tabRecyclerView;
    private ViewPager orderViewPager;
    private TabAdapter tabAdapter;

    private void initView() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(view -> {
            finish();
        });

        // 每个标签对应的用户类型
        int[] userTypeArray = {0, 101, 106, 102, 103, 107};

        // userTypeArray is shared by TabAdapter and OrderPagerAdapter; its order sets both the tab
        // order and the page order, and its length of 6 sets how many of each there are.
        tabRecyclerView = (RecyclerView) findViewById(R.id.tab_rv);
        tabAdapter = new TabAdapter(userTypeArray);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The spacing is given in dp and converted to pixels by PlatformUtil.dip2px before it
        // reaches the decoration.
        tabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F), 0));
        tabRecyclerView.setAdapter(tabAdapter);

        orderViewPager = (ViewPager) findViewById(R.id.order_vp);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), userTypeArray);
        orderViewPager.addOnPageChangeListener(pageChangeListener);
        // With six pages, a limit of 6 means every page is within range of any other, so all six
        // order fragments are created and kept.
        orderViewPager.setOffscreenPageLimit(6);
        orderViewPager.setAdapter(pagerAdapter);
    }

    public static void launch(Context context, boolean isAccountException) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_account_exception", isAccountException);
        // The key must match the one read in onCreate; without it the flag reads as false.
        BaseActivity.startActivity(context, bundle, ShoppingSubsidyEarlierOrderActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 将结果转发给各个 Fragment
        if (requestCode == 39) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAccountException = getIntent().getBooleanExtra("extra_is_account_exception", false);
        setLightStatusBar(false);
        setContentView(R.layout.activity_shopping_subsidy_earlier_order);
        initView();
    }


    private class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView tabText;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = (TextView) itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }


    private class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private int[] userTypes;

        /**
         * Starts at 0, matching the pager's first page, and changes only through
         * setSelectedPosition.
         */
        private int selectedPosition;

        public TabAdapter(int[] userTypes) {
            this.userTypes = userTypes;
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            // Every bind sets the selected state, typeface and strip either way, so a recycled row
            // never keeps another tab's selected look.
            if (selectedPosition == position) {
                holder.tabText.setSelected(true);
                holder.tabText.setTypeface(null, Typeface.BOLD);
                holder.stripView.setVisibility(View.VISIBLE);
            } else {
                holder.tabText.setSelected(false);
                holder.tabText.setTypeface(null, Typeface.NORMAL);
                holder.stripView.setVisibility(View.GONE);
            }
            // The label comes from UserTypeMap for the type at this position.
            holder.tabText.setText(UserTypeMap.getUserTypeName(userTypes[position], false));
            // A click only moves the pager; the selection highlight follows from
            // pageChangeListener, not from here.
            holder.itemView.setOnClickListener(view -> {
                orderViewPager.setCurrentItem(position);
            });
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_shopping_subsidy_tab_recycler, parent, false));
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row so that both the previously selected tab and the new one are
            // redrawn.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return userTypes == null ? 0 : userTypes.length;
        }
    }


    private class OrderPagerAdapter extends FragmentStatePagerAdapter {

        private int[] userTypeArray;

        OrderPagerAdapter(FragmentManager fm, int[] userTypeArray) {
            super(fm);
            this.userTypeArray = userTypeArray;
        }

        @Override
        public int getCount() {
            return userTypeArray == null ? 0 : userTypeArray.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets the user type at its position plus the shared account-exception flag.
            return ShoppingSubsidyEarlierOrderFragment.newInstance(userTypeArray[position], isAccountException);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }


    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // For example, tapping the fourth tab selects page 3; this marks tab 3 selected and
            // asks ViewUtils to centre it horizontally in the strip.
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

}
