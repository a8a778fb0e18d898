/*
 * Backs a two-level shopping cart list in which each group key maps to a list of order items.
 * Parallel per-group and per-item selection and enabled flags are kept in step with those items by
 * index. setData rebuilds every flag list from the supplied map. Group and child views read the
 * flags, and their click handlers write back by changing selection or counts or removing items,
 * then notify the listener and refresh. Totals, the checkout map and cart requests are all
 * computed from this shared state, so groupNames, the group flag lists and each group's item and
 * flag lists must stay equal in length and order.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.PayOrderSku;
import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.bean.ShoppingCartGroupRequest;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DragActionLayout;
import com.brivavik.bizranking.widget.RoundCornerTagStringSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Items per group key. The map passed to setData is kept as this same instance, so removals
     * made here also change the caller's map.
     */
    private Map<String, List<OrderSku>> skusByGroup;
    private boolean editMode;

    /**
     * Group keys in the map's iteration order at the time of setData. A group position indexes
     * this list as well as groupSelected and groupEnabled.
     */
    private List<String> groupNames;
    private List<Boolean> groupSelected;
    /**
     * For each group, one flag per item, at the same index as the item in skusByGroup.
     */
    private Map<String, List<Boolean>> skuSelectedByGroup;
    /**
     * True while at least one item in the group is enabled. The removal paths clear it once no
     * enabled item remains.
     */
    private List<Boolean> groupEnabled;
    /**
     * An item is enabled when its spu state is 1 and its inventory is above zero.
     */
    private Map<String, List<Boolean>> skuEnabledByGroup;
    private OnOperationClick onOperationClickListener;

    public ShoppingCartExpandableAdapter(Context context) {
        this.context = context;
        this.skusByGroup = new HashMap<>();
        this.editMode = false;
        this.groupNames = new ArrayList<>();
        this.groupSelected = new ArrayList<>();
        this.skuSelectedByGroup = new HashMap<>();
        this.groupEnabled = new ArrayList<>();
        this.skuEnabledByGroup = new HashMap<>();
    }

    /**
     * Adds sale count times the active price at the current time, for items that are both selected
     * and enabled, accumulating in a float. For example, 2 items at 9.5 plus 1 item at 3 gives
     * 22.0 before PlatformUtil.subZeroAndDot formats the string.
     */
    public String getTotalPrice() {
        float totalPrice = 0;
        for (String groupName : groupNames) {
            for (int j = 0; j < skusByGroup.get(groupName).size(); j++) {
                if (skuSelectedByGroup.get(groupName).get(j) && skuEnabledByGroup.get(groupName).get(j)) {
                    totalPrice += skusByGroup.get(groupName).get(j).getSaleCount()
                            * skusByGroup.get(groupName).get(j).getSku().getActPrice(System.currentTimeMillis());
                }
            }
        }
        return PlatformUtil.subZeroAndDot(String.valueOf(totalPrice));
    }

    /**
     * Builds one request per group in groupNames order, containing every item whether it is
     * selected or not.
     */
    public List<ShoppingCartGroupRequest> getShoppingCartGroupRequests() {
        List<ShoppingCartGroupRequest> requests = new ArrayList<>();
        for (String groupName : groupNames) {
            List<RequestOrderSku> skuRequests = new ArrayList<>();
            for (OrderSku orderSku : skusByGroup.get(groupName)) {
                skuRequests.add(orderSku.getRequestOrderSku());
            }
            requests.add(new ShoppingCartGroupRequest(groupName, skuRequests));
        }
        return requests;
    }

    /**
     * Collects only items that are both enabled and selected, keyed by group. Groups that end up
     * with no items are dropped in a second pass.
     */
    public Map<String, List<PayOrderSku>> getPayOrderSkuMap() {
        Map<String, List<PayOrderSku>> payOrderSkuMap = new HashMap<>();
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = groupNames.get(i);
            List<PayOrderSku> orderSkuList = new ArrayList<>();
            for (int j = 0; j < skusByGroup.get(groupName).size(); j++) {
                if (skuEnabledByGroup.get(groupName).get(j) && skuSelectedByGroup.get(groupName).get(j)) {
                    orderSkuList.add(skusByGroup.get(groupName).get(j).getPayOrderSku());
                }
            }
            payOrderSkuMap.put(groupName, orderSkuList);
        }
        // Entries are dropped through the iterator because removing from the map inside a for-each
        // over entrySet would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, List<PayOrderSku>>> it = payOrderSkuMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<PayOrderSku>> entry = it.next();
            if (entry.getValue().size() == 0) {
                it.remove();
            }
        }
        return payOrderSkuMap;
    }

    /**
     * Replaces all state from the given map, and every group and item starts unselected. For
     * example, a group holding (state 1, inventory 3) and (state 2, inventory 10) gets enabled
     * flags [true, false] and a group enabled flag of true.
     */
    public void setData(Map<String, List<OrderSku>> data) {
        // The held map is cleared only when a different instance arrives, because clearing the
        // same instance would empty the new data before it is read.
        if (this.skusByGroup != data) {
            this.skusByGroup.clear();
        }
        this.skusByGroup = data;
        this.groupNames.clear();
        this.groupSelected.clear();
        this.groupEnabled.clear();
        this.skuEnabledByGroup.clear();
        this.skuSelectedByGroup.clear();
        for (Map.Entry<String, List<OrderSku>> entry : data.entrySet()) {
            this.groupNames.add(entry.getKey());
            this.groupSelected.add(false);
            List<Boolean> skuSelection = new ArrayList<>();
            List<Boolean> skuEnable = new ArrayList<>();
            for (OrderSku orderSku : entry.getValue()) {
                skuSelection.add(false);
                if (orderSku.getSku().getSpuState() == 1 && orderSku.getSku().getInventory() > 0) {
                    skuEnable.add(true);
                } else {
                    skuEnable.add(false);
                }
            }
            skuSelectedByGroup.put(entry.getKey(), skuSelection);
            // A group is enabled if any of its items is enabled, so a group whose items are all
            // disabled, or that has no items, gets false.
            boolean enable = false;
            for (boolean e : skuEnable) {
                if (e) {
                    enable = true;
                    break;
                }
            }
            this.groupEnabled.add(enable);
            this.skuEnabledByGroup.put(entry.getKey(), skuEnable);
        }
        notifyDataSetChanged();
    }

    /**
     * Both group and child rendering depend on edit mode, so every row is redrawn.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnOperationClickListener(OnOperationClick onOperationClickListener) {
        this.onOperationClickListener = onOperationClickListener;
    }

    /**
     * Together with isChildSelectable returning false, this tells the list that rows are not
     * enabled as list items, and taps are handled by each row's own listeners.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    /**
     * Resolves the position to a group key first, since items are stored by name rather than by
     * index.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return skusByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public OrderSku getChild(int groupPosition, int childPosition) {
        return skusByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, and child ids repeat across groups. This matches hasStableIds
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the holder stored in the view's tag. The divider shows only above the first group.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parent_view_shopping_cart_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            groupViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.divider.setVisibility(View.GONE);
        }
        groupViewHolder.selectAllTv.setText(groupNames.get(groupPosition));
        // The listener is set again on every bind so that it captures the group position this view
        // is currently showing. The toggle reads the stored flag rather than the view's state.
        groupViewHolder.selectAllTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                boolean selected = !groupSelected.get(groupPosition);
                setGroupSelected(groupPosition, selected);
                if (onOperationClickListener != null) {
                    onOperationClickListener.onSelectionChanged();
                }
            }
        });
        // The header can be tapped when the group has an enabled item, or in edit mode, where
        // every group can be picked.
        if (groupEnabled.get(groupPosition) || editMode) {
            groupViewHolder.selectAllTv.setEnabled(true);
            groupViewHolder.selectAllTv.setSelected(groupSelected.get(groupPosition));
        } else {
            groupViewHolder.selectAllTv.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Returns true when no enabled flag remains for the group, which includes a group with no
     * items.
     */
    private boolean isGroupDisabled(int groupPosition) {
        for (boolean e : skuEnabledByGroup.get(groupNames.get(groupPosition))) {
            if (e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_view_shopping_cart_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A one-element array lets the anonymous click listeners read and update the count. A
        // fresh array is made on each bind, and it is seeded from the item before the listeners
        // are set.
        final int[] number = new int[1];
        final OrderSku orderSku = skusByGroup.get(groupNames.get(groupPosition)).get(childPosition);
        final Sku sku = orderSku.getSku();
        // The divider appears only under the last item of a group.
        if (isLastChild) {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.divider.setVisibility(View.GONE);
        }
        // Edit mode swaps the count text for the minus and plus controls and turns off the drag
        // action layout.
        if (editMode) {
            childViewHolder.modifyCountLayout.setVisibility(View.VISIBLE);
            childViewHolder.countTv.setVisibility(View.GONE);
            childViewHolder.dragActionLayout.setEnable(false);
        } else {
            childViewHolder.modifyCountLayout.setVisibility(View.GONE);
            childViewHolder.countTv.setVisibility(View.VISIBLE);
            childViewHolder.dragActionLayout.setEnable(true);
        }
        childViewHolder.selectedIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                boolean selected = !skuSelectedByGroup.get(groupNames.get(groupPosition)).get(childPosition);
                setChildSelected(groupPosition, childPosition, selected);
                if (onOperationClickListener != null) {
                    onOperationClickListener.onSelectionChanged();
                }
            }
        });
        // Uses the same rule as the group header: the item's enabled flag, or edit mode.
        if (skuEnabledByGroup.get(groupNames.get(groupPosition)).get(childPosition) || editMode) {
            childViewHolder.selectedIv.setEnabled(true);
            childViewHolder.selectedIv.setSelected(skuSelectedByGroup.get(groupNames.get(groupPosition)).get(childPosition));
        } else {
            childViewHolder.selectedIv.setEnabled(false);
        }
        childViewHolder.photoIv.setImage(sku.getPhotoUrl());
        // While an event is valid, the event tag is prepended to the title, and the span covers
        // only the tag's characters. For example, with a 2-character tag the span runs from 0 to
        // 2, so the title keeps plain styling.
        if (!orderSku.getSku().isEventValid(System.currentTimeMillis())) {
            childViewHolder.nameTv.setText(sku.getSpuTitle());
        } else {
            String tag = orderSku.getSku().getEventTag();
            String title = orderSku.getSku().getSpuTitle();
            SpannableString spannableString = new SpannableString(tag + title);
            RoundCornerTagStringSpan span = new RoundCornerTagStringSpan(ContextCompat.getColor(context, R.color.sub_red)
                    , ContextCompat.getColor(context, R.color.white), PlatformUtil.dip2px(2.0F), PlatformUtil.dip2px(16.0F)
                    , PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(10.0F), PlatformUtil.dip2px(6.0F));
            spannableString.setSpan(span, 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            childViewHolder.nameTv.setText(spannableString);
        }
        childViewHolder.priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(String.valueOf(sku.getActPrice(System.currentTimeMillis())))));
        childViewHolder.countTv.setText(context.getString(R.string.item_count, orderSku.getSaleCount()));
        childViewHolder.modifiedCountTv.setText(String.valueOf(orderSku.getSaleCount()));
        // Joins the specification values, with each one followed by a space.
        String styleTxt = "";
        for (String style : sku.getSpecification()) {
            styleTxt = styleTxt + style + " ";
        }
        childViewHolder.styleTv.setText(styleTxt);
        // Uses the same condition that marks an item disabled in setData, so masked rows are
        // exactly the ones left out of totals and the pay map.
        if (sku.getSpuState() != 1 || sku.getInventory() <= 0) {
            childViewHolder.maskIv.setVisibility(View.VISIBLE);
            childViewHolder.noStockTv.setVisibility(View.VISIBLE);
            childViewHolder.stockCountTv.setVisibility(View.GONE);
            childViewHolder.photoIv.setAlpha(0.5f);
            // States 2 and 0 show the not-for-sale text ahead of the out-of-stock check.
            if (sku.getSpuState() == 2 || sku.getSpuState() == 0) {
                childViewHolder.noStockTv.setText(R.string.shopping_cart_not_for_sale);
            } else if (sku.getInventory() <= 0) {
                childViewHolder.noStockTv.setText(R.string.shopping_cart_none_in_stock);
            }
        } else {
            childViewHolder.maskIv.setVisibility(View.GONE);
            childViewHolder.noStockTv.setVisibility(View.GONE);
            childViewHolder.photoIv.setAlpha(1f);
            // Inventory of 5 or more hides the stock hint. Inventory of 3 or 4 shows the generic
            // low-stock string, and inventory of 1 or 2 shows the exact number.
            if (sku.getInventory() >= 5) {
                childViewHolder.stockCountTv.setVisibility(View.GONE);
            } else {
                childViewHolder.stockCountTv.setVisibility(View.VISIBLE);
                if (sku.getInventory() < 3) {
                    childViewHolder.stockCountTv.setText(context.getString(R.string.shopping_cart_in_stock, sku.getInventory()));
                } else {
                    childViewHolder.stockCountTv.setText(R.string.shopping_cart_less_in_stock);
                }
            }
        }
        // Seeds the counter from the item's current sale count.
        number[0] = getChild(groupPosition, childPosition).getSaleCount();
        childViewHolder.minusIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The count never drops below 1. At 1 the tap does nothing and no callback fires.
                if (number[0] > 1) {
                    number[0] = number[0] - 1;
                    getChild(groupPosition, childPosition).setSaleCount(number[0]);
                    childViewHolder.countTv.setText(context.getString(R.string.item_count, number[0]));
                    childViewHolder.modifiedCountTv.setText(String.valueOf(number[0]));
                    if (onOperationClickListener != null) {
                        onOperationClickListener.onCountChanged();
                    }
                }
            }
        });

        childViewHolder.addIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The count is capped at 50. At 50 a toast is shown, while at 49 the tap raises it
                // to 50 and reports the change.
                if (number[0] >= 50) {
                    ToastUtils.showToast(context, R.string.max_shopping_cart_count, Toast.LENGTH_SHORT);
                } else {
                    number[0] = number[0] + 1;
                    getChild(groupPosition, childPosition).setSaleCount(number[0]);
                    childViewHolder.countTv.setText(context.getString(R.string.item_count, number[0]));
                    childViewHolder.modifiedCountTv.setText(String.valueOf(number[0]));
                    if (onOperationClickListener != null) {
                        onOperationClickListener.onCountChanged();
                    }
                }
            }
        });
        // Removes the item by object and its two flags by the child position captured at bind
        // time. When the group becomes empty, all of its group entries are dropped; otherwise the
        // group's enabled flag is recomputed. The listener is then told the platform type and sku
        // id before the refresh.
        childViewHolder.deleteTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                skusByGroup.get(groupNames.get(groupPosition)).remove(orderSku);
                skuSelectedByGroup.get(groupNames.get(groupPosition)).remove(childPosition);
                skuEnabledByGroup.get(groupNames.get(groupPosition)).remove(childPosition);
                if (skusByGroup.get(groupNames.get(groupPosition)).size() <= 0) { // remove this group.
                    groupSelected.remove(groupPosition);
                    groupEnabled.remove(groupPosition);
                    // The map entry is removed by name before the name itself leaves groupNames on
                    // the next line.
                    skusByGroup.remove(groupNames.get(groupPosition));
                    groupNames.remove(groupPosition);
                } else {
                    // The enabled flag only ever goes from true to false here, since removing an
                    // item cannot add an enabled one.
                    if (isGroupDisabled(groupPosition)) {
                        groupEnabled.set(groupPosition, false);
                    }
                }
                if (onOperationClickListener != null) {
                    onOperationClickListener.onDelete(sku.getPlatformType(), sku.getSkuId());
                }
                notifyDataSetChanged();
            }
        });
        // Follows the same removal steps as delete and differs only in the callback it fires.
        childViewHolder.moveToCollectionTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                skusByGroup.get(groupNames.get(groupPosition)).remove(orderSku);
                skuSelectedByGroup.get(groupNames.get(groupPosition)).remove(childPosition);
                skuEnabledByGroup.get(groupNames.get(groupPosition)).remove(childPosition);
                if (skusByGroup.get(groupNames.get(groupPosition)).size() <= 0) { // remove this group.
                    groupSelected.remove(groupPosition);
                    groupEnabled.remove(groupPosition);
                    skusByGroup.remove(groupNames.get(groupPosition));
                    groupNames.remove(groupPosition);
                } else {
                    if (isGroupDisabled(groupPosition)) {
                        groupEnabled.set(groupPosition, false);
                    }
                }
                if (onOperationClickListener != null) {
                    onOperationClickListener.onMoveToCollection(sku.getPlatformType(), sku.getSkuId());
                }
                notifyDataSetChanged();
            }
        });

        // A tap on the row content reports the item's spu id.
        childViewHolder.contentLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onOperationClickListener != null) {
                    onOperationClickListener.onItemClick(sku.getSpuId());
                }
            }
        });

        return convertView;
    }

    /**
     * Children are never list-selectable, so taps reach only the row's own listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Selecting an item marks the group selected only when every counted item in it is selected.
     * An item counts when it is enabled, or any item counts in edit mode. For example, with a
     * group of [enabled, disabled], selecting the enabled item outside edit mode selects the
     * group, but in edit mode the disabled item must be selected too. Deselecting always clears
     * the group flag.
     */
    private void setChildSelected(int groupPosition, int childPosition, boolean selected) {
        skuSelectedByGroup.get(groupNames.get(groupPosition)).set(childPosition, selected);
        if (selected) {
            boolean groupAllSelected = true;
            for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                if ((skuEnabledByGroup.get(groupNames.get(groupPosition)).get(i) || editMode)
                        && !skuSelectedByGroup.get(groupNames.get(groupPosition)).get(i)) {
                    groupAllSelected = false;
                    break;
                }
            }
            groupSelected.set(groupPosition, groupAllSelected);
        } else {
            groupSelected.set(groupPosition, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every item in the group, disabled ones included. The totals and the pay map still
     * filter by the enabled flag.
     */
    private void setGroupSelected(int groupPosition, boolean selected) {
        groupSelected.set(groupPosition, selected);
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            skuSelectedByGroup.get(groupNames.get(groupPosition)).set(i, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies the same value to every group and item, disabled ones included, then refreshes once.
     */
    public void setAllSelected(boolean selected) {
        for (int i = 0; i < getGroupCount(); i++) {
            groupSelected.set(i, selected);
            for (int j = 0; j < getChildrenCount(i); j++) {
                skuSelectedByGroup.get(groupNames.get(i)).set(j, selected);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Groups with no enabled item are ignored. With no groups at all the result is true.
     */
    public boolean isAllGroupsSelected() {
        for (int i = 0; i < groupNames.size(); i++) {
            if (groupEnabled.get(i) && !groupSelected.get(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks groups and items from the end so that removing index j does not shift the items still
     * to be visited. Returns the removed sku ids and fires no listener callback.
     */
    public List<String> removeSelectedSkus() {
        List<String> skuIds = new ArrayList<>();
        for (int i = groupNames.size() - 1; i >= 0; i--) {
            for (int j = skusByGroup.get(groupNames.get(i)).size() - 1; j >= 0; j--) {
                OrderSku orderSku = skusByGroup.get(groupNames.get(i)).get(j);
                if (skuSelectedByGroup.get(groupNames.get(i)).get(j)) {
                    skuIds.add(orderSku.getSku().getSkuId());
                    // The item is removed by object, while its flags are removed by index j.
                    skusByGroup.get(groupNames.get(i)).remove(orderSku);
                    skuSelectedByGroup.get(groupNames.get(i)).remove(j);
                    skuEnabledByGroup.get(groupNames.get(i)).remove(j);
                    if (skusByGroup.get(groupNames.get(i)).size() <= 0) { // remove this group.
                        groupSelected.remove(i);
                        groupEnabled.remove(i);
                        skusByGroup.remove(groupNames.get(i));
                        groupNames.remove(i);
                    } else {
                        if (isGroupDisabled(i)) {
                            groupEnabled.set(i, false);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
        return skuIds;
    }

    /**
     * Looks up the header's views once at inflation and keeps them in the view's tag.
     */
    private class GroupViewHolder {
        View divider;
        TextView selectAllTv;

        GroupViewHolder(View view) {
            divider = view.findViewById(R.id.divider);
            selectAllTv = (TextView) view.findViewById(R.id.select_all_tv);
        }
    }

    /**
     * Holds the child row's views, looked up once at inflation and kept in the view's tag for
     * reuse.
     */
    private class ChildViewHolder {
        DragActionLayout dragActionLayout;
        LinearLayout contentLayout;
        ImageView selectedIv;
        ImageView maskIv;
        CImageView photoIv;
        TextView stockCountTv;
        TextView noStockTv;
        TextView nameTv;
        TextView styleTv;
        TextView countTv;
        LinearLayout modifyCountLayout;
        ImageView minusIv;
        TextView modifiedCountTv;
        ImageView addIv;
        TextView priceTv;
        TextView offTv;
        View divider;
        TextView moveToCollectionTv;
        TextView deleteTv;

        ChildViewHolder(View view) {
            dragActionLayout = (DragActionLayout) view.findViewById(R.id.drag_action_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            selectedIv = (ImageView) view.findViewById(R.id.selected_iv);
            maskIv = (ImageView) view.findViewById(R.id.mask_iv);
            photoIv = (CImageView) view.findViewById(R.id.photo_iv);
            stockCountTv = (TextView) view.findViewById(R.id.stock_count_tv);
            noStockTv = (TextView) view.findViewById(R.id.no_stock_tv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            styleTv = (TextView) view.findViewById(R.id.style_tv);
            countTv = (TextView) view.findViewById(R.id.count_tv);
            modifyCountLayout = (LinearLayout) view.findViewById(R.id.modify_count_ll);
            minusIv = (ImageView) view.findViewById(R.id.minus_iv);
            modifiedCountTv = (TextView) view.findViewById(R.id.modified_count_tv);
            addIv = (ImageView) view.findViewById(R.id.add_iv);
            priceTv = (TextView) view.findViewById(R.id.price_tv);
            offTv = (TextView) view.findViewById(R.id.off_tv);
            moveToCollectionTv = (TextView) view.findViewById(R.id.move_to_collection_tv);
            deleteTv = (TextView) view.findViewById(R.id.delete_tv);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Callbacks fire after the adapter's own state has changed. onDelete and onMoveToCollection
     * receive the sku's platform type and id after the item has already been removed locally.
     */
    public interface OnOperationClick{
        void onCountChanged();

        void onSelectionChanged();

        void onMoveToCollection(int type, String id);

        void onDelete(int type, String id);

        void onItemClick(String spuId);
    }
}
