/*
 * Shows the main page for one product, built from a single page response: a photo pager, the
 * limited-time event price and countdown, the title, and a price or price range. When the
 * product's state is 1 it also shows coupons, a promotion, service guarantees, one featured review
 * and a row of recommended products. For any other state it shows only a grid of related products.
 * setData fills the views once and works out the lowest and highest normal and event prices across
 * all SKUs. Those ranges are shown again when a specification choice is cleared in the dialog.
 * Choices and pull-up requests reach the host activity through OnCommodityListener.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.adapter.OverseasCategoryAdapter;
import com.brivavik.bizranking.dialog.SpuSpecificationDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ShoppingComment;
import com.brivavik.bizranking.network.bean.ShoppingCoupon;
import com.brivavik.bizranking.network.bean.ShoppingEventSpuItem;
import com.brivavik.bizranking.network.bean.ShoppingRankDiscount;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.response.GetSpuPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.PullUpViewMoreScrollView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.GridViewInScrollView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.TimeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment's views must exist before setData is called, because setData writes straight into
 * the views and adapters bound in initView.
 */
public class SpuCommodityFragment extends BaseFragment {

    private static final String TAG = "SpuCommodityFragment";

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach.
     */
    private OnCommodityListener mOnCommodityListener;

    private LoopViewPager mCommodityVp;
    private PicturePagerAdapter mPicturePagerAdapter;
    private TextView mPageTv;
    private LinearLayout mLimitDiscountLayout;
    private TextView mCurrentPriceTv;
    private TextView mPriceTv;
    private TextView mDateTv;
    private TimeLayout mTimeLayout;
    private TextView mTitleTv;
    private TextView mSummaryTv;
    private LinearLayout mAddedShelfLayout;
    private RelativeLayout mSpecificationLayout;
    private TextView mSpecificationTv;
    private RelativeLayout mReceiveCouponLayout;
    private LinearLayout mCouponLayout;
    private RelativeLayout mPromotionLayout;
    private TextView mPromotionTv;
    private RelativeLayout mServiceLayout;
    private LinearLayout mServiceContainerLayout;
    private TextView mUserCommentTv;
    private LinearLayout mCommentLayout;
    private CircleAvatarView mCommentAvatarView;
    private TextView mCommentNickNameTv;
    private AppCompatRatingBar mCommentRatingBar;
    private TextView mCommentDateAndSpecificationTv;
    private TextView mCommentDescriptionTv;
    private LinearLayout mCommentPhotoLayout;
    private CImageView[] mCommentPhotoIvs;
    private TextView mViewAllCommentTv;
    private LinearLayout mOtherRecommendLayout;
    private LinearLayout mOtherRecommendContainerLayout;
    private LinearLayout mRemovedShelfLayout;

    private GridView mRelatedCommodityGv;
    private OverseasCategoryAdapter mRelatedCommodityAdapter;
    private TextView mPullUpTipsTv;
    private LinearLayout mPullUpToViewMoreLayout;

    private PullUpViewMoreScrollView mCommoditySv;

    /**
     * Set only once, by the first valid setData call. Click handlers read it to decide whether to
     * act. Nothing resets it, so later responses are ignored.
     */
    private Spu mSpu;
    /**
     * Created in setData for a product in state 1. For any other product it is created on first
     * use by showSpecificationDialog.
     */
    private SpuSpecificationDialog mSpecificationDialog;

    /**
     * Read from index 0 of PlatformUtil's display metrics in onCreate. It sizes the photo pager,
     * the coupon width budget, the review thumbnails and the recommended cards.
     */
    private int mScreenWidth;
    /**
     * The four price bounds keep their default of 0 when the product has no SKUs. In that case the
     * single-price branch shows zero.
     */
    private float mNormalMinPrice;
    private float mNormalMaxPrice;
    private float mEventMinPrice;
    private float mEventMaxPrice;
    /**
     * The amount and SKU from the last dialog choice. They stay 0 and null until the user picks
     * one, and the getters below expose them to the host.
     */
    private int mBuyAmount;
    private Sku mSku;

