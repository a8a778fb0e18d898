/*
 * Shows the detail page of one guide list. onCreate reads the list id and read source from the
 * intent extras, builds the toolbar and views, then requests the list and records a read action.
 * The network callback hands the list to showGuideList, which fills the title, summary, cover and
 * grouped items. Only after that does it attach the scroll and share listeners, so both can rely
 * on guideList and listTop already being set. As the page scrolls, the toolbar background fades
 * from transparent to opaque white and its icons switch from white to black.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.GuideListItemAdapter;
import com.brivavik.bizranking.dialog.GuideItemAction;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.GuideList;
import com.brivavik.bizranking.network.bean.GuideListItemGroupView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetGuideListByIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

/**
 *  榜单详情页
 */
public class GuideListDetailActivity extends BaseActivity2 {
    /**
     * The class name serves as the request tag, so onDestroy can cancel whatever loadGuideList
     * started under it.
     */
    private final String TAG = getClass().getName();

    private String guideListId;
    private String readSrc;

    private RelativeLayout toolbarLayout;
    private Toolbar toolbar;
    private TextView titleText, shareText;

    private CImageView coverImage;

    private ScrollView scrollView;
    private JustifyCustomFontTextView descText;
    private ListViewInScrollView itemListView;

    /**
     * Screen y of the item list, measured once in showGuideList; the scroll listener derives its
     * fade distance from it.
     */
    private int listTop = 0;
    private GuideList guideList;

    /**
     * Writes the id and read source under the same extras keys that onCreate reads back;
     * isOnNewStack goes straight to launch.
     */
    public static void start(Context context,String guideListId,String readSrc,boolean isOnNewStack){
        Bundle bundle = new Bundle();
        bundle.putString("guide_list_id",guideListId);
        bundle.putString("read_src",readSrc);
        launch(context, bundle, GuideListDetailActivity.class, isOnNewStack);
    }

    /**
     * A null list is ignored completely: the views keep their layout content and no scroll or
     * share listener is attached. Empty title, summary or photo fields likewise leave that one
     * view unchanged.
     */
    private void showGuideList(GuideList guideList){
        if(guideList != null){
            this.guideList = guideList;
            if(!TextUtils.isEmpty(guideList.getTitle())){
                titleText.setText(guideList.getTitle());
            }
            if(!TextUtils.isEmpty(guideList.getSummary())){
                descText.setText(guideList.getSummary());
            }
            if(!TextUtils.isEmpty(guideList.getPhotoUrl())){
                coverImage.setImage(guideList.getPhotoUrl());
            }

            GuideListItemAdapter groupAdapter = new GuideListItemAdapter(this,guideList.getGuideListItemGroups(),groupClickListener);
            itemListView.setAdapter(groupAdapter);

            // While a finger is down or moving on the summary, the ScrollView is told not to
            // intercept, so the summary can scroll its own text; ACTION_UP gives scrolling back to
            // the page. Returning false lets the text view still handle the event.
            descText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }else{
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });

            // getLocationOnScreen fills [x, y], and only y is kept.
            int[] location = new int[2];
            itemListView.getLocationOnScreen(location);
            listTop = location[1];

