/*
 * Shows hotel rankings as list rows. setData fills the shared rankings list and
 * onDataBindViewHolder draws each entry. Each row has an optional two-digit rank number, a line
 * made from the grade tag and distance, the cost-effective score, and either a single reference
 * price or an off-season/peak-season price pair. When showSequence is on, the first three rows are
 * tinted red and the rest blue. Tapping a row opens CityServiceHotelActivity for that hotel.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 城市服务 酒店 排行榜
 */
public class HotelCategoryRankingsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Rows appended by setData; stays null until setData or clearData creates it, and
     * getDataItemCount reports 0 meanwhile.
     */
    private List<CityServiceHotelRankingView> rankings;
    /**
     * Controls the rank number, the left margin of the title block (6 dp with numbers, 12 dp
     * without) and the red top-three styling.
     */
    private boolean showSequence;
    public HotelCategoryRankingsAdapter(Context context){
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        // A null list counts as empty, so the base adapter can ask for a count before any data
        // arrives.
        return rankings == null ? 0 : rankings.size();
    }

    /**
     * Empties the list, or creates it if null, but sends no change notification, so the view keeps
     * its old rows until it is told otherwise.
     */
    public void clearData(){
        if(rankings == null){
            rankings = new ArrayList<>();
        }else if(!rankings.isEmpty()){
            rankings.clear();
        }
    }

    /**
     * 显示序号
     */
    public void setShowSequence(boolean showSequence){
        this.showSequence = showSequence;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same single layout, so one fixed type is enough.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hotel_category_rankings,parent,false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry in the list leaves its row unbound rather than throwing.
        CityServiceHotelRankingView rankingView = rankings.get(position);
        if(rankingView == null){
            return;
        }
        // Ranks are 1-based, so position 0 is shown as rank 1.
        final int seq = position+1;
        if(showSequence){
            ((CategoryViewHolder)holder).seqTv.setVisibility(View.VISIBLE);
            // Pads single digits to two characters: rank 3 shows "03", while rank 12 shows "12".
            if(seq < 10){
                ((CategoryViewHolder)holder).seqTv.setText("0"+seq);
            }else{
                ((CategoryViewHolder)holder).seqTv.setText(""+seq);
            }
        }else{
            ((CategoryViewHolder)holder).seqTv.setVisibility(View.GONE);
        }

        // The margin is set on every bind because recycled holders may come from a row laid out
        // under the other showSequence setting.
        ViewGroup.MarginLayoutParams linearLayout2Params = (ViewGroup.MarginLayoutParams) ((CategoryViewHolder)holder).titleInfoLayout.getLayoutParams();
        linearLayout2Params.leftMargin = PlatformUtil.dip2px(showSequence ? 6 : 12);

        ((CategoryViewHolder)holder).hotelNameTv.setText(rankingView.getTitle());
        // With neither a distance nor a grade tag, the info line is made INVISIBLE rather than
        // GONE, so it still takes up space.
        if(rankingView.getDistance() == null && TextUtils.isEmpty(rankingView.getGradeTag())){
            ((CategoryViewHolder)holder).infoTv.setVisibility(View.INVISIBLE);
        }else{
            ((CategoryViewHolder)holder).infoTv.setVisibility(View.VISIBLE);
            // Four cases follow: grade tag only; distance only; both; and, within each distance
            // case, whether distance is under 1000.
            if(rankingView.getDistance() == null){
                ((CategoryViewHolder)holder).infoTv.setText(rankingView.getGradeTag());
            }else{
                if(TextUtils.isEmpty(rankingView.getGradeTag())){
                    // Distances under 1000 are passed to the format string as the raw number.
                    if(rankingView.getDistance() < 1000){
                        ((CategoryViewHolder)holder).infoTv.setText(context.getString(R.string.hotel_distance_info1,rankingView.getDistance()));
                    }else{
                        // From 1000 up, the value is divided by 1000 and formatted with "%.1f"
                        // through subZeroAndDot; for example, 2500 becomes 2.5.
                        String distance = PlatformUtil.subZeroAndDot((float)rankingView.getDistance() / 1000f,"%.1f");
                        ((CategoryViewHolder)holder).infoTv.setText(context.getString(R.string.hotel_distance_info,distance ));
                    }
                }else{
                    // Same split as above, but the grade tag is placed in the string ahead of the
                    // distance.
                    if(rankingView.getDistance() < 1000){
                        ((CategoryViewHolder)holder).infoTv.setText(context.getString(R.string.hotel_simple_info2,rankingView.getGradeTag(),rankingView.getDistance()));
                    }else{
                        String distance = PlatformUtil.subZeroAndDot((float)rankingView.getDistance() / 1000f,"%.1f");
                        ((CategoryViewHolder)holder).infoTv.setText(context.getString(R.string.hotel_simple_info1,rankingView.getGradeTag(),distance ));
                    }
                }
            }
        }
        ((CategoryViewHolder)holder).scoreTv.setText(""+rankingView.getCostEffectiveScore());
        ((CategoryViewHolder)holder).scoreTv1.setText(""+rankingView.getCostEffectiveScore());

        // A single reference price wins over seasonal prices. The off/peak layout shows when
        // either seasonal price exists, and with no price at all both layouts are hidden.
        if(rankingView.getReferPrice() != null){
            ((CategoryViewHolder)holder).referPriceLayout.setVisibility(View.VISIBLE);
            ((CategoryViewHolder)holder).offPeakSeasonLayout.setVisibility(View.GONE);
            ((CategoryViewHolder)holder).referPriceTv.setText(rankingView.getReferPriceStr());
        }else if(rankingView.getPeakSeasonReferPrice() != null || rankingView.getOffSeasonReferPrice() != null){
            ((CategoryViewHolder)holder).referPriceLayout.setVisibility(View.GONE);
            ((CategoryViewHolder)holder).offPeakSeasonLayout.setVisibility(View.VISIBLE);
            ((CategoryViewHolder)holder).offSeasonPriceTv.setText(rankingView.getOffSeasonReferPriceStr());
            ((CategoryViewHolder)holder).peakSeasonPriceTv.setText(rankingView.getPeakSeasonReferPriceStr());
        }else{
            ((CategoryViewHolder)holder).referPriceLayout.setVisibility(View.GONE);
            ((CategoryViewHolder)holder).offPeakSeasonLayout.setVisibility(View.GONE);
        }

        // Both branches set every styled view, because recycled holders would otherwise keep red
        // styling on lower ranks or blue on the top three. Without showSequence, all rows take the
        // blue styling.
        if(seq <= 3 && showSequence){
            ((CategoryViewHolder)holder).bgView.setVisibility(View.VISIBLE);
            ((CategoryViewHolder)holder).seqTv.setBackgroundResource(R.drawable.bg_seq_red);
            ((CategoryViewHolder)holder).divider.setBackgroundColor(ContextCompat.getColor(context,R.color.C_FFCEC0));
            ((CategoryViewHolder)holder).scoreTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).scoreTv1.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).referSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).referPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).offSeasonSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).offSeasonPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).peakSeasonSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
            ((CategoryViewHolder)holder).peakSeasonPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_FF5828));
        }else{
            ((CategoryViewHolder)holder).bgView.setVisibility(View.INVISIBLE);
            ((CategoryViewHolder)holder).seqTv.setBackgroundResource(R.drawable.bg_seq_blue);
            ((CategoryViewHolder)holder).divider.setBackgroundColor(ContextCompat.getColor(context,R.color.C_EEEEEE_a50));
            ((CategoryViewHolder)holder).scoreTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).scoreTv1.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).referSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).referPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).offSeasonSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).offSeasonPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).peakSeasonSymbolTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
            ((CategoryViewHolder)holder).peakSeasonPriceTv.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
        }

        // The listener captures this row's entry, so a recycled holder gets a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> {
            CityServiceHotelActivity.launch(context,rankingView.getHotelId());
        });
    }

    /**
     * The first batch triggers a full refresh. Later batches are appended and announced as an
     * inserted range.
     */
    public void setData(List<CityServiceHotelRankingView> rankingViews){
        if(rankings == null){
            rankings = new ArrayList<>();
        }
        if(rankings.isEmpty()){
            rankings.addAll(rankingViews);
            this.notifyDataSetChanged();
        }else{
            // The insert position is offset by getHeaderSize(); for example, 20 existing rows with
            // 1 header row start the new range at 21.
            int positionStart = rankings.size()+getHeaderSize();
            rankings.addAll(rankingViews);
            notifyItemRangeInserted(positionStart,rankingViews.size());
        }
    }

    /**
     * Looks up every row view once, so binding only sets text, colours and visibility.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder{
        View bgView;
        TextView seqTv;
        LinearLayout titleInfoLayout;
        TextView hotelNameTv;
        TextView infoTv;

        View divider;

        LinearLayout referPriceLayout;
        TextView scoreTv;
        TextView referSymbolTv;
        TextView referPriceTv;

        RelativeLayout offPeakSeasonLayout;
        TextView offSeasonSymbolTv;
        TextView offSeasonPriceTv;
        TextView peakSeasonSymbolTv;
        TextView peakSeasonPriceTv;
        TextView scoreTv1;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            seqTv = itemView.findViewById(R.id.seq_tv);
            titleInfoLayout = itemView.findViewById(R.id.title_info_ll);
            hotelNameTv = itemView.findViewById(R.id.hotel_name_tv);
            infoTv = itemView.findViewById(R.id.info_tv);
            divider = itemView.findViewById(R.id.divider);

            referPriceLayout = itemView.findViewById(R.id.refer_price_ll);
            scoreTv = itemView.findViewById(R.id.score_tv);
            referSymbolTv = itemView.findViewById(R.id.refer_symbol_tv);
            referPriceTv = itemView.findViewById(R.id.refer_price_tv);

            offPeakSeasonLayout = itemView.findViewById(R.id.off_peak_season_refer_price_ll);
            offSeasonSymbolTv = itemView.findViewById(R.id.off_season_refer_symbol_tv);
            offSeasonPriceTv =  itemView.findViewById(R.id.off_season_refer_price_tv);
            peakSeasonSymbolTv = itemView.findViewById(R.id.peak_season_refer_symbol_tv);
            peakSeasonPriceTv = itemView.findViewById(R.id.peak_season_refer_price_tv);
            scoreTv1 = itemView.findViewById(R.id.score_tv_1);
        }
    }
}
