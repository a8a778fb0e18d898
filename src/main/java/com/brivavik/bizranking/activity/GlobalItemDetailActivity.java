/*
 * Brand detail screen. The title and the item id come from the launch bundle, the item is fetched
 * by id, and bindItem fills the views from the response. The comment text is rendered either as
 * styled HTML in a WebView or as plain justified text. The lower block shows either the first
 * culling product or up to three brand photos. The logo, that block and the ranking row all open
 * the ranking screen using the item stored by bindItem. Requests are tagged with the full class
 * name.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Culling;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetGlobalByIdResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌详情
 */
public class GlobalItemDetailActivity extends BaseActivity3 {

    // view
    private CustomFontTextView scoreText, numberText;
    private TextView brandNameText, addressText;
    private WebView introWebView;
    private JustifyCustomFontTextView introText;
    private CImageView brandLogo;
    private RelativeLayout cullingInfoLayout;
    private CImageView cullingCover;
    private TextView cullingTitle;
    private CustomFontTextView cullingPrice;
    private LinearLayout priceInfoLayout;
    /**
     * There are three fixed photo slots, created in initViews and filled or hidden in order by
     * bindItem.
     */
    private CImageView[] photoViews;
    private RelativeLayout rankingLayout;
    private TextView entireRankingText;

    // vars
    private final String className = getClass().getName();
    /**
     * This is set only in bindItem. The click listener reads it, and it is attached only in
     * bindItem, after the assignment, so a click never sees null here.
     */
    private GlobalItem item;

