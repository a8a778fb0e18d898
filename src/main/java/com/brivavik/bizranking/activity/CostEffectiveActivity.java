/*
 * Shows one recommended purchasing set as an expandable list whose groups are the set's parts,
 * with a tab for each part when there is more than one, and lets the user open, vote on and share
 * its items. onCreate reads the set id from the intent and requests the set. setCallback then
 * builds the tabs, fills the adapter, expands the non-empty groups and stores the share fields. A
 * tab tap scrolls the list, and scrolling selects the matching tab unless tabSelecting is set.
 * Vote replies rely on the shared voteGroupPosition and voteChildPosition fields, and EventBus
 * messages either reload the set or record a share.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CostEffectiveExpandableListAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSet;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSetPart;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.RecommendedPurchasingSetResponse;
import com.brivavik.bizranking.network.response.VoteSpecialOfferResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高性价比商品列表
 */
public class CostEffectiveActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag attached to the set and vote requests so onDestroy can cancel them together.
     */
    private static final String TAG = "CostEffectiveActivity";
    /**
     * Path segment placed between the share page base and the set id when shareUrl is built.
     */
    private static final String SPECIAL_OFF_PATH = "/specialOff/";

    private ExpandableListView expandableListView;
    private TabLayout tabLayout;
    private CostEffectiveExpandableListAdapter adapter;

    /**
     * True from a tab tap until the user next drags the list, so the smooth scroll does not
     * reselect tabs as it passes other groups.
     */
    private boolean tabSelecting;
    /**
     * Set id taken from the intent, kept so a reload event can request the same set again.
     */
    private String setId;
    /**
     * Id of the last loaded set, used when recording a share; stays null until the first
     * successful load.
     */
    private String currentSetId;
    /**
     * The share fields stay null until setCallback fills them, so sharing before the set loads
     * passes nulls to the builder.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String sharePhotoUrl;
    /**
     * Group and child position of the item whose vote result voteCallback will apply.
     */
    private int voteGroupPosition;
    private int voteChildPosition;

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.share_tv){
                // Builds the share parameters from the fields setCallback stored and opens the
                // share dialog with them.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(shareUrl)
                        .setTitle(shareTitle)
                        .setContent(shareContent)
                        .setPhotoUrl(sharePhotoUrl);
                new SharePopupDialog(CostEffectiveActivity.this, builder.create());
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set first so onScroll leaves the tab selection alone while the list scrolls to the
            // group.
            tabSelecting = true;
            int group = (int) v.getTag();
            // A group header's flat row is the sum of the earlier groups' children plus one header
            // row each. For groups of 3 and 2 children, tapping tab 1 gives 0 + 3 + 1 = 4.
            int scrollToPosition = 0;
            for(int i = 0;i < group;i++){
                scrollToPosition = scrollToPosition + adapter.getChildrenCount(i) + 1;
            }
            TabLayout.Tab tab = tabLayout.getTabAt(group);
            if(tab != null) {
                tab.select();
            }
            expandableListView.smoothScrollToPositionFromTop(scrollToPosition,0);
        }
    };

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes group clicks, so tapping a header never collapses it and the
            // flat row arithmetic in the tab and scroll listeners stays valid.
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Hands the tapped item's fields to PurchasingClickUtil and consumes the click.
            PurchasingView purchasingView =  adapter.getChild(groupPosition,childPosition);
            PurchasingClickUtil.click(CostEffectiveActivity.this,
                    purchasingView.getUserType(),
                    purchasingView.getClickUrl(),
                    purchasingView.getTargetId(),
                    "app",purchasingView.getCashback());
            return true;
        }
    };

    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A finger drag hands tab syncing back to onScroll.
            if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                tabSelecting = false;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if(!tabSelecting){
                // count is the group being examined and position is the flat row of that group's
                // last child, starting at childrenCount(0) because group 0's header is row 0. Each
                // time that row lies above firstVisibleItem, the next group is taken and position
                // moves past its header and children. For groups of 3 and 2 children and
                // firstVisibleItem 5, position 3 < 5 gives count 1 and position 6, which stops the
                // loop and selects tab 1.
                int count = 0,position = adapter.getChildrenCount(0);
                for(int i =0;i < firstVisibleItem;i++){
                    if(position<firstVisibleItem){
                        count++;
                        position = position + adapter.getChildrenCount(count) + 1;
                    }
                }
                // The group count bound keeps count inside the tab range, and no selection is made
                // when the right tab is already chosen.
                if(tabLayout.getSelectedTabPosition() != count && count < adapter.getGroupCount()){
                    TabLayout.Tab tab = tabLayout.getTabAt(count);
                    if(tab != null) {
                        tab.select();
                    }
                }
            }
        }

    };

    private void requestSet(String setId) {
        HomeApiClient.getRecommendedPurchasingSet(setId,TAG,setCallback);
    }

    private ResponseCallBack<RecommendedPurchasingSetResponse> setCallback = new ResponseCallBack<RecommendedPurchasingSetResponse>() {
        @Override
        public void onSuccess(RecommendedPurchasingSetResponse data) {
            // A null response, set or parts list leaves the screen as it was.
            if(data != null){
                if(data.getSet() != null){
                    RecommendedPurchasingSet set = data.getSet();
                    if(set.getParts() != null){
                        // Tabs are built from the same parts list the adapter gets, so tab index i
                        // and group index i refer to the same part.
                        setupTabs(set.getParts());
                        adapter.setGroups(set.getParts());
                        // Only groups with children are expanded; empty groups add only their
                        // header row, so the row arithmetic in the listeners still holds.
                        for(int i = 0;i < adapter.getGroupCount();i++){
                            if(adapter.getChildrenCount(i)>0){
                                expandableListView.expandGroup(i);
                            }
                        }
                        // The host comes from BizrankingPreHelper at load time, so the link
                        // follows whatever share link is stored when the set arrives.
                        shareUrl = String.format("https://h5.%s/guiderank-wx/#",
                                BizrankingPreHelper.getShareLink()) + SPECIAL_OFF_PATH + set.getSetId();
                        shareTitle = set.getTitle();
                        shareContent = set.getSummary();
                        sharePhotoUrl = set.getPhotoUrl();
                        currentSetId = set.getSetId();
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    private CostEffectiveExpandableListAdapter.OnVoteListener voteListener = new CostEffectiveExpandableListAdapter.OnVoteListener() {
        @Override
        public void onVote(long id, boolean up, final int group, final int child) {
            // The reply carries no position, so each request keeps its own item's position and
            // sets it just before voteCallback applies the result to it.
            voteGroupPosition = group;
            voteChildPosition = child;
            HomeApiClient.voteSpecialOffer(id, up, TAG, new ResponseCallBack<VoteSpecialOfferResponse>() {
                @Override
                public void onSuccess(VoteSpecialOfferResponse data) {
                    voteGroupPosition = group;
                    voteChildPosition = child;
                    voteCallback.onSuccess(data);
                }

                @Override
                public void onError(CustomException e) {
                    voteCallback.onError(e);
                }
            });
        }
    };

    private void vote(long specialOfferId, boolean up) {
        HomeApiClient.voteSpecialOffer(specialOfferId, up, TAG, voteCallback);
    }

    private ResponseCallBack<VoteSpecialOfferResponse> voteCallback = new ResponseCallBack<VoteSpecialOfferResponse>() {
        @Override
        public void onSuccess(VoteSpecialOfferResponse data) {
            if (data == null) {
                return;
            }
            // An empty or missing rate leaves the item unchanged; otherwise the rate becomes its
            // remark, it is marked voted and the list is redrawn.
            if (!TextUtils.isEmpty(data.getRate())) {
                PurchasingView purchasingView =  adapter.getChild(voteGroupPosition,voteChildPosition);
                purchasingView.setRemark(data.getRate());
                purchasingView.setVoted(true);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * Both start overloads put the set id under the extra key that onCreate reads.
     */
    public static void start(Context context, String setId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_set_id", setId);
        BaseActivity.startActivity(context, bundle, CostEffectiveActivity.class);
    }

    /**
     * Same as the two-argument start, but also passes fromDeepLink on to
     * BaseActivity.startActivity.
     */
    public static void start(Context context, String setId, boolean fromDeepLink) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_set_id", setId);
        BaseActivity.startActivity(context, bundle, CostEffectiveActivity.class, fromDeepLink);
    }

    private void setupTabs(List<RecommendedPurchasingSetPart> parts) {
        // With one part or none, the tab bar is hidden and the scroll listener is not attached
        // here, so scrolling does not touch the tabs.
        if (parts.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Existing tabs are cleared first so a reload after an event does not add a second row
            // of tabs.
            tabLayout.removeAllTabs();
            for (int i = 0; i < parts.size(); i++) {
                View tabView = getLayoutInflater().inflate(R.layout.view_cost_effective_tab, tabLayout, false);
                // The tag holds the group index that tabClickListener reads back.
                tabView.setTag(i);
                tabView.setOnClickListener(tabClickListener);
                ((TextView) tabView.findViewById(R.id.tab_title_tv)).setText(parts.get(i).getTitle());
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(tabView);
                tabLayout.addTab(tab);
            }
            // modify tab width
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // The code treats the TabLayout's first child as the strip holding one view per
                // tab in the order added, so index i pairs with parts.get(i).
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Width grows with the title length at 14dp per character: a four-character title
                // gets 56dp in pixels, plus 16dp margins on each side.
                layoutParams.width = parts.get(i).getTitle().length() * PlatformUtil.dip2px(14f);
                layoutParams.setMargins(PlatformUtil.dip2px(16f),0,PlatformUtil.dip2px(16f),0);
                tab.setLayoutParams(layoutParams);
            }
            // Attached only when tabs exist, because onScroll selects tabs by group index.
            expandableListView.setOnScrollListener(listScrollListener);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(backClickListener);
        ViewGroup.MarginLayoutParams toolbarMarginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar down by the status bar height so it sits below the status bar instead
        // of under it.
        toolbarMarginLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(toolbarMarginLayoutParams);
        ((TextView)findViewById(R.id.share_tv)).setOnClickListener(shareClickListener);

        expandableListView = findViewById(R.id.cost_effective_lv);
        tabLayout = findViewById(R.id.cost_effective_tab_layout);
        // The adapter is created before any request goes out, so setCallback and voteCallback
        // always find it.
        adapter = new CostEffectiveExpandableListAdapter();
        adapter.setOnVoteListener(voteListener);
        // Removes the default expand indicator, since headers cannot be toggled.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(groupClickListener);
        expandableListView.setOnChildClickListener(childClickListener);
        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result to the QQ share manager so results from QQ sharing reach its
        // handler.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_effective);
        setLightStatusBar(false);
        // The views and the adapter must exist before requestSet, whose callback fills them.
        initView();
        if (getIntent() != null) {
            setId = getIntent().getStringExtra("extra_set_id");
            requestSet(setId);
        }
        // Registered for onLoopBack until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the outstanding set and vote requests, all of which were issued with TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // One event type reloads the set from the stored id if there is one; another records a
        // share for the last loaded set, and the reply decides which toast appears.
        if(eventMessage.getEventType() == 4) {
            if (!TextUtils.isEmpty(setId)) {
                requestSet(setId);
            }
        } else if(eventMessage.getEventType() == 12){
            RankingApiClient.addBehaviorRecordForResult(currentSetId,
                    44,"share",shareCallback);
        }
    }

    private ResponseCallBack<AddBehaviorRecordResponse> shareCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse data) {
            // A reply that reports an award shows the coin toast; a null reply, or one without an
            // award, shows the plain success toast.
            if(data != null && data.isAward()){
                showCoinToast(R.string.share_get_coin,10);
            }else{
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException e) {

        }
    };
}
