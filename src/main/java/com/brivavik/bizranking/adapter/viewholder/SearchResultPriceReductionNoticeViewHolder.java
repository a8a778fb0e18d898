/*
 * Fills a search result row with one price-reduction notice and puts its action button into one of
 * three states. The state is chosen by comparing the current time with the notice's start and end
 * timestamps. Before the start, the button offers to subscribe or shows that the user has
 * subscribed, and a click goes to the OnOrderCalendarListener. Between start and end it shows a
 * view-details label, and after the end it shows an expired label and hides the start time. The
 * subscribed state is read from the CalendarHelperManager singleton, keyed by the notice link.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchResultPriceReductionNoticeViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoImage;
    private TextView title;
    private TextView actionButton;
    private TextView platform;
    private TextView price;
    private TextView recommendReason;
    private TextView startTime;

    public SearchResultPriceReductionNoticeViewHolder(@NonNull View itemView) {
        this(itemView,false);
    }

    public SearchResultPriceReductionNoticeViewHolder(@NonNull View itemView, boolean isTopView) {
        super(itemView);
        photoImage = itemView.findViewById(R.id.photo_iv);
        title = itemView.findViewById(R.id.title_tv);
        platform = itemView.findViewById(R.id.platform_tv);
        price = itemView.findViewById(R.id.price_tv);
        actionButton = itemView.findViewById(R.id.action_tv);
        recommendReason = itemView.findViewById(R.id.recommend_tv);
        startTime = itemView.findViewById(R.id.time_tv);
        if(isTopView){
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bindPriceReduction(Context context, PurchasePriceReductionNoticeDisplayView priceReductionNoticeDisplayView, boolean isOrderCutPriceChanged, OnOrderCalendarListener eventListener){
        // The photo is passed directly without a null or empty check, unlike the new-arrival
        // holder.
        photoImage.setImage(priceReductionNoticeDisplayView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        title.setText(priceReductionNoticeDisplayView.getTitle());
        platform.setText(UserTypeMap.getUserTypeName(priceReductionNoticeDisplayView.getUserType()));
        price.setText(priceReductionNoticeDisplayView.getDescription());
        // The summary is inserted into the price_cut_recommend_reason format resource rather than
        // shown as is.
        recommendReason.setText(context.getString(R.string.price_cut_recommend_reason,priceReductionNoticeDisplayView.getSummary()));
        // The pattern is fixed in code and gives month, day and hour with literal unit characters
        // between them, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH点");

        startTime.setText(sdf.format(new Date(priceReductionNoticeDisplayView.getStartTime())));
        // This is a short-circuit: when isOrderCutPriceChanged is false the manager is not queried
        // and the row is treated as not subscribed.
        boolean ordered = isOrderCutPriceChanged&&CalendarHelperManager.getInstance().isPriceReductionNoticeOrdered(priceReductionNoticeDisplayView.getLink());
        // The time is read once so that both comparisons below use the same instant. For example,
        // with start 1000 and end 2000, a time of 500 gives the subscribe branch, 1500 gives the
        // details branch, and 2000 gives the expired branch because both comparisons are strict.
        long currentTime = System.currentTimeMillis();
        if(currentTime<priceReductionNoticeDisplayView.getStartTime()){
            startTime.setVisibility(View.VISIBLE);
            if(ordered){
                actionButton.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_20);
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                actionButton.setText(R.string.notice_ordered);
            }else{
                actionButton.setBackgroundResource(R.drawable.shape_round_rect_ffb700_fe9300_horizontal_gradient_radius_20);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setText(R.string.to_order_price_cut_notice);
            }
            // The lambda captures ordered and the notice at bind time, but the position is read at
            // click time because the row may have moved since it was bound.
            actionButton.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // A negative position means the holder is no longer bound to an adapter position,
                // and in that case the click is dropped.
                if(position>=0&&eventListener!=null){
                    if(ordered){
                        eventListener.onOrderDismissed(position,priceReductionNoticeDisplayView.getLink());
                    }else{
                        eventListener.onOrderSelected(position,priceReductionNoticeDisplayView.getTitle(),priceReductionNoticeDisplayView.getLink(),priceReductionNoticeDisplayView.getStartTime(),priceReductionNoticeDisplayView.getEndTime());
                    }
                }
            });
        }else{
            if(currentTime<priceReductionNoticeDisplayView.getEndTime()){
                startTime.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_horizontal_gradient_radius_20);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setText(R.string.view_details);
                // View.setOnClickListener marks the view clickable even when given null.
                // setClickable(false) must come after it, or the button would still react to a
                // touch. Clearing the listener also removes a handler left over from an earlier
                // pre-start binding of this reused holder.
                actionButton.setOnClickListener(null);
                actionButton.setClickable(false);
            }else{
                // The start time is hidden only in this branch. The other two branches set it
                // visible again, which a reused holder needs after showing an expired notice.
                startTime.setVisibility(View.GONE);
                actionButton.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_20);
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                actionButton.setText(R.string.price_cut_expired);
                actionButton.setOnClickListener(null);
                actionButton.setClickable(false);
            }
        }
    }
}