    // listeners
    private ResponseCallback<GetGlobalByIdResponse> itemCallback = new ResponseCallback<GetGlobalByIdResponse>() {

        @Override
        public void onSuccess(GetGlobalByIdResponse data) {
            handleItemResponse(data);
        }

        private void handleItemResponse(GetGlobalByIdResponse response) {
            // A null response leaves the views unbound and attaches no click listeners.
            if (response != null) {
                bindItem(response.getGlobal());
            }
        }

        @Override
        public void onError(ApiError e) {
            showMessage(e.getMessage());
        }

    };
    private View.OnClickListener rankingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All four ids lead to the same ranking screen; any other id is ignored.
            switch (v.getId()) {
                case R.id.brand_logo_iv:
                case R.id.culling_info_layout:
                case R.id.price_info_layout:
                case R.id.show_ranking_layout:
                    CommodityRankingActivity.startByRankingAndCategory(GlobalItemDetailActivity.this,
                            item.getRankingId(), null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 起跳该界面
     */
    public static void start(Context context, String globalItemName, String globalItemId,
            boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putString("global_item_name", globalItemName);
        bundle.putString("global_item_id", globalItemId);
        // The finish flag is handed to the base class launch unchanged.
        launch(context, bundle, GlobalItemDetailActivity.class, finish);
    }

    /**
     * 绑定品牌数据到view
     */
    private void bindItem(final GlobalItem item) {
        boolean showCulling = item.checkHaveCulling();
        this.item = item;
        // Zero-padded to two digits: a seq of 7 shows "07", and 12 shows "12".
        numberText.setText(String.format("%02d", item.getSeq()));
        brandNameText.setText(item.getBrand().getAllNamesWithSpace());
        scoreText.setText(String.valueOf(item.getScore()));
        entireRankingText.setText(getString(R.string.show_entire_ranking, item.getCategoryName()));

        String brandAddress = "";
        // Both values are trimmed, and the province is preferred over the country; both use the
        // same string resource. If both are empty, the address text is "".
        String province = item.getBrand().getProvince().trim();
        String country = item.getBrand().getCountry().trim();
        if (!TextUtils.isEmpty(province)) {
            brandAddress = getString(R.string.brand_introduction_country, province);
        } else if (!TextUtils.isEmpty(country)) {
            brandAddress = getString(R.string.brand_introduction_country, country);
        }
        addressText.setText(brandAddress);
        // 各个view的宽度合计大于整体布局宽度，将品牌名称部分适量缩小以适应其他view
        brandNameText.setMaxWidth((int) (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil
                .dip2px(72.0F) - Layout.getDesiredWidth(brandAddress, addressText.getPaint())));

        // Any "<...>" pair sends the comment to the WebView as HTML, also in a comment that spans
        // several lines; otherwise it goes to the justified text view.
        Pattern pattern = Pattern.compile(".*<[^>]*>.*", Pattern.DOTALL);
        // matches() must cover the whole string, so the leading and trailing ".*" let the tag sit
        // anywhere. "2 < 3 > 1" also counts as HTML, while "a < b" does not.
        Matcher matcher = pattern.matcher(item.getComment());
        if (matcher.matches()) {
            introWebView.setVisibility(View.VISIBLE);
            introText.setVisibility(View.GONE);
            // The load is queued on the WebView's message queue instead of running immediately.
            introWebView.post(new Runnable() {

                @Override
                public void run() {
                    // There is no base URL. The comment loses its trailing newlines here too, as
                    // in the plain-text branch.
                    introWebView
                            .loadDataWithBaseURL(
                                    null,
                                    BuildHtmlUtil.getStyledHtmlStr(stripTrailingNewlines(item.getComment())),
                                    "text/html", "utf-8", null);
                }
            });
        } else {
            introWebView.setVisibility(View.GONE);
            introText.setVisibility(View.VISIBLE);
            introText.setText(stripTrailingNewlines(item.getComment()));
        }

        brandLogo.setImage(item.getBrand().getLogo());
        if (showCulling) {
            // 显示推荐单品
            priceInfoLayout.setVisibility(View.GONE);
            cullingInfoLayout.setVisibility(View.VISIBLE);
            Culling culling = item.getFirstCulling();
            // The cover is set only when the picture list is non-null and non-empty; otherwise the
            // view keeps whatever image it already had.
            if (null != culling.getProductInfo().getPictures()
                    && culling.getProductInfo().getPictures().size() > 0) {
                cullingCover.setImage(culling.getProductInfo().getPictures().get(0),
                        "?x-oss-process=style/96_70");
            }
            cullingTitle.setText(culling.getProductInfo().getName());
            cullingPrice.setText(culling.getProductInfo().getMinPrice());
            cullingInfoLayout.setOnClickListener(rankingClickListener);
        } else {
            // 不展示推荐单品，展示品牌图片
            cullingInfoLayout.setVisibility(View.GONE);
            priceInfoLayout.setVisibility(View.VISIBLE);
            // The cast needs getPhotoUrls to return an ArrayList. Slot i is shown only when i is
            // below the list size and the URL is non-empty; for ["a", ""], slot 0 shows and slots
            // 1 and 2 are hidden.
            ArrayList<String> photos = (ArrayList<String>) item.getPhotoUrls();
            for (int i = 0; i < 3; i++) {
                if (i < photos.size() && !TextUtils.isEmpty(photos.get(i))) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    photoViews[i].setImage(item.getPhotoUrls().get(i), "?x-oss-process=style/96_70");
                } else {
                    photoViews[i].setVisibility(View.GONE);
                }
            }
            priceInfoLayout.setOnClickListener(rankingClickListener);
        }
        // These listeners are attached only after this.item has been assigned above.
        brandLogo.setOnClickListener(rankingClickListener);
        rankingLayout.setOnClickListener(rankingClickListener);
    }

    /**
     * 加载商品详情
     */
    private void loadItem(String globalItemId) {
        ApiClient.getInstance().getGlobalById(globalItemId, className, itemCallback);
    }

    /**
     * Each trailing '\n' is removed recursively, so "abc\n\n" becomes "abc". An empty string is
     * returned unchanged, and a trailing '\r' is kept.
     */
    private String stripTrailingNewlines(String text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            return stripTrailingNewlines(text.substring(0, text.length() - 1));
        }
        return text;
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        scoreText = (CustomFontTextView) findViewById(R.id.brand_score_tv);
        numberText = (CustomFontTextView) findViewById(R.id.number_tv);
        brandNameText = (TextView) findViewById(R.id.brand_name_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        introWebView = (WebView) findViewById(R.id.brand_introduction_wv);
        introText = (JustifyCustomFontTextView) findViewById(R.id.brand_introduction_tv);
        brandLogo = (CImageView) findViewById(R.id.brand_logo_iv);
        cullingInfoLayout = (RelativeLayout) findViewById(R.id.culling_info_layout);
        cullingCover = (CImageView) findViewById(R.id.culling_cover_iv);
        cullingTitle = (TextView) findViewById(R.id.culling_title_tv);
        cullingPrice = (CustomFontTextView) findViewById(R.id.culling_price_tv);
        priceInfoLayout = (LinearLayout) findViewById(R.id.price_info_layout);
        photoViews = new CImageView[3];
        photoViews[0] = (CImageView) findViewById(R.id.item_pic1);
        photoViews[1] = (CImageView) findViewById(R.id.item_pic2);
        photoViews[2] = (CImageView) findViewById(R.id.item_pic3);
        rankingLayout = (RelativeLayout) findViewById(R.id.show_ranking_layout);
        entireRankingText = (TextView) findViewById(R.id.show_entire_ranking_tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_item_detail);
        String globalItemName = getIntent().getStringExtra("global_item_name");
        String globalItemId = getIntent().getStringExtra("global_item_id");
        setTitle(globalItemName);
        // initViews runs before loadItem, so the views exist before the callback can call
        // bindItem.
        initViews();
        loadItem(globalItemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled when the screen closes, tagged with the full class name.
        ApiClient.getInstance().cancelRequests(className);
    }

}
