/*
 * Renders each promotion as one TextView built in code: its text followed by an arrow icon.
 * Tapping a row passes that promotion's link, together with a target id and type, to the shared
 * URL manager. setData supplies the list plus the target id and type, which every row shares. An
 * optional IntConsumer is then told the tapped position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.RankingActivityInfoView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.function.IntConsumer;

import java.util.List;

public class BrandRankingPromotionActivityRecyclerAdapter extends RecyclerView.Adapter<BrandRankingPromotionActivityRecyclerAdapter.PromotionActivityViewHolder> {

    private Context context;

    private List<RankingActivityInfoView> activities;
    private int targetId;
    private int targetType;
    private IntConsumer itemClickListener;

    @NonNull
    @Override
    public PromotionActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept for the arrow span drawable and for the URL manager call on click.
        context = parent.getContext();

        // No layout is inflated. The row is a bare TextView styled here, and each holder wraps
        // exactly this view.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(context, R.color.C_666666));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        // RecyclerView.LayoutParams are used so the row spans the list width and wraps its text
        // height.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PromotionActivityViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionActivityViewHolder holder, int position) {
        RankingActivityInfoView activity = activities.get(position);

        // The trailing "@" is replaced by an arrow icon
        SpannableString ss = new SpannableString(activity.getActivityInfo() + " @");
        // The span covers only the last character. For text "Sale" the string is "Sale @" of
        // length 6, so the span is 5..6 over "@" and the space stays as a gap before the icon.
        ss.setSpan(new CenterImageSpan(context, R.drawable.common_icon_right_arrow_666666_12x12),
                ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.textView.setText(ss);

        holder.textView.setOnClickListener(v -> {
            // targetType and targetId come from the latest setData, so every row sends the same
            // target values. Only the link differs between rows.
            GeneralUrlParams param = new GeneralUrlParams.Builder()
                    .targetType(targetType)
                    .targetId(String.valueOf(targetId))
                    .link(activity.getActivityUrl())
                    .build();
            // The context's class name is passed as the last argument.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, param, context.getClass().toString());

            if (itemClickListener != null) {
                itemClickListener.accept(position);
            }
        });
    }

    /**
     * All three values are replaced together, and the whole list redraws.
     */
    public void setData(List<RankingActivityInfoView> activities, int targetId, int targetType) {
        this.activities = activities;
        this.targetId = targetId;
        this.targetType = targetType;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has been given a non-null list.
        return activities == null ? 0 : activities.size();
    }

    class PromotionActivityViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public PromotionActivityViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = (TextView) itemView;
        }
    }
}
