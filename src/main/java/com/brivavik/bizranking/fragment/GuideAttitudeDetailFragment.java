/*
 * Shows one attitude recommendation as a set of tabbed pages, each page a
 * GuideAttitudeItemFragment built from a page id. The recommendation either arrives whole through
 * newInstance(GuideAttitude), and loadData uses it directly, or it is fetched through CommentApi
 * by attitude id and component id. onCreate picks the path from the arguments. setData then builds
 * the titles list that both the pager adapter and the custom tabs read. loadData also sends a read
 * behavior record for the attitude id, and onDetach cancels the fetch with a tag derived from that
 * same id.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.CommentApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.GuideAttitude;
import com.brivavik.bizranking.network.bean.GuideAttitudePaging;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetGuideAttitudeByIdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 态度推荐详情Fragment
 */
public class GuideAttitudeDetailFragment extends LazyLoadFragment {
    private static final String TAG = "GuideAttitudeDetailFragment";
    private ViewPager mVp;
    private TabLayout itemsTabLayout;
    private LinearLayout tabDividerLayout;

    /**
     * In the fetch path this is null until a response arrives; in the other path it comes from the
     * arguments.
     */
    private GuideAttitude mAttitude;

    /**
     * Read by setData, setUpTabs and the adapter's getCount; replaced on each setData call.
     */
    private List<String> titles;

    /**
     * True only when the arguments carried no GuideAttitude.
     */
    private boolean bNeedRequest;

    /**
     * In the fetch path both come from the arguments; in the passed-object path loadData fills
     * attitudeId from the object and componentId stays null.
     */
    private String attitudeId;
    private String componentId;

    /**
     * @param attitudeId  态度推荐id
     * @param componentId 组件id
     * @Description: 静态工厂方法
     */
    public static GuideAttitudeDetailFragment newInstance(String attitudeId, String componentId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_attitude_id", attitudeId);
        bundle.putString("extra_component_id", componentId);
        GuideAttitudeDetailFragment mWebviewFragment = new GuideAttitudeDetailFragment();
        mWebviewFragment.setArguments(bundle);
        return mWebviewFragment;
    }

