/*
 * Loads a group-buying page by id and shows it either as a list of item sets or as a single
 * default card. start and startWithFlag put the id in a Bundle. onCreate reads it back, builds the
 * views with sharing disabled, and calls loadDetail. On success pageView is stored and bindPage
 * picks a layout, places the purchase button and enables sharing. The share and purchase buttons
 * both read groupBuyingId, and sharing also reads pageView. onDestroy cancels requests tagged with
 * requestTag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.GroupPurchaseMultiGroupRecyclerAdapter;
import com.brivavik.bizranking.adapter.GroupPurchaseSingleGroupRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.GroupBuyingApi;
import com.brivavik.bizranking.network.bean.GroupBuyingItemSetView;
import com.brivavik.bizranking.network.bean.GroupBuyingPageView;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GroupBuyingPageViewResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.GroupPurchaseTimeLayout;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拼团界面
 */
public class GroupPurchaseActivity extends BizrankingBaseNoToolbarActivity {

    private final String requestTag = toString();

    /**
     * The group-buying id is appended to this path to build the shared link.
     */
    public static final String GROUP_BUYING_DETAIL_PATH = "groupBuying/detail?groupBuyingId=";

    /**
     * Stays null until a load succeeds. The share handler reads it without a check, so the share
     * button stays disabled until bindPage runs.
     */
    private GroupBuyingPageView pageView;
    /**
     * Read from the Intent as an Integer and passed on unchanged to the request, the share link
     * and the purchase button.
     */
    private Integer groupBuyingId;

    private TextView titleText;
    private ImageView shareImage;

    private View headerView;
    private TextView headerTitleText;

    private ConstraintLayout defaultLayout;
    private CImageView defaultPhotoImage;
    private TextView defaultTitleText;
    private TextView defaultTimeText;
    private GroupPurchaseTimeLayout defaultTimeLayout;
    private GroupPurchaseTimeLayout headerTimeLayout;

    private View purchaseView;
    private TextView purchaseText;

    private RecyclerView recyclerView;
    private GroupPurchaseSingleGroupRecyclerAdapter singleGroupAdapter;
    private GroupPurchaseMultiGroupRecyclerAdapter multiGroupAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupBuyingId = (Integer) getIntent().getSerializableExtra("extra_group_buying_id");

        setContentView(R.layout.activity_group_purchase);
        // The layout here has the toolbar and the default card's top margins increased by the
        // status-bar height in initView, so they sit below the status bar.
        setFitsSystemWindows(false);
        initView();
        loadDetail(groupBuyingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((view) ->
                finish()
        );

        /*设置statusBar高度*/
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar down by the status-bar height.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(GroupPurchaseActivity.this);
        toolbar.setLayoutParams(layoutParams);

        titleText = findViewById(R.id.title_tv);
        shareImage = findViewById(R.id.share_iv);
        shareImage.setOnClickListener(clickListener);

        purchaseView = findViewById(R.id.group_purchase_view);
        purchaseView.setOnClickListener(clickListener);
        purchaseText = findViewById(R.id.group_purchase_tv);

        recyclerView = findViewById(R.id.group_purchase_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with no parent and added as a header to whichever adapter bindPage picks.
        headerView = getLayoutInflater().inflate(R.layout.item_view_group_purchase_header, null);
        headerTimeLayout = headerView.findViewById(R.id.group_purchase_time_layout);
        headerTitleText = headerView.findViewById(R.id.header_title_tv);

        singleGroupAdapter = new GroupPurchaseSingleGroupRecyclerAdapter();
        multiGroupAdapter = new GroupPurchaseMultiGroupRecyclerAdapter();

        defaultLayout = findViewById(R.id.default_layout);
        /*设置statusBar高度*/
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) defaultLayout.getLayoutParams();
        // The default card sits 16dp below the status bar.
        layoutParams2.topMargin = PlatformUtil.getStatusBarHeight(GroupPurchaseActivity.this) + PlatformUtil.dip2px(16);
        defaultLayout.setLayoutParams(layoutParams2);
        defaultPhotoImage = findViewById(R.id.default_photo_iv);
        defaultTitleText = findViewById(R.id.default_title_tv);
        defaultTimeText = findViewById(R.id.default_time_tv);
        defaultTimeLayout = findViewById(R.id.default_time_layout);

        // Stays disabled until bindPage has a pageView for the share handler to read.
        shareImage.setEnabled(false);
    }

    private View.OnClickListener clickListener = (view) -> {
        switch (view.getId()) {
            case R.id.share_iv:
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Start and end times are epoch milliseconds, formatted as yyyy-MM-dd into the
                // share text.
                String shareContent = getString(R.string.group_purchase_share_content_format, dateFormat.format(new Date(pageView.getStartTime())), dateFormat.format(new Date(pageView.getEndTime())));
                // The link ends with the detail path plus the id; for example, id 42 gives
                // "...groupBuying/detail?groupBuyingId=42".
                ShareParams shareParams = new ShareParams.Builder().setTargetUrl("https://h5.app.example/applet/#/" + GROUP_BUYING_DETAIL_PATH + groupBuyingId).setTitle(pageView.getTitle()).setContent(shareContent).setPhotoUrl(pageView.getPhotoUrl()).create();
                new ShareDialog(this, shareParams);
                break;
            case R.id.group_purchase_view:
                // Opens the mini program at the QR-code path with the id; for example, id 42 gives
                // "/groupBuying/qrcode?groupBuyingId=42".
                WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram("YOUR_MINI_PROGRAM_ORIGINAL_ID", "/groupBuying/qrcode?groupBuyingId=" + groupBuyingId);
                break;
        }
    };

