/*
 * Binds a list of recommended purchasable goods into rounded white cards, using one layout and one
 * view type. The caller fills the list with setData, which appends, and empties it with clearData;
 * setTaobaoParams and setOnAddShoppingCartListener supply state that click handlers read later.
 * Each bind sets the ranking line, the sales volume and a price label chosen from cashback,
 * floatOff and target type. It also sets the final price, the cart button, and a row click that
 * routes by target type to a detail screen, a purchase link, a login-gated Taobao detail or a
 * toast.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐购商品
 */

public class RecommendedPurchasingViewListAdapter extends BaseLoadMoreRecycleViewAdapter{
    /**
     * Caches every view the bind step touches, so the lookups run once per inflated row instead of
     * on each bind.
     */
    static class PurchasingViewHolder extends RecyclerView.ViewHolder{
        CImageView photoIv;// 商品图片
        TextView titleTv;// 商品名
        LinearLayout seqInfoLayout;// 序号信息
        TextView seqTv;// 序号
        TextView rankingNameTv;// xx榜
        TextView nickTv;// 昵称
        TextView volumeTv;// 销量
        TextView priceTypeTv;// 价格类型
        TextView actPriceTv;// 最终价格
        LinearLayout couponContentLayout;// 优惠内容（优惠券）容器
        TextView couponTitleTv;// 优惠券标题
        TextView couponPriceTv;// 优惠券金额
        LinearLayout specialOfferLayout;// 特惠
        TextView specialOfferInfoTv;// 特惠折扣信息
        LinearLayout guiderankDiscountLayout;// 导购返
        TextView guiderankDiscountTv;// 导购返金额
        ImageView addCartIv;// 添加购物车
        RelativeLayout preSaleLayout;// 预售
        TextView preSaleOffTv;// 预售立减金额
        View bottomDivider;// 底部分割线

        PurchasingViewHolder(View itemView) {
            super(itemView);
            photoIv = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleTv = (TextView)itemView.findViewById(R.id.title_tv);
            seqInfoLayout = (LinearLayout)itemView.findViewById(R.id.seq_info_ll);
            seqTv = (TextView)itemView.findViewById(R.id.seq_tv);
            rankingNameTv = (TextView)itemView.findViewById(R.id.ranking_name_tv);
            nickTv = (TextView)itemView.findViewById(R.id.nick_tv);
            volumeTv = (TextView)itemView.findViewById(R.id.volume_tv);
            priceTypeTv = (TextView)itemView.findViewById(R.id.price_type_tv);
            actPriceTv = (TextView)itemView.findViewById(R.id.act_price_tv);
            couponContentLayout = (LinearLayout) itemView.findViewById(R.id.coupon_content_ll);
            couponTitleTv = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            couponPriceTv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            specialOfferLayout = (LinearLayout) itemView.findViewById(R.id.special_offer_ll);
            specialOfferInfoTv = (TextView) itemView.findViewById(R.id.special_offer_info_tv);
            guiderankDiscountLayout = (LinearLayout)itemView.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountTv = (TextView)itemView.findViewById(R.id.guiderank_discount_tv);
            addCartIv = (ImageView) itemView.findViewById(R.id.add_shopping_cart_iv);
            preSaleLayout = (RelativeLayout) itemView.findViewById(R.id.pre_sale_rl);
            preSaleOffTv = (TextView) itemView.findViewById(R.id.pre_sale_off_tv);
            bottomDivider = (View) itemView.findViewById(R.id.bottom_divider);

            // Card styling and the hidden nickname and divider are fixed per holder here because
            // onDataBindViewHolder never changes them; dip2px turns 12dp into pixels at the
            // current density.
            itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            itemView.setPadding(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
            nickTv.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
    }

    private OnAddShoppingCartListener addCartListener;
    private List<RecommendedPurchasingView> items;
    private Context context;
    /**
     * Set only by setTaobaoParams and never reset, so once that call is made, clicks on target
     * types 39 or 41 can take the login-then-Taobao route. taobaoPid and taobaoRate are read only
     * on that route.
     */
    private boolean hasTaobaoParams = false;
    private String taobaoPid;
    private double taobaoRate;

    /**
     * Starts with an empty list. The context is kept for inflation, string formatting and
     * launching screens from click handlers.
     */
    public RecommendedPurchasingViewListAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A single view type, since every row uses the same holder and layout.
        return 0;
    }