            // The listener is added here rather than in initViews so that no alpha is computed
            // before listTop has been measured.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            shareText.setOnClickListener(shareClickListener);
        }
    }

    /**
     * Requests are tagged with TAG, and guideCallback receives the result.
     */
    private void loadGuideList(String listId){
        ApiClient.getInstance().getGuideListById(listId,TAG,guideCallback);
    }

    private void initToolbar(){
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        shareText = (TextView) findViewById(R.id.share_tv);

        // From API 21 the toolbar is pushed down by the status bar height, so it sits below a
        // status bar drawn over the content; below 21 it gets no top padding.
        if(Build.VERSION.SDK_INT < 21){
            toolbarLayout.setPadding(0,0,0,0);
        }else{
            toolbarLayout.setPadding(0,PlatformUtil.getStatusBarHeight(this),0,0);
        }

        toolbar.setNavigationOnClickListener(backClickListener);
    }

    private void initViews(){
        RelativeLayout coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        // The cover is as wide as the screen, with its height scaled from that width: at 1080 px
        // wide, 1080 * 0.7777778 gives a height of 840.
        params.width = PlatformUtil.getScreenDisplayMetrics()[0];
        params.height = (int)(PlatformUtil.getScreenDisplayMetrics()[0] * 0.7777778f);

        ImageView dividerImg = (ImageView) findViewById(R.id.divider_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerImg.getLayoutParams();
        // Below API 21 the status bar height is subtracted from the 88dp margin, which mirrors the
        // toolbar padding chosen in initToolbar.
        if(Build.VERSION.SDK_INT < 21){
            layoutParams.setMargins(0, PlatformUtil.dip2px(88)-PlatformUtil.getStatusBarHeight(this),0,0);
        }else{
            layoutParams.setMargins(0,PlatformUtil.dip2px(88),0,0);
        }

        coverImage = (CImageView) findViewById(R.id.cover_iv);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        descText = (JustifyCustomFontTextView) findViewById(R.id.guide_desc_tv);

        itemListView = (ListViewInScrollView) findViewById(R.id.item_lv);
        // Lets the summary scroll inside itself; this works together with the touch listener set
        // in showGuideList.
        descText.setMovementMethod(new ScrollingMovementMethod());
    }

    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // The fade fraction is scrollY over the distance from the top to where the list meets
            // the toolbar bottom. Example: listTop 1000, 56dp = 168 px, status bar 72 gives a
            // distance of 760; scrolling to 380 gives 0.5.
            float alpha;
            if(Build.VERSION.SDK_INT < 21){
                alpha = (float)scrollView.getScrollY() / (listTop - PlatformUtil.dip2px(56));
            }else{
                alpha = (float)scrollView.getScrollY() / (listTop - PlatformUtil.dip2px(56)-PlatformUtil.getStatusBarHeight(GuideListDetailActivity.this));
            }

            // Up to 0.2 the toolbar is nearly transparent over the cover, so the icons and text
            // stay white with a non-light status bar; past that they turn black.
            if(alpha <= 0.2f){
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
                shareText.setTextColor(ContextCompat.b(GuideListDetailActivity.this, R.color.white));
                shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_top_share_white_72,0,0,0);
                titleText.setTextColor(ContextCompat.b(GuideListDetailActivity.this, R.color.white));
            }else{
                setLightStatusBar(true);
                titleText.setTextColor(ContextCompat.b(GuideListDetailActivity.this, R.color.black));
                toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
                shareText.setTextColor(ContextCompat.b(GuideListDetailActivity.this, R.color.black));
                shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_top_share_black_72,0,0,0);
            }

            // The fraction is capped at 1, so scrolling beyond the list top keeps the toolbar
            // fully opaque: 0.5 gives alpha 127, and 1.3 gives 255.
            if(alpha <= 1){
                toolbarLayout.setBackgroundColor(Color.argb((int)(alpha * 255),255,255,255));
            }else{
                toolbarLayout.setBackgroundColor(Color.argb(255,255,255,255));
            }
        }
    };

    private GuideListItemAdapter.OnGroupItemClickListener groupClickListener = new GuideListItemAdapter.OnGroupItemClickListener() {
        @Override
        public void onItemClick(GuideListItemGroupView group, int num) {
            // The GuideItemAction instance is not stored; it gets the clicked group and the number
            // the adapter reports.
            new GuideItemAction(GuideListDetailActivity.this,group,num);
        }
    };

    private ResponseCallback<GetGuideListByIdResponse> guideCallback = new ResponseCallback<GetGuideListByIdResponse>() {
        @Override
        public void onSuccess(GetGuideListByIdResponse response) {
            // A null response is ignored; on error only the API message is shown as a toast.
            if(response != null){
                showGuideList(response.getGuideList());
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // guideList is never null here, because this listener is only attached in
            // showGuideList after the field is assigned.
            String targetUrl = "https://web.example/h5/#/guideList/"+guideList.getListId();
            String title = "示例榜单: "+guideList.getTitle();
            String desc = guideList.getSummary();
            String photoUrl = guideList.getPhotoUrl();

            ShareParams.Builder builder = new ShareParams.Builder();
            ShareParams params = builder.setTitle(title).setTargetUrl(targetUrl).setContent(desc).setPhotoUrl(photoUrl).create();
            new ShareDialog(GuideListDetailActivity.this,params);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with a non-light status bar to match the white toolbar icons used while the page
        // is at the top.
        setLightStatusBar(false);
        setContentView(R.layout.activity_guide_list_detail);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            guideListId = bundle.getString("guide_list_id");
            // Falls back to "app" when the extra is missing.
            readSrc = bundle.getString("read_src","app");
        }

        initToolbar();
        initViews();

        // Without an id, nothing is requested or recorded, and the page stays unfilled with no
        // scroll or share handling.
        if(!TextUtils.isEmpty(guideListId)){
            loadGuideList(guideListId);
            ApiClient.getInstance().recordUserAction(guideListId,27,readSrc,"read");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests still pending under TAG, so guideCallback is not expected to update
        // views after the activity is gone.
        ApiClient.getInstance().cancelRequests(TAG);
    }
}
