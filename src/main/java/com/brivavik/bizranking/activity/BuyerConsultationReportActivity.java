/*
 * Shows a report for one consultation request id, loaded in two steps: the request is fetched and
 * bound into the product header, then, if it carries a response id, the response is fetched and
 * bound into the channel lists, recommendations, promotion card and disclaimer. Otherwise, or on a
 * failed response, a fallback state is shown. The request and response objects are kept in fields
 * and read later by the click handlers and the link callback. Both network calls are tagged with
 * traceKey, which onDestroy cancels. A scroll listener restyles the overlaid toolbar, and an
 * EventBus subscription, live between onStart and onStop, shows a toast for one event type.
 */
package com.brivavik.bizranking.activity;

import static android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BuyerConsultationReportChannelAdapter;
import com.brivavik.bizranking.adapter.BuyerConsultationReportChannelTabAdapter;
import com.brivavik.bizranking.adapter.BuyerConsultationReportRecommendAdapter;
import com.brivavik.bizranking.adapter.BuyerConsultationReportSimilarAdapter;
import com.brivavik.bizranking.adapter.BuyerConsultationReportTermAdapter;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.constant.JdPositionIds;
import com.brivavik.bizranking.constant.KaolaAdzoneIds;
import com.brivavik.bizranking.constant.PddAdzoneIds;
import com.brivavik.bizranking.constant.SuningPositionIds;
import com.brivavik.bizranking.constant.TbAdzoneIds;
import com.brivavik.bizranking.constant.WphChanTagIds;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.BuyerConsultationReportReuseDialogFragment;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.ComparisonRequestBusinessPromotionView;
import com.brivavik.bizranking.network.bean.ComparisonRequestView;
import com.brivavik.bizranking.network.bean.ComparisonResponsePlatformGoodsItem;
import com.brivavik.bizranking.network.bean.ComparisonResponseView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.SimpleEditorView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ComparisonRequestViewResponse;
import com.brivavik.bizranking.network.response.ComparisonResponseViewResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the no-toolbar base, so the toolbar in the layout sits over the scroll content; initView
 * offsets both by the status bar height.
 */
public class BuyerConsultationReportActivity extends BizrankingBaseNoToolbarActivity {

  /**
   * Path segment placed between the formatted share base and the request id when the share URL is
   * built.
   */
  private static final String COMPARISON_PATH = "/comparison2/";

  /**
   * Tag for both API calls, for cancelByTag in onDestroy and for the URL generator. It is fixed
   * per instance, so a cancel reaches only this activity's requests.
   */
  private final String traceKey = this.toString();

  /**
   * Read from the intent extras in onCreate, defaulting to 0. It is the id for the first call and
   * the last segment of the share URL.
   */
  private long requestId;
  /**
   * Defaults to 0 when started through start(). It is used only as the trace target id for entry
   * types 5 to 7.
   */
  private long clickGoodsId;
  /**
   * Null unless startWithGoods supplied it. It is used only as the trace target id for entry type
   * 8.
   */
  private String srId;
  /**
   * Set in initView to PlatformUtil.dip2px(4.0f). Vertical scroll beyond it switches the toolbar
   * to its white style.
   */
  private int scrollThreshold;
  private View bgView;
  private FrameLayout toolbarLayout;
  private Toolbar toolbar;
  private TextView titleTv;
  private ImageView shareIv;
  private LinearLayout crawlerFailedLayout;
  private TextView crawlerLinkTv;
  private ConstraintLayout containerLayout;
  private ConstraintLayout commodityLayout;
  private CImageView commodityPhotoIv;
  private TextView commodityTitleTv;
  private TextView commodityPriceTitleTv;
  private TextView commodityPriceTv;
  private TextView commoditySpecTv;
  private TextView reuseTv;
  private ConstraintLayout buyerInfoLayout;
  private CImageView buyerAvatarIv;
  private TextView buyerNameTv;
  private TextView buyerDescTv;
  private LinearLayout summaryLayout;
  private JustifyCustomFontTextView summaryTv;
  private ConstraintLayout clothesTermLayout;
  private JustifyCustomFontTextView clothesTermSummaryTv;
  private ConstraintLayout reportLayout;
  private View reportBgView;
  private ConstraintLayout channelLayout;
  private View channelBgView;
  private RecyclerView preferredRv;
  private TextView specialTv;
  private RecyclerView specialTabRv;
  private RecyclerView specialRv;
  private ConstraintLayout recommendLayout;
  private TextView recommendTv;
  private View recommendBgView;
  private RecyclerView recommendRv;
  private ConstraintLayout businessPromotionLayout;
  private TextView businessPromotionTagTv;
  private ConstraintLayout businessPromotionSklLayout;
  private CImageView businessPromotionSklPhotoIv;
  private TextView businessPromotionSklStoreTv;
  private TextView businessPromotionSklNameTv;
  private TextView businessPromotionSklPriceTv;
  private ConstraintLayout businessPromotionEvaluationLayout;
  private CImageView businessPromotionEvaluationPhotoIv;
  private TextView businessPromotionEvaluationNameTv;
  private TextView businessPromotionEvaluationSummaryTv;
  private TextView businessPromotionEvaluationOrgPriceTv;
  private TextView businessPromotionEvaluationPriceTitleTv;
  private TextView businessPromotionEvaluationPriceTv;
  private Space businessPromotionEvaluationSpace;
  private TextView businessPromotionEvaluationCouponTv;
  private TextView businessPromotionEvaluationAllowanceTv;
  private LinearLayout businessPromotionRecommendLayout;
  private TextView businessPromotionRecommendTv;
  private ConstraintLayout businessPromotionCouponLayout;
  private TextView businessPromotionCouponTv;
  private TextView disclaimerTv;
  private ConstraintLayout introductionLayout;
  private TextView defaultTv;

  /**
   * Null until the first call succeeds. bindResponseView, showDefaultState, the share click and
   * the link callback all read it, so each of them must run only after bindRequestView.
   */
  private ComparisonRequestView requestView;
  /**
   * Null until the second call succeeds. The link callback tolerates null and then leaves the
   * target id (and in the auto case the type) unset.
   */
  private ComparisonResponseView responseView;

