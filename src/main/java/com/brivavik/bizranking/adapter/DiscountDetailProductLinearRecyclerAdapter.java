/*
 * Lists discount products in single-column rows on top of a load-more base adapter, through its
 * data count, create, bind and view-type hooks. setData appends each page to one growing list, so
 * rows build up across calls. Each row shows an image, title, shop name, a sales or comment count,
 * a price net of cashback, and labels whose wording and visibility depend on whether the item has
 * cashback and on its target type. The constructor reads cached init data for the click settings,
 * and onCreateDataViewHolder stores the context that binding and clicks use.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscountDetailProductLinearRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<DiscountView> discounts;
    /**
     * Set at construction: true colours the sales or comment line with the sub_red colour, false
     * with C_999999.
     */
    private boolean highlightPrice;
    /**
     * True only when the cached init data's media cart path contains 7; when set, taps on items of
     * user type 1 or 0 go through login.
     */
    private boolean mediaCartEnabled;
    /**
     * pid and cashbackRate stay null and 0.0 unless the init data has an other-page entry; both
     * are passed unchanged to every login-gated launch.
     */
    private String pid;
    private double cashbackRate;

    public DiscountDetailProductLinearRecyclerAdapter(boolean highlightPrice) {
        this.highlightPrice = highlightPrice;
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        if (response != null) {
            if (response.getBaichuanPagePidFlRate() != null && response.getBaichuanPagePidFlRate().getOtherPage() != null) {
                PidFlRate pidFlRate = response.getBaichuanPagePidFlRate().getOtherPage();
                this.pid = pidFlRate.getPid();
                this.cashbackRate = pidFlRate.getCashbackRate();
            }
            if (response.getBaiChuanMediaCartPath() != null) {
                mediaCartEnabled = response.getBaiChuanMediaCartPath().contains(7);
            }
        }
    }

    @Override
    protected int getDataItemCount() {
        // Zero until the first setData call creates the list.
        return discounts == null ? 0 : discounts.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new LinearViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_discount_detail_product_linear_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LinearViewHolder linearViewHolder = (LinearViewHolder) holder;
        final DiscountView discount = discounts.get(i);
        final int targetType = discount.getTargetType();
        final int userType = discount.getUserType();
        linearViewHolder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        linearViewHolder.titleView.setText(discount.getTitle());
        // The colour is set on every bind, so a reused holder never keeps an earlier colour.
        if (highlightPrice) {
            linearViewHolder.salesVolumeView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
        } else {
            linearViewHolder.salesVolumeView.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
        }
        // User type 101 shows a comment count in place of monthly sales; 23456 comments pass
        // 2.3456 to the ten-thousand format, while counts of 10000 or less use the plain format.
        if (discount.getUserType() == 101) {
            long commentCount = discount.getCommentCount();
            if (commentCount > 10000) {
                linearViewHolder.salesVolumeView.setText(context.getString(R.string.comment_format_ten_thousand, commentCount / 10000f));
            } else {
                linearViewHolder.salesVolumeView.setText(context.getString(R.string.comment_format, commentCount));
            }
        } else {
            linearViewHolder.salesVolumeView.setVisibility(View.VISIBLE);
            long volume = discount.getVolume();
            if (volume > 10000) {
                linearViewHolder.salesVolumeView.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, volume / 10000f));
            } else {
                linearViewHolder.salesVolumeView.setText(context.getString(R.string.month_sale_volume_format, volume));
            }
        }
        // The net price is the activity price minus cashback, so 99.00 - 10.00 gives 90.00, with
        // the first two characters drawn at 11dp.
        String priceText = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatActPrice() - discount.getCashback());
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        linearViewHolder.currentPriceView.setText(spannableString);

        linearViewHolder.shopNameView.setText(discount.getNick());
        // Items with cashback hide the original price pair and show an allowance tag; the target
        // type then picks only the current-price title and the badge.
        if (discount.getCashback() > 0f) {
            linearViewHolder.allowanceView.setVisibility(View.VISIBLE);
            linearViewHolder.orgTitleView.setVisibility(View.GONE);
            linearViewHolder.orgPriceView.setVisibility(View.GONE);
            String allowanceText = context.getString(R.string.guide_extra_allowance);
            SpannableStringBuilder builder = new SpannableStringBuilder(allowanceText);
            builder.append(context.getString(R.string.rmb_float_format_two_decimal, discount.getCashback()));
            // Only the one character right after the label becomes 8dp.
            builder.setSpan(new AbsoluteSizeSpan(8, true), allowanceText.length(), allowanceText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            linearViewHolder.allowanceView.setText(builder);

            if ((targetType == 39 || targetType == 15) && discount.getFloatOff() != 0) {
                linearViewHolder.currentTitleView.setText(context.getString(R.string.coupon_plus_subsidy));
                linearViewHolder.couponLayout.setVisibility(View.VISIBLE);
                linearViewHolder.couponTypeView.setText(R.string.guide_ticket);
                linearViewHolder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
            } else if (targetType == 41 && discount.getFloatDiscount() != 10) {
                linearViewHolder.currentTitleView.setText(context.getString(R.string.after_subsidy));
                linearViewHolder.couponLayout.setVisibility(View.VISIBLE);
                linearViewHolder.couponTypeView.setText(R.string.off);
                linearViewHolder.couponView.setText(context.getString(R.string.float_format_one_decimal, discount.getFloatDiscount()));
            } else {
                linearViewHolder.currentTitleView.setText(context.getString(R.string.after_subsidy));
                // INVISIBLE keeps the badge's space in the row, unlike the non-cashback branches,
                // which use GONE and remove it.
                linearViewHolder.couponLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without cashback the target type decides the row: 39 and 41 may show the original
            // price with a label, 15 shows only a coupon badge, and any other type hides the badge
            // and the original price and clears the title.
            linearViewHolder.allowanceView.setVisibility(View.GONE);
            // For 39, a zero amount off hides the badge and the original price and moves the
            // user-type price label onto the current title; otherwise the current title uses the
            // coupon_discount string.
            if (targetType == 39) {
                if (discount.getFloatOff() != 0) {
                    linearViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    linearViewHolder.couponTypeView.setText(R.string.guide_ticket);
                    linearViewHolder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
                    linearViewHolder.orgTitleView.setVisibility(View.VISIBLE);
                    // The label is built from UserTypeMap's name for the item's user type.
                    linearViewHolder.orgTitleView.setText(context.getString(R.string.format_price, UserTypeMap.getUserTypeName(discount.getUserType())));
                    linearViewHolder.orgPriceView.setVisibility(View.VISIBLE);
                    linearViewHolder.orgPriceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatOrgPrice()));
                    linearViewHolder.currentTitleView.setText(R.string.coupon_discount);
                } else {
                    linearViewHolder.couponLayout.setVisibility(View.GONE);
                    linearViewHolder.orgTitleView.setVisibility(View.GONE);
                    linearViewHolder.orgPriceView.setVisibility(View.GONE);
                    linearViewHolder.currentTitleView.setText(context.getString(R.string.format_price, UserTypeMap.getUserTypeName(discount.getUserType())));
                }
            } else if (targetType == 41) {
                // A discount of exactly 10 hides the badge and the original price; in both cases
                // the current title is then set to activity_discount.
                if (discount.getFloatDiscount() != 10) {
                    linearViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    linearViewHolder.couponTypeView.setText(R.string.off);
                    linearViewHolder.couponView.setText(context.getString(R.string.float_format_one_decimal, discount.getFloatDiscount()));
                    linearViewHolder.orgTitleView.setVisibility(View.VISIBLE);
                    linearViewHolder.orgTitleView.setText(R.string.counter_price);
                    linearViewHolder.orgPriceView.setVisibility(View.VISIBLE);
                    linearViewHolder.orgPriceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatOrgPrice()));
                } else {
                    linearViewHolder.couponLayout.setVisibility(View.GONE);
                    linearViewHolder.orgTitleView.setVisibility(View.GONE);
                    linearViewHolder.orgPriceView.setVisibility(View.GONE);
                }
                linearViewHolder.currentTitleView.setText(R.string.activity_discount);
            } else if (targetType == 15 && discount.getFloatOff() != 0) {
                linearViewHolder.couponLayout.setVisibility(View.VISIBLE);
                linearViewHolder.couponTypeView.setText(R.string.guide_ticket);
                linearViewHolder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
                linearViewHolder.orgTitleView.setVisibility(View.GONE);
                linearViewHolder.orgPriceView.setVisibility(View.GONE);
                // Cleared explicitly so a reused holder does not show a title from an earlier
                // bind.
                linearViewHolder.currentTitleView.setText("");
            } else {
                linearViewHolder.couponLayout.setVisibility(View.GONE);
                linearViewHolder.orgTitleView.setVisibility(View.GONE);
                linearViewHolder.orgPriceView.setVisibility(View.GONE);
                linearViewHolder.currentTitleView.setText("");
            }
        }

        // Hides the divider under the last loaded item only: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (i == getDataItemCount() - 1) {
            linearViewHolder.bottomDividerView.setVisibility(View.GONE);
        } else {
            linearViewHolder.bottomDividerView.setVisibility(View.VISIBLE);
        }

        linearViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login route is taken only when the media-cart flag is set and the user type
                // is 1 or 0; a failed login leaves the screen as it is.
                if (mediaCartEnabled && (userType == 1 || userType == 0)) {
                    LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            // Uses the pid and rate read in the constructor, plus a flag for
                            // positive cashback and the item's id, title and photo.
                            TaobaoManager.startBaichuanDetail(context, discount.getLink(), pid, cashbackRate, discount.getCashback() > 0.f,
                                    discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                } else {
                    // An empty or null target id opens NonListDiscountDetailActivity with the
                    // whole item and "00"; otherwise DiscountDetailActivity gets the target type
                    // and id.
                    if (TextUtils.isEmpty(discount.getTargetId())) {
                        NonListDiscountDetailActivity.start(context, discount, "00");
                    } else {
                        DiscountDetailActivity.start(context, targetType,
                                discount.getTargetId());
                    }
                }
            }
        });
    }

    /**
     * Appends rather than replaces, so two pages of 20 give 40 rows; the list is created on first
     * use and each call redraws all rows.
     */
    public void setData(List<DiscountView> discounts) {
        if (this.discounts == null) {
            this.discounts = new ArrayList<>();
        }
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself as the data view type, so no two data positions share a
        // type.
        return position;
    }

    private class LinearViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView shopNameView;
        private TextView orgTitleView;
        private TextView orgPriceView;
        private TextView currentTitleView;
        private TextView currentPriceView;
        private TextView allowanceView;
        private TextView salesVolumeView;
        private TextView couponTypeView;
        private TextView couponView;
        private LinearLayout couponLayout;
        private View bottomDividerView;

        /**
         * Looks up each view once; binding expects all thirteen ids to exist in the linear item
         * layout.
         */
        LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            shopNameView = itemView.findViewById(R.id.shop_name_tv);
            orgTitleView = itemView.findViewById(R.id.org_title_tv);
            orgPriceView = itemView.findViewById(R.id.org_price_tv);
            currentTitleView = itemView.findViewById(R.id.current_title_tv);
            currentPriceView = itemView.findViewById(R.id.current_price_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
            salesVolumeView = itemView.findViewById(R.id.sales_volume_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponTypeView = itemView.findViewById(R.id.coupon_type_tv);
            couponView = itemView.findViewById(R.id.coupon_tv);
            bottomDividerView = itemView.findViewById(R.id.bottom_divider);
        }
    }
}
