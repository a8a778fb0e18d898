/*
 * Binds editor-recommended DiscountView items to rows showing a rounded photo, a price after
 * cashback and a struck-through original price, and routes taps either to a detail screen or to a
 * login-then-Taobao flow. The pageSource given at construction decides the branch: "24" opens
 * buy-together details, and any other value opens ordinary details unless login is required for
 * the item's user type. setTaobaoParams supplies the adzone id, commission rate and login flag
 * used on that path; until it is called they stay null, 0 and false.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class EditorRecommendCommodityRecyclerAdapter extends RecyclerView.Adapter<EditorRecommendCommodityRecyclerAdapter.CommodityViewHolder> {

    private Context context;
    private String adzoneId;
    private double commissionRate;
    private boolean requireLogin;   //点击时是否对用户类型 0 或 1 要求登录
    private String pageSource;

    private List<DiscountView> discounts;

    public EditorRecommendCommodityRecyclerAdapter(String pageSource) {
        this.pageSource = pageSource;
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent here and reused in onBindViewHolder and the click
        // handlers, so binding relies on a holder having been created first, which RecyclerView
        // does before any bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_editor_recommend_commodity_recycler, parent, false);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position) {
        DiscountView discount = discounts.get(position);
        int userType = discount.getUserType();

        holder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

        // The displayed price is activity price minus cashback, for example 59.90 with a cashback
        // of 10 gives 49.90 under the two-decimal format.
        SpannableString ss = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, discount.getFloatActPrice() - discount.getCashback()));
        // Shrinks only the first character of the formatted string to 12dp, leaving the rest at
        // the layout's text size.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.currentPriceView.setText(ss);
        holder.orgPriceView.setText(context.getString(R.string.rmb_float_format_two_decimal, discount.getFloatOrgPrice()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page source "24" skips the login check entirely and opens the buy-together
                // variant of the detail screens.
                if (pageSource.equals("24")) {
                    // Items without a target id open the non-list detail screen with the whole
                    // DiscountView; the others open by target type and id.
                    if (TextUtils.isEmpty(discount.getTargetId())) {
                        NonListDiscountDetailActivity.startBuyTogether(context, discount, pageSource);
                    } else {
                        DiscountDetailActivity.startBuyTogether(context, discount.getTargetType(), discount.getTargetId(), pageSource);
                    }
                } else {
                    if (!requireLogin || (userType != 1 && userType != 0)) { //仅当要求登录且用户类型为 0 或 1 时先登录，否则直接打开详情
                        if (TextUtils.isEmpty(discount.getTargetId())) {
                            NonListDiscountDetailActivity.start(context, discount, pageSource);
                        } else {
                            DiscountDetailActivity.startWithZone(context, discount.getTargetType(), discount.getTargetId(), pageSource);
                        }
                    } else {
                        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                // After login the item opens in the Baichuan detail with the
                                // adzone id and commission rate from setTaobaoParams; the boolean
                                // passed tells whether the item has a positive cashback.
                                TaobaoManager.startBaichuanDetail(context, discount.getLink(), adzoneId, commissionRate, discount.getCashback() > 0, discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return discounts == null ? 0 : discounts.size();
    }

    /**
     * Stores the list by reference and redraws all rows; null shows nothing because getItemCount
     * then reports 0.
     */
    public void setData(List<DiscountView> discounts) {
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    public void setTaobaoParams(String adzoneId, double commissionRate, boolean requireLogin) {
        this.adzoneId = adzoneId;
        this.commissionRate = commissionRate;
        this.requireLogin = requireLogin;
    }

    class CommodityViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView currentPriceView;
        private TextView orgPriceView;

        CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            currentPriceView = itemView.findViewById(R.id.current_price_tv);
            orgPriceView = itemView.findViewById(R.id.org_price_tv);
            // Adds strike-through to the original price while keeping the view's existing paint
            // flags.
            orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
