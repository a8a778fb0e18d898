/*
 * Shows the user's red envelopes in three swipeable pages (unused, used and expired), each a
 * MyRedEnvelopeFragment built for one tab constant. The three header TextViews and the ViewPager
 * stay in step both ways: tapping a header sets the pager's page, and each page change bolds and
 * selects the matching header and slides the strip view beneath it. A fourth clickable view opens
 * the usage rules through InstructionActivity. initViews must run after setContentView, because it
 * wires every listener to views found in that layout.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.MyRedEnvelopeFragment;

public class MyRedEnvelopeActivity extends BizrankingBaseNoToolbarActivity{

    /**
     * These constants serve as ViewPager positions and as the type handed to each fragment,
     * because the adapter receives them in this same order.
     */
    public static final int TAB_UNUSED = 0;
    public static final int TAB_USED = 1;
    public static final int TAB_EXPIRED = 2;

    private TextView unusedTv;
    private TextView usedTv;
    private TextView expiredTv;
    private View stripView;
    private ViewPager viewPager;

    /**
     * One listener serves all four clickable views by switching on the view id; any id not listed
     * does nothing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.unused_tv:
                    viewPager.setCurrentItem(TAB_UNUSED);
                    break;
                case R.id.used_tv:
                    viewPager.setCurrentItem(TAB_USED);
                    break;
                case R.id.expired_tv:
                    viewPager.setCurrentItem(TAB_EXPIRED);
                    break;
                case R.id.use_rule_tv:
                    InstructionActivity.start(MyRedEnvelopeActivity.this, null, "DoubleElevenEventRewardRules", getString(R.string.red_envelope_use_rule));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any position other than 0 or 1 is treated as the expired tab, so exactly one header ends up
     * selected and bold.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            View anchor = null;
            if (position == TAB_UNUSED) {
                anchor = unusedTv;
            } else if (position == TAB_USED) {
                anchor = usedTv;
            } else {
                anchor = expiredTv;
            }

            unusedTv.setSelected( anchor == unusedTv);
            unusedTv.setTypeface(anchor == unusedTv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            usedTv.setSelected(anchor == usedTv);
            usedTv.setTypeface(anchor == usedTv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            expiredTv.setSelected(anchor == expiredTv);
            expiredTv.setTypeface(anchor == expiredTv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            // slide the indicator strip under the selected tab
            final View targetAnchor = anchor;
            // Deferred with post so the positions are read on a later pass of the main thread's
            // queue; the strip is centred under the anchor, e.g. anchor x 200, width 100 and strip
            // width 40 give a target x of 200 + 50 - 20 = 230.
            stripView.post(new Runnable() {
                @Override
                public void run() {
                    stripView.animate().x(targetAnchor.getX() + targetAnchor.getWidth() / 2f - stripView.getWidth() / 2f).setDuration(300).start();
                }
            });
        }
    };

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView ruleTV = (TextView) findViewById(R.id.use_rule_tv);
        unusedTv = (TextView) findViewById(R.id.unused_tv);
        usedTv = (TextView) findViewById(R.id.used_tv);
        expiredTv = (TextView) findViewById(R.id.expired_tv);
        stripView = findViewById(R.id.strip_view);
        ruleTV.setOnClickListener(tabClickListener);
        unusedTv.setOnClickListener(tabClickListener);
        usedTv.setOnClickListener(tabClickListener);
        expiredTv.setOnClickListener(tabClickListener);

        // The pager fires no page-selected event for its starting page 0, so the first header's
        // selected look is set here by hand.
        unusedTv.setSelected(true);
        unusedTv.setTypeface(Typeface.DEFAULT_BOLD);

        viewPager = (ViewPager) findViewById(R.id.red_envelope_vp);
        viewPager.addOnPageChangeListener(pageChangeListener);
        RedEnvelopePagerAdapter adapter = new RedEnvelopePagerAdapter(getSupportFragmentManager(), new int[]{TAB_UNUSED, TAB_USED, TAB_EXPIRED});
        // A limit of 3 is at least the page count, so all three fragments stay alive and switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    public static void start(Context context) {
        BaseActivity.startActivity(context, MyRedEnvelopeActivity.class);
    }
    public static void startWithType(Context context, int type) {
        BaseActivity.startActivity(context, MyRedEnvelopeActivity.class, type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_my_red_envelope);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener that initViews attached.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one fragment per entry in tabIds, in array order; a null array gives an empty pager.
     */
    private class RedEnvelopePagerAdapter extends FragmentPagerAdapter {
        private int[] tabIds;

        RedEnvelopePagerAdapter(FragmentManager fm, int[] tabs) {
            super(fm);
            this.tabIds = tabs;
        }

        @Override
        public int getCount() {
            return tabIds == null ? 0 : tabIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            return MyRedEnvelopeFragment.newInstance(tabIds[position]);
        }
    }

}
