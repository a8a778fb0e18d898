/*
 * Backs a load-more product list: each page from setData is appended to one internal list, and
 * clearData empties it. Each row shows the first product picture, the name and the description.
 * Tapping a row opens ProductInfoDetailActivity with the product id and the source "app:attitude".
 * Counting, view creation and binding are supplied through the data hooks of
 * BaseLoadMoreRecycleViewAdapter.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideAttitudeDetailAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<ProductInfo> products;
    private Context context;

    public GuideAttitudeDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        // A null list, before the first setData, counts as zero data rows.
        return products == null ? 0 : products.size();
    }

    /**
     * Empties the list without notifying, so the screen keeps showing old rows until the adapter
     * is notified, for example by the next setData.
     */
    public void clearData() {
        if (products != null) {
            products.clear();
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same type 0.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_guide_attitude_item_lv, parent, false);
        return new AttitudeItemViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductInfo product = products.get(position);
        // With a null or empty picture list, no image is set on this bind and the image view is
        // hidden.
        if (product.getPictures() != null && !product.getPictures().isEmpty()) {
            ((AttitudeItemViewHolder) holder).photoView.setVisibility(View.VISIBLE);
            ((AttitudeItemViewHolder) holder).photoView.setImage(product.getPictures().get(0));
        } else {
            ((AttitudeItemViewHolder) holder).photoView.setVisibility(View.INVISIBLE);
        }
        ((AttitudeItemViewHolder) holder).titleView.setText(product.getName());
        ((AttitudeItemViewHolder) holder).descView.setText(product.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfoDetailActivity.start(context, product.getProductId(), "app:attitude");
            }
        });
    }

    /**
     * Appends rather than replaces: two pages of 20 give 40 rows. The list is created lazily on
     * first use and only the elements are copied in. A null argument makes addAll throw.
     */
    public void setData(List<ProductInfo> products) {
        if (this.products == null) {
            this.products = new ArrayList<>();
        }
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Returns the row index, so an item's id changes whenever rows before it change.
        return position;
    }

    private class AttitudeItemViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView descView;

        AttitudeItemViewHolder(View view) {
            super(view);
            photoView = (CImageView) view.findViewById(R.id.photo_iv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            descView = (TextView) view.findViewById(R.id.desc_tv);
            // Gives every row the white list selector background when the holder is created.
            view.setBackgroundResource(R.drawable.common_white_list_selector);
        }
    }
}
