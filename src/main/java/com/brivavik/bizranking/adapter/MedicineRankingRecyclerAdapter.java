/*
 * Lists ranked medicines, each with a rank, name, maker, an optional photo, an HTML introduction
 * and a set of purchase channels. setData swaps the list. onCreateItemViewHolder captures the
 * parent's Context, which binding then uses for strings, colors and inflation; the Activity from
 * the constructor is used only to load the introduction. For each medicine, onBindItemViewHolder
 * rebuilds the channel rows and passes each one to bindDiscountView, which fills in the price,
 * coupon and subsidy parts and sets the row's click. A discount click goes to the registered
 * OnActionCallback in one specific case and to PurchasingClickUtil otherwise.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.MedicineGlobal;
import com.brivavik.bizranking.network.bean.MedicineManufacturer;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class MedicineRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<MedicineGlobal> medicines;
    private Context context;
    /**
     * Optional; while it is null, every discount click goes through PurchasingClickUtil.
     */
    private OnActionCallback actionCallback;
    private Activity activity;

    public MedicineRankingRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Looks up its views on every call, because channel rows are freshly inflated on each bind and
     * have no holder. When isLastOne is true, the row's bottom divider is hidden.
     */
    private void bindDiscountView(View itemView, DiscountView discountView, boolean isLastOne) {
        CImageView photoView = itemView.findViewById(R.id.photo_iv);
        TextView titleView = itemView.findViewById(R.id.title_tv);
        LinearLayout preferentialLayout = itemView.findViewById(R.id.preferential_layout);
        LinearLayout couponLayout = itemView.findViewById(R.id.coupon_layout);
        TextView couponView = itemView.findViewById(R.id.coupon_tv);
        TextView allowanceView = itemView.findViewById(R.id.allowance_tv);
        TextView originalPriceTitleView = itemView.findViewById(R.id.price_title_tv);
        TextView originalPriceView = itemView.findViewById(R.id.price_tv);
        View bottomDivider = itemView.findViewById(R.id.bottom_divider);
        photoView.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        int userType = discountView.getUserType();
        String type = UserTypeMap.getUserTypeName(userType);
        String name = discountView.getTitle();
        // The user type name is placed before the title, and only that prefix gets the rounded
        // badge span; an empty type name gives a zero-length span.
        SpannableString typeTitle = new SpannableString(type + name);
        RoundCornerTextSpan span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px((float) 0.66), ContextCompat.getColor(context, R.color.C_FF3615_A30));
        typeTitle.setSpan(span, 0, type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(typeTitle);

        // Chooses the price caption. Cashback plus a coupon gives coupon_plus_subsidy, and
        // cashback alone gives after_subsidy. A coupon alone gives after_coupon_price. With
        // neither, the caption shows the type name through format_price, or is hidden when that
        // name is empty.
        if (discountView.getCashback() > 0) {
            originalPriceTitleView.setVisibility(View.VISIBLE);
            if (discountView.getFloatOff() > 0) {
                originalPriceTitleView.setText(R.string.coupon_plus_subsidy);
            } else {
                originalPriceTitleView.setText(R.string.after_subsidy);
            }
        } else if (discountView.getFloatOff() > 0) {
            originalPriceTitleView.setVisibility(View.VISIBLE);
            originalPriceTitleView.setText(R.string.after_coupon_price);
        } else {
            if (TextUtils.isEmpty(type)) {
                originalPriceTitleView.setVisibility(View.GONE);
            } else {
                originalPriceTitleView.setVisibility(View.VISIBLE);
                originalPriceTitleView.setText(context.getString(R.string.format_price, type));
            }
        }
        // The displayed price is the actual price minus the cashback; for example, 100.00 with a
        // cashback of 15 shows 85.00. The coupon amount is not subtracted here.
        String after = context.getString(R.string.rmb_space_float_format_two_decimal, (discountView.getFloatActPrice() - discountView.getCashback()));
        SpannableString priceSpannable = new SpannableString(after);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        // Sets the first two characters of the formatted price to 12dp, since the true flag means
        // dip units; the rest keeps the view's own size.
        priceSpannable.setSpan(sizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceView.setText(priceSpannable);

        if (discountView.getFloatOff() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, discountView.getFloatOff()));
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if (discountView.getCashback() > 0) {
            allowanceView.setVisibility(View.VISIBLE);
            allowanceView.setText(context.getString(R.string.guide_extra_allowance_rmb_format, discountView.getCashback()));
        } else {
            allowanceView.setVisibility(View.GONE);
        }

        // The wrapper is shown whenever the coupon row or the allowance row is visible, and hidden
        // only when both are hidden.
        if (discountView.getFloatOff() > 0 || discountView.getCashback() > 0) {
            preferentialLayout.setVisibility(View.VISIBLE);
        } else {
            preferentialLayout.setVisibility(View.GONE);
        }
        if (isLastOne) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        // userType and discountView are captured per row, so each listener acts on its own
        // channel.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is used only when getJdAdZoneId is non-empty, the user type is 101
                // and a callback is set. Any other case falls back to PurchasingClickUtil with the
                // link and the cashback.
                if (!TextUtils.isEmpty(discountView.getJdAdZoneId()) && userType == 101 && actionCallback != null) {
                    actionCallback.onDiscountClick(discountView);
                } else {
                    PurchasingClickUtil.click(context, userType, discountView.getLink(), discountView.getCashback());
                }

            }
        });
    }

    @Override
    protected int getItemSize() {
        return medicines == null ? 0 : medicines.size();
    }

    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MedicineViewHolder viewHolder = (MedicineViewHolder) holder;
        // Relies on context having been set in onCreateItemViewHolder, which runs before any
        // holder exists to bind.
        final MedicineGlobal medicine = medicines.get(position);
        viewHolder.rankView.setText(String.valueOf(medicine.getSeq()));
        viewHolder.nameView.setText(medicine.getMedicineName());
        MedicineManufacturer manufacturer = medicine.getManufacturer();
        if (manufacturer != null) {
            // Province takes precedence over country. A maker with both set shows its name with
            // the province in the slash format; with neither set, only the name appears.
            if (!TextUtils.isEmpty(manufacturer.getProvince())) {
                viewHolder.manufacturerView.setText(context.getString(R.string.string_format_slash_string_format, manufacturer.getManufacturerName(), manufacturer.getProvince()));
            } else if (!TextUtils.isEmpty(manufacturer.getCountry())) {
                viewHolder.manufacturerView.setText(context.getString(R.string.string_format_slash_string_format, manufacturer.getManufacturerName(), manufacturer.getCountry()));
            } else {
                viewHolder.manufacturerView.setText(manufacturer.getManufacturerName());
            }
        } else {
            // Cleared explicitly so a recycled holder does not keep showing the previous
            // medicine's maker.
            viewHolder.manufacturerView.setText("");
        }
        final List<String> photoUrls = medicine.getPhotoUrls();
        // When photos exist, only the first is shown. Tapping it opens BrowseImageActivity at
        // index 0 with all the photo URLs and a title that counts them. Without photos, a text
        // placeholder takes the image's place.
        if (photoUrls != null && photoUrls.size() > 0) {
            viewHolder.logoTextView.setVisibility(View.GONE);
            viewHolder.logoView.setVisibility(View.VISIBLE);
            viewHolder.logoView.setImage(photoUrls.get(0));
            viewHolder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowseImageActivity.startActivity(context, context.getString(R.string.atlas_count_format, medicine.getMedicineName(), photoUrls.size()), (ArrayList<String>) medicine.getPhotoUrls(), 0);
                }
            });
        } else {
            viewHolder.logoTextView.setVisibility(View.VISIBLE);
            viewHolder.logoView.setVisibility(View.GONE);
        }
        // The text size is read from preferences on every bind, so a changed font size applies as
        // rows are bound again.
        viewHolder.introView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BizrankingPreHelper.getFontSize());
        ViewUtils.loadHtmlByTextView(activity, viewHolder.introView, medicine.getComment(), 4, 32);
        List<DiscountView> discountViewList = medicine.getDiscountViewList();
        if (discountViewList != null && discountViewList.size() > 0) {
            viewHolder.channelLayout.setVisibility(View.VISIBLE);
            // Channel rows are removed and rebuilt on each bind. They are inflated against
            // channelLayout with attachToRoot false, so their layout params come from the row
            // layout.
            viewHolder.channelLayout.removeAllViews();
            int count = discountViewList.size();
            for (int i = 0; i < count; ++i) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_ranking_purchase_channel, viewHolder.channelLayout, false);
                // i == count - 1 marks the last row so its divider is hidden; with a single
                // channel, that row is both the first and the last.
                bindDiscountView(itemView, discountViewList.get(i), i == count - 1);
                viewHolder.channelLayout.addView(itemView);
            }
        } else {
            viewHolder.channelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MedicineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_medicine_ranking_recycler, parent, false));
    }


    public void setData(List<MedicineGlobal> medicines) {
        this.medicines = medicines;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // The position itself is passed to the base class as the item type.
        return position;
    }

    /**
     * Receives discount clicks that meet the ad zone and user type condition checked in
     * bindDiscountView.
     */
    public interface OnActionCallback {
        void onDiscountClick(DiscountView discountView);
    }

    /**
     * Holds the fixed views of one medicine row; purchase channel rows are not cached here and are
     * rebuilt inside channelLayout.
     */
    private class MedicineViewHolder extends RecyclerView.ViewHolder {

        private TextView rankView;
        private CImageView logoView;
        private TextView logoTextView;
        private TextView nameView;
        private TextView manufacturerView;
        private TextView introView;
        private LinearLayout channelLayout;

        MedicineViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.top_tv);
            logoView = itemView.findViewById(R.id.logo_iv);
            logoTextView = itemView.findViewById(R.id.logo_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            manufacturerView = itemView.findViewById(R.id.manufacturer_tv);
            introView = itemView.findViewById(R.id.introduction_tv);
            channelLayout = itemView.findViewById(R.id.purchase_channel_layout);
        }
    }
}
