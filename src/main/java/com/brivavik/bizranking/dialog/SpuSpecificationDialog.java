/*
 * Lets the user pick one item per specification group of a product, plus a quantity, and reports
 * the matching SKU through a listener. The constructor runs initSelection at once: it works out
 * the price range and total stock, clamps the quantity, preselects items and notifies the listener
 * before any view exists. initView then fills the header and a ListView whose SpecAdapter enables
 * only items that can still form an in-stock SKU with the current choice. Item taps edit the
 * shared selectedItemIds and selectedGroupIndexes lists and recompute selectedSku. dismiss reports
 * the final SKU and the typed amount.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.bean.SpecificationGroup;
import com.brivavik.bizranking.network.bean.SpecificationItem;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品规格和数量
 */

public class SpuSpecificationDialog extends BaseBottomDialog {
    public static final int GROUP_POSITION_FIRST = 0;
    public static final int GROUP_POSITION_SECOND = 1;
    public static final int GROUP_POSITION_THIRD = 2;

    private Context context;
    private OnChooseSpecificationListener listener;

    private CImageView photoView;
    private TextView priceView;
    private TextView stockView;

    /**
     * Set from the product in initSelection; stays null when the product lacks SKUs or groups,
     * which empties the list and blocks confirm.
     */
    private List<SpecificationGroup> specificationGroups;
    private Spu spu;
    private List<Sku> skus;
    private String photoUrl;
    /**
     * Holds at most one chosen item ID per group; selectedGroupIndexes holds the indexes of the
     * groups that have a choice, and the two lists are updated together.
     */
    private List<Integer> selectedItemIds = new ArrayList<>();
    private List<Integer> selectedGroupIndexes = new ArrayList<>();
    private Sku selectedSku;
    /**
     * minPrice, maxPrice and totalStock cover all SKUs and are shown whenever no single SKU is
     * matched.
     */
    private float minPrice;
    private float maxPrice;
    private int totalStock;
    private int quantity;
    private EditText amountInput;
    private ImageView minusView;
    private ImageView plusView;
    /**
     * Not used for any lookup here; it is only passed back to the listener.
     */
    private int groupPosition = 0;

    /**
     * The quantity is kept within 1..50 by initSelection and by the text watcher.
     */
    private final int maxAmount = 50;
    private final int minAmount = 1;

    /**
     * initSelection runs here, so the listener can be called before the dialog is shown.
     */
    public SpuSpecificationDialog(Context context, Spu spu, Sku selectedSku, int quantity, OnChooseSpecificationListener listener) {
        super(context);
        this.context = context;
        this.spu = spu;
        this.selectedSku = selectedSku;
        this.quantity = quantity;
        this.listener = listener;
        initSelection();
    }

