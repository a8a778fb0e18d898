/*
 * Shows the user's saved shopping-cart goods, split into a valid and an invalid expandable list
 * with a summary, and below them a paged two-column grid of recommended discounts mixed with
 * promotions. onCreate reads the cached init data for a pid and cashback rate, builds the views
 * and loads the cart. favoriteGoodsCallback binds the cart and, unless a pull-to-refresh started
 * the load, asks for recommendations. discountListCallback buffers each page into promotions and
 * discounts, and updateRecommendList drains those buffers into adapter rows. Every request carries
 * the same tag so deleteGoods can cancel them together, and each callback returns early when
 * shouldCancelAsyncWorker reports true.
 */
package com.brivavik.bizranking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.MyShoppingCartAdapter;
import com.brivavik.bizranking.adapter.SalePageListDataAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.network.API.ShopCalls;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.API.FavoriteGoodsApi;
import com.brivavik.bizranking.network.API.ChannelOrderApi;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.MemberGoodFavoriteView;
import com.brivavik.bizranking.network.bean.OperationEvent;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.ShoppingCartSummary;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListFavoriteGoodsResponse;
import com.brivavik.bizranking.network.response.ListTbkRecommendDiscountResponse;
import com.brivavik.bizranking.network.response.ShopLinkResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.AddShoppingCartAnimationManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.ExpandableListViewInScrollView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingCartActivity extends BizrankingBaseNoToolbarActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used both as the request page size and as the threshold in updateRecommendList, where a full
     * buffer of 20 is shown as four runs of five discounts.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Every request in this screen is sent under this tag, which lets deleteGoods cancel all of
     * them with one cancelByTag call.
     */
    private final String tag = MyShoppingCartActivity.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private TextView couponCountsTv;
    private TextView totalCouponDiscountTv;
    private TextView totalCashbackTv;
    private TextView totalDiscountTv;
    private RelativeLayout emptyRl;
    private LinearLayout contentLl;
    private ExpandableListViewInScrollView validItemsElv;
    private MyShoppingCartAdapter validAdapter;
    private LinearLayout invalidItemsLl;
    private ExpandableListViewInScrollView invalidItemsElv;
    private MyShoppingCartAdapter invalidAdapter;
    private TextView editTv;
    private TextView countTv;
    private RelativeLayout editOperationRl;
    private TextView selectAllTv;
    private CircleProgressBar progressBar;
    private LoadMoreRecycleView recommendsRv;
    private SalePageListDataAdapter recommendAdapter;
    /**
     * Index of the next recommendation page to request; it starts at 0 and is raised once for each
     * non-null page response, so a value of 0 in the callback means the first page arrived.
     */
    private int pageIndex = 0;
    /**
     * Buffers filled by discountListCallback and consumed by updateRecommendList, which removes
     * entries as it turns them into rows, so leftovers carry over to the next render.
     */
    private List<OperationEvent> promotions;
    private List<DiscountView> discounts;
    private boolean editMode = false;
    private boolean selectAllChecked = false;
    /**
     * Set by onRefresh and not cleared anywhere in this class, so once a pull-to-refresh has
     * happened, later cart loads no longer trigger a recommendation request.
     */
    private boolean refreshRequested = false;
    /**
     * Starts true so the edit button stays hidden until a cart response with items arrives;
     * setEditMode reads it when leaving edit mode.
     */
    private boolean noItems = true;
    /**
     * Both come from the init data in onCreate and are passed to the add-to-cart animation and,
     * for a media cart, to the recommendation adapter; they stay null and 0.0 when the init data
     * lacks them.
     */
    private String pid;
    private double cashbackRate;
    private boolean isMediaCart = false;
    /**
     * Written by the shop-click handlers just before the shop link request, then read by
     * shopLinkCallback to open the link for that same platform.
     */
    private int selectedPlatform;
    private ResponseCallBack<ListFavoriteGoodsResponse> favoriteGoodsCallback = new
            ResponseCallBack<ListFavoriteGoodsResponse>() {
                @Override
                public void onSuccess(ListFavoriteGoodsResponse data) {
                    // When the screen is going away the response is dropped before any view is
                    // touched.
                    if (shouldCancelAsyncWorker()) return;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A null response leaves the lists as they were, but the recommendation
                    // request below still runs.
                    if (data != null) {
                        bindFavoriteGoods(data);
                    }
                    // Recommendations load after the cart, not in parallel; a refresh started by
                    // onRefresh reloads only the cart.
                    if (!refreshRequested) {
                        loadRecommends(pageIndex);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) return;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A failed cart load still goes on to load recommendations, so the lower grid
                    // fills even when the cart is unavailable.
                    showToast2(e.getMessage());
                    if (!refreshRequested) {
                        loadRecommends(pageIndex);
                    }
                }
            };
    private ResponseCallBack<ShopLinkResponse> shopLinkCallback = new
            ResponseCallBack<ShopLinkResponse>() {
                @Override
                public void onSuccess(ShopLinkResponse data) {
                    if (shouldCancelAsyncWorker()) return;
                    // An empty or missing link opens nothing; the platform value comes from the
                    // click that started the request.
                    if (data != null && !TextUtils.isEmpty(data.getShopLink())) {
                        PurchasingClickUtil.click(MyShoppingCartActivity.this, selectedPlatform,
                                data.getShopLink(), 0.0F);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) return;
                    showToast2(e.getMessage());
                }
            };
    private ResponseCallBack<BooleanResultResponse> deleteCallback = new
            ResponseCallBack<BooleanResultResponse>() {
                @Override
                public void onSuccess(BooleanResultResponse data) {
                    if (shouldCancelAsyncWorker()) return;
                    // Only a true result reloads the cart; a false result is ignored without a
                    // message.
                    if (data != null && data.isResult()) {
                        onRefresh();
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) return;
                    showToast2(e.getMessage());
                }
            };
    private ResponseCallBack<ListTbkRecommendDiscountResponse> discountListCallback = new
            ResponseCallBack<ListTbkRecommendDiscountResponse>() {
                @Override
                public void onSuccess(ListTbkRecommendDiscountResponse data) {
                    if (shouldCancelAsyncWorker()) return;
                    // The load-more state is released first so the list can ask for another page
                    // later.
                    recommendsRv.setLoadMoreComplete();
                    if (data != null) {
                        // The first page replaces both buffers and clears the adapter; promotions
                        // come only from that page, and later pages add discounts alone.
                        if (pageIndex == 0) {
                            if (data.getPromotions() != null) {
                                if (promotions == null) {
                                    promotions = new ArrayList<>();
                                } else {
                                    promotions.clear();
                                }
                                promotions.addAll(data.getPromotions());
                            }
                            recommendAdapter.clearAll();
                            if (discounts == null) {
                                discounts = new ArrayList<>();
                            } else {
                                discounts.clear();
                            }
                        }
                        // For example, after page 0 arrives pageIndex becomes 1, so the next
                        // loadRecommends asks for page 1.
                        pageIndex++;
                        discounts.addAll(data.getDiscounts());
                        // An empty page is taken as the end of the data, which switches
                        // updateRecommendList to draining everything it still holds.
                        if (data.getDiscounts().isEmpty()) {
                            recommendsRv.setCanLoadMore(false);
                        } else {
                            recommendsRv.setCanLoadMore(true);
                        }
                    } else {
                        recommendsRv.setCanLoadMore(false);
                    }
                    updateRecommendList();
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) return;
                    showToast2(e.getMessage());
                    recommendsRv.setLoadMoreComplete();
                    // After an error no more pages are requested, and whatever is buffered is
                    // shown in full.
                    recommendsRv.setCanLoadMore(false);
                    updateRecommendList();
                }
            };
    private ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                // The converted URL is preferred; the good's own link and cashback are used when
                // the URL comes back empty.
                PurchasingClickUtil.click(MyShoppingCartActivity.this, selectedGood.getUserType()
                        .intValue(), data.getUrl(), selectedGood.getCurrentGoodCashback());
            } else {
                PurchasingClickUtil.click(MyShoppingCartActivity.this, selectedGood.getUserType()
                        .intValue(), selectedGood.getGoodLink(), selectedGood
                        .getCurrentGoodCashback());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            // A failed conversion still opens the item through its stored link rather than showing
            // an error.
            PurchasingClickUtil.click(MyShoppingCartActivity.this, selectedGood.getUserType()
                    .intValue(), selectedGood.getGoodLink(), selectedGood
                    .getCurrentGoodCashback());
        }
    };
    private OnAddShoppingCartListener addToCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View view, Object object) {
            // Only DiscountView rows can be added; any other object passed by the adapter is
            // ignored.
            if (object instanceof DiscountView) {
                AddShoppingCartAnimationManager.getInstance(MyShoppingCartActivity.this)
                        .addToPlatformShoppingCart(view, 0, null, ((DiscountView) object)
                                .getUserType(), ((DiscountView) object).getTitle(), ((DiscountView)
                                object).getPhotoUrl(), pid, cashbackRate, ((DiscountView) object)
                                .getLink(), ((DiscountView) object).getItemId(), "00",
                                ((DiscountView) object).getCashback() > 0,
                                false);
            }
        }
    };
    private MyShoppingCartAdapter.OnOperationListener validOperationListener = new MyShoppingCartAdapter.OnOperationListener() {
        @Override
        public void onItemClick(MemberGoodFavoriteView good) {
            if (good != null) {
                // Stored before any request because urlCallback reads it when the converted link
                // comes back.
                selectedGood = good;
                // Goods of user type 101 with a positive numIid go through link conversion first,
                // using the coupon URL when one is present; every other good opens its stored link
                // at once.
                if (good.getUserType().intValue() == 101 && good.getNumIid() != null && good.getNumIid() > 0) {
                    if (!TextUtils.isEmpty(good.getJingdongCouponUrl())) {
                        openCouponLink(String.valueOf(good.getNumIid()), good.getJingdongCouponUrl
                                ());
                    } else {
                        openItemLink(String.valueOf(good.getNumIid()));
                    }
                } else {
                    PurchasingClickUtil.click(MyShoppingCartActivity.this, good.getUserType()
                            .intValue(), good.getGoodLink(), good.getCurrentGoodCashback());
                }
            }
        }

        @Override
        public void onSelectionChanged(boolean isAllSelected) {
            // Select-all lights only when this list is fully selected and the invalid list is
            // either empty or fully selected too; for example, all valid items checked with one
            // unchecked invalid item leaves it off.
            if (isAllSelected && (invalidAdapter.getGroupCount() == 0 || invalidAdapter
                    .isAllSelected())) {
                selectAllTv.setSelected(true);
            } else {
                selectAllTv.setSelected(false);
            }
            // Keeping the flag in step with the view means the next select-all tap toggles from
            // what the user sees.
            selectAllChecked = selectAllTv.isSelected();
        }

        @Override
        public void onItemLongClick(MemberGoodFavoriteView good) {
            showDeleteConfirm(good);
        }

        @Override
        public void onShopClick(long shopId, int platform) {
            selectedPlatform = platform;
            fetchShopLink(shopId, selectedPlatform);
        }
    };
    private MyShoppingCartAdapter.OnOperationListener invalidOperationListener = new MyShoppingCartAdapter.OnOperationListener() {
        // Invalid goods cannot be opened; they can only be selected, deleted or used to reach
        // their shop.
        @Override
        public void onItemClick(MemberGoodFavoriteView good) {
            // do nothing
        }

        @Override
        public void onSelectionChanged(boolean isAllSelected) {
            // Mirror of the valid list's rule: all invalid items selected counts only if the valid
            // list is empty or fully selected.
            if (isAllSelected && (validAdapter.getGroupCount() == 0 || validAdapter
                    .isAllSelected())) {
                selectAllTv.setSelected(true);
            } else {
                selectAllTv.setSelected(false);
            }
            selectAllChecked = selectAllTv.isSelected();
        }

        @Override
        public void onItemLongClick(MemberGoodFavoriteView good) {
            showDeleteConfirm(good);
        }

        @Override
        public void onShopClick(long shopId, int platform) {
            selectedPlatform = platform;
            fetchShopLink(shopId, selectedPlatform);
        }
    };
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView
            .OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests whatever page pageIndex points to; the index only moves forward when a page
            // arrives.
            loadRecommends(pageIndex);
        }
    };
    private MemberGoodFavoriteView selectedGood;
    private MemberGoodFavoriteView pendingDeleteGood;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.edit_tv:
                    // start or cancel edit mode
                    editMode = !editMode;
                    setEditMode(editMode);
                    break;
                case R.id.clear_invalid_items_tv:
                    // delete all invalid items
                    deleteGoods(invalidAdapter.getAllIds());
                    break;
                case R.id.select_all_tv:
                    selectAllChecked = !selectAllChecked;
                    setSelectAll(selectAllChecked);
                    break;
                case R.id.delete_tv:
                    // Selected ids from both lists go into one delete request, and the selection
                    // is cleared straight away instead of waiting for the reload.
                    List<Integer> ids = new ArrayList<>();
                    ids.addAll(validAdapter.getSelectedIds());
                    ids.addAll(invalidAdapter.getSelectedIds());
                    deleteGoods(ids);
                    selectAllChecked = false;
                    setSelectAll(selectAllChecked);
                    break;
                default:
                    break;
            }
        }
    };


    public static void start(Context context) {
        BaseActivity.startActivity(context, MyShoppingCartActivity.class);
    }

    private void fetchShopLink(long shopId, int platform) {
        // The reply goes to shopLinkCallback, which needs selectedPlatform already set by the
        // caller.
        ShopCalls.getShopLink(shopId, platform, tag, shopLinkCallback);
    }

    private void loadFavoriteGoods() {
        FavoriteGoodsApi.listFavoriteGoods(tag, favoriteGoodsCallback);
    }

    private void loadRecommends(int pageIndex) {
        DiscountApi.listRecommendDiscounts(pageIndex, PAGE_SIZE, tag,
                discountListCallback);
    }

    private void deleteGoods(List<Integer> toBeDeletedIds) {
        // Every pending request under this tag is cancelled first, so an older list or link
        // response cannot land after the delete. On success, deleteCallback reloads the cart
        // through onRefresh. A first recommendation page still pending is requested again.
        ApiClient.getInstance().cancelByTag(tag);
        // The progress bar stays visible until updateRecommendList first calls stopWaiting, so its
        // visibility shows whether the first recommendation render has happened yet.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            loadRecommends(pageIndex);
        }
        // The ids come from the adapters' good ids; the reload after success goes through
        // onRefresh, so it does not request recommendations again.
        FavoriteGoodsApi.deleteFavoriteGoods(toBeDeletedIds, tag, deleteCallback);
    }

    private void openCouponLink(String numIId, String originalCouponLink) {
        // Both conversions report to urlCallback, which uses selectedGood for the platform and the
        // fallback link.
        ChannelOrderApi.convertCouponUrl(numIId, originalCouponLink, "16", tag, urlCallback);
    }

    private void openItemLink(String numIId) {
        ChannelOrderApi.convertItemUrl(numIId, "16", tag, urlCallback);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Only swipe-to-refresh is allowed while the app bar offset is zero, so the pull gesture
        // does not compete with scrolling the app bar back into view.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.sub_red));
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                refreshLayout.setEnabled(i == 0);
            }
        });

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        couponCountsTv = (TextView) findViewById(R.id.coupon_counts_tv);
        totalCouponDiscountTv = (TextView) findViewById(R.id
                .total_coupon_discount_amount_tv);
        totalCashbackTv = (TextView) findViewById(R.id.total_cashback_amount_tv);
        totalDiscountTv = (TextView) findViewById(R.id.total_discount_amount_tv);
        emptyRl = (RelativeLayout) findViewById(R.id.empty_rl);
        contentLl = (LinearLayout) findViewById(R.id.content_ll);
        validItemsElv = (ExpandableListViewInScrollView) findViewById(R.id.valid_items_elv);
        validAdapter = new MyShoppingCartAdapter(this, true);
        validItemsElv.setAdapter(validAdapter);
        validAdapter.setOnOperationListener(validOperationListener);
        // Consuming group clicks stops the user from collapsing groups; together with expandGroup
        // in bindFavoriteGoods, every item stays visible.
        validItemsElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int
                    i, long l) {
                return true;
            }
        });
        invalidItemsLl = (LinearLayout) findViewById(R.id.invalid_items_ll);
        TextView clearInvalidTv = (TextView) findViewById(R.id.clear_invalid_items_tv);
        invalidItemsElv = (ExpandableListViewInScrollView) findViewById(R.id
                .invalid_items_elv);
        invalidAdapter = new MyShoppingCartAdapter(this, false);
        invalidItemsElv.setAdapter(invalidAdapter);
        invalidAdapter.setOnOperationListener(invalidOperationListener);
        invalidItemsElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int
                    i, long l) {
                return true;
            }
        });

        editTv = (TextView) findViewById(R.id.edit_tv);
        // status bar height related
        FrameLayout titleLayout = (FrameLayout) findViewById(R.id.title_fl);
        editOperationRl = (RelativeLayout) findViewById(R.id.edit_operation_rl);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        TextView deleteTv = (TextView) findViewById(R.id.delete_tv);
        countTv = (TextView) findViewById(R.id.count_tv);
        // The title is pushed down by the status bar height because this activity draws without a
        // toolbar.
        titleLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
        // Shown until the first recommendation render; deleteGoods also reads this visibility.
        progressBar.setVisibility(View.VISIBLE);

        backIv.setOnClickListener(clickListener);
        editTv.setOnClickListener(clickListener);
        clearInvalidTv.setOnClickListener(clickListener);
        selectAllTv.setOnClickListener(clickListener);
        deleteTv.setOnClickListener(clickListener);
        editMode = false;
        // Runs while noItems is still true, so the edit button starts hidden and the edit controls
        // start collapsed.
        setEditMode(editMode);

        recommendsRv = (LoadMoreRecycleView) findViewById(R.id.recommends_rv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recommendsRv.setLayoutManager(layoutManager);
        recommendsRv.addItemDecoration(new StaggeredDividerItemDecoration(this,
                8, 8, 12, false));
        recommendAdapter = new SalePageListDataAdapter(this, false);
        recommendAdapter.setAddShoppingCartListener(addToCartListener);
        // isMediaCart, pid and cashbackRate have to be set in onCreate before initView runs, or
        // this branch sees the defaults.
        if (isMediaCart) {
            recommendAdapter.enableLogin(pid, cashbackRate);
        }
        recommendsRv.setAdapter(recommendAdapter);
        recommendsRv.setOnLoadMoreListener(loadMoreListener);
        // The layout manager does not move items on its own to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recommendsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // re-layout the staggered spans once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager
                        () instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                            .invalidateSpanAssignments();
                    // Item decorations are redrawn as well, so the dividers match the new span
                    // positions.
                    recyclerView.invalidateItemDecorations();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void showDeleteConfirm(MemberGoodFavoriteView good) {
        // The good is kept in a field because the dialog listener runs later and reads it from
        // there.
        pendingDeleteGood = good;
        Dialog dlg = DialogUtil.createCommonPositiveNegativeBtnDialog(this,
                MyShoppingCartActivity.this.getString(R.string.confirm_to_delete),
                getString(R.string.delete), getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int clickType) {
                        switch (clickType) {
                            // Only the positive button deletes, and it deletes this one good;
                            // dismissing or cancelling changes nothing.
                            case DialogInterface.BUTTON_POSITIVE:
                                // positive button clicked;
                                List<Integer> ids = new ArrayList<>();
                                ids.add(pendingDeleteGood.getId());
                                deleteGoods(ids);
                                break;
                            default:
                                break;
                        }
                    }
                });
        dlg.show();
    }

    private void updateRecommendList() {
        List<Object> rs = new ArrayList<>();
        // Top promotions move to the front of the rows. Walking backwards keeps the indices valid
        // while removing, and inserting each at index 0 keeps their order: for A(top), B, C(top),
        // C goes in first and then A before it, giving A, C.
        if (promotions != null && !promotions.isEmpty()) {
            // find top promotion
            for (int i = promotions.size() - 1; i >= 0; i--) {
                if (promotions.get(i).getTop()) {
                    rs.add(0, promotions.remove(i));
                }
            }
        }
        // While more pages may follow, only full runs are shown: with 27 buffered discounts, rows
        // become five discounts and a promotion, four times over, and the remaining 7 wait for the
        // next page.
        if (recommendsRv.canLoadMore()) {
            if (discounts.size() >= PAGE_SIZE) {
                int pageDataCount = 0;
                for (int i = 0; i < 4; i++) {
                    pageDataCount = 0;
                    while (pageDataCount < 5) {
                        rs.add(discounts.remove(0));
                        pageDataCount++;
                    }
                    // Relies on promotions being non-null, which onCreate ensures before any page
                    // can arrive.
                    if (!promotions.isEmpty()) {
                        rs.add(promotions.remove(0));
                    }
                }
            } else {
                // Fewer than PAGE_SIZE buffered discounts triggers a request for the next page,
                // and this render adds only the top promotions found above.
                loadRecommends(pageIndex);
            }
        } else {
            // Once no more pages are expected the buffer is drained in runs of up to five, each
            // followed by a promotion while any remain; 12 discounts give 5, P, 5, P, 2, P.
            int pageDataCount = 0;
            while (!discounts.isEmpty()) {
                pageDataCount = Math.min(5, discounts.size());
                for (int i = 0; i < pageDataCount; i++) {
                    rs.add(discounts.remove(0));
                }
                if (!promotions.isEmpty()) {
                    rs.add(promotions.remove(0));
                }
            }
        }
        recommendAdapter.setShowFindSimilar(false);
        recommendAdapter.setData(rs);
        // The spinner is stopped on the first render only; later renders find it already hidden.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            stopWaiting(progressBar);
        }
    }

    private void bindFavoriteGoods(ListFavoriteGoodsResponse response) {
        // Both adapters are cleared first so a reload replaces the cart instead of appending to
        // it.
        if (validAdapter != null) {
            validAdapter.clear();
        }
        if (invalidAdapter != null) {
            invalidAdapter.clear();
        }
        // In the empty state the edit button stays visible only if edit mode is on, so the user
        // can still leave it.
        if (!response.isHaveValidItems() && !response.isHaveInvalidItems()) {
            noItems = true;
            emptyRl.setVisibility(View.VISIBLE);
            contentLl.setVisibility(View.GONE);
            editTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
            countTv.setVisibility(View.GONE);
        } else {
            noItems = false;
            emptyRl.setVisibility(View.GONE);
            contentLl.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.VISIBLE);
            ShoppingCartSummary summary = response.getSummary();
            // A null summary leaves the header texts showing their previous values.
            if (summary != null) {
                countTv.setText(getString(R.string.shopping_cart_count, summary
                        .getNoOfValidGoods()));
                couponCountsTv.setText(getString(R.string.coupon_counts, summary
                        .getNoOfCouponGoods()));
                totalCouponDiscountTv.setText(getString(R.string.discount_amount, summary
                        .getTotalCouponOffStr()));
                totalCashbackTv.setText(getString(R.string.discount_amount, summary
                        .getTotalCashbackStr()));
                totalDiscountTv.setText(getString(R.string.rmb_space_string_format,
                        summary.getAllDiscountAmount()));
            }
            if (response.isHaveValidItems()) {
                validItemsElv.setVisibility(View.VISIBLE);
                validAdapter.setGroups(response.getValidMemberGoodFavoriteViewGroupList());
                // Every group is expanded after binding, because group clicks are consumed and
                // cannot expand them.
                for (int i = 0; i < validAdapter.getGroupCount(); i++) {
                    validItemsElv.expandGroup(i);
                }
            } else {
                validItemsElv.setVisibility(View.GONE);
            }
            if (response.isHaveInvalidItems()) {
                invalidItemsLl.setVisibility(View.VISIBLE);
                invalidAdapter.setGroups(response.getInvalidMemberGoodFavoriteViewGroupList());
                for (int i = 0; i < invalidAdapter.getGroupCount(); i++) {
                    invalidItemsElv.expandGroup(i);
                }
            } else {
                invalidItemsLl.setVisibility(View.GONE);
            }
        }
    }

    private void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            editTv.setText(R.string.complete);
            editOperationRl.setVisibility(View.VISIBLE);
        } else {
            editTv.setText(R.string.edit_shopping_cart);
            // Leaving edit mode also clears select-all, so a selection made during editing never
            // survives into the next edit session.
            editTv.setVisibility(noItems ? View.GONE : View.VISIBLE);
            editOperationRl.setVisibility(View.GONE);
            selectAllChecked = false;
            setSelectAll(false);
        }
        // Both adapters get the same mode; the null checks cover calls made before initView has
        // created them.
        if (validAdapter != null) {
            validAdapter.setEditMode(isEditMode);
        }
        if (invalidAdapter != null) {
            invalidAdapter.setEditMode(isEditMode);
        }
    }

    private void setSelectAll(boolean isSelectAll) {
        // The view state is set here, but callers also keep selectAllChecked in step, because the
        // click handler toggles that flag rather than the view.
        selectAllTv.setSelected(isSelectAll);
        if (validAdapter != null) {
            validAdapter.setAllSelected(isSelectAll);
        }
        if (invalidAdapter != null) {
            invalidAdapter.setAllSelected(isSelectAll);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_my_shopping_cart);
        // The init data is read from preferences; when it is absent, pid stays null, cashbackRate
        // stays 0.0 and the media cart mode stays off.
        GetInitDataResponse data = BizrankingPreHelper.getInitData();
        if (data != null) {
            // The media cart mode is on only when the path list contains the value 7.
            isMediaCart = data.getBaiChuanMediaCartPath().contains(7);
            BaichuanPidFlRates pidFl = data.getBaichuanPagePidFlRate();
            if (pidFl != null) {
                PidFlRate other = pidFl.getOtherPage();
                if (other != null) {
                    pid = other.getPid();
                    cashbackRate = other.getCashbackRate();
                }
            }
        }
        // Both buffers must exist before any page arrives, because updateRecommendList calls
        // isEmpty and size on them without a null check.
        promotions = new ArrayList<>();
        discounts = new ArrayList<>();
        initView();
        // Only the cart is requested here; its callback then starts the first recommendation page.
        loadFavoriteGoods();
    }

    @Override
    public void onRefresh() {
        // Marks this load as a refresh so favoriteGoodsCallback reloads the cart without
        // requesting recommendations again.
        refreshRequested = true;
        loadFavoriteGoods();
    }
}