    // 清除数据重新刷新
    public void clearData() {
        // A null list is recreated so later setData calls can append. Notifies even when nothing
        // was removed.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Must be called before rows are clicked for the Taobao route to be possible; nothing in this
     * class turns it off again.
     */
    public void setTaobaoParams(String pId, double rate) {
        hasTaobaoParams = true;
        this.taobaoPid = pId;
        this.taobaoRate = rate;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the RecyclerView adds the view itself and
        // the layout params come from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_discount_line_list, parent, false);
        return new PurchasingViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position){
        // position is used directly as an index into items. A null item skips all binding below.
        final RecommendedPurchasingView item = items.get(position);
        if (viewHolder instanceof PurchasingViewHolder && item != null){
            final PurchasingViewHolder holder = (PurchasingViewHolder) viewHolder;
            holder.photoIv.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);//设置商品图片
            holder.titleTv.setText(item.getName());//设置商品标题
            // 序号信息
            if(item.isHaveRankingSeq()){
                holder.seqInfoLayout.setVisibility(View.VISIBLE);
                int seq;
                String rankingName;
                if(!TextUtils.isEmpty(item.getProductRankingName()) && item.getProductSeq()!=null){
                    seq = item.getProductSeq();
                    rankingName = item.getProductRankingName();
                } else {
                    seq = item.getBrandSeq();
                    rankingName = item.getBrandRankingName();
                }
                holder.seqTv.setText(context.getString(R.string.seq_no, seq));
                holder.rankingNameTv.setText(context.getString(R.string.discount_rank_name, rankingName));
            } else {
                holder.seqInfoLayout.setVisibility(View.GONE);
            }

            // 销量
            if(item.getUserType() == 101){// 该用户类型不显示销量
                holder.volumeTv.setVisibility(View.GONE);
            } else {
                holder.volumeTv.setVisibility(View.VISIBLE);
                // Volumes above 10000 are shown in units of ten thousand: 25000 passes 2.5f to the
                // ten-thousand format. Exactly 10000 still uses the 30-day string with the raw
                // count.
                if(item.getVolume() > 10000){
                    holder.volumeTv.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, ((float)item.getVolume() / 10000f)));
                } else {
                    holder.volumeTv.setText(context.getString(R.string.volume_30_days, item.getVolume()));
                }
            }

            // ==== 设置价格信息 ====
            int targetType = item.getTargetType();
            // The label depends on three inputs. Cashback above zero picks the after-cashback
            // labels; a floatOff of zero hides both the coupon and special-offer views. Otherwise
            // target type 41 shows the discount, 39 or 15 shows the coupon amount from getOff, and
            // any other type hides both. Every branch sets both layouts explicitly, so a recycled
            // row never keeps the previous item's coupon or offer view.
            if(item.getCashback() > 0){// 有导购返，显示导购返

                // 导购返
                holder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                holder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, item.getCashbackStr()));

