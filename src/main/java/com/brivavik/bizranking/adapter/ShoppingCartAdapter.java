/*
 * Backs a cart list with three parallel lists kept by index: the skus, whether each is checked,
 * and whether each counts toward the checked total. addSkus appends to all three together, and
 * removeSkuById removes the same index from each, so their sizes stay equal. getView binds each
 * row for normal or edit mode and forwards each button tap, with its sku, to one OnSkuOperation
 * listener. The checked state is kept here and toggled before the listener hears of it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    private Context context;

    private List<Sku> skus;

    /**
     * Holds one flag per sku at the same index, starting false for every sku added.
     */
    private List<Boolean> checkedStates;

    private OnSkuOperation skuOperationListener;

    /**
     * When true, rows show the quantity controls instead of the plain count. It changes through
     * setEditMode, which rebinds the rows.
     */
    private boolean editMode;

    public ShoppingCartAdapter(Context context) {
        this.context = context;
        this.skus = new ArrayList<>();
        this.checkedStates = new ArrayList<>();
        this.editMode = false;
    }

    /**
     * Removes only the first sku whose id ends with the given string, taking the same index out of
     * all three lists. The loop stops right after the removal because the for-each iterator cannot
     * go on over a changed list. Rows are rebuilt even when nothing matched.
     */
    public void removeSkuById(String id) {
        for (Sku sku : skus) {
            if (sku.getSkuId().endsWith(id)) {
                int index = skus.indexOf(sku);
                skus.remove(index);
                checkedStates.remove(index);
                priceEligible.remove(index);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Sku getItem(int position) {
        return skus.get(position);
    }

    /**
     * Sums the present prices of rows that are both checked and eligible. Example: checked prices
     * 19.9 and 5.5 give 25.4, returned as 25; nothing checked gives 0.
     */
    public int getCheckedTotalPrice() {
        float result = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            boolean checked = checkedStates.get(i);
            if (checked && priceEligible.get(i)) {
                float presentPrice = skus.get(i).getPresentPrice();
                // Prices are summed as float and the total is narrowed to int once at the end.
                result += presentPrice;
            }
        }
        return (int) result;
    }

    /**
     * Appends the skus plus one unchecked, eligible flag for each new sku, so the indexes in all
     * three lists keep matching. No notifyDataSetChanged is called here, so the new rows show only
     * on the next rebuild.
     */
    public void addSkus(List<Sku> skus) {
        if (this.skus == null) {
            this.skus = new ArrayList<>();
        }
        this.skus.addAll(skus);
        if (this.priceEligible == null) {
            this.priceEligible = new ArrayList<>();
        }
        for (int i = 0; i < skus.size(); i++) {
            this.checkedStates.add(false);
            this.priceEligible.add(true);
        }
    }

    /**
     * Parallel to skus, set true for each sku added and read by getCheckedTotalPrice. It stays
     * null until the first addSkus call.
     */
    private List<Boolean> priceEligible;

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list fires no item clicks of its own. Taps are
        // handled by the listeners set on the row's views in getView.
        return false;
    }

    @Override
    public int getCount() {
        return this.skus == null ? 0 : this.skus.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartItemHolder holder;
        // Inflates a row and caches its holder only when there is no view to reuse; a recycled row
        // gets back the holder stored in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_shopping_cart, parent, false);
            holder = new CartItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        final Sku sku = skus.get(position);
        if (editMode) {
            holder.modifyCountLayout.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.GONE);
        } else {
            holder.modifyCountLayout.setVisibility(View.GONE);
            holder.countTv.setVisibility(View.VISIBLE);
        }

        // Every content view is set for this sku, so a recycled row shows nothing of the one
        // before. The price is the present price that getCheckedTotalPrice adds up.
        holder.photoIv.setImage(sku.getPhotoUrl());
        holder.nameTv.setText(sku.getSpuTitle());
        holder.styleTv.setText(sku.getSpecification() == null ? "" : TextUtils.join(" ", sku.getSpecification()));
        holder.priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(sku.getPresentPrice())));
        // A sku off sale or out of stock gets the mask and the reason; a stock below 5 is shown.
        if (sku.getSpuState() != 1 || sku.getInventory() <= 0) {
            holder.maskIv.setVisibility(View.VISIBLE);
            holder.noStockTv.setVisibility(View.VISIBLE);
            holder.stockCountTv.setVisibility(View.GONE);
            // Example: state 0 or 2 shows the not-for-sale text, while state 1 with inventory 0,
            // or any other state, shows the none-in-stock text.
            holder.noStockTv.setText(sku.getSpuState() == 2 || sku.getSpuState() == 0 ? R.string.shopping_cart_not_for_sale : R.string.shopping_cart_none_in_stock);
        } else {
            holder.maskIv.setVisibility(View.GONE);
            holder.noStockTv.setVisibility(View.GONE);
            holder.stockCountTv.setVisibility(sku.getInventory() >= 5 ? View.GONE : View.VISIBLE);
            // Inventory 1 or 2 shows the exact count, and 3 or 4 shows the fixed low-stock text.
            // For 5 and up the text is still set, but the view is gone.
            if (sku.getInventory() < 3) {
                holder.stockCountTv.setText(context.getString(R.string.shopping_cart_in_stock, sku.getInventory()));
            } else {
                holder.stockCountTv.setText(R.string.shopping_cart_less_in_stock);
            }
        }

        // The checkbox is restored from the stored state, since a recycled view may carry another
        // row's selection.
        holder.selectedIv.setSelected(checkedStates.get(position));

        holder.selectedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates the stored flag and this view directly, without rebuilding
                // the list, and then passes the new value to the listener.
                boolean selected = !checkedStates.get(position);
                checkedStates.set(position, selected);
                holder.selectedIv.setSelected(selected);
                if (skuOperationListener != null) {
                    skuOperationListener.onSelectionChanged(sku, selected);
                }
            }
        });

        // Quantities are not changed here. The adapter only reports the direction, false for minus
        // and true for add, and leaves the count to the listener.
        holder.minusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuOperationListener != null) {
                    skuOperationListener.onQuantityChanged(sku, false);
                }
            }
        });

        holder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuOperationListener != null) {
                    skuOperationListener.onQuantityChanged(sku, true);
                }
            }
        });

        holder.moveToCollectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuOperationListener != null) {
                    skuOperationListener.onMoveToCollection(sku);
                }
            }
        });

        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuOperationListener != null) {
                    skuOperationListener.onDelete(sku);
                }
            }
        });

        // A tap on the row itself reports the sku as an item click.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuOperationListener != null) {
                    skuOperationListener.onItemClick(sku);
                }
            }
        });

        return convertView;
    }

    public void setSkuOperationListener(OnSkuOperation listener) {
        this.skuOperationListener = listener;
    }

    /**
     * Sets every checked flag to the same value and rebuilds the rows. The listener is not told,
     * and the eligibility flags are left as they are.
     */
    public void checkAll(boolean check) {
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, check);
        }
        notifyDataSetChanged();
    }

    /**
     * Callback for row actions; each method receives the sku of the row that was tapped.
     */
    public interface OnSkuOperation {
        void onSelectionChanged(Sku sku, boolean selected);

        void onQuantityChanged(Sku sku, boolean add);

        void onMoveToCollection(Sku sku);

        void onDelete(Sku sku);

        void onItemClick(Sku sku);
    }

    /**
     * Caches the row's child views so that each one is looked up only once per inflated row.
     */
    private class CartItemHolder {
        private View rootView;
        private LinearLayout contentLayout;
        private ImageView selectedIv;
        private ImageView maskIv;
        private CImageView photoIv;
        private TextView stockCountTv;
        private TextView noStockTv;
        private TextView nameTv;
        private TextView styleTv;
        private TextView countTv;
        private LinearLayout modifyCountLayout;
        private ImageView minusIv;
        private TextView modifiedCountTv;
        private ImageView addIv;
        private TextView priceTv;
        private TextView offTv;
        private TextView moveToCollectionTv;
        private TextView deleteTv;

        CartItemHolder(View rootView) {
            this.rootView = rootView;
            this.contentLayout = rootView.findViewById(R.id.content_ll);
            this.selectedIv = rootView.findViewById(R.id.selected_iv);
            this.maskIv = rootView.findViewById(R.id.mask_iv);
            this.photoIv = rootView.findViewById(R.id.photo_iv);
            this.stockCountTv = rootView.findViewById(R.id.stock_count_tv);
            this.noStockTv = rootView.findViewById(R.id.no_stock_tv);
            this.nameTv = rootView.findViewById(R.id.name_tv);
            this.styleTv = rootView.findViewById(R.id.style_tv);
            this.countTv = rootView.findViewById(R.id.count_tv);
            this.modifyCountLayout = rootView.findViewById(R.id.modify_count_ll);
            this.minusIv = rootView.findViewById(R.id.minus_iv);
            this.modifiedCountTv = rootView.findViewById(R.id.modified_count_tv);
            this.addIv = rootView.findViewById(R.id.add_iv);
            this.priceTv = rootView.findViewById(R.id.price_tv);
            this.offTv = rootView.findViewById(R.id.off_tv);
            this.moveToCollectionTv = rootView.findViewById(R.id.move_to_collection_tv);
            this.deleteTv = rootView.findViewById(R.id.delete_tv);
        }
    }

}
