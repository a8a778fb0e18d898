/*
 * Shows one manually operated goods item, identified by an Integer id read from the launching
 * intent's extras. onCreate reads the id, builds the views, records a read behavior and requests
 * the detail. detailCallback binds the result through bindGoods and only then asks for
 * recommendations. Taps on the link, coupon or special-discount views lead, after login, to
 * purchase-URL generation or a tlj request whose callback generates the URL. Every request carries
 * the shared tag so onStop cancels them together, and each callback returns early when
 * shouldCancelAsyncWorker reports true.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.RecommendationsInOperationGoodsListAdapter;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ManualOperationGoodsApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ManualOperationGoods;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AcquireTljResponse;
import com.brivavik.bizranking.network.response.GetManualOperationGoodsDetailResponse;
import com.brivavik.bizranking.network.response.ManualOperationGoodsResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class OperationGoodsDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The same tag, this screen's own, labels every request and the cancel in onStop.
     */
    private final String tag = toString();

    private RelativeLayout topBtnsLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView topTitleView;

    private CImageView goodsPhotoView;
    private TextView goodsTitleView;
    private TextView goodsPriceView;
    private TextView goodsOriginPriceView;
    private LinearLayout editorLayout;
    private CImageView editorAvatarView;
    private TextView editorNicknameView;
    private TextView tagView;
    private TextView platformTagView;
    private LinearLayout couponInfoLayout;
    private TextView couponInfoView;
    private LinearLayout cashbackLayout;
    private TextView cashbackView;
    private LinearLayout specialDiscountLayout;
    private TextView specialDiscountPriceView;
    private TextView specialDiscountTypeView;
    private LinearLayout tljTextInfoLayout;
    private LinearLayout redPackInfoLayout;
    private TextView specialDiscountFinishedView;
    private BaseWebView goodsDescWebView;
    private LinearLayout recommendationsLayout;
    private RecommendationsInOperationGoodsListAdapter recommendationsAdapter;
    private TextView linkView;

    /**
     * Stays null when the intent has no extras; onCreate then skips the behavior record but still
     * calls loadDetail with null.
     */
    private Integer operationGoodsId = null;

    /**
     * Set only by bindGoods. generateGoodsUrl and generateTljUrl dereference it, so they need a
     * successful detail load first; linkView and shareButton start disabled and are enabled in
     * bindGoods for that reason.
     */
    ManualOperationGoods goods;
    private String photoUrl;
    private String goodsTitle;
    /**
     * Both are computed in bindGoods from start times and read by clickListener to pick the
     * special-discount action, with tlj checked first.
     */
    private boolean tljActive, rewardActive;
    /**
     * Appended with the goods id to form the share target URL.
     */
    public static String detailPath = "/manualOperationGoodsDetail/";

    /**
     * Filled from a successful acquire response. A later response without a link leaves the
     * earlier value in place, so tljCallback would still build a tlj URL from it.
     */
    String tljLinkUrl;

    /**
     * A null response or a null detail does nothing, so link and share stay disabled and no
     * recommendations are requested.
     */
    private final ResponseCallBack<GetManualOperationGoodsDetailResponse> detailCallback = new ResponseCallBack<GetManualOperationGoodsDetailResponse>() {
        @Override
        public void onSuccess(GetManualOperationGoodsDetailResponse response) {
            // Returning here keeps a late response from touching views; every callback in this
            // screen starts with the same check.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                if (null != response.getDetailInfo()) {
                    // bindGoods must come first: loadRecommendations only needs the id, but this
                    // order shows the recommendations only after the detail is bound.
                    bindGoods(response.getDetailInfo());
                    loadRecommendations();
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * A non-empty list shows the section and an empty one hides it. A null response leaves its
     * visibility unchanged, and any error hides it.
     */
    private final ResponseCallBack<ManualOperationGoodsResponse> recommendationsCallback = new ResponseCallBack<ManualOperationGoodsResponse>() {
        @Override
        public void onSuccess(ManualOperationGoodsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                if (!response.isEmpty()) {
                    recommendationsLayout.setVisibility(View.VISIBLE);
                    recommendationsAdapter.setData(response.getManualOperationGoods());
                } else {
                    recommendationsLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            recommendationsLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Whatever the acquire outcome, a purchase URL is still generated afterwards: the tlj link
     * when one is known, otherwise the plain goods link.
     */
    private final ResponseCallBack<AcquireTljResponse> tljCallback = new ResponseCallBack<AcquireTljResponse>() {
        @Override
        public void onSuccess(AcquireTljResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response == null || TextUtils.isEmpty(response.getTljLinkUrl())) {
                showToast2("未知错误");
            } else {
                tljLinkUrl = response.getTljLinkUrl();
                showToast2("淘礼金领取成功");
            }
            // Reads the field rather than the response, so a link stored by an earlier success is
            // still used after an empty reply.
            if (!TextUtils.isEmpty(tljLinkUrl)) {
                generateTljUrl();
            } else {
                generateGoodsUrl();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            //tips: rm common interface error message if code equals specific value.
            if (exception.getCode() == -409) {
                tljTextInfoLayout.setVisibility(View.GONE);
                redPackInfoLayout.setVisibility(View.GONE);
                specialDiscountFinishedView.setVisibility(View.VISIBLE);
                specialDiscountLayout.setEnabled(false);
                specialDiscountFinishedView.setText(R.string.special_discount_empty);
            } else {
                showToast2(exception.getMessage());
            }
            generateGoodsUrl();
        }
    };

    /**
     * Opens a new instance of this screen for the tapped recommendation, so each hop adds another
     * activity on top.
     */
    private final RecommendationsInOperationGoodsListAdapter.OnGoodsItemClickListener goodsItemClickListener = goods -> {
        open(OperationGoodsDetailActivity.this, goods.getOperationGoodsId());
    };

    /**
     * Dispatches on the clicked view's id; all five listeners set in initView share this one
     * instance.
     */
    private final View.OnClickListener clickListener = (View v) -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.share_iv) {
            new ShareDialog(this, new ShareParams.Builder()
                    .setPhotoUrl(this.photoUrl)
                    .setContent("这个价格不错，快来看看吧")
                    .setTitle(this.goodsTitle)
                    .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + detailPath + this.operationGoodsId)
                    .create());
        } else if (id == R.id.link_tv || id == R.id.coupon_info_ll) {
            // generateGoodsUrl ignores the ticket and only needs login to have run.
            LoginManager.runWithLogin(this, new RunnableWithTicket() {
                @Override
                public void run(String ticket) {
                    generateGoodsUrl();
                }
            });
        } else if (id == R.id.guiderank_special_discount_info_ll) {
            // tlj wins when both flags are true. When neither is set a tap does nothing, though
            // bindGoods hides the layout in that case.
            if (tljActive) {
                LoginManager.runWithLogin(this, new RunnableWithTicket() {
                    @Override
                    public void run(String ticket) {
                        acquireTlj(operationGoodsId, ticket);
                    }
                });
            } else if (rewardActive) {
                // Both confirm and cancel open the red-envelope screen.
                DialogUtil.createSpecialRedpackNoticeDialog(this, new DialogUtil.SpecialRedpackNoticeClickListener() {
                    @Override
                    public void onConfirmOrCancelClicked() {

                        MyRedEnvelopeActivity.start(OperationGoodsDetailActivity.this);
                    }
                }).show();
            }
        }
    };

    /**
     * The ticket from the login step goes with the request. The shared tag lets onStop cancel it
     * before tljCallback runs.
     */
    final void acquireTlj(Integer operationGoodsId, String ticket) {
        ManualOperationGoodsApi.acquireTlj(operationGoodsId, ticket, tag, tljCallback);
    }

    /**
     * Builds the purchase-link parameters from the bound goods (owner, user type, link, coupon,
     * spu, cashback) plus fixed per-platform ids. It hands them to GeneratePlatformGoodsUrlManager
     * with this activity and the shared tag, which handles the result.
     */
    final void generateGoodsUrl() {
        GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(203).targetId(String.valueOf(goods.getOperationGoodsId()))
                .responsibleType(goods.getResponsibleType()).responsibleId(goods.getResponsibleId())
                .userType(goods.getUserType()).link(goods.getGoodsLink()).couponUrl(goods.getCouponLink()).spuId(goods.getSpuId())
                .cashback(goods.getCashback()).tbAdzoneId(108189500287L).jdPositionId(3004543327L).pddAdzoneId("YOUR_PDD_ADZONE_ID").suningPositionId("YOUR_SUNING_POSITION_ID").wphChanTag("YOUR_WPH_CHAN_TAG").kaolaAdzoneId("YOUR_KAOLA_ADZONE_ID").build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, tag);
    }

    /**
     * Same target as generateGoodsUrl, but the link is the acquired tljLinkUrl, and no spu id or
     * per-platform ids are passed.
     */
    final void generateTljUrl() {
        GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(203).targetId(String.valueOf(goods.getOperationGoodsId()))
                .couponUrl(goods.getCouponLink()).responsibleType(goods.getResponsibleType()).responsibleId(goods.getResponsibleId())
                .cashback(goods.getCashback()).userType(goods.getUserType()).link(this.tljLinkUrl).build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, tag);
    }

    /**
     * A null operationGoodsId is passed through unchanged when the intent had no extras.
     */
    private void loadDetail() {
        ManualOperationGoodsApi.getManualOperationGoodsDetail(operationGoodsId, tag, detailCallback);
    }

    /**
     * Called only from detailCallback after a detail has been bound, with 0 and 10 as the paging
     * arguments.
     */
    private void loadRecommendations() {
        ManualOperationGoodsApi.getRecommendations(operationGoodsId, 0, 10, tag, recommendationsCallback);
    }

    /**
     * The bundle key must match the one onCreate reads, and the Integer travels as a Serializable,
     * so null is allowed.
     */
    public static void open(Context context, Integer itemId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("operation_goods_id", itemId);
        BaseActivity.startActivity(context, bundle, OperationGoodsDetailActivity.class);
    }

    /**
     * Copies the detail into the views and fields and sets which special-discount state, if any,
     * is shown. It enables link and share, so it must run before any URL generation or sharing.
     */
    private void bindGoods(ManualOperationGoods manualGoods) {
        this.goods = manualGoods;
        this.linkView.setEnabled(true);
        this.shareButton.setEnabled(true);
        this.photoUrl = manualGoods.getPhotoUrl();
        this.goodsTitle = manualGoods.getGoodsTitle();
        goodsPhotoView.setImage(manualGoods.getPhotoUrl());
        goodsTitleView.setText(manualGoods.getGoodsTitle());
        goodsPriceView.setText(PlatformUtil.subZeroAndDot(manualGoods.getFinalDiscountPrice()));
        // Shown with the currency format and struck through by the paint flag set in initView.
        goodsOriginPriceView.setText(getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(manualGoods.getOrigPrice())));
        // Without a staff record the editor row is hidden rather than left with old data.
        if (null != manualGoods.getStaff()) {
            editorLayout.setVisibility(View.VISIBLE);
            editorAvatarView.setImage(manualGoods.getStaff().getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            editorNicknameView.setText(getString(R.string.guiderank_editor2, manualGoods.getStaff().getNickname()));
        } else {
            editorLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(manualGoods.getTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(manualGoods.getTag());
        } else {
            tagView.setVisibility(View.GONE);
        }
        platformTagView.setText(manualGoods.getPlatformTag());
        if (manualGoods.isCouponValid()) {
            couponInfoLayout.setVisibility(View.VISIBLE);
            couponInfoView.setText(manualGoods.getCouponDisplayText(this));
        } else {
            couponInfoLayout.setVisibility(View.GONE);
        }
        // Zero or negative cashback hides the row.
        if (manualGoods.getCashback() > 0) {
            cashbackLayout.setVisibility(View.VISIBLE);
            cashbackView.setText(getString(R.string.guiderank_discount_middle, PlatformUtil.subZeroAndDot(manualGoods.getCashback())));
        } else {
            cashbackLayout.setVisibility(View.GONE);
        }
        // Only the start time decides "active", so an offer past its end time still counts. With a
        // start of 1000 ms, an end of 1500 ms and now at 2000 ms, tljActive is true and the
        // expired branch below runs.
        tljActive = manualGoods.getTljInfo() != null && manualGoods.getTljInfo().getStartTime() <= System.currentTimeMillis();
        rewardActive = manualGoods.getRewardInfo() != null && manualGoods.getRewardInfo().getStartTime() <= System.currentTimeMillis();
        if (tljActive || rewardActive) {
            specialDiscountLayout.setVisibility(View.VISIBLE);
            specialDiscountFinishedView.setVisibility(View.GONE);

            // When both are active, only the tlj amount and type are shown and the reward info is
            // ignored.
            if (tljActive) {
                specialDiscountPriceView.setText(PlatformUtil.subZeroAndDot(manualGoods.getTljInfo().getTljAmount()));
                specialDiscountTypeView.setText(R.string.guiderank_special_tlj);
                // There are three outcomes. Before the end time with stock remaining, the tlj text
                // shows and the block stays tappable. Before the end time with nothing remaining,
                // the empty text shows and the block is disabled. Past the end time, the expired
                // text shows and the block is disabled.
                if (manualGoods.getTljInfo().getEndTime() > System.currentTimeMillis()) {
                    //有效时间内增加领取的判断
                    if (manualGoods.getTljInfo().isRemain()) {
                        tljTextInfoLayout.setVisibility(View.VISIBLE);
                        redPackInfoLayout.setVisibility(View.GONE);
                        specialDiscountFinishedView.setVisibility(View.GONE);
                        specialDiscountLayout.setEnabled(true);
                    } else {
                        tljTextInfoLayout.setVisibility(View.GONE);
                        redPackInfoLayout.setVisibility(View.GONE);
                        specialDiscountFinishedView.setVisibility(View.VISIBLE);
                        specialDiscountLayout.setEnabled(false);
                        specialDiscountFinishedView.setText(R.string.special_discount_empty);
                    }
                } else {
                    tljTextInfoLayout.setVisibility(View.GONE);
                    redPackInfoLayout.setVisibility(View.GONE);
                    specialDiscountFinishedView.setVisibility(View.VISIBLE);
                    specialDiscountLayout.setEnabled(false);
                    specialDiscountFinishedView.setText(R.string.special_discount_expired);
                }
            } else {
                // Mirrors the tlj branch for the reward, but shows the red-pack row instead of the
                // tlj text.
                specialDiscountPriceView.setText(PlatformUtil.subZeroAndDot(manualGoods.getRewardInfo().getRewardAmount()));
                specialDiscountTypeView.setText(R.string.guiderank_special_redpack);
                if (manualGoods.getRewardInfo().getEndTime() > System.currentTimeMillis()) {
                    if (manualGoods.getRewardInfo().isRemain()) {
                        tljTextInfoLayout.setVisibility(View.GONE);
                        redPackInfoLayout.setVisibility(View.VISIBLE);
                        specialDiscountFinishedView.setVisibility(View.GONE);
                        specialDiscountLayout.setEnabled(true);
                    } else {
                        tljTextInfoLayout.setVisibility(View.GONE);
                        redPackInfoLayout.setVisibility(View.GONE);
                        specialDiscountFinishedView.setVisibility(View.VISIBLE);
                        specialDiscountLayout.setEnabled(false);
                        specialDiscountFinishedView.setText(R.string.special_discount_empty);
                    }
                } else {
                    tljTextInfoLayout.setVisibility(View.GONE);
                    redPackInfoLayout.setVisibility(View.GONE);
                    specialDiscountFinishedView.setVisibility(View.VISIBLE);
                    specialDiscountLayout.setEnabled(false);
                    specialDiscountFinishedView.setText(R.string.special_discount_expired);
                }
            }
        } else {
            // Neither offer has started, so the whole special-discount block is hidden.
            specialDiscountLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(manualGoods.getDesc())) {
            goodsDescWebView.setVisibility(View.VISIBLE);
            // Links inside this rich text are routed through ShoppingLinkWebViewClient set in
            // initView.
            ViewUtils.loadRichTextWithCommonCss(goodsDescWebView, manualGoods.getDesc(), 0, 0, 0);
        } else {
            goodsDescWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView. It binds every view field used by the callbacks and disables
     * share and link until bindGoods enables them.
     */
    private void initView() {
        topBtnsLayout = findViewById(R.id.top_btns_rl);
        // The top padding adds the status bar height, so the buttons sit below it while the layout
        // draws behind the status bar.
        topBtnsLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(8));
        backButton = findViewById(R.id.back_iv);
        shareButton = findViewById(R.id.share_iv);
        shareButton.setEnabled(false);
        topTitleView = findViewById(R.id.top_page_title_tv);
        NestedScrollView contentScrollView = findViewById(R.id.content_sv);
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past half of the first screen metric the bar turns white with a title and dark
                // icons; above it the bar is transparent with circled icons. It is re-evaluated on
                // every scroll event.
                if (scrollY >= PlatformUtil.getScreenDisplayMetrics()[0] / 2) {
                    setLightStatusBar(true);
                    topBtnsLayout.setBackgroundColor(ContextCompat.getColor(OperationGoodsDetailActivity.this, R.color.white));
                    topTitleView.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.icon_back_black);
                    shareButton.setImageResource(R.drawable.common_icon_share_black_60x60);
                } else {
                    setLightStatusBar(false);
                    topBtnsLayout.setBackgroundColor(ContextCompat.getColor(OperationGoodsDetailActivity.this, R.color.transparent));
                    topTitleView.setVisibility(View.INVISIBLE);
                    backButton.setImageResource(R.drawable.common_back_circlebg_white_32);
                    shareButton.setImageResource(R.drawable.common_share_circlebg_normal_32);
                }
            }
        });

        goodsPhotoView = findViewById(R.id.goods_photo_iv);
        goodsTitleView = findViewById(R.id.goods_title_tv);
        goodsPriceView = findViewById(R.id.goods_price_tv);
        goodsOriginPriceView = findViewById(R.id.goods_origin_price_tv);
        goodsOriginPriceView.setPaintFlags(goodsOriginPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        editorLayout = findViewById(R.id.editor_ll);
        editorAvatarView = findViewById(R.id.editor_avatar_iv);
        editorNicknameView = findViewById(R.id.editor_nickname_tv);
        tagView = findViewById(R.id.tag_tv);
        platformTagView = findViewById(R.id.platform_tag_tv);
        couponInfoLayout = findViewById(R.id.coupon_info_ll);
        couponInfoView = findViewById(R.id.coupon_info_tv);
        cashbackLayout = findViewById(R.id.cashback_ll);
        cashbackView = findViewById(R.id.cashback_tv);
        specialDiscountLayout = findViewById(R.id.guiderank_special_discount_info_ll);
        specialDiscountPriceView = findViewById(R.id.special_discount_price_tv);
        specialDiscountTypeView = findViewById(R.id.special_discount_type_tv);
        specialDiscountFinishedView = findViewById(R.id.special_discount_finished_tv);

        tljTextInfoLayout = findViewById(R.id.tlj_text_info_ll);

        redPackInfoLayout = findViewById(R.id.red_pack_info_ll);

        goodsDescWebView = findViewById(R.id.goods_desc_wv);
        recommendationsLayout = findViewById(R.id.recommendations_ll);
        RecyclerView recommendationsView = findViewById(R.id.recommendations_rv);
        recommendationsView.setLayoutManager(new LinearLayoutManager(this));
        // Draws 1dp separators between recommendation rows.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.C_EEEEEE)
                .size(PlatformUtil.dip2px(1))
                .build();
        recommendationsView.addItemDecoration(itemDecoration);
        recommendationsAdapter = new RecommendationsInOperationGoodsListAdapter(this);
        recommendationsView.setAdapter(recommendationsAdapter);
        recommendationsAdapter.setOnGoodsItemClickListener(goodsItemClickListener);
        linkView = findViewById(R.id.link_tv);
        linkView.setEnabled(false);

        goodsDescWebView.setWebViewClient(new ShoppingLinkWebViewClient());
        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        couponInfoLayout.setOnClickListener(clickListener);
        specialDiscountLayout.setOnClickListener(clickListener);
        linkView.setOnClickListener(clickListener);
    }

    /**
     * The id is read before the views are built, and initView runs before loadDetail because the
     * callbacks write to those views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        if (null != getIntent().getExtras()) {
            operationGoodsId = (Integer) getIntent().getExtras().getSerializable("operation_goods_id");
        }
        setContentView(R.layout.activity_operation_goods_detail);
        initView();
        if (null != operationGoodsId) {
            // Uses the same target type, 203, that the URL builders pass.
            RankingApiClient.addBehaviorRecord(String.valueOf(operationGoodsId), 203, "read");
        }
        loadDetail();
    }

    /**
     * Cancels every request carrying this screen's tag, including URL generation given the same
     * tag. Nothing here requests the detail again when the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Shopping-platform URLs go to LinkClickUtil and are consumed. Other non-empty URLs reload in
     * this same view when the hit test result is null, and everything else gets the default
     * handling.
     */
    private class ShoppingLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (LinkClickUtil.isShoppingPlatformLick(url)) {
                LinkClickUtil.click(OperationGoodsDetailActivity.this, url);
                return true;
            } else {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && null == result) {
                    webView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }
}
