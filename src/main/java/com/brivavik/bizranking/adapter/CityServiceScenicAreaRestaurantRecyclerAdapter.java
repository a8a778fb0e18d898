/*
 * Shows restaurants as fixed-width cards in a RecyclerView, each with its first photo, title, a
 * cuisine-and-spend line, a grade icon and a composite score. The score's numeric tail is colored
 * and bolded by a span over the end of the formatted string. The context used while binding comes
 * from the parent in onCreateViewHolder, and tapping a card starts CityServiceRestaurantActivity
 * with the restaurant id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityServiceContentCardView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CityServiceScenicAreaRestaurantRecyclerAdapter extends RecyclerView.Adapter<CityServiceScenicAreaRestaurantRecyclerAdapter.RestaurantViewHolder>{

    private Context context;
    /**
     * Holds the list passed to setData by reference; getItemCount treats null as empty.
     */
    private List<CityServiceContentCardView.RestaurantGroupView.RestaurantView> restaurants;

    @Override
    public void onBindViewHolder(@NonNull RestaurantViewHolder holder, int position) {
        CityServiceContentCardView.RestaurantGroupView.RestaurantView restaurant = restaurants.get(position);
        // Only the first photo URL is used; a null or empty list falls back to setImage with an
        // empty string.
        if (restaurant.getPhotoUrls() != null && restaurant.getPhotoUrls().size() > 0) {
            holder.photoView.setImage(restaurant.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            holder.photoView.setImage("");
        }
        holder.titleView.setText(restaurant.getTitle());
        // Only the first cuisine is shown beside the per-person spend; without cuisines the
        // spend-only format is used.
        if (restaurant.getCuisines() != null && restaurant.getCuisines().size() > 0) {
            holder.descView.setText(context.getString(R.string.restaurant_info_no_distance, restaurant.getCuisines().get(0), BizrankingTextUtil.getPriceWithTwoDecimal(restaurant.getPerCapitaSpend())));
        } else {
            holder.descView.setText(context.getString(R.string.avg_cost, BizrankingTextUtil.getPriceWithTwoDecimal(restaurant.getPerCapitaSpend())));
        }
        // gradeIcon is used as a drawable resource id at the end of the text, and 0 in the other
        // slots means no drawable there.
        holder.levelView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, restaurant.getGradeIcon(), 0);
        // The score is formatted with the two-decimal price helper, and the span covers its last
        // scoreStr.length() characters, so the format string must end with the score: a score text
        // "4.50" styles the final four characters.
        String scoreStr = BizrankingTextUtil.getPriceWithTwoDecimal(restaurant.getScore());
        SpannableString scoreSs = new SpannableString(context.getString(R.string.comprehensive_score_format, scoreStr));
        scoreSs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), scoreSs.length() - scoreStr.length(), scoreSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scoreSs.setSpan(new StyleSpan(Typeface.BOLD), scoreSs.length() - scoreStr.length(), scoreSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.scoreView.setText(scoreSs);
        holder.itemView.setOnClickListener(v -> {
            // The restaurant captured at bind time supplies the id, so each card opens its own
            // restaurant.
            CityServiceRestaurantActivity.start(context, restaurant.getRestaurantId());
        });
    }

    @NonNull
    @Override
    public RestaurantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding reads this context, which is set here before any holder is bound.
        context = parent.getContext();
        return new RestaurantViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_scenic_area_restaurant_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return restaurants == null ? 0 : restaurants.size();
    }

    public void setData(List<CityServiceContentCardView.RestaurantGroupView.RestaurantView> restaurants) {
        this.restaurants = restaurants;
        notifyDataSetChanged();
    }

    class RestaurantViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView descView;
        private TextView levelView;
        private TextView scoreView;

        public RestaurantViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Same sizing as the hotel cards: with a width of 1080 and dip2px(52) returning 156,
            // each card is (int) (924 / 2.4f) = 385 pixels, so 2.4 cards fit across.
            layoutParams.width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(52)) / 2.4f);
            itemView.setLayoutParams(layoutParams);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            levelView = itemView.findViewById(R.id.level_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
        }
    }
}
