/*
 * Shows a paged list of short posts filtered by the launch extras (input, brand, category and view
 * type), optionally headed by one pinned post. When a top item id is given, onCreate records a
 * read and fetches that post, and either callback of that fetch then requests the first page;
 * otherwise the first page is requested directly. Each successful list response advances
 * pageIndex, and the load-more listener asks for the next page. Product taps go through login
 * before a goods link is built from the placement fields that fromPageType selects. The share
 * button builds a link from the same filters.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.ShortPostsAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.ShortPostRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListMoreShortPostDetailResponse;
import com.brivavik.bizranking.network.response.ShortPostResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 短贴相关界面
 */
public class ShortPostsActivity extends BizrankingBaseNoToolbarActivity {

    private static final String VIEW_TYPE_KEY = "view_type";
    private static final String FROM_PAGE_TYPE_KEY = "from_page_type";
    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String BRAND_ID_KEY = "brand_id";
    private static final String INPUT_KEY = "input";
    private static final String TOP_ITEM_ID_KEY = "top_item_id";
    /**
     * Number of posts per list request; pageIndex counts pages already received, not posts.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Tag attached to every request made here, so onStop can cancel them together.
     */
    private final String TAG = ShortPostsActivity.class.getSimpleName();
    private LoadMoreRecycleView itemsRecyclerView;
    private ShortPostsAdapter adapter;
    /**
     * Id of the post pinned at the top; only values above 0 trigger the separate fetch.
     */
    private int topItemId = 0;
    private String input;
    private String brandId;
    private String categoryId;
    /**
     * Both the count of pages already applied and the index of the next page to request; it starts
     * at 0 and is only bumped after a non-empty page arrives.
     */
    private int pageIndex = 0;
    /**
     * Pinned post set by shortPostCallBack; it stays null if that request fails or returns none,
     * and then nothing is pinned and loadDetails sends no top id.
     */
    private ShortPostDisplayView shortPost;
    /**
     * Image for the share dialog, taken from the first post of page 0 or from the pinned post;
     * null until one of those is applied.
     */
    private String photoUrl;
    /**
     * Product from the latest tap, kept here because openGoodsUrl runs later from the login
     * callback; a newer tap before login finishes replaces it.
     */
    private ComparisonPlatformGoodsItemView goodsItem;

    /**
     * 来源页面类型，决定使用的各平台推广位
     */
    @PageType
    private int fromPageType = 0;

    /**
     * Placement values filled from fromPageType in onCreate and passed unchanged into every goods
     * link.
     */
    private long tbAdzoneId;
    private long jdPositionId;
    private String pddAdzoneId;
    private String suningPositionId;
    private String wphChanTag;
    /**
     * Sent with list requests and in the share link, and picks the target type for read records
     * and goods links.
     */
    private String viewType = VIEW_TYPE_NORMAL;

