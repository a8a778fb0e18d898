/*
 * Binds a growing list of discount search results into rows, on top of a load-more adapter base
 * that asks for the data count, holders and binding. Callers append pages with addData or empty
 * the list with clearData, and both refresh the whole list. Each bind builds a title with a
 * leading logo image and an optional badge, chosen from the user type and two flags set through
 * setters. It then fills the price, benefit, tag and seller lines. A tap packs the item's fields
 * into GeneralUrlParams and passes them to GeneratePlatformGoodsUrlManager.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDiscountViewRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Created on the first non-null addData call and only appended to or cleared afterwards, so it
     * stays null until data first arrives.
     */
    private List<DiscountView> discounts;

    /**
     * Read only during binding, so a change shows up on rows bound after it, because the setter
     * does not notify the adapter.
     */
    private boolean baiyibutieEnabled;

    private boolean selfSupportEnabled;

    @Override
    protected int getDataItemCount() {
        // Reports zero before any data has been added, so the base adapter can ask for the count
        // before addData has run.
        return discounts==null ? 0 : discounts.size();
    }

    /**
     * A null page is ignored, while an empty page still triggers a full refresh; items are
     * appended in order with no duplicate check.
     */
    public void addData(List<DiscountView> discounts) {
        if (discounts == null) return;
        if (this.discounts == null) {
            this.discounts = new ArrayList<>();
        }
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the list was never created, so the view always redraws from an empty
     * state.
     */
    public void clearData() {
        if (this.discounts!=null){
            this.discounts.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelfSupportEnabled(boolean selfSupportEnabled) {
        this.selfSupportEnabled = selfSupportEnabled;
    }

    public void setBaiyibutieEnabled(boolean baiyibutieEnabled) {
        this.baiyibutieEnabled = baiyibutieEnabled;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_discount_view_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Context context = viewHolder.itemView.getContext();
        DiscountView discountView = discounts.get(position);
        final int userType = discountView.getUserType();
        viewHolder.photo.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        int logoResId = UserTypeMap.getLogo(userType, true);
        SpannableString spannableString ;
        // With this badge the title text starts "@@ @@ ", so characters 0–1 hold the logo, 3–4
        // hold the badge image and the spaces separate them.
        if((userType == 106 && baiyibutieEnabled) || discountView.isTagsContainBaiyibutie() || discountView.isBybt()) {
            spannableString = new SpannableString("@@ @@ " + discountView.getTitle());
            // ImageSpan.ALIGN_CENTER exists only from API 29, so older devices fall back to
            // CenterImageSpan to get the same vertical centring.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                spannableString.setSpan(new android.text.style.ImageSpan(context, R.drawable.tag_baiyibutie_16, ImageSpan.ALIGN_CENTER), 3, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new com.brivavik.bizranking.view.span.CenterImageSpan(context, R.drawable.tag_baiyibutie_16), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (userType == 101 && (discountView.getSelf() || selfSupportEnabled)){
            // The label sits after "@@ ", so its four characters occupy indices 3–6, and the span
            // end of 7 covers exactly them.
            spannableString = new SpannableString("@@ "+"京东自营"+" "+ discountView.getTitle());
            spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135),
                    PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                    ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2), PlatformUtil.dip2px(1),
                    ContextCompat.getColor(context, R.color.C_FF3615_A30), true), 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (userType == 103 && discountView.getSelf()){
            spannableString = new SpannableString("@@ "+"唯品会自营"+" "+ discountView.getTitle());
            // This label is five characters long, so the span runs from 3 to 8 instead of 7;
            // changing either label requires changing its end index.
            spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135),
                    PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                    ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2), PlatformUtil.dip2px(1),
                    ContextCompat.getColor(context, R.color.C_FF3615_A30), true), 3, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("@@ " + discountView.getTitle());
        }
        // Every branch starts its text with "@@", so the logo always replaces indices 0–1,
        // whichever badge was chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            spannableString.setSpan(new android.text.style.ImageSpan(context, logoResId, ImageSpan.ALIGN_CENTER), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new CenterImageSpan(context, logoResId), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.title.setText(spannableString);
        // The shown price is the activity price minus cashback, e.g. 59.9 minus 10 gives 49.9
        // formatted to two decimals.
        String curPriceText = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatActPrice() - discountView.getCashback());
        SpannableString spe = new SpannableString(curPriceText);
        // Only the first character is resized, to 13 dp because the size flag is true, and the
        // rest keeps the view's text size.
        spe.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.curPrice.setText(spe);
        viewHolder.orgPrice.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getWriteOffPrice()));
        if (discountView.getCashback()>0){
            viewHolder.allowance.setVisibility(View.VISIBLE);
            viewHolder.allowance.setText(context.getString(R.string.allowance_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getCashback())));
        } else {
            viewHolder.allowance.setVisibility(View.GONE);
        }
        if (discountView.getFloatOff()>0){
            viewHolder.coupon.setVisibility(View.VISIBLE);
            viewHolder.coupon.setText(context.getString(R.string.coupon_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatOff())));
        } else {
            viewHolder.coupon.setVisibility(View.GONE);
        }
        // Only the first tag is shown, and a null or empty tag list hides the view.
        if (discountView.getTags()!=null && discountView.getTags().size()>0){
            viewHolder.tag.setVisibility(View.VISIBLE);
            viewHolder.tag.setText(discountView.getTags().get(0));
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }

        // Assumes getNick returns non-null, since the StringBuilder constructor throws on null.
        StringBuilder strBuilder = new StringBuilder(discountView.getNick());
        if (discountView.getUserType() == 101) {
            // Counts of ten thousand or more are shown in whole ten-thousands with a "万+" suffix;
            // for example 25000 becomes "2万+" because integer division drops the remainder.
            if (discountView.getCommentCount() >= 10000) {
                strBuilder.append(" | ");
                int num = discountView.getCommentCount() / 10000;
                strBuilder.append(context.getString(R.string.comment_count_format, (num + "万+"),
                        BizrankingTextUtil.getPriceWithTwoDecimal(discountView.getGoodCommentsShare())));
                strBuilder.append("%");
            }else {
                strBuilder.append(" | ");
                strBuilder.append(context.getString(R.string.comment_count_format, String.valueOf(discountView.getCommentCount()),
                        BizrankingTextUtil.getPriceWithTwoDecimal(discountView.getGoodCommentsShare())));
                strBuilder.append("%");
            }
        } else {
            // For other user types the volume part is added only when the volume text is
            // non-empty, so the seller line may be just the nick.
            if (!TextUtils.isEmpty(discountView.getVolumeText())){
                strBuilder.append(" | ");
                strBuilder.append(context.getString(R.string.sale_volume_string_format, discountView.getVolumeText()));
            }
        }
        viewHolder.flagshipStore.setText(strBuilder);

        // This check must come after the three visibility settings above, because it reads their
        // results; it hides the container only when all three are hidden.
        if (viewHolder.allowance.getVisibility() == View.GONE && viewHolder.coupon.getVisibility() == View.GONE && viewHolder.tag.getVisibility() == View.GONE){
            viewHolder.preferentialLayout.setVisibility(View.GONE);
        } else {
            viewHolder.preferentialLayout.setVisibility(View.VISIBLE);
        }

        // The lambda captures this bind's discountView and context, so a rebound holder gets a
        // fresh listener and never opens a previous item.
        viewHolder.itemView.setOnClickListener(v -> {
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .userType(discountView.getUserType())
                    .targetType(discountView.getTargetType())
                    .targetId(discountView.getTargetId())
                    .cashback(discountView.getCashback())
                    .couponUrl(discountView.getCouponUrl())
                    .link(discountView.getLink())
                    .spuId(discountView.getItemId())
                    .tbAdzoneId(110783150492L)       //淘宝广告位
                    .jdPositionId(3003469100L)      //京东广告位
                    .wphChanTag("YOUR_WPH_CHAN_TAG")      //唯品会
                    .pddAdzoneId("9")      //拼多多广告位
                    .kuaishouAdzoneId("YOUR_KUAISHOU_ADZONE_ID")		//快手广告位
                    .build();
            // The class name of the context is passed as the third argument to generateUrl.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returning the position gives each row its own view type, so the RecyclerView only reuses
        // a holder for the same position and creates a new one per new position.
        return position;
    }

    /**
     * Caches the row's child views once, so binding does not repeat findViewById lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        private CImageView photo;
        private TextView title;
        private TextView flagshipStore;
        private TextView curPrice;
        private TextView orgPrice;
        private TextView allowance;
        private TextView coupon;
        private TextView tag;
        private LinearLayout preferentialLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photo    = (CImageView) itemView.findViewById(R.id.photo_iv);
            title    = (TextView)itemView.findViewById(R.id.title_tv);
            flagshipStore    = (TextView)itemView.findViewById(R.id.flagship_store_tv);
            curPrice    = (TextView)itemView.findViewById(R.id.cur_price_tv);
            orgPrice    = (TextView)itemView.findViewById(R.id.org_price_tv);
            //设置删除线
            orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            allowance    = (TextView)itemView.findViewById(R.id.allowance_tv);
            coupon    = (TextView)itemView.findViewById(R.id.coupon_tv);
            tag    = (TextView)itemView.findViewById(R.id.tag_tv);
            // This container wraps the allowance, coupon and tag views, and the bind method hides
            // it when all three are hidden.
            preferentialLayout = (LinearLayout) itemView.findViewById(R.id.preferential_layout);
        }
    }
}