    private void loadDetail(Integer groupBuyingId) {
        GroupBuyingApi.getPageView(groupBuyingId, requestTag, new RetrofitCallBack<GroupBuyingPageViewResponse>() {
            @Override
            public void onSuccess(GroupBuyingPageViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response or null page leaves everything as initView set it, and sharing
                // stays disabled.
                if (response != null && response.getPageView() != null) {
                    pageView = response.getPageView();
                    bindPage(pageView);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }
        });
    }

    /**
     * Picks list mode or default-card mode from the item sets, repositions the purchase button to
     * match, then styles it by joined state.
     */
    private void bindPage(GroupBuyingPageView page) {
        // The purchase button's constraints are edited in each branch and applied once, after the
        // if.
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) purchaseView.getLayoutParams();
        List<GroupBuyingItemSetView> groupBuyingItemSets = page.getGroupBuyingItemSets();
        // Any non-empty list of sets uses list mode. A null or empty list falls through to the
        // default card.
        if (groupBuyingItemSets != null && groupBuyingItemSets.size() > 0) {
            headerTitleText.setText(page.getDescription());
            headerTimeLayout.setTime(page.getStartTime(), page.getEndTime());

            defaultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(pageView.getTitle());

            // The single-set adapter is used only for exactly one set whose items are null or
            // number at most 4. For example, one set of 3 items gets 12dp dividers, while one set
            // of 5 items or two sets use the multi-set adapter with 24dp dividers.
            if (groupBuyingItemSets.size() <= 1 && (groupBuyingItemSets.get(0).getGroupBuyingItems() == null || groupBuyingItemSets.get(0).getGroupBuyingItems().size() <= 4)) {
                recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
                recyclerView.setAdapter(singleGroupAdapter);
                // The header is added before the data is set, in both branches.
                singleGroupAdapter.addHeaderView(headerView);
                singleGroupAdapter.setData(groupBuyingItemSets.get(0).getGroupBuyingItems());
            } else {
                recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24)));
                recyclerView.setAdapter(multiGroupAdapter);
                multiGroupAdapter.addHeaderView(headerView);
                multiGroupAdapter.setData(groupBuyingItemSets);
            }

            // In list mode the button is detached from the default card and pinned to the bottom
            // of the parent.
            layoutParams3.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams3.topMargin = 0;
            layoutParams3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            recyclerView.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);

            defaultPhotoImage.setImage(page.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            defaultTitleText.setText(page.getTitle());

            // Uses a month-day pattern with Chinese unit characters, for the default card's date
            // range.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
            defaultTimeText.setText(getString(R.string.group_purchase_time_format, dateFormat.format(new Date(pageView.getStartTime())), dateFormat.format(new Date(pageView.getEndTime()))));
            defaultTimeLayout.setTime(page.getStartTime(), page.getEndTime());

            // In card mode the button sits 40dp below the default card instead of at the bottom of
            // the parent.
            layoutParams3.topToBottom = R.id.default_layout;
            layoutParams3.topMargin = PlatformUtil.dip2px(40);
            layoutParams3.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        }

        purchaseView.setLayoutParams(layoutParams3);

        // Once the user has joined the group, the button is marked selected and shows the joined
        // text with no icon in normal weight. Otherwise it shows the icon and bold text.
        if (page.isInWechatGroup()) {
            purchaseView.setSelected(true);
            purchaseText.setSelected(true);
            purchaseText.setText(R.string.has_enter_group);
            purchaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            purchaseText.setTypeface(null, Typeface.NORMAL);
        } else {
            purchaseView.setSelected(false);
            purchaseText.setSelected(false);
            purchaseText.setText(R.string.group_purchase_button_txt);
            purchaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_group_purchase_wechat, 0, 0, 0);
            purchaseText.setTypeface(null, Typeface.BOLD);
        }

        // The purchase button and sharing become available only after a page has been bound.
        purchaseView.setVisibility(View.VISIBLE);
        purchaseText.setVisibility(View.VISIBLE);
        shareImage.setEnabled(true);
    }

    /**
     * Same as startWithFlag with withFlag set to false.
     */
    public static void start(Context context, Integer groupBuyingId) {
        startWithFlag(context, groupBuyingId, false);
    }

    public static void startWithFlag(Context context, Integer groupBuyingId, boolean withFlag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_group_buying_id", groupBuyingId);
        // withFlag is forwarded unchanged to BaseActivity.startActivity.
        BaseActivity.startActivity(context, bundle, GroupPurchaseActivity.class, withFlag);
    }

}
