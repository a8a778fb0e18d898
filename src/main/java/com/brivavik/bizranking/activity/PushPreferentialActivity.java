/*
 * Shows the detail of one discount news item or one shop event, chosen by the id and type extras
 * that start() puts in the launching Intent. onCreate builds the views, then sends the detail
 * request that matches the type. Its callback binds the main item into a header view of the list
 * and appends the related items below it. bindDetail sets the shared fields id, link, couponUrl
 * and userType, and the click listener and urlCallback read them later. The link button stays
 * disabled until a detail has been bound, and every request carries requestTag so that onDestroy
 * can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BaseRecyclerViewAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.DiscountNewsView;
import com.brivavik.bizranking.network.bean.Editor;
import com.brivavik.bizranking.network.bean.RankingShopEventView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetDiscountNewsDetailResponse;
import com.brivavik.bizranking.network.response.GetRankingShopEventDetailResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PushPreferentialActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Values for the "extra_type" extra. onCreate sends the news request for 0 and the shop event
     * request for 1; any other value sends no request at all.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_SHOP_EVENT = 1;

    /**
     * This instance's toString() value tags every request started here, so that onDestroy can
     * cancel only this screen's calls.
     */
    private final String requestTag = toString();

    /**
     * id, link, couponUrl and userType hold 0 or null until bindDetail copies them from the loaded
     * item; clickListener and urlCallback read them afterwards.
     */
    private int id;
    private String link;
    private String couponUrl;

    private int userType;
    private FrameLayout toolbarLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PreferentialAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CImageView photoIv;
    private TextView titleTv;
    private TextView summaryTv;
    private CImageView avatarIv;
    private TextView editorTv;
    private View editorDividerView;
    private TextView platformTv;
    private LinearLayout preferentialLayout;
    private TextView preferentialTv;
    private BaseWebView descriptionWv;
    private TextView otherPreferentialTv;
    private TextView linkTv;

    /**
     * Binds the main news item into the header. The "other" label is shown, and related news
     * appended, only when the related list is non-null and non-empty; a null response leaves the
     * screen unchanged.
     */
    private ResponseCallBack<GetDiscountNewsDetailResponse> newsDetailCallback = new ResponseCallBack<GetDiscountNewsDetailResponse>() {
        @Override
        public void onSuccess(GetDiscountNewsDetailResponse response) {
            // Skips all view work when shouldCancelAsyncWorker() reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                bindDetail(response.getNews());
                if (response.getRelatedNews() != null && response.getRelatedNews().size() > 0) {
                    otherPreferentialTv.setVisibility(View.VISIBLE);
                    adapter.addNews(response.getRelatedNews());
                } else {
                    otherPreferentialTv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure only a toast appears, and because bindDetail never runs, linkTv stays
            // disabled.
            showToast2(e.getMessage());
        }
    };

    /**
     * Same flow as newsDetailCallback, but with the event and its related events.
     */
    private ResponseCallBack<GetRankingShopEventDetailResponse> eventDetailCallback = new ResponseCallBack<GetRankingShopEventDetailResponse>() {
        @Override
        public void onSuccess(GetRankingShopEventDetailResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                bindDetail(response.getEvent());
                if (response.getRelatedEvents() != null && response.getRelatedEvents().size() > 0) {
                    otherPreferentialTv.setVisibility(View.VISIBLE);
                    adapter.addEvents(response.getRelatedEvents());
                } else {
                    otherPreferentialTv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Uses requestTag, so onDestroy cancels the request.
     */
    private void requestDiscountNewsDetail(int newsId) {
        RankingApiClient2.getDiscountNewsDetail(newsId, requestTag, newsDetailCallback);
    }

    private void requestRankingShopEventDetail(int eventId) {
        RankingApiClient2.getRankingShopEventDetail(eventId, requestTag, eventDetailCallback);
    }

    /**
     * Handles the purchase URL request made when userType is 101. A non-empty returned URL is
     * opened with the last flag set to true. A null response, an empty URL or an error falls back
     * to the stored link with the flag set to false.
     */
    private final ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if(response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(PushPreferentialActivity.this, 101, response.getUrl(), 0, true);
            } else {
                PurchasingClickUtil.click(PushPreferentialActivity.this, 101, link, 0, false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            PurchasingClickUtil.click(PushPreferentialActivity.this, 101, link, 0, false);
        }
    };

    /**
     * clickListener supplies the bound item's id as skuId and its couponUrl as backUrl; the null
     * and the numeric constant are passed through as they are.
     */
    private void requestPurchaseUrl(String skuId, String backUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(skuId, backUrl, null, 3101909220L, requestTag, urlCallback);
    }


    /**
     * Packs id and type into the extras that onCreate reads. Related-item taps call this with
     * isLogin false.
     */
    public static void start(Context context, int id, int type, boolean isLogin) {
        Bundle bundle = new Bundle();

        bundle.putInt("extra_id", id);
        bundle.putInt("extra_type", type);

        BaseActivity.startActivity(context, bundle, PushPreferentialActivity.class, isLogin);
    }

    /**
     * Accepts a DiscountNewsView or a RankingShopEventView. Any other object, including null,
     * binds nothing but still enables linkTv. Both branches copy the shared fields, size the
     * photo, fill in the text and the editor row, and show the coupon and the HTML description.
     */
    private void bindDetail(Object obj) {
        // The ratio is height over width. With the default 9/16 and a screen 1080 px wide, the
        // height is 1080 × 0.5625 = 607.5, which the int cast truncates to 607.
        double ratio = 9.0 / 16.0;//default ratio
        if(obj instanceof DiscountNewsView){
            DiscountNewsView detail = ((DiscountNewsView) obj);

            // For news, userType is derived from the link; the event branch reads it straight from
            // the bean.
            userType = UserTypeMap.getUserType(detail.getLink());
            id = detail.getId();
            link = detail.getLink();
            couponUrl = detail.getCouponUrl();

            String photoUrlStr = detail.getPhotoUrl();

            ConstraintLayout.LayoutParams photoIvLp = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
            photoIvLp.width =  screenWidth;
            // A photo URL may end in "#ratio". For example, "a.jpg#0.75" on a 1080 px screen gives
            // a height of 810. lastIndexOf > 0 ignores a '#' in first position, and split("#")[1]
            // takes the text after the first '#'.
            if (!TextUtils.isEmpty(photoUrlStr) && photoUrlStr.lastIndexOf("#") > 0) {
                ratio = Double.parseDouble(photoUrlStr.split("#")[1]);
            }
            photoIvLp.height = (int) (screenWidth * ratio);
            photoIv.setLayoutParams(photoIvLp);
            // The image is loaded from the full URL, with any '#' suffix still attached.
            photoIv.setImage(detail.getPhotoUrl());

            titleTv.setText(detail.getTitle());

            summaryTv.setText(detail.getSummary());

            Editor editor = detail.getEditor();
            // The editor row is shown only when an editor exists. The divider between nickname and
            // platform appears only when both strings are non-empty.
            if (editor != null) {
                avatarIv.setVisibility(View.VISIBLE);
                editorTv.setVisibility(View.VISIBLE);
                platformTv.setVisibility(View.VISIBLE);

                avatarIv.setImage(editor.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);

                String platformStr = UserTypeMap.getPlatform(this, detail.getLink());
                if(!TextUtils.isEmpty(platformStr) && !TextUtils.isEmpty(editor.getNickname())) {
                    editorDividerView.setVisibility(View.VISIBLE);
                } else {
                    editorDividerView.setVisibility(View.GONE);
                }
                editorTv.setText(editor.getNickname());
                platformTv.setText(platformStr);
            } else {
                avatarIv.setVisibility(View.GONE);
                editorTv.setVisibility(View.GONE);
                editorDividerView.setVisibility(View.GONE);
                platformTv.setVisibility(View.GONE);
            }

            // The coupon row appears only when couponOff is positive; its value is formatted
            // through a string resource.
            if (detail.getCouponOff() > 0) {
                preferentialLayout.setVisibility(View.VISIBLE);
                preferentialTv.setText(getString(R.string.format_rmb_preferential_coupon, detail.getCouponOff()));
            } else {
                preferentialLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(detail.getContent())) {
                descriptionWv.setVisibility(View.GONE);
            } else {
                descriptionWv.setVisibility(View.VISIBLE);
                // The content is wrapped by BuildHtmlUtil and loaded with a null base URL as UTF-8
                // HTML.
                descriptionWv.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(detail.getContent()), "text/html", "utf-8", null);
            }

        }else if(obj instanceof RankingShopEventView){
            RankingShopEventView rankingShopEventView = ((RankingShopEventView) obj);

            userType = rankingShopEventView.getUserType();
            id = rankingShopEventView.getId();
            link = rankingShopEventView.getLink();
            couponUrl = rankingShopEventView.getCouponUrl();


            // Here the image is set before the layout params change, whereas the news branch sets
            // it afterwards.
            photoIv.setImage(rankingShopEventView.getPhotoUrl());

            String photoUrlStr = rankingShopEventView.getPhotoUrl();

            ConstraintLayout.LayoutParams photoIvLp = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
            photoIvLp.width =  screenWidth;
            if (!TextUtils.isEmpty(photoUrlStr) && photoUrlStr.lastIndexOf("#") > 0) {
                ratio = Double.parseDouble(photoUrlStr.split("#")[1]);
            }
            photoIvLp.height = (int) (screenWidth * ratio);
            photoIv.setLayoutParams(photoIvLp);

            titleTv.setText(rankingShopEventView.getTitle());

            summaryTv.setText(rankingShopEventView.getEventInfo());

            Editor editor = rankingShopEventView.getEditor();
            if (editor != null) {
                avatarIv.setVisibility(View.VISIBLE);
                editorTv.setVisibility(View.VISIBLE);
                platformTv.setVisibility(View.VISIBLE);

                avatarIv.setImage(editor.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);

                // For events, the platform name comes from the event's own userType and not from
                // its link.
                String platformStr = UserTypeMap.getUserTypeName(rankingShopEventView.getUserType());
                if(!TextUtils.isEmpty(platformStr) && !TextUtils.isEmpty(editor.getNickname())) {
                    editorDividerView.setVisibility(View.VISIBLE);
                } else {
                    editorDividerView.setVisibility(View.GONE);
                }
                editorTv.setText(editor.getNickname());
                platformTv.setText(platformStr);
            } else {
                avatarIv.setVisibility(View.GONE);
                editorTv.setVisibility(View.GONE);
                editorDividerView.setVisibility(View.GONE);
                platformTv.setVisibility(View.GONE);
            }

            if (rankingShopEventView.getCouponOff() > 0) {
                preferentialLayout.setVisibility(View.VISIBLE);
                preferentialTv.setText(getString(R.string.format_rmb_preferential_coupon, rankingShopEventView.getCouponOff()));
            } else {
                preferentialLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(rankingShopEventView.getContent())) {
                descriptionWv.setVisibility(View.GONE);
            } else {
                descriptionWv.setVisibility(View.VISIBLE);
                descriptionWv.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(rankingShopEventView.getContent()), "text/html", "utf-8", null);
            }

        }

        // Enables the link button only after a bind, so a click cannot act on the unset fields.
        linkTv.setEnabled(true);
    }


    /**
     * Must run after setContentView and before any request, because the callbacks touch the views
     * found here. acquire_tv and link_tv share clickListener.
     */
    private void initView() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbar_layout);

        // The top padding of the toolbar container equals the status bar height, so the toolbar
        // sits below the status bar area.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar has just been called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        recyclerView = (RecyclerView) findViewById(R.id.preferential_rv);
        adapter = new PreferentialAdapter();
        layoutManager = new LinearLayoutManager(PushPreferentialActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        linkTv = (TextView) findViewById(R.id.link_tv);
        linkTv.setOnClickListener(clickListener);
        // Disabled until bindDetail runs after a successful detail response.
        linkTv.setEnabled(false);

        // The header is inflated without a parent and handed to the adapter, and scrollListener
        // reads the view at position 0 to choose the toolbar style.
        View headerView = getLayoutInflater().inflate(R.layout.item_view_push_preferential_header, null);
        photoIv = headerView.findViewById(R.id.photo_iv);
        titleTv = headerView.findViewById(R.id.title_tv);
        summaryTv = headerView.findViewById(R.id.summary_tv);
        avatarIv = headerView.findViewById(R.id.avatar_iv);
        editorTv = headerView.findViewById(R.id.editor_tv);
        editorDividerView = headerView.findViewById(R.id.editor_divider_view);
        platformTv = headerView.findViewById(R.id.platform_tv);
        preferentialLayout = headerView.findViewById(R.id.preferential_layout);
        preferentialTv = headerView.findViewById(R.id.preferential_tv);
        TextView acquireTv = headerView.findViewById(R.id.acquire_tv);
        descriptionWv = headerView.findViewById(R.id.description_wv);
        otherPreferentialTv = headerView.findViewById(R.id.other_preferential_tv);

        adapter.addHeaderView(headerView);

        acquireTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing type defaults to TYPE_NEWS. A missing id defaults to 0.
        int id = getIntent().getIntExtra("extra_id", 0);
        int type = getIntent().getIntExtra("extra_type", TYPE_NEWS);

        // A dark status bar matches the transparent toolbar shown before any scroll.
        setLightStatusBar(false);
        setContentView(R.layout.activity_push_preferential);

        initView();

        // For an unknown type, nothing is requested, so the screen stays empty and the link button
        // stays disabled.
        if (type == TYPE_NEWS) {
            requestDiscountNewsDetail(id);
        } else if (type == TYPE_SHOP_EVENT) {
            requestRankingShopEventDetail(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        // Cancels pending requests by tag, so their callbacks are not delivered for this destroyed
        // screen.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Holds the related items as a mixed list of DiscountNewsView and RankingShopEventView. items
     * stays null until the first add, so getItemSize reports 0 until then.
     */
    private class PreferentialAdapter extends BaseRecyclerViewAdapter {
        private List<Object> items;

        @Override
        protected int getItemType(int position) {
            // Each position is its own view type, yet every type inflates the same row layout.
            return position;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_push_preferential_recycler, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The shown code uses position directly as an index into items.
            Object obj = items.get(position);
            if (obj instanceof DiscountNewsView) {
                final DiscountNewsView discountNews = (DiscountNewsView) obj;
                holder.photoView.setImage(discountNews.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                holder.titleView.setText(discountNews.getTitle());
                holder.summaryView.setText(discountNews.getSummary());

                // The info line reads "platform | time" when both are present, otherwise whichever
                // one exists, otherwise empty. Setting empty text explicitly clears a recycled
                // holder.
                String platformStr = UserTypeMap.getPlatform(PushPreferentialActivity.this, discountNews.getLink());

                if(!TextUtils.isEmpty(platformStr) && discountNews.getStartTime() != 0) {
                    holder.infoView.setText(getString(R.string.string_format_vertical_slash_string_format,
                            platformStr, TimeUtil.getCommodityDisplayTime(discountNews.getStartTime())));
                } else if(!TextUtils.isEmpty(platformStr)) {
                    holder.infoView.setText(platformStr);
                } else if(discountNews.getStartTime() != 0) {
                    holder.infoView.setText(TimeUtil.getCommodityDisplayTime(discountNews.getStartTime()));
                } else {
                    holder.infoView.setText("");
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this screen for the tapped related item.
                        start(PushPreferentialActivity.this, discountNews.getId(), TYPE_NEWS, false);
                    }
                });
            } else if (obj instanceof RankingShopEventView) {
                final RankingShopEventView rankingShopEventView = (RankingShopEventView) obj;
                holder.photoView.setImage(rankingShopEventView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                holder.titleView.setText(rankingShopEventView.getTitle());
                holder.summaryView.setText(rankingShopEventView.getEventInfo());

                // As in bindDetail, event rows take the platform name from userType rather than
                // from the link.
                String platformStr = UserTypeMap.getUserTypeName(rankingShopEventView.getUserType());

                if(!TextUtils.isEmpty(platformStr) && rankingShopEventView.getStartTime() != 0) {
                    holder.infoView.setText(getString(R.string.string_format_vertical_slash_string_format,
                            platformStr, TimeUtil.getCommodityDisplayTime(rankingShopEventView.getStartTime())));
                } else if(!TextUtils.isEmpty(platformStr)) {
                    holder.infoView.setText(platformStr);
                } else if(rankingShopEventView.getStartTime() != 0) {
                    holder.infoView.setText(TimeUtil.getCommodityDisplayTime(rankingShopEventView.getStartTime()));
                } else {
                    holder.infoView.setText("");
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(PushPreferentialActivity.this, rankingShopEventView.getId(), TYPE_SHOP_EVENT, false);
                    }
                });
            }
        }

        @Override
        protected int getItemSize() {
            return items == null ? 0 : items.size();
        }

        /**
         * Appends the items and refreshes the whole list, so repeated calls add to what is already
         * there.
         */
        void addNews(List<DiscountNewsView> news) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(news);
            notifyDataSetChanged();
        }

        /**
         * Same behaviour as addNews, for events.
         */
        void addEvents(List<RankingShopEventView> events) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(events);
            notifyDataSetChanged();
        }

    }


    /**
     * Caches the row views that onBindItemViewHolder fills.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;
        private TextView infoView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            infoView = itemView.findViewById(R.id.info_tv);
        }
    }


    /**
     * acquire_tv opens couponUrl through LinkClickUtil without a login check. link_tv requires
     * login: for userType 101 it first requests a purchase URL, which is handled by urlCallback;
     * for any other type it opens link directly. A user who is not logged in is sent to the login
     * screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.acquire_tv) {
                LinkClickUtil.click(PushPreferentialActivity.this, couponUrl);
            } else if (viewId == R.id.link_tv) {
                if (checkLogin()) {
                    if (userType == 101) {
                        requestPurchaseUrl(String.valueOf(id), couponUrl);
                    } else {
                        PurchasingClickUtil.click(PushPreferentialActivity.this, userType, link, 0);
                    }
                } else {
                    LoginManager.startLoginFresh(PushPreferentialActivity.this);
                }
            }
        }
    };

    /**
     * While position 0 is visible and its top has moved up by no more than the toolbar height, the
     * toolbar is transparent with a white back icon and a dark status bar. Otherwise it is white
     * with a black icon and a light status bar. For example, with a 56 px toolbar, a top of -40
     * stays transparent and a top of -80 turns white.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position == 0) {
                // If no view is found for position 0, the case is treated as scrolled past the
                // header.
                View firstView = layoutManager.findViewByPosition(0);
                if(firstView != null) {
                    int top = firstView.getTop();
                    if (Math.abs(top) > toolbar.getHeight()) {
                        setLightStatusBar(true);
                        toolbarLayout.setBackgroundColor(0xFFFFFFFF);
                        toolbar.setNavigationIcon(R.drawable.icon_back_black);
                    } else {
                        setLightStatusBar(false);
                        toolbarLayout.setBackgroundColor(0x00000000);
                        toolbar.setNavigationIcon(R.drawable.common_back_circlebg_white_32);
                    }
                } else {
                    setLightStatusBar(true);
                    toolbarLayout.setBackgroundColor(0xFFFFFFFF);
                    toolbar.setNavigationIcon(R.drawable.icon_back_black);
                }
            } else {
                setLightStatusBar(true);
                toolbarLayout.setBackgroundColor(0xFFFFFFFF);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
            }
        }
    };
}
