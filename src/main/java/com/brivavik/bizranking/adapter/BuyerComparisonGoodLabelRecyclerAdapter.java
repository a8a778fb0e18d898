/*
 * Renders comparison goods tags as small labels, choosing a background, a label icon or text, a
 * title colour and an ellipsizing mode from each tag's type. setData keeps the given list.
 * onCreateViewHolder stores the parent's Context, and onBindViewHolder then uses that Context to
 * resolve strings and colours. RecyclerView creates a holder before binding it, so the Context
 * field is set by the time a bind runs.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsTag;

import java.util.List;

public class BuyerComparisonGoodLabelRecyclerAdapter extends RecyclerView.Adapter<BuyerComparisonGoodLabelRecyclerAdapter.LabelViewHolder> {

    /**
     * Filled in by onCreateViewHolder from the parent view rather than passed in, so it is null
     * until the first holder has been created.
     */
    private Context context;
    private List<ComparisonGoodsTag> tags;

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        ComparisonGoodsTag tag = tags.get(position);
        // Each case sets the same seven properties: two backgrounds, the label text and icon, and
        // the title background, colour and ellipsize. Because of this, a recycled label never
        // keeps parts of the previous tag's style. Type 0 is the only case that shows text in the
        // label, formatted from the tag's sequence number; the other cases clear the label text
        // and show an icon instead.
        switch (tag.getType()){
            case 0:
                holder.bgView.setBackgroundResource(R.drawable.shape_round_rect_ef4135_a15_bg_ef4135_a30_border_radius_3);
                holder.labelView.setBackgroundResource(R.drawable.shape_left_round_rect_f97665_ef4135_horizontal_gradient_radius_3);
                holder.labelView.setText(context.getString(R.string.seq_format,tag.getSeq()));
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                holder.titleView.setBackgroundColor(Color.TRANSPARENT);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.C_EF4135));
                // Middle ellipsizing, used here and in the default case, keeps both ends of a long
                // title visible. Types 2 to 4 truncate at the end instead.
                holder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            // Types 2 and 3 style the label identically and differ only in the icon drawable.
            case 2:
                holder.bgView.setBackgroundColor(Color.TRANSPARENT);
                holder.labelView.setBackgroundResource(R.drawable.shape_left_round_rect_22242e_11121b_horizontal_gradient_radius_3);
                holder.labelView.setText("");
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.buyer_icon_comparison_good_label_new_arrival,0,0,0);
                holder.titleView.setBackgroundResource(R.drawable.shape_right_round_rect_eacd98_daac6b_horizontal_gradient_radius_3);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.C_333333));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                holder.bgView.setBackgroundColor(Color.TRANSPARENT);
                holder.labelView.setBackgroundResource(R.drawable.shape_left_round_rect_22242e_11121b_horizontal_gradient_radius_3);
                holder.labelView.setText("");
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.buyer_icon_comparison_good_label_masterpiece,0,0,0);
                holder.titleView.setBackgroundResource(R.drawable.shape_right_round_rect_eacd98_daac6b_horizontal_gradient_radius_3);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.C_333333));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                holder.bgView.setBackgroundResource(R.drawable.shape_round_rect_008fed_a10_bg_008fed_a20_border_radius_3);
                holder.labelView.setBackgroundResource(R.drawable.shape_left_round_rect_5ab7f3_209ff2_horizontal_gradient_radius_3);
                holder.labelView.setText("");
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.buyer_icon_comparison_good_label_buyer,0,0,0);
                holder.titleView.setBackgroundColor(Color.TRANSPARENT);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            // Covers type 1 and any type not listed above. For example, a tag of type 7 is styled
            // like type 1.
            default:
                holder.bgView.setBackgroundResource(R.drawable.shape_round_rect_fe9400_a20_bg_fe9400_a30_border_radius_3);
                holder.labelView.setBackgroundResource(R.drawable.shape_left_round_rect_ffb700_fe9300_horizontal_gradient_radius_3);
                holder.labelView.setText("");
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.buyer_icon_comparison_good_label_king_of_cost,0,0,0);
                holder.titleView.setBackgroundColor(Color.TRANSPARENT);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.C_E18200));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
        }
        // Set after the switch so that the title text is applied for every type, including types
        // the switch has no case for.
        holder.titleView.setText(tag.getClientTitle());
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_buyer_comparison_good_label_recycler,parent,false));
    }

    @Override
    public int getItemCount() {
        return tags==null?0:tags.size();
    }

    /**
     * Keeps the caller's list without copying it. Null gives zero labels.
     */
    public void setData(List<ComparisonGoodsTag> data){
        this.tags = data;
        notifyDataSetChanged();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder{
        private View bgView;
        private TextView labelView;
        private TextView titleView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            labelView = itemView.findViewById(R.id.label_tv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
