/*
 * A RecyclerView adapter for a discount detail screen that shows two or three stacked rows: a
 * commodity header, a product and shop panel, and, when the response carries detail pages, a web
 * view of those pages. setDetailResponse and setHotDiscounts store data and trigger a full rebind.
 * onBindViewHolder reads the stored response to choose the price layout and to fill the product
 * grid. The hotSelected flag is shared between binds and click listeners, so the chosen product
 * tab survives a rebind. Tapping the hot tab while no hot discounts are loaded calls
 * OnActionCallback; a later setHotDiscounts call shows that list.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.DiscountDetailProductActivity;
import com.brivavik.bizranking.activity.GuiderankDiscountIntroActivity;
import com.brivavik.bizranking.activity.JdHotSaleActivity;
import com.brivavik.bizranking.fragment.DiscountDetailBannerFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.TBShopInfo;
import com.brivavik.bizranking.network.response.GetDiscountDetailResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.SuperRedpackView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

public class DiscountDetailRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Row view types. Position decides the type, not the data, so each type appears at most once
     * in the list.
     */
    private static final int TYPE_COMMODITY = 1;
    private static final int TYPE_DETAIL = 2;
    private static final int TYPE_PRODUCT = 3;

    /**
     * Set in onCreateViewHolder from the first parent and reused in every bind and click listener.
     */
    private Context context;
    /**
     * Null until setDetailResponse is called. getItemCount returns 0 while it is null, which is
     * what keeps onBindViewHolder from reading a null response.
     */
    private GetDiscountDetailResponse detailResponse;
    /**
     * Optional list for the hot tab and for the single-tab layout used when userType is 101; null
     * and empty are both shown as the empty-state text.
     */
    private List<DiscountView> hotDiscounts;
    /**
     * Adapter-level rather than per holder, so the selected product tab survives
     * notifyDataSetChanged. The learn-more click reads it to pass 1 for hot or 0 for similar.
     */
    private boolean hotSelected;
    /**
     * Fixed at construction; it switches the struck-out reference price in the commodity row
     * between a group price (actual price plus coupon) and the original price.
     */
    private boolean isGroupBuy;

    /**
     * Optional; it is called only when the user taps the hot tab while hotDiscounts is null or
     * empty.
     */
    private OnActionCallback onActionCallback;
    /**
     * Passed to each new BannerImageAdapter built in onBindViewHolder.
     */
    private FragmentManager fragmentManager;

    public DiscountDetailRecyclerAdapter(FragmentManager fragmentManager, boolean isGroupBuy) {
        this.fragmentManager = fragmentManager;
        this.isGroupBuy = isGroupBuy;
    }

    /**
     * True only when the response exists and its detail page list is non-null and non-empty; this
     * decides whether the third row exists.
     */
    private boolean hasDetailPages() {
        return detailResponse != null && detailResponse.getDetailPage() != null && detailResponse.getDetailPage().size() > 0;
    }

    /**
     * Position 0 is the commodity row, position 1 the product panel, and any later position the
     * detail web view. The only later position is 2, and it exists only when hasDetailPages is
     * true.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_COMMODITY;
        } else if (position == 1) {
            return TYPE_PRODUCT;
        } else {
            return TYPE_DETAIL;
        }
    }

    /**
     * With no response the list is empty. Otherwise it has two rows, plus one for the detail
     * pages. Example: a response whose detail page list has 4 URLs gives 3 rows; an empty list
     * gives 2.
     */
    @Override
    public int getItemCount() {
        return detailResponse == null ? 0 : 2 + ((hasDetailPages() ? 1 : 0));
    }

    /**
     * Replacing the response rebinds every row, so banners, prices and the web view are rebuilt
     * from the new data.
     */
    public void setDetailResponse(GetDiscountDetailResponse detailResponse) {
        this.detailResponse = detailResponse;
        notifyDataSetChanged();
    }

    /**
     * Also rebinds all rows, including the commodity row and the web view, not just the product
     * grid.
     */
    public void setHotDiscounts(List<DiscountView> hotDiscounts) {
        this.hotDiscounts = hotDiscounts;
        notifyDataSetChanged();
    }

    /**
     * The listener is only stored here; rows read the field when a hot tab is clicked, so setting
     * it after binding still takes effect.
     */
    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured before any holder is built because ProductListViewHolder's constructor uses
        // this field for its GridLayoutManager.
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == TYPE_COMMODITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discount_detail_commodity_recycler, parent, false);
            return new CommodityViewHolder(view);
        } else if (viewType == TYPE_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discount_detail_detail_recycler, parent, false);
            return new DetailWebViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discount_detail_product_recycler, parent, false);
            return new ProductListViewHolder(view);
        }
    }

    /**
     * Branches on holder class, not position. Each branch reads detailResponse without a null
     * check, which relies on getItemCount being 0 while the response is null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommodityViewHolder) {
            CommodityViewHolder commodityHolder = (CommodityViewHolder) holder;
            // The commodity row takes every value from the discount object, except the brand photo
            // and brand name, which come from the response itself.
            final DiscountView discount = detailResponse.getDiscount();
            int userType = discount.getUserType();
            int targetType = discount.getTargetType();
            final String userTypeName = UserTypeMap.getUserTypeName(userType);
            // Colours for the two bold amounts in the price description: red for the price after
            // discount and purple for the subsidy.
            int redRes = ContextCompat.getColor(context, R.color.sub_red);
            int darkPurpleRes = ContextCompat.getColor(context, R.color.C_7A29FF);

            // Shared by the ranking layout and the allowance help text; it dispatches on the
            // clicked view's id. The help text only gets this listener when cashback is positive.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.ranking_info_layout:
                            BrandRankingActivity.open(context, discount.getRankingId(), null);
                            break;
                        case R.id.understand_allowance_tv:
                            GuiderankDiscountIntroActivity.launch(context);
                            break;
                    }
                }
            };
            // When userType is 101, the main photo comes first in the banner, followed by any
            // small images. Otherwise only the small images are used, so the banner can be empty.
            ArrayList<String> images = new ArrayList<>();
            if (discount.getUserType() == 101) {
                images.add(discount.getPhotoUrl());
            }
            if (discount.getSmallImages() != null && discount.getSmallImages().size() > 0) {
                images.addAll(discount.getSmallImages());
            }
            // A new pager adapter is built on every bind, so a rebind resets the banner to the
            // current image list.
            BannerImageAdapter adapter = new BannerImageAdapter(fragmentManager, images);
            commodityHolder.bannerPager.setBannerAdapter(adapter);

            // The targetType 41 branch always hides the coupon block and shows the price block,
            // with the original price struck through. The other branches choose by cashback and
            // coupon amounts.
            if (targetType == 41) {
                commodityHolder.couponLayout.setVisibility(View.GONE);
                //更换原价文字，添加删除线
                commodityHolder.priceLayout.setVisibility(View.VISIBLE);
                SpannableString orgPoint = new SpannableString(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, discount.getFloatOrgPrice()));
                // The strikethrough starts after the user-type name and the three fixed characters
                // that follow it in the format string, so only the amount is struck. Changing that
                // string resource requires changing the offset.
                orgPoint.setSpan(new StrikethroughSpan(), userTypeName.length() + 3, orgPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                commodityHolder.orgPriceTv.setText(orgPoint);

                commodityHolder.couponPriceTv.setVisibility(View.VISIBLE);
                // The saving shown here is original price minus actual price. Example: 99.00
                // original and 79.00 actual shows 20.00.
                commodityHolder.couponPriceTv.setText(context.getString(R.string.discount_save_rmb_price_format, discount.getFloatOrgPrice() - discount.getFloatActPrice()));
                // A positive cashback adds the subsidy line, the divider and a two-part
                // description. Without it those three views are hidden and the title shows the
                // plain after-discount wording.
                if (discount.getCashback() > 0) {
                    commodityHolder.priceTitleTv.setText(R.string.after_discount_plus_subsidy);
                    commodityHolder.subsidyPriceTv.setVisibility(View.VISIBLE);
                    commodityHolder.subsidyPriceTv.setText(context.getString(R.string.subsidy_save_rmb_price_format, discount.getCashback()));
                    commodityHolder.priceDividerView.setVisibility(View.VISIBLE);
                    commodityHolder.priceDescTv.setVisibility(View.VISIBLE);
                    // The two amounts are formatted first so their lengths can fix the span ranges
                    // in the description built below.
                    String discountPriceString = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatActPrice());
                    int afterLength = 4;
                    //偏移量对应格式字符串中的固定文字
                    int start1 = 8;
                    // Worked example: with a 7-character discount price the first span covers 8 to
                    // 15. The second span then starts 4 characters later plus that length, at 19,
                    // and for a 6-character subsidy ends at 25.
                    int end1 = start1 + discountPriceString.length();
                    String subsidyPriceString = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getCashback());
                    int start2 = start1 + afterLength + discountPriceString.length();
                    int end2 = start2 + subsidyPriceString.length();

                    // The offsets above only line up if this format places its first argument at
                    // index 8 and has 4 fixed characters between the two arguments.
                    SpannableString desc = new SpannableString(context.getString(R.string.discount_detail_allowance_price_desc_format, discountPriceString, subsidyPriceString));
                    desc.setSpan(new ForegroundColorSpan(redRes), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new ForegroundColorSpan(darkPurpleRes), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    commodityHolder.priceDescTv.setText(desc);
                } else {
                    commodityHolder.priceTitleTv.setText(R.string.after_discount_price);
                    commodityHolder.subsidyPriceTv.setVisibility(View.GONE);
                    commodityHolder.priceDividerView.setVisibility(View.GONE);
                    commodityHolder.priceDescTv.setVisibility(View.GONE);
                }
            } else {
                // Outside targetType 41 there are three cases: cashback, with or without a coupon;
                // coupon only; and neither, which hides both the price block and the coupon block.
                if (discount.getCashback() > 0) {
                    commodityHolder.priceLayout.setVisibility(View.VISIBLE);
                    // A group buy shows a reference price rebuilt as actual price plus coupon
                    // amount. Example: 45.00 actual and 5.00 off gives 50.00 struck through, with
                    // the group icon.
                    if (isGroupBuy) {
                        SpannableString groupPoint = new SpannableString(context.getString(R.string.format_buy_together_price_rmb_price_format
                                , userTypeName
                                , discount.getFloatActPrice() + discount.getFloatOff()));
                        // The group format has four fixed characters after the name, one more than
                        // the original-price format, so its offset adds 4 instead of 3.
                        groupPoint.setSpan(new StrikethroughSpan(), userTypeName.length() + 4, groupPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        commodityHolder.orgPriceTv.setText(groupPoint);
                        commodityHolder.orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_buy_together, 0, 0, 0);
                    } else {
                        SpannableString orgPoint = new SpannableString(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, discount.getFloatOrgPrice()));
                        orgPoint.setSpan(new StrikethroughSpan(), userTypeName.length() + 3, orgPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        commodityHolder.orgPriceTv.setText(orgPoint);
                        // The left drawable is set in both paths because holders are reused;
                        // otherwise a previous group-buy icon could remain.
                        commodityHolder.orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_org, 0, 0, 0);
                    }
                    // A coupon alongside cashback shows the coupon badge and its saving line.
                    // Without a coupon, both are hidden and the title changes to the subsidy-only
                    // wording.
                    if (discount.getFloatOff() > 0) {
                        commodityHolder.couponLayout.setVisibility(View.VISIBLE);
                        commodityHolder.couponTv.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
                        commodityHolder.priceTitleTv.setText(R.string.coupon_plus_subsidy);
                        commodityHolder.couponPriceTv.setVisibility(View.VISIBLE);
                        commodityHolder.couponPriceTv.setText(context.getString(R.string.coupon_save_rmb_price_format, discount.getFloatOff()));
                    } else {
                        commodityHolder.priceTitleTv.setText(R.string.after_subsidy);
                        commodityHolder.couponPriceTv.setVisibility(View.GONE);
                        commodityHolder.couponLayout.setVisibility(View.GONE);
                    }
                    commodityHolder.subsidyPriceTv.setVisibility(View.VISIBLE);
                    commodityHolder.subsidyPriceTv.setText(context.getString(R.string.subsidy_save_rmb_price_format, discount.getCashback()));
                    commodityHolder.priceDividerView.setVisibility(View.VISIBLE);
                    commodityHolder.priceDescTv.setVisibility(View.VISIBLE);
                    // Same two-span description as the targetType 41 branch: the actual price at
                    // offset 8 in red, then the cashback after 4 fixed characters in purple.
                    String subsidyPriceString = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatActPrice());
                    int start1 = 8;
                    int end1 = start1 + subsidyPriceString.length();
                    String couponPriceString = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getCashback());
                    int after4 = 4;
                    int start2 = start1 + after4 + subsidyPriceString.length();
                    int end2 = start2 + couponPriceString.length();

                    SpannableString desc = new SpannableString(context.getString(R.string.discount_detail_allowance_price_desc_format, subsidyPriceString, couponPriceString));
                    desc.setSpan(new ForegroundColorSpan(redRes), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new ForegroundColorSpan(darkPurpleRes), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    desc.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    commodityHolder.priceDescTv.setText(desc);
                } else if (discount.getFloatOff() > 0) {
                    commodityHolder.couponLayout.setVisibility(View.VISIBLE);
                    commodityHolder.couponTv.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
                    commodityHolder.priceTitleTv.setText(R.string.after_coupon_price);
                    commodityHolder.priceLayout.setVisibility(View.VISIBLE);
                    if (isGroupBuy) {
                        SpannableString groupPoint = new SpannableString(context.getString(R.string.format_buy_together_price_rmb_price_format
                                , userTypeName
                                , discount.getFloatActPrice() + discount.getFloatOff()));
                        groupPoint.setSpan(new StrikethroughSpan(), userTypeName.length() + 4, groupPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        commodityHolder.orgPriceTv.setText(groupPoint);
                        commodityHolder.orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_buy_together, 0, 0, 0);
                    } else {
                        SpannableString orgPoint = new SpannableString(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, discount.getFloatOrgPrice()));
                        orgPoint.setSpan(new StrikethroughSpan(), userTypeName.length() + 3, orgPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        commodityHolder.orgPriceTv.setText(orgPoint);
                        commodityHolder.orgPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discount_detail_price_org, 0, 0, 0);
                    }
                    commodityHolder.couponPriceTv.setVisibility(View.VISIBLE);
                    commodityHolder.couponPriceTv.setText(context.getString(R.string.coupon_save_rmb_price_format, discount.getFloatOff()));
                    commodityHolder.subsidyPriceTv.setVisibility(View.GONE);
                    commodityHolder.priceDividerView.setVisibility(View.GONE);
                    commodityHolder.priceDescTv.setVisibility(View.GONE);
                } else {
                    commodityHolder.couponLayout.setVisibility(View.GONE);
                    commodityHolder.priceTitleTv.setText(context.getString(R.string.format_price, userTypeName));
                    commodityHolder.priceLayout.setVisibility(View.GONE);
                }
            }
            // The final price is actual price minus cashback, clamped at zero. Example: 59.90
            // minus 10.00 gives 49.90; a cashback of 70 on 59.90 gives 0.
            String priceText = context.getString(R.string.rmb_space_float_format_two_decimal, Math.max(discount.getFloatActPrice() - discount.getCashback(), 0));
            commodityHolder.finalPriceTv.setText(priceText);
            SpannableString finalPrice = new SpannableString(priceText);
            // The 17dp size applies only to the leading currency symbol and space. Its length is
            // taken from the literal, so the format must begin with that same prefix.
            finalPrice.setSpan(new AbsoluteSizeSpan(17, true)
                    , 0
                    , "¥ ".length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commodityHolder.priceTv.setText(finalPrice);
            // For userType 101 the count shown is comments; otherwise it is monthly sales volume.
            // Counts above 10000 are divided into units of ten thousand, so 25000 passes 2.5 to
            // the format. Exactly 10000 still uses the plain format.
            if (userType == 101) {
                long commentCount = discount.getCommentCount();
                if (commentCount > 10000) {
                    commodityHolder.salesVolumeTv.setText(context.getString(R.string.comment_format_ten_thousand, commentCount / 10000.0f));
                } else {
                    commodityHolder.salesVolumeTv.setText(context.getString(R.string.comment_format, commentCount));
                }
            } else {
                long volume = discount.getVolume();
                if (volume > 10000) {
                    commodityHolder.salesVolumeTv.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, volume / 10000.0f));
                } else {
                    commodityHolder.salesVolumeTv.setText(context.getString(R.string.month_sale_volume_format, volume));
                }
            }
            // The extra-allowance text and its help link both depend only on cashback being
            // positive.
            if (discount.getCashback() > 0) {
                commodityHolder.extraAllowanceTv.setVisibility(View.VISIBLE);
                commodityHolder.extraAllowanceTv.setText(context.getString(R.string.guide_extra_allowance_rmb_format, discount.getCashback()));
                commodityHolder.understandAllowanceTv.setVisibility(View.VISIBLE);
                commodityHolder.understandAllowanceTv.setOnClickListener(clickListener);
            } else {
                commodityHolder.extraAllowanceTv.setVisibility(View.GONE);
                commodityHolder.understandAllowanceTv.setVisibility(View.GONE);
            }

            // The title text starts with the user-type name. The rounded badge span covers exactly
            // those characters, so the badge and the title share one TextView.
            SpannableString spannableString = new SpannableString(userTypeName + discount.getTitle());
            spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135)
                            , PlatformUtil.dip2px(11)
                            , PlatformUtil.dip2px(4)
                            , PlatformUtil.dip2px(3)
                            , ContextCompat.getColor(context, R.color.C_EF4135_a10)
                            , PlatformUtil.dip2px(16)
                            , PlatformUtil.dip2px(2)
                            , PlatformUtil.dip2px(0.66f)
                            , ContextCompat.getColor(context, R.color.C_FF3615_A30))
                    , 0
                    , userTypeName.length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commodityHolder.titleTv.setText(spannableString);

            // The ranking block is always made visible here. Tapping it opens the brand ranking
            // for the discount's ranking id.
            commodityHolder.rankingInfoLayout.setVisibility(View.VISIBLE);
            commodityHolder.brandImage.setImage(detailResponse.getBrandPhotoUrl());
            commodityHolder.rankingTitleTv.setText(context.getString(R.string.category_format_ranking_format_seq, discount.getCategoryName(), discount.getSeq()));
            commodityHolder.brandNameTv.setText(detailResponse.getBrandName());
            commodityHolder.rankingInfoLayout.setOnClickListener(clickListener);
        } else if (holder instanceof DetailWebViewHolder) {
            DetailWebViewHolder detailHolder = (DetailWebViewHolder) holder;
            // A URL page is loaded directly only when the HTML parse did not succeed and userType
            // is not 101. In every other case the page list is rendered as generated HTML.
            if ((!detailResponse.isParseTbHtmlSuccessed()) && (detailResponse.getDiscount().getUserType() != 101)) {
                // Only the first detail page is loaded in this path; any further entries are not
                // used.
                detailHolder.webView.loadUrl(detailResponse.getDetailPage().get(0));
            } else {
                // The HTML is built from the detail page list, loaded with a null base URL, as
                // text/html in utf-8.
                detailHolder.webView.loadDataWithBaseURL(null, BuildHtmlUtil.getHtmlFromPhotos(detailResponse.getDetailPage()), "text/html", "utf-8", null);
            }
        } else if (holder instanceof ProductListViewHolder) {
            // The product panel has three layouts: a single hot-sale tab when userType is 101; a
            // single similar-product tab when the response has no category leaf name; and two
            // switchable tabs otherwise.
            ProductListViewHolder productHolder = (ProductListViewHolder) holder;
            final DiscountView discount = detailResponse.getDiscount();
            int userType = discount.getUserType();
            // For userType 101 the grid always shows hotDiscounts, and hotSelected is not read.
            if (userType == 101) {
                productHolder.platformIcon.setImageResource(R.drawable.img_discount_jd);
                productHolder.similarTv.setVisibility(View.GONE);
                productHolder.hotTv.setVisibility(View.GONE);
                productHolder.productTabTv.setVisibility(View.VISIBLE);
                productHolder.productTabTv.setText(R.string.jd_hot_sale);
                if (hotDiscounts != null && hotDiscounts.size() > 0) {
                    productHolder.productRecycler.setVisibility(View.VISIBLE);
                    productHolder.productDefaultTv.setVisibility(View.GONE);
                    productHolder.productGridAdapter.setData(hotDiscounts);
                    // Learn-more appears only when the list has at least 6 entries; 5 entries hide
                    // it. The same threshold is used in every tab path below.
                    if (hotDiscounts.size() >= 6) {//显示全部
                        productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                    } else {
                        productHolder.learnMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    productHolder.productRecycler.setVisibility(View.GONE);
                    productHolder.productDefaultTv.setVisibility(View.VISIBLE);
                    productHolder.learnMoreTv.setVisibility(View.GONE);
                }
            } else {
                // userType 1 and any other value outside 101 use two different platform icons.
                if (userType == 1) {
                    productHolder.platformIcon.setImageResource(R.drawable.img_discount_tmall);
                } else {
                    productHolder.platformIcon.setImageResource(R.drawable.img_discount_taobao);
                }
                // Captured as a final local so the tab click listener below can redisplay it
                // without reading the response again.
                final List<DiscountView> relatedItems = detailResponse.getRelatedItems();
                // With no category leaf name only the similar list is offered, and no tab
                // listeners are attached in this path.
                if (TextUtils.isEmpty(detailResponse.getCatLeafName())) {
                    productHolder.similarTv.setVisibility(View.GONE);
                    productHolder.hotTv.setVisibility(View.GONE);
                    productHolder.productTabTv.setVisibility(View.VISIBLE);
                    productHolder.productTabTv.setText(R.string.similar_product);
                    if (relatedItems != null && relatedItems.size() > 0) {
                        productHolder.productRecycler.setVisibility(View.VISIBLE);
                        productHolder.productDefaultTv.setVisibility(View.GONE);
                        productHolder.productGridAdapter.setData(relatedItems);
                        if (relatedItems.size() >= 6) {//显示全部
                            productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                        } else {
                            productHolder.learnMoreTv.setVisibility(View.GONE);
                        }
                    } else {
                        productHolder.productRecycler.setVisibility(View.GONE);
                        productHolder.productDefaultTv.setVisibility(View.VISIBLE);
                        productHolder.learnMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    // Both tabs are visible. The grid content and tab styling follow hotSelected,
                    // so a rebind restores whichever tab was last chosen.
                    productHolder.similarTv.setVisibility(View.VISIBLE);
                    productHolder.hotTv.setVisibility(View.VISIBLE);
                    productHolder.productTabTv.setVisibility(View.GONE);
                    if (hotSelected) {
                        productHolder.similarTv.setSelected(false);
                        productHolder.similarTv.setTypeface(Typeface.DEFAULT);
                        productHolder.hotTv.setSelected(true);
                        productHolder.hotTv.setTypeface(Typeface.DEFAULT_BOLD);
                        if (hotDiscounts != null && hotDiscounts.size() > 0) {
                            productHolder.productRecycler.setVisibility(View.VISIBLE);
                            productHolder.productDefaultTv.setVisibility(View.GONE);
                            productHolder.productGridAdapter.setData(hotDiscounts);
                            if (hotDiscounts.size() >= 6) {//显示全部
                                productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                            } else {
                                productHolder.learnMoreTv.setVisibility(View.GONE);
                            }
                        } else {
                            productHolder.productRecycler.setVisibility(View.GONE);
                            productHolder.productDefaultTv.setVisibility(View.VISIBLE);
                            productHolder.learnMoreTv.setVisibility(View.GONE);
                        }
                    } else {
                        productHolder.similarTv.setSelected(true);
                        productHolder.similarTv.setTypeface(Typeface.DEFAULT_BOLD);
                        productHolder.hotTv.setSelected(false);
                        productHolder.hotTv.setTypeface(Typeface.DEFAULT);
                        if (relatedItems != null && relatedItems.size() > 0) {
                            productHolder.productRecycler.setVisibility(View.VISIBLE);
                            productHolder.productDefaultTv.setVisibility(View.GONE);
                            productHolder.productGridAdapter.setData(relatedItems);
                            if (relatedItems.size() >= 6) {//显示全部
                                productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                            } else {
                                productHolder.learnMoreTv.setVisibility(View.GONE);
                            }
                        } else {
                            productHolder.productRecycler.setVisibility(View.GONE);
                            productHolder.productDefaultTv.setVisibility(View.VISIBLE);
                            productHolder.learnMoreTv.setVisibility(View.GONE);
                        }
                    }
                    // One listener serves both tabs and dispatches by view id. It updates
                    // hotSelected and the views directly, without asking the adapter to rebind.
                    View.OnClickListener itemClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.similar_tv:
                                    // Choosing similar shows relatedItems, or the empty-state text
                                    // when that list is null or empty.
                                    hotSelected = false;
                                    productHolder.similarTv.setSelected(true);
                                    productHolder.similarTv.setTypeface(Typeface.DEFAULT_BOLD);
                                    productHolder.hotTv.setSelected(false);
                                    productHolder.hotTv.setTypeface(Typeface.DEFAULT);
                                    if (relatedItems != null && relatedItems.size() > 0) {
                                        productHolder.productRecycler.setVisibility(View.VISIBLE);
                                        productHolder.productDefaultTv.setVisibility(View.GONE);
                                        productHolder.productGridAdapter.setData(relatedItems);
                                        if (relatedItems.size() >= 6) {//显示全部
                                            productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                                        } else {
                                            productHolder.learnMoreTv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        productHolder.productRecycler.setVisibility(View.GONE);
                                        productHolder.productDefaultTv.setVisibility(View.VISIBLE);
                                        productHolder.learnMoreTv.setVisibility(View.GONE);
                                    }
                                    break;
                                case R.id.hot_tv:
                                    // hotSelected and the tab styling change before the data
                                    // check, so with no hot data the hot tab looks selected while
                                    // the grid still shows the previous list.
                                    hotSelected = true;
                                    productHolder.similarTv.setSelected(false);
                                    productHolder.similarTv.setTypeface(Typeface.DEFAULT);
                                    productHolder.hotTv.setSelected(true);
                                    productHolder.hotTv.setTypeface(Typeface.DEFAULT_BOLD);
                                    if (hotDiscounts != null && hotDiscounts.size() > 0) {
                                        productHolder.productRecycler.setVisibility(View.VISIBLE);
                                        productHolder.productDefaultTv.setVisibility(View.GONE);
                                        productHolder.productGridAdapter.setData(hotDiscounts);
                                        if (hotDiscounts.size() >= 6) {//显示全部
                                            productHolder.learnMoreTv.setVisibility(View.VISIBLE);
                                        } else {
                                            productHolder.learnMoreTv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Only in this no-data case is the callback used. A later
                                        // setHotDiscounts call rebinds, and with hotSelected
                                        // already true the hot list is then shown.
                                        if (onActionCallback != null) {
                                            onActionCallback.onAction();
                                        }
                                    }
                                    break;
                            }
                        }
                    };
                    productHolder.similarTv.setOnClickListener(itemClickListener);
                    productHolder.hotTv.setOnClickListener(itemClickListener);
                }
            }
            // Attached on every bind in all three layouts, even when learn-more is hidden. It
            // reads hotSelected at click time, not bind time.
            productHolder.learnMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userType == 101) {
                        JdHotSaleActivity.start(context, detailResponse.getCatLeafName(), detailResponse.getCatLeafId());
                    } else {
                        // Passes 1 when the hot tab is selected and 0 for similar, together with
                        // the item id and the category leaf name and id.
                        DiscountDetailProductActivity.start3(context, hotSelected ? 1 : 0, discount.getItemId(), detailResponse.getCatLeafName(), detailResponse.getCatLeafId(), true);
                    }
                }
            });

            // A null shop info hides the whole shop section. Otherwise it is filled in and the
            // shop-around link is wired to it.
            final TBShopInfo shopInfo = detailResponse.getShopInfo();
            if (shopInfo != null) {
                productHolder.shopInfoLayout.setVisibility(View.VISIBLE);
                // An empty cover falls back to a bundled shop image; both use the large
                // rounded-corner shape.
                if (TextUtils.isEmpty(shopInfo.getCover())) {
                    productHolder.shopImage.setImage(R.drawable.img_discount_shop, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else {
                    productHolder.shopImage.setImage(shopInfo.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                }
                productHolder.shopNameTv.setText(shopInfo.getNick());
                // Each score is shown only when it lies in (0, 5]. Example: 4.8 is shown, while 0
                // or any value above 5 hides that line.
                if (shopInfo.getItemScore() > 0 && shopInfo.getItemScore() <= 5) {
                    productHolder.itemScoreTv.setVisibility(View.VISIBLE);
                    productHolder.itemScoreTv.setText(context.getString(R.string.item_score_format, shopInfo.getItemScore()));
                } else {
                    productHolder.itemScoreTv.setVisibility(View.GONE);
                }
                if (shopInfo.getSellerScore() > 0 && shopInfo.getSellerScore() <= 5) {
                    productHolder.sellerScoreTv.setVisibility(View.VISIBLE);
                    productHolder.sellerScoreTv.setText(context.getString(R.string.seller_score_format, shopInfo.getSellerScore()));
                } else {
                    productHolder.sellerScoreTv.setVisibility(View.GONE);
                }
                if (shopInfo.getExpressScore() > 0 && shopInfo.getExpressScore() <= 5) {
                    productHolder.expressScoreTv.setVisibility(View.VISIBLE);
                    productHolder.expressScoreTv.setText(context.getString(R.string.express_score_format, shopInfo.getExpressScore()));
                } else {
                    productHolder.expressScoreTv.setVisibility(View.GONE);
                }
                // Uses the discount's user type together with the shop link, so the same click
                // handler serves every platform value.
                productHolder.shopAroundTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchasingClickUtil.click(context, discount.getUserType(), shopInfo.getLink(), 0);
                    }
                });
            } else {
                productHolder.shopInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fired only from the hot tab click when no hot discounts are available.
     */
    public interface OnActionCallback {
        void onAction();
    }

    /**
     * Builds one banner fragment per position and hands each fragment the full image list and its
     * index.
     */
    public static class BannerImageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> images;

        public BannerImageAdapter(FragmentManager fragmentManager, ArrayList<String> images) {
            super(fragmentManager);
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is mapped back through LoopViewPager.toRealPosition, using the
            // real page count, before it is used as an index into the images.
            int transPosition = LoopViewPager.toRealPosition(position, getCount());
            return DiscountDetailBannerFragment.newInstance(images, transPosition);
        }
    }

    /**
     * Holds the header views. The super reward banner is configured once, when the holder is
     * created.
     */
    private class CommodityViewHolder extends RecyclerView.ViewHolder {
        private BannerPager bannerPager;
        private TextView priceTitleTv;
        private TextView priceTv;
        private TextView salesVolumeTv;
        private LinearLayout couponLayout;
        private TextView couponTv;
        private TextView extraAllowanceTv;
        private TextView titleTv;
        private TextView understandAllowanceTv;
        private ConstraintLayout priceLayout;
        private TextView orgPriceTv;
        private TextView couponPriceTv;
        private TextView subsidyPriceTv;
        private TextView finalPriceTv;
        private View priceDividerView;
        private TextView priceDescTv;
        private ConstraintLayout rankingInfoLayout;
        private CImageView brandImage;
        private TextView rankingTitleTv;
        private TextView brandNameTv;
        private SuperRedpackView superRedpackView;

        private CommodityViewHolder(View itemView) {
            super(itemView);
            bannerPager = (BannerPager) itemView.findViewById(R.id.banner_pager);
            priceTitleTv = (TextView) itemView.findViewById(R.id.price_title_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            salesVolumeTv = (TextView) itemView.findViewById(R.id.sales_volume_tv);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_layout);
            couponTv = (TextView) itemView.findViewById(R.id.coupon_tv);
            extraAllowanceTv = (TextView) itemView.findViewById(R.id.extra_allowance_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            understandAllowanceTv = (TextView) itemView.findViewById(R.id.understand_allowance_tv);
            priceLayout = (ConstraintLayout) itemView.findViewById(R.id.price_layout);
            orgPriceTv = (TextView) itemView.findViewById(R.id.org_price_tv);
            couponPriceTv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            subsidyPriceTv = (TextView) itemView.findViewById(R.id.subsidy_price_tv);
            finalPriceTv = (TextView) itemView.findViewById(R.id.final_price_tv);
            priceDividerView = itemView.findViewById(R.id.price_divider_view);
            priceDescTv = (TextView) itemView.findViewById(R.id.price_desc_tv);
            rankingInfoLayout = (ConstraintLayout) itemView.findViewById(R.id.ranking_info_layout);
            brandImage = (CImageView) itemView.findViewById(R.id.brand_iv);
            rankingTitleTv = (TextView) itemView.findViewById(R.id.ranking_title_tv);
            brandNameTv = (TextView) itemView.findViewById(R.id.brand_name_tv);
            superRedpackView = (SuperRedpackView) itemView.findViewById(R.id.super_redpack_view);
            // The reward data is read from stored preferences here, not in onBindViewHolder, so a
            // rebind does not refresh the banner; only a newly created holder would.
            GetSuperRewardDataResponse superRewardData = BizrankingPreHelper.getSuperRewardData();
            // The banner is shown only when data exists, is valid, and is flagged for this detail
            // screen; otherwise it is hidden.
            if (superRewardData != null && superRewardData.isSuperRewardValid() && superRewardData.isDiscountDetail()) {
                superRedpackView.setVisibility(View.VISIBLE);
                superRedpackView.setData(superRewardData.getTbPhotoUrl(), superRewardData.getTbLink(),
                        superRewardData.getJdPhotoUrl(), superRewardData.getJdLink());
            } else {
                superRedpackView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures the web view once per holder. Later binds only load content into it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private class DetailWebViewHolder extends RecyclerView.ViewHolder {
        private BaseWebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        private DetailWebViewHolder(View itemView) {
            super(itemView);
            webView = (BaseWebView) itemView.findViewById(R.id.detail_wv);
            WebSettings settings = webView.getSettings();
            // JavaScript is enabled, and zoom plus its built-in controls are disabled.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // Wide viewport and overview mode are applied only on API 21 and above; older devices
            // keep the WebView defaults.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            }
            // Returning true consumes every touch, so the web view never receives taps or scroll
            // gestures from the user.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            webView.setWebViewClient(new DetailWebViewClient());
        }
    }

    /**
     * One client instance per holder, so its first-load flag is per web view, not per bind.
     */
    private class DetailWebViewClient extends WebViewClient {

        /**
         * Starts true and is cleared after the first non-empty URL is followed; it is never reset,
         * even when the holder is rebound.
         */
        private boolean firstLoad = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the first non-empty URL navigation is followed, and it is loaded into the same
            // view. An empty URL leaves the flag set, so a later non-empty one is still followed.
            if (firstLoad) {
                if (!TextUtils.isEmpty(url)) {
                    firstLoad = false;
                    view.loadUrl(url);
                }
            }
            // Always returning true means the WebView never handles a navigation itself; after the
            // first load, every later navigation is dropped.
            return true;
        }
    }

    /**
     * Holds the shop and product-grid views. The grid adapter is created here and receives new
     * data on each bind.
     */
    private class ProductListViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout shopInfoLayout;
        private CImageView shopImage;
        private TextView shopNameTv;
        private ImageView platformIcon;
        private TextView shopAroundTv;
        private TextView itemScoreTv;
        private TextView sellerScoreTv;
        private TextView expressScoreTv;
        private TextView similarTv;
        private TextView hotTv;
        private TextView productTabTv;
        private TextView productDefaultTv;
        private RecyclerView productRecycler;
        private DiscountDetailProductGridRecyclerAdapter productGridAdapter;
        private TextView learnMoreTv;

        ProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            shopInfoLayout = itemView.findViewById(R.id.shop_info_layout);
            shopImage = itemView.findViewById(R.id.shop_iv);
            shopNameTv = itemView.findViewById(R.id.shop_name_tv);
            platformIcon = itemView.findViewById(R.id.shop_platform_iv);
            shopAroundTv = itemView.findViewById(R.id.shop_around_tv);
            itemScoreTv = itemView.findViewById(R.id.item_score_tv);
            sellerScoreTv = itemView.findViewById(R.id.seller_score_tv);
            expressScoreTv = itemView.findViewById(R.id.express_score_tv);
            similarTv = itemView.findViewById(R.id.similar_tv);
            hotTv = itemView.findViewById(R.id.hot_tv);
            productTabTv = itemView.findViewById(R.id.product_tab_tv);
            productDefaultTv = itemView.findViewById(R.id.product_default_tv);
            productRecycler = itemView.findViewById(R.id.product_rv);
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // outer RecyclerView.
            productRecycler.setNestedScrollingEnabled(false);
            // The grid has three columns. It relies on the adapter's context field, which
            // onCreateViewHolder sets before constructing this holder.
            productRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            // The divider spacing passes 10dp and 20dp, converted through PlatformUtil, along with
            // a false flag.
            productRecycler.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(10), PlatformUtil.dip2px(20), false));
            productGridAdapter = new DiscountDetailProductGridRecyclerAdapter();
            productRecycler.setAdapter(productGridAdapter);
            learnMoreTv = itemView.findViewById(R.id.learn_more_tv);
        }
    }
}
