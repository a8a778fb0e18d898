/*
 * Lists businesses as rows showing the first photo, name, summary and average cost, and each row
 * opens the business detail screen when tapped. The Context given to the constructor is used for
 * inflation, string formatting and starting the detail screen. setData replaces the rows with a
 * copy of the given list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BusinessDetailActivity;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class BusinessAreaItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Business> businesses;

    public BusinessAreaItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return businesses == null ? 0 : businesses.size();
    }

    /**
     * Every field is written on each bind, empty values included, because rows are recycled and
     * would otherwise show the previous business's text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Business business = businesses.get(position);
        // Only the first photo URL is shown. An empty list clears the photo a recycled row
        // still holds.
        if (business.getPhotoUrls().size()>0){
            ((ItemViewHolder) holder).photoView.setImage(business.getPhotoUrls().get(0));
        }else {
            ((ItemViewHolder) holder).photoView.setImage("");
        }

        if (!TextUtils.isEmpty(business.getName())){
            ((ItemViewHolder) holder).nameView.setText(business.getName());
        }else {
            ((ItemViewHolder) holder).nameView.setText("");
        }

        if (!TextUtils.isEmpty(business.getSummary())){
            ((ItemViewHolder) holder).descView.setText(business.getSummary());
        }else {
            ((ItemViewHolder) holder).descView.setText("");
        }

        // An empty average makes the cost view INVISIBLE rather than GONE, so the view still keeps
        // its space in the row; its old text stays but is hidden.
        if (!TextUtils.isEmpty(business.getAvg())){
            ((ItemViewHolder) holder).avgCostView.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).avgCostView.setText(context.getString(R.string.avg_cost_no_symbol,business.getCurrencyAvg()));
        }else {
            ((ItemViewHolder) holder).avgCostView.setVisibility(View.INVISIBLE);
        }

        ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            // The listener captures this row's Business, so a tap opens the detail screen for the
            // id bound most recently.
            @Override
            public void onClick(View view) {
                BusinessDetailActivity.start(context,business.getBusinessId());
            }
        });
    }

    /**
     * Always returns an ItemViewHolder, which is what makes the casts in onBindViewHolder hold.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_business_area_item_list,parent,false);
        return new ItemViewHolder(view);
    }

    /**
     * The adapter keeps its own list and refills it in place. Null data makes addAll throw
     * NullPointerException.
     */
    public void setData(List<Business> data){
        if (businesses == null){
            businesses = new ArrayList<>();
        }else {
            businesses.clear();
        }
        businesses.addAll(data);
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView nameView;
        TextView descView;
        TextView avgCostView;

        ItemViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.item_photo_iv);
            nameView = view.findViewById(R.id.item_name_tv);
            descView = view.findViewById(R.id.item_desc_tv);
            avgCostView = view.findViewById(R.id.avg_cost_tv);
        }
    }
}
