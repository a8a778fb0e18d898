/*
 * Binds a list of ranked books into RecyclerView rows. Each row shows a rank badge, cover, title,
 * author, publisher/date, an HTML summary in a web view, the first clerk recommendation, all
 * reviewer recommendations and one row per purchase channel. setData supplies both the list and
 * the per-position expanded flags, and the item count stays zero until it is called, so no row
 * binds before those flags exist. The constructor measures the stored font size and the screen
 * width once. onBindItemViewHolder uses those measurements to estimate whether a summary runs past
 * ten lines and should be collapsed behind an expand button. A tapped channel row either goes to
 * the registered callback or is passed to PurchasingClickUtil.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.BookRankingItemView;
import com.brivavik.bizranking.network.bean.BookReviewerRecommendation;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

/**
 * 书籍榜单列表
 */
public class BookRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Captured from the parent in onCreateItemViewHolder and used by every bind helper for
     * inflation, strings and colours, so it is only valid once a holder has been created.
     */
    private Context context;
    private List<BookRankingItemView> items;
    private OnActionCallback actionCallback;
    /**
     * Maps adapter position to true once the user has expanded that row's summary. A missing key
     * reads as false. Created or cleared in setData.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Used only to measure summary width; its size matches the font size passed to the HTML
     * builder, so the estimate tracks the rendered text.
     */
    private TextPaint textPaint=new TextPaint();
    /**
     * Pixel height of one summary line: the font's ascent-to-descent span plus 8dp of spacing. For
     * example, a 40px span plus 24px (8dp at 3x density) gives 64px, so a collapsed summary is
     * 640px tall.
     */
    private float lineHeight;
    /**
     * Width available to the summary: screen width minus 32dp. For example, 1080px at 3x density
     * gives 1080 - 96 = 984px.
     */
    private int summaryWidth;

    public BookRankingRecyclerAdapter() {
        // Font size and line metrics are read once here, so a later font-size change takes effect
        // only in a newly built adapter.
        textPaint.setTextSize(PlatformUtil.dip2px(BizrankingPreHelper.getFontSize()));
        int lineMargin=PlatformUtil.dip2px(8);
        Paint.FontMetrics metrics=textPaint.getFontMetrics();
        lineHeight=(metrics.descent-metrics.ascent)+lineMargin;
        summaryWidth=PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(32);
    }

    @Override
    protected int getItemSize() {
        // Reports no rows while no list has been set, so binding never runs before setData.
        return items==null?0:items.size();
    }

    @Override
    protected int getItemType(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every holder creation; every parent here belongs to the same list, so each
        // call yields its context.
        context=parent.getContext();
        return new BookRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_book_ranking_recycler,parent,false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookRankingViewHolder viewHolder=(BookRankingViewHolder)holder;
        BookRankingItemView item=items.get(position);
        // Ranks 1 to 3 get their own gradient badges; any other value, including 0 or negative,
        // gets the default blue badge.
        switch (item.getSeq()){
            case 1:
                viewHolder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_f3574b_f18a58_horizontal_gradient_raidus_18);
                break;
            case 2:
                viewHolder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_ee9844_e8c858_horizontal_gradient_radius_18);
                break;
            case 3:
                viewHolder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_39ce7b_72cea8_horizontal_gradient_radius_18);
                break;
            default:
                viewHolder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_primary_blue_bg_radius_16);
                break;
        }
        viewHolder.seqTv.setText(context.getString(R.string.top_seq_format,item.getSeq()));
        viewHolder.bookPhotoIv.setImage(item.getBookCoverPhotoUrl());
        viewHolder.bookNameTv.setText(item.getBookTitle());
        viewHolder.bookDescTv.setText(item.getBookSubTitle());
        viewHolder.bookAuthorTv.setText(item.getBookAuthor());
        // Publisher and publish date are joined by one two-argument format string.
        viewHolder.bookPublisherTv.setText(context.getString(R.string.string_format_slash_string_format,item.getBookPublisher(),item.getBookPublishDate()));

        final boolean isExpanded=expandedStates.get(position);

        List<String> clerkRecommendations=item.getClerkRecommendationList();
        // A null or empty list both mean there is no clerk block.
        final boolean hasClerkRecommend=clerkRecommendations!=null&&clerkRecommendations.size()>0;
        if(hasClerkRecommend){
            // Only the first clerk recommendation is shown. The leading spaces leave room, and the
            // span on character 0 replaces the first space with a centred quote icon.
            String text="     "+clerkRecommendations.get(0);
            SpannableString spannableString=new SpannableString(text);
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.book_icon_quote),0,1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.clerkRecommendTv.setText(spannableString);
        }

        final List<BookReviewerRecommendation> reviewerRecommendations=item.getReviewerRecommendationList();
        final boolean hasReviewerRecommend=reviewerRecommendations!=null&&reviewerRecommendations.size()>0;
        if(hasReviewerRecommend){
            // Holders are recycled, so old reviewer views must be removed or each rebind would
            // append duplicates.
            viewHolder.reviewerRecommendLayout.removeAllViews();
            final int topPadding=PlatformUtil.dip2px(16);
            for(int i=0;i<reviewerRecommendations.size();i++){
                View view= LayoutInflater.from(context).inflate(R.layout.item_view_book_ranking_reviewer_recomend,viewHolder.reviewerRecommendLayout,false);
                bindReviewerRecommend(view,reviewerRecommendations.get(i));
                // The first reviewer keeps its inflated layout params. Each later one gets a 16dp
                // top margin to separate entries.
                if(i>0){
                    ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    layoutParams.topMargin=topPadding;
                    viewHolder.reviewerRecommendLayout.addView(view,layoutParams);
                }else {
                    viewHolder.reviewerRecommendLayout.addView(view);
                }
            }
        }
        // With no summary the whole introduction area and the expand button are hidden. The
        // recommendation blocks are then shown only according to their own data.
        if(TextUtils.isEmpty(item.getSummary())){
            viewHolder.introductionLayout.setVisibility(View.GONE);
            viewHolder.clickExpandTv.setVisibility(View.GONE);
            viewHolder.clerkRecommendLayout.setVisibility(hasClerkRecommend?View.VISIBLE:View.GONE);
            viewHolder.reviewerRecommendLayout.setVisibility(hasReviewerRecommend?View.VISIBLE:View.GONE);
        }else {
            viewHolder.introductionLayout.setVisibility(View.VISIBLE);
            // Estimates line count by measuring the raw summary as one line and dividing by the
            // available width, rounding up. For example, 5000px / 984px = 5.08, which rounds up to
            // 6 lines, so the row stays uncollapsed.
            float bookSummaryWidth=textPaint.measureText(item.getSummary());
            int lines=(int)Math.ceil(bookSummaryWidth/summaryWidth);
            // The collapsed height is exactly ten line heights, matching the ten-line threshold
            // below.
            int maxHeight=(int)(lineHeight*10f);

            ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)viewHolder.introductionWv.getLayoutParams();
            // A row the user already expanded, or one that fits in ten lines, wraps its content
            // and shows the recommendations. Otherwise the web view is clipped to ten lines under
            // a mask, and the recommendations stay hidden until expansion.
            if(isExpanded||lines<=10){
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.clickExpandTv.setVisibility(View.GONE);
                viewHolder.introductionMaskView.setVisibility(View.GONE);
                viewHolder.clerkRecommendLayout.setVisibility(hasClerkRecommend?View.VISIBLE:View.GONE);
                viewHolder.reviewerRecommendLayout.setVisibility(hasReviewerRecommend?View.VISIBLE:View.GONE);
            }else {
                layoutParams.height=maxHeight;
                viewHolder.clickExpandTv.setVisibility(View.VISIBLE);
                viewHolder.introductionMaskView.setVisibility(View.VISIBLE);
                viewHolder.clerkRecommendLayout.setVisibility(View.GONE);
                viewHolder.reviewerRecommendLayout.setVisibility(View.GONE);
                // Records the expansion for this position so later rebinds keep it open, then
                // applies the expanded layout to the live views at once without waiting for a
                // rebind.
                viewHolder.clickExpandTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandedStates.put(position,true);
                        ViewGroup.LayoutParams layoutParams=viewHolder.introductionWv.getLayoutParams();
                        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolder.introductionWv.setLayoutParams(layoutParams);
                        viewHolder.clickExpandTv.setVisibility(View.GONE);
                        viewHolder.introductionMaskView.setVisibility(View.GONE);
                        viewHolder.clerkRecommendLayout.setVisibility(hasClerkRecommend?View.VISIBLE:View.GONE);
                        viewHolder.reviewerRecommendLayout.setVisibility(hasReviewerRecommend?View.VISIBLE:View.GONE);
                    }
                });
            }
            // Layout params are applied in both branches before the HTML loads, so a recycled
            // holder never keeps a previous row's height.
            viewHolder.introductionWv.setLayoutParams(layoutParams);
            // The HTML is built with the same preference font size used for measurement, and it is
            // loaded with no base URL.
            viewHolder.introductionWv.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(item.getSummary(), BizrankingPreHelper.getFontSize()),
                    "text/html", "utf-8", null);
        }
        // Channel rows are rebuilt on every bind. Only the last one is flagged, so its bottom
        // divider is hidden.
        List<DiscountView> purchaseChannels=item.getShopChannelList();
        if(purchaseChannels!=null&&purchaseChannels.size()>0){
            viewHolder.purchaseChannelLayout.setVisibility(View.VISIBLE);
            viewHolder.purchaseChannelLayout.removeAllViews();
            int size = purchaseChannels.size();
            for(int i=0;i<size;i++){
                View channelView= LayoutInflater.from(context).inflate(R.layout.item_view_ranking_purchase_channel,viewHolder.purchaseChannelLayout,false);
                bindChannelItem(channelView,purchaseChannels.get(i),i==size-1);
                viewHolder.purchaseChannelLayout.addView(channelView);
            }
        }else {
            viewHolder.purchaseChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     * @param items
     */
    public void setData(List<BookRankingItemView> items){
        // Replacing the list clears every expanded flag, because the same positions may now hold
        // different books.
        this.items=items;
        if(expandedStates==null){
            expandedStates=new SparseBooleanArray();
        }else {
            expandedStates.clear();
        }
        // Rebinds all rows against the new list and the cleared flags.
        notifyDataSetChanged();
    }

    /**
     * 设置点击回调
     * @param callback
     */
    public void setOnActionCallback(OnActionCallback callback){
        actionCallback=callback;
    }

    /**
     * Looks up every child view once per holder, so binding only sets values and visibility.
     */
    private class BookRankingViewHolder extends RecyclerView.ViewHolder{
        private TextView seqTv;
        private CImageView bookPhotoIv;
        private TextView bookNameTv;
        private TextView bookDescTv;
        private TextView bookAuthorTv;
        private TextView bookPublisherTv;
        private FrameLayout introductionLayout;
        private BaseWebView introductionWv;
        private View introductionMaskView;
        private TextView clickExpandTv;
        private RelativeLayout clerkRecommendLayout;
        private TextView clerkRecommendTv;
        private LinearLayout reviewerRecommendLayout;
        private LinearLayout purchaseChannelLayout;

        BookRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            seqTv=(TextView) itemView.findViewById(R.id.seq_tv);
            bookNameTv=(TextView)itemView.findViewById(R.id.book_name_tv);
            bookDescTv=(TextView)itemView.findViewById(R.id.book_desc_tv);
            bookAuthorTv=(TextView)itemView.findViewById(R.id.book_author_tv);
            bookPublisherTv=(TextView)itemView.findViewById(R.id.book_publisher_tv);
            bookPhotoIv=(CImageView)itemView.findViewById(R.id.book_photo_iv);
            introductionLayout=(FrameLayout)itemView.findViewById(R.id.introduction_layout);
            introductionWv=(BaseWebView)itemView.findViewById(R.id.introduction_wv);
            // 较新的WebView内核使用硬件加速层
            if(PlatformUtil.getWebViewVersion(introductionWv)>=85){
                introductionWv.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            }
            introductionMaskView=itemView.findViewById(R.id.introduction_mask_view);
            clickExpandTv=(TextView)itemView.findViewById(R.id.click_expand_tv);
            clerkRecommendLayout=(RelativeLayout)itemView.findViewById(R.id.clerk_recommend_Layout);
            clerkRecommendTv=(TextView)itemView.findViewById(R.id.clerk_recommend_tv);
            reviewerRecommendLayout=(LinearLayout)itemView.findViewById(R.id.reviewer_recommend_layout);
            purchaseChannelLayout=(LinearLayout)itemView.findViewById(R.id.purchase_channel_layout);
        }
    }

    /**
     * Fills one reviewer view with name and intro. The recommendation text gets the same
     * space-padded quote-icon prefix as the clerk text.
     */
    private void bindReviewerRecommend(View convertView, BookReviewerRecommendation recommendation){
        TextView reviewerNameTv=(TextView)convertView.findViewById(R.id.reviewer_name_tv);
        TextView reviewerIntroTv=(TextView)convertView.findViewById(R.id.reviewer_intro_tv);
        TextView reviewerRecommendTv=(TextView)convertView.findViewById(R.id.reviewer_recommend_tv);
        String name=recommendation.getReviewerName();
        reviewerNameTv.setText(name);
        String intro=recommendation.getReviewerIntro();
        reviewerIntroTv.setText(intro);
        String recommendText=recommendation.getRecommendation();
        String recommend=("     "+recommendText);
        SpannableString spannableString=new SpannableString(recommend);
        spannableString.setSpan(new CenterImageSpan(context,R.drawable.book_icon_quote),0,1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        reviewerRecommendTv.setText(spannableString);
    }

    /**
     * Builds one purchase-channel row: a logo, the channel name highlighted ahead of the title, a
     * price label chosen by which discounts exist, a net price, coupon and allowance badges, and a
     * click route.
     */
    private void bindChannelItem(View view,final DiscountView discount,boolean isLast){
        CImageView photoIv=view.findViewById(R.id.photo_iv);
        TextView titleTv=view.findViewById(R.id.title_tv);
        LinearLayout preferentialLayout=view.findViewById(R.id.preferential_layout);
        LinearLayout couponLayout=view.findViewById(R.id.coupon_layout);
        TextView couponTv=view.findViewById(R.id.coupon_tv);
        TextView allowanceTv=view.findViewById(R.id.allowance_tv);
        TextView priceTitleTv=view.findViewById(R.id.price_title_tv);
        TextView priceTv=view.findViewById(R.id.price_tv);
        View bottomDivider=view.findViewById(R.id.bottom_divider);
        photoIv.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        final int userType=discount.getUserType();
        // The channel name comes from the user type and becomes a rounded-corner badge spanning
        // exactly its own characters at the start of the title.
        String channelName=UserTypeMap.getUserTypeName(userType);
        SpannableString titleSpan=new SpannableString(channelName+discount.getTitle());
        RoundCornerTextSpan channelSpan=new RoundCornerTextSpan(ContextCompat.getColor(context,R.color.C_EF4135),
                PlatformUtil.dip2px(11),PlatformUtil.dip2px(4),PlatformUtil.dip2px(3),
                ContextCompat.getColor(context,R.color.C_EF4135_a10),PlatformUtil.dip2px(16),
                PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f),ContextCompat.getColor(context,R.color.C_FF3615_A30));
        titleSpan.setSpan(channelSpan,0,channelName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTv.setText(titleSpan);

        // Label choice: cashback plus coupon gives the coupon-plus-subsidy label; cashback alone
        // gives after-subsidy; a coupon alone gives after-coupon price. With neither, the label
        // shows the channel's price label, or is hidden when there is no channel name.
        if(discount.getCashback()>0){
            priceTitleTv.setVisibility(View.VISIBLE);
            if(discount.getFloatOff()>0){
                priceTitleTv.setText(R.string.coupon_plus_subsidy);
            }else {
                priceTitleTv.setText(R.string.after_subsidy);
            }
        }else {
            if(discount.getFloatOff()>0){
                priceTitleTv.setVisibility(View.VISIBLE);
                priceTitleTv.setText(R.string.after_coupon_price);
            }else {
                if(TextUtils.isEmpty(channelName)){
                    priceTitleTv.setVisibility(View.GONE);
                }else {
                    priceTitleTv.setVisibility(View.VISIBLE);
                    priceTitleTv.setText(context.getString(R.string.format_price,channelName));
                }
            }
        }
        // The displayed price is the activity price minus cashback, formatted to two decimals. For
        // example, 59.90 with 5 cashback shows as 54.90.
        String price=context.getString(R.string.rmb_space_float_format_two_decimal,
                discount.getFloatActPrice()- discount.getCashback());
        SpannableString priceSpan=new SpannableString(price);
        // The first two characters of the formatted price are drawn at 12dp, the true flag meaning
        // dip units, so the formatted string must have at least two characters.
        priceSpan.setSpan(new AbsoluteSizeSpan(12,true),0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceSpan);
        if(discount.getFloatOff()>0){
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText(context.getString(R.string.rmb_float_format_no_decimal,discount.getFloatOff()));
        }else {
            couponLayout.setVisibility(View.GONE);
        }
        if(discount.getCashback()>0){
            allowanceTv.setVisibility(View.VISIBLE);
            allowanceTv.setText(context.getString(R.string.guide_extra_allowance_rmb_format,discount.getCashback()));
        }else {
            allowanceTv.setVisibility(View.GONE);
        }
        // The discount container appears when either a coupon or a cashback is present.
        if(discount.getFloatOff()>0||discount.getCashback()>0){
            preferentialLayout.setVisibility(View.VISIBLE);
        }else {
            preferentialLayout.setVisibility(View.GONE);
        }
        if(isLast){
            bottomDivider.setVisibility(View.GONE);
        }else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user type 101 with a registered callback and a non-empty item id is handed
                // to the callback. Every other tap opens the channel link through
                // PurchasingClickUtil with its type and cashback.
                if(userType==101&&actionCallback!=null&&!TextUtils.isEmpty(discount.getItemId())){
                    actionCallback.onDiscountClick(discount);
                }else {
                    PurchasingClickUtil.click(context,discount.getUserType(), discount.getLink(), discount.getCashback());
                }
            }
        });
    }


    /**
     * Receives the channel taps that the adapter hands off instead of opening the link itself.
     */
    public interface OnActionCallback{
        void onDiscountClick(DiscountView discount);
    }
}
