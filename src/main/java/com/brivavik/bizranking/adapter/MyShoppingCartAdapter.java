/*
 * Backs an expandable list of favourited goods where each group is a shop and each child is one
 * good, binding price, discount and sales or comment-count labels into recycled row views. The
 * caller passes data through setGroups, which also builds a per-group table of per-child selection
 * flags keyed by position. Group and child checkboxes, the select-all helpers and the id getters
 * all read or rewrite that shared table, and each change redraws the list. Clicks, long clicks and
 * shop taps go out through the OnOperationListener, with selection taking the place of item clicks
 * while edit mode is on.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MemberGoodFavoriteView;
import com.brivavik.bizranking.network.bean.MemberGoodFavoriteViewGroup;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表的Adapter
 *
 */
public class MyShoppingCartAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Shop groups in display order; positions in this list are the keys used in selections.
     */
    private List<MemberGoodFavoriteViewGroup> groups;

    /**
     * When true, checkboxes are shown and row taps toggle selection instead of opening the item.
     */
    private boolean editMode;

    /**
     * Selection flags keyed by group position, then by child position (0..n-1 in each group); it
     * must stay the same shape as groups, so it is rebuilt whenever groups is replaced.
     */
    private SparseArray<SparseBooleanArray> selections;

    /**
     * May be null; every callback site checks for null first.
     */
    private OnOperationListener onOperationListener;

    /**
     * Fixed at construction: false renders every row as invalid (dimmed text, mask and invalid
     * tag) and blocks item clicks.
     */
    private boolean selectable;

    /**
     * @param context   :上下文
     * @param selectable : 商品是否有效，无效时显示失效标记
     */
    public MyShoppingCartAdapter(Context context, boolean selectable) {
        this.context = context;
        this.editMode = false;
        this.selectable = selectable;
        // Starts empty so group and child counts are zero until setGroups is called.
        groups = new ArrayList<>();
        selections = new SparseArray<>();
    }

    /**
     * Caches the header views of a shop row so recycled views skip the findViewById lookups.
     */
    private class GroupViewHolder {
        View divider;
        ImageView selectIv;
        CImageView logoIv;
        TextView shopNameTv;
        LinearLayout shopNameLl;

        GroupViewHolder(View view) {
            divider = view.findViewById(R.id.divider);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);
            logoIv = (CImageView) view.findViewById(R.id.logo_iv);
            shopNameTv = (TextView) view.findViewById(R.id.shop_name_tv);
            shopNameLl = (LinearLayout) view.findViewById(R.id.shop_name_ll);
            // Applied once at inflation, which is enough because selectable never changes after
            // the adapter is built.
            shopNameTv.setSelected(selectable);
        }
    }

    /**
     * True only if every flag in the group is set; a group with no children counts as selected.
     * Indexes i are used as keys because setGroups stores them as 0..n-1.
     */
    private boolean isGroupSelected(int groupPosition) {
        SparseBooleanArray items = selections.get(groupPosition);
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every child in the group to the same state, tells the listener whether the whole list
     * is now selected, then redraws so both header and child checkboxes update.
     */
    private void setGroupSelected(int groupPosition, boolean statu) {
        SparseBooleanArray array = selections.get(groupPosition);
        for (int j = 0; j < array.size(); j++) {
            array.put(j, statu);
        }
        selections.put(groupPosition, array);
        if (onOperationListener != null) {
            onOperationListener.onSelectionChanged(isAllSelected());
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one good row, including the optional coupon, special-offer and
     * guide-commission badges inside discountInfoLl.
     */
    private class ChildViewHolder {
        LinearLayout root;
        ImageView selectIv;
        ImageView invalidTagIv;
        CImageView photoIv;
        ImageView maskIv;
        TextView titleTv;
        TextView oriPriceTv;
        TextView priceTypeTv;
        TextView actPriceTv;
        TextView volumeTv;
        // 优惠标签
        LinearLayout discountInfoLl;
        // 优惠券
        View couponView;
        TextView couponRmbSymbolTv;
        TextView couponPriceTv;
        // 特价
        View specialOfferView;
        TextView specialOfferInfoTv;
        // 指导师佣金
        View guiderankDiscountView;
        TextView guiderankDiscountTv;
        // 优惠金额
        TextView priceDecreaseTv;

        View divider;

        ChildViewHolder(View view) {
            root = (LinearLayout) view.findViewById(R.id.root);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);
            invalidTagIv = (ImageView) view.findViewById(R.id.item_invalid_tag_iv);
            photoIv = (CImageView) view.findViewById(R.id.photo_iv);
            maskIv = (ImageView) view.findViewById(R.id.mask_iv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            oriPriceTv = (TextView) view.findViewById(R.id.ori_price_tv);
            priceTypeTv = (TextView) view.findViewById(R.id.price_type_tv);
            actPriceTv = (TextView) view.findViewById(R.id.act_price_tv);
            volumeTv = (TextView) view.findViewById(R.id.volume_tv);

            discountInfoLl = (LinearLayout) view.findViewById(R.id.discount_info_ll);
            couponView = view.findViewById(R.id.coupon_view);
            couponRmbSymbolTv = (TextView) view.findViewById(R.id.coupon_rmb_symbol_tv);
            couponPriceTv = (TextView) view.findViewById(R.id.coupon_price_tv);
            specialOfferView = view.findViewById(R.id.special_offer_view);
            specialOfferInfoTv = (TextView) view.findViewById(R.id.special_offer_info_tv);
            guiderankDiscountView = view.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountTv = (TextView) view.findViewById(R.id.guiderank_discount_tv);
            priceDecreaseTv = (TextView) view.findViewById(R.id.price_decrease_tv);

            divider = view.findViewById(R.id.divider);

            // Disabled state on these views is how an invalid (non-selectable) list is dimmed; the
            // invalid tag is shown only in that case.
            titleTv.setEnabled(selectable);
            priceTypeTv.setEnabled(selectable);
            actPriceTv.setEnabled(selectable);
            couponView.setEnabled(selectable);
            couponRmbSymbolTv.setEnabled(selectable);
            couponPriceTv.setEnabled(selectable);
            specialOfferView.setEnabled(selectable);
            specialOfferInfoTv.setEnabled(selectable);
            guiderankDiscountTv.setEnabled(selectable);
            invalidTagIv.setVisibility(selectable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Flips one child's flag, reports the new all-selected state, and redraws so the group header
     * checkbox can follow its children.
     */
    private void setChildSelected(int groupPosition, int childPosition, boolean statu) {
        SparseBooleanArray array = selections.get(groupPosition);
        array.put(childPosition, statu);
        selections.put(groupPosition, array);
        if (onOperationListener != null) {
            onOperationListener.onSelectionChanged(isAllSelected());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;
        ChildViewHolder childViewHolder;
        // Reuses a recycled row when offered, reading its holder from the tag set when it was
        // inflated.
        if (convertView == null) {
            childView = LayoutInflater.from(context).inflate(
                    R.layout.item_view_child_my_shopping_cart_list, parent, false);
            childViewHolder = new ChildViewHolder(childView);
            childView.setTag(childViewHolder);
        } else {
            childView = convertView;
            childViewHolder = (ChildViewHolder) childView.getTag();
        }
        final MemberGoodFavoriteView item = groups.get(groupPosition)
                .getMemberGoodFavoriteViewList().get(childPosition);

        String shopName = groups.get(groupPosition).getShopName();
        int childGroupSize = groups.get(groupPosition).getMemberGoodFavoriteViewList().size();
        // Picks the card shape for the row. With no shop name the group header is hidden, so the
        // children form the whole card: a single child is fully rounded; with three children,
        // child 0 gets a rounded top, child 1 plain white with a divider, child 2 a rounded
        // bottom. With a shop name the header draws the top, so only the last or only child is
        // rounded at the bottom.
        if (TextUtils.isEmpty(shopName)) {
            if (childGroupSize == 1) {
                childViewHolder.divider.setVisibility(View.INVISIBLE);
                childViewHolder.root.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            } else {
                if (childPosition == 0) {
                    childViewHolder.divider.setVisibility(View.INVISIBLE);
                    childViewHolder.root.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
                } else if (isLastChild) {
                    childViewHolder.divider.setVisibility(View.INVISIBLE);
                    childViewHolder.root.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
                } else {
                    childViewHolder.divider.setVisibility(View.VISIBLE);
                    childViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        } else {
            if (childGroupSize == 1 || isLastChild) {
                childViewHolder.divider.setVisibility(View.INVISIBLE);
                childViewHolder.root.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
            } else {
                childViewHolder.divider.setVisibility(View.VISIBLE);
                childViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // The mask overlays the photo of every row in an invalid list.
        childViewHolder.maskIv.setVisibility(selectable ? View.GONE : View.VISIBLE);

        if (item != null) {
            int userType = groups.get(groupPosition).getUserType();
            // Stamps the group's user type onto the item so objects passed to onItemClick and
            // onItemLongClick carry it.
            item.setUserType(userType);
            String userTypeName = UserTypeMap.getUserTypeName(userType);
            int targetType = item.getTargetType();
            // The "cheaper than before" note appears only for valid goods that have a non-empty
            // price decrease.
            if (selectable && !TextUtils.isEmpty(item.getPriceDecrease())) {
                childViewHolder.priceDecreaseTv.setVisibility(View.VISIBLE);
                childViewHolder.priceDecreaseTv.setText(context.getString(R.string.price_decrease_compare_to_before, item.getPriceDecrease()));
            } else {
                childViewHolder.priceDecreaseTv.setVisibility(View.GONE);
            }

            childViewHolder.photoIv.setImage(item.getGoodCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            childViewHolder.titleTv.setText(item.getGoodTitle());

            // Price label logic: a positive cashback shows the guide-commission badge and hides
            // the original price; a positive coupon off then adds either the special-offer badge
            // (target type 41) or the coupon badge, and the price-type label changes to match.
            if (item.getCurrentGoodCashback() > 0) {
                // 指导师佣金
                childViewHolder.oriPriceTv.setVisibility(View.GONE);
                childViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                childViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);
                childViewHolder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, item.getCurrentGoodCashbackStr()));
                if (item.getCurrentGoodCouponOff() > 0) {
                    if (targetType == 41) {
                        childViewHolder.couponView.setVisibility(View.GONE);
                        childViewHolder.specialOfferView.setVisibility(View.VISIBLE);
                        childViewHolder.specialOfferInfoTv.setText(context.getString(R.string.special_offer_discount, item.getDiscount()));
                    } else {
                        childViewHolder.specialOfferView.setVisibility(View.GONE);
                        childViewHolder.couponView.setVisibility(View.VISIBLE);
                        childViewHolder.couponPriceTv.setText(item.getCurrentGoodCouponOffStr());
                    }
                    childViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                } else {
                    childViewHolder.couponView.setVisibility(View.GONE);
                    childViewHolder.specialOfferView.setVisibility(View.GONE);
                    childViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                }
            } else {
                // No cashback but a coupon off: the original price is shown, labelled as the
                // special-offer origin price for target type 41, otherwise as the user-type price.
                if (item.getCurrentGoodCouponOff() > 0) {
                    childViewHolder.oriPriceTv.setVisibility(View.VISIBLE);
                    childViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                    childViewHolder.guiderankDiscountView.setVisibility(View.GONE);
                    if (targetType == 41) {
                        // 特价
                        childViewHolder.couponView.setVisibility(View.GONE);
                        childViewHolder.specialOfferView.setVisibility(View.VISIBLE);
                        childViewHolder.specialOfferInfoTv.setText(context.getString(R.string.special_offer_discount, item.getDiscount()));
                        childViewHolder.priceTypeTv.setText(R.string.special_offer_price);
                        childViewHolder.oriPriceTv.setText(context.getString(R.string.special_offer_origin_price, item.getCurrentGoodPriceStr()));
                    } else {
                        // 优惠券
                        childViewHolder.specialOfferView.setVisibility(View.GONE);
                        childViewHolder.couponView.setVisibility(View.VISIBLE);
                        childViewHolder.couponPriceTv.setText(item.getCurrentGoodCouponOffStr());
                        childViewHolder.priceTypeTv.setText(R.string.coupon_price);
                        childViewHolder.oriPriceTv.setText(context.getString(R.string.user_type_price, userTypeName, item.getCurrentGoodPriceStr()));
                    }
                } else {
                    // No cashback and no coupon: the whole discount row is hidden and the label
                    // shows the user-type name, or only the currency symbol when that name is
                    // empty.
                    childViewHolder.oriPriceTv.setVisibility(View.GONE);
                    childViewHolder.discountInfoLl.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(userTypeName)) {
                        childViewHolder.priceTypeTv.setText(context.getString(R.string.user_type, userTypeName));
                    } else {
                        childViewHolder.priceTypeTv.setText(R.string.rmb_symbol_space);
                    }
                }
            }
            // The actual price is set in every branch; only the labels around it differ.
            childViewHolder.actPriceTv.setText(item.getCurrentActPriceStr());

            // User type 101 shows the comment count, every other type the monthly sales. Counts
            // above 10000 are divided as floats for the ten-thousand format, e.g. 25000 gives 2.5;
            // exactly 10000 still uses the plain format, and zero hides the label.
            if (userType == 101) {
                if (item.getGoodCommentCount() > 0) {
                    childViewHolder.volumeTv.setVisibility(View.VISIBLE);
                    if (item.getGoodCommentCount() > 10000) {
                        childViewHolder.volumeTv.setText(context.getString(R.string.comment_format_ten_thousand, ((float) item.getGoodCommentCount()) / 10000));
                    } else {
                        childViewHolder.volumeTv.setText(context.getString(R.string.comment_format, item.getGoodCommentCount()));
                    }
                } else {
                    childViewHolder.volumeTv.setVisibility(View.GONE);
                }
            } else {
                if (item.getGoodSales() > 0) {
                    childViewHolder.volumeTv.setVisibility(View.VISIBLE);
                    if (item.getGoodSales() > 10000) {
                        childViewHolder.volumeTv.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, ((float) item.getGoodSales()) / 10000));
                    } else {
                        childViewHolder.volumeTv.setText(context.getString(R.string.month_sale_volume_format, item.getGoodSales()));
                    }
                } else {
                    childViewHolder.volumeTv.setVisibility(View.GONE);
                }
            }

            // Checkbox state is read from selections on every bind, so recycled rows never keep
            // another row's state.
            childViewHolder.selectIv.setVisibility(editMode ? View.VISIBLE : View.GONE);
            childViewHolder.selectIv.setSelected(selections.get(groupPosition).get(
                    childPosition));
            // Listeners are recreated on each bind so they capture this row's final positions and
            // item rather than those of the view's previous use.
            childViewHolder.selectIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isSelect = !selections.get(groupPosition).get(childPosition);
                    setChildSelected(groupPosition, childPosition, isSelect);
                }
            });
            // In edit mode a tap anywhere on the row toggles selection; otherwise the item click
            // is forwarded only for valid lists.
            childViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean isSelect = !selections.get(groupPosition).get(childPosition);
                        setChildSelected(groupPosition, childPosition, isSelect);
                    } else {
                        if (onOperationListener != null && selectable) {
                            onOperationListener.onItemClick(item);
                        }
                    }
                }
            });
            // Returning true consumes the long press, so a normal click is not also fired.
            childViewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onOperationListener != null) {
                        onOperationListener.onItemLongClick(item);
                    }
                    return true;
                }
            });
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count comes straight from the group's list, so that list must match the one
        // selections was built from.
        return groups.get(groupPosition).getMemberGoodFavoriteViewList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Binds a shop header: divider, group checkbox, and an optional name row with logo and a link
     * arrow.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View groupView;
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupView = LayoutInflater.from(context).inflate(
                    R.layout.item_view_parent_my_shopping_cart_list, parent, false);
            groupViewHolder = new GroupViewHolder(groupView);
            groupView.setTag(groupViewHolder);
        } else {
            groupView = convertView;
            groupViewHolder = (GroupViewHolder) groupView.getTag();
        }
        // The first group has no divider above it.
        if(groupPosition == 0) {
            groupViewHolder.divider.setVisibility(View.GONE);
        } else {
            groupViewHolder.divider.setVisibility(View.VISIBLE);
        }
        groupViewHolder.selectIv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The header checkbox shows selected only when all of its children are selected, computed
        // fresh each bind.
        groupViewHolder.selectIv.setSelected(isGroupSelected(groupPosition));
        groupViewHolder.selectIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles the whole group: if any child is unselected, tapping selects all;
                // otherwise it clears all.
                boolean isSelected = !isGroupSelected(groupPosition);
                setGroupSelected(groupPosition, isSelected);
            }
        });
        final long shopId = groups.get(groupPosition).getShopId();
        String shopName = groups.get(groupPosition).getShopName();
        final int userType = groups.get(groupPosition).getUserType();
        // An empty shop name hides the whole name row, which is why child rows then draw their own
        // rounded top.
        if (TextUtils.isEmpty(shopName)) {
            groupViewHolder.shopNameLl.setVisibility(View.GONE);
        } else {
            groupViewHolder.shopNameLl.setVisibility(View.VISIBLE);
            groupViewHolder.shopNameTv.setText(shopName);
            int logo = UserTypeMap.getLogo(userType);
            // A logo value of -1 from UserTypeMap means there is no logo for that user type.
            if (logo == -1) {
                groupViewHolder.logoIv.setVisibility(View.GONE);
            } else {
                groupViewHolder.logoIv.setVisibility(View.VISIBLE);
                groupViewHolder.logoIv.setImage(logo, ImageLoader.ImageShape.ROUNDED_CORNER);
            }
            // The right arrow, and the click handler below, appear only for a positive shop id.
            groupViewHolder.shopNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    shopId > 0 ? R.drawable.common_rightarrow_gray : 0, 0);
            if (shopId > 0) {
                groupViewHolder.shopNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOperationListener != null) {
                            onOperationListener.onShopClick(shopId, userType);
                        }
                    }
                });
            } else {
                // Clears a listener that a recycled view may still hold from an earlier shop.
                groupViewHolder.shopNameTv.setOnClickListener(null);
            }
        }

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning false keeps the list's own child-click handling out; rows handle taps through the
     * listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Empties both the groups and their selection flags together so they stay the same shape.
     */
    public void clear() {
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }
        if (selections != null && selections.size() > 0) {
            selections.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Collects every item id in group-then-child order, ignoring selection.
     */
    public List<Integer> getAllIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getMemberGoodFavoriteViewList()
                    .size(); j++) {
                ids.add(groups.get(i).getMemberGoodFavoriteViewList().get(j)
                        .getId());
            }
        }
        return ids;
    }

    /**
     * Walks selections by index, relying on group keys being 0..n-1; with no groups it returns
     * true.
     */
    public boolean isAllSelected() {
        for (int i = 0; i < selections.size(); i++) {
            for (int j = 0; j < selections.get(i).size(); j++) {
                if (!selections.get(i).get(j)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reads flags by the same positions as groups, so it requires selections to have been built
     * for the current groups.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getMemberGoodFavoriteViewList()
                    .size(); j++) {
                if (selections.get(i).get(j)) {
                    ids.add(groups.get(i).getMemberGoodFavoriteViewList().get(j)
                            .getId());
                }
            }
        }
        return ids;
    }

    /**
     * Keeps the caller's list as is and resets every child to unselected; a null list throws on
     * size(). Pass the list again after changing it so selections is rebuilt to match.
     */
    public void setGroups(List<MemberGoodFavoriteViewGroup> groups) {
        this.groups = groups;
        selections.clear();
        for (int i = 0; i < this.groups.size(); i++) {
            SparseBooleanArray selectionArray = new SparseBooleanArray();
            for (int j = 0; j < this.groups.get(i).getMemberGoodFavoriteViewList()
                    .size(); j++) {
                selectionArray.put(j, false);
            }
            selections.put(i, selectionArray);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws so every row shows or hides its checkbox.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnOperationListener(
            OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Replaces each group's flags with fresh arrays sized from the current groups; unlike the
     * single-item setters it does not call onSelectionChanged.
     */
    public void setAllSelected(boolean isSelect) {
        for (int i = 0; i < groups.size(); i++) {
            SparseBooleanArray array = new SparseBooleanArray();
            for (int j = 0; j < groups.get(i).getMemberGoodFavoriteViewList().size(); j++) {
                array.put(j, isSelect);
            }
            selections.put(i, array);
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks the adapter fires; the host decides what clicks, long clicks and shop taps do.
     */
    public interface OnOperationListener {
        void onItemClick(MemberGoodFavoriteView item);

        /**
         * Receives whether every child in the list is now selected.
         */
        void onSelectionChanged(boolean isAllSelected);

        void onItemLongClick(MemberGoodFavoriteView item);

        /**
         * Fired only for groups with a positive shop id.
         */
        void onShopClick(long shopId, int userType);
    }
}
