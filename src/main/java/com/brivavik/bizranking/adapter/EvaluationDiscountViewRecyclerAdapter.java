/*
 * Binds a list of DiscountView items into product cards and routes taps on each card. Each card
 * shows an image, a nick, a title with tag badges, a price line, coupon and allowance boxes, and a
 * sales or comment count. The Context is captured when a holder is created, and binding and click
 * handlers both use it. Padding is applied only when a holder is built. A tap goes to
 * OnActionCallback or PurchasingClickUtil when no targetId is set, and otherwise to
 * GeneratePlatformGoodsUrlManager followed by the optional urlCallback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDiscountViewRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<DiscountView> data;
    /**
     * When true, every row but the last shows its divider and the last row hides it while keeping
     * its space; when false, all dividers are removed from layout.
     */
    private boolean showBottomDivider = true;
    /**
     * The defaults are 16dp horizontal and 12dp vertical. These four values are read only in the
     * DiscountViewHolder constructor, so a change made through setPadding reaches only holders
     * created afterwards.
     */
    private int paddingLeft = PlatformUtil.dip2px(16.0F);
    private int paddingRight = PlatformUtil.dip2px(16.0F);
    private int paddingTop = PlatformUtil.dip2px(12.0F);
    private int paddingBottom = PlatformUtil.dip2px(12.0F);
    /**
     * Chooses the click path: a null or empty value sends taps to the callback or
     * PurchasingClickUtil, and any other value builds GeneralUrlParams with this id.
     */
    private String targetId;
    private OnActionCallback actionCallback;
    private Consumer<String> urlCallback;

    /**
     * A null targetId means every tap on this adapter takes the non-URL-generation path.
     */
    public EvaluationDiscountViewRecyclerAdapter() {
        this(null);
    }

    public EvaluationDiscountViewRecyclerAdapter(String targetId) {
        this.targetId = targetId;
    }

    @Override
    protected int getDataItemCount() {
        // The list stays null until the first setData, and a null list counts as zero items.
        return data == null ? 0 : data.size();
    }

    /**
     * Empties the list in place without notifying the RecyclerView. The list instance is kept, so
     * the next setData appends to it.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // This Context is stored for onDataBindViewHolder and the click lambdas, which run only
        // after a holder exists.
        context = parent.getContext();
        return new DiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_discount_view_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscountViewHolder viewHolder = (DiscountViewHolder) holder;
        DiscountView data = this.data.get(position);
        int userType = data.getUserType();
        String userTypeStr = UserTypeMap.getUserTypeName(userType);
        viewHolder.photo.setImage(data.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        viewHolder.shopName.setText(data.getNick());
        // Items with user type 101 get one or two badges and a comment count. Every other type
        // gets a single user-type badge and a monthly volume that is hidden when zero.
        if (userType == 101) {
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            List<String> tags = new ArrayList<>();
            tags.add(userTypeStr);
            // The self-support badge is added only when the item's tags contain exactly the
            // localized self_support string.
            if (data.getTags() != null && data.getTags().size() > 0 && data.getTags().contains(context.getString(R.string.self_support))) {
                tags.add(context.getString(R.string.self_support));
            }
            // Each tag is appended and then spanned over only the text just appended. For example,
            // "A" then "BC" gives spans [0,1) and [1,3), and the title follows unstyled.
            for (int index = 0; index < tags.size(); index++) {
                String str = tags.get(index);
                spanString.append(str);
                spanString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11.0F), PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(3.0F), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16.0F), PlatformUtil.dip2px(2.0F), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), spanString.length() - str.length(), spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spanString.append(data.getTitle());
            viewHolder.title.setText(spanString);
            long commentCount = data.getCommentCount();
            viewHolder.salesVolume.setVisibility(View.VISIBLE);
            // Counts above 10000 are shown in units of ten thousand as a float, so 25000 becomes
            // 2.5f. Exactly 10000 uses the plain format.
            if (commentCount > 10000) {
                viewHolder.salesVolume.setText(context.getString(R.string.comment_format_ten_thousand, commentCount / 10000f));
            } else {
                viewHolder.salesVolume.setText(context.getString(R.string.comment_format, commentCount));
            }
        } else {
            // A single badge span covers only the user-type name prefix, from 0 to its length, and
            // the title text follows it.
            SpannableString title = new SpannableString(userTypeStr + data.getTitle());
            title.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11.0F), PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(3.0F), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16.0F), PlatformUtil.dip2px(2.0F), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), 0, userTypeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.title.setText(title);
            long volume = data.getVolume();
            // A zero or negative volume hides the whole sales line instead of showing 0.
            if (volume <= 0) {
                viewHolder.salesVolume.setVisibility(View.GONE);
            } else {
                viewHolder.salesVolume.setVisibility(View.VISIBLE);
                if (volume > 10000) {
                    viewHolder.salesVolume.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, volume / 10000f));
                } else {
                    viewHolder.salesVolume.setText(context.getString(R.string.month_sale_volume_format, volume));
                }
            }
        }
        // The price label comes from four cases. With cashback and coupon it is
        // coupon_plus_subsidy; with cashback only it is after_subsidy; with coupon only it is
        // after_coupon_price. With neither, the user-type price label is shown, or the label is
        // hidden if that name is empty.
        if (data.getCashback() > 0) {
            viewHolder.priceTitle.setVisibility(View.VISIBLE);
            if (data.getFloatOff() > 0) {
                viewHolder.priceTitle.setText(R.string.coupon_plus_subsidy);
            } else {
                viewHolder.priceTitle.setText(R.string.after_subsidy);
            }
        } else {
            if (data.getFloatOff() > 0) {
                viewHolder.priceTitle.setVisibility(View.VISIBLE);
                viewHolder.priceTitle.setText(R.string.after_coupon_price);
            } else {
                if (TextUtils.isEmpty(userTypeStr)) {
                    viewHolder.priceTitle.setVisibility(View.GONE);
                } else {
                    viewHolder.priceTitle.setVisibility(View.VISIBLE);
                    viewHolder.priceTitle.setText(context.getString(R.string.format_price, userTypeStr));
                }
            }
        }
        // The struck-through original price appears only when there is a coupon or cashback and
        // the user-type name is not empty.
        if (data.getCashback() > 0 || data.getFloatOff() > 0) {
            viewHolder.preferentialLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userTypeStr)) {
                viewHolder.orgPrice.setVisibility(View.GONE);
            } else {
                viewHolder.orgPrice.setVisibility(View.VISIBLE);
                viewHolder.orgPrice.setText(context.getString(R.string.format_org_price_rmb_price_format, userTypeStr, data.getFloatOrgPrice()));
            }
        } else {
            viewHolder.preferentialLayout.setVisibility(View.GONE);
            viewHolder.orgPrice.setVisibility(View.GONE);
        }
        // The shown price is the actual price minus cashback; for example, 99.9 - 10 gives 89.9,
        // formatted to two decimals. The span sets the first two characters to 12dp, since the
        // true flag makes the size dip.
        String priceAll = context.getString(R.string.rmb_space_float_format_two_decimal, data.getFloatActPrice() - data.getCashback());
        SpannableString priceSp = new SpannableString(priceAll);
        priceSp.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.price.setText(priceSp);
        if (data.getFloatOff() > 0) {
            viewHolder.couponLayout.setVisibility(View.VISIBLE);
            viewHolder.coupon.setText(context.getString(R.string.rmb_float_format_no_decimal, data.getFloatOff()));
        } else {
            viewHolder.couponLayout.setVisibility(View.GONE);
        }
        if (data.getCashback() > 0) {
            viewHolder.allowance.setVisibility(View.VISIBLE);
            viewHolder.allowance.setText(context.getString(R.string.guide_extra_allowance_rmb_format, data.getCashback()));
        } else {
            viewHolder.allowance.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the last row's divider height so rows stay the same size, while GONE
        // removes the divider from layout.
        if (showBottomDivider) {
            if (position == getDataItemCount() - 1) {
                viewHolder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled view always captures the item at
        // this position.
        viewHolder.itemView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(targetId)) {
                // The callback is used only for user type 101 with a non-empty item id and a
                // registered callback. Every other tap falls back to PurchasingClickUtil.
                if (userType == 101 && actionCallback != null && !TextUtils.isEmpty(data.getItemId())) {
                    actionCallback.onDiscountClick(data);
                } else {
                    PurchasingClickUtil.click(context, data.getUserType(), data.getLink(), data.getCashback());
                }
            } else {
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(66)
                        .targetId(targetId)
                        .userType(data.getUserType())
                        .link(data.getLink())
                        .couponUrl(data.getCouponUrl())
                        .spuId(data.getItemId())
                        .cashback(data.getCashback())
                        .tbAdzoneId(109089050126L)
                        .jdPositionId(3004466283L)
                        .pddAdzoneId("32")
                        .suningPositionId("913848")
                        .wphChanTag("bb27542ae7292045099befae4b7d9959")
                        .build();
                // The caller's Context class name is passed as the third argument.
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
                // Runs after URL generation has been requested and receives the name from the
                // two-argument getUserTypeName with true.
                if (urlCallback != null) {
                    urlCallback.accept(UserTypeMap.getUserTypeName(data.getUserType(), true));
                }
            }
        });
    }

    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setUrlCallback(Consumer<String> urlCallback) {
        this.urlCallback = urlCallback;
    }

    /**
     * Call this before the list is first laid out, because DiscountViewHolder copies these values
     * only in its constructor.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    private class DiscountViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private TextView shopName;
        private TextView orgPrice;
        private TextView priceTitle;
        private TextView price;
        private TextView allowance;
        private TextView salesVolume;
        private LinearLayout preferentialLayout;
        private LinearLayout couponLayout;
        private TextView coupon;
        private View bottomDivider;

        DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            ConstraintLayout itemRootLayout = itemView.findViewById(R.id.root_layout);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            shopName = itemView.findViewById(R.id.shop_name_tv);
            orgPrice = itemView.findViewById(R.id.org_price_tv);
            // OR-ing keeps the existing paint flags and adds the strike-through once, when the
            // view is created.
            orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceTitle = itemView.findViewById(R.id.price_title_tv);
            price = itemView.findViewById(R.id.price_tv);
            allowance = itemView.findViewById(R.id.allowance_tv);
            salesVolume = itemView.findViewById(R.id.sales_volume_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            coupon = itemView.findViewById(R.id.coupon_tv);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            // The divider gets only the horizontal padding so it lines up with the content; its
            // vertical padding is zero.
            itemRootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            bottomDivider.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * Appends to the existing list rather than replacing it, creating the list on the first call.
     * Passing null throws a NullPointerException from addAll.
     */
    public void setData(List<DiscountView> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions, and
        // onCreateDataViewHolder ignores the value.
        return position;
    }

    /**
     * Receives the tapped item for user type 101 rows when no targetId is set.
     */
    public interface OnActionCallback {
        void onDiscountClick(DiscountView discountView);
    }
}