    /**
     * For callers that already hold the attitude; no request is made.
     */
    public static GuideAttitudeDetailFragment newInstance(GuideAttitude attitude) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_guide_attitude", attitude);
        GuideAttitudeDetailFragment mWebviewFragment = new GuideAttitudeDetailFragment();
        mWebviewFragment.setArguments(bundle);
        return mWebviewFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_guide_attitude_detail;
    }

    @Override
    protected void initView(View rootView) {
        mVp = rootView.findViewById(R.id.vp);
        itemsTabLayout = rootView.findViewById(R.id.tab_layout);
        tabDividerLayout = rootView.findViewById(R.id.tab_divider_layout);
    }

    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        if (bNeedRequest) {
            getGuideAttitudeById(attitudeId, componentId);
        } else {
            setData(mAttitude);
            // Filled here so the behavior record below and the cancel tag in onDetach use the
            // passed object's id.
            attitudeId = mAttitude.getAttitudeId();
        }
        // Sent on every loadData call in both paths; in the fetch path it uses the argument id
        // before any response arrives.
        RankingApiClient.addBehaviorRecord(attitudeId, 30, "read");
    }

    /**
     * 网络请求：根据ID查询态度推荐
     */
    private ResponseCallBack<GetGuideAttitudeByIdResponse> getGuideAttitudeCb = new ResponseCallBack<GetGuideAttitudeByIdResponse>() {
        @Override
        public void onSuccess(GetGuideAttitudeByIdResponse mSegment) {
            // The first load counts as done on success with or without data, and also on error.
            bFirstLoadDone = true;
            if (mSegment != null) {
                mAttitude = mSegment.getGuideAttitude();
                setData(mSegment.getGuideAttitude());
            }
        }

        @Override
        public void onError(CustomException e) {
            bFirstLoadDone = true;
            showToast(e.getMessage());
        }
    };

    private void getGuideAttitudeById(String attitude_id, String component_id) {
        // The tag joins TAG and the attitude id so onDetach can cancel just this fetch.
        CommentApi.getGuideAttitudeById(attitude_id, component_id, TAG + attitude_id, getGuideAttitudeCb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories set arguments; a missing attitude extra reads as null and selects the
        // fetch path.
        mAttitude = (GuideAttitude) getArguments().getSerializable("extra_guide_attitude");
        if (mAttitude != null) {
            // 说明是从上个页面传进来的，无需网络请求
            bNeedRequest = false;
        } else {
            // 那说明没有从上个页面传参过来，需要请求服务器，用attitude_id & component_id请求
            bNeedRequest = true;
            attitudeId = getArguments().getString("extra_attitude_id");
            componentId = getArguments().getString("extra_component_id");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Builds the same tag the request used; in the passed-object path the id was filled in by
        // loadData.
        ApiClient.getInstance().cancelByTag(TAG + attitudeId);
    }

    private void setData(GuideAttitude attitude) {
        if (attitude == null) {
            return;
        }
        titles = new ArrayList<>();
        // One title per paging, in order; the number of titles sets the page count, the offscreen
        // limit and the tab count.
        for (GuideAttitudePaging paging : attitude.getPagings()) {
            titles.add(paging.getTitle());
        }
        // Pages are created from getAllPageIds by position, so that list needs at least as many
        // entries as there are titles.
        AttitudePagerAdapter adapter = new AttitudePagerAdapter(getChildFragmentManager(), attitude.getAllPageIds());
        mVp.setAdapter(adapter);
        mVp.setCurrentItem(0);
        // With the limit equal to the page count, no page is torn down while another tab is shown.
        mVp.setOffscreenPageLimit(titles.size());
        itemsTabLayout.setupWithViewPager(mVp);
        // Runs after setupWithViewPager, because linking rebuilds the tabs from the empty page
        // titles and would drop these titled tabs.
        setUpTabs(itemsTabLayout);

        // The divider row shows only when there are two or more pagings.
        if (attitude.getPagings() != null && attitude.getPagings().size() > 1) {
            tabDividerLayout.setVisibility(View.VISIBLE);
        } else {
            tabDividerLayout.setVisibility(View.GONE);
        }
    }

    private void setUpTabs(TabLayout tablayout) {
        // Clears the tabs linked from the pager, then adds one custom tab per title in the same
        // order, so tab i still maps to page i.
        itemsTabLayout.removeAllTabs();
        // Inflates with the application context from BizrankingApp rather than the activity.
        LayoutInflater mLayoutInflater = LayoutInflater.from(BizrankingApp.getContext());

        for (int i = 0; i < (titles.size()); i++) {
            String itemTitle = titles.get(i);
            TabLayout.Tab tab = tablayout.newTab();
            View view = mLayoutInflater.inflate(R.layout.custom_tab_text_small, null);
            tab.setCustomView(view);
            TextView itemTv = view.findViewById(R.id.tab_title_tv);
            itemTv.setText(itemTitle);
            itemsTabLayout.addTab(tab);
        }
    }

    /**
     * Built with the child fragment manager that setData passes in.
     */
    private class AttitudePagerAdapter extends FragmentPagerAdapter {
        List<String> pageIds;

        AttitudePagerAdapter(FragmentManager fm, List<String> ids) {
            super(fm);
            pageIds = ids;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty here; the visible text comes from the custom tab views that
            // setUpTabs creates.
            return "";
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not from pageIds.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return GuideAttitudeItemFragment.newInstance(pageIds.get(position));
        }
    }

    /**
     * Null in the fetch path until a successful response carries an attitude.
     */
    public GuideAttitude getAttitude() {
        return mAttitude;
    }
}
