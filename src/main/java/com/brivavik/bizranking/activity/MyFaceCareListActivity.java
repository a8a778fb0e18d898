/*
 * Shows the user's saved products grouped into ranking categories, as a horizontal category strip
 * above one vertical product list, and keeps the two in step. onCreate reads cached init data to
 * decide how discount taps open, builds the views, then fetches the list; faceListCallback fills
 * faceListItems and both adapters. Every selection, from a tap or from scrolling, goes through
 * selectCategory, which scrolls the strip and animates the indicator. Deletes run one at a time
 * through deletingProduct, deletedPosition and deleteCallback, which prunes faceListItems,
 * rebuilds the strip and sets productsChanged so finish() reports a refresh. All requests share
 * requestTag.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.MyFaceCareCategoryAdapter;
import com.brivavik.bizranking.adapter.MyFaceCareListContentAdapter;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.FaceNetwork;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.FaceListItem;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.bean.Ranking;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetMyFaceListResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.CenterLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的护肤清单
 */

public class MyFaceCareListActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag shared by every request from this screen, so onDestroy can cancel them all at once with
     * cancelByTag.
     */
    private final String requestTag = MyFaceCareListActivity.class.toString();

    /**分类删除商品后也需要刷新分类列表*/
    private boolean productsChanged;

    private TextView editView;
    private RelativeLayout emptyLayout;
    private RelativeLayout dataLayout;
    private RecyclerView categoryRecyclerView;
    private CenterLayoutManager categoryLayoutManager;
    private MyFaceCareCategoryAdapter categoryAdapter;
    private ImageView indicatorView;
    private RecyclerView contentRecyclerView;//下方展示商品列表
    private MyFaceCareListContentAdapter contentAdapter;
    private LinearLayoutManager contentLayoutManager;
    /**顶部分类和下方列表是否处于编辑状态*/
    private boolean editing = false;
    /**被选中的类目在分类中的index*/
    private int selectedCategory = 0;
    private boolean overflowing;//顶部分类是否超出屏幕
    /**
     * Index of the first category slot that reaches the middle of the screen, set by
     * updateIndicatorMode; selectCategory holds the indicator at this slot for middle selections,
     * and reads it only while overflowing is true.
     */
    private int centerIndex;

    //淘宝ui
    private boolean mediaCartEnabled = false;
    /**
     * pid and cashbackRate are set in onCreate only when the media cart check passes and otherPage
     * config exists; otherwise they keep their defaults of null and 0.
     */
    private String pid;
    private double cashbackRate;

    //accessed in main thread
    private List<FaceListItem> faceListItems;

    //accessed in main thread
    private ProductInfo deletingProduct;
    /**
     * Adapter position of the product being deleted; deleteCallback passes it to
     * contentAdapter.removeItem once the server confirms.
     */
    private int deletedPosition;

    //accessed in main thread
    private PurchasingChannel pendingChannel = null;

    //是否当前是点击分类item导致的列表滚动
    private boolean scrollingByClick;

    /**
     * The conversion result arrives in clickUrlCallback, which reads pendingChannel, so callers
     * set pendingChannel before calling. If login fails, nothing is opened.
     */
    private void requestCoupon(final String url, String referer) {
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                //转换领券链接
                long jdUnionId = 3101909220L;
                // The fixed union id and this screen's requestTag are sent, so the request is
                // among those onDestroy cancels.
                MemberOrderService.generateJDPromotionGoodsUrlBasic(url, referer, null, jdUnionId, requestTag, clickUrlCallback);
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    /**
     * The response goes to faceListCallback, which rebuilds the whole screen from it.
     */
    private void loadFaceList() {
        FaceNetwork.getMyFaceList(requestTag, faceListCallback);
    }

    private ResponseCallBack<GetMyFaceListResponse> faceListCallback
            = new ResponseCallBack<GetMyFaceListResponse>() {
        @Override
        public void onSuccess(GetMyFaceListResponse getMyFaceListResponse) {
            // Returns without touching any view when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response, null items or an empty item list all show the empty layout and hide
            // the edit button.
            if (getMyFaceListResponse == null
                    || getMyFaceListResponse.getItems() == null
                    || getMyFaceListResponse.getItems().isEmpty()) {
                //清单为空
                emptyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            } else {
                //展示清单
                emptyLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
                // The same list instance is cleared and refilled on reload; the tap handler,
                // scroll listener and deleteCallback all read this list.
                if (faceListItems == null) {
                    faceListItems = new ArrayList<>();
                } else {
                    faceListItems.clear();
                }
                faceListItems.addAll(getMyFaceListResponse.getItems());
                //填充顶部分类
                categoryAdapter.setCategories(getMyFaceListResponse.getRankings(), selectedCategory);
                //判断超出屏幕，更新indicator
                updateIndicatorMode(getMyFaceListResponse.getRankings().size());
                //填充列表
                contentAdapter.setData(getMyFaceListResponse.getProductInfos());

                selectCategory(selectedCategory);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the message is shown and the screen falls back to the empty state.
            showToast2(e.getMessage());
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        }
    };

    /**
     * 删除成功后，从列表中remove掉，并刷新顶部分类列表
     */
    private ResponseCallBack<IntResultResponse> deleteCallback
            = new ResponseCallBack<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse intResultResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A result of zero or less leaves the list untouched, but deletingProduct is still
            // cleared below.
            if (intResultResponse.getResult() > 0) {
                // The product is matched by its int faceListItemId. break outer follows straight
                // after the removals, so neither for-each iterator is advanced after its list
                // changed.
                outer:
                for (FaceListItem faceListItem : faceListItems) {
                    for (ProductInfo productInfo : faceListItem.getProductInfos()) {
                        if (deletingProduct.getFaceListItemId() != null
                                && productInfo.getFaceListItemId() != null
                                && deletingProduct.getFaceListItemId().intValue() == productInfo.getFaceListItemId().intValue()) {

                            faceListItem.getProductInfos().remove(productInfo);

                            // A category left with no products is dropped, which shrinks the strip
                            // by one.
                            if (faceListItem.getProductInfos().isEmpty()) {
                                faceListItems.remove(faceListItem);
                            }
                            break outer;
                        }
                    }
                }
                if (faceListItems.isEmpty()) {
                    //清单为空
                    emptyLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    editView.setVisibility(View.GONE);
                } else {
                    // Rankings are rebuilt from the surviving items so the strip matches
                    // faceListItems, and selectedCategory is then clamped. Example: with 3
                    // categories and index 2 selected, deleting the last category's only product
                    // leaves 2 categories, so the index drops to 1.
                    List<Ranking> newRankings = new ArrayList<>();
                    for (FaceListItem faceListItem : faceListItems) {
                        newRankings.add(faceListItem.getRankingView());
                    }
                    //删除一个列表后，可能需要调整selectedCategory
                    selectedCategory =
                            selectedCategory < newRankings.size() ? selectedCategory : newRankings.size() - 1;

                    //删除一个分类后，其他分类数量可能变化，需要更新indicator长度和位置
                    updateIndicatorMode(newRankings.size());

                    //填充顶部分类
                    categoryAdapter.setCategories(newRankings, selectedCategory);

                    //移除并刷新
                    contentAdapter.removeItem(deletedPosition);
                    // Re-places the indicator using the overflow state just recomputed for the new
                    // category count.
                    selectCategory(selectedCategory);
                }
                // Makes finish() return RESULT_OK with the refresh extra.
                productsChanged = true;
            }
            // Clearing this lets deleteListener accept the next delete.
            deletingProduct = null;
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            deletingProduct = null;
        }
    };

    /**
     * When a converted url comes back, the pending channel opens with it and the last flag set to
     * true. An empty result or an error falls back to the channel's own clickUrl with false.
     * pendingChannel is cleared after use, so a response that finds nothing pending does nothing.
     */
    private final ResponseCallBack<UrlResponse> clickUrlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse urlResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (urlResponse != null && !TextUtils.isEmpty(urlResponse.getUrl())) {
                if (pendingChannel != null) {
                    PurchasingClickUtil.click(MyFaceCareListActivity.this, 101, urlResponse.getUrl(),
                            pendingChannel.getCashback(), true);
                    pendingChannel = null;
                }
            } else {
                if (pendingChannel != null) {
                    PurchasingClickUtil.click(MyFaceCareListActivity.this, 101, pendingChannel.getClickUrl(),
                            pendingChannel.getCashback(), false);
                    pendingChannel = null;
                }
            }
        }

        @Override
        public void onError(CustomException ce) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (pendingChannel != null) {
                PurchasingClickUtil.click(MyFaceCareListActivity.this, 101, pendingChannel.getClickUrl(),
                        pendingChannel.getCashback(), false);
                pendingChannel = null;
            }
        }
    };

    private MyFaceCareCategoryAdapter.OnItemClickListener categoryClickListener
            = new MyFaceCareCategoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Set before the jump so onScrolled ignores the scroll it causes; onScrollStateChanged
            // clears it when the list goes idle or the user drags.
            scrollingByClick = true;
            selectCategory(position);

            // Sums the product counts of earlier categories to find the first product of the
            // tapped one. Example: with counts 3, 2 and 4, tapping index 2 gives 3 + 2 = 5.
            int targetPosition = 0;
            for (int i = 0; i < selectedCategory; i++) {
                targetPosition += faceListItems.get(i).getProductInfos().size();
            }

            // An offset of 0 puts that product at the top of the list.
            contentLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
        }
    };

    /**
     * Slots are 88dp apart (an 80dp item plus the 8dp divider), and the indicator sits 16dp + 33dp
     * into a slot. Without overflow it follows the slot from the left. With overflow, positions
     * before centerIndex follow from the left, positions within centerIndex of the end are
     * measured back from the right edge, and the rest hold at centerIndex's slot while the strip
     * scrolls. Example: 6 categories with centerIndex 2 give left for 0 and 1, held for 2 and 3,
     * and right for 4 and 5.
     */
    private void selectCategory(int position) {
        selectedCategory = position;
        categoryLayoutManager.smoothScrollToPosition(categoryRecyclerView, new RecyclerView.State(), position);
        categoryAdapter.setSelectedIndex(position);
        if (overflowing) {
            if (position < centerIndex) {
                indicatorView.animate().translationX(PlatformUtil.dip2px(16) + PlatformUtil.dip2px(33)
                        + position * PlatformUtil.dip2px(88)).setDuration(100).start();
            } else if (position > categoryAdapter.getItemCount() - 1 - centerIndex) {
                indicatorView.animate().translationX(PlatformUtil.getScreenDisplayMetrics()[0]
                                                             - PlatformUtil.dip2px(16) - PlatformUtil.dip2px(47)
                                                             - (categoryAdapter.getItemCount() - 1 - position) * PlatformUtil.dip2px(88))
                             .setDuration(100).start();
            } else {
                indicatorView.animate().translationX(
                        PlatformUtil.dip2px(16)
                                + PlatformUtil.dip2px(33)
                                + centerIndex * PlatformUtil.dip2px(88))
                             .setDuration(100).start();
            }
        } else {
            indicatorView.animate().translationX(PlatformUtil.dip2px(16) + PlatformUtil.dip2px(33)
                                                         + position * PlatformUtil.dip2px(88)).setDuration(100).start();
        }
    }

    private MyFaceCareListContentAdapter.OnItemClickListener contentClickListener
            = new MyFaceCareListContentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final Object item) {
            // A discount opens through TaobaoManager after login only when mediaCartEnabled is
            // true and userType is not 101; otherwise DiscountDetailActivity opens with the target
            // type and id.
            if (item instanceof DiscountView) {
                int userType = ((DiscountView) item).getUserType();
                //渠道或点击链接的是淘宝且有multiMediaCart权限时，打开淘宝；否则打开优惠信息
                if (mediaCartEnabled && userType != 101) {
                    LoginManager.startLogin(MyFaceCareListActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            TaobaoManager.startBaichuanDetail(MyFaceCareListActivity.this, ((DiscountView) item).getLink(), pid,
                                                              cashbackRate, ((DiscountView) item).getCashback() > 0,
                                                              ((DiscountView) item).getItemId(),
                                                              ((DiscountView) item).getTitle(),
                                                              ((DiscountView) item).getPhotoUrl());
                        }

                        @Override
                        public void onLoginFailed() {
                        }
                    });
                } else {
                    //优惠信息
                    DiscountDetailActivity.start(MyFaceCareListActivity.this,
                            ((DiscountView) item).getTargetType(), ((DiscountView) item).getTargetId());
                }
            } else if (item instanceof PurchasingChannel) {
                // The channel is kept for clickUrlCallback only on the conversion path, where
                // itemIdText is passed as the url and couponClickUrl as the referer. The direct
                // path opens right away and clears it.
                pendingChannel = (PurchasingChannel) item;
                if (pendingChannel.getUserType() == 101 && !TextUtils.isEmpty(pendingChannel.getItemIdText())) {
                    requestCoupon(pendingChannel.getItemIdText(), pendingChannel.getCouponClickUrl());
                } else {
                    PurchasingClickUtil.click(MyFaceCareListActivity.this, pendingChannel.getUserType(), pendingChannel.getClickUrl(),
                            pendingChannel.getPurchasingChannelId(), "app", pendingChannel.getCashback());
                    pendingChannel = null;
                }
            }
        }
    };

    private MyFaceCareListContentAdapter.OnItemDeleteListener deleteListener
            = new MyFaceCareListContentAdapter.OnItemDeleteListener() {
        @Override
        public void onItemDelete(ProductInfo item, int position) {
            // Both are read later by deleteCallback; a second delete made before the response
            // is ignored.
            if (deletingProduct != null) {
                return;
            }

            outer:
            for (FaceListItem faceListItem : faceListItems) {
                for (ProductInfo productInfo : faceListItem.getProductInfos()) {
                    if (item.getFaceListItemId() != null
                            && item.getFaceListItemId().equals(productInfo.getFaceListItemId())) {
                        deletingProduct = item;
                        deletedPosition = position;
                        deleteFaceListItem(item.getFaceListItemId());
                        break outer;
                    }
                }
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            //手动滚动改变分类
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Settling does not clear the flag, so only idle or dragging ends a tap-driven
                // jump.
                scrollingByClick = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolls under 2dp per event are ignored, so small jitters don't flip the category.
            if (Math.abs(dy) < PlatformUtil.dip2px(2)) {
                return;
            }
            if (scrollingByClick) {
                return;
            }
            int lastVisiblePos;
            // Scrolling down tracks the last visible product and scrolling up the first, so the
            // category changes as it enters from the scroll side.
            if (dy > 0) {
                //滚动indicator后移
                lastVisiblePos = contentLayoutManager.findLastVisibleItemPosition();
            } else {
                //滚动indicator前移
                lastVisiblePos = contentLayoutManager.findFirstVisibleItemPosition();
            }

            // Walks back from the end: itemCount starts at the product total and rankingIndex at
            // the category count, and the last category's size is subtracted until itemCount no
            // longer exceeds the position. Example: counts 3, 2 and 4 at position 4 give 9 → 5
            // (index 2), then 5 → 3 (index 1), so index 1 is chosen.
            int itemCount = contentAdapter.getItemCount();

            int rankingIndex = categoryAdapter.getItemCount();

            // At the final product, the last category is chosen directly, or 0 when the list holds
            // a single product.
            if (lastVisiblePos == itemCount - 1) {//分类划到底
                if (lastVisiblePos == 0) {
                    rankingIndex = 0;
                } else {
                    rankingIndex -= 1;
                }
            } else {
                //计算是哪一个分类
                while (itemCount > lastVisiblePos) {
                    itemCount -= faceListItems.get(rankingIndex - 1).getProductInfos().size();
                    rankingIndex -= 1;
                }
            }

            // The selection changes only when the category differs, which avoids restarting the
            // indicator animation on every scroll event.
            if (rankingIndex != selectedCategory) {
                //划到新的一种分类，改变indicator
                selectCategory(rankingIndex);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.edit_tv:
                    // Edit mode is toggled on the product adapter only; the button label shows the
                    // action a tap will take next.
                    editing = !editing;
                    contentAdapter.setEditMode(editing);
                    if (editing) {
                        editView.setText(R.string.complete);
                    } else {
                        editView.setText(R.string.edit);
                    }
                    break;
            }
        }
    };

    /**
     * The result goes to deleteCallback, which treats a positive value as a confirmed delete.
     */
    private void deleteFaceListItem(int itemId) {
        FaceNetwork.queryIntResultByItemId(itemId, requestTag, deleteCallback);
    }

    public static void start6(Context context) {
        BaseActivity.startActivity(context, MyFaceCareListActivity.class);
    }

    /**
     * Use this entry point to receive the refresh extra that finish() sets.
     */
    public static void startForResult(Activity context, int requestCode) {
        BaseActivity.startActivityForResult(context, requestCode, MyFaceCareListActivity.class);
    }

    /**
     * 顶部分类超出一行时，需要带选择列表滑动，此时需要更新indicator
     */
    private void updateIndicatorMode(int count) {
        // Needed width is 32dp + 80dp per item + 8dp per gap; 4 categories need 376dp. If the
        // strip fits, centerIndex is left unchanged. Otherwise centerIndex is the first i where
        // 88dp·i + 56dp reaches half the screen width. Example: at 1dp per pixel on a 360 screen
        // (half 180), i = 0 gives 56, i = 1 gives 144 and i = 2 gives 232, so centerIndex is 2.
        if (PlatformUtil.getScreenDisplayMetrics()[0] <
                PlatformUtil.dip2px(32) + PlatformUtil.dip2px(80) * count + PlatformUtil.dip2px(8) * (count - 1)) {
            overflowing = true;
        } else {
            overflowing = false;
            return;
        }

        for (int i = 0; i < count; i++) {
            if (PlatformUtil.dip2px(88) * i + PlatformUtil.dip2px(40) + PlatformUtil.dip2px(16)
                    >= PlatformUtil.getScreenDisplayMetrics()[0] / 2) {
                centerIndex = i;
                return;
            }
        }
    }

    private void initView() {
        RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.top_rl);
        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        editView = (TextView) findViewById(R.id.edit_tv);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);

        dataLayout = (RelativeLayout) findViewById(R.id.data_rl);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_rv);
        categoryLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // This 8dp gap is the spacing updateIndicatorMode and selectCategory count on.
        categoryRecyclerView.addItemDecoration(new VerticalDividerItemDecoration
                                                       .Builder(this).size(PlatformUtil.dip2px(8))
                                                       .colorResId(R.color.transparent).build());
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new MyFaceCareCategoryAdapter(this);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(categoryClickListener);

        // The starting offset of 49dp equals 16dp + 33dp, the position-0 value selectCategory
        // uses.
        indicatorView = (ImageView) findViewById(R.id.indicator);
        //初始化indicator动画位置
        indicatorView.setTranslationX(PlatformUtil.dip2px(49));

        contentRecyclerView = (RecyclerView) findViewById(R.id.data_rv);
        contentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentRecyclerView.setLayoutManager(contentLayoutManager);
        //列表item item间距
        contentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this).size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent).build());
        contentAdapter = new MyFaceCareListContentAdapter(this);
        contentRecyclerView.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(contentClickListener);
        contentAdapter.setOnItemDeleteListener(deleteListener);
        contentRecyclerView.addOnScrollListener(scrollListener);

        // These margins place the toolbar under the status bar and the category strip 44dp below
        // the toolbar.
        FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        RelativeLayout.LayoutParams rCParams = (RelativeLayout.LayoutParams) categoryRecyclerView.getLayoutParams();
        //沉浸式，头部预留状态栏位置
        rlParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        rCParams.setMargins(0, PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(44), 0, 0);

        backView.setOnClickListener(clickListener);
        editView.setOnClickListener(clickListener);
    }

    @Override
    public void finish() {
        if (productsChanged) {
            Intent intent = new Intent();
            // The caller reads this extra to learn that products were deleted here.
            intent.putExtra("extra_need_refresh_products", true);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);//常用状态栏浅色字号
        setContentView(R.layout.activity_my_face_care_list);

        // Without cached init data, mediaCartEnabled stays false and discount taps always open
        // DiscountDetailActivity. The flag is true when the media cart path list contains 7.
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if (getInitDataResponse != null) {
            //多媒体购物车权限
            mediaCartEnabled = getInitDataResponse.getBaiChuanMediaCartPath().contains(7);

            if (mediaCartEnabled
                    && getInitDataResponse.getBaichuanPagePidFlRate() != null
                    && getInitDataResponse.getBaichuanPagePidFlRate().getOtherPage() != null) {
                //若开通多媒体，淘宝相关配置
                PidFlRate pidFlRate = getInitDataResponse.getBaichuanPagePidFlRate().getOtherPage();
                pid = pidFlRate.getPid();
                cashbackRate = pidFlRate.getCashbackRate();
            }
        }

        // The views must exist before loadFaceList, because faceListCallback writes to them.
        initView();
        loadFaceList();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are dropped when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
        super.onDestroy();
    }
}
