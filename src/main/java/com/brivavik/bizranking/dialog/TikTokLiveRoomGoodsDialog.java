/*
 * Shows a bottom dialog listing the goods of one live room's shop, with category tabs and a paged
 * product list. When the dialog is created, checkFlashProduct runs, then loadCategories, and then
 * loadProducts fetches the first page of the first tab. selectedCategory and pageIndex are shared
 * by the tab click handler, the load-more listener and the product callbacks, which drop any
 * response whose category or page no longer matches. Tapping a product or the enter button calls
 * openLiveRoom, which asks the server for a deep link, and liveRoomUrlCallBack then launches it.
 * Every request carries requestTag, so cancelRequests stops them all at once.
 */
package com.brivavik.bizranking.dialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.TikTokLiveRoomActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.DouDianLiveRoomService;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomProductItemCategoryView;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomProductItemView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateDouDianLiveRoomUrlResponse;
import com.brivavik.bizranking.network.response.HasFlashProductResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemCategoryViewListResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemViewListResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;

public class TikTokLiveRoomGoodsDialog extends BaseBottomDialog {
    private Context context;
    private TikTokLiveRoomDisplayView liveRoom;
    private CategoryTabAdapter categoryAdapter;
    private ProductAdapter productAdapter;
    private String authorBuyinId;
    /**
     * Tab whose products are shown; the product callbacks compare against it by reference to
     * detect a tab switch.
     */
    private TikTokLiveRoomProductItemCategoryView selectedCategory;
    /**
     * Decides whether loadCategories adds a flash-buy tab, so it must be set before that method
     * runs.
     */
    private boolean hasFlashProduct;
    /**
     * Next page to request for selectedCategory. It starts at 0, rises by one per non-empty page
     * and is reset to 0 on a tab click.
     */
    private int pageIndex;
    private int fromPosition;
    private String fromPage;
    private RecyclerView categoryRecyclerView;
    private LoadMoreRecycleView productRecyclerView;
    private ProgressBar loadingBar;
    private TextView emptyView;
    /**
     * One tag shared by every request this dialog sends, so cancelRequests can cancel them
     * together.
     */
    private final String requestTag = toString();

    public TikTokLiveRoomGoodsDialog(Context context, TikTokLiveRoomDisplayView liveRoom, int fromPosition, String fromPage) {
        super(context);
        this.context = context;
        this.liveRoom = liveRoom;
        authorBuyinId = liveRoom.getAuthorBuyinId();
        this.fromPosition = fromPosition;
        this.fromPage = fromPage;
    }

