/*
 * Binds shopping goods entries into load-more list rows: image, title, merchant, a price net of
 * cashback, optional allowance and coupon lines, and a review or sales line chosen by the entry's
 * user type. Batches arrive through addData, and each batch refreshes the whole list. The
 * visibility of the allowance, coupon and tag views decides whether their shared container is
 * shown. A tap builds GeneralUrlParams from the entry and passes them to
 * GeneratePlatformGoodsUrlManager, together with the class name of the row's context, to produce
 * the goods URL.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.P25BybtGoodsItemVO;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class P25BybtGoodsItemVORecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List< P25BybtGoodsItemVO > items;

    @Override
    protected int getDataItemCount() {
        // items stays null until the first non-null addData call, so the count is 0 before then.
        return items == null ? 0 : items.size();
    }


    /**
     * A null batch is ignored. Every other batch is appended and followed by a full
     * notifyDataSetChanged, even when rows already exist.
     */
    public void addData(List<P25BybtGoodsItemVO> data){
        if(data == null){
            return;
        }

        if(items == null){
            items = new ArrayList<>( );
        }


        items.addAll( data );
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent , int viewType) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.item_view_p25_bybt_goods_item_vo_recycler , parent , false );
        return new GoodsViewHolder( itemView );
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder , int position) {

        GoodsViewHolder viewHolder = ( GoodsViewHolder ) holder;
        Context context = viewHolder.itemView.getContext();
        P25BybtGoodsItemVO item = items.get( position );

        viewHolder.titleText.setText( item.getTitle() );
        viewHolder.photoImage.setImage(item.getPhotoUrl(),
                ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        viewHolder.storeText.setText( item.getMerchantNick() );

        // The shown price is the final discount price minus the cashback amount; for example,
        // 99.00 with 10.00 cashback is formatted from 89.00.
        String price = BizrankingTextUtil
                .getRmbPriceWithTwoDecimal( item.getFinalDiscountPrice() - item.getCashbackAmount() );
        SpannableString span = new SpannableString( price );
        // Only the first character of the formatted price is set to 13dp. The string must be at
        // least one character long, or setSpan throws because the span end of 1 passes its length.
        span.setSpan( new AbsoluteSizeSpan(13, true) ,
                0 , 1 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        viewHolder.priceText.setText( span );

        // The allowance line appears only for a positive cashback amount and is hidden for zero or
        // negative amounts.
        if(item.getCashbackAmount() > 0){
            viewHolder.allowanceText.setVisibility( View.VISIBLE );
            viewHolder.allowanceText.setText( context
                    .getString( R.string.allowance_format ,
                            BizrankingTextUtil.getRmbPriceWithTwoDecimal( item.getCashbackAmount() ) ) );
        }else{
            viewHolder.allowanceText.setVisibility( View.GONE );
        }

        if(TextUtils.isEmpty( item.getDiscountInfo() )){
            viewHolder.tagText.setVisibility( View.GONE );
        }else{
            // The tag stays hidden even when discount info is present
            viewHolder.tagText.setVisibility( View.GONE );
            viewHolder.tagText.setText( item.getDiscountInfo() );
        }

        // The coupon line uses the entry's off amount and follows the same rule: shown only when
        // the amount is above zero.
        if(item.getOffAmount() > 0){
            String coupon = BizrankingTextUtil.getRmbPriceWithTwoDecimal( item.getOffAmount() );
            viewHolder.couponText.setVisibility( View.VISIBLE );
            viewHolder.couponText.setText(context
                    .getString( R.string.coupon_format , coupon ));
        }else {
            viewHolder.couponText.setVisibility( View.GONE );
        }

        // User type 101 shows a comment count with the good-comment share and a "%" appended.
        // Other types show the volume text, or hide the line when that text is empty.
        if(item.getUserType().intValue() == 101){
            // Counts of 10000 and above are reduced to whole ten-thousands with a "万+" suffix, so
            // 25300 shows as "2万+". Smaller counts are shown in full.
            if(item.getCommentCount() >= 10000){
                viewHolder.salesText.setText(
                        context.getString(R.string.comment_count_format ,
                                item.getCommentCount() / 10000 + "万+",
                                BizrankingTextUtil.getPriceWithTwoDecimal( item.getGoodCommentsShare() )) + "%"
                );
            }else{
                viewHolder.salesText.setText(
                        context.getString(R.string.comment_count_format ,
                                String.valueOf( item.getCommentCount() ),
                                BizrankingTextUtil.getPriceWithTwoDecimal( item.getGoodCommentsShare() ) ) + "%");
            }
        } else {
            if (TextUtils.isEmpty(item.getVolumeText())) {
                viewHolder.salesText.setVisibility(View.GONE);
            } else {
                viewHolder.salesText.setVisibility(View.VISIBLE);
                viewHolder.salesText.setText(context.getString(R.string.sale_volume_string_format,
                        item.getVolumeText()));
            }
        }

        // tagText is set to GONE in both branches above, so in practice the container shows
        // whenever the allowance or the coupon line is visible.
        if(viewHolder.allowanceText.getVisibility() == View.GONE
                && viewHolder.couponText.getVisibility() == View.GONE
                && viewHolder.tagText.getVisibility() == View.GONE){
            viewHolder.preferentialLayout.setVisibility( View.GONE );
        }else{
            viewHolder.preferentialLayout.setVisibility( View.VISIBLE );
        }

        viewHolder.itemView.setOnClickListener( v -> {
            // Only the user type, item id, link and cashback come from the entry; the other
            // builder fields are fixed values.
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .userType(item.getUserType())
                    .spuId(item.getItemId())
                    .link(item.getLink())
                    .cashback(item.getCashbackAmount())
                    .tbAdzoneId(0L)
                    .jdPositionId(0L)
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                    .kuaishouAdzoneId("YOUR_KUAISHOU_ADZONE_ID").build();

            GeneratePlatformGoodsUrlManager.getInstance()
                    .generateUrl(context ,  params,  context.getClass().toString());
        } );

    }

    /**
     * Returns the position itself, so no two positions report the same type value to the base
     * class.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoImage;

        private TextView titleText;

        private TextView storeText;

        private TextView salesText;

        private TextView priceText;

        private LinearLayout preferentialLayout;

        private TextView allowanceText;

        private TextView couponText;

        private TextView tagText;

        /**
         * Each view is looked up by id once, when the holder is created, and reused on every later
         * bind.
         */
        public GoodsViewHolder(@NonNull View itemView) {
            super( itemView );
            photoImage = itemView.findViewById( R.id.photo_iv );
            titleText = itemView.findViewById( R.id.title_tv );
            storeText = itemView.findViewById( R.id.flagship_store_tv );
            salesText = itemView.findViewById( R.id.sales_volume_tv );
            priceText = itemView.findViewById( R.id.price_tv );

            preferentialLayout = itemView.findViewById( R.id.preferential_layout );
            allowanceText = itemView.findViewById( R.id.allowance_tv );
            couponText = itemView.findViewById( R.id.coupon_tv );
            tagText = itemView.findViewById( R.id.tag_tv );
        }
    }
}
