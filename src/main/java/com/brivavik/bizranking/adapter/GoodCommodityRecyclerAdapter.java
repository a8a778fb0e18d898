/*
 * Shows a list of recommended sets, each as a title, a subtitle and a two-column grid of product
 * cells inside one RecyclerView row. setData fixes both the list and the display type, and the
 * display type decides whether every set's cells come from its discounts (type 3) or its items
 * (any other value). onBindViewHolder grows or shrinks each row's cached cell views to match the
 * data, then fills and positions them. Clicks route to a login-gated detail, a discount detail
 * page, a product page or PurchasingClickUtil, using the pid, cashback rate and cart flag read
 * once from stored init data in the constructor.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSetPart;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodCommodityRecyclerAdapter extends RecyclerView.Adapter<GoodCommodityRecyclerAdapter.GoodCommodityViewHolder> {

    private Context context;
    private List<RecommendedPurchasingSetPart> sets;
    private int displayType;
    /**
     * Half of the first value from getScreenDisplayMetrics after taking off 12 dp; e.g. 1080 px
     * with 12 dp = 36 px gives (1080 - 36) / 2 = 522 px per cell.
     */
    private int itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12)) / 2;
    /**
     * One shared, square itemWidth x itemWidth params object that is applied to the photo of every
     * cell in every row.
     */
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth,  itemWidth);
    /**
     * Stays 0.0 and pid stays null when the init data or its other-page entry is missing; both are
     * passed as they are to the login-gated detail call.
     */
    private double cashbackRate;
    private String pid;
    /**
     * Read once in the constructor, so later changes to the stored init data do not reach an
     * adapter that already exists.
     */
    private boolean mediaCartEnabled;

    /**
     * Each level of the init data is null-checked before use, so a missing piece leaves the fields
     * at their defaults instead of throwing.
     */
    public GoodCommodityRecyclerAdapter() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            if (initData.getBaichuanPagePidFlRate() != null
                    && initData.getBaichuanPagePidFlRate().getOtherPage() != null) {
                PidFlRate pidFlRate = initData.getBaichuanPagePidFlRate().getOtherPage();
                pid = pidFlRate.getPid();
                cashbackRate = pidFlRate.getCashbackRate();
            }
            if (initData.getBaiChuanMediaCartPath() != null) {
                // True only when the stored path list contains the value 7.
                mediaCartEnabled = initData.getBaiChuanMediaCartPath().contains(7);
            }
        }
    }

    @Override
    public GoodCommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because bind, cell inflation and the click handlers all use this context,
        // so no bind can happen before a holder has been created.
        context = parent.getContext();
        return new GoodCommodityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_good_commodity_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodCommodityViewHolder holder, int position) {

        RecommendedPurchasingSetPart set = sets.get(position);
        holder.titleView.setText(set.getTitle());
        holder.subTitleView.setText(set.getSubTitle());

        // Display type 3 counts the discounts and every other type counts the items; a null list
        // counts as 0 cells, so the row's grid is emptied.
        int itemCount = 0;
        if (displayType == 3) {
            if (set.getDiscounts() != null) {
                itemCount = set.getDiscounts().size();
            }
        } else {
            if (set.getItems() != null) {
                itemCount = set.getItems().size();
            }
        }
        // Brings itemViews and the grid's children to the same length: new cells are appended,
        // surplus cells are dropped from the end, and index i in itemViews stays child i of the
        // grid. E.g. 5 cached cells for 3 discounts removes indexes 4 and then 3.
        int viewCount = holder.itemViews.size();
        if (itemCount > viewCount) {
            for (int i = viewCount; i < itemCount; i++) {
                View itemView = createGridItemView(holder.gridLayout);
                holder.itemViews.add(itemView);
                holder.gridLayout.addView(itemView);
            }
        } else {
            for (int i = viewCount - 1; i >= itemCount; i--) {
                holder.itemViews.remove(i);
                holder.gridLayout.removeViewAt(i);
            }
        }

        for (int i = 0; i < itemCount; i++) {
            View itemView = holder.itemViews.get(i);
            GridItemHolder itemHolder = (GridItemHolder) itemView.getTag();
            // Re-applied on every bind, so every photo takes the shared square size whatever the
            // cell layout declares.
            itemHolder.photoView.setLayoutParams(itemLayoutParams);
            if (displayType == 3) {

                // Both labels are switched back on here because a recycled cell may have been
                // hidden by an earlier non-discount bind.
                itemHolder.priceTitleView.setVisibility(View.VISIBLE);
                itemHolder.offView.setVisibility(View.VISIBLE);

                DiscountView discount = set.getDiscounts().get(i);
                // Copied into a local so the click listener below can capture it.
                int userType = discount.getUserType();
                itemHolder.photoView.setImage(discount.getPhotoUrl());
                itemHolder.titleView.setText(discount.getTitle());
                if (TextUtils.isEmpty(discount.getSubTitle())) {
                    itemHolder.subTitleView.setText("");
                } else {
                    itemHolder.subTitleView.setText(discount.getSubTitle());
                }
                itemHolder.priceView.setText(context.getString(R.string.rmb_space_string_format, discount.getActPrice()));
                // Target type 39 takes precedence over the platform label. Platform types other
                // than 0 and 1 clear the text here.
                if (discount.getTargetType() == 39) {
                    itemHolder.priceTitleView.setText(R.string.coupon_discount);
                } else {
                    switch (discount.getPlatformType()) {
                        case 0:
                            itemHolder.priceTitleView.setText(R.string.source_type_tb_tmall);
                            break;
                        case 1:
                            itemHolder.priceTitleView.setText(R.string.source_type_jd);
                            break;
                        default:
                            itemHolder.priceTitleView.setText("");
                            break;
                    }
                }
                itemHolder.offView.setText(context.getString(R.string.discount_off, discount.getOff()));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With the cart flag on, user types 0 and 1 go through login first, and a
                        // failed login does nothing. Every other case opens the discount detail by
                        // target type and id.
                        if (mediaCartEnabled && (userType == 1 || userType == 0)) {

                            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    TaobaoManager.startBaichuanDetail(context, discount.getLink(), pid, cashbackRate,
                                            discount.getCashback() > 0, discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                                }

                                @Override
                                public void onLoginFailed() {

                                }
                            });

                        } else {
                            DiscountDetailActivity.start(context, discount.getTargetType(), discount.getTargetId());
                        }
                    }
                });
            } else {
                // Hidden for plain items, and reset on each bind so that a recycled cell does not
                // keep a discount label.
                itemHolder.priceTitleView.setVisibility(View.GONE);
                itemHolder.offView.setVisibility(View.GONE);

                PurchasingView item = set.getItems().get(i);
                itemHolder.photoView.setImage(item.getPhotoUrl());
                itemHolder.titleView.setText(item.getName());
                if (TextUtils.isEmpty(item.getSubTitle())) {
                    itemHolder.subTitleView.setText("");
                } else {
                    itemHolder.subTitleView.setText(item.getSubTitle());
                }
                itemHolder.priceView.setText(context.getString(R.string.rmb_space_string_format, item.getFinalPrice()));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Target type 15 opens the product page directly; every other type goes
                        // through PurchasingClickUtil with the item's user type, click URL and
                        // cashback.
                        if (item.getTargetType() == 15) {
                            ProductInfoDetailActivity.start(context, item.getTargetId(), "app");
                        } else {
                            PurchasingClickUtil.click(context, item.getUserType(), item.getClickUrl(), item.getTargetId(), "app", item.getCashback());
                        }
                    }
                });
            }

            // Row is i / 2 and column is i % 2. E.g. i = 3 lands at row 1, column 1 and gets both
            // the 4 dp top margin and the 4 dp left margin. The first row has no top gap and the
            // left column has no left gap.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2);
            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            gridParams.width = itemWidth;
            if (i / 2 > 0) {
                gridParams.topMargin = PlatformUtil.dip2px(4);
            }
            if (i % 2 > 0) {
                gridParams.leftMargin = PlatformUtil.dip2px(4);
            }
            itemView.setLayoutParams(gridParams);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, shows no rows.
        return sets == null ? 0 : sets.size();
    }

    /**
     * One display type covers every set in the list. It must arrive together with the list because
     * onBindViewHolder reads both.
     */
    public void setData(int displayType, List<RecommendedPurchasingSetPart> sets) {

        this.displayType = displayType;
        this.sets = sets;

        notifyDataSetChanged();
    }

    class GoodCommodityViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subTitleView;
        private GridLayout gridLayout;
        /**
         * Cached cell views kept in the same order as the grid's children, so cells can be reused
         * across binds instead of being inflated again.
         */
        private List<View> itemViews;

        public GoodCommodityViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
            gridLayout = (GridLayout) itemView.findViewById(R.id.grid_layout);
            itemViews = new ArrayList<>();
        }
    }

    /**
     * Stored as the tag of each cell view so that bind can reach the cell's views without looking
     * them up again.
     */
    private class GridItemHolder {

        private CImageView photoView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView priceView;
        private TextView priceTitleView;
        private TextView offView;
    }

    /**
     * Inflates against the grid so layout params resolve, but does not attach the view; the caller
     * adds it to the grid and to itemViews. Relies on context already being set by
     * onCreateViewHolder.
     */
    private View createGridItemView(ViewGroup viewGroup) {
        GridItemHolder itemHolder = new GridItemHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_good_commodity_grid, viewGroup, false);
        itemHolder.photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
        itemHolder.titleView = (TextView) itemView.findViewById(R.id.title_tv);
        itemHolder.subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
        itemHolder.priceView = (TextView) itemView.findViewById(R.id.price_tv);
        itemHolder.priceTitleView = (TextView) itemView.findViewById(R.id.price_title_tv);
        itemHolder.offView = (TextView) itemView.findViewById(R.id.off_tv);
        itemView.setTag(itemHolder);
        return itemView;
    }
}
