/*
 * Shows a paged list of subscribed goods with each item's discounted price, insert price and price
 * alert threshold, by filling the data hooks of a load-more base adapter. The host adds pages with
 * addGoods. It changes rows with removeGoods and updatePriceThreshold, usually in response to the
 * threshold taps and long presses it receives through OnActionCallback. A plain tap on a row
 * builds link parameters from that goods item and passes them to GeneratePlatformGoodsUrlManager.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.UserSubscribedGoodsVO;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class JDShoppingCartMonitorRecyclerAdapter
        extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Receives threshold taps and long presses. It may stay null, and then those gestures do
     * nothing.
     */
    private OnActionCallback actionCallback;
    /**
     * Created on the first addGoods call and null before it. getDataItemCount reports null as zero
     * rows.
     */
    private List<UserSubscribedGoodsVO> subscribedGoods;

    @Override
    protected int getDataItemViewType(int position) {
        // Each row position is reported as its own view type, so onCreateDataViewHolder receives
        // the position as viewType and does not use it.
        return position;
    }

    @Override
    public int getDataItemCount() {
        return subscribedGoods == null ? 0 : subscribedGoods.size();
    }

    /**
     * Appends the page to the end of the list instead of replacing it, so repeated calls
     * accumulate rows. The whole list is then redrawn.
     */
    public void addGoods(List<UserSubscribedGoodsVO> subscribedGoods) {
        if (this.subscribedGoods == null) {
            this.subscribedGoods = new ArrayList<>();
        }
        this.subscribedGoods.addAll(subscribedGoods);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are ignored. The list must already exist, so addGoods has to have run
     * first. notifyItemRemoved shifts later rows up, so the listeners below read their position at
     * click time.
     */
    public void removeGoods(int index) {
        if (index >= 0 && index < subscribedGoods.size()) {
            subscribedGoods.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Stores the threshold on the goods object itself and rebinds only that row. The rebind then
     * chooses between the formatted threshold and the not-set text.
     */
    public void updatePriceThreshold(int position, double threshold) {
        if (position >= 0 && position < subscribedGoods.size()) {
            subscribedGoods.get(position).setPriceThreshold(threshold);
            notifyItemChanged(position);
        }
    }

    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MonitorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_jd_shopping_cart_monitor_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonitorViewHolder monitorViewHolder = (MonitorViewHolder) holder;
        Context context = holder.itemView.getContext();
        UserSubscribedGoodsVO goods = subscribedGoods.get(position);

        monitorViewHolder.photo.setImage(goods.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        monitorViewHolder.title.setText(goods.getTitle());
        monitorViewHolder.spec.setText(goods.getSpec());
        monitorViewHolder.store.setText(goods.getMerchantNick());
        monitorViewHolder.price.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(goods.getFinalDiscountPrice()));
        monitorViewHolder.insertPrice.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(goods.getInsertPrice()));

        // Only a positive threshold counts as set. A value of 0.0, or any negative value, shows
        // the not-set string.
        if (goods.getPriceThreshold() > 0) {
            monitorViewHolder.monitorPrice.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(goods.getPriceThreshold()));
        } else {
            monitorViewHolder.monitorPrice.setText(R.string.not_set);
        }

        monitorViewHolder.monitorPrice.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind, so it stays correct
            // after earlier rows are removed. NO_POSITION means the row is leaving the list, and
            // the tap is dropped.
            int currentPosition = monitorViewHolder.getAdapterPosition();
            if (actionCallback != null && currentPosition != RecyclerView.NO_POSITION) {
                actionCallback.onThresholdClick(goods, currentPosition);
            }
        });

        monitorViewHolder.itemView.setOnLongClickListener(v -> {
            int currentPosition = monitorViewHolder.getAdapterPosition();
            if (actionCallback != null && currentPosition != RecyclerView.NO_POSITION) {
                actionCallback.onItemLongPress(goods.getId(), currentPosition);
            }
            // Returning true consumes the long press, so the row's ordinary click listener does
            // not also fire.
            return true;
        });

        monitorViewHolder.itemView.setOnClickListener(v -> {
            // Collects the goods' user type, cashback (narrowed to float), coupon URL, link and
            // item id, together with a fixed position id. The caller's class name is passed as the
            // third argument of generateUrl.
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .userType(goods.getUserType())
                    .cashback((float) goods.getEstimateCashback())
                    .couponUrl(goods.getCouponUrl())
                    .link(goods.getLink())
                    .spuId(goods.getItemId())
                    .jdPositionId(3101486886L)
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
        });
    }

    class MonitorViewHolder
            extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private TextView spec;
        private TextView store;
        private TextView price;
        private TextView insertPrice;
        private TextView monitorPrice;

        public MonitorViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            spec = itemView.findViewById(R.id.spec_tv);
            store = itemView.findViewById(R.id.store_tv);
            price = itemView.findViewById(R.id.price_tv);
            insertPrice = itemView.findViewById(R.id.insert_price_tv);
            monitorPrice = itemView.findViewById(R.id.monitor_price_tv);
        }
    }

    /**
     * Implemented by the host. Positions passed in are adapter positions at the moment of the
     * gesture.
     */
    public interface OnActionCallback {
        void onThresholdClick(UserSubscribedGoodsVO goods, int position);
        void onItemLongPress(int id, int position);
    }
}