    @Override
    protected void initView() {
        loadingBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.default_tv);
        ConstraintLayout rootLayout = findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // The sheet's height is the second value of getScreenDisplayMetrics minus 156dp minus the
        // status bar. For example, 2340px − 468px (156dp at density 3) − 90px gives 1782px.
        layoutParams.height = (PlatformUtil.getScreenDisplayMetrics())[1] - PlatformUtil.dip2px(156.0F) - PlatformUtil.getStatusBarHeight(getContext());
        rootLayout.setLayoutParams(layoutParams);
        CImageView logoView = findViewById(R.id.logo_iv);
        TextView shopView = findViewById(R.id.shop_tv);
        categoryRecyclerView = findViewById(R.id.goods_tab_rv);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(10.0F), 0));
        categoryAdapter = new CategoryTabAdapter();
        categoryRecyclerView.setAdapter(categoryAdapter);
        productRecyclerView = findViewById(R.id.goods_rv);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new ProductAdapter();
        productRecyclerView.setOnLoadMoreListener(loadMoreListener);
        productRecyclerView.setAdapter(productAdapter);
        TextView enterLiveRoomView = findViewById(R.id.enter_live_room_tv);
        TextView moreLiveRoomView = findViewById(R.id.more_live_room_tv);
        enterLiveRoomView.setOnClickListener(clickListener);
        moreLiveRoomView.setOnClickListener(clickListener);
        logoView.setImage(liveRoom.getAuthorPic(), ImageLoader.ImageShape.CIRCULAR);
        shopView.setText(liveRoom.getAuthorName());
        // The spinner stays visible until the first page or the empty state arrives.
        loadingBar.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flash status is fetched first because loadCategories reads hasFlashProduct when it
        // builds the tab list.
        checkFlashProduct(authorBuyinId);
    }

    private void loadCategories(String authorBuyinId) {
        DouDianLiveRoomService.getLiveRoomProductCategories(authorBuyinId, requestTag, new RetrofitCallBack<TikTokLiveRoomProductItemCategoryViewListResponse>() {
            @Override
            public void onSuccess(TikTokLiveRoomProductItemCategoryViewListResponse response) {
                List<TikTokLiveRoomProductItemCategoryView> categoryItems = new ArrayList<>();
                // The "all" tab (null cid, not flash) is added only when the server returned at
                // least one category.
                if (response != null && response.getCategories() != null && response.getCategories().size() > 0) {
                    categoryItems.add(new TikTokLiveRoomProductItemCategoryView(null, context.getString(R.string.all), false));
                    categoryItems.addAll(response.getCategories());
                }
                if (hasFlashProduct) {
                    // The flash-buy tab goes right after "all", or first when there are no categories
                    TikTokLiveRoomProductItemCategoryView flashProductCategoryItem = new TikTokLiveRoomProductItemCategoryView(null, context.getString(R.string.flash_buy), true);
                    // With server categories A and B, the list goes from [all, A, B] to [all,
                    // flash, A, B]. With no categories it becomes just [flash].
                    categoryItems.add(categoryItems.size() > 0 ? 1 : 0, flashProductCategoryItem);
                }
                // The tab row is shown only when there is a choice. A single tab, such as flash
                // alone, hides the row, and the adapter is never given data.
                if (categoryItems.size() > 1) {
                    categoryRecyclerView.setVisibility(VISIBLE);
                    categoryAdapter.setData(categoryItems);
                } else {
                    categoryRecyclerView.setVisibility(GONE);
                }
                if (categoryItems.size() > 0) {
                    // The first tab matches CategoryTabAdapter's initial selectedPosition of 0,
                    // and pageIndex is still 0 here.
                    selectedCategory = categoryItems.get(0);
                    loadProducts(TikTokLiveRoomGoodsDialog.this.authorBuyinId, selectedCategory, pageIndex);
                } else {
                    loadingBar.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onError(CustomException exception) {
                // If the category request fails, a standalone flash-buy tab is still loaded when
                // the shop has flash products. Otherwise the error is shown with the empty state.
                categoryRecyclerView.setVisibility(GONE);
                if (hasFlashProduct) {
                    selectedCategory = new TikTokLiveRoomProductItemCategoryView(null, context.getString(R.string.flash_buy), true);
                    loadProducts(TikTokLiveRoomGoodsDialog.this.authorBuyinId, selectedCategory, pageIndex);
                } else {
                    ToastUtils.showToast(context, exception.getMessage(), Toast.LENGTH_SHORT);
                    loadingBar.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                }
            }
        });
    }


    /**
     * Load-more asks for the current tab's next page; nothing is requested before a tab has been
     * chosen.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> {
        if (selectedCategory != null) {
            loadProducts(authorBuyinId, selectedCategory, pageIndex);
        }
    };

    /**
     * category and pageIndex are captured by the callback and checked against the fields when the
     * response arrives. The flash tab and regular categories use different endpoints, each with 10
     * items per page.
     */
    private void loadProducts(String authorBuyinId, TikTokLiveRoomProductItemCategoryView category, Integer pageIndex) {
        RetrofitCallBack<TikTokLiveRoomProductItemViewListResponse> productsCallBack = new RetrofitCallBack<TikTokLiveRoomProductItemViewListResponse>() {
            @Override
            public void onSuccess(TikTokLiveRoomProductItemViewListResponse response) {
                // Drops late responses. A tab click replaces selectedCategory and resets the field
                // pageIndex, so an older request fails this check. The Integer parameter is
                // unboxed before the comparison.
                if (category != selectedCategory || pageIndex != TikTokLiveRoomGoodsDialog.this.pageIndex) {
                    return;
                }
                productRecyclerView.setLoadMoreComplete();
                if (response != null && response.getProducts() != null && response.getProducts().size() > 0) {
                    // Page 0 replaces the list (a new tab or the first load); later pages are
                    // appended.
                    if (TikTokLiveRoomGoodsDialog.this.pageIndex == 0) {
                        productAdapter.clearProducts();
                    }
                    productAdapter.addProducts(response.getProducts());
                    if (TikTokLiveRoomGoodsDialog.this.pageIndex == 0) {
                        productRecyclerView.scrollToPosition(0);
                        loadingBar.setVisibility(GONE);
                    }
                    // The page counter moves on only after a non-empty page. After pages 0 and 1
                    // succeed, the next load-more asks for page 2.
                    TikTokLiveRoomGoodsDialog.this.pageIndex++;
                    productRecyclerView.setCanLoadMore(true);
                } else {
                    // An empty page ends paging. The empty state appears only if nothing was
                    // loaded for this tab.
                    productRecyclerView.setCanLoadMore(false);
                    if (TikTokLiveRoomGoodsDialog.this.pageIndex == 0) {
                        productAdapter.clearProducts();
                        // clearProducts does not notify, so the emptied list is refreshed here
                        // explicitly.
                        productAdapter.notifyDataSetChanged();
                        loadingBar.setVisibility(GONE);
                        emptyView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onError(CustomException exception) {
                // Same stale-response check as onSuccess, so a failed old request cannot stop
                // paging or clear the current tab.
                if (category != selectedCategory || pageIndex != TikTokLiveRoomGoodsDialog.this.pageIndex) {
                    return;
                }
                ToastUtils.showToast(context, exception.getMessage(), Toast.LENGTH_SHORT);
                productRecyclerView.setLoadMoreComplete();
                // A failed page turns off load-more, so scrolling does not retry automatically.
                productRecyclerView.setCanLoadMore(false);
                if (TikTokLiveRoomGoodsDialog.this.pageIndex == 0) {
                    productAdapter.clearProducts();
                    productAdapter.notifyDataSetChanged();
                    loadingBar.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                }
            }
        };
        // The flash tab has no cid, so its products come from the endpoint that takes only the
        // author id.
        if (category.isFlashProduct()) {
            DouDianLiveRoomService.getLiveRoomProducts(authorBuyinId, pageIndex, 10, requestTag, productsCallBack);
        } else {
            DouDianLiveRoomService.getLiveRoomProductsByCategory(authorBuyinId, category.getCid(), pageIndex, 10, requestTag, productsCallBack);
        }
    }

    /**
     * The enter button opens the live room without a product id. The other button launches the
     * live-room list screen with the same source position and page.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.enter_live_room_tv:
                openLiveRoom(authorBuyinId, fromPosition, fromPage, null);
                break;
            case R.id.more_live_room_tv:
                TikTokLiveRoomActivity.launch(context, fromPosition, fromPage);
                break;
            default:
                break;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_tik_tok_live_room_goods;
    }

    /**
     * Horizontal tab strip. selectedPosition starts at 0, matching the first tab that
     * loadCategories selects.
     */
    class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabViewHolder> {
        private List<TikTokLiveRoomProductItemCategoryView> categories;

        private int selectedPosition;

        @Override
        public void onBindViewHolder(@NonNull CategoryTabViewHolder holder, int position) {
            // Holders are reused, so both the selected and the unselected styles are set
            // explicitly on every bind.
            if (selectedPosition == position) {
                holder.tabText.setSelected(true);
                holder.tabText.setTypeface(null, Typeface.BOLD);
            } else {
                holder.tabText.setSelected(false);
                holder.tabText.setTypeface(null, Typeface.NORMAL);
            }
            TikTokLiveRoomProductItemCategoryView category = categories.get(position);
            holder.tabText.setText(category.getCname());
            // A tab click restyles all tabs, centres the tapped one, resets paging to page 0 for
            // the new category and shows the spinner. Responses for the old tab are then ignored
            // by the check in loadProducts.
            holder.itemView.setOnClickListener(view -> {
                selectedPosition = position;
                notifyDataSetChanged();
                ViewUtils.scrollToPositionWithHorizontalCenter(categoryRecyclerView, position, true);
                selectedCategory = category;
                pageIndex = 0;
                loadingBar.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                loadProducts(authorBuyinId, selectedCategory, pageIndex);
            });
        }

        @Override
        @NonNull
        public CategoryTabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CategoryTabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_live_room_goods_tab_recycler, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        public void setData(List<TikTokLiveRoomProductItemCategoryView> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    class CategoryTabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabText;

        public CategoryTabViewHolder(@NonNull View view) {
            super(view);
            tabText = view.findViewById(R.id.tab_tv);
        }
    }

    /**
     * Supplies the data hooks for BaseLoadMoreRecycleViewAdapter, which adds the load-more footer
     * around these rows.
     */
    class ProductAdapter extends BaseLoadMoreRecycleViewAdapter {
        private List<TikTokLiveRoomProductItemView> products;

        /**
         * Appends and refreshes at once, creating the list on first use.
         */
        public void addProducts(List<TikTokLiveRoomProductItemView> products) {
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            this.products.addAll(products);
            this.notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying, so each caller must trigger a refresh itself.
         */
        public void clearProducts() {
            if (products != null) {
                products.clear();
            }
        }

        @Override
        protected int getDataItemCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_live_room_goods_recycler, parent, false));
        }

        @Override
        protected int getDataItemViewType(int i) {
            return i;
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            TikTokLiveRoomProductItemView product = products.get(position);
            viewHolder.photo.setImage(product.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            viewHolder.titleText.setText(product.getTitle());
            // The original price is shown struck through only when a nonzero live price differs
            // from it. For example, price 99 and live price 79 shows ¥99 struck through next to
            // ¥79.
            if (product.getLiveRoomPrice() != product.getPrice() && product.getLiveRoomPrice() != 0) {
                viewHolder.orgPriceText.setVisibility(VISIBLE);
                SpannableString priceString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(product.getPrice()));
                // Draws the first character of the formatted price (the currency sign) smaller, at
                // 10dp.
                priceString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.orgPriceText.setText(priceString);
            } else {
                viewHolder.orgPriceText.setVisibility(GONE);
            }
            // A live price of 0 shows the grey placeholder text at 14sp instead of a price. The
            // size and colour are reset on each bind because holders are recycled.
            if (product.getLiveRoomPrice() == 0) {
                viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.C_B1B1B1));
                viewHolder.priceText.setText(R.string.no_prices_short_1);
            } else {
                viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.C_FD2C55));
                SpannableString priceString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(product.getLiveRoomPrice()));
                priceString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.priceText.setText(priceString);
            }
            // Recycled rows still hold the previous product's tags, so they are removed before new
            // ones are added.
            viewHolder.preferentialLayout.removeAllViews();
            List<TikTokLiveRoomProductItemView.AvailableCouponsItem> availableCoupons = product.getAvailableCoupons();
            if (availableCoupons != null && availableCoupons.size() > 0) {
                for (TikTokLiveRoomProductItemView.AvailableCouponsItem coupon : availableCoupons) {
                    // Coupon tags are marked selected, while cashback and freebie tags are not;
                    // the selected state picks the tag's look.
                    addPreferentialTag(viewHolder.preferentialLayout, coupon.getDiscountDesc(), true);
                }
            }
            // The cashback tag appears only for an amount above zero and is formatted with two
            // decimals.
            if (product.getCashbackAmount() > 0.0) {
                addPreferentialTag(viewHolder.preferentialLayout, context.getString(R.string.guide_allowance_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(product.getCashbackAmount())), false);
            }
            if (product.isHasGivenProduct()) {
                addPreferentialTag(viewHolder.preferentialLayout, context.getString(R.string.freebie), false);
            }
            // A product being explained gets the live marker and a tinted row. The else branch
            // resets both for reused rows.
            if (product.isExplaining()) {
                viewHolder.explainText.setVisibility(VISIBLE);
                viewHolder.explainIcon.setVisibility(VISIBLE);
                viewHolder.explainView.setVisibility(VISIBLE);
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.C_F4F0FF));
            } else {
                viewHolder.explainText.setVisibility(GONE);
                viewHolder.explainIcon.setVisibility(GONE);
                viewHolder.explainView.setVisibility(GONE);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            // A product tap opens the live room with that product's id; the enter button passes
            // null instead.
            viewHolder.itemView.setOnClickListener(view -> openLiveRoom(authorBuyinId, fromPosition, fromPage, product.getProductId()));
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private View explainView;
        private TextView explainText;
        private ImageView explainIcon;
        private TextView titleText;
        private TextView priceText;
        private TextView orgPriceText;
        private FlexboxLayout preferentialLayout;

        public ProductViewHolder(@NonNull View view) {
            super(view);
            photo = view.findViewById(R.id.photo_iv);
            explainView = view.findViewById(R.id.explain_view);
            explainText = view.findViewById(R.id.explain_tv);
            explainIcon = view.findViewById(R.id.explain_iv);
            // The animated live icon is loaded once per holder, without disk caching.
            Glide.with(context).asGif().apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).load(R.drawable.icon_living_white).into(explainIcon);
            titleText = view.findViewById(R.id.title_tv);
            priceText = view.findViewById(R.id.price_tv);
            orgPriceText = view.findViewById(R.id.org_price_tv);
            // Adds the strike-through flag to the existing paint flags without clearing the
            // others.
            orgPriceText.getPaint().setFlags(orgPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preferentialLayout = view.findViewById(R.id.preferential_layout);
        }
    }

    /**
     * Only requests the deep link. The launch or the error toast happens in liveRoomUrlCallBack.
     */
    private void openLiveRoom(String authorBuyinId, Integer fromPosition, String fromPage, Long productId) {
        MemberOrderService.generateDouDianLiveRoomUrl(authorBuyinId, fromPosition, fromPage, productId, "YOUR_DOUYIN_PID", null, null, null, null, requestTag, liveRoomUrlCallBack);
    }

    private ResponseCallBack<GenerateDouDianLiveRoomUrlResponse> liveRoomUrlCallBack = new ResponseCallBack<GenerateDouDianLiveRoomUrlResponse>() {
        @Override
        public void onSuccess(GenerateDouDianLiveRoomUrlResponse data) {
            // Nothing happens if the response has no deep link. The launch uses the top activity's
            // fragment manager, not this dialog's context.
            if (data != null && !TextUtils.isEmpty(data.getDeepLink())) {
                PlatformUtil.launchDeepLinkTransition(ActivityStackManager.getInstance().getTopActivity().getSupportFragmentManager(), context, 107, data.getDeepLink(), R.string.tiktok_not_installed);
            }
        }

        @Override
        public void onError(CustomException customException) {
            int errorCode = customException.getCode();
            String errorMessage;
            // Two error codes map to dedicated messages. Any other code is shown inside the
            // generic failure text.
            switch (errorCode) {
                case 1041:
                    errorMessage = context.getString(R.string.live_finished);
                    break;
                case 274:
                    errorMessage = context.getString(R.string.live_room_not_support);
                    break;
                default:
                    errorMessage = context.getString(R.string.generate_live_room_url_failed, errorCode);
            }

            ToastUtils.showToast(context, errorMessage, Toast.LENGTH_SHORT);
        }
    };

    private void checkFlashProduct(String authorBuyinId) {
        DouDianLiveRoomService.getFlashProductStatus(authorBuyinId, requestTag, new RetrofitCallBack<HasFlashProductResponse>() {
            @Override
            public void onSuccess(HasFlashProductResponse response) {
                // A null response counts as no flash products. Success and error both continue to
                // loadCategories, so the list loads either way.
                hasFlashProduct = response != null && response.isHasFlashProduct();
                loadCategories(TikTokLiveRoomGoodsDialog.this.authorBuyinId);
            }

            @Override
            public void onError(CustomException exception) {
                hasFlashProduct = false;
                loadCategories(TikTokLiveRoomGoodsDialog.this.authorBuyinId);
            }
        });
    }

    /**
     * Inflates one tag view into parent. The selected flag picks between the two tag styles.
     */
    private void addPreferentialTag(ViewGroup parent, String text, boolean selected) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_live_room_preferential_tag, parent, false);
        textView.setText(text);
        textView.setSelected(selected);
        parent.addView(textView);
    }

    /**
     * Cancels every request that is still in flight for this dialog, since they all share
     * requestTag.
     */
    public void cancelRequests() {
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
