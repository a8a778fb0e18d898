/*
 * Shows one recommended theme of brands and lets the user follow all of them in a single request.
 * onCreate reads the id extra, builds the toolbar, a list header with cover and summary, and the
 * list, then loads the theme; showTheme fills those views and only then attaches the follow click
 * listener. The follow button starts disabled and is switched by BusEvent type 38 according to
 * whether the adapter holds data. A successful follow posts BusEvent type 37 and closes the
 * screen. Scrolling fades the toolbar background from clear to white and swaps its icon and text
 * colors.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandListAdapter;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.RankingGlobalKey;
import com.brivavik.bizranking.network.bean.RecommendGlobalTheme;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetThemeByRecommendIdResponse;
import com.brivavik.bizranking.network.response.ResultResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToFollowBrandsActivity extends BaseActivity2 {

    /**
     * Simple class name, used to tag both the theme and follow requests so onDestroy can cancel
     * them together.
     */
    private final String tag = this.getClass().getSimpleName();

    private View headerView;
    private Toolbar toolbar;
    private TextView descTv;
    private RelativeLayout coverLayout;
    private CImageView coverLargeIv;
    private CImageView coverSmallIv;
    private TextView toFollowBtn;
    private RelativeLayout toolbarLayout;

    private ListView itemListView;
    private BrandListAdapter adapter;

    /**
     * Pixel height of the header cover, the scroll distance over which the toolbar goes from
     * transparent to opaque; set in initHeader.
     */
    private int headerHeight;
    private String brandId;


    /**
     * The id goes under the "id" key, which onCreate reads back; a null or empty id opens the
     * screen without loading anything.
     */
    public static void start(Activity activity, String id) {
        Bundle args = new Bundle();
        args.putString("id" , id);
        openActivity(activity, args, ToFollowBrandsActivity.class);
    }

    private ResponseCallback<GetThemeByRecommendIdResponse> themeCallback = new ResponseCallback<GetThemeByRecommendIdResponse>() {
        @Override
        public void onSuccess(GetThemeByRecommendIdResponse response) {
            // A null response is ignored, leaving the views empty and the follow button without a
            // click listener.
            if (response != null) {
                showTheme(response.getRecommendGlobalTheme());
            }
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }
    };

    private void showTheme(RecommendGlobalTheme theme) {
        if (theme != null) {
            toolbar.setTitle(theme.getTitle());
            descTv.setText(theme.getSummary());
            coverLargeIv.setImage(theme.getPhotoUrl());
            coverSmallIv.setImage(theme.getPhotoUrl());
            adapter.setData(theme.getGroups());
            // The listener is attached only here, so until a non-null theme arrives a tap on the
            // button does nothing.
            toFollowBtn.setOnClickListener(followClickListener);
        }
    }

    private void loadTheme(String id) {
        ApiClient.getInstance().getThemeByRecommendId(id, tag, themeCallback);
    }

    private ResponseCallback<ResultResponse> followCallback = new ResponseCallback<ResultResponse>() {

        @Override
        public void onSuccess(ResultResponse response) {
            showToast(R.string.follow_success);
            // broadcast that the follow request succeeded
            EventBus.getDefault().post(new BusEvent(37));
            // finish runs 250 ms after the event is posted, not at once, so the screen stays up
            // briefly after the toast appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            float alpha;
            // The header's offset can only be measured while it is list position 0 and the first
            // visible row; once it has scrolled out, the toolbar is fully opaque.
            if (firstVisibleItem == 0) {
                View item = itemListView.getChildAt(0);
                // No child is laid out yet, as on the first callback after the adapter is set, so
                // the toolbar stays clear.
                if (item == null) {
                    alpha = 0;
                } else {
                    // The header top is zero or negative as it scrolls up; for example, a top of
                    // -138 px with headerHeight 552 px gives alpha 0.25.
                    alpha = (float) Math.abs(item.getTop()) / headerHeight;
                }
            } else {
                alpha = 1;
            }
            // Alpha becomes the alpha channel over white: 0.25 gives 63. min caps it at 255 if the
            // offset ever exceeds headerHeight.
            toolbarLayout.setBackgroundColor(Color.argb(Math.min((int) (alpha * 255), 255), 255, 255, 255));
            // Above 0.2 (an offset of more than about 110 px on a 552 px header) the title and
            // back icon turn black with setLightStatusBar(true); at or below it they are white.
            if (alpha > 0.2F) {
                setLightStatusBar(true);
                toolbar.setTitleTextColor(ContextCompat.getColor(ToFollowBrandsActivity.this, R.color.black));
                toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
            } else {
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
                toolbar.setTitleTextColor(ContextCompat.getColor(ToFollowBrandsActivity.this, R.color.white));
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order. An empty list only shows a toast; a logged-out user is sent to
            // login without following. The request is made only when both checks pass, and it
            // sends the whole adapter list.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                showToast(R.string.should_follow_more_than_one);
                return;
            }
            if (!isLoggedIn()) {
                LoginActivity.start(ToFollowBrandsActivity.this);
                return;
            }
            followBrands(adapter.getData());
        }
    };

    private void followBrands(List<RankingGlobalKey> data) {
        ApiClient.getInstance().followBrands(data, tag, followCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. onLoopBack uses adapter and toFollowBtn, which
        // are assigned later in this method.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_to_follow_brands);
        // Starts with setLightStatusBar(false), matching the state onScroll uses for an alpha of
        // 0.2 or less.
        setLightStatusBar(false);
        if (getIntent().getExtras() != null) {
            brandId = getIntent().getStringExtra("id");
        }
        // initHeader must run before initListView, which adds headerView to the list. Both must
        // run before loadTheme, because showTheme writes to the header views and the adapter.
        initToolbar();
        initHeader();
        initListView();
        if (!TextUtils.isEmpty(brandId)) {
            loadTheme(brandId);
        }
    }

    private void initToolbar() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // From API 21 the toolbar layout is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
        toolbar.setNavigationOnClickListener(backClickListener);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(ToFollowBrandsActivity.this).inflate(R.layout.header_view_to_follow_brands_lv, null);
        descTv = (TextView) headerView.findViewById(R.id.desc_tv);
        coverLayout = (RelativeLayout) headerView.findViewById(R.id.cover_layout);
        coverLargeIv = (CImageView) headerView.findViewById(R.id.cover_large_iv);
        coverSmallIv = (CImageView) headerView.findViewById(R.id.cover_small_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        RelativeLayout.LayoutParams blackMaskParams = (RelativeLayout.LayoutParams) descTv.getLayoutParams();
        // Below API 21 the status bar height is subtracted from the 184 dp cover and from the 80
        // dp description top margin; from API 21 the full values are used. In both branches
        // headerHeight equals the cover height.
        if (Build.VERSION.SDK_INT < 21) {
            headerHeight = PlatformUtil.dip2px(184) - PlatformUtil.getStatusBarHeight(this);
            layoutParams.height = PlatformUtil.dip2px(184) - PlatformUtil.getStatusBarHeight(this);
            blackMaskParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(80) - PlatformUtil.getStatusBarHeight(this), PlatformUtil.dip2px(16), 0);
        } else {
            headerHeight = PlatformUtil.dip2px(184);
            layoutParams.height = PlatformUtil.dip2px(184);
            blackMaskParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(80), PlatformUtil.dip2px(16), 0);
        }
    }

    private void initListView() {
        toFollowBtn = (TextView) findViewById(R.id.to_follow_btn);
        // Disabled until a type 38 event finds data in the adapter.
        toFollowBtn.setEnabled(false);
        itemListView = (ListView) findViewById(R.id.item_lv);
        // Added as a non-selectable header, so it is list position 0, which onScroll relies on.
        itemListView.addHeaderView(headerView, null, false);
        adapter = new BrandListAdapter(ToFollowBrandsActivity.this);
        itemListView.setAdapter(adapter);
        itemListView.setOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels outstanding theme and follow requests made under tag.
        ApiClient.getInstance().cancel(tag);
    }

    /**
     * Delivered on the main thread. Only type 38 is handled, and the button state follows the
     * adapter's current list, not anything carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        // enable the follow button only while there are brands to follow
        if (event.getType() == 38) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                toFollowBtn.setEnabled(false);
            } else {
                toFollowBtn.setEnabled(true);
            }
        }
    }
}