    //判断选中项是否有库存
    private boolean hasStockForItem(Integer itemId) {
        if (skus != null && itemId != null) {
            for (Sku sku : skus) {
                if (sku != null && sku.getInventory() > 0 && sku.getRoute() != null && sku.getRoute().contains(itemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断选择的SPECIFICATION ITEM ID 是否可用
    private boolean isItemSelectable(List<Integer> selectedIds, Integer itemId, List<Integer> selectedGroupIndexes, int position) {
        if (specificationGroups != null && skus != null && itemId != null) {
            List<Integer> ids = new ArrayList<>();
            ids.addAll(selectedIds);
            //移除选中的同一组的项
            if (selectedGroupIndexes.contains(position) && specificationGroups.size() > position) {
                SpecificationGroup specificationGroup = specificationGroups.get(position);
                List<SpecificationItem> specificationItems = specificationGroup.getItems();
                if (specificationItems != null) {
                    for (SpecificationItem specificationItem : specificationItems) {
                        if (ids.contains(specificationItem.getItemId())) {
                            ids.remove(specificationItem.getItemId());
                            break;
                        }
                    }
                }
            }

            ids.add(itemId);

            for (Sku sku : skus) {
                if (sku != null && sku.getInventory() > 0 && sku.getRoute() != null && sku.getRoute().containsAll(ids)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getAmount() {
        String amountStr = amountInput.getText().toString();
        // Empty text counts as 0, which the confirm button rejects.
        return TextUtils.isEmpty(amountStr) ? 0 : Integer.valueOf(amountStr);
    }

    //根据选中项匹配SKU
    private Sku findMatchingSku() {
        if (specificationGroups == null || skus == null)
            return null;

        // A SKU matches only when its route and the selected IDs contain the same IDs, checked
        // with containsAll in both directions, and it has stock.
        int count = selectedGroupIndexes.size();
        if (selectedItemIds.size() == count) {
            for (Sku sku : skus) {
                if (sku.getRoute() != null && sku.getInventory() > 0 && sku.getRoute().containsAll(selectedItemIds) && selectedItemIds.containsAll(sku.getRoute())) {
                    return sku;
                }
            }
        }
        return null;
    }

    //初始化选中项数据
    private void initSelection() {
        // When data is missing, nothing is preselected and the listener is not called.
        if (spu == null || spu.getSkus() == null || spu.getSpecificationGroups() == null)
            return;

        specificationGroups = spu.getSpecificationGroups();
        skus = spu.getSkus();
        if (spu.getPhotoUrls() != null && spu.getPhotoUrls().size() > 0) {
            photoUrl = spu.getPhotoUrls().get(0);
        }

        List<Sku> skus = spu.getSkus();
        if (skus != null) {
            // Every SKU's price at the current time feeds the min/max, and its inventory is added
            // to totalStock even when it is zero.
            for (int i = 0; i < skus.size(); i++) {
                Sku sku = skus.get(i);
                if (i == 0) {
                    minPrice = sku.getActPrice(System.currentTimeMillis());
                    maxPrice = sku.getActPrice(System.currentTimeMillis());
                } else {
                    if (minPrice > sku.getActPrice(System.currentTimeMillis())) {
                        minPrice = sku.getActPrice(System.currentTimeMillis());
                    }
                    if (maxPrice < sku.getActPrice(System.currentTimeMillis())) {
                        maxPrice = sku.getActPrice(System.currentTimeMillis());
                    }
                }
                totalStock += sku.getInventory();
            }
        }

        // Clamps the incoming quantity, e.g. 0 becomes 1 and 80 becomes 50.
        if (quantity > maxAmount) {
            quantity = maxAmount;
        } else if (quantity < 1) {
            quantity = 1;
        }


        // A preselected SKU with stock fixes the choice: in each group, the first item found in
        // that SKU's route is selected.
        if (selectedSku != null && selectedSku.getInventory() > 0) {
            for (int i = 0; i < specificationGroups.size(); i++) {
                List<SpecificationItem> items = specificationGroups.get(i).getItems();
                if (items != null) {
                    for (int j = 0; j < items.size(); j++) {
                        SpecificationItem item = items.get(j);
                        if (selectedSku.getRoute() != null && selectedSku.getRoute().contains(item.getItemId())) {
                            selectedItemIds.add(item.getItemId());
                            selectedGroupIndexes.add(i);
                            break;
                        }
                    }
                }
            }
        } else {
            // Without such a SKU, a group is preselected only when exactly one of its items has
            // stock anywhere. Example: if red and blue both have stock, the colour group stays
            // unchosen; if only red does, red is selected.
            for (int i = 0; i < specificationGroups.size(); i++) {
                List<SpecificationItem> items = specificationGroups.get(i).getItems();
                if (items != null) {
                    Integer availableItemId = null;
                    boolean groupAvailable = false;
                    for (int j = 0; j < items.size(); j++) {
                        SpecificationItem item = items.get(j);
                        if (hasStockForItem(item.getItemId())) {
                            if (availableItemId == null) {
                                availableItemId = item.getItemId();
                                groupAvailable = true;
                            } else if (availableItemId.equals(item.getItemId())) {
                                groupAvailable = true;
                            } else {
                                groupAvailable = false;
                                break;
                            }
                        }
                    }

                    if (groupAvailable) {
                        selectedItemIds.add(availableItemId);
                        selectedGroupIndexes.add(i);
                    }
                }
            }
            // Stays null unless the auto-selected items pin down exactly one in-stock SKU.
            selectedSku = findMatchingSku();
        }
        // Reports the clamped quantity, since the amount field does not exist yet.
        if (listener != null) {
            listener.onSpecificationChosen(selectedSku, quantity, groupPosition);
        }
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * 在关闭时发选中的数据
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onSpecificationChosen(selectedSku, getAmount(), groupPosition);
        }
        super.dismiss();
    }

    @Override
    protected void initView() {
        photoView = (CImageView) findViewById(R.id.photo_iv);
        priceView = (TextView) findViewById(R.id.price_tv);
        stockView = (TextView) findViewById(R.id.stock_tv);
        // The header shows the selected SKU's photo, price and stock, falling back to the
        // product's first photo when the SKU has none. Without a SKU it shows one price or a
        // min-max range and the total stock.
        if (selectedSku != null && selectedSku.getInventory() > 0) {

            if (TextUtils.isEmpty(selectedSku.getPhotoUrl())) {
                photoView.setImage(photoUrl);
            } else {
                photoView.setImage(selectedSku.getPhotoUrl());
            }

            priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, selectedSku.getActPrice(System.currentTimeMillis())));
            stockView.setText(context.getString(R.string.stock_format, selectedSku.getInventory()));
        } else {
            photoView.setImage(photoUrl);
            if (minPrice == maxPrice) {
                priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, minPrice));
            } else {
                priceView.setText(context.getString(R.string.min_price_format_to_max_price_format, minPrice, maxPrice));
            }
            stockView.setText(context.getString(R.string.stock_format, totalStock));
        }

        ListView specificationListView = (ListView) findViewById(R.id.specification_lv);
        SpecAdapter specificationAdapter = new SpecAdapter();
        View footer = LayoutInflater.from(context).inflate(R.layout.item_view_spu_specification_footer, specificationListView, false);
        minusView = (ImageView) footer.findViewById(R.id.minus_iv);
        plusView = (ImageView) footer.findViewById(R.id.plus_iv);
        amountInput = (EditText) footer.findViewById(R.id.amount_input);
        // The watcher is attached before the initial text is set, so the starting quantity already
        // sets the minus/plus enabled state.
        amountInput.addTextChangedListener(amountWatcher);
        amountInput.setText(String.valueOf(quantity));
        // The footer holds the quantity controls and is registered as not selectable.
        specificationListView.addFooterView(footer, null, false);
        specificationListView.setAdapter(specificationAdapter);
        TextView confirmView = (TextView) findViewById(R.id.confirm_tv);

        minusView.setOnClickListener(clickListener);
        plusView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_spu_specification;
    }

    /**
     * 监听页面控件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Minus never goes below 1 and plus adds 1, leaving the 50 cap to the watcher. Confirm
            // rejects an amount of zero, dismisses when a SKU matches, and otherwise names the
            // first group with no choice.
            switch (v.getId()) {
                case R.id.minus_iv:
                    int amount = getAmount();
                    amountInput.setText(String.valueOf(amount > minAmount ? amount - 1 : amount));
                    // Puts the cursor after the rewritten number.
                    amountInput.setSelection(amountInput.getText().toString().length());
                    break;
                case R.id.plus_iv:
                    amount = getAmount();
                    amountInput.setText(String.valueOf(amount + 1));
                    amountInput.setSelection(amountInput.getText().toString().length());
                    break;
                case R.id.confirm_tv:
                    if (spu == null || specificationGroups == null)
                        return;
                    amount = getAmount();
                    if (amount <= 0) {
                        ToastUtils.showToast(context, R.string.beyond_amount_rang, Toast.LENGTH_SHORT);
                        return;
                    }
                    Sku sku = findMatchingSku();
                    if (sku != null) {
                        dismiss();
                        return;
                    }

                    for (int i = 0; i < specificationGroups.size(); i++) {
                        // Only the first unselected group is named, because of the break.
                        if (!selectedGroupIndexes.contains(i)) {
                            SpecificationGroup specificationGroup = specificationGroups.get(i);
                            String specificationName = specificationGroup.getSpecName();
                            ToastUtils.showToast(context, context.getString(R.string.please_choose_specification_format, specificationName), Toast.LENGTH_SHORT);
                            break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 商品数量编辑监听
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            int amount = TextUtils.isEmpty(input) ? 0 : Integer.valueOf(input);
            if (amount == maxAmount) {
                plusView.setEnabled(false);
                minusView.setEnabled(true);
                amountInput.setSelection(input.length());
            } else if (amount <= minAmount) {
                plusView.setEnabled(true);
                minusView.setEnabled(false);
                amountInput.setSelection(input.length());
            } else if (amount > maxAmount) {
                amountInput.setText(String.valueOf(maxAmount));
                return;
            } else {
                plusView.setEnabled(true);
                minusView.setEnabled(true);
            }
        }
    };

    /**
     * 商品规格adapter
     */
    private class SpecAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return specificationGroups == null ? 0 : specificationGroups.size();
        }

        @Override
        public SpecificationGroup getItem(int i) {
            return specificationGroups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through the ViewHolder in the tag, and the item chips inside the
         * flexbox are reused. With 3 chips and 5 items, 3 are rebound and 2 are inflated; with 5
         * chips and 3 items, 3 are rebound and 2 are hidden.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View specView;
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                specView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_spu_specification_list, viewGroup, false);
                holder.titleView = (TextView) specView.findViewById(R.id.title_tv);
                holder.specificationLayout = (FlexboxLayout) specView.findViewById(R.id.specification_layout);
                specView.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                specView = view;
            }
            SpecificationGroup specificationGroup = getItem(position);
            holder.titleView.setText(specificationGroup.getSpecName());
            List<SpecificationItem> items = specificationGroup.getItems();

            if (items != null && items.size() > 0) {
                int childCount = holder.specificationLayout.getChildCount();
                if (childCount < items.size()) {
                    for (int i = 0; i < items.size(); i++) {
                        SpecificationItem item = items.get(i);
                        TextView itemView;
                        if (childCount > i) {
                            itemView = (TextView) holder.specificationLayout.getChildAt(i);
                            // Makes visible again a chip that an earlier binding of this recycled
                            // row hid.
                            itemView.setVisibility(View.VISIBLE);
                        } else {
                            itemView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_spu_specification_flex_box, holder.specificationLayout, false);
                            holder.specificationLayout.addView(itemView);
                        }
                        bindItemView(itemView, item, position);
                    }
                } else {
                    for (int i = 0; i < childCount; i++) {
                        TextView itemView = (TextView) holder.specificationLayout.getChildAt(i);
                        if (i >= items.size()) {
                            itemView.setVisibility(View.GONE);
                        } else {
                            SpecificationItem item = items.get(i);
                            itemView.setVisibility(View.VISIBLE);
                            bindItemView(itemView, item, position);
                        }
                    }
                }
            }
            return specView;
        }