  /**
   * Created once in initView. bindResponseView only swaps their data; the tab listener reloads
   * specialAdapter with the selected channel's goods.
   */
  private BuyerConsultationReportChannelAdapter preferredAdapter;
  private BuyerConsultationReportChannelTabAdapter specialTabAdapter;
  private BuyerConsultationReportChannelAdapter specialAdapter;

  /**
   * Handles the first call. A non-empty result is bound and then chains to the second call, so
   * requestView is always set before bindResponseView can run.
   */
  private ResponseCallBack<ComparisonRequestViewResponse> requestCallback =
      new ResponseCallBack<ComparisonRequestViewResponse>() {
        @Override
        public void onSuccess(ComparisonRequestViewResponse response) {
          // The base-class check returns early when it is true, so no view is touched in that
          // case.
          if (shouldCancelAsyncWorker()) {
            return;
          }
          // A null response or null request leaves the screen as the layout inflated it. No
          // default state is shown, because showDefaultState reads requestView, which would still
          // be null.
          if (response != null && response.getRequest() != null) {
            bindRequestView(response.getRequest());
            // With no response id, the request summary or fallback text is shown instead of a
            // report.
            if (response.getRequest().getResponseId() != null) {
              loadResponseView(response.getRequest().getResponseId());
            } else {
              showDefaultState();
            }
          }
        }

        @Override
        public void onError(CustomException ex) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          // Only a toast. showDefaultState is not called here because requestView has not been set
          // on this path.
          showToast2(ex.getMessage());
        }
      };

  /**
   * Handles the second call. It runs only after bindRequestView, so the fallback paths can read
   * requestView.
   */
  private ResponseCallBack<ComparisonResponseViewResponse> responseCallback =
      new ResponseCallBack<ComparisonResponseViewResponse>() {
        @Override
        public void onSuccess(ComparisonResponseViewResponse response) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          // A null body or null response falls back to the default state instead of an empty
          // report.
          if (response != null && response.getResponse() != null) {
            bindResponseView(response.getResponse());
          } else {
            showDefaultState();
          }
        }

        @Override
        public void onError(CustomException ex) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          // On error the message is toasted and the default state still replaces the report.
          showToast2(ex.getMessage());
          showDefaultState();
        }
      };

  /**
   * Runs on every scroll change and resets all five toolbar properties each time. If the threshold
   * is 12 px, scrollY 13 gives a white bar with dark icons and a light status bar, while scrollY
   * 12 keeps the transparent bar with white icons.
   */
  private NestedScrollView.OnScrollChangeListener scrollListener =
      (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        if (v.getScrollY() > scrollThreshold) {
          setLightStatusBar(true);
          toolbarLayout.setBackgroundColor(Color.WHITE);
          toolbar.setNavigationIcon(R.drawable.icon_back_black);
          titleTv.setTextColor(ContextCompat.getColor(this, R.color.C_333333));
          shareIv.setImageResource(R.drawable.common_icon_share_black_60x60);
        } else {
          setLightStatusBar(false);
          toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
          toolbar.setNavigationIcon(R.drawable.icon_back_white);
          titleTv.setTextColor(Color.WHITE);
          shareIv.setImageResource(R.drawable.common_icon_share_white_60x60);
        }
      };

  /**
   * Called by every goods adapter and by the promotion card. It picks a trace target type and id
   * from the request's output and entry types, then builds the URL params and hands them to the
   * generator.
   */
  private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> convertLinkCallback =
      new OnConvertLinkCallback<ComparisonPlatformGoodsItemView>() {
        @Override
        public void onConvertLink(ComparisonPlatformGoodsItemView entity, String modulePosition) {
          String stationInfoId = null;
          if (requestView.getOutputType() != ComparisonRequestView.OutputType.AUTO_OUTPUT
              && requestView.getStaff() != null) {
            requestView.getStaff().getLongEditorCode();
          }
          // The trace target depends on whether the report was written by hand and on the entry point
          Integer type = null;
          // Entry and output types come from requestView, so a click before the first call
          // succeeds would fail here. The adapters only get data in bindResponseView, after
          // requestView is set.
          int entryType = requestView.getEntryType();
          int outputType = requestView.getOutputType();
          // Any output type other than auto gives type 91 with the responsible id. That id is null
          // if the response has not been bound.
          if (outputType != ComparisonRequestView.OutputType.AUTO_OUTPUT) {
            type = 91;
            stationInfoId = responseView != null ? responseView.getResponsibleId() : null;
          } else if (entryType == 5 || entryType == 6 || entryType == 7 || entryType == 8) {
            if (entryType == 5) {
              type = 410;
              stationInfoId = String.valueOf(clickGoodsId);
            } else if (entryType == 6) {
              type = 411;
              stationInfoId = String.valueOf(clickGoodsId);
            } else if (entryType == 7) {
              type = 412;
              stationInfoId = String.valueOf(clickGoodsId);
            } else {
              type = 62;
              stationInfoId = srId;
            }
          } else if (responseView != null) {
            if (responseView.getResponsibleType() == null) {
              type = 0;
            } else if (responseView.getResponsibleType() == 0) {
              type = 92;
            } else if (responseView.getResponsibleType() == 1) {
              type = 93;
            }
            stationInfoId = responseView.getResponsibleId();
          }
          // Coupon URL is passed only when the item has discount info. Each platform's ad slot id
          // is looked up from the same entry type.
          GeneralUrlParams params = new GeneralUrlParams.Builder()
              .targetType(type)
              .targetId(stationInfoId)
              .sklId(entity.getItemId())
              .specId(entity.getSpecId())
              .comparisonGoodsId(entity.getGoodsId())
              .cashback(entity.getMemberCashback())
              .userType(entity.getUserType())
              .link(entity.getLink())
              .couponUrl(entity.getDiscountInfo() != null ? entity.getDiscountInfo().getCouponUrl()
                  : null)
              .spuId(
                  entity.getSpuId())
              .tbAdzoneId(TbAdzoneIds.fromEntryType(entryType))
              .jdPositionId(JdPositionIds.fromEntryType(entryType))
              .pddAdzoneId(PddAdzoneIds.fromEntryType(entryType))
              .suningPositionId(SuningPositionIds.fromEntryType(entryType))
              .wphChanTag(WphChanTagIds.fromEntryType(entryType))
              .kaolaAdzoneId(KaolaAdzoneIds.fromEntryType(entryType))
              .build();
          // The generator gets this activity, the params and traceKey. What it opens is decided
          // there.
          GeneratePlatformGoodsUrlManager.getInstance().generateUrl(BuyerConsultationReportActivity.this, params, traceKey);
        }
      };

  /**
   * Shared by the reuse label and the share icon, both attached in initView.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      // Opens the reuse dialog each tap. The fragment tag identifies it in the fragment manager.
      if (id == R.id.reuse_tv) {
        BuyerConsultationReportReuseDialogFragment.newInstance()
            .show(getSupportFragmentManager(), "BuyerReportReuseDialog");
      } else if (id == R.id.share_iv) {
        // The share host comes from preferences and is formatted into a fixed pattern. Request id
        // 123 then yields that base, followed by /comparison2/123.
        String shareLink = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
        String shareUrl = shareLink + COMPARISON_PATH + requestId;
        String shareTitle = getString(R.string.buyer_report_share_title);
        ShareParams.Builder builder = new ShareParams.Builder()
            .setTitle(shareTitle)
            .setContent(!TextUtils.isEmpty(requestView.getGoodsTitle()) ? requestView.getGoodsTitle() : requestView.getLink())
            .setTargetUrl(shareUrl);
        // The dialog is built with the share params; the instance is not kept.
        new ShareDialog(BuyerConsultationReportActivity.this, builder.create());
      }
    }
  };

  /**
   * Convenience overload that passes force as false.
   */
  public static void start(Context context, long requestId) {
    BuyerConsultationReportActivity.start(context, requestId, false);
  }

  /**
   * Only the request id is put in the bundle, so onCreate reads clickGoodsId as 0 and srId as
   * null.
   */
  public static void start(Context context, long requestId, boolean force) {
    Bundle bundle = new Bundle();
    bundle.putLong("extra_request_id", requestId);
    BaseActivity.startActivity(context, bundle, BuyerConsultationReportActivity.class, force);
  }

  /**
   * Used when trace ids for entry types 5 to 8 are known. It uses the startActivity overload
   * without a force flag.
   */
  public static void startWithGoods(Context context, long requestId, long clickGoodsId,
      String srId) {
    Bundle bundle = new Bundle();
    bundle.putLong("extra_request_id", requestId);
    bundle.putLong("extra_click_goods_id", clickGoodsId);
    bundle.putString("extra_sr_id", srId);
    BaseActivity.startActivity(context, bundle, BuyerConsultationReportActivity.class);
  }

  /**
   * initView must run before the first call so the callbacks find every view bound. The status bar
   * starts non-light to match the transparent toolbar over the header.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buyer_consultation_report);
    setLightStatusBar(false);
    initView();
    requestId = getIntent().getLongExtra("extra_request_id", 0);
    clickGoodsId = getIntent().getLongExtra("extra_click_goods_id", 0);
    // getString with a null default keeps srId null when the key is absent.
    srId = getIntent().getExtras().getString("extra_sr_id", null);
    loadRequestView(requestId);
  }

  /**
   * Drops any call still in flight under this instance's tag. The callbacks also check
   * shouldCancelAsyncWorker as a second guard.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ApiClient.getInstance().cancelByTag(traceKey);
  }

  /**
   * Forwards every activity result, whatever the request code, to the QqShareManager singleton
   * along with the data intent.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
  }

  /**
   * Tagged with traceKey so onDestroy can cancel it; the result goes to requestCallback.
   */
  private void loadRequestView(long requestId) {
    ComparisonApi.getComparisonRequest(requestId, traceKey, requestCallback);
  }

  /**
   * Reached only from requestCallback after bindRequestView. The result goes to responseCallback.
   */
  private void loadResponseView(long responseId) {
    ComparisonApi.getResponseView(responseId, traceKey, responseCallback);
  }

  /**
   * Needs requestView set. It is reached from the request callback with no response id, from the
   * response callback on a null body or error, and from bindResponseView when the state is not 1.
   */
  private void showDefaultState() {
    // The background is given a fixed 320 dp height in pixels so the short fallback layout still
    // gets a full header background.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgView.getLayoutParams();
    params.height = PlatformUtil.dip2px(320.0f);
    bgView.setLayoutParams(params);
    defaultTv.setVisibility(View.VISIBLE);
    // The request's output summary is preferred; when it is null or empty, the fallback string
    // resource is shown.
    if (!TextUtils.isEmpty(requestView.getOutputSummary())) {
      defaultTv.setText(requestView.getOutputSummary());
    } else {
      defaultTv.setText(R.string.buyer_consultation_report_default_none);
    }
    reportLayout.setVisibility(View.GONE);
    disclaimerTv.setVisibility(View.GONE);
    businessPromotionLayout.setVisibility(View.GONE);
    introductionLayout.setVisibility(View.GONE);
    // The container is made visible only here and at the end of bindResponseView, so nothing below
    // the header shows before one of them runs.
    containerLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Stores the request first so later callbacks can read it, then fills either the crawl-failed
   * row or the product header.
   */
  private void bindRequestView(ComparisonRequestView requestView) {
    this.requestView = requestView;
    int outputType = requestView.getOutputType();
    // When crawling failed, the product header is hidden. The raw link row is shown only when a
    // link exists; with no link, both are hidden.
    if (requestView.isCrawlerFailed()) {
      commodityLayout.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(requestView.getLink())) {
        crawlerFailedLayout.setVisibility(View.VISIBLE);
        crawlerLinkTv.setText(requestView.getLink());
      } else {
        crawlerFailedLayout.setVisibility(View.GONE);
      }
    } else {
      commodityLayout.setVisibility(View.VISIBLE);
      crawlerFailedLayout.setVisibility(View.GONE);
      String storeName = UserTypeMap.getUserTypeName(requestView.getUserType());
      // The title starts with the store type name and a rounded tag span covers exactly that
      // prefix. For a 2-character name the span runs over indices 0 to 2 and the appended title
      // stays unstyled.
      SpannableStringBuilder builder = new SpannableStringBuilder(storeName);
      // The matched SKU's title and image are used only for auto output with a SKU match. Every
      // other case shows the goods title and image.
      if ((outputType == ComparisonRequestView.OutputType.AUTO_OUTPUT
          && requestView.getSklMatch())) {
        builder.append(requestView.getSklTitle());
        commodityPhotoIv.setImage(requestView.getSklImage(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
      } else {
        builder.append(requestView.getGoodsTitle());
        commodityPhotoIv.setImage(requestView.getGoodsImage(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
      }
      builder.setSpan(
          new RoundCornerTextSpan(ContextCompat.getColor(this, R.color.C_666666),
              PlatformUtil.dip2px(12.0f), PlatformUtil.dip2px(4.0f), PlatformUtil.dip2px(4.0f),
              ContextCompat.getColor(this, R.color.C_F6F6F6), PlatformUtil.dip2px(16.0f),
              PlatformUtil.dip2px(2.0f)), 0, storeName.length(), SPAN_INCLUSIVE_EXCLUSIVE);
      commodityTitleTv.setText(builder);

      if (TextUtils.isEmpty(requestView.getSpecifications())) {
        commoditySpecTv.setVisibility(View.GONE);
      } else {
        commoditySpecTv.setVisibility(View.VISIBLE);
        commoditySpecTv.setText(requestView.getSpecifications());
      }
      // Price rules for auto output, in order: a matched SKU shows its price, or the no-price text
      // when it is 0. A single SKU hides both price views. A positive average spec price shows
      // with its title label. Anything else shows the no-price text.
      if (outputType == ComparisonRequestView.OutputType.AUTO_OUTPUT) {
        if (requestView.getSklMatch()) {
          commodityPriceTitleTv.setVisibility(View.GONE);
          commodityPriceTv.setVisibility(View.VISIBLE);
          commodityPriceTv.setText(requestView.getSklPrice() == 0.0f ? getString(
              R.string.no_prices_short_1)
              : BizrankingTextUtil.getRmbPriceWithTwoDecimal(requestView.getSklPrice()));
        } else if (requestView.isOnlyOneSKL()) {
          commodityPriceTitleTv.setVisibility(View.GONE);
          commodityPriceTv.setVisibility(View.GONE);
        } else if (requestView.getAvgSpecPrice() > 0.0f) {
          commodityPriceTitleTv.setVisibility(View.VISIBLE);
          commodityPriceTv.setVisibility(View.VISIBLE);
          commodityPriceTv.setText(
              BizrankingTextUtil.getRmbPriceWithTwoDecimal(requestView.getAvgSpecPrice()));
        } else {
          commodityPriceTitleTv.setVisibility(View.GONE);
          commodityPriceTv.setVisibility(View.VISIBLE);
          commodityPriceTv.setText(R.string.no_prices_short_1);
        }
      } else {
        commodityPriceTitleTv.setVisibility(View.GONE);
        commodityPriceTv.setVisibility(View.VISIBLE);
        commodityPriceTv.setText(requestView.getGoodsPrice() == 0.0f ?
            getString(R.string.no_prices_short_1) :
            BizrankingTextUtil.getRmbPriceWithTwoDecimal(requestView.getGoodsPrice()));
      }
      // Compares the displayed text with the no-price string: that text gets 15 sp and any real
      // price 18 sp. In the single-SKU case the view is hidden, but the size is still set from
      // whatever text it holds.
      commodityPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
          getString(R.string.no_prices_short_1).equals(commodityPriceTv.getText().toString()) ? 15 : 18);

      // The reuse entry is offered only for auto, manual-reuse and manual-auto-out outputs.
      if (outputType == ComparisonRequestView.OutputType.AUTO_OUTPUT
          || outputType == ComparisonRequestView.OutputType.MANUAL_REUSE
          || outputType == ComparisonRequestView.OutputType.MANUAL_AUTO_OUT) {
        reuseTv.setVisibility(View.VISIBLE);
      } else {
        reuseTv.setVisibility(View.GONE);
      }
    }
    // Enabled even when crawling failed, because sharing needs only requestView and requestId.
    shareIv.setEnabled(true);
  }

  /**
   * Any state other than 1 shows the fallback. Otherwise it fills the summaries, channel lists,
   * recommendations, layout style, promotion card and disclaimer, in that order.
   */
  private void bindResponseView(ComparisonResponseView responseView) {
    this.responseView = responseView;
    if (responseView.getState() != 1) {

      showDefaultState();

      return;
    }

    // The summary comes from the request, not the response. showDefaultState shows the same text
    // in its own view.
    if (!TextUtils.isEmpty(requestView.getOutputSummary())) {
      summaryLayout.setVisibility(View.VISIBLE);
      summaryTv.setText(requestView.getOutputSummary());
    } else {
      summaryLayout.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(responseView.getSummary())) {
      clothesTermLayout.setVisibility(View.VISIBLE);
      clothesTermSummaryTv.setText(responseView.getSummary());
    } else {
      clothesTermLayout.setVisibility(View.GONE);
    }

    List<ComparisonPlatformGoodsItemView> currentGoods = responseView.getCurrentGoods();
    // A null or empty current-goods list hides the preferred list. Whether special goods exist is
    // passed to the adapter as its second flag.
    boolean hasCurrentGoods = currentGoods != null && currentGoods.size() > 0;
    Map<Integer, List<ComparisonPlatformGoodsItemView>> specialGoods = responseView.getSpecialGoods();
    boolean hasSpecialGoods = specialGoods != null && specialGoods.size() > 0;
    if (hasCurrentGoods) {
      preferredRv.setVisibility(View.VISIBLE);
      preferredAdapter.setDataWithFlags(currentGoods, true, hasSpecialGoods);
    } else {
      preferredRv.setVisibility(View.GONE);
    }
    // The special label shows only when a preferred list is above it. With no current goods the
    // special list stands alone without the label.
    if (hasSpecialGoods) {
      if (hasCurrentGoods) {
        specialTv.setVisibility(View.VISIBLE);
      } else {
        specialTv.setVisibility(View.GONE);
      }
      // Tab order is the map's key iteration order. Index 0 of this list is the channel shown
      // first, and tab positions index into the same list.
      final List<Integer> channels = new ArrayList<>(specialGoods.keySet());
      // Tabs appear only with two or more channels. With keys 3 and 7 (iterated in that order),
      // two tabs show and the list starts with channel 3's goods. Selecting position 1 centers
      // that tab and loads channel 7.
      if (specialGoods.size() > 1) {
        specialTabRv.setVisibility(View.VISIBLE);
        specialTabAdapter.setData(channels);
        specialTabAdapter.setSelectionListener(position -> {
          ViewUtils.scrollToPositionWithHorizontalCenter(specialTabRv, position, true);
          specialAdapter.setData(specialGoods.get(channels.get(position)));
        });
      } else {
        specialTabRv.setVisibility(View.GONE);
      }
      specialRv.setVisibility(View.VISIBLE);
      specialAdapter.setData(specialGoods.get(channels.get(0)));
    } else {
      specialTv.setVisibility(View.GONE);
      specialTabRv.setVisibility(View.GONE);
      specialRv.setVisibility(View.GONE);
    }

    // Recommendation block, three cases: expert recommendations get the highlighted title and a
    // linear list. Auto output for department 1 with none hides the block. Anything else shows
    // related goods under the similar-goods title, or hides the block when there are none.
    List<ComparisonResponsePlatformGoodsItem> recommendedGoods = responseView.getRecommendedGoods();
    boolean hasRecommendedGoods = recommendedGoods != null && recommendedGoods.size() > 0;
    if (hasRecommendedGoods) {
      recommendLayout.setVisibility(View.VISIBLE);
      recommendTv.setBackgroundResource(R.drawable.bg_buyer_report_recommend_title);
      recommendTv.setTextColor(Color.WHITE);
      recommendTv.setText(R.string.buyer_expert_recommend_title);
      recommendRv.setPadding(0, 0, 0, 0);
      // The layout manager and adapter are replaced on each bind, so this RecyclerView holds no
      // adapter from initView.
      recommendRv.setLayoutManager(new LinearLayoutManager(this));
      BuyerConsultationReportRecommendAdapter adapter = new BuyerConsultationReportRecommendAdapter(
          "买手咨询报告页");
      adapter.setLinkCallback(convertLinkCallback);
      recommendRv.setAdapter(adapter);
      adapter.setData(recommendedGoods);
    } else if (requestView.getOutputType() == ComparisonRequestView.OutputType.AUTO_OUTPUT
        && requestView.getDepartment() == 1) {
      recommendLayout.setVisibility(View.GONE);
    } else {
      recommendTv.setBackgroundColor(Color.TRANSPARENT);
      recommendTv.setTextColor(ContextCompat.getColor(this, R.color.C_008FED));
      recommendTv.setText(R.string.buyer_similar_recommend_title);
      recommendRv.setPadding(0, PlatformUtil.dip2px(20.0f), 0, PlatformUtil.dip2px(20.0f));
      List<ComparisonPlatformGoodsItemView> relatedGoods = responseView.getRelatedGoods();
      if (relatedGoods != null && relatedGoods.size() > 0) {
        recommendLayout.setVisibility(View.VISIBLE);
        // Department 1 shows related goods in a 2-column grid with 8 dp gaps; other departments
        // use a linear list with 20 dp dividers.
        if (requestView.getDepartment() == 1) {
          recommendRv.setLayoutManager(new GridLayoutManager(this, 2));
          recommendRv.addItemDecoration(
              new GridDividerItemDecoration(PlatformUtil.dip2px(8.0f), PlatformUtil.dip2px(8.0f),
                  false));
          BuyerConsultationReportTermAdapter adapter = new BuyerConsultationReportTermAdapter();
          adapter.setCallback(convertLinkCallback);
          recommendRv.setAdapter(adapter);
          adapter.setData(relatedGoods);
        } else {
          recommendRv.setLayoutManager(new LinearLayoutManager(this));
          recommendRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0f)));
          BuyerConsultationReportSimilarAdapter adapter = new BuyerConsultationReportSimilarAdapter(
              true, "买手咨询报告页");
          adapter.setLinkCallback(convertLinkCallback);
          recommendRv.setAdapter(adapter);
          adapter.setData(relatedGoods);
        }
      } else {
        recommendLayout.setVisibility(View.GONE);
      }
    }

    // With no channel goods, the report is restyled as one white card. It is hidden entirely when
    // recommendations are also empty. The channel area stays, transparent, only to carry a summary
    // when the request or response has one.
    if (responseView.isChannelEmpty()) {
      boolean recommendIsEmpty = responseView.isRecommendEmpty();
      if (recommendIsEmpty) {
        reportLayout.setVisibility(View.GONE);
      } else {
        reportLayout.setVisibility(View.VISIBLE);
        buyerInfoLayout.setVisibility(View.GONE);
        reportBgView.setVisibility(View.VISIBLE);
        reportLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
        if (!TextUtils.isEmpty(requestView.getOutputSummary())
            || !TextUtils.isEmpty(responseView.getSummary())) {
          channelLayout.setVisibility(View.VISIBLE);
          channelLayout.setBackgroundColor(Color.TRANSPARENT);
          channelBgView.setVisibility(View.GONE);
        } else {
          channelLayout.setVisibility(View.GONE);
        }
        recommendBgView.setVisibility(View.GONE);
        recommendLayout.setBackgroundColor(Color.TRANSPARENT);
        // Recommendation title gets a 4 dp top margin inside the single card, against 24 dp in the
        // separate-card layout below.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recommendTv.getLayoutParams();
        params.setMargins(0, PlatformUtil.dip2px(4.0f), 0, 0);
        recommendTv.setLayoutParams(params);
      }
    } else {
      // With channel goods, each section gets its own white card. The buyer row appears only when
      // the request has staff.
      SimpleEditorView staff = requestView.getStaff();
      if (staff != null) {
        buyerInfoLayout.setVisibility(View.VISIBLE);
        buyerAvatarIv.setImage(staff.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
        buyerNameTv.setText(staff.getUserName());
        // The description joins the tag and the satisfaction text with " | " only when both exist.
        // Tag "A" plus a satisfaction percent gives "A | " followed by the formatted satisfaction
        // string. Neither hides the row.
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(staff.getTag())) {
          desc.append(staff.getTag());
        }
        if (staff.getSatisfiedPercent() != null) {
          if (!TextUtils.isEmpty(staff.getTag())) {
            desc.append(" | ");
          }
          desc.append(getString(R.string.buyer_consultation_report_buyer_satisfaction_format,
              staff.getSatisfiedPercent()));
        }
        if (TextUtils.isEmpty(desc)) {
          buyerDescTv.setVisibility(View.GONE);
        } else {
          buyerDescTv.setVisibility(View.VISIBLE);
          buyerDescTv.setText(desc);
        }
      } else {
        buyerInfoLayout.setVisibility(View.GONE);
      }
      reportBgView.setVisibility(View.GONE);
      reportLayout.setBackgroundColor(Color.TRANSPARENT);
      channelBgView.setVisibility(View.VISIBLE);
      channelLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
      // The recommendation background shows only for expert recommendations, not for related
      // goods.
      if (hasRecommendedGoods) {
        recommendBgView.setVisibility(View.VISIBLE);
      } else {
        recommendBgView.setVisibility(View.GONE);
      }
      recommendLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recommendTv.getLayoutParams();
      params.setMargins(0, PlatformUtil.dip2px(24.0f), 0, 0);
      recommendTv.setLayoutParams(params);
    }

    // The promotion card shows only when the promotion has an evaluation or SKU info. When both
    // exist, the evaluation branch wins.
    ComparisonRequestBusinessPromotionView businessPromotion = responseView.getBusinessPromotion();
    if (businessPromotion != null && (businessPromotion.getEvaluation() != null
        || businessPromotion.getSklInfo() != null)) {
      businessPromotionLayout.setVisibility(View.VISIBLE);
      businessPromotionTagTv.setText(businessPromotion.getTagName());
      if (!TextUtils.isEmpty(businessPromotion.getContent())) {
        businessPromotionRecommendLayout.setVisibility(View.VISIBLE);
        businessPromotionRecommendTv.setText(
            getString(R.string.buyer_recommend_colon_format, businessPromotion.getContent()));
      } else {
        businessPromotionRecommendLayout.setVisibility(View.GONE);
      }
      if (businessPromotion.getEvaluation() != null) {
        businessPromotionEvaluationLayout.setVisibility(View.VISIBLE);
        businessPromotionSklLayout.setVisibility(View.GONE);
        businessPromotionCouponLayout.setVisibility(View.GONE);
        Evaluation evaluation = businessPromotion.getEvaluation();
        String userType = UserTypeMap.getUserTypeName(evaluation.getUserType());
        // Uses the first photo URL when the list has any, otherwise an empty string.
        businessPromotionEvaluationPhotoIv.setImage(
            evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0 ?
                evaluation.getPhotoUrls().get(0) : "", ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // The first character, "@", is replaced on screen by the tag icon span over index 0 to 1.
        // A space separates it from the title.
        SpannableString spannableString = new SpannableString("@" + " " + evaluation.getTitle());
        CenterImageSpan span = new CenterImageSpan(this,
            R.drawable.common_icon_evaluation_tag_51);
        spannableString.setSpan(span, 0, 1, SPAN_INCLUSIVE_EXCLUSIVE);
        businessPromotionEvaluationNameTv.setText(spannableString);
        businessPromotionEvaluationSummaryTv.setText(evaluation.getGoodsTitle());
        // The struck-through original price shows only when there is cashback or a coupon and the
        // store type name is not empty. The spacer follows the same cashback-or-coupon rule.
        if (evaluation.getCashback() > 0 || evaluation.getCouponOff() > 0) {
          if (TextUtils.isEmpty(userType)) {
            businessPromotionEvaluationOrgPriceTv.setVisibility(View.GONE);
          } else {
            businessPromotionEvaluationOrgPriceTv.setVisibility(View.VISIBLE);
            businessPromotionEvaluationOrgPriceTv.setText(
                getString(R.string.format_org_price_space_format, userType,
                    BizrankingTextUtil.getRmbPriceWithTwoDecimal(evaluation.getPrice())));
          }
          businessPromotionEvaluationSpace.setVisibility(View.VISIBLE);
        } else {
          businessPromotionEvaluationOrgPriceTv.setVisibility(View.GONE);
          businessPromotionEvaluationSpace.setVisibility(View.GONE);
        }
        // Price label priority: an ongoing special sale, then cashback (with or without a coupon),
        // then coupon only, then the store-type price label, or hidden when that name is empty.
        // The special-sale branch sets text without changing visibility.
        if (evaluation.isSpecialSaleOnGoing()) {
          businessPromotionEvaluationPriceTitleTv.setText(R.string.limited_time_price);
        } else if (evaluation.getCashback() > 0) {
          businessPromotionEvaluationPriceTitleTv.setVisibility(View.VISIBLE);
          if (evaluation.getCouponOff() > 0) {
            businessPromotionEvaluationPriceTitleTv.setText(R.string.coupon_plus_subsidy);
          } else {
            businessPromotionEvaluationPriceTitleTv.setText(R.string.after_subsidy);
          }
        } else if (evaluation.getCouponOff() > 0) {
          businessPromotionEvaluationPriceTitleTv.setVisibility(View.VISIBLE);
          businessPromotionEvaluationPriceTitleTv.setText(R.string.after_coupon_price);
        } else if (TextUtils.isEmpty(userType)) {
          businessPromotionEvaluationPriceTitleTv.setVisibility(View.GONE);
        } else {
          businessPromotionEvaluationPriceTitleTv.setVisibility(View.VISIBLE);
          businessPromotionEvaluationPriceTitleTv.setText(
              getString(R.string.format_price, userType));
        }
        // Shown price is the activity price minus cashback. An activity price of 99 with cashback
        // 10 displays 89 with two decimals, and the first character of the formatted text is set
        // to 15 dp.
        SpannableString rpString = new SpannableString(
            BizrankingTextUtil.getRmbPriceWithTwoDecimal(
                evaluation.getFloatActPrice() - evaluation.getCashback()));
        rpString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, SPAN_INCLUSIVE_EXCLUSIVE);
        businessPromotionEvaluationPriceTv.setText(rpString);
        if (evaluation.getCouponOff() > 0) {
          businessPromotionEvaluationCouponTv.setVisibility(View.VISIBLE);
          businessPromotionEvaluationCouponTv.setText(getString(R.string.coupon_string_format,
              BizrankingTextUtil.getRmbPriceWithTwoDecimal(evaluation.getCouponOff())));
        } else {
          businessPromotionEvaluationCouponTv.setVisibility(View.GONE);
        }
        if (evaluation.getCashback() > 0) {
          businessPromotionEvaluationAllowanceTv.setVisibility(View.VISIBLE);
          businessPromotionEvaluationAllowanceTv.setText(
              getString(R.string.guide_extra_allowance_string_format,
                  BizrankingTextUtil.getRmbPriceWithTwoDecimal(evaluation.getCashback())));
        } else {
          businessPromotionEvaluationAllowanceTv.setVisibility(View.GONE);
        }
        // Tapping opens the evaluation report and records a trace whose id is "66_" plus the
        // evaluation id.
        businessPromotionEvaluationLayout.setOnClickListener(view -> {
          EvaluationReportActivity.start(this, evaluation.getEvaluationId());
          EventTraceRecordManager.putRecordToDB("买手咨询报告页", "买手咨询报告页_限时特惠",
              "66_" + evaluation.getEvaluationId(), null, "测评详情页");
        });
      } else {
        businessPromotionEvaluationLayout.setVisibility(View.GONE);
        businessPromotionSklLayout.setVisibility(View.VISIBLE);
        businessPromotionSklPhotoIv.setImage(businessPromotion.getPhotoUrl(),
            ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        businessPromotionSklNameTv.setText(businessPromotion.getTitle());
        ComparisonPlatformGoodsItemView sklInfo = businessPromotion.getSklInfo();
        // One listener serves both the SKU card and its coupon row. It runs the shared link
        // conversion and records a trace id of "83_" plus the item id.
        View.OnClickListener clickListener = view -> {
          convertLinkCallback.onConvertLink(sklInfo, "买手咨询报告页_限时特惠");
          EventTraceRecordManager.putRecordToDB("买手咨询报告页", "买手咨询报告页_限时特惠",
              "83_" + sklInfo.getItemId(), null, null);
        };
        // With a store type name the store line uses the format string with the store type and
        // merchant nick; without one it shows only the nick.
        String storeType = UserTypeMap.getUserTypeName(sklInfo.getUserType());
        if (!TextUtils.isEmpty(storeType)) {
          businessPromotionSklStoreTv.setText(
              getString(R.string.string_format_vertical_slash_string_format, storeType,
                  sklInfo.getMerchantNick()));
        } else {
          businessPromotionSklStoreTv.setText(sklInfo.getMerchantNick());
        }
        SpannableString rpString = new SpannableString(
            BizrankingTextUtil.getRmbPriceWithTwoDecimal(sklInfo.getFinalDiscountPrice()));
        rpString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, SPAN_INCLUSIVE_EXCLUSIVE);
        businessPromotionSklPriceTv.setText(rpString);
        // The coupon row shows only when discount info exists and reports a valid coupon. Its
        // first character is enlarged to 18 dp.
        if (sklInfo.getDiscountInfo() != null && sklInfo.getDiscountInfo().isHasValidCoupon()) {
          businessPromotionCouponLayout.setVisibility(View.VISIBLE);
          SpannableString couponString = new SpannableString(
              BizrankingTextUtil.getRmbPriceWithTwoDecimal(
                  sklInfo.getDiscountInfo().getCouponOff()));
          couponString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, SPAN_INCLUSIVE_EXCLUSIVE);
          businessPromotionCouponTv.setText(couponString);
          businessPromotionCouponLayout.setOnClickListener(clickListener);
        } else {
          businessPromotionCouponLayout.setVisibility(View.GONE);
        }
        businessPromotionSklLayout.setOnClickListener(clickListener);
      }
    } else {
      businessPromotionLayout.setVisibility(View.GONE);
    }

    // The disclaimer pattern comes from a string resource and the formatter uses the default
    // locale. The create time is read as epoch milliseconds by Date(long).
    SimpleDateFormat format = new SimpleDateFormat(
        getString(R.string.buyer_consultation_report_disclaimer_format));
    disclaimerTv.setText(format.format(new Date(responseView.getCreateTime())));
    // Reached only when the state is 1; every other state returned through showDefaultState
    // earlier.
    containerLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Must run before any callback or scroll event, since they all use the fields it binds.
   */
  private void initView() {
    scrollThreshold = PlatformUtil.dip2px(4.0f);
    bgView = findViewById(R.id.bg_view);
    toolbarLayout = findViewById(R.id.toolbar_layout);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(view -> finish());
    // The toolbar is pushed down by the status bar height. The container's top padding adds 44 dp
    // more, so content starts below the overlaid toolbar.
    int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
    ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
    toolbarParams.setMargins(0, statusBarHeight, 0, 0);
    toolbar.setLayoutParams(toolbarParams);
    titleTv = findViewById(R.id.title_tv);
    shareIv = findViewById(R.id.share_iv);
    NestedScrollView nestedScrollView = findViewById(R.id.report_nsv);
    nestedScrollView.setOnScrollChangeListener(scrollListener);
    crawlerFailedLayout = findViewById(R.id.crawler_failed_layout);
    crawlerLinkTv = findViewById(R.id.crawler_link_tv);
    containerLayout = findViewById(R.id.container_layout);
    containerLayout.setPadding(0,
        statusBarHeight + PlatformUtil.dip2px(44.0f), 0, 0);
    commodityLayout = findViewById(R.id.commodity_layout);
    commodityPhotoIv = findViewById(R.id.commodity_photo_iv);
    commodityTitleTv = findViewById(R.id.commodity_title_tv);
    commodityPriceTitleTv = findViewById(R.id.commodity_price_title_tv);
    commodityPriceTv = findViewById(R.id.commodity_price_tv);
    commoditySpecTv = findViewById(R.id.commodity_spec_tv);
    reuseTv = findViewById(R.id.reuse_tv);
    buyerInfoLayout = findViewById(R.id.buyer_info_layout);
    buyerAvatarIv = findViewById(R.id.buyer_avatar_iv);
    buyerNameTv = findViewById(R.id.buyer_name_tv);
    buyerDescTv = findViewById(R.id.buyer_desc_tv);
    summaryLayout = findViewById(R.id.summary_layout);
    summaryTv = findViewById(R.id.summary_tv);
    clothesTermLayout = findViewById(R.id.clothes_term_layout);
    clothesTermSummaryTv = findViewById(R.id.clothes_term_summary_tv);
    reportLayout = findViewById(R.id.report_layout);
    reportBgView = findViewById(R.id.report_bg_view);
    channelLayout = findViewById(R.id.channel_layout);
    channelBgView = findViewById(R.id.channel_bg_view);
    preferredRv = findViewById(R.id.preferred_rv);
    // Inner lists have nested scrolling disabled so they move with the outer NestedScrollView.
    preferredRv.setNestedScrollingEnabled(false);
    preferredRv.setLayoutManager(new LinearLayoutManager(this));
    preferredAdapter = new BuyerConsultationReportChannelAdapter();
    preferredAdapter.setConvertLinkCallback(convertLinkCallback);
    preferredRv.setAdapter(preferredAdapter);
    specialTv = findViewById(R.id.special_tv);
    specialTabRv = findViewById(R.id.special_tab_rv);
    // Channel tabs scroll horizontally with an 8 dp gap between items.
    specialTabRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    specialTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0f), 0));
    specialTabAdapter = new BuyerConsultationReportChannelTabAdapter();
    specialTabRv.setAdapter(specialTabAdapter);
    specialRv = findViewById(R.id.special_rv);
    specialRv.setNestedScrollingEnabled(false);
    specialAdapter = new BuyerConsultationReportChannelAdapter();
    specialAdapter.setConvertLinkCallback(convertLinkCallback);
    specialRv.setLayoutManager(new LinearLayoutManager(this));
    specialRv.setAdapter(specialAdapter);
    recommendLayout = findViewById(R.id.recommend_layout);
    recommendTv = findViewById(R.id.recommend_tv);
    recommendBgView = findViewById(R.id.recommend_bg_view);
    recommendRv = findViewById(R.id.recommend_rv);
    recommendRv.setNestedScrollingEnabled(false);
    businessPromotionLayout = findViewById(R.id.business_promotion_layout);
    businessPromotionTagTv = findViewById(R.id.business_promotion_tag_tv);
    businessPromotionSklLayout = findViewById(R.id.business_promotion_skl_layout);
    businessPromotionSklPhotoIv = findViewById(R.id.business_promotion_skl_photo_iv);
    businessPromotionSklStoreTv = findViewById(R.id.business_promotion_skl_store_tv);
    businessPromotionSklNameTv = findViewById(R.id.business_promotion_skl_name_tv);
    businessPromotionSklPriceTv = findViewById(R.id.business_promotion_skl_price_tv);
    businessPromotionEvaluationLayout = findViewById(R.id.business_promotion_evaluation_layout);
    businessPromotionEvaluationPhotoIv = findViewById(R.id.business_promotion_evaluation_photo_iv);
    businessPromotionEvaluationNameTv = findViewById(R.id.business_promotion_evaluation_name_tv);
    businessPromotionEvaluationSummaryTv = findViewById(R.id.business_promotion_evaluation_summary_tv);
    businessPromotionEvaluationOrgPriceTv = findViewById(R.id.business_promotion_evaluation_org_price_tv);
    // Adds strike-through while keeping the existing paint flags, so the original price is always
    // drawn crossed out.
    businessPromotionEvaluationOrgPriceTv.setPaintFlags(
        businessPromotionEvaluationOrgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    businessPromotionEvaluationPriceTitleTv = findViewById(R.id.business_promotion_evaluation_price_title_tv);
    businessPromotionEvaluationPriceTv = findViewById(R.id.business_promotion_evaluation_price_tv);
    businessPromotionEvaluationSpace = findViewById(R.id.business_promotion_evaluation_space);
    businessPromotionEvaluationCouponTv = findViewById(R.id.business_promotion_evaluation_coupon_tv);
    businessPromotionEvaluationAllowanceTv = findViewById(R.id.business_promotion_evaluation_allowance_tv);
    businessPromotionRecommendLayout = findViewById(R.id.business_promotion_recommend_layout);
    businessPromotionRecommendTv = findViewById(R.id.business_promotion_recommend_tv);
    businessPromotionCouponLayout = findViewById(R.id.business_promotion_coupon_layout);
    businessPromotionCouponTv = findViewById(R.id.business_promotion_coupon_tv);
    disclaimerTv = findViewById(R.id.disclaimer_tv);
    introductionLayout = findViewById(R.id.introduction_layout);
    defaultTv = findViewById(R.id.default_tv);
    shareIv.setOnClickListener(clickListener);
    // Starts disabled; bindRequestView enables it once requestView, which the share click reads,
    // is set.
    shareIv.setEnabled(false);
    reuseTv.setOnClickListener(clickListener);
  }

  /**
   * Records a page read on every resume, including returns from other screens.
   */
  @Override
  protected void onResume() {
    super.onResume();
    PageReadRecordManager.putRecordToDB("买手咨询报告页");
  }

  /**
   * Registered in onStart and unregistered in onStop, so events arrive only while the activity is
   * started.
   */
  @Override
  protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread. Type 12 shows the share-success toast; all other types are
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoopBack(EventMessage event) {
    switch (event.getEventType()) {
      case 12:
        showToast(R.string.share_success);
        break;
      default:
        break;
    }
  }
}
