/*
 * Fills a RecyclerView sale page from one of three sources: a mixed list of discount, coupon and
 * operation beans, a list of product sets, or a list of brands, and only the first non-empty
 * source is shown. getDataItemCount and getDataItemViewType pick the source and map each item to a
 * view type, onCreateDataViewHolder inflates a matching holder, and onDataBindViewHolder fills it
 * and stores the type and the bean as view tags. A shared click listener reads those tags back to
 * route to purchasing, a login prompt or a detail page. A cart button listener hands the bean and
 * its cover image to an outside callback.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigBrandSaleDetailActivity;
import com.brivavik.bizranking.activity.ConvenientBuyActivity;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.ProductSimilarActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.OperationEvent;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.ProductWithCouponView;
import com.brivavik.bizranking.network.bean.SpecialSaleBrandView;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;
import com.brivavik.bizranking.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the data-item hooks of the load-more base adapter. Positions here are indexes into
 * whichever source list is active, so getDataItemCount, getDataItemViewType and
 * onDataBindViewHolder must keep choosing the source in the same order.
 */
public class SalePageListDataAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Fallback type for beans the adapter can't map, including discounts or operations with other
     * target or view types; it inflates the error layout and binds nothing.
     */
    private static final int TYPE_UNKNOWN           = 0;

    /**
     * Types 1 to 7 are stored as the first tag on each item view and switched on in
     * itemClickListener, so each value must stay distinct and match between binding and clicks.
     */
    private static final int TYPE_DISCOUNT          = 1;
    private static final int TYPE_DISCOUNT_GRID     = 2;
    private static final int TYPE_OPERATION         = 3;
    private static final int TYPE_PIC_OPERATION     = 4;
    private static final int TYPE_PRODUCT_SET       = 5;
    private static final int TYPE_BRAND             = 6;
    /**
     * Coupon beans share the DiscountViewHolder layout with TYPE_DISCOUNT but bind different
     * fields and hide the cart and find-similar controls.
     */
    private static final int TYPE_COUPON              = 7;

    private Context context;
    /**
     * Mixed beans for the main list; while non-empty it hides productSets and specialBrands
     * entirely. setData appends to it and clearAll empties it.
     */
    private List<Object> dataList;
    /**
     * Read on each discount bind to show or hide the find-similar link; coupons ignore it and
     * always hide the link.
     */
    private boolean showFindSimilar;
    /**
     * On by default; even when true, a rank line appears only for items with a non-zero seq and a
     * non-empty category name.
     */
    private boolean showRankSeq = true;
    /**
     * When set, the item at layout position 0 spans every column of a staggered grid; see
     * onViewAttachedToWindow.
     */
    private boolean fullSpanFirst;
    private List<ProductSetSimpleView> productSets;
    private List<SpecialSaleBrandView> specialBrands;
    /**
     * Receives cart taps from addCartClickListener; may stay null, in which case taps do nothing.
     */
    private OnAddShoppingCartListener addCartListener;
    private boolean showAddCartButton;
    /**
     * When true, discount clicks go straight to PurchasingClickUtil and skip both the login prompt
     * and the detail pages.
     */
    private boolean purchasingMode = false;

    /**
     * Login gating for discount and coupon clicks; items with user type 101 bypass it. loginSource
     * and loginAmount are passed to the detail launch after login and to the target type 35 detail
     * page.
     */
    private boolean loginRequired = false;
    private String loginSource;
    private double loginAmount;
    /**
     * Passed only to the brand detail page when a brand card is clicked.
     */
    private String sourcePage;

    private boolean extraFlag = false;

    /**
     * Defaults to showing find-similar links and cart buttons. All three source lists start empty
     * rather than null, so the count and type methods can call isEmpty on them straight away.
     */
    public SalePageListDataAdapter(Context context, boolean fullSpanFirst){
        this.context = context;
        this.dataList = new ArrayList<>();
        this.showFindSimilar = true;
        this.productSets = new ArrayList<>();
        this.specialBrands = new ArrayList<>();
        this.fullSpanFirst = fullSpanFirst;
        this.showAddCartButton = true;
    }

    /**
     * Same defaults as the two-argument constructor, but the caller decides whether discount cards
     * offer the find-similar link.
     */
    public SalePageListDataAdapter(Context context, boolean showFindSimilar, boolean fullSpanFirst){
        this.context = context;
        this.dataList = new ArrayList<>();
        this.showFindSimilar = showFindSimilar;
        this.productSets = new ArrayList<>();
        this.specialBrands = new ArrayList<>();
        this.fullSpanFirst = fullSpanFirst;
        this.showAddCartButton = true;
    }

    /**
     * showAddCartButton is read when holders are created as well as when they bind, and there is
     * no setter, so the value chosen here holds for the adapter's whole life.
     */
    public SalePageListDataAdapter(Context context, boolean showFindSimilar, boolean fullSpanFirst, boolean showAddCartButton){
        this.context = context;
        this.dataList = new ArrayList<>();
        this.showFindSimilar = showFindSimilar;
        this.productSets = new ArrayList<>();
        this.specialBrands = new ArrayList<>();
        this.fullSpanFirst = fullSpanFirst;
        this.showAddCartButton = showAddCartButton;
    }

    /**
     * Flips the gate alone and keeps any source and amount recorded earlier by enableLogin.
     */
    public void setLoginRequired(boolean loginRequired){
        this.loginRequired = loginRequired;
    }

    public void setAddShoppingCartListener(OnAddShoppingCartListener listener){
        this.addCartListener = listener;
    }

    /**
     * Appends rather than replaces. The new sets show only while dataList is empty, since dataList
     * wins in getDataItemCount. A null argument makes addAll throw.
     */
    public void appendProductSets(List<ProductSetSimpleView> productSets){
        if(this.productSets == null){
            this.productSets = new ArrayList<>();
        }
        this.productSets.addAll(productSets);
        notifyDataSetChanged();
    }

    /**
     * No notify call is made, so rows already bound keep their link state until they are bound
     * again.
     */
    public void setShowFindSimilar(boolean show){
        this.showFindSimilar = show;
    }

    @Override
    protected int getDataItemCount() {
        // Priority is dataList, then productSets, then specialBrands. For example, with 4 beans in
        // dataList and 10 product sets the count is 4 and no product set shows.
        if(!dataList.isEmpty()){
            return dataList.size();
        }else if(!productSets.isEmpty()){
            return productSets.size();
        }else if(!specialBrands.isEmpty()){
            return specialBrands.size();
        }
        return 0;
    }

    @Override
    protected int getDataItemViewType(int position) {
        if(!dataList.isEmpty()){
            // Indexing dataList is valid here because the same priority as getDataItemCount made
            // dataList the active source.
            Object o = dataList.get(position);
            if(o instanceof DiscountView){
                DiscountView discountView = (DiscountView) o;
                // Target types 39 and 35 use the list card and 41 the grid card; any other target
                // type falls to TYPE_UNKNOWN and renders the error layout.
                if(discountView.getTargetType() == 39 || discountView.getTargetType() == 35){
                    return TYPE_DISCOUNT;
                }else if(discountView.getTargetType() == 41){
                    return TYPE_DISCOUNT_GRID;
                }else {
                    return TYPE_UNKNOWN;
                }
            }else if(o instanceof OperationEvent){
                OperationEvent operationEvent = (OperationEvent) o;
                // View type 0 binds the text operation card with title, summary and colours, and 1
                // binds the picture-only card.
                if(operationEvent.getViewType() == 0){
                    return TYPE_OPERATION;
                }else if(operationEvent.getViewType() == 1){
                    return TYPE_PIC_OPERATION;
                }else{
                    return TYPE_UNKNOWN;
                }
            }else if(o instanceof Coupon){
                return TYPE_COUPON;
            }
            return TYPE_UNKNOWN;
        }else if(!productSets.isEmpty()){
            return TYPE_PRODUCT_SET;
        }else if(!specialBrands.isEmpty()){
            return TYPE_BRAND;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // TYPE_DISCOUNT_GRID inflates the same layout as TYPE_DISCOUNT, but DiscountGridViewHolder
        // hides the coupon block and binds the special offer block instead. Layouts are inflated
        // with attachToRoot false because RecyclerView attaches item views itself.
        switch (viewType){
            case TYPE_DISCOUNT:
            case TYPE_COUPON:
                View discountView = LayoutInflater.from(context).inflate(R.layout.item_view_discount_grid_list, parent, false);
                return new DiscountViewHolder(discountView);
            case TYPE_DISCOUNT_GRID:
                View discountGridView = LayoutInflater.from(context).inflate(R.layout.item_view_discount_grid_list, parent, false);
                return new DiscountGridViewHolder(discountGridView);
            case TYPE_OPERATION:
                View operationView = LayoutInflater.from(context).inflate(R.layout.item_view_sale_page_list_normal_operation, parent, false);
                return new OperationViewHolder(operationView);
            case TYPE_PIC_OPERATION:
                View picOperationView = LayoutInflater.from(context).inflate(R.layout.item_view_sale_page_list_pic_operation, parent, false);
                return new PicOperationViewHolder(picOperationView);
            case TYPE_PRODUCT_SET:
                View productSetView = LayoutInflater.from(context).inflate(R.layout.item_view_sale_page_product_set_list, parent, false);
                return new ProductSetViewHolder(productSetView);
            case TYPE_BRAND:
                View brandView = LayoutInflater.from(context).inflate(R.layout.item_view_top_big_brands_list, parent, false);
                return new BrandViewHolder(brandView);
            default:
                View errorView = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(errorView);
        }
    }

    /**
     * Each branch writes every view state it uses, shown and hidden alike, because holders are
     * recycled across items of the same type. The itemView tags set here are what
     * itemClickListener reads when the row is tapped.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DiscountViewHolder){
            Object o = dataList.get(position);
            DiscountViewHolder viewHolder = (DiscountViewHolder) holder;
            // These layout params are edited in place below to set the right margin of the price
            // row.
            RelativeLayout.LayoutParams discountLp = (RelativeLayout.LayoutParams) viewHolder.actPriceLayout.getLayoutParams();
            // The view type is recomputed to tell a DiscountView from a Coupon, since both bind
            // into DiscountViewHolder.
            if(getDataItemViewType(position) == TYPE_DISCOUNT){
                final DiscountView discountView = (DiscountView) o;
                holder.itemView.setTag(R.id.tag_first, TYPE_DISCOUNT);
                holder.itemView.setTag(R.id.tag_second, discountView);
                // The cart button carries the bean and the cover image so addCartClickListener can
                // pass both to the outside listener without knowing the position.
                viewHolder.addShoppingCartImage.setTag(R.id.tag_first, discountView);
                viewHolder.addShoppingCartImage.setTag(R.id.tag_second, viewHolder.coverImage);
                // Shown only if the item supports the cart and the adapter allows cart buttons;
                // the enabled state follows the item alone.
                if(discountView.isSupportAddShoppingCart() && showAddCartButton){
                    viewHolder.addShoppingCartImage.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.addShoppingCartImage.setVisibility(View.GONE);
                }
                viewHolder.addShoppingCartImage.setEnabled(discountView.isSupportAddShoppingCart());
                viewHolder.coverImage.setImage(discountView.getPhotoUrl(), "/W0640");
                if(showRankSeq && discountView.getSeq() != 0 && !TextUtils.isEmpty(discountView.getCategoryName())){
                    viewHolder.rankSeqText.setVisibility(View.VISIBLE);
                    viewHolder.rankSeqText.setText(context.getString(R.string.rank_seq, discountView.getSeq(), discountView.getCategoryName()));
                }else{
                    viewHolder.rankSeqText.setVisibility(View.GONE);
                }
                // User types 0, 1 and 101 prefix the title with a platform logo drawable; any
                // other type shows the title alone.
                switch (discountView.getUserType()){
                    case 0: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_taobao_tiny); break;
                    case 1: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_tmall_tiny); break;
                    case 101: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_jd_tiny); break;
                    default: viewHolder.itemNameText.setCustomText(discountView.getTitle()); break;
                }
                // Pre-sale turns the price label and price to the C_7623FF colour and shows the
                // pre-sale amount. Otherwise both are set back to sub_red, which matters because a
                // recycled holder may still carry the pre-sale colour.
                boolean presaleValid = discountView.isPresaleValid();
                if(presaleValid){
                    viewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                    viewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                    viewHolder.preSaleLayout.setVisibility(View.VISIBLE);
                    viewHolder.preSaleOffText.setText(context.getString(R.string.pre_sale_price, discountView.getPresaleOff()));
                }else {
                    viewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                    viewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                    viewHolder.preSaleLayout.setVisibility(View.GONE);
                }
                // With both a cashback and a coupon the price row gets no right margin; otherwise
                // it keeps 32dp on the right. For example cashback 5 with floatOff 0 keeps the
                // 32dp margin.
                if(discountView.getCashback() > 0 && discountView.getFloatOff() > 0){
                    discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), 0, 0);
                }else {
                    discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), PlatformUtil.dip2px(32), 0);
                }
                // Cashback with no coupon gives the after-discount label and cashback with a
                // coupon the after-discount-with-coupon label. Without cashback, a coupon gives
                // the coupon price label, and no coupon gives the UserTypeMap name or a plain
                // currency label. Each has a pre-sale variant; e.g. cashback 0, floatOff 10, no
                // pre-sale picks coupon_price.
                if(discountView.getCashback() > 0){
                    viewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                    viewHolder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, discountView.getCashbackStr()));
                    if(discountView.getFloatOff() == 0){
                        viewHolder.priceTypeText.setText(presaleValid ? R.string.after_guiderank_discount_price_with_presale : R.string.after_guiderank_discount_price);
                    }else {
                        viewHolder.priceTypeText.setText(presaleValid ? R.string.after_guiderank_discount_with_coupon_price_with_presale : R.string.after_guiderank_discount_with_coupon_price);
                    }
                }else {
                    viewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                    if(discountView.getFloatOff() == 0){
                        if(!TextUtils.isEmpty(UserTypeMap.getUserTypeName(discountView.getUserType()))){
                            viewHolder.priceTypeText.setText(context.getString(presaleValid ? R.string.user_type_with_presale : R.string.user_type, UserTypeMap.getUserTypeName(discountView.getUserType())));
                        }else {
                            viewHolder.priceTypeText.setText(presaleValid ? R.string.default_type_with_presale : R.string.rmb_symbol_space);
                        }
                    }else {
                        viewHolder.priceTypeText.setText(presaleValid ? R.string.coupon_price_with_presale : R.string.coupon_price);
                    }
                }
                // The large price is always the price after cashback, whichever label was chosen
                // above.
                viewHolder.actPriceText.setText(discountView.getActPriceAfterCashback());
                // Visibility follows the numeric floatOff, while the shown text comes from getOff.
                if(discountView.getFloatOff() == 0){
                    viewHolder.couponContentLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.couponContentLayout.setVisibility(View.VISIBLE);
                    viewHolder.couponPriceText.setText(discountView.getOff());
                }
                // The click listener is set anew on each bind so it captures this row's
                // discountView rather than one from an earlier item the holder showed.
                if(showFindSimilar){
                    viewHolder.findSimilarText.setVisibility(View.VISIBLE);
                    viewHolder.findSimilarText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductSimilarActivity.launchWithDiscount(context, discountView);
                        }
                    });
                }else{
                    viewHolder.findSimilarText.setVisibility(View.GONE);
                }
            }else if(getDataItemViewType(position) == TYPE_COUPON){
                // Coupons follow the discount rules with getOff in place of floatOff and with no
                // pre-sale label variants.
                final Coupon coupon = (Coupon) o;
                holder.itemView.setTag(R.id.tag_first, TYPE_COUPON);
                holder.itemView.setTag(R.id.tag_second, coupon);
                viewHolder.addShoppingCartImage.setTag(R.id.tag_first, coupon);
                viewHolder.addShoppingCartImage.setTag(R.id.tag_second, viewHolder.coverImage);
                // Coupons never show the cart button, whatever showAddCartButton says.
                viewHolder.addShoppingCartImage.setVisibility(View.GONE);
                viewHolder.coverImage.setImage(coupon.getPhotoUrl(), "/W0640");
                if(showRankSeq && coupon.getSeq() != 0 && !TextUtils.isEmpty(coupon.getCategoryName())){
                    viewHolder.rankSeqText.setVisibility(View.VISIBLE);
                    viewHolder.rankSeqText.setText(context.getString(R.string.rank_seq, coupon.getSeq(), coupon.getCategoryName()));
                }else{
                    viewHolder.rankSeqText.setVisibility(View.GONE);
                }
                switch (coupon.getUserType()){
                    case 0: viewHolder.itemNameText.setCustomText(coupon.getProductInfo(), R.drawable.icon_logo_taobao_tiny); break;
                    case 1: viewHolder.itemNameText.setCustomText(coupon.getProductInfo(), R.drawable.icon_logo_tmall_tiny); break;
                    case 101: viewHolder.itemNameText.setCustomText(coupon.getProductInfo(), R.drawable.icon_logo_jd_tiny); break;
                    default: viewHolder.itemNameText.setCustomText(coupon.getProductInfo()); break;
                }
                if(coupon.getCashback() > 0 && coupon.getOff() > 0){
                    discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), 0, 0);
                }else {
                    discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), PlatformUtil.dip2px(32), 0);
                }
                if(coupon.getCashback() > 0){
                    viewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                    viewHolder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, coupon.getCashbackStr()));
                    if(coupon.getOff() == 0){
                        viewHolder.priceTypeText.setText(R.string.after_guiderank_discount_price);
                    }else {
                        viewHolder.priceTypeText.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                }else {
                    viewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                    if(coupon.getOff() == 0){
                        if(!TextUtils.isEmpty(UserTypeMap.getUserTypeName(coupon.getUserType()))){
                            viewHolder.priceTypeText.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(coupon.getUserType())));
                        }else {
                            viewHolder.priceTypeText.setText(R.string.rmb_symbol_space);
                        }
                    }else {
                        viewHolder.priceTypeText.setText(R.string.coupon_price);
                    }
                }
                viewHolder.actPriceText.setText(coupon.getActPriceAfterCashback());
                if(coupon.getOff() == 0){
                    viewHolder.couponContentLayout.setVisibility(View.GONE);
                }else {
                    viewHolder.couponContentLayout.setVisibility(View.VISIBLE);
                    viewHolder.couponPriceText.setText(coupon.getOffStr());
                }
                // Coupons never offer the find-similar link, whatever showFindSimilar says.
                viewHolder.findSimilarText.setVisibility(View.GONE);
            }
        }else if(holder instanceof DiscountGridViewHolder){
            // Grid cards repeat the discount binding but choose labels by whether the actual price
            // equals the original price instead of by floatOff.
            final DiscountView discountView = (DiscountView) dataList.get(position);
            holder.itemView.setTag(R.id.tag_first, TYPE_DISCOUNT_GRID);
            holder.itemView.setTag(R.id.tag_second, discountView);
            DiscountGridViewHolder viewHolder = (DiscountGridViewHolder) holder;
            viewHolder.addShoppingCartImage.setTag(R.id.tag_first, discountView);
            viewHolder.addShoppingCartImage.setTag(R.id.tag_second, viewHolder.coverImage);
            if(discountView.isSupportAddShoppingCart() && showAddCartButton){
                viewHolder.addShoppingCartImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.addShoppingCartImage.setVisibility(View.GONE);
            }
            viewHolder.addShoppingCartImage.setEnabled(discountView.isSupportAddShoppingCart());
            viewHolder.coverImage.setImage(discountView.getPhotoUrl(), "/W0640");
            if(showRankSeq && discountView.getSeq() != 0 && !TextUtils.isEmpty(discountView.getCategoryName())){
                viewHolder.rankSeqText.setVisibility(View.VISIBLE);
                viewHolder.rankSeqText.setText(context.getString(R.string.rank_seq, discountView.getSeq(), discountView.getCategoryName()));
            }else{
                viewHolder.rankSeqText.setVisibility(View.GONE);
            }
            switch (discountView.getUserType()){
                case 0: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_taobao_tiny); break;
                case 1: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_tmall_tiny); break;
                case 101: viewHolder.itemNameText.setCustomText(discountView.getTitle(), R.drawable.icon_logo_jd_tiny); break;
                default: viewHolder.itemNameText.setCustomText(discountView.getTitle()); break;
            }
            boolean presaleValid = discountView.isPresaleValid();
            if(presaleValid){
                viewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                viewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                viewHolder.preSaleLayout.setVisibility(View.VISIBLE);
                viewHolder.preSaleOffText.setText(context.getString(R.string.pre_sale_price, discountView.getPresaleOff()));
            }else {
                viewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                viewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                viewHolder.preSaleLayout.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams discountLp = (RelativeLayout.LayoutParams) viewHolder.actPriceLayout.getLayoutParams();
            if(discountView.getCashback() > 0 && discountView.getFloatOff() > 0){
                discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), 0, 0);
            }else {
                discountLp.setMargins(PlatformUtil.dip2px(8), PlatformUtil.dip2px(2), PlatformUtil.dip2px(32), 0);
            }
            // With cashback, equal prices give the plain after-discount label and different prices
            // the with-coupon label. Without cashback, equal prices give the special-offer-origin
            // label and different prices the special-offer-price label. For example act 59 against
            // org 79 with no cashback picks special_offer_price.
            if(discountView.getCashback() > 0){
                viewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                viewHolder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, discountView.getCashbackStr()));
                if(discountView.getFloatActPrice() == discountView.getFloatOrgPrice()){
                    viewHolder.priceTypeText.setText(presaleValid ? R.string.after_guiderank_discount_price_with_presale : R.string.after_guiderank_discount_price);
                }else {
                    viewHolder.priceTypeText.setText(presaleValid ? R.string.after_guiderank_discount_with_coupon_price_with_presale : R.string.after_guiderank_discount_with_coupon_price);
                }
            }else {
                viewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                if(discountView.getFloatActPrice() == discountView.getFloatOrgPrice()){
                    viewHolder.priceTypeText.setText(presaleValid ? R.string.special_offer_origin_with_presale : R.string.special_offer_origin);
                }else {
                    viewHolder.priceTypeText.setText(presaleValid ? R.string.special_offer_price_with_presale : R.string.special_offer_price);
                }
            }
            viewHolder.actPriceText.setText(discountView.getActPriceAfterCashback());
            // The special offer block appears only when the actual and original prices differ, and
            // then shows getDiscount through the special_offer_discount string.
            if(discountView.getFloatActPrice() == discountView.getFloatOrgPrice()){
                viewHolder.specialOfferLayout.setVisibility(View.GONE);
            }else {
                viewHolder.specialOfferLayout.setVisibility(View.VISIBLE);
                viewHolder.specialOfferInfoText.setText(context.getString(R.string.special_offer_discount, discountView.getDiscount()));
            }
            if(showFindSimilar){
                viewHolder.findSimilarText.setVisibility(View.VISIBLE);
                viewHolder.findSimilarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductSimilarActivity.launchWithDiscount(context, discountView);
                    }
                });
            }else{
                viewHolder.findSimilarText.setVisibility(View.GONE);
            }
        }else if(holder instanceof OperationViewHolder){
            // Operation cards have no cart button or rank line; only the cover, title, summary and
            // colours are bound.
            OperationEvent event = (OperationEvent) dataList.get(position);
            holder.itemView.setTag(R.id.tag_first, TYPE_OPERATION);
            holder.itemView.setTag(R.id.tag_second, event);
            OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
            operationViewHolder.coverImage.setImage(event.getPhotoUrl(), "/W0640");
            operationViewHolder.nameText.setText(event.getTitle());
            operationViewHolder.summaryText.setText(event.getSummary());
            // 交互颜色 + 2个透明度，注意颜色长度
            String color = event.getFontColor();
            // For a six-digit colour such as "#FF5500" this yields "#21FF5500", the same colour at
            // alpha 0x21, about 13% opacity. That faint colour becomes the card background, while
            // the summary text and the check button use the full colour.
            String bgColor = color.replace("#", "#21");
            operationViewHolder.summaryText.setTextColor(Color.parseColor(color));
            // New drawables are built on every bind so rows never share one mutable background;
            // the card uses a 12dp corner radius and the check button 10dp.
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            bgDrawable.setCornerRadius(PlatformUtil.dip2px(12));
            bgDrawable.setColor(Color.parseColor(bgColor));
            operationViewHolder.bgLayout.setBackground(bgDrawable);
            GradientDrawable rightDrawable = new GradientDrawable();
            rightDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            rightDrawable.setCornerRadius(PlatformUtil.dip2px(10));
            rightDrawable.setColor(Color.parseColor(color));
            operationViewHolder.checkText.setBackground(rightDrawable);
        }else if(holder instanceof PicOperationViewHolder){
            OperationEvent event = (OperationEvent) dataList.get(position);
            holder.itemView.setTag(R.id.tag_first, TYPE_PIC_OPERATION);
            holder.itemView.setTag(R.id.tag_second, event);
            String image = event.getPhotoUrl();
            // Width is the first value from getScreenDisplayMetrics minus 32dp, halved. If that
            // value is 1080 and 32dp is 96px, width is (1080 − 96) / 2 = 492px.
            int imgWidth= (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32)) / 2;
            // A photo URL may carry an aspect ratio after "#": "…#1.5" loads the part before "#"
            // and sizes the cover 492 × 738px in the example above. The part after the first "#"
            // must parse as a double or parseDouble throws.
            if(image.lastIndexOf("#") >= 0){
                String imgUrl = image.split("#")[0];
                int imgHeight = (int) (imgWidth * Double.parseDouble(image.split("#")[1]));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                PicOperationViewHolder viewHolder = (PicOperationViewHolder) holder;
                viewHolder.coverImage.setLayoutParams(lp);
                viewHolder.coverImage.setImage(imgUrl, "/W0640", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            }else {
                PicOperationViewHolder viewHolder = (PicOperationViewHolder) holder;
                viewHolder.coverImage.setImage(image, "/W0640", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            }
        }else if (holder instanceof ProductSetViewHolder){
            // Tags are set only for a non-null set, so taps on a null entry fall through the
            // listener's instanceof check.
            ProductSetSimpleView productSet = productSets.get(position);
            if(productSet != null){
                holder.itemView.setTag(R.id.tag_first, TYPE_PRODUCT_SET);
                holder.itemView.setTag(R.id.tag_second, productSet);
                ProductSetViewHolder setViewHolder = (ProductSetViewHolder) holder;
                setViewHolder.titleText.setText(productSet.getTitle());
                // i runs 1 to 3, so index i − 1 covers slots 0 to 2. Slots beyond the product
                // count are made INVISIBLE rather than GONE so the row keeps its three-column
                // spacing.
                for (int i = 1; i < 4; i ++){
                    if(productSet.getProductInfos() == null || productSet.getProductInfos().isEmpty()){
                        setViewHolder.productLayouts[i - 1].setVisibility(View.INVISIBLE);
                    }else {
                        if(i > productSet.getProductInfos().size()){
                            setViewHolder.productLayouts[i - 1].setVisibility(View.INVISIBLE);
                        }else {
                            ProductWithCouponView productView = productSet.getProductInfos().get(i - 1);
                            setViewHolder.productLayouts[i - 1].setVisibility(View.VISIBLE);
                            setViewHolder.productPhotos[i - 1].setImage(productView.getPhotoUrl(), "/W0296");
                            setViewHolder.productNames[i - 1].setText(productView.getName());
                            // minPrice is a string parsed as a float, formatted to two decimals
                            // and passed through subZeroAndDot before the currency format; a
                            // non-numeric value makes parseFloat throw. An empty value clears the
                            // text so a recycled price doesn't linger.
                            if(!TextUtils.isEmpty(productView.getMinPrice())){
                                setViewHolder.priceTexts[i - 1].setText(context.getString(R.string.rmb_space_string_format, (PlatformUtil.subZeroAndDot(String.format("%.2f", Float.parseFloat(productView.getMinPrice()))))));
                            }else {
                                setViewHolder.priceTexts[i - 1].setText("");
                            }
                            // The coupon badge is collapsed by setting its width to 0 rather than
                            // hiding it; with coupon offs present it wraps content and shows
                            // getMostCoupon.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) setViewHolder.couponInfoLayouts[i - 1].getLayoutParams();
                            if(productView.getCouponOffs() != null && !productView.getCouponOffs().isEmpty()){
                                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                setViewHolder.couponPriceTexts[i - 1].setText(PlatformUtil.subZeroAndDot(String.valueOf(productView.getMostCoupon())));
                            }else {
                                lp.width = 0;
                            }
                            setViewHolder.couponInfoLayouts[i - 1].setLayoutParams(lp);
                            // Seqs above 99 are capped in the text, so 120 shows "99+" and 42
                            // shows "42".
                            if(productView.getProductSeq() > 99){
                                setViewHolder.productSeqTexts[i - 1].setText("99+");
                            }else {
                                setViewHolder.productSeqTexts[i - 1].setText(String.valueOf(productView.getProductSeq()));
                            }
                        }
                    }
                }
            }
        }else if(holder instanceof BrandViewHolder){
            SpecialSaleBrandView brand = specialBrands.get(position);
            // Tags are set before the null check, so a null brand still gets a tag, but its click
            // does nothing because the listener's instanceof check fails.
            holder.itemView.setTag(R.id.tag_first, TYPE_BRAND);
            holder.itemView.setTag(R.id.tag_second, brand);
            if(brand != null){
                BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                brandViewHolder.logoImage.setImage(brand.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
                brandViewHolder.brandNameText.setText(brand.getName());
                // Up to two coupon amounts show: the first whenever the list is non-empty, the
                // second only with at least two entries; with no entries the whole block is
                // hidden.
                if(brand.getCouponOffs() != null && !brand.getCouponOffs().isEmpty()){
                    brandViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    brandViewHolder.couponInfoView1.setVisibility(View.VISIBLE);
                    brandViewHolder.couponPriceText1.setText(PlatformUtil.subZeroAndDot(brand.getCouponOffs().get(0)));
                    if(brand.getCouponOffs().size() > 1){
                        brandViewHolder.couponInfoView2.setVisibility(View.VISIBLE);
                        brandViewHolder.couponPriceText2.setText(PlatformUtil.subZeroAndDot(brand.getCouponOffs().get(1)));
                    }else {
                        brandViewHolder.couponInfoView2.setVisibility(View.GONE);
                    }
                }else {
                    brandViewHolder.couponLayout.setVisibility(View.GONE);
                }
                // Same three-slot fill as product sets, using the photos of the brand's first
                // three discounts.
                for (int i = 1; i < 4; i ++){
                    if(brand.getDiscounts() == null || brand.getDiscounts().isEmpty()){
                        brandViewHolder.photoLayouts[i - 1].setVisibility(View.INVISIBLE);
                    }else {
                        if(i > brand.getDiscounts().size()){
                            brandViewHolder.photoLayouts[i - 1].setVisibility(View.INVISIBLE);
                        }else {
                            brandViewHolder.photoLayouts[i - 1].setVisibility(View.VISIBLE);
                            brandViewHolder.photoImages[i - 1].setImage(brand.getDiscounts().get(i - 1).getPhotoUrl(), "/W0360", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the position itself as the item id, so ids follow slots in the list, not the beans
     * in them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs on every attach, so setFullSpan is written for each holder. Writing false for other
     * positions matters because a recycled holder that once sat at position 0 would otherwise keep
     * spanning all columns.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && fullSpanFirst){
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            params.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Empties all three sources in place without notifying; the next setData or append call's
     * notifyDataSetChanged refreshes the list. Null lists are recreated so later calls never meet
     * null.
     */
    public void clearAll() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }else {
            dataList.clear();
        }
        if(productSets == null){
            productSets = new ArrayList<>();
        }else {
            productSets.clear();
        }
        if(specialBrands == null){
            specialBrands = new ArrayList<>();
        }else {
            specialBrands.clear();
        }
    }

    /**
     * Appends to the current list rather than replacing it, so callers wanting a fresh list call
     * clearAll first. A null argument is ignored and no refresh happens.
     */
    public void setData(List<Object> dataList){
        if(dataList == null){
            return;
        }
        if(this.dataList == null){
            this.dataList = new ArrayList<>(dataList);
        }else {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void disableLogin(){
        this.loginRequired = false;
    }

    /**
     * Turns gating on and records the source and amount that later clicks pass to detail pages.
     */
    public void enableLogin(String source, double amount){
        this.loginRequired = true;
        this.loginSource = source;
        this.loginAmount = amount;
    }

    /**
     * Works like appendProductSets; brands show only while both dataList and productSets are
     * empty.
     */
    public void appendSpecialBrands(List<SpecialSaleBrandView> brands) {
        if(this.specialBrands == null){
            this.specialBrands = new ArrayList<>();
        }
        this.specialBrands.addAll(brands);
        notifyDataSetChanged();
    }

    public void setSourcePage(String sourcePage){
        this.sourcePage = sourcePage;
    }

    public void setPurchasingMode(boolean purchasingMode){
        this.purchasingMode = purchasingMode;
    }

    public void setShowRankSeq(boolean showRankSeq){
        this.showRankSeq = showRankSeq;
    }

    public void setExtraFlag(boolean extraFlag){
        this.extraFlag = extraFlag;
    }

    /**
     * Holds the error layout for TYPE_UNKNOWN; onDataBindViewHolder has no branch for it, so it
     * shows the layout as inflated.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static so its constructor can read showAddCartButton and the adapter's
     * listener fields. Those fields are initialised while the adapter is constructed, before any
     * holder exists, so they are never null here.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder{

        CImageView coverImage;
        TextView rankSeqText;
        CenterImageSpanTextView itemNameText;
        TextView findSimilarText;
        LinearLayout actPriceLayout;
        TextView priceTypeText;
        TextView actPriceText;
        LinearLayout couponContentLayout;
        TextView couponPriceText;
        LinearLayout specialOfferLayout;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountText;
        ImageView addShoppingCartImage;
        RelativeLayout preSaleLayout;
        TextView preSaleOffText;

        DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_cover_iv);
            rankSeqText = itemView.findViewById(R.id.rank_seq_tv);
            itemNameText = itemView.findViewById(R.id.item_name_tv);
            findSimilarText = itemView.findViewById(R.id.find_similar_tv);
            actPriceLayout = itemView.findViewById(R.id.act_price_ll);
            priceTypeText = itemView.findViewById(R.id.price_type_tv);
            actPriceText = itemView.findViewById(R.id.act_price_tv);
            couponContentLayout = itemView.findViewById(R.id.coupon_content_ll);
            couponPriceText = itemView.findViewById(R.id.coupon_price_tv);
            specialOfferLayout = itemView.findViewById(R.id.special_offer_ll);
            guiderankDiscountLayout = itemView.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountText = itemView.findViewById(R.id.guiderank_discount_tv);
            addShoppingCartImage = itemView.findViewById(R.id.add_shopping_cart_iv);
            preSaleLayout = itemView.findViewById(R.id.pre_sale_rl);
            preSaleOffText = itemView.findViewById(R.id.pre_sale_off_tv);
            // The special offer block is bound only for grid cards, so in this holder it is hidden
            // once and never shown.
            specialOfferLayout.setVisibility(View.GONE);

            // Listeners are wired once per holder; each click reads the tags from the latest bind,
            // so no position is needed.
            itemView.setOnClickListener(itemClickListener);
            // Without cart buttons no listener is attached; binding keeps the button hidden too,
            // because it also checks showAddCartButton.
            if(showAddCartButton){
                addShoppingCartImage.setVisibility(View.VISIBLE);
                addShoppingCartImage.setOnClickListener(addCartClickListener);
            }else {
                addShoppingCartImage.setVisibility(View.GONE);
            }
        }
    }

    class DiscountGridViewHolder extends RecyclerView.ViewHolder{

        CImageView coverImage;
        TextView rankSeqText;
        CenterImageSpanTextView itemNameText;
        TextView findSimilarText;
        LinearLayout actPriceLayout;
        LinearLayout couponContentLayout;
        TextView priceTypeText;
        TextView actPriceText;
        LinearLayout specialOfferLayout;
        TextView specialOfferInfoText;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountText;
        ImageView addShoppingCartImage;
        RelativeLayout preSaleLayout;
        TextView preSaleOffText;

        DiscountGridViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_cover_iv);
            rankSeqText = itemView.findViewById(R.id.rank_seq_tv);
            itemNameText = itemView.findViewById(R.id.item_name_tv);
            findSimilarText = itemView.findViewById(R.id.find_similar_tv);
            actPriceLayout = itemView.findViewById(R.id.act_price_ll);
            couponContentLayout = itemView.findViewById(R.id.coupon_content_ll);
            priceTypeText = itemView.findViewById(R.id.price_type_tv);
            actPriceText = itemView.findViewById(R.id.act_price_tv);
            specialOfferLayout = itemView.findViewById(R.id.special_offer_ll);
            specialOfferInfoText = itemView.findViewById(R.id.special_offer_info_tv);
            guiderankDiscountLayout = itemView.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountText = itemView.findViewById(R.id.guiderank_discount_tv);
            addShoppingCartImage = itemView.findViewById(R.id.add_shopping_cart_iv);
            preSaleLayout = itemView.findViewById(R.id.pre_sale_rl);
            preSaleOffText = itemView.findViewById(R.id.pre_sale_off_tv);
            // Mirror of the list holder: the coupon block is hidden once here and the special
            // offer block is bound instead.
            couponContentLayout.setVisibility(View.GONE);

            itemView.setOnClickListener(itemClickListener);
            if(showAddCartButton){
                addShoppingCartImage.setVisibility(View.VISIBLE);
                addShoppingCartImage.setOnClickListener(addCartClickListener);
            }else {
                addShoppingCartImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bgLayout and checkText are recoloured from the event's font colour on every bind.
     */
    class OperationViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout bgLayout;
        CImageView coverImage;
        TextView nameText;
        TextView summaryText;
        TextView checkText;

        OperationViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLayout = itemView.findViewById(R.id.bg_rl);
            coverImage = itemView.findViewById(R.id.operation_cover_iv);
            nameText = itemView.findViewById(R.id.operation_name_tv);
            summaryText = itemView.findViewById(R.id.operation_summary_tv);
            checkText = itemView.findViewById(R.id.check_tv);

            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Picture-only card; coverImage may receive new layout params at bind when the photo URL
     * carries a ratio.
     */
    class PicOperationViewHolder extends RecyclerView.ViewHolder{

        private CImageView coverImage;

        PicOperationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.operation_cover_iv);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    private class ProductSetViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        /**
         * Parallel arrays of slot views, indexed 0 to 2 to match products 1 to 3 in the bind loop.
         */
        private LinearLayout productLayouts[] = new LinearLayout[3];
        private CImageView productPhotos[] = new CImageView[3];
        private TextView productNames[] = new TextView[3];
        private TextView priceTexts[] = new TextView[3];
        private LinearLayout couponInfoLayouts[] = new LinearLayout[3];
        private TextView couponPriceTexts[] = new TextView[3];
        private TextView productSeqTexts[] = new TextView[3];

        ProductSetViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.set_title_tv);
            productLayouts[0] = itemView.findViewById(R.id.product_ll1);
            productLayouts[1] = itemView.findViewById(R.id.product_ll2);
            productLayouts[2] = itemView.findViewById(R.id.product_ll3);
            productPhotos[0] = itemView.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = itemView.findViewById(R.id.product_photo_iv2);
            productPhotos[2] = itemView.findViewById(R.id.product_photo_iv3);
            productNames[0] = itemView.findViewById(R.id.product_name_tv1);
            productNames[1] = itemView.findViewById(R.id.product_name_tv2);
            productNames[2] = itemView.findViewById(R.id.product_name_tv3);
            priceTexts[0] = itemView.findViewById(R.id.price_tv1);
            priceTexts[1] = itemView.findViewById(R.id.price_tv2);
            priceTexts[2] = itemView.findViewById(R.id.price_tv3);
            couponInfoLayouts[0] = itemView.findViewById(R.id.coupon_info_ll1);
            couponInfoLayouts[1] = itemView.findViewById(R.id.coupon_info_ll2);
            couponInfoLayouts[2] = itemView.findViewById(R.id.coupon_info_ll3);
            couponPriceTexts[0] = itemView.findViewById(R.id.coupon_price_tv1);
            couponPriceTexts[1] = itemView.findViewById(R.id.coupon_price_tv2);
            couponPriceTexts[2] = itemView.findViewById(R.id.coupon_price_tv3);
            productSeqTexts[0] = itemView.findViewById(R.id.product_seq_tv1);
            productSeqTexts[1] = itemView.findViewById(R.id.product_seq_tv2);
            productSeqTexts[2] = itemView.findViewById(R.id.product_seq_tv3);

            itemView.setOnClickListener(itemClickListener);
        }
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder{

        private CImageView logoImage;
        private TextView brandNameText;
        private LinearLayout couponLayout;
        private View couponInfoView1;
        private TextView couponPriceText1;
        private View couponInfoView2;
        private TextView couponPriceText2;
        /**
         * photoLayouts and photoImages are paired by index for the brand's first three discounts.
         */
        private SquareLayout photoLayouts[] = new SquareLayout[3];
        private CImageView photoImages[] = new CImageView[3];

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.logo_iv);
            brandNameText = itemView.findViewById(R.id.brand_name_tv);
            couponLayout = itemView.findViewById(R.id.coupon_ll);
            couponInfoView1 = itemView.findViewById(R.id.coupon_info_view_1);
            couponPriceText1 = itemView.findViewById(R.id.coupon_price_tv1);
            couponInfoView2 = itemView.findViewById(R.id.coupon_info_view_2);
            couponPriceText2 = itemView.findViewById(R.id.coupon_price_tv2);
            photoLayouts[0] = itemView.findViewById(R.id.photo_sl1);
            photoImages[0] = itemView.findViewById(R.id.photo_iv1);
            photoLayouts[1] = itemView.findViewById(R.id.photo_sl2);
            photoImages[1] = itemView.findViewById(R.id.photo_iv2);
            photoLayouts[2] = itemView.findViewById(R.id.photo_sl3);
            photoImages[2] = itemView.findViewById(R.id.photo_iv3);

            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Routes taps by the type tag. The int cast unboxes the tag written at bind time, so a holder
     * using this listener must have been bound before it can be tapped.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int type = (int) view.getTag(R.id.tag_first);
            final Object tag = view.getTag(R.id.tag_second);
            switch (type){
                case TYPE_DISCOUNT:
                    if (tag instanceof DiscountView) {
                        // Purchasing mode takes precedence over both login and navigation.
                        if(purchasingMode){
                            PurchasingClickUtil.click(context, ((DiscountView) tag).getUserType(),((DiscountView) tag).getLink(), ((DiscountView) tag).getCashback());
                            break;
                        }
                        // Login gating skips user type 101. After a successful login the item link
                        // opens with loginSource, loginAmount, whether cashback is positive, and
                        // the item id, title and photo; a failed login does nothing.
                        if(loginRequired && ((DiscountView) tag).getUserType() != 101){
                            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    TaobaoManager.startBaichuanDetail(context, ((DiscountView) tag).getLink(), loginSource, loginAmount, ((DiscountView) tag).getCashback() > 0, ((DiscountView) tag).getItemId(), ((DiscountView) tag).getTitle(), ((DiscountView) tag).getPhotoUrl());
                                }
                                @Override
                                public void onLoginFailed() {

                                }
                            });
                            break;
                        }
                        DiscountView discountView = (DiscountView) tag;
                        // Target type 35 opens the non-list detail page with the login source and
                        // amount; every other target type goes through OpenTargetManager with the
                        // "appList" source.
                        if(discountView.getTargetType() == 35){
                            NonListDiscountDetailActivity.startWithExtras(context, discountView, "11", loginSource, loginAmount);
                        }else {
                            OpenTargetManager.startPage(context, discountView.getTargetType(), discountView.getTargetId(), null, "appList");
                        }
                    }
                    break;
                case TYPE_DISCOUNT_GRID:
                    // Grid cards follow the same purchasing, then login, then navigation order,
                    // but always navigate through OpenTargetManager.
                    if(purchasingMode){
                        PurchasingClickUtil.click(context, ((DiscountView) tag).getUserType(),((DiscountView) tag).getLink(), ((DiscountView) tag).getCashback());
                        break;
                    }
                    if(loginRequired && ((DiscountView) tag).getUserType() != 101){
                        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                TaobaoManager.startBaichuanDetail(context, ((DiscountView) tag).getLink(), loginSource, loginAmount, ((DiscountView) tag).getCashback() > 0, ((DiscountView) tag).getItemId(), ((DiscountView) tag).getTitle(), ((DiscountView) tag).getPhotoUrl());
                            }
                            @Override
                            public void onLoginFailed() {

                            }
                        });
                        break;
                    }
                    if(tag instanceof DiscountView){
                        OpenTargetManager.startPage(context, ((DiscountView) tag).getTargetType(), ((DiscountView) tag).getTargetId(), null, "appList");
                    }
                    break;
                // Both operation card types navigate through OpenTargetManager by the event's
                // target type and id.
                case TYPE_OPERATION:
                case TYPE_PIC_OPERATION:
                    if(tag instanceof OperationEvent){
                        OperationEvent event = (OperationEvent) tag;
                        OpenTargetManager.startPage(context, event.getTargetType(), event.getTargetId(), null, "appList");
                    }
                    break;
                case TYPE_PRODUCT_SET:
                    // Opens the convenient-buy page with the set's id and category name.
                    if(tag instanceof ProductSetSimpleView){
                        ProductSetSimpleView productSetSimpleView = (ProductSetSimpleView) tag;
                        ConvenientBuyActivity.start(context, productSetSimpleView.getSrId(), productSetSimpleView.getCategoryName());
                    }
                    break;
                case TYPE_BRAND:
                    // Opens the brand detail page with the brand's name, logo, id and coupon offs
                    // plus sourcePage.
                    if(tag instanceof SpecialSaleBrandView){
                        SpecialSaleBrandView brand = (SpecialSaleBrandView) tag;
                        BigBrandSaleDetailActivity.start(context, brand.getName(), brand.getLogo(), brand.getBrandId() , brand.getCouponOffs(), sourcePage);
                    }
                    break;
                case TYPE_COUPON:
                    // Coupons have no purchasing-mode branch. When login is needed the click URL
                    // opens after login; otherwise the discount detail page opens with target type
                    // 39 and the coupon id.
                    if(tag instanceof Coupon){
                        if(loginRequired && ((Coupon) tag).getUserType() != 101){
                            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    TaobaoManager.startBaichuanDetail(context, ((Coupon) tag).getClickUrl(), loginSource, loginAmount, ((Coupon) tag).getCashback() > 0, ((Coupon) tag).getItemIdText(), ((Coupon) tag).getProductInfo(), ((Coupon) tag).getPhotoUrl());
                                }
                                @Override
                                public void onLoginFailed() {

                                }
                            });
                            break;
                        }
                        DiscountDetailActivity.start(context, 39, ((Coupon) tag).getCouponId());
                    }
                    break;
            }
        }
    };

    /**
     * Reads the bean and cover image stored on the cart button at bind and forwards both to
     * addCartListener; with no listener set the tap does nothing.
     */
    private View.OnClickListener addCartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DiscountView discount = (DiscountView) view.getTag(R.id.tag_first);
            View v = (View) view.getTag(R.id.tag_second);
            if(addCartListener != null){
                addCartListener.onAddShoppingCart(v, discount);
            }
        }
    };
}