    @Retention(RetentionPolicy.SOURCE)
    @interface PageType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }

    public static final String VIEW_TYPE_NORMAL = "NORMAL";
    public static final String VIEW_TYPE_DRESS_MATCHING = "DRESS_MATCHING";
    /**
     * Values for fromPageType; each one selects one block of placement values in onCreate.
     */
    public static final int PAGE_TYPE_0 = 0;
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);
        setContentView(R.layout.activity_short_posts);


        // Missing extras fall back to topItemId 0, PAGE_TYPE_0 and NORMAL, while input, brandId
        // and categoryId become null.
        if (getIntent() != null) {
            topItemId = getIntent().getIntExtra(TOP_ITEM_ID_KEY, 0);
            input = getIntent().getStringExtra(INPUT_KEY);
            brandId = getIntent().getStringExtra(BRAND_ID_KEY);
            categoryId = getIntent().getStringExtra(CATEGORY_ID_KEY);
            fromPageType = getIntent().getExtras().getInt(FROM_PAGE_TYPE_KEY, PAGE_TYPE_0);
            viewType = getIntent().getExtras().getString(VIEW_TYPE_KEY, VIEW_TYPE_NORMAL);
        }
        // A value other than 0 to 3 matches no case, so the long fields stay 0 and the string
        // fields stay null.
        switch (fromPageType) {
            case PAGE_TYPE_0:
                this.tbAdzoneId = 110783150492L;
                this.jdPositionId = 3003352319L;
                this.pddAdzoneId = "1";
                this.suningPositionId = "878691";
                this.wphChanTag = "b43a59c597fbcbb6b84e1a1a8944dfb1";
                break;
            case PAGE_TYPE_1:
                this.tbAdzoneId = 110783150492L;
                this.jdPositionId = 3003471107L;
                this.pddAdzoneId = "24";
                this.suningPositionId = "881186";
                this.wphChanTag = "a4820496e2cae6650b3a606b6eaf52ae";
                break;
            case PAGE_TYPE_2:
                this.tbAdzoneId = 261846519L;
                this.jdPositionId = 3003674426L;
                this.pddAdzoneId = "feed-7";
                this.suningPositionId = "890706";
                this.wphChanTag = "8d588cab909104e98e4549f5c6def733";
                break;
            case PAGE_TYPE_3:
                this.tbAdzoneId = 110783150492L;
                this.jdPositionId = 3003685176L;
                this.pddAdzoneId = "feed-29";
                this.suningPositionId = "890731";
                this.wphChanTag = "1ab372ffe98a66907b7b0da1b9ed7b41";
                break;
        }

        // Moves the top bar down by the status bar height.
        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams)
                ((RelativeLayout) findViewById(R.id.top_rl)).getLayoutParams();
        topParams.topMargin = PlatformUtil.getStatusBarHeight(this);

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        itemsRecyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        // Top padding is 44dp plus an 8dp gap plus the status bar height, matching the shifted top
        // bar; for example, a 24dp status bar makes the first item start 76dp from the top.
        itemsRecyclerView.setPadding(PlatformUtil.dip2px(8), PlatformUtil.dip2px(44) + PlatformUtil.dip2px(8) + PlatformUtil.getStatusBarHeight(ShortPostsActivity.this), PlatformUtil.dip2px(8), PlatformUtil.dip2px(12));
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Transparent 12dp dividers only add spacing between the cards.
        itemsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        adapter = new ShortPostsAdapter(this);
        adapter.setOnItemProductClickListener(productClickListener);
        itemsRecyclerView.setAdapter(adapter);
        itemsRecyclerView.setOnLoadMoreListener(loadMoreListener);

        // With a pinned id, the first page waits for the pinned post, because loadDetails sends
        // the top id only once shortPost is set.
        if (topItemId > 0) {
            recordRead(String.valueOf(topItemId));
            loadShortPost(topItemId);
        } else {
            loadDetails();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending requests tagged with this screen's TAG, including list, pinned-post and
        // goods-link requests.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Each load-more event requests page pageIndex, which the previous successful response has
     * already advanced.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadDetails();

    private final ShortPostsAdapter.OnItemProductClickListener productClickListener = new ShortPostsAdapter.OnItemProductClickListener() {
        @Override
        public void onProductClick(final ShortPostDisplayView shortPostDisplayView, ComparisonPlatformGoodsItemView goodsItemView) {
            // A tap with no post does nothing. Otherwise the read is recorded before login, so it
            // is logged even if login fails.
            if (shortPostDisplayView != null) {
                recordRead(String.valueOf(shortPostDisplayView.getId()));
                goodsItem = goodsItemView;
                LoginManager.startLogin(ShortPostsActivity.this, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        openGoodsUrl(shortPostDisplayView.getId());
                    }

                    @Override
                    public void onLoginFailed() {
                    }
                });
            }
        }
    };

    /**
     * Target type is 421 for NORMAL and 425 for any other view type.
     */
    private void recordRead(String targetId) {
        RankingApiClient.addBehaviorRecord(targetId, Objects.equals(viewType, VIEW_TYPE_NORMAL) ? 421 : 425, "read");
    }

    private void openGoodsUrl(int id) {
        // Here the target type is 425 only for DRESS_MATCHING and 421 otherwise. The coupon url is
        // null when the product has no discount info.
        GeneralUrlParams generalUrlParams = new GeneralUrlParams
                .Builder()
                .targetType(Objects.equals(viewType, VIEW_TYPE_DRESS_MATCHING) ? 425 : 421)
                .targetId(String.valueOf(id))
                .userType(goodsItem.getUserType())
                .link(goodsItem.getLink())
                .cashback(goodsItem.getMemberCashback())
                .couponUrl(goodsItem.getDiscountInfo() != null ? goodsItem.getDiscountInfo().getCouponUrl() : null)
                .spuId(goodsItem.getSpuId())
                .tbAdzoneId(tbAdzoneId)
                .jdPositionId(jdPositionId)
                .pddAdzoneId(pddAdzoneId)
                .suningPositionId(suningPositionId)
                .wphChanTag(wphChanTag)
                .build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(ShortPostsActivity.this, generalUrlParams, TAG);
    }

    private void loadShortPost(int shortPostId) {
        ShortPostRequests.getShortPost(shortPostId, TAG, shortPostCallBack);
    }

    private final ResponseCallBack<ShortPostResponse> shortPostCallBack = new ResponseCallBack<ShortPostResponse>() {
        @Override
        public void onSuccess(ShortPostResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getShortPost() != null) {
                shortPost = response.getShortPost();
            }
            // Reached whether or not a post came back, so the list loads either way.
            loadDetails();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            // A failed pinned fetch leaves shortPost null, so the list loads with no top id and
            // nothing pinned.
            loadDetails();
        }
    };

    /**
     * Uses PAGE_TYPE_0 placements and the NORMAL view type.
     */
    public static void start(Context context, int topItemId, String input, String brandId, String categoryId) {
        startWithViewType(context, topItemId, input, brandId, categoryId, PAGE_TYPE_0, VIEW_TYPE_NORMAL);
    }

    public static void startWithPageType(Context context, int topItemId, String input, String brandId, String categoryId, int fromPageType) {
        startWithViewType(context, topItemId, input, brandId, categoryId, fromPageType, VIEW_TYPE_NORMAL);
    }

    /**
     * Every entry point ends here, and each value goes into the bundle under the key that onCreate
     * reads back.
     */
    public static void startWithViewType(Context context, int topItemId, String input, String brandId, String categoryId, int fromPageType, @ViewType String viewType) {
        Bundle bundle = new Bundle();
        bundle.putInt(TOP_ITEM_ID_KEY, topItemId);
        bundle.putString(INPUT_KEY, input);
        bundle.putString(BRAND_ID_KEY, brandId);
        bundle.putString(CATEGORY_ID_KEY, categoryId);
        bundle.putInt(FROM_PAGE_TYPE_KEY, fromPageType);
        bundle.putString(VIEW_TYPE_KEY, viewType);
        BaseActivity.startActivity(context, bundle, ShortPostsActivity.class);
    }

    /**
     * Sends topItemId only when it is above 0 and the pinned post actually loaded, and null
     * otherwise. pageIndex and PAGE_SIZE select the slice; for example, pageIndex 2 asks for the
     * third group of 5.
     */
    private void loadDetails() {
        ShortPostRequests.listMoreShortPostDetail(
                (topItemId > 0 && shortPost != null) ? topItemId : null,
                input,
                categoryId,
                brandId,
                pageIndex,
                PAGE_SIZE,
                viewType,
                TAG,
                detailsCallBack);
    }

    private final ResponseCallBack<ListMoreShortPostDetailResponse> detailsCallBack = new ResponseCallBack<ListMoreShortPostDetailResponse>() {
        @Override
        public void onSuccess(ListMoreShortPostDetailResponse response) {
            if (shouldCancelAsyncWorker()) return;
            itemsRecyclerView.setLoadMoreComplete();
            List<ShortPostDisplayView> shortPostDisplayViews = new ArrayList<>();
            // A page counts only when the response, its page info and its list are all present and
            // the page info is not flagged empty.
            if (response != null && response.getPage() != null && response.getDisplayViews() != null && !response.getPage().isDataEmpty()) {
                // The pinned post goes first, and only on page 0, so it shows once above the first
                // page.
                if ((pageIndex == 0) && shortPost != null) {
                    shortPostDisplayViews.add(shortPost);
                }
                if (pageIndex == 0) {
                    // On page 0 the share image comes from the first listed post, not the pinned
                    // one, and an empty photo list gives the empty string.
                    final List<String> photoUrls = response.getDisplayViews().get(0).getPhotoUrls();
                    if (photoUrls != null && !photoUrls.isEmpty()) {
                        photoUrl = photoUrls.get(0);
                    } else {
                        photoUrl = "";
                    }
                }
                shortPostDisplayViews.addAll(response.getDisplayViews());
                pageIndex++;
                // The adapter receives only this response's posts, with the pinned post ahead of
                // them on page 0.
                adapter.setData(shortPostDisplayViews);
                // More pages remain while totalPage exceeds the pages received. For example,
                // totalPage 3 allows loads after the first and second responses and stops after
                // the third, when pageIndex is 3.
                itemsRecyclerView.setCanLoadMore(response.getPage().getTotalPage() > pageIndex);
            } else {
                // With no usable page, the pinned post is still shown on its own on the first
                // load, and its own first photo becomes the share image.
                if ((pageIndex == 0) && shortPost != null) {
                    shortPostDisplayViews.add(shortPost);
                    final List<String> photoUrls = shortPost.getPhotoUrls();
                    photoUrl = (photoUrls != null && !photoUrls.isEmpty()) ? photoUrls.get(0) : "";
                    adapter.setData(shortPostDisplayViews);
                }
                // Empty or missing data ends paging without advancing pageIndex.
                itemsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            itemsRecyclerView.setLoadMoreComplete();
            // On a failed first load the pinned post still shows alone. A later failure leaves the
            // list as it is but stops further loading.
            if ((pageIndex == 0) && shortPost != null) {
                List<ShortPostDisplayView> shortPostDisplayViews = new ArrayList<>();
                shortPostDisplayViews.add(shortPost);
                adapter.setData(shortPostDisplayViews);
            }
            itemsRecyclerView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // The share link carries the filters this screen loaded with. input is URL-encoded
                // as UTF-8; brandId, categoryId and id are appended only when set; viewType always
                // comes last. For example, brandId 7, no category and topItemId 0 end the link
                // with input=<encoded>&brandId=7&viewType=NORMAL.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/search/shortPost?" +
                        INPUT_KEY + "=" + BizrankingTextUtil.getEncodedString(input, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    targetUrl = targetUrl + "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    targetUrl = targetUrl + "&categoryId=" + categoryId;
                }
                if (topItemId != 0) {
                    targetUrl = targetUrl + "&" + "id=" + topItemId;
                }
                targetUrl += ("&viewType=" + viewType);
                // The title is the search input followed by a fixed suffix, and a null input
                // appears as the text null.
                final String title = input + "\u597d\u7269\u63a8\u8350";
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(title)
                        .setTargetUrl(targetUrl)
                        .setContent("\u5feb\u6765\u770b\u770b\u6211\u7ed9\u4f60\u5206\u4eab\u7684\u597d\u7269\u3002")
                        .setPhotoUrl(photoUrl);

                // photoUrl may still be null here if neither a page nor the pinned post has been
                // applied yet.
                new SharePopupDialog(ShortPostsActivity.this, builder.create());
            }
        }
    };
}
