/*
 * Lists saved products, each row showing a photo, a name, a price summary and a collapsible list
 * of purchase channels. setData copies the products and resets expandedStates, a per-position
 * record of which channel lists are open. Tapping a row's info area flips that row's entry and
 * rebinds only that row. setEditMode swaps the expand toggle for a delete button and collapses
 * every list. Delete taps go to OnItemDeleteListener, and the caller then calls removeItem to drop
 * the row. Taps inside a channel list pass the tapped item to OnItemClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyFaceCareListContentAdapter extends RecyclerView.Adapter {

    private List<ProductInfo> products;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener deleteListener;

    /**
     * When true, rows show the delete button and cannot be expanded.
     */
    private boolean editMode;

    /**
     * Keyed by adapter position: true means that row's channel list is open, and a missing key
     * means closed. It is created only in setData, so setData must run before removeItem,
     * setEditMode or any expand toggle.
     */
    private SparseBooleanArray expandedStates;

    public MyFaceCareListContentAdapter(Context context) {
        this.context = context;
        editMode = false;
        products = new ArrayList<>();
    }

    public void removeItem(int position) {
        // The list shrinks first so the notifications match the new size. The range change rebinds
        // every later row, because their click listeners hold the old positions; for example,
        // removing index 1 of 5 leaves 4 items and refreshes positions 1 to 3.
        products.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, products.size() - position);
        expandedStates.delete(position);
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
        // Clearing expandedStates collapses every channel list, both when entering and when
        // leaving edit mode.
        expandedStates.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        deleteListener = itemDeleteListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListContentViewHolder) {
            ProductInfo product = products.get(position);
            if (product != null) {

                ((ListContentViewHolder) holder).titleText.setText(product.getName());

                // Without pictures, the Glide request on the view is cleared, so a recycled row
                // does not keep the previous product's photo.
                if (product.getPictures() == null || product.getPictures().isEmpty()) {
                    Glide.with(context).clear(((ListContentViewHolder) holder).photoImage);
                } else {
                    ((ListContentViewHolder) holder).photoImage.setImage(product.getPictures().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                }

                // No purchase channels means no price data: only the no-prices text shows, and the
                // info area is not clickable.
                if (product.getPurchasingChannels() == null || product.getPurchasingChannels().isEmpty()) {
                    ((ListContentViewHolder) holder).noPricesText.setVisibility(View.VISIBLE);
                    ((ListContentViewHolder) holder).minPriceLayout.setVisibility(View.GONE);
                    ((ListContentViewHolder) holder).channelsList.setVisibility(View.GONE);
                    ((ListContentViewHolder) holder).showChannelsText.setVisibility(View.GONE);
                    ((ListContentViewHolder) holder).productInfoLayout.setOnClickListener(null);

                } else {
                    ((ListContentViewHolder) holder).noPricesText.setVisibility(View.GONE);
                    ((ListContentViewHolder) holder).minPriceLayout.setVisibility(View.VISIBLE);
                    ((ListContentViewHolder) holder).lowestPriceText.setText(BizrankingTextUtil.getPriceWithTwoDecimal(product.getSuggestPrice()));

                    ((ListContentViewHolder) holder).showChannelsText.setVisibility(View.VISIBLE);
                    ((ListContentViewHolder) holder).showChannelsText.setText(R.string.purchasing_channel);
                    // A new channel adapter is built on every bind from this product's discounts
                    // and purchase channels.
                    DiscountChannelAdapter adapter = new DiscountChannelAdapter(context, product.getDiscounts(), product.getPurchasingChannels());
                    ((ListContentViewHolder) holder).channelsList.setAdapter(adapter);

                    // The flag for this position decides whether the channel list shows and
                    // whether the arrow points up or down; a position with no flag counts as
                    // collapsed.
                    if (expandedStates.get(position, false)) {
                        ((ListContentViewHolder) holder).channelsList.setVisibility(View.VISIBLE);
                        ((ListContentViewHolder) holder).showChannelsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_arrow_stroke_pink, 0);
                    } else {
                        ((ListContentViewHolder) holder).channelsList.setVisibility(View.GONE);
                        ((ListContentViewHolder) holder).showChannelsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_stroke_pink, 0);
                    }
                    ((ListContentViewHolder) holder).channelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            if (itemClickListener != null) {
                                // Forwards the channel adapter's item at the tapped index, not the
                                // product itself.
                                itemClickListener.onItemClick(adapter.getItem(position1));
                            }
                        }
                    });
                }

                // Runs after the channel block and overrides it: edit mode hides the toggle, shows
                // delete and removes the expand click, even when channels exist.
                if (editMode) {
                    ((ListContentViewHolder) holder).showChannelsText.setVisibility(View.GONE);
                    ((ListContentViewHolder) holder).deleteText.setVisibility(View.VISIBLE);
                    ((ListContentViewHolder) holder).productInfoLayout.setOnClickListener(null);
                } else {
                    if (product.getPurchasingChannels() == null || product.getPurchasingChannels().isEmpty()) {
                        ((ListContentViewHolder) holder).showChannelsText.setVisibility(View.GONE);
                        ((ListContentViewHolder) holder).productInfoLayout.setOnClickListener(null);
                    } else {
                        ((ListContentViewHolder) holder).showChannelsText.setVisibility(View.VISIBLE);
                        ((ListContentViewHolder) holder).productInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips this row's flag and rebinds only this row, which runs the
                                // expanded/collapsed choice above again.
                                if (expandedStates.get(position, false)) {
                                    expandedStates.put(position, false);
                                } else {
                                    expandedStates.put(position, true);
                                }
                                notifyItemChanged(position);
                            }
                        });
                    }

                    ((ListContentViewHolder) holder).deleteText.setVisibility(View.GONE);
                }
            }
            ((ListContentViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the product at the stored position when tapped. The adapter does
                    // not remove it; the listener's side must call removeItem.
                    ProductInfo product = products.get(position);
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(product, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_face_care_list_content_category, parent, false);
        return new ListContentViewHolder(view);
    }

    /**
     * Copies productInfos into the adapter's own list, so the argument must be non-null. Expanded
     * flags are reset because the positions now refer to new products.
     */
    public void setData(List<ProductInfo> productInfos) {
        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }
        products.addAll(productInfos);
        if (expandedStates != null) {
            expandedStates.clear();
        } else {
            expandedStates = new SparseBooleanArray();
        }

        notifyDataSetChanged();
    }

    class ListContentViewHolder extends RecyclerView.ViewHolder {
        CImageView photoImage;
        TextView titleText;
        TextView noPricesText;
        LinearLayout minPriceLayout;
        TextView lowestPriceText;
        TextView showChannelsText;
        TextView deleteText;
        ListViewInScrollView channelsList;
        RelativeLayout productInfoLayout;

        ListContentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.photo_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            noPricesText = itemView.findViewById(R.id.no_prices_tv);
            minPriceLayout = itemView.findViewById(R.id.min_price_ll);
            lowestPriceText = itemView.findViewById(R.id.lowest_price_tv);
            showChannelsText = itemView.findViewById(R.id.show_purchasing_channels_tv);
            deleteText = itemView.findViewById(R.id.delete_tv);
            productInfoLayout = itemView.findViewById(R.id.product_info_rl);
            channelsList = itemView.findViewById(R.id.discounts_purchasing_channels_lv);
        }
    }

    /**
     * Receives the product and the position it had when its row was last bound.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(ProductInfo product, int index);
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped entry of a row's channel list, exactly as returned by
         * DiscountChannelAdapter.getItem.
         */
        void onItemClick(Object o);
    }
}