    /**
     * Swaps the hint text as the scroll view reports its pull state, and forwards a completed pull
     * to the host.
     */
    private PullUpViewMoreScrollView.OnPullUpListener mOnPullUpListener = new PullUpViewMoreScrollView.OnPullUpListener() {
        @Override
        public void onShowNormalState() {
            mPullUpTipsTv.setText(R.string.pull_up_to_view_detail);
        }

        @Override
        public void onShowReleaseState() {
            mPullUpTipsTv.setText(R.string.release_to_view_detail);
        }

        @Override
        public void onViewMore() {
            // A completed pull is forwarded only for a loaded product in state 1. Other states
            // hide the pull-up layout anyway.
            if (mSpu == null
                    || mSpu.getState() != 1) {
                return;
            }
            mOnCommodityListener.onViewMore();
        }
    };

    private AdapterView.OnItemClickListener mRelatedCommodityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Used by the removed-from-shelf grid. Only Spu items with a non-empty id open a new
            // detail screen; anything else is ignored.
            Object tag = parent.getAdapter().getItem(position);
            if (tag instanceof Spu) {
                Spu model = (Spu) parent.getAdapter().getItem(position);
                if (!TextUtils.isEmpty(model.getSpuId())) {
                    SpuDetailActivity.start(getContext(), model.getSpuId());
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until setData has stored a product. The specification row opens
            // the dialog with button position 0, which the choice listener treats as "no
            // add-to-cart request".
            if (mSpu == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.specification_layout:
                    showSpecificationDialog(0);
                    break;
                default:
                    break;
            }
        }
    };

