/*
 * Builds a screen with a collapsing profile header above a three-tab pager, where each tab is a
 * MyPublicTestApplyFragment list for one data type. initView wires the toolbar, the app-bar offset
 * listener, the tab labels and the pager. A tab click moves the pager, and each page change calls
 * setSelect, which bolds the matching label and animates the strip under it. As the header
 * collapses, the toolbar fades to opaque white and, past 20% collapse, switches to the dark back
 * icon, the user name title and a light status bar. onHiddenChanged reapplies that state from the
 * last recorded collapse fraction.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CircleAvatarView;

public class MyPublicTestFragment extends BaseFragment {

    /**
     * Data types passed to each child list; the page order comes from mDataTypes, not from these
     * values.
     */
    public static final int TYPE_APPLY_RECORD = 0;
    public static final int TYPE_APPLYING = 1;
    public static final int TYPE_APPLY_SUCCESS = 2;

    private ConstraintLayout mApplyLayout;
    private TextView mApplyingTv;
    private TextView mApplySuccessTv;
    private View mStripView;
    private TextView mApplyRecordTv;
    private ViewPager mApplyVp;
    /**
     * Maps pager position to data type; its order (applying, success, record) must match the
     * positions used in the click switch.
     */
    private int[] mDataTypes;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    /**
     * Last header collapse fraction, kept so onHiddenChanged can restore the icon and status bar
     * without waiting for a scroll.
     */
    private float mHeaderScrollPercent;
    /**
     * Collapse distance in pixels at which the toolbar becomes fully opaque.
     */
    private int mHeaderScrollPixels;
    private String mUserName;

    private View.OnClickListener mOnNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Positions 0, 1 and 2 correspond to TYPE_APPLYING, TYPE_APPLY_SUCCESS and
            // TYPE_APPLY_RECORD in mDataTypes.
            switch (view.getId()) {
                case R.id.applying_tv:
                    mApplyVp.setCurrentItem(0);
                    break;
                case R.id.apply_success_tv:
                    mApplyVp.setCurrentItem(1);
                    break;
                case R.id.apply_record_tv:
                    mApplyVp.setCurrentItem(2);
                    break;
                default:
            }
        }
    };

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // For example, with 252 scroll pixels and a verticalOffset of -126, the fraction is
            // 0.5, giving alpha 127 and the dark-icon state.
            mHeaderScrollPercent = (float) Math.abs(verticalOffset) / mHeaderScrollPixels;
            // min caps alpha at 255 once the offset passes mHeaderScrollPixels and the fraction
            // exceeds 1.
            mToolbar.setBackgroundColor(Color.argb(Math.min(255, (int) (mHeaderScrollPercent * 255)), 255, 255, 255));
            // The same 0.2 threshold is used in onHiddenChanged; both must change together to stay
            // consistent.
            if (mHeaderScrollPercent > 0.2f) {
                mToolbar.setNavigationIcon(R.drawable.icon_back_black);
                mToolbar.setTitle(mUserName);
                ((BaseActivity) getActivity()).setLightStatusBar(true);
            } else {
                mToolbar.setNavigationIcon(R.drawable.icon_back_white);
                mToolbar.setTitle("");
                ((BaseActivity) getActivity()).setLightStatusBar(false);
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // Looks up the data type for the position rather than using the position itself, so
            // the labels follow any reordering of mDataTypes.
            switch (mDataTypes[i]) {
                case TYPE_APPLY_RECORD:
                    setSelect(mApplyRecordTv);
                    break;
                case TYPE_APPLYING:
                    setSelect(mApplyingTv);
                    break;
                case TYPE_APPLY_SUCCESS:
                    setSelect(mApplySuccessTv);
                    break;
                default:
            }
        }
    };


    public static MyPublicTestFragment newInstance() {
        return new MyPublicTestFragment();
    }

    private void initView(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(mOnNavigationClickListener);
        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar.
        mToolbar.setPadding(0, PlatformUtil.getStatusBarHeight(getContext()), 0, 0);
        // The header's collapse range is 108dp minus the status bar height that the toolbar
        // padding already covers.
        mHeaderScrollPixels = PlatformUtil.dip2px(108) - PlatformUtil.getStatusBarHeight(getContext());
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        CircleAvatarView circleAvatarView = (CircleAvatarView) rootView.findViewById(R.id.avatar_view);
        TextView nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        // With no current user, the avatar and name keep their layout defaults and mUserName stays
        // null.
        User user = UserRepository.getCurrentUser();
        if (user != null) {
            circleAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_72, user.getAvatarUrl());
            nameTv.setText(user.getNickname());
            mUserName = user.getNickname();
        }
        mApplyLayout = (ConstraintLayout) rootView.findViewById(R.id.apply_layout);
        mApplyingTv = (TextView) rootView.findViewById(R.id.applying_tv);
        mApplySuccessTv = (TextView) rootView.findViewById(R.id.apply_success_tv);
        mApplyRecordTv = (TextView) rootView.findViewById(R.id.apply_record_tv);
        mStripView = rootView.findViewById(R.id.strip_view);
        // Pivot at the top-left corner anchors any scaling of the strip to its start edge.
        mStripView.setPivotX(0);
        mStripView.setPivotY(0);
        mApplySuccessTv.setOnClickListener(mOnClickListener);
        mApplyingTv.setOnClickListener(mOnClickListener);
        mApplyRecordTv.setOnClickListener(mOnClickListener);
        // Initial selection matches page 0, which is TYPE_APPLYING in mDataTypes.
        mApplyingTv.setSelected(true);
        mApplyingTv.setTypeface(Typeface.DEFAULT_BOLD);
        mApplyRecordTv.setSelected(false);
        mApplySuccessTv.setSelected(false);
        mApplyVp = (ViewPager) rootView.findViewById(R.id.apply_vp);
        mDataTypes = new int[]{TYPE_APPLYING, TYPE_APPLY_SUCCESS, TYPE_APPLY_RECORD};
        TypePagerAdapter typePagerAdapter = new TypePagerAdapter(getChildFragmentManager(), mDataTypes);
        mApplyVp.addOnPageChangeListener(mOnPageChangeListener);
        // A limit of 3 keeps every tab's fragment alive, so each list keeps its loaded rows when
        // the user switches tabs.
        mApplyVp.setOffscreenPageLimit(mDataTypes.length);
        mApplyVp.setAdapter(typePagerAdapter);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_public_test, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Selects and bolds only the label whose id matches the view, and clears the selection and
     * bold style on the other two.
     */
    private void setSelect(View view) {
        int id = view.getId();
        mApplyingTv.setSelected(id == R.id.applying_tv);
        mApplyingTv.setTypeface(id == R.id.applying_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mApplySuccessTv.setSelected(id == R.id.apply_success_tv);
        mApplySuccessTv.setTypeface(id == R.id.apply_success_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mApplyRecordTv.setSelected(id == R.id.apply_record_tv);
        mApplyRecordTv.setTypeface(id == R.id.apply_record_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies all current constraints, so only the strip's start and end links change
        // below.
        constraintSet.clone(mApplyLayout);
        // Align the strip indicator under the selected tab
        constraintSet.connect(R.id.strip_view, ConstraintSet.START, id, ConstraintSet.START);
        constraintSet.connect(R.id.strip_view, ConstraintSet.END, id, ConstraintSet.END);
        // Starting the delayed transition before applyTo makes the strip slide to its new anchors
        // instead of jumping.
        TransitionManager.beginDelayedTransition(mApplyLayout);
        constraintSet.applyTo(mApplyLayout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden, the status bar is set to light regardless of scroll; when shown again, the
        // style is chosen from the stored collapse fraction.
        if (hidden) {
            ((BaseActivity) getActivity()).setLightStatusBar(true);
        } else {
            if (mHeaderScrollPercent > 0.2f) {
                mToolbar.setNavigationIcon(R.drawable.icon_back_black);
                ((BaseActivity) getActivity()).setLightStatusBar(true);
            } else {
                mToolbar.setNavigationIcon(R.drawable.icon_back_white);
                ((BaseActivity) getActivity()).setLightStatusBar(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listeners registered in initView so they stop reacting to the pager and the
        // app bar.
        mApplyVp.removeOnPageChangeListener(mOnPageChangeListener);
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Creates one child list per entry of types, in array order, through the child fragment
     * manager.
     */
    private class TypePagerAdapter extends FragmentPagerAdapter {

        private int[] types;

        private TypePagerAdapter(FragmentManager fm, int[] types) {
            super(fm);
            this.types = types;
        }

        @Override
        public int getCount() {
            // A null array yields zero pages.
            return types == null ? 0 : types.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each data type gets a single list instance.
            return MyPublicTestApplyFragment.newInstance(types[position]);
        }
    }
}