        /**
         * The item ID stored in the tag is what the click handler reads back. A chip is disabled
         * when no in-stock SKU fits it alongside the other groups' choices; otherwise its selected
         * state follows selectedItemIds.
         */
        private void bindItemView(TextView itemView, SpecificationItem item, final int groupIndex) {
            itemView.setTag(item.getItemId());
            itemView.setText(item.getValue());

            if (!isItemSelectable(selectedItemIds, item.getItemId(), selectedGroupIndexes, groupIndex)) {
                itemView.setEnabled(false);
            } else if (selectedItemIds.contains(item.getItemId())) {
                itemView.setEnabled(true);
                itemView.setSelected(true);
            } else {
                itemView.setEnabled(true);
                itemView.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer itemId = (Integer) view.getTag();
                    // Tapping the chosen item clears that group. Tapping another item first
                    // removes this group's previous choice, so each group keeps at most one ID.
                    if (selectedItemIds.contains(itemId)) {
                        selectedItemIds.remove(itemId);
                        // Integer.valueOf makes this call List.remove(Object); a plain int would
                        // remove by index.
                        selectedGroupIndexes.remove(Integer.valueOf(groupIndex));
                    } else {
                        SpecificationGroup specificationGroup = getItem(groupIndex);
                        List<SpecificationItem> specificationItems = specificationGroup.getItems();
                        if (specificationItems != null) {
                            for (SpecificationItem specificationItem : specificationItems) {
                                if (selectedItemIds.contains(specificationItem.getItemId())) {
                                    selectedItemIds.remove(specificationItem.getItemId());
                                    break;
                                }
                            }
                        }
                        selectedItemIds.add(itemId);
                        if (!selectedGroupIndexes.contains(groupIndex)) {
                            selectedGroupIndexes.add(groupIndex);
                        }
                    }

                    // Recomputes the SKU after every tap and refreshes the header the same way
                    // initView does.
                    selectedSku = findMatchingSku();
                    if (selectedSku != null) {
                        if (TextUtils.isEmpty(selectedSku.getPhotoUrl())) {
                            photoView.setImage(photoUrl);
                        } else {
                            photoView.setImage(selectedSku.getPhotoUrl());
                        }
                        priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, selectedSku.getActPrice(System.currentTimeMillis())));
                        stockView.setText(context.getString(R.string.stock_format, selectedSku.getInventory()));
                    } else {
                        photoView.setImage(photoUrl);
                        if (minPrice == maxPrice) {
                            priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, minPrice));
                        } else {
                            priceView.setText(context.getString(R.string.min_price_format_to_max_price_format, minPrice, maxPrice));
                        }
                        stockView.setText(context.getString(R.string.stock_format, totalStock));
                    }
                    // Rebinds every row so each chip's enabled state is checked again against the
                    // new selection.
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Called from initSelection with the clamped quantity and from dismiss with the typed amount;
     * the SKU may be null.
     */
    public interface OnChooseSpecificationListener {
        void onSpecificationChosen(Sku sku, int quantity, int groupPosition);
    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView titleView;
        private FlexboxLayout specificationLayout;
    }
}
