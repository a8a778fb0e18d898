/*
 * Shows discount products in a three-column grid, each cell with a square image sized from the
 * screen, a title, a monthly sales line, a price net of cashback, an optional coupon or discount
 * badge and an optional allowance tag. The constructor reads cached init data once to set the id,
 * the rate and the media-cart flag that every click uses. onCreateViewHolder stores the parent's
 * context, which binding and clicks depend on; RecyclerView creates a holder before binding it. A
 * tap either goes through login to an item detail launch or opens one of two detail activities.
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
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class DiscountDetailProductGridRecyclerAdapter extends RecyclerView.Adapter<DiscountDetailProductGridRecyclerAdapter.GridViewHolder> {

    private Context context;
    private List<DiscountView> discounts;
    /**
     * Side length in pixels of each square product image, applied in the holder constructor.
     */
    private int itemSize;
    /**
     * True only when the cached init data's media cart path contains 7; it gates the login route
     * in the click handler.
     */
    private boolean mediaCartEnabled;
    /**
     * pid and cashbackRate stay null and 0.0 when the init data has no other-page entry; they are
     * passed unchanged into every login-gated detail launch.
     */
    private String pid;
    private double cashbackRate;

    public DiscountDetailProductGridRecyclerAdapter() {
        // Splits what is left after 52dp among three cells: a first value of 1080 with 52dp
        // converting to 156px gives (1080 - 156) / 3 = 308px, and integer division drops any
        // remainder.
        itemSize = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(52.0F)) / 3;
        // A null response leaves all three click settings at their defaults, so every tap takes
        // the activity route.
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
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        final DiscountView discount = discounts.get(position);
        int targetType = discount.getTargetType();
        final int userType = discount.getUserType();
        holder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        holder.titleView.setText(discount.getTitle());
        // User type 101 hides the sales line and every other type shows it again, which matters
        // because holders are reused.
        if (discount.getUserType() == 101) {
            holder.salesVolumeView.setVisibility(View.GONE);
        } else {
            holder.salesVolumeView.setVisibility(View.VISIBLE);
            long volume = discount.getVolume();
            // Volumes above 10000 use the ten-thousand format with a float quotient, so 25000
            // passes 2.5; exactly 10000 still uses the plain count format.
            if (volume > 10000) {
                holder.salesVolumeView.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, volume / 10000f));
            } else {
                holder.salesVolumeView.setText(context.getString(R.string.month_sale_volume_format, volume));
            }
        }
        // The shown price is the activity price minus cashback, so 59.90 - 5.00 gives 54.90; the
        // first two characters of the formatted text are then drawn at 12dp.
        String priceText = context.getString(R.string.rmb_space_float_format_two_decimal, discount.getFloatActPrice() - discount.getCashback());
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(spannableString);

        // At most one badge shows: targetType 39 or 15 with a nonzero amount off comes first, then
        // targetType 41 whose discount is not 10; otherwise the badge row is removed from the
        // layout.
        if ((targetType == 39 || targetType == 15) && discount.getFloatOff() != 0) {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.couponTypeView.setText(R.string.ticket);
            holder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, discount.getFloatOff()));
        } else if (targetType == 41 && discount.getFloatDiscount() != 10) {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.couponTypeView.setText(R.string.off);
            holder.couponView.setText(context.getString(R.string.float_format_one_decimal, discount.getFloatDiscount()));
        } else {
            holder.couponLayout.setVisibility(View.GONE);
        }

        if (discount.getCashback() > 0.f) {
            holder.allowanceView.setVisibility(View.VISIBLE);
            String allowanceText = context.getString(R.string.allowance);
            SpannableStringBuilder builder = new SpannableStringBuilder(allowanceText);
            builder.append(context.getString(R.string.rmb_float_format_two_decimal, discount.getCashback()));
            // Only the single character right after the allowance label is sized at 8dp; the rest
            // of the appended amount keeps the view's text size.
            builder.setSpan(new AbsoluteSizeSpan(8, true), allowanceText.length(), allowanceText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.allowanceView.setText(builder);
        } else {
            holder.allowanceView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap needs login only when the media-cart flag is on and the item's user type
                // is 1 or 0; a failed login does nothing.
                if (mediaCartEnabled && (userType == 1 || userType == 0)) {
                    LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            // Cashback above zero is passed as a flag, the same test that decides
                            // whether the allowance tag shows.
                            TaobaoManager.startBaichuanDetail(context, discount.getLink(), pid, cashbackRate, discount.getCashback() > 0.f,
                                    discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                } else {
                    // Without a target id the whole DiscountView is handed over with the code
                    // "00"; with one, only its type and id are passed.
                    if (TextUtils.isEmpty(discount.getTargetId())) {
                        NonListDiscountDetailActivity.start(context, discount, "00");
                    } else {
                        DiscountDetailActivity.start(context, discount.getTargetType(),
                                discount.getTargetId());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for binding and click handling; all holders in this list share one parent, so the
        // stored context serves every row.
        context = parent.getContext();
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_discount_detail_product_grid, parent, false));
    }

    @Override
    public int getItemCount() {
        return discounts == null ? 0 : discounts.size();
    }

    public void setData(List<DiscountView> discounts) {
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView salesVolumeView;
        private TextView priceView;
        private TextView couponTypeView;
        private TextView couponView;
        private TextView allowanceView;
        private LinearLayout couponLayout;

        GridViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            // The image's layout params are cast to MarginLayoutParams, so the layout must give it
            // margin-capable params; width and height are both forced to itemSize to keep it
            // square.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            photoView.setLayoutParams(layoutParams);
            salesVolumeView = itemView.findViewById(R.id.sales_volume_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponTypeView = itemView.findViewById(R.id.coupon_type_tv);
            couponView = itemView.findViewById(R.id.coupon_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
        }
    }
}
