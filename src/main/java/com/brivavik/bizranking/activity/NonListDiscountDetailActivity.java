/*
 * Shows one discounted product as a scrolling page with a photo banner, a price breakdown, shop
 * info, a grid of related or hot items and a rendered description, plus a buy button that leads
 * out through PurchasingClickUtil. onCreate either takes a serialized DiscountView or fetches one
 * by user type and item id. User type 101 then loads item detail with loadJdItemDetail, whose
 * callback also fetches a discount list. Other types use loadTaobaoItemDetail, whose callback
 * fills the grid and starts DescriptionTask. All requests share requestTag, and the state fields
 * written by the callbacks are read by the click and scroll listeners.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DiscountDetailProductGridRecyclerAdapter;
import com.brivavik.bizranking.adapter.DiscountDetailRecyclerAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparePriceBean;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.TBShopInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.DiscountViewResponse;
import com.brivavik.bizranking.network.response.GetEventInitDataResponse;
import com.brivavik.bizranking.network.response.GetJDItemDetailResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.network.response.GetTaobaoItemDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.SizeResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.ListenScrollView;
import com.brivavik.bizranking.view.SuperRedpackView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DiscountRobotView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class NonListDiscountDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Object.toString() gives a per-instance string; it tags every request sent from here so
     * onDestroy can cancel them all with one cancelByTag call.
     */
    private final String requestTag = toString();

    /**
     * Container of the recommended-product section; its top edge is both the scroll target and the
     * threshold for the recommend tab.
     */
    private FrameLayout productLayout;

    /**
     * Gets a new BannerImageAdapter on each showDiscountView call, built from that product's
     * photos.
     */
    private BannerPager bannerPager;

    /**
     * Three-column grid adapter whose data is swapped between relatedItems and discountList by the
     * similar and hot tabs and by the item-detail callbacks.
     */
    private DiscountDetailProductGridRecyclerAdapter productAdapter;

    //state variables
    private int userType;
    /**
     * Seeded from the DiscountView, then overwritten by the item-detail responses. It is passed to
     * the hot-list queries and to the learn-more screen.
     */
    private Long catLeafId;
    /**
     * Used as the search hint, the keyword for the search screen and the hot-list queries, and as
     * the flag that decides whether the similar/hot pair is shown.
     */
    private String catLeafName;
    /**
     * Hot list, filled by listDiscountCallback or discountListCallback; it stays null or empty
     * until one of them succeeds, and the hot tab uses that to decide whether to fetch.
     */
    private List<DiscountView> discountList;
    /**
     * Related items from the loadTaobaoItemDetail response, shown under the similar tab.
     */
    private List<DiscountView> relatedItems;
    /**
     * Description page address from the item-detail response; DescriptionTask reads it from the
     * activity for its fallback load.
     */
    private String detailUrl;
    /**
     * Read from the launch extras. It changes the buy button label, the rule link target and the
     * price text, and it routes buying through the user-feature check.
     */
    private boolean isZeroYuan;
    /**
     * When true the struck-through line shows coupon plus actual price with the buy-together icon
     * instead of the original price.
     */
    private boolean isBuyTogether;
    /**
     * Passed to generateJDPromotionGoodsUrlBasic when building the buy link.
     */
    private String adZoneId;
    /**
     * Product being shown; null until onCreate reads it from the extras or discountViewCallback
     * delivers it, and clickListener ignores every click while it is null.
     */
    private DiscountView discountView;
    /**
     * Screen width in pixels; once the scroll offset reaches it, the floating tab bar appears.
     */
    private int screenWidth;
    /**
     * 44dp in pixels, added to the scroll offset so a section counts as reached once its top
     * passes under the toolbar.
     */
    private int toolbarHeight;

    //views
    private TextView searchHintTv;
    private TextView searchTv;
    private ConstraintLayout tabLayout;
    private TextView tabCommodityTv;
    private TextView tabRecommendTv;
    private TextView tabDetailTv;
    private View tabCommodityStripView;
    private View tabRecommendStripView;
    private View tabDetailStripView;
    private TextView priceTitleTv;
    private TextView priceTv;
    private TextView salesVolumeTv;
    private LinearLayout couponLayout;
    private TextView couponTv;
    private TextView extraAllowanceTv;
    private ImageView preSaleBgIv;
    private LinearLayout depositLayout;
    private TextView depositTv;
    private TextView titleTv;
    private TextView summaryTv;
    private LinearLayout preSaleDescLayout;
    private TextView preSaleDescTv;
    private ConstraintLayout priceLayout;
    private TextView orgPriceTv;
    private TextView couponPriceTv;
    private TextView subsidyPriceTv;
    private TextView depositPriceTv;
    private TextView fullReductionPriceTv;
    private TextView finalPriceTv;
    private View priceDividerView;
    private TextView priceDescTv;
    private TextView understandAllowanceTv;
    private ConstraintLayout shopInfoLayout;
    private CImageView shopIv;
    private TextView shopNameTv;

    private TextView shopAroundTv;
    private TextView itemScoreTv;
    private TextView sellerScoreTv;
    private TextView expressScoreTv;
    private TextView similarTv;
    private TextView hotTv;
    private TextView productTabTv;
    private TextView productDefaultTv;
    private TextView learnMoreTv;
    private RecyclerView productRv;
    private LinearLayout detailLayout;
    private BaseWebView detailWebView;
    private TextView buyTv;
    private ConstraintLayout preSaleLayout;
    private TextView preSaleTimeTv;
    private TextView preSaleDepositTv;
    /**
     * Gets size data from sizeCallback and vertical scroll deltas from scrollListener; a click on
     * it opens a search by the short title.
     */
    private DiscountRobotView robotView;
    /**
     * Outer scroll view holding every section; scrollListener reads its offset and the tab clicks
     * set it.
     */
    private ListenScrollView detailScrollView;
    private ImageView shopPlatformIv;

    /**
     * Handles loadDiscountView, which runs only when the screen was started by item id. It stores
     * the fetched product and then repeats the steps onCreate runs for a passed-in DiscountView.
     * Null data or a null DiscountView leaves the screen unfilled, with clicks still ignored.
     */
    private ResponseCallBack<DiscountViewResponse> discountViewCallback = new ResponseCallBack<DiscountViewResponse>() {
        @Override
        public void onSuccess(DiscountViewResponse data) {
            // Each callback in this class starts with this check and returns without touching any
            // view when shouldCancelAsyncWorker() is true.
            if (shouldCancelAsyncWorker()) return;
            if (data != null && data.getDiscountView() != null) {
                discountView = data.getDiscountView();
                catLeafId = discountView.getCatLeafId();
                catLeafName = discountView.getCatLeafName();
                // User type 101 takes the loadJdItemDetail path; every other type takes
                // loadTaobaoItemDetail.
                if (discountView.getUserType() == 101) {
                    loadJdItemDetail(discountView.getItemId());
                } else {
                    loadTaobaoItemDetail(discountView.getItemId(), discountView.getCatLeafId(), discountView.getCatLeafName(), discountView.getShopId(), discountView.getNick());
                }
                // The size lookup runs only for a non-empty short title, because sizeCallback
                // pairs its result with that title.
                if (!TextUtils.isEmpty(discountView.getShortTitle())) {
                    loadSizeInfo(discountView.getShortTitle());
                }
                showDiscountView(discountView);
            }
        }

        @Override
        public void onError(CustomException ex) {
            // Errors only raise a toast; the views keep the state initView gave them.
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
        }
    };

    /**
     * Result of loadTaobaoItemDetail. It sets the category, picks the similar/hot pair or a single
     * header, fills the grid with related items, starts the description download and shows the
     * shop. Null data and errors hide the detail section and show the empty-grid text.
     */
    private ResponseCallBack<GetTaobaoItemDetailResponse> taobaoItemCallback = new ResponseCallBack<GetTaobaoItemDetailResponse>() {
        @Override
        public void onSuccess(GetTaobaoItemDetailResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                //相似商品缺省
                catLeafName = data.getCatLeafName();
                // The search button stays disabled from initView until a category arrives here or
                // in jdItemCallback.
                searchHintTv.setText(catLeafName);
                searchTv.setEnabled(true);
                // The hot-tab search uses catLeafName as its keyword. With no name only the single
                // similar-product header shows; otherwise both tabs appear and the header hides.
                if (TextUtils.isEmpty(catLeafName)) {
                    similarTv.setVisibility(View.GONE);
                    hotTv.setVisibility(View.GONE);
                    productTabTv.setVisibility(View.VISIBLE);
                    productTabTv.setText(R.string.similar_product);
                } else {
                    similarTv.setVisibility(View.VISIBLE);
                    hotTv.setVisibility(View.VISIBLE);
                    productTabTv.setVisibility(View.GONE);
                }

                // Kept so the similar tab can show it again later. The grid shows it now because
                // initView selects the similar tab by default.
                relatedItems = data.getRelatedItems();
                if (relatedItems != null && relatedItems.size() > 0) {
                    productRv.setVisibility(View.VISIBLE);
                    productDefaultTv.setVisibility(View.GONE);
                    productAdapter.setData(relatedItems);
                    // Six or more items show the learn-more link; for example 5 items hide it and
                    // 6 show it.
                    if (relatedItems.size() >= 6) {
                        learnMoreTv.setVisibility(View.VISIBLE);
                    } else {
                        learnMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    productRv.setVisibility(View.GONE);
                    productDefaultTv.setVisibility(View.VISIBLE);
                    learnMoreTv.setVisibility(View.GONE);
                }

                //商品详情
                if (!TextUtils.isEmpty(data.getUrl())) {
                    // Stored before the task starts because the task's fallback reads detailUrl
                    // from the activity.
                    detailUrl = data.getUrl();
                    // The page is fetched off the main thread, and the result comes back to
                    // onPostExecute.
                    new DescriptionTask(NonListDiscountDetailActivity.this).execute(detailUrl);
                    tabDetailTv.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    tabDetailTv.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                }
                //店铺信息
                showShopInfo(data.getShopInfo());
            } else {
                // Null data gets the same fallback as onError.
                tabDetailTv.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                productRv.setVisibility(View.GONE);
                learnMoreTv.setVisibility(View.GONE);
                productDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
            tabDetailTv.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            productRv.setVisibility(View.GONE);
            learnMoreTv.setVisibility(View.GONE);
            productDefaultTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Result of loadJdItemDetail. Detail photos go into the web view as generated HTML, then the
     * category, search hint and shop info come from the response. The hot list is requested with
     * that category only when data is non-null.
     */
    private ResponseCallBack<GetJDItemDetailResponse> jdItemCallback = new ResponseCallBack<GetJDItemDetailResponse>() {
        @Override
        public void onSuccess(GetJDItemDetailResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null && data.getDetailPage() != null && data.getDetailPage().size() > 0) {
                // No base URL is given, so the generated page loads its images by the addresses
                // BuildHtmlUtil puts into it.
                detailWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getHtmlFromPhotos(data.getDetailPage()), "text/html", "utf-8", null);
                tabDetailTv.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                tabDetailTv.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            }
            if (data != null) {
                catLeafId = data.getCatLeafId();
                catLeafName = data.getCatLeafName();
                searchHintTv.setText(catLeafName);
                searchTv.setEnabled(true);
                // Fills discountList through discountListCallback. On this path the grid shows
                // that list under a single header, because showDiscountView hides the similar/hot
                // pair for user type 101.
                loadDiscountList(catLeafName, catLeafId);
                showShopInfo(data.getShopInfo());
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
            tabDetailTv.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Result of searchDiscountList, which only the hot tab starts, and only when discountList is
     * empty. It replaces discountList and the grid contents. An empty coupon list, null data or an
     * error all end with the empty-grid text and no learn-more link.
     */
    private ResponseCallBack<ListDiscountViewResponse> listDiscountCallback = new ResponseCallBack<ListDiscountViewResponse>() {
        @Override
        public void onSuccess(ListDiscountViewResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                discountList = data.getCoupons();
                if (discountList != null && discountList.size() > 0) {
                    productRv.setVisibility(View.VISIBLE);
                    productDefaultTv.setVisibility(View.GONE);
                    productAdapter.setData(discountList);
                    if (discountList.size() >= 6) {
                        learnMoreTv.setVisibility(View.VISIBLE);
                    } else {
                        learnMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    //暂无优惠信息
                    productRv.setVisibility(View.GONE);
                    productDefaultTv.setVisibility(View.VISIBLE);
                    learnMoreTv.setVisibility(View.GONE);
                }
            } else {
                productRv.setVisibility(View.GONE);
                learnMoreTv.setVisibility(View.GONE);
                productDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
            productRv.setVisibility(View.GONE);
            learnMoreTv.setVisibility(View.GONE);
            productDefaultTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Same handling as listDiscountCallback for the queryJdGoodsForCashback reply, reading
     * getDiscounts() instead of getCoupons().
     */
    private ResponseCallBack<DiscountViewListResponse> discountListCallback = new ResponseCallBack<DiscountViewListResponse>() {
        @Override
        public void onSuccess(DiscountViewListResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                discountList = data.getDiscounts();
                if (discountList != null && discountList.size() > 0) {
                    productRv.setVisibility(View.VISIBLE);
                    productDefaultTv.setVisibility(View.GONE);
                    productAdapter.setData(discountList);
                    if (discountList.size() >= 6) {
                        learnMoreTv.setVisibility(View.VISIBLE);
                    } else {
                        learnMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    //暂无优惠信息
                    productRv.setVisibility(View.GONE);
                    productDefaultTv.setVisibility(View.VISIBLE);
                    learnMoreTv.setVisibility(View.GONE);
                }
            } else {
                productRv.setVisibility(View.GONE);
                learnMoreTv.setVisibility(View.GONE);
                productDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
            productRv.setVisibility(View.GONE);
            learnMoreTv.setVisibility(View.GONE);
            productDefaultTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Gate for the zero-yuan buy. The purchase link opens only when the features report the user
     * has not ordered; ordered, null data or null features give the zero-yuan error toast.
     */
    private ResponseCallBack<UserFeatureResponse> featureCallback = new ResponseCallBack<UserFeatureResponse>() {
        @Override
        public void onSuccess(UserFeatureResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null && data.getFeatures() != null && !data.getFeatures().getOrdered()) {
                PurchasingClickUtil.click(NonListDiscountDetailActivity.this, discountView.getUserType(), discountView.getLink(), discountView.getTargetId(), "app", discountView.getCashback());
            } else {
                showToastRes(R.string.zero_yuan_purchase_error_toast);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            showToastMessage(ex.getMessage());
        }
    };

    /**
     * Result of loadCouponUrl for user type 101. A non-empty generated URL is opened with the last
     * flag true. An empty result or an error falls back to the product's own link with the flag
     * false, so any result except cancellation still opens a link.
     */
    private final ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                PurchasingClickUtil.click(NonListDiscountDetailActivity.this, 101, data.getUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(NonListDiscountDetailActivity.this, 101, discountView.getLink(), discountView.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) return;
            PurchasingClickUtil.click(NonListDiscountDetailActivity.this, 101, discountView.getLink(), discountView.getCashback(), false);
        }
    };

    /**
     * Hands the size data and the short title to robotView; errors are ignored and robotView keeps
     * its previous state.
     */
    private ResponseCallBack<SizeResponse> sizeCallback = new ResponseCallBack<SizeResponse>() {
        @Override
        public void onSuccess(SizeResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                robotView.setData(data.getSize(), discountView.getShortTitle());
            }
        }

        @Override
        public void onError(CustomException ex) {

        }
    };

    /**
     * Runs on every scroll change. It forwards the vertical delta to robotView, toggles the
     * floating tab bar and highlights the tab for the section under the toolbar.
     */
    private ListenScrollView.OnScrollChangedListener scrollListener = new ListenScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            robotView.onScrollChanged(t - oldt);
            // The tab bar shows once the offset reaches one screen width; on a 1080-px-wide screen
            // it appears at t = 1080 and hides at 1079.
            if (t >= screenWidth) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            // Sections are checked from the deepest up so the deepest reached one wins, and the
            // detail tab can win only while visible. Example: toolbarHeight 132, product top 1100,
            // detail top 3000, t = 1000 gives 1132, which is past the product top but not the
            // detail top, so recommend is selected.
            if (t + toolbarHeight >= detailLayout.getTop() && tabDetailTv.getVisibility() == View.VISIBLE) {
                selectTab(R.id.tab_detail_tv);
            } else if (t + toolbarHeight >= productLayout.getTop()) {
                selectTab(R.id.tab_recommend_tv);
            } else {
                selectTab(R.id.tab_commodity_tv);
            }
        }
    };

    /**
     * Downloads the description page with Jsoup on a background thread. On the main thread it
     * pulls image URLs from the newWapDescJson part of the body and renders them as an image-only
     * HTML page, or loads detailUrl itself when none are found. A WeakReference holds the activity
     * so a pending task does not keep a closed screen alive, and onPostExecute does nothing once
     * the activity is collected.
     */
    private static class DescriptionTask extends AsyncTask<String, Void, String> {
        private WeakReference<NonListDiscountDetailActivity> activityRef;

        DescriptionTask(NonListDiscountDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... urls) {
            String data = null;
            try {
                // Only the body element's HTML is returned; an IOException leaves data null, which
                // onPostExecute handles like an empty page.
                data = Jsoup.connect(urls[0]).get().body().toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            NonListDiscountDetailActivity activity = activityRef.get();
            if (activity == null) return;
            // 获取描述
            if (!TextUtils.isEmpty(s)) {
                // Lazily captures from the newWapDescJson key up to, but not including, the
                // following ,"newWapDescDynUrl"; group() returns the whole match, key included.
                Pattern pattern = Pattern.compile("\"newWapDescJson\":(.*?)(?=,\"newWapDescDynUrl\")");
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    String result = matcher.group();
                    // 获取其中的图片链接
                    pattern = Pattern.compile("(http|img\\.)(.*?)(jpg|png)");
                    matcher = pattern.matcher(result);
                    List<String> urls = new ArrayList<>();
                    while (matcher.find()) {
                        String url = matcher.group();
                        if (!TextUtils.isEmpty(url)) {
                            if (url.startsWith("img.")) {
                                url = "https://" + url;
                            }
                            urls.add(url);
                        }
                    }
                    if (urls.size() > 0) {
                        activity.detailWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getHtmlFromPhotos(urls), "text/html", "utf-8", null);
                        // Returning here skips the direct page load below.
                        return;
                    }
                }
            }
            // Reached when the download failed, the key was absent or no image URL matched.
            activity.detailWebView.loadUrl(activity.detailUrl);
        }
    }

    /**
     * Lets the first non-empty navigation request load in the same web view and swallows every
     * later one, because returning true tells the WebView the app has handled the URL itself.
     */
    private class DetailWebViewClient extends WebViewClient {
        private boolean firstLoad = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (firstLoad && !TextUtils.isEmpty(url)) {
                firstLoad = false;
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * One listener for all clickable views here, switched on view id. It does nothing until
     * discountView is set, so clicks made during the initial load are dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (discountView == null) return;
            switch (view.getId()) {
                case R.id.search_tv:
                    // Opens the search screen with the category name, passing 1 for user type 101
                    // and 0 otherwise.
                    SearchAllPlatformsActivity.launchWithOptions(NonListDiscountDetailActivity.this, catLeafName, discountView.getUserType() == 101 ? 1 : 0, false, false, 3);
                    break;
                case R.id.tab_commodity_tv:
                    detailScrollView.scrollTo(0, 0);
                    break;
                case R.id.tab_recommend_tv:
                    // Subtracts toolbarHeight so the section top lands just under the toolbar,
                    // matching the threshold scrollListener uses.
                    detailScrollView.scrollTo(0, productLayout.getTop() - toolbarHeight);
                    selectTab(R.id.tab_recommend_tv);
                    break;
                case R.id.tab_detail_tv:
                    detailScrollView.scrollTo(0, detailLayout.getTop() - toolbarHeight);
                    selectTab(R.id.tab_detail_tv);
                    break;
                case R.id.buy_tv:
                    // Signed-out users are sent to LoginManager.startLoginFresh instead of buying.
                    if (checkLogin()) {
                        // Zero-yuan checks user features first. User type 101 builds a promotion
                        // URL through loadCouponUrl. Other types open the link at once with a
                        // ComparePriceBean holding item id, original price, coupon and cashback.
                        if (isZeroYuan) {
                            checkZeroYuanFeature();
                        } else {
                            if (discountView.getUserType() == 101) {
                                loadCouponUrl(discountView.getItemId(), discountView.getCouponUrl());
                            } else {
                                PurchasingClickUtil.click(NonListDiscountDetailActivity.this, discountView.getUserType(), discountView.getLink(), discountView.getCashback(),
                                        new ComparePriceBean(discountView.getItemId(), discountView.getFloatOrgPrice(), discountView.getFloatOff(), discountView.getCashback()));
                            }
                        }
                    } else {
                        LoginManager.startLoginFresh(NonListDiscountDetailActivity.this);
                    }

                    break;
                case R.id.understand_allowance_tv:
                    // Reachable only after showDiscountView attached this listener, which happens
                    // for zero-yuan or for a positive subsidy.
                    if (isZeroYuan) {
                        InstructionActivity.start(NonListDiscountDetailActivity.this, null, "FreeToPayRule", getString(R.string.zero_yuan_rule));
                    } else {
                        GuiderankDiscountIntroActivity.launch(NonListDiscountDetailActivity.this);
                    }
                    break;
                // Switches the grid back to relatedItems. Unlike the hot tab it never fetches,
                // since relatedItems comes only from the loadTaobaoItemDetail response.
                case R.id.similar_tv:
                    similarTv.setSelected(true);
                    similarTv.setTypeface(Typeface.DEFAULT_BOLD);
                    hotTv.setSelected(false);
                    hotTv.setTypeface(Typeface.DEFAULT);
                    if (relatedItems != null && relatedItems.size() > 0) {
                        productRv.setVisibility(View.VISIBLE);
                        productDefaultTv.setVisibility(View.GONE);
                        productAdapter.setData(relatedItems);
                        if (relatedItems.size() >= 6) {
                            learnMoreTv.setVisibility(View.VISIBLE);
                        } else {
                            learnMoreTv.setVisibility(View.GONE);
                        }
                    } else {
                        productRv.setVisibility(View.GONE);
                        productDefaultTv.setVisibility(View.VISIBLE);
                        learnMoreTv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.hot_tv:
                    similarTv.setSelected(false);
                    similarTv.setTypeface(Typeface.DEFAULT);
                    hotTv.setSelected(true);
                    hotTv.setTypeface(Typeface.DEFAULT_BOLD);
                    // Shows the cached hot list if there is one; otherwise it searches with the
                    // current category, and listDiscountCallback fills the grid when the reply
                    // arrives.
                    if (discountList != null && discountList.size() > 0) {
                        productRv.setVisibility(View.VISIBLE);
                        productDefaultTv.setVisibility(View.GONE);
                        productAdapter.setData(discountList);
                        if (discountList.size() >= 6) {
                            learnMoreTv.setVisibility(View.VISIBLE);
                        } else {
                            learnMoreTv.setVisibility(View.GONE);
                        }
                    } else {
                        searchDiscountList(catLeafName, catLeafId);
                    }
                    break;
                case R.id.discount_robot_view:
                    // Same search screen, but keyed by the short title and with the fourth flag
                    // true.
                    SearchAllPlatformsActivity.launchWithOptions(NonListDiscountDetailActivity.this, discountView.getShortTitle(), discountView.getUserType() == 101 ? 1 : 0, false, true, 3);
                    break;
                case R.id.learn_more_tv:
                    // User type 101 opens the hot-sale list for the category. Other types open the
                    // product list with 1 when the hot tab is selected and 0 when the similar tab
                    // is.
                    if (discountView.getUserType() == 101) {
                        JdHotSaleActivity.start(NonListDiscountDetailActivity.this, catLeafName, catLeafId);
                    } else {
                        DiscountDetailProductActivity.start3(NonListDiscountDetailActivity.this, !similarTv.isSelected() ? 1 : 0, discountView.getItemId(), catLeafName, catLeafId, false);
                    }
                    break;
                case R.id.pre_sale_deposit_tv:
                    // The purchase click runs after a successful login; a failed login does
                    // nothing.
                    LoginManager.startLogin(NonListDiscountDetailActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            PurchasingClickUtil.click(NonListDiscountDetailActivity.this, discountView.getUserType(), discountView.getLink(), discountView.getCashback());
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Launches with only user type and item id, so onCreate fetches the DiscountView through
     * loadDiscountView; sameTask is handed to BaseActivity.startActivity.
     */
    public static void startByItemId(Context context, int userType, String itemId, boolean sameTask) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_user_type", userType);
        bundle.putString("extra_item_id", itemId);
        BaseActivity.startActivity(context, bundle, NonListDiscountDetailActivity.class, sameTask);
    }

    /**
     * Plain launch: delegates with a null pid and a 0.0 rate.
     */
    public static void start(Context context, DiscountView discountView, String adZoneId) {
        startWithExtras(context, discountView, adZoneId, null, 0.0);
    }

    /**
     * Puts the whole DiscountView in the extras as a Serializable, so onCreate can render at once
     * without a fetch.
     */
    public static void startWithExtras(Context context, DiscountView discountView, String adZoneId, String pid, double flRate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_discount_view", discountView);
        bundle.putString("extra_jd_ad_zone_id", adZoneId);
        bundle.putString("extra_pid", pid);
        bundle.putDouble("extra_fl_rate", flRate);
        BaseActivity.startActivity(context, bundle, NonListDiscountDetailActivity.class);
    }

    /**
     * Plain launch plus the buy-together flag, which changes the struck-through price line.
     */
    public static void startBuyTogether(Context context, DiscountView discountView, String adZoneId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_discount_view", discountView);
        bundle.putString("extra_jd_ad_zone_id", adZoneId);
        bundle.putBoolean("extra_is_buy_together", true);
        BaseActivity.startActivity(context, bundle, NonListDiscountDetailActivity.class);
    }

    /**
     * Plain launch plus the zero-yuan flag, which changes the buy button, its flow, the price text
     * and the rule link.
     */
    public static void startZeroYuan(Context context, DiscountView discountView, String adZoneId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_discount_view", discountView);
        bundle.putString("extra_jd_ad_zone_id", adZoneId);
        bundle.putBoolean("extra_is_zero_yuan_purchase", true);
        BaseActivity.startActivity(context, bundle, NonListDiscountDetailActivity.class);
    }

    /**
     * Reads the launch flags, ad zone and DiscountView, builds the views, then renders the product
     * and starts its detail and size requests. Without a DiscountView it fetches one by id
     * instead, and a missing user type extra defaults to 101.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isZeroYuan = getIntent().getExtras().getBoolean("extra_is_zero_yuan_purchase", false);
        isBuyTogether = getIntent().getExtras().getBoolean("extra_is_buy_together", false);
        // The ad zone the caller passed goes with the JD buy link.
        adZoneId = getIntent().getStringExtra("extra_jd_ad_zone_id");
        discountView = (DiscountView) getIntent().getSerializableExtra("extra_discount_view");
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_non_list_discount_detail);
        initView();
        //init
        if (discountView != null) {
            userType = discountView.getUserType();
            catLeafId = discountView.getCatLeafId();
            catLeafName = discountView.getCatLeafName();
            if (discountView.getUserType() == 101) {
                loadJdItemDetail(discountView.getItemId());
            } else {
                loadTaobaoItemDetail(discountView.getItemId(), discountView.getCatLeafId(), discountView.getCatLeafName(), discountView.getShopId(), discountView.getNick());
            }
            if (!TextUtils.isEmpty(discountView.getShortTitle())) {
                loadSizeInfo(discountView.getShortTitle());
            }
            showDiscountView(discountView);
        } else {
            userType = getIntent().getIntExtra("extra_user_type", 101);
            String itemId = getIntent().getStringExtra("extra_item_id");
            loadDiscountView(userType, itemId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request carrying this instance's tag; DescriptionTask does not use
        // the tag and relies on its WeakReference instead.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Finds every view, sets up the product grid and the description web view and attaches
     * listeners. Tabs, search and learn-more start disabled: showDiscountView enables the tabs and
     * learn-more, and the item-detail callbacks enable search.
     */
    private void initView() {
        // Cached once for the tab-bar threshold in scrollListener and for the tab scroll offsets.
        screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        toolbarHeight = PlatformUtil.dip2px(44);

        searchHintTv = findViewById(R.id.search_hint_tv);
        // The toolbar becomes the action bar with an up arrow, which onOptionsItemSelected
        // handles.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchTv = findViewById(R.id.search_tv);
        tabLayout = findViewById(R.id.tab_layout);
        tabCommodityTv = findViewById(R.id.tab_commodity_tv);
        tabRecommendTv = findViewById(R.id.tab_recommend_tv);
        tabDetailTv = findViewById(R.id.tab_detail_tv);
        tabCommodityStripView = findViewById(R.id.tab_commodity_strip_view);
        tabRecommendStripView = findViewById(R.id.tab_recommend_strip_view);
        tabDetailStripView = findViewById(R.id.tab_detail_strip_view);
        // The commodity tab starts selected, matching the top scroll position.
        tabCommodityTv.setSelected(true);
        tabCommodityTv.setTypeface(Typeface.DEFAULT_BOLD);
        tabCommodityStripView.setVisibility(View.VISIBLE);
        detailScrollView = findViewById(R.id.discount_detail_sv);

        bannerPager = findViewById(R.id.banner_pager);

        SuperRedpackView superRedpackView = findViewById(R.id.super_redpack_view);
        // The red-pack banner shows only when stored reward data exists, is valid and is flagged
        // for the discount detail screen.
        GetSuperRewardDataResponse data = BizrankingPreHelper.getSuperRewardData();
        if (data != null && data.isSuperRewardValid() && data.isDiscountDetail()) {
            superRedpackView.setVisibility(View.VISIBLE);
            superRedpackView.setData(data.getTbPhotoUrl(), data.getTbLink(), data.getJdPhotoUrl(), data.getJdLink());
        } else {
            superRedpackView.setVisibility(View.GONE);
        }

        priceTitleTv = findViewById(R.id.price_title_tv);
        priceTv = findViewById(R.id.price_tv);
        salesVolumeTv = findViewById(R.id.sales_volume_tv);
        couponLayout = findViewById(R.id.coupon_layout);
        couponTv = findViewById(R.id.coupon_tv);
        extraAllowanceTv = findViewById(R.id.extra_allowance_tv);
        preSaleBgIv = findViewById(R.id.pre_sale_bg_iv);
        depositLayout = findViewById(R.id.deposit_layout);
        depositTv = findViewById(R.id.deposit_tv);
        titleTv = findViewById(R.id.title_tv);
        summaryTv = findViewById(R.id.summary_tv);
        preSaleDescLayout = findViewById(R.id.pre_sale_desc_layout);
        preSaleDescTv = findViewById(R.id.pre_sale_desc_tv);
        priceLayout = findViewById(R.id.price_layout);
        orgPriceTv = findViewById(R.id.org_price_tv);
        couponPriceTv = findViewById(R.id.coupon_price_tv);
        subsidyPriceTv = findViewById(R.id.subsidy_price_tv);
        depositPriceTv = findViewById(R.id.deposit_price_tv);
        fullReductionPriceTv = findViewById(R.id.full_reduction_price_tv);
        finalPriceTv = findViewById(R.id.final_price_tv);
        priceDividerView = findViewById(R.id.price_divider_view);
        priceDescTv = findViewById(R.id.price_desc_tv);
        understandAllowanceTv = findViewById(R.id.understand_allowance_tv);
        productLayout = findViewById(R.id.product_layout);
        shopInfoLayout = findViewById(R.id.shop_info_layout);
        shopIv = findViewById(R.id.shop_iv);
        shopNameTv = findViewById(R.id.shop_name_tv);
        shopAroundTv = findViewById(R.id.shop_around_tv);
        itemScoreTv = findViewById(R.id.item_score_tv);
        sellerScoreTv = findViewById(R.id.seller_score_tv);
        expressScoreTv = findViewById(R.id.express_score_tv);
        shopPlatformIv = findViewById(R.id.shop_platform_iv);
        similarTv = findViewById(R.id.similar_tv);
        // The similar tab starts selected because taobaoItemCallback fills the grid with related
        // items first.
        similarTv.setSelected(true);
        similarTv.setTypeface(Typeface.DEFAULT_BOLD);
        hotTv = findViewById(R.id.hot_tv);
        productTabTv = findViewById(R.id.product_tab_tv);
        productDefaultTv = findViewById(R.id.product_default_tv);
        learnMoreTv = findViewById(R.id.learn_more_tv);
        productRv = findViewById(R.id.product_rv);
        productAdapter = new DiscountDetailProductGridRecyclerAdapter();
        // Three columns with 10dp and 20dp dividers. Nested scrolling is off so the grid moves
        // with the outer scroll view.
        productRv.setLayoutManager(new GridLayoutManager(this, 3));
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(PlatformUtil.dip2px(10), PlatformUtil.dip2px(20), false);
        productRv.addItemDecoration(gridDividerItemDecoration);
        productRv.setNestedScrollingEnabled(false);
        productRv.setAdapter(productAdapter);

        detailLayout = findViewById(R.id.detail_layout);
        detailWebView = findViewById(R.id.detail_wv);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(false);//设置是否使用缩放控制
        //缩小网页，以至于网页能全部被显示
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Consuming every touch stops the web view from reacting to taps or gestures; the page is
        // only viewed as part of the outer scroll.
        detailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        detailWebView.setWebViewClient(new DetailWebViewClient());

        buyTv = findViewById(R.id.buy_tv);
        preSaleLayout = findViewById(R.id.pre_sale_layout);
        preSaleTimeTv = findViewById(R.id.pre_sale_time_tv);
        preSaleDepositTv = findViewById(R.id.pre_sale_deposit_tv);
        robotView = findViewById(R.id.discount_robot_view);

        // similarTv, hotTv and understandAllowanceTv get this listener later, in showDiscountView,
        // and only when they are shown for the product.
        searchTv.setOnClickListener(clickListener);
        tabCommodityTv.setOnClickListener(clickListener);
        tabRecommendTv.setOnClickListener(clickListener);
        tabDetailTv.setOnClickListener(clickListener);
        learnMoreTv.setOnClickListener(clickListener);
        buyTv.setOnClickListener(clickListener);
        preSaleDepositTv.setOnClickListener(clickListener);
        robotView.setOnClickListener(clickListener);

        detailScrollView.setOnScrollChangedListener(scrollListener);

        searchTv.setEnabled(false);
        tabCommodityTv.setEnabled(false);
        tabRecommendTv.setEnabled(false);
        tabDetailTv.setEnabled(false);
        learnMoreTv.setEnabled(false);
    }

    /**
     * Renders the product into the header views. That covers the banner, sales or comment count,
     * the badged title, price title, itemized price box and pre-sale styling. It also sets the
     * final price, the price explanation, buy-button mode and platform icon. The same views are
     * reused on every call, so each branch sets both the shown and the hidden state.
     */
    private void showDiscountView(DiscountView discountView) {
        ArrayList<String> photos = new ArrayList<>();
        // For user type 101 the main photo leads the banner, followed by any small images; other
        // types show only the small images, so the list can be empty.
        if (discountView.getUserType() == 101) {
            photos.add(discountView.getPhotoUrl());
        }
        if (discountView.getSmallImages() != null && discountView.getSmallImages().size() > 0) {
            photos.addAll(discountView.getSmallImages());
        }
        DiscountDetailRecyclerAdapter.BannerImageAdapter bannerAdapter = new DiscountDetailRecyclerAdapter.BannerImageAdapter(getSupportFragmentManager(), photos);
        bannerPager.setBannerAdapter(bannerAdapter);
        float orgPrice = discountView.getFloatOrgPrice();
        float actPrice = discountView.getFloatActPrice();
        float couponPrice = discountView.getFloatOff();
        float subsidyPrice = discountView.getCashback();
        float depositPrice = discountView.getPresaleDeposit();
        float preSaleOff = discountView.getPresaleOff();
        float crossStorePrice = discountView.getCrossStoreOff();
        int userType = discountView.getUserType();
        int targetType = discountView.getTargetType();
        boolean isPreSale = discountView.isPresaleValid();

        String platform = UserTypeMap.getUserTypeName(userType);

        // comment count for JD, monthly sales volume otherwise
        if (userType == 101) {
            long volume = discountView.getCommentCount();
            // Counts above 10000 are shown in units of ten thousand, so 25000 passes 2.5 to the
            // format. Counts from 1 to 10000 pass the raw count, and 0 or less hides the view.
            if (volume > 10000) {
                salesVolumeTv.setVisibility(View.VISIBLE);
                salesVolumeTv.setText(getString(R.string.comment_format_ten_thousand, volume / 10000F));
            } else if (volume > 0) {
                salesVolumeTv.setVisibility(View.VISIBLE);
                salesVolumeTv.setText(getString(R.string.comment_format, volume));
            } else {
                salesVolumeTv.setVisibility(View.GONE);
            }
        } else {
            long volume = discountView.getVolume();
            if (volume > 10000) {
                salesVolumeTv.setVisibility(View.VISIBLE);
                salesVolumeTv.setText(getString(R.string.month_sale_volume_format_ten_thousand, volume / 10000F));
            } else if (volume > 0) {
                salesVolumeTv.setVisibility(View.VISIBLE);
                salesVolumeTv.setText(getString(R.string.month_sale_volume_format, volume));
            } else {
                salesVolumeTv.setVisibility(View.GONE);
            }
        }

        // The platform name is put before the title and covered by RoundCornerTextSpan, so it
        // draws as a badge ahead of the title text.
        SpannableString spannableString = new SpannableString(platform + discountView.getTitle());
        RoundCornerTextSpan span = new RoundCornerTextSpan(
                ContextCompat.getColor(this, R.color.C_EF4135),
                PlatformUtil.dip2px(11),
                PlatformUtil.dip2px(4),
                PlatformUtil.dip2px(3),
                ContextCompat.getColor(this, R.color.C_EF4135_a10),
                PlatformUtil.dip2px(16),
                PlatformUtil.dip2px(2),
                PlatformUtil.dip2px(0.66f),
                ContextCompat.getColor(this, R.color.C_FF3615_A30)
        );
        spannableString.setSpan(span, 0, platform.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
        if (TextUtils.isEmpty(discountView.getSummary())) {
            summaryTv.setVisibility(View.GONE);
        } else {
            summaryTv.setVisibility(View.VISIBLE);
            summaryTv.setText(discountView.getSummary());
        }
        GetEventInitDataResponse data = BizrankingPreHelper.getEventInitDataResponse();
        // Event text shows only with a non-empty summary and only inside its window, start
        // inclusive and end exclusive.
        if (data != null && !TextUtils.isEmpty(data.getSummary()) && System.currentTimeMillis() >= data.getStartTime() && System.currentTimeMillis() < data.getEndTime()) {
            preSaleDescLayout.setVisibility(View.VISIBLE);
            preSaleDescTv.setText(data.getSummary());
        } else {
            preSaleDescLayout.setVisibility(View.GONE);
        }

        // Price title: a pre-sale prefix if needed, then one label chosen by target type 41, a
        // positive coupon or neither, each with a subsidy variant. With neither and no subsidy it
        // names the platform price.
        StringBuilder priceTitleString = new StringBuilder();
        if (isPreSale) {
            priceTitleString.append(getString(R.string.pre_sale));
        }
        if (targetType == 41) {
            couponLayout.setVisibility(View.GONE);
            couponPriceTv.setVisibility(View.VISIBLE);
            // For target type 41 the saving is original minus actual price, e.g. 120 - 99 = 21.
            couponPriceTv.setText(getString(R.string.discount_save_rmb_price_format, orgPrice - actPrice));
            if (subsidyPrice > 0) {
                priceTitleString.append(getString(R.string.after_discount_plus_subsidy));
            } else {
                priceTitleString.append(getString(R.string.after_discount_price));
            }
        } else if (couponPrice > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText(getString(R.string.rmb_float_format_no_decimal, couponPrice));
            couponPriceTv.setVisibility(View.VISIBLE);
            couponPriceTv.setText(getString(R.string.coupon_save_rmb_price_format, couponPrice));
            if (subsidyPrice > 0) {
                priceTitleString.append(getString(R.string.after_coupon_plus_subsidy));
            } else {
                priceTitleString.append(getString(R.string.after_coupon_price));
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            couponPriceTv.setVisibility(View.GONE);
            if (subsidyPrice > 0) {
                priceTitleString.append(getString(R.string.after_subsidy));
            } else {
                priceTitleString.append(getString(R.string.format_price, platform));
            }
        }

        priceTitleTv.setText(priceTitleString);

        // The breakdown box shows when any reduction applies; with none there is nothing to
        // itemize.
        if (targetType == 41 || couponPrice > 0 || subsidyPrice > 0 || isPreSale || crossStorePrice > 0) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        if (isBuyTogether) {
            // Buy-together price is coupon plus actual, e.g. 10 + 89 = 99. The strike starts after
            // 4 + platform-length characters, the label assumed to come before the amount.
            SpannableString orgPriceString = new SpannableString(getString(R.string.format_buy_together_price_rmb_price_format, platform, couponPrice + actPrice));
            orgPriceString.setSpan(new StrikethroughSpan(), 4 + platform.length(), orgPriceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orgPriceTv.setText(orgPriceString);
            orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_buy_together, 0, 0, 0);
        } else {
            // Same layout as above with a 3-character label before the amount.
            SpannableString orgPriceString = new SpannableString(getString(R.string.format_org_price_rmb_price_format, platform, orgPrice));
            orgPriceString.setSpan(new StrikethroughSpan(), 3 + platform.length(), orgPriceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orgPriceTv.setText(orgPriceString);
            orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_org, 0, 0, 0);
        }

        if (subsidyPrice > 0) {
            extraAllowanceTv.setVisibility(View.VISIBLE);
            extraAllowanceTv.setText(getString(R.string.guide_extra_allowance_rmb_format, subsidyPrice));
            subsidyPriceTv.setVisibility(View.VISIBLE);
            subsidyPriceTv.setText(getString(R.string.subsidy_save_rmb_price_format, subsidyPrice));
        } else {
            extraAllowanceTv.setVisibility(View.GONE);
            subsidyPriceTv.setVisibility(View.GONE);
        }

        // Pre-sale switches the header to white text on the pre-sale background, shows the deposit
        // row and deposit button, and hides the buy button. The else branch resets all of these.
        if (isPreSale) {
            preSaleBgIv.setVisibility(View.VISIBLE);
            priceTitleTv.setTextColor(Color.WHITE);
            priceTv.setTextColor(Color.WHITE);
            salesVolumeTv.setTextColor(Color.WHITE);
            extraAllowanceTv.setBackgroundResource(R.drawable.shape_round_rect_white_bg_2_corner);
            extraAllowanceTv.setTextColor(ContextCompat.getColor(this, R.color.C_7A29FF));

            depositLayout.setVisibility(View.VISIBLE);
            depositTv.setText(getString(R.string.rmb_space_float_format_two_decimal, preSaleOff));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
            params.topMargin = PlatformUtil.dip2px(20);
            titleTv.setLayoutParams(params);
            titleTv.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
            depositPriceTv.setVisibility(View.VISIBLE);
            depositPriceTv.setText(getString(R.string.pre_sale_price, preSaleOff));
            preSaleLayout.setVisibility(View.VISIBLE);
            // The pattern has no year and uses the default locale and time zone; the pre-sale end
            // time is read as epoch milliseconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
            preSaleTimeTv.setText(simpleDateFormat.format(new Date(discountView.getPresaleEndTime())));
            preSaleDepositTv.setText(getString(R.string.immediate_deposit_format, depositPrice));
            buyTv.setVisibility(View.GONE);
        } else {
            preSaleBgIv.setVisibility(View.GONE);
            int red = ContextCompat.getColor(this, R.color.sub_red);
            priceTitleTv.setTextColor(red);
            priceTv.setTextColor(red);
            salesVolumeTv.setTextColor(ContextCompat.getColor(this, R.color.C_666666));
            extraAllowanceTv.setBackgroundResource(R.drawable.shape_round_rect_8e49ff_7623ff_vertical_gradient_radius_2);
            extraAllowanceTv.setTextColor(Color.WHITE);
            depositLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
            params.topMargin = 0;
            titleTv.setLayoutParams(params);
            titleTv.setBackgroundColor(Color.TRANSPARENT);
            depositPriceTv.setVisibility(View.GONE);
            preSaleLayout.setVisibility(View.GONE);
            buyTv.setVisibility(View.VISIBLE);
        }

        if (crossStorePrice > 0) {
            fullReductionPriceTv.setVisibility(View.VISIBLE);
            fullReductionPriceTv.setText(getString(R.string.cross_store_format, discountView.getCrossStoreInfo()));
        } else {
            fullReductionPriceTv.setVisibility(View.GONE);
        }
        // The headline price is floored at zero: actual 100 - subsidy 5 - pre-sale off 10 -
        // cross-store 20 = 65, while actual 20 with subsidy 30 gives max(-10, 0) = 0.
        String price = getString(R.string.rmb_space_float_format_two_decimal, Math.max(actPrice - subsidyPrice - preSaleOff - crossStorePrice, 0));
        finalPriceTv.setText(price);
        SpannableString priceString = new SpannableString(price);
        // The first two characters of the formatted price draw at 17dp and the rest at the view's
        // own size.
        priceString.setSpan(new AbsoluteSizeSpan(17, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceString);

        if (isPreSale) {
            priceDividerView.setVisibility(View.VISIBLE);
            priceDescTv.setVisibility(View.VISIBLE);
            String deposit = getString(R.string.rmb_space_float_format_two_decimal, depositPrice);
            // The offsets count the fixed text around each amount in the format. The deposit
            // starts at index 10, so a 7-character deposit gives depositIndex 17. The balance
            // starts 7 past that, and the subsidy starts 4 past the balance's end.
            int depositIndex = deposit.length() + 10;
            // Balance = actual - deposit - pre-sale off - cross-store, e.g. 200 - 20 - 30 - 0 =
            // 150, with no floor at zero.
            String finalPrice = getString(R.string.rmb_space_float_format_two_decimal, actPrice - depositPrice - preSaleOff - crossStorePrice);
            int finalPriceIndex = finalPrice.length() + 17 + deposit.length();
            if (subsidyPrice > 0) {
                String subsidy = getString(R.string.rmb_space_float_format_two_decimal, subsidyPrice);
                int subsidyIndex = subsidy.length() + 21 + finalPrice.length() + deposit.length();
                String desc = getString(R.string.discount_detail_pre_sale_allowance_price_desc_format, deposit, finalPrice, subsidy);
                SpannableString descString = new SpannableString(desc);
                descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_7A29FF)), 10, depositIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new StyleSpan(Typeface.BOLD), 10, depositIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), depositIndex + 7, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new StyleSpan(Typeface.BOLD), depositIndex + 7, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_7A29FF)), finalPriceIndex + 4, subsidyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new StyleSpan(Typeface.BOLD), finalPriceIndex + 4, subsidyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceDescTv.setText(descString);
            } else {//preSale
                String desc = getString(R.string.discount_detail_pre_sale_price_desc_format, deposit, finalPrice);
                SpannableString descString = new SpannableString(desc);
                descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_7A29FF)), 10, depositIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new StyleSpan(Typeface.BOLD), 10, depositIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), depositIndex + 7, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                descString.setSpan(new StyleSpan(Typeface.BOLD), depositIndex + 7, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceDescTv.setText(descString);
            }
        } else if (subsidyPrice > 0) {
            priceDividerView.setVisibility(View.VISIBLE);
            priceDescTv.setVisibility(View.VISIBLE);
            // Without pre-sale the amount before subsidy is actual minus cross-store, starting at
            // index 8. An 8-character price ends at 16, and a 6-character subsidy then spans 20 to
            // 26.
            String finalPrice = getString(R.string.rmb_space_float_format_two_decimal, actPrice - crossStorePrice);
            int finalPriceIndex = finalPrice.length() + 8;
            String subsidy = getString(R.string.rmb_space_float_format_two_decimal, subsidyPrice);
            int subsidyIndex = subsidy.length() + 12 + finalPrice.length();
            // Zero-yuan swaps in its own wording; the same spans are then applied to either
            // format.
            String desc = getString(isZeroYuan ? R.string.zero_yuan_purchase_price_desc_format : R.string.discount_detail_allowance_price_desc_format, finalPrice, subsidy);
            SpannableString descString = new SpannableString(desc);
            descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 8, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            descString.setSpan(new StyleSpan(Typeface.BOLD), 8, finalPriceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            descString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_7A29FF)), finalPriceIndex + 4, subsidyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            descString.setSpan(new StyleSpan(Typeface.BOLD), finalPriceIndex + 4, subsidyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceDescTv.setText(descString);
        } else {
            priceDividerView.setVisibility(View.GONE);
            priceDescTv.setVisibility(View.GONE);
        }

        // Zero-yuan relabels the buy button and always shows the rule link; otherwise the link
        // shows only with a positive subsidy.
        if (isZeroYuan) {
            buyTv.setText(R.string.zero_yuan_grab);
            understandAllowanceTv.setVisibility(View.VISIBLE);
            understandAllowanceTv.setText(R.string.understand_zero_yuan_purchase_rule);
            understandAllowanceTv.setOnClickListener(clickListener);
        } else {
            buyTv.setText(getString(R.string.buy_now));
            if (subsidyPrice > 0) {
                understandAllowanceTv.setVisibility(View.VISIBLE);
                understandAllowanceTv.setText(R.string.understand_guide_extra_allowance_rule);
                understandAllowanceTv.setOnClickListener(clickListener);
            } else {
                understandAllowanceTv.setVisibility(View.GONE);
            }
        }

        // User type 101 gets its platform icon and a single hot-sale header. Type 1 and every
        // other type get their own icon and the similar/hot pair with click listeners.
        if (userType == 101) {
            shopPlatformIv.setImageResource(R.drawable.img_discount_jd);
            similarTv.setVisibility(View.GONE);
            hotTv.setVisibility(View.GONE);
            productTabTv.setVisibility(View.VISIBLE);
            productTabTv.setText(R.string.jd_hot_sale);
        } else {
            if (userType == 1) {
                shopPlatformIv.setImageResource(R.drawable.img_discount_tmall);
            } else {
                shopPlatformIv.setImageResource(R.drawable.img_discount_taobao);
            }
            similarTv.setVisibility(View.VISIBLE);
            hotTv.setVisibility(View.VISIBLE);
            productTabTv.setVisibility(View.GONE);
            similarTv.setOnClickListener(clickListener);
            hotTv.setOnClickListener(clickListener);
        }

        // Tabs and learn-more become clickable only once discountView has been rendered.
        tabCommodityTv.setEnabled(true);
        tabRecommendTv.setEnabled(true);
        tabDetailTv.setEnabled(true);
        learnMoreTv.setEnabled(true);
    }

    /**
     * Fills the shop card from the item-detail response, or hides it when null. A missing cover
     * uses the bundled shop image, and each score shows only within (0, 5], so 4.8 shows while 0
     * or 5.2 hides.
     */
    private void showShopInfo(final TBShopInfo shopInfo) {
        if (shopInfo != null) {
            shopInfoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(shopInfo.getCover())) {
                shopIv.setImage(R.drawable.img_discount_shop, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                shopIv.setImage(shopInfo.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            }
            shopNameTv.setText(shopInfo.getNick());
            shopAroundTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the shop link with the userType field and zero cashback.
                    PurchasingClickUtil.click(NonListDiscountDetailActivity.this, userType, shopInfo.getLink(), 0.0F);
                }
            });
            if (shopInfo.getItemScore() > 0 && shopInfo.getItemScore() <= 5) {
                itemScoreTv.setVisibility(View.VISIBLE);
                itemScoreTv.setText(getString(R.string.item_score_format, shopInfo.getItemScore()));
            } else {
                itemScoreTv.setVisibility(View.GONE);
            }
            if (shopInfo.getSellerScore() > 0 && shopInfo.getSellerScore() <= 5) {
                sellerScoreTv.setVisibility(View.VISIBLE);
                sellerScoreTv.setText(getString(R.string.seller_score_format, shopInfo.getSellerScore()));
            } else {
                sellerScoreTv.setVisibility(View.GONE);
            }
            if (shopInfo.getExpressScore() > 0 && shopInfo.getExpressScore() <= 5) {
                expressScoreTv.setVisibility(View.VISIBLE);
                expressScoreTv.setText(getString(R.string.express_score_format, shopInfo.getExpressScore()));
            } else {
                expressScoreTv.setVisibility(View.GONE);
            }
        } else {
            shopInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks one tab as selected with bold text and a visible strip, and clears the other two; an
     * id matching no tab clears all three.
     */
    private void selectTab(int tabId) {
        tabCommodityTv.setSelected(tabId == R.id.tab_commodity_tv);
        tabCommodityTv.setTypeface(tabId == R.id.tab_commodity_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabCommodityStripView.setVisibility(tabId == R.id.tab_commodity_tv ? View.VISIBLE : View.GONE);
        tabRecommendTv.setSelected(tabId == R.id.tab_recommend_tv);
        tabRecommendTv.setTypeface(tabId == R.id.tab_recommend_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabRecommendStripView.setVisibility(tabId == R.id.tab_recommend_tv ? View.VISIBLE : View.GONE);
        tabDetailTv.setSelected(tabId == R.id.tab_detail_tv);
        tabDetailTv.setTypeface(tabId == R.id.tab_detail_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabDetailStripView.setVisibility(tabId == R.id.tab_detail_tv ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hot-list search by category keyword and id, started only from the hot tab; the reply goes to
     * listDiscountCallback.
     */
    private void searchDiscountList(String keyword, Long catLeafId) {
        SpecialSaleRequests.searchTbkCoupon(keyword, 0, 6, 1, false, catLeafId, requestTag, listDiscountCallback);
    }

    /**
     * Hot-list query for user type 101, sent once jdItemCallback has the category; the reply goes
     * to discountListCallback.
     */
    private void loadDiscountList(String keyword, Long catLeafId) {
        TbkMemberRequests.queryJdGoodsForCashback(keyword, 4, 0, 6, false, false, false, false, false, false, catLeafId, requestTag, discountListCallback);
    }

    /**
     * Size lookup by short title; the reply goes to sizeCallback.
     */
    private void loadSizeInfo(String shortTitle) {
        RankingApiClient.sniffDiscount(false, shortTitle, requestTag, sizeCallback);
    }

    /**
     * Builds the buy URL from sku id, coupon link and adZoneId; urlCallback opens it or falls back
     * to the product link.
     */
    private void loadCouponUrl(String skuId, String couponLink) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(skuId, couponLink, adZoneId, 3101909220L, requestTag, urlCallback);
    }

    /**
     * Used only when the screen was started by item id; discountViewCallback then renders the
     * result.
     */
    private void loadDiscountView(int userType, String itemId) {
        SpecialSaleRequests.getDiscountInfo(userType, itemId, requestTag, discountViewCallback);
    }

    private void loadJdItemDetail(String itemId) {
        SpecialSaleRequests.getJdItemDetail(itemId, requestTag, jdItemCallback);
    }

    /**
     * Features are fetched fresh on each zero-yuan buy tap, and featureCallback decides whether to
     * go on.
     */
    private void checkZeroYuanFeature() {
        PersonalApiCalls.getUserFeatures(requestTag, featureCallback);
    }

    /**
     * All five values come from the DiscountView; the reply goes to taobaoItemCallback.
     */
    private void loadTaobaoItemDetail(String itemId, Long catLeafId, String catLeafName, Long shopId, String nick) {
        SpecialSaleRequests.getTaobaoItemDetail(itemId, catLeafId, catLeafName, shopId, nick, requestTag, taobaoItemCallback);
    }
}