                if(item.getFloatOff() == 0){// 没有其他优惠
                    holder.couponContentLayout.setVisibility(View.GONE);
                    holder.specialOfferLayout.setVisibility(View.GONE);
                    holder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                } else {
                    if (targetType == 41) {// 特惠
                        holder.couponContentLayout.setVisibility(View.GONE);
                        holder.specialOfferLayout.setVisibility(View.VISIBLE);
                        // The discount passes through keepOneDemical before it is formatted into
                        // the offer text.
                        holder.specialOfferInfoTv.setText(context.getString(R.string.special_offer_discount, PlatformUtil.keepOneDemical(item.getDiscount())));
                        holder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);

                    } else if (targetType == 39 || targetType == 15) {// 有优惠券
                        holder.couponContentLayout.setVisibility(View.VISIBLE);
                        holder.specialOfferLayout.setVisibility(View.GONE);
                        holder.couponPriceTv.setText(item.getOff());
                        holder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                    } else {
                        holder.couponContentLayout.setVisibility(View.GONE);
                        holder.specialOfferLayout.setVisibility(View.GONE);
                        holder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                }

            } else {// 无导购返
                holder.guiderankDiscountLayout.setVisibility(View.GONE);
                if(item.getFloatOff() == 0){// 没有其他优惠
                    holder.couponContentLayout.setVisibility(View.GONE);
                    holder.specialOfferLayout.setVisibility(View.GONE);

                    // With no cashback and no offer, the label becomes the user-type name from
                    // UserTypeMap when one exists, otherwise the plain currency-symbol string.
                    if(!TextUtils.isEmpty(UserTypeMap.getUserTypeName(item.getUserType()))){
                        holder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(item.getUserType())));
                    } else {
                        holder.priceTypeTv.setText(R.string.rmb_symbol_space);
                    }

                } else {
                    if (targetType == 41) {// 特惠
                        holder.couponContentLayout.setVisibility(View.GONE);
                        holder.specialOfferLayout.setVisibility(View.VISIBLE);
                        holder.specialOfferInfoTv.setText(context.getString(R.string.special_offer_discount, PlatformUtil.keepOneDemical(item.getDiscount())));
                        holder.priceTypeTv.setText(R.string.special_offer_price);

                    } else if (targetType == 39 || targetType == 15) {// 有优惠券
                        holder.couponContentLayout.setVisibility(View.VISIBLE);
                        holder.specialOfferLayout.setVisibility(View.GONE);
                        holder.couponPriceTv.setText(item.getOff());
                        holder.priceTypeTv.setText(R.string.coupon_price);
                    } else {
                        holder.couponContentLayout.setVisibility(View.GONE);
                        holder.specialOfferLayout.setVisibility(View.GONE);

                        if(!TextUtils.isEmpty(UserTypeMap.getUserTypeName(item.getUserType()))){
                            holder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(item.getUserType())));
                        } else {
                            holder.priceTypeTv.setText(R.string.rmb_symbol_space);
                        }
                    }
                }
            }

            // 最终价格
            holder.actPriceTv.setText(context.getString(R.string.rmb_space_float_format_two_decimal, item.getFloatFinalPrice() - item.getCashback()));//设置活动价格信息

            //添加购物车
            holder.addCartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(addCartListener != null){
                        addCartListener.onAddShoppingCart(((PurchasingViewHolder) viewHolder).photoIv, item);
                    }
                }
            });

            // The button is hidden and disabled together when the item cannot go to the cart, so
            // it is neither seen nor clickable.
            if(item.isSupportAddShoppingCart()){
                holder.addCartIv.setVisibility(View.VISIBLE);
            } else {
                holder.addCartIv.setVisibility(View.GONE);
            }
            holder.addCartIv.setEnabled(item.isSupportAddShoppingCart());

            //====添加点击事件===
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (item.getTargetType()){
                        case 15:// 商品详情
                            ProductInfoDetailActivity.start(context, item.getTargetId(), "app");
                            break;
                        case 35:// 购买链接
                            PurchasingClickUtil.click(context, item.getUserType(), item.getClickUrl(), item.getCashback());
                            break;
                        case 39:
                        case 41:
                            // The Taobao detail opens only after LoginManager reports a login. It
                            // receives the stored pid and rate, whether cashback is above zero,
                            // and the item's id text, name and photo. Without Taobao params, or
                            // for user type 101, the discount detail screen opens with the target
                            // type and id instead.
                            if (hasTaobaoParams && item.getUserType() != 101) {
                                LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                                    @Override
                                    public void onLogin() {
                                        TaobaoManager.startBaichuanDetail(context, item.getClickUrl(), taobaoPid, taobaoRate, item.getCashback() > 0, item.getItemIdText(), item.getName(), item.getPhotoUrl());
                                    }

                                    @Override
                                    public void onLoginFailed() {

                                    }
                                });
                            } else {
                                DiscountDetailActivity.start(context, item.getTargetType(), item.getTargetId());
                            }
                            break;
                        default:
                            ToastUtils.showToast(context, R.string.current_version_not_support_toast, 0);
                            break;
                    }
                }
            });
        }
    }

    /**
     * The listener is read at click time, not bind time, so setting or replacing it later also
     * applies to rows already on screen.
     */
    public void setOnAddShoppingCartListener(OnAddShoppingCartListener listener){
        this.addCartListener = listener;
    }


    /**
     * Appends to the current list instead of replacing it, so call clearData first to show a fresh
     * set. Notifies a full data change, which rebinds every row.
     */
    public void setData(List<RecommendedPurchasingView> datas){
        items.addAll(datas);
        notifyDataSetChanged();
    }
}
