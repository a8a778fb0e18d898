/*
 * Lists the rankings a car series appears in. Each row has a place badge, a title and place text,
 * and opens that ranking's screen on tap. The place comes from each item's remark string: it is
 * parsed as a number to choose the badge icon and is also shown as text. Title and place colors
 * come from setColor when it is non-zero, otherwise from a default color resource. setColor does
 * not refresh rows, so it only affects rows bound after the call.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class CarSeriesSelectedRankingRecyclerAdapter extends RecyclerView.Adapter<CarSeriesSelectedRankingRecyclerAdapter.RankingViewHolder> {

    private Context context;
    private List<SimpleTargetView> rankings;
    /**
     * 自定义颜色
     */
    private int textColor;

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        final SimpleTargetView targetRanking = rankings.get(position);
        //remark作为排名使用
        int seq = 0;
        try {
            seq = Integer.parseInt(targetRanking.getRemark());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        //1、2、3名使用特殊图标
        if(seq == 1){
            holder.rankingIcon.setImageResource(R.drawable.icon_car_selected_ranking_first);
        }else if(seq == 2){
            holder.rankingIcon.setImageResource(R.drawable.icon_car_selected_ranking_second);
        }else if(seq == 3){
            holder.rankingIcon.setImageResource(R.drawable.icon_car_selected_ranking_third);
        }else{
            holder.rankingIcon.setImageResource(R.drawable.icon_car_selected_ranking_other);
        }

        holder.bgRankingText.setText(targetRanking.getRemark());
        holder.rankingText.setText(targetRanking.getRemark());
        //如果传入了外部颜色，那么使用；如果没有传入外部颜色，使用默认颜色。
        if(textColor != 0){
            holder.titleText.setTextColor(textColor);
            holder.seqText.setTextColor(textColor);
        }else{
            // Set explicitly in both branches since a reused holder keeps the color it last had.
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
            holder.seqText.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
        }

        holder.titleText.setText(targetRanking.getTitle());
        // The raw remark is placed into the format string, so a non-numeric remark still appears
        // here as it is.
        holder.seqText.setText(context.getString(R.string.seq_string_format, targetRanking.getRemark()));
        // The last row hides its divider; INVISIBLE keeps the divider's space so row heights stay
        // equal.
        if(position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Opens the ranking by this row's target id, captured in the lambda.
        holder.itemView.setOnClickListener(v -> CarRankingActivity.start(context, targetRanking.getTargetId()));
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();

        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_car_series_selected_ranking_recycler, parent, false));
    }

    public void setColor(int color){
        this.textColor = color;
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public void setData(List<SimpleTargetView> rankings){
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    class RankingViewHolder extends RecyclerView.ViewHolder{
        private ImageView rankingIcon;
        private TextView rankingText;
        private TextView bgRankingText;
        private TextView titleText;
        private TextView seqText;
        private View divider;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);

            rankingIcon = itemView.findViewById(R.id.ranking_iv);
            rankingText = itemView.findViewById(R.id.ranking_tv);
            bgRankingText = itemView.findViewById(R.id.bg_ranking_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