    private SpuSpecificationDialog.OnChooseSpecificationListener mOnChooseSpecificationListener = new SpuSpecificationDialog.OnChooseSpecificationListener() {
        @Override
        public void onSpecificationChosen(Sku sku, int amount, int buttonPosition) {
            // The choice is stored before the checks below, so getSelectedSku and getBuyAmount
            // reflect even a cleared or empty choice.
            mSku = sku;
            mBuyAmount = amount;
            // 更新sku的规格及价格
            if (amount > 0
                    && sku != null
                    && sku.getSpecification() != null
                    && sku.getSpecification().size() > 0) {
                // Builds the row text from each specification value plus two spaces, then the
                // amount. For specifications Red and L with amount 2 this gives "Red  L  X2". Both
                // price lines then switch to that SKU's own prices.
                StringBuilder sb = new StringBuilder();
                List<String> specifications = sku.getSpecification();
                for (int i = 0 ; i < specifications.size() ; i++) {
                    sb.append(specifications.get(i));
                    sb.append("  ");
                }
                sb.append("X"+amount);
                mSpecificationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.C_222222));
                mSpecificationTv.setText(sb.toString());
                mPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, sku.getPresentPrice()));
                if (mSpu.getShoppingEvent() != null) {
                    mCurrentPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, sku.getEventPrice()));
                }
            } else {
                // With no usable choice, restores the placeholder text and the price ranges
                // computed in setData. A range collapses to one price when its minimum equals its
                // maximum.
                mSpecificationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_primary));
                mSpecificationTv.setText(getString(R.string.please_choose_specification));
                if (mNormalMinPrice == mNormalMaxPrice) {
                    mPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mNormalMinPrice));
                } else {
                    mPriceTv.setText(getString(R.string.min_price_format_to_max_price_format, mNormalMinPrice, mNormalMaxPrice));
                }
                if (mSpu.getShoppingEvent() != null) {
                    if (mEventMinPrice == mEventMaxPrice) {
                        mCurrentPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mEventMinPrice));
                    } else {
                        mCurrentPriceTv.setText(getString(R.string.min_price_format_to_max_price_format, mEventMinPrice, mEventMaxPrice));
                    }
                }
            }
            // Position 0 means the dialog was opened from the specification row. Any other
            // position is passed to the host as an add-to-cart request with that position.
            if (buttonPosition != 0) {
                if (mOnCommodityListener != null) {
                    mOnCommodityListener.onAddToCart(buttonPosition);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager reports positions from 0, so the shown index is one higher. For example,
            // position 2 of 5 photos passes 3 and 5 to the format.
            mPageTv.setText(getString(R.string.index_slash_size, position + 1, mPicturePagerAdapter.getCount()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Binds the views and wires up the listeners. It must run after onCreate, because it reads
     * mScreenWidth.
     */
    private void initView(View view) {
        mCommodityVp = (LoopViewPager) view.findViewById(R.id.commodity_vp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCommodityVp.getLayoutParams();
        // The pager's height is set to the mScreenWidth value, so the photo area is as tall as
        // that value.
        params.height = mScreenWidth;
        mCommodityVp.setLayoutParams(params);
        mPicturePagerAdapter = new PicturePagerAdapter(getChildFragmentManager());
        // The page listener is registered through the loop pager's own hook, so the positions it
        // receives feed onPageSelected directly.
        mCommodityVp.setOnLoopPageChangeListener(mOnPageChangeListener);
        mCommodityVp.setAdapter(mPicturePagerAdapter);

        mPageTv = (TextView) view.findViewById(R.id.page_tv);
        mLimitDiscountLayout = (LinearLayout) view.findViewById(R.id.limit_discount_layout);
        mCurrentPriceTv = (TextView) view.findViewById(R.id.current_price_tv);
        mDateTv = (TextView) view.findViewById(R.id.date_tv);
        mTimeLayout = (TimeLayout) view.findViewById(R.id.spu_time_layout);
        mTitleTv = (TextView) view.findViewById(R.id.spu_title_tv);
        mSummaryTv = (TextView) view.findViewById(R.id.summary_tv);
        mPriceTv = (TextView) view.findViewById(R.id.price_tv);

        mAddedShelfLayout = (LinearLayout) view.findViewById(R.id.added_shelf_layout);
        mSpecificationLayout = (RelativeLayout) view.findViewById(R.id.specification_layout);
        mSpecificationTv = (TextView) view.findViewById(R.id.specification_tv);
        mReceiveCouponLayout = (RelativeLayout) view.findViewById(R.id.receive_coupon_layout);
        mCouponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
        mPromotionLayout = (RelativeLayout) view.findViewById(R.id.promotion_layout);
        mPromotionTv = (TextView) view.findViewById(R.id.promotion_tv);
        mServiceLayout = (RelativeLayout) view.findViewById(R.id.service_layout);
        mServiceContainerLayout = (LinearLayout) view.findViewById(R.id.service_container_layout);
        mUserCommentTv = (TextView) view.findViewById(R.id.user_comment_amount_tv);
        mCommentLayout = (LinearLayout) view.findViewById(R.id.comment_item_layout);
        mCommentAvatarView = (CircleAvatarView) view.findViewById(R.id.comment_avatar_view);
        mCommentNickNameTv = (TextView) view.findViewById(R.id.comment_nick_name_tv);
        mCommentRatingBar = (AppCompatRatingBar) view.findViewById(R.id.comment_star_bar);
        mCommentDateAndSpecificationTv = (TextView) view.findViewById(R.id.comment_title_tv);
        mCommentDescriptionTv = (TextView) view.findViewById(R.id.comment_description_tv);
        mCommentPhotoLayout = (LinearLayout) view.findViewById(R.id.comment_photo_layout);
        // There are exactly three review thumbnail slots. setData shows at most three photos and
        // hides any slot without a photo.
        mCommentPhotoIvs = new CImageView[3];
        mCommentPhotoIvs[0] = (CImageView) view.findViewById(R.id.comment_photo_iv_1);
        mCommentPhotoIvs[1] = (CImageView) view.findViewById(R.id.comment_photo_iv_2);
        mCommentPhotoIvs[2] = (CImageView) view.findViewById(R.id.comment_photo_iv_3);
        mViewAllCommentTv = (TextView) view.findViewById(R.id.view_all_comment_tv);
        mOtherRecommendLayout = (LinearLayout) view.findViewById(R.id.other_recommend_layout);
        mOtherRecommendContainerLayout = (LinearLayout) view.findViewById(R.id.other_recommend_container_layout);
        mRemovedShelfLayout = (LinearLayout) view.findViewById(R.id.removed_shelf_layout);

        mPullUpToViewMoreLayout = (LinearLayout) view.findViewById(R.id.pull_up_to_view_more_layout);
        mRelatedCommodityGv = (GridViewInScrollView) view.findViewById(R.id.related_commodity_gv);
        mRelatedCommodityAdapter = new OverseasCategoryAdapter();
        mRelatedCommodityGv.setOnItemClickListener(mRelatedCommodityItemClickListener);
        mRelatedCommodityGv.setAdapter(mRelatedCommodityAdapter);

        // The same click listener is shared by all four rows. Only the specification row's id has
        // a case in its switch.
        mSpecificationLayout.setOnClickListener(mOnClickListener);
        mReceiveCouponLayout.setOnClickListener(mOnClickListener);
        mPromotionLayout.setOnClickListener(mOnClickListener);
        mViewAllCommentTv.setOnClickListener(mOnClickListener);

        mPullUpTipsTv = (TextView) view.findViewById(R.id.pull_up_scroll_tips_tv);
        mCommoditySv = (PullUpViewMoreScrollView) view.findViewById(R.id.commodity_sv);
        // The pull listener needs mPullUpTipsTv, which is bound just above, before any pull events
        // can arrive.
        mCommoditySv.setOnPullUpListener(mOnPullUpListener);
    }

    /**
     * Zero until the user confirms a choice in the specification dialog.
     */
    public int getBuyAmount() {
        return mBuyAmount;
    }

    /**
     * Null until a choice is made. It may also be null after a choice, if the dialog passed no
     * SKU.
     */
    public Sku getSelectedSku() {
        return mSku;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no add-to-cart calls, because
        // onSpecificationChosen checks for null.
        if (context instanceof OnCommodityListener) {
            mOnCommodityListener = (OnCommodityListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the value is ready before onCreateView calls initView, which sizes the
        // pager with it.
        mScreenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here. The fragment machinery adds it later.
        View view = inflater.inflate(R.layout.fragment_spu_commodity, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not keep the activity reference.
        mOnCommodityListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, the scroll view is told to dispatch again and the pull hint is reset
        // to its normal text. When hidden, dispatching is turned off.
        if (!hidden) {
            mCommoditySv.setDispatched(true);
            mPullUpTipsTv.setText(R.string.pull_up_to_view_detail);
        } else {
            mCommoditySv.setDispatched(false);
        }
    }

    /**
     * A null response or a response without a product is ignored. Only the first valid response is
     * applied, which also stops the coupon, service and recommendation rows from being added
     * twice.
     */
    public void setData(GetSpuPageResponse response) {
        if (response == null || response.getSpu() == null) {
            return;
        }
        if (mSpu != null) {
            return;
        }
        mSpu = response.getSpu();
        // One pass finds the lowest and highest present and event prices. For example, present
        // prices 12.5, 9.9 and 15 give a minimum of 9.9 and a maximum of 15, shown as a range.
        List<Sku> skus = mSpu.getSkus();
        if (skus != null) {
            for (int i = 0 ; i < skus.size() ; i++) {
                Sku sku = skus.get(i);
                // The first SKU seeds all four bounds, so the comparisons never start from the
                // default 0.
                if (i == 0) {
                    mNormalMinPrice = sku.getPresentPrice();
                    mNormalMaxPrice = sku.getPresentPrice();
                    mEventMinPrice = sku.getEventPrice();
                    mEventMaxPrice = sku.getEventPrice();
                } else {
                    if (mNormalMinPrice > sku.getPresentPrice()) {
                        mNormalMinPrice = sku.getPresentPrice();
                    }
                    if (mNormalMaxPrice < sku.getPresentPrice()) {
                        mNormalMaxPrice = sku.getPresentPrice();
                    }
                    if (mEventMinPrice > sku.getEventPrice()) {
                        mEventMinPrice = sku.getEventPrice();
                    }
                    if (mEventMaxPrice < sku.getEventPrice()) {
                        mEventMaxPrice = sku.getEventPrice();
                    }
                }
            }
        }

        // 商品图片
        List<String> photoUrls = mSpu.getPhotoUrls();
        // Setting the URLs notifies both the loop pager's wrapper adapter and this adapter. The
        // pager then jumps to the first photo and the counter starts at 1.
        mPicturePagerAdapter.setPhotoUrls(photoUrls);
        mCommodityVp.setCurrentItem(0);
        mPageTv.setText(getString(R.string.index_slash_size, 1, mPicturePagerAdapter.getCount()));

        // limit discount
        ShoppingEventSpuItem limitDiscountSpu = mSpu.getShoppingEvent();
        // The builder collects the optional event tag first and the title after it, so the tag
        // always comes before the title in one TextView.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (limitDiscountSpu != null) {
            mLimitDiscountLayout.setVisibility(View.VISIBLE);
            // The event price range is shown only when the product has a shopping event. Otherwise
            // the whole discount block is hidden.
            if (mEventMinPrice == mEventMaxPrice) {
                mCurrentPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mEventMinPrice));
            } else {
                mCurrentPriceTv.setText(getString(R.string.min_price_format_to_max_price_format, mEventMinPrice, mEventMaxPrice));
            }
            mTimeLayout.setTitleVisibility(View.GONE);
            long currentTime = System.currentTimeMillis();
            // Chooses the countdown label from the current time. Before the start it shows the
            // start title, between start and end it shows the end title, and after the end it
            // shows the finished text.
            if (currentTime < limitDiscountSpu.getStartTime()) {
                mDateTv.setText(getString(R.string.time_start_title));
            } else if (currentTime < limitDiscountSpu.getEndTime()) {
                mDateTv.setText(getString(R.string.time_end_title));
            } else {
                mDateTv.setText(getString(R.string.it_is_over));
            }
            // The countdown view gets both bounds, and its own title is hidden above because
            // mDateTv carries the label.
            mTimeLayout.setTime(limitDiscountSpu.getStartTime(), limitDiscountSpu.getEndTime());
            // The whole event tag is wrapped in one rounded-corner span using red colours and
            // dp-sized metrics.
            SpannableString spannableString = new SpannableString(limitDiscountSpu.getEventTag());
            spannableString.setSpan(new RoundCornerTextSpan(
                            ContextCompat.getColor(getContext(), R.color.C_EF4135),
                            PlatformUtil.dip2px(11),
                            PlatformUtil.dip2px(4),
                            PlatformUtil.dip2px(3),
                            ContextCompat.getColor(getContext(), R.color.C_EF4135_a10),
                            PlatformUtil.dip2px(16),
                            PlatformUtil.dip2px(2),
                            PlatformUtil.dip2px(0.66f),
                            ContextCompat.getColor(getContext(), R.color.C_FF3615_A30))
                    , 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            // Without an event the builder holds only the title.
            sb.append(spannableString);
        } else {
            mLimitDiscountLayout.setVisibility(View.GONE);
        }

        // title and description
        sb.append(mSpu.getTitle());
        mTitleTv.setText(sb);
        // An empty or null summary hides the summary line entirely.
        if (TextUtils.isEmpty(mSpu.getSummary())) {
            mSummaryTv.setVisibility(View.GONE);
        } else {
            mSummaryTv.setVisibility(View.VISIBLE);
            mSummaryTv.setText(mSpu.getSummary());
        }

        // The normal price shows as a single value when every SKU shares the same present price,
        // and as a min-to-max range otherwise.
        if (mNormalMinPrice == mNormalMaxPrice) {
            mPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, mNormalMinPrice));
        } else {
            mPriceTv.setText(getString(R.string.min_price_format_to_max_price_format, mNormalMinPrice, mNormalMaxPrice));
        }

        // spu 可用
        if (mSpu.getState() == 1) {
            // State 1 is the on-shelf layout with purchase sections. Any other state takes the
            // removed-shelf branch further down.
            mAddedShelfLayout.setVisibility(View.VISIBLE);
            mRemovedShelfLayout.setVisibility(View.GONE);

            // Created here so the choice listener is wired before the user taps the specification
            // row.
            mSpecificationDialog = new SpuSpecificationDialog(getContext(),
                    mSpu, null, 1, mOnChooseSpecificationListener);

            List<ShoppingCoupon> coupons = mSpu.getCoupons();
            if (coupons != null && coupons.size() > 0) {
                mReceiveCouponLayout.setVisibility(View.VISIBLE);
                // Coupons share one row whose budget is mScreenWidth minus 102dp. Each coupon
                // costs its measured title width plus 8dp of padding on each side, and then a 12dp
                // gap.
                int width = mScreenWidth - PlatformUtil.dip2px(102);
                int couponPadding = PlatformUtil.dip2px(8);
                int couponMargin = PlatformUtil.dip2px(12);
                int couponHeight = PlatformUtil.dip2px(16);
                for (int i = 0; i < coupons.size(); i++) {
                    TextView couponTv = new TextView(getContext());
                    couponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    TextPaint tp = couponTv.getPaint();
                    String couponTitle = coupons.get(i).getTitle();
                    // Measured at the coupon's 10sp text size before anything is added, so the fit
                    // check matches the drawn width.
                    int couponWidth = (int) tp.measureText(couponTitle);
                    couponWidth += couponPadding * 2;
                    // The loop stops at the first coupon that does not fit, and no later coupon is
                    // tried. For example, with a 600 budget, a 36 gap and widths 200, 250 and 100:
                    // after the first, 364 is left; after the second, 78 is left; the third no
                    // longer fits.
                    if (couponWidth > width) {
                         break;
                    }
                    couponTv.setHeight(couponHeight);
                    couponTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    couponTv.setBackgroundResource(R.drawable.shape_round_rect_sub_red_bg_2_corners);
                    couponTv.setGravity(Gravity.CENTER);
                    couponTv.setPadding(couponPadding, 0, couponPadding, 0);
                    couponTv.setText(couponTitle);
                    // Only coupons after the first get a left margin, but the margin is subtracted
                    // from the budget after every coupon.
                    if (i > 0) {
                        LinearLayout.LayoutParams couponLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        couponLp.setMargins(couponMargin, 0, 0, 0);
                        mCouponLayout.addView(couponTv, couponLp);
                    } else {
                        mCouponLayout.addView(couponTv);
                    }
                    // The budget left over for the next coupon.
                    width = width - couponWidth - couponMargin;
                }
            } else {
                mReceiveCouponLayout.setVisibility(View.GONE);
            }

            ShoppingRankDiscount rankDiscount = mSpu.getRankDiscount();
            if (rankDiscount != null) {
                mPromotionLayout.setVisibility(View.VISIBLE);
                mPromotionTv.setText(rankDiscount.getTitle());
            } else {
                mPromotionLayout.setVisibility(View.GONE);
            }

            List<String> serviceGuarantees = mSpu.getServiceGuarantees();
            if (serviceGuarantees != null && serviceGuarantees.size() > 0) {
                mServiceLayout.setVisibility(View.VISIBLE);
                // Every guarantee after the first gets a 16dp top padding, so the lines are spaced
                // evenly without extra space above the first.
                int p = PlatformUtil.dip2px(16);
                for (int i = 0 ; i < serviceGuarantees.size() ; i++) {
                    TextView tvServiceGuarantee = new TextView(getContext());
                    tvServiceGuarantee.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvServiceGuarantee.setTextColor(ContextCompat.getColor(getContext(), R.color.black_primary));
                    tvServiceGuarantee.setText(serviceGuarantees.get(i));
                    if (i > 0) {
                        tvServiceGuarantee.setPadding(0, p, 0, 0);
                    }
                    mServiceContainerLayout.addView(tvServiceGuarantee);
                }
            } else {
                mServiceLayout.setVisibility(View.GONE);
            }

            int commentCount = response.getCommentCount();
            ViewGroup.MarginLayoutParams commentParam = (ViewGroup.MarginLayoutParams) mUserCommentTv.getLayoutParams();
            // Counts above 999 are shown as "999+". Counts from 1 to 999 are shown as-is. Zero or
            // less shows the no-comment text, adds a bottom margin and hides the view-all link.
            if (commentCount > 999) {
                mUserCommentTv.setText(getString(R.string.user_comment_format, "999+"));
                commentParam.setMargins(0, PlatformUtil.dip2px(16), 0, 0);
                mViewAllCommentTv.setVisibility(View.VISIBLE);
            } else if (commentCount > 0) {
                mUserCommentTv.setText(getString(R.string.user_comment_format, commentCount+""));
                commentParam.setMargins(0, PlatformUtil.dip2px(16), 0, 0);
                mViewAllCommentTv.setVisibility(View.VISIBLE);
            } else {
                commentParam.setMargins(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16));
                mUserCommentTv.setText(R.string.no_comment);
                mViewAllCommentTv.setVisibility(View.GONE);
            }

            ShoppingComment comment = response.getComment();
            if (comment != null) {
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentLayout.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(24),
                        PlatformUtil.dip2px(16), 0);
                User user = comment.getUser();
                mCommentAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32, user.getAvatarUrl());
                mCommentNickNameTv.setText(user.getNickname());
                // The score is halved for the rating bar, so a score of 8 shows as 4.
                mCommentRatingBar.setRating(comment.getScore() / 2);
                // The date is formatted as year.month.day, then each specification is appended
                // after two spaces, as in "2020.01.05  Red  L".
                SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
                String dateString = s.format(comment.getCreateTime());
                StringBuilder dateAndSpecification = new StringBuilder(dateString);
                List<String> specifications = comment.getSpecification();
                if (specifications != null && specifications.size() > 0) {
                    for (String specification : specifications) {
                        dateAndSpecification.append("  ");
                        dateAndSpecification.append(specification);
                    }
                }
                mCommentDateAndSpecificationTv.setText(dateAndSpecification.toString());
                mCommentDescriptionTv.setText(comment.getContent());
                List<String> photoUrlList = comment.getPhotoUrls();
                if (photoUrlList != null && photoUrlList.size() > 0) {
                    mCommentPhotoLayout.setVisibility(View.VISIBLE);
                    // Three square thumbnails share mScreenWidth minus 48dp. For example, a value
                    // of 1080 with 48dp equal to 144 gives 936 / 3 = 312 for each side.
                    int commentPhotoWidth = (mScreenWidth - PlatformUtil.dip2px(48)) / 3;
                    int margin = PlatformUtil.dip2px(8);
                    // All three slots are sized every time. Slots past the photo count are hidden,
                    // and photos beyond the third are not shown.
                    for (int i = 0; i < 3; i++) {
                        ViewGroup.MarginLayoutParams commentPhotoParams = (ViewGroup.MarginLayoutParams) mCommentPhotoIvs[i].getLayoutParams();
                        commentPhotoParams.width = commentPhotoWidth;
                        commentPhotoParams.height = commentPhotoWidth;
                        if (i < photoUrlList.size()) {
                            mCommentPhotoIvs[i].setVisibility(View.VISIBLE);
                            mCommentPhotoIvs[i].setImage(photoUrlList.get(i), ImageLoader.ImageShape.ROUNDED_CORNER);
                            // Only the second and third thumbnails get the 8dp left gap.
                            if (i > 0) {
                                commentPhotoParams.setMargins(margin, 0, 0, 0);
                            }
                            mCommentPhotoIvs[i].setLayoutParams(commentPhotoParams);
                        } else {
                            mCommentPhotoIvs[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    mCommentPhotoLayout.setVisibility(View.GONE);
                }
            } else {
                mCommentLayout.setVisibility(View.GONE);
            }

            List<Spu> relatedSpuList = response.getRelatedSpus();
            if (relatedSpuList != null && relatedSpuList.size() > 0) {
                mOtherRecommendLayout.setVisibility(View.VISIBLE);
                // Each recommended card and its square image are one quarter of mScreenWidth wide.
                int width = (int) (mScreenWidth * 0.25f);
                int margin = PlatformUtil.dip2px(16);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0 ; i < relatedSpuList.size() ; i++) {
                    final Spu relatedSpu = relatedSpuList.get(i);
                    View childView = inflater.inflate(R.layout.item_view_spu_related_spu_sv, mOtherRecommendContainerLayout, false);
                    CImageView relatedSpuIv = (CImageView) childView.findViewById(R.id.photo_iv);
                    ViewGroup.MarginLayoutParams relateParams = (ViewGroup.MarginLayoutParams) relatedSpuIv.getLayoutParams();
                    relateParams.width = width;
                    relateParams.height = width;
                    relatedSpuIv.setLayoutParams(relateParams);
                    TextView relatedTitleTv = (TextView) childView.findViewById(R.id.title_tv);
                    TextView relatedPriceTv = (TextView) childView.findViewById(R.id.price_tv);
                    List<String> photoUrls1 = relatedSpu.getPhotoUrls();
                    if (photoUrls1 != null && photoUrls1.size() > 0) {
                        relatedSpuIv.setImage(photoUrls1.get(0));
                    }
                    relatedTitleTv.setText(relatedSpu.getTitle());
                    relatedPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, relatedSpu.getMinPrice()));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                    layoutParams.width = width;
                    // The first card gets 16dp on both sides and every later card only on the
                    // right, so all gaps come out 16dp.
                    if (i == 0) {
                        layoutParams.setMargins(margin, 0, margin, 0);
                    } else {
                        layoutParams.setMargins(0, 0, margin, 0);
                    }
                    // relatedSpu is final so each card's click opens the product it was built
                    // from.
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpuDetailActivity.start(getContext(), relatedSpu.getSpuId());
                        }
                    });
                    mOtherRecommendContainerLayout.addView(childView, layoutParams);
                }
            } else {
                mOtherRecommendLayout.setVisibility(View.GONE);
            }

            // The pull-to-view-more strip is shown only when the product has a detail page.
            if (TextUtils.isEmpty(mSpu.getDetailPage())) {
                mPullUpToViewMoreLayout.setVisibility(View.GONE);
            } else {
                mPullUpToViewMoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mAddedShelfLayout.setVisibility(View.GONE);
            // In this state the related products go to the in-scroll grid instead of the
            // horizontal row, and the grid hides when there are none.
            List<Spu> recommendSpuList = response.getRelatedSpus();
            if (recommendSpuList != null && recommendSpuList.size() > 0) {
                mRemovedShelfLayout.setVisibility(View.VISIBLE);
                mRelatedCommodityAdapter.setSpus(response.getRelatedSpus());
            } else {
                mRemovedShelfLayout.setVisibility(View.GONE);
            }
            // Hidden here so an off-shelf product offers no pull-up to a detail page; the pull
            // listener checks the state as well.
            mPullUpToViewMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the dialog on first use if setData did not, sets which button group opened it, then
     * shows it. The chosen position comes back in onSpecificationChosen.
     */
    public void showSpecificationDialog(int buttonPosition) {
        if (mSpecificationDialog == null) {
            mSpecificationDialog = new SpuSpecificationDialog(getContext(),
                    mSpu, null, 1, mOnChooseSpecificationListener);
        }
        mSpecificationDialog.setGroupPosition(buttonPosition);
        mSpecificationDialog.show();
    }

    /**
     * Implemented by the host activity. onViewMore follows a completed pull-up, and onAddToCart
     * receives the dialog's non-zero button position.
     */
    public interface OnCommodityListener {
        void onViewMore();
        void onAddToCart(int groupPosition);
    }

    /**
     * Supplies one image fragment per photo URL to the loop pager. getCount is 0 while no URLs are
     * set.
     */
    private class PicturePagerAdapter extends FragmentStatePagerAdapter {

        private List<String> photoUrls;

        /**
         * The loop pager's wrapper adapter is notified first, and then this adapter, so both see
         * the new count.
         */
        public void setPhotoUrls(List<String> photoUrls) {
            this.photoUrls = photoUrls;
            mCommodityVp.getWrapperAdapter().notifyDataSetChanged();
            notifyDataSetChanged();
        }

        private PicturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return photoUrls == null ? 0 : photoUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is mapped to a real photo index with
            // LoopViewPager.toRealPosition. Each fragment then gets the full URL list together
            // with that index.
            int index = LoopViewPager.toRealPosition(position, getCount());
            return ImgFragment.newInstance((ArrayList<String>) photoUrls, index);
        }
    }
}
