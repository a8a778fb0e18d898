/*
 * Bottom dialog that pages through the discounts for one option id and opens a purchase link when
 * a signed-in user taps one. The constructor picks the starting option id from taobaoOptionId,
 * then jdOptionId, or -1 when both are empty. initView() sizes the dialog, wires the two tabs, the
 * close button and a load-more list, and requests page 0. Every request goes through
 * loadDiscounts(), which drops replies whose id and page no longer match the fields;
 * searchCallback then fills the adapter and advances page. A tap stores selectedDiscount and asks
 * for a promotion URL, which couponUrlCallback opens, falling back to the discount's own link.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.EvaluationDiscountViewRecyclerAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchDiscountByOptionIdResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.List;

public class DiscountDialog extends BaseBottomDialog {

    /**
     * Per-instance tag taken from this object's toString(). It is attached to every request, so
     * onStop() can cancel them together.
     */
    private final String requestTag = toString();

    private Context context;
    private String title;
    private String taobaoOptionId, jdOptionId;
    /**
     * Option id of the tab currently shown. It is -1 when neither id string was given, which makes
     * initView() skip all setup.
     */
    private int optionId;
    /**
     * Index of the next page to request. It is reset to 0 on a tab switch and incremented only
     * after a page that returned items.
     */
    private int page;
    private final int pageSize = 10;

    private LoadMoreRecycleView discountRecyclerView;
    private EvaluationDiscountViewRecyclerAdapter discountAdapter;
    private TextView taobaoTab, jdTab;
    private DiscountView selectedDiscount;


    public DiscountDialog(Context context, String title, String taobaoOptionId, String jdOptionId) {
        super(context);
        this.context = context;
        this.title = title;
        this.taobaoOptionId = taobaoOptionId;
        this.jdOptionId = jdOptionId;

        // parseInt throws NumberFormatException on a non-numeric string. When both ids are
        // present, taobaoOptionId wins, which matches the tab that initView() selects first.
        if (!TextUtils.isEmpty(taobaoOptionId)) {
            optionId = Integer.parseInt(taobaoOptionId);
        } else if (!TextUtils.isEmpty(jdOptionId)) {
            optionId = Integer.parseInt(jdOptionId);
        } else {
            optionId = -1;
        }
    }

    /**
     * The reply goes to couponUrlCallback, which reads selectedDiscount, so that field must be set
     * before this call.
     */
    private void openBuyLink(String itemId, String couponUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(itemId, couponUrl, null, 3101909220l, requestTag, couponUrlCallback);
    }

    private final ResponseCallBack<UrlResponse> couponUrlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            // A null reply or an empty URL falls back to the discount's own link with false as the
            // last argument; only a returned URL is passed with true.
            if (response == null || TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(context, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
            } else {
                PurchasingClickUtil.click(context, 101, response.getUrl(), selectedDiscount.getCashback(), true);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // On a failed request the discount's own link is opened, so the tap still leads
            // somewhere.
            PurchasingClickUtil.click(context, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab switch resets page to 0 and changes optionId before loading, so replies still
            // pending for the old tab fail the check in loadDiscounts(). The tab row is visible
            // only when both id strings are non-empty, so each parseInt here gets a value.
            switch (v.getId()) {
                case R.id.close_iv:
                    DiscountDialog.this.dismiss();
                    break;
                case R.id.taoBao_tv:
                    taobaoTab.setSelected(true);
                    jdTab.setSelected(false);
                    page = 0;
                    optionId = Integer.parseInt(taobaoOptionId);
                    loadDiscounts(optionId, page, pageSize);
                    break;
                case R.id.jd_tv:
                    taobaoTab.setSelected(false);
                    jdTab.setSelected(true);
                    page = 0;
                    optionId = Integer.parseInt(jdOptionId);
                    loadDiscounts(optionId, page, pageSize);
                    break;
            }
        }
    };


    /**
     * Captures id and page at request time and forwards the reply to searchCallback only if both
     * still equal the current fields. Example: a request for option 5, page 2 is pending when the
     * user switches to option 7. optionId becomes 7 and page becomes 0, so the late option-5 reply
     * is dropped instead of being added to the new list.
     */
    private void loadDiscounts(final int id, final int page, int pageSize) {
        RankingApiClient.searchDiscountByOptionId(id, page, pageSize, 2, requestTag, new ResponseCallBack<SearchDiscountByOptionIdResponse>() {
            @Override
            public void onSuccess(SearchDiscountByOptionIdResponse response) {
                if (id == optionId && page == DiscountDialog.this.page) {
                    searchCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (id == optionId && page == DiscountDialog.this.page) {
                    searchCallback.onError(exception);
                }
            }
        });
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the current page, which searchCallback has already advanced past the last
            // page that returned items.
            loadDiscounts(optionId, page, pageSize);
        }
    };


    private ResponseCallBack<SearchDiscountByOptionIdResponse> searchCallback = new ResponseCallBack<SearchDiscountByOptionIdResponse>() {
        @Override
        public void onSuccess(SearchDiscountByOptionIdResponse response) {
            // The list's loading state is cleared first on every successful reply.
            discountRecyclerView.setLoadMoreComplete();
            if (response != null) {
                List<DiscountView> discountViews = response.getDiscounts();
                boolean hasData = discountViews != null && discountViews.size() > 0;
                // Loading stops when the reply is flagged isFromUID() or carries no items;
                // otherwise the list may ask for the next page.
                if (response.isFromUID() || !hasData) {
                    discountRecyclerView.setCanLoadMore(false);
                } else {
                    discountRecyclerView.setCanLoadMore(true);
                }
                // Page 0 means a fresh list, from the first load or a tab switch, so old items are
                // cleared before the new ones are set. page advances only when items arrive, so an
                // empty reply leaves it unchanged.
                if (page == 0) {
                    discountAdapter.clear();
                }
                if (hasData) {
                    discountAdapter.setData(discountViews);
                    page++;
                }
            } else {
                // A null reply also ends paging. On the first page the adapter is cleared and
                // notified, so the list shows nothing.
                discountRecyclerView.setCanLoadMore(false);
                if (page == 0) {
                    discountAdapter.clear();
                    discountAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            // Any error ends paging for this list and shows the exception message as a toast.
            discountRecyclerView.setLoadMoreComplete();
            discountRecyclerView.setCanLoadMore(false);
            ToastUtils.showToast(context, exception.getMessage(), 0);
        }
    };

    private EvaluationDiscountViewRecyclerAdapter.OnActionCallback actionCallback = new EvaluationDiscountViewRecyclerAdapter.OnActionCallback() {

        @Override
        public void onDiscountClick(DiscountView discountView) {
            // Only a signed-in user gets a purchase link. Anyone else is sent to login, and the
            // tapped discount is not kept.
            if (UserRepository.getCurrentUser() != null) {    //已登录
                selectedDiscount = discountView;
                openBuyLink(discountView.getItemId(), discountView.getCouponUrl());
            } else {
                LoginManager.startLoginFresh(context);
            }
        }
    };


    @Override
    protected void initView() {
        // With no option id, no view is bound and no request is made.
        if (optionId == -1) {
            return;
        }

        RelativeLayout rootLl = (RelativeLayout) findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams parmas = (ViewGroup.MarginLayoutParams) rootLl.getLayoutParams();
        // The dialog height fills the screen minus 56 dp and the status bar. For example, a
        // 1920-pixel screen, 168 px for the 56 dp and a 72-pixel status bar give 1680 px.
        parmas.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(56) - PlatformUtil.getStatusBarHeight(context);
        rootLl.setLayoutParams(parmas);

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(title);

        ImageView dialogClose = (ImageView) findViewById(R.id.close_iv);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.tab_layout);
        taobaoTab = (TextView) findViewById(R.id.taoBao_tv);
        jdTab = (TextView) findViewById(R.id.jd_tv);


        // Tabs appear only when both ids exist. With one id, the list shows that id's discounts
        // and there is no way to switch.
        if (!TextUtils.isEmpty(taobaoOptionId) && !TextUtils.isEmpty(jdOptionId)) {
            tabs.setVisibility(View.VISIBLE);
            taobaoTab.setSelected(true);
            jdTab.setSelected(false);
        } else {
            tabs.setVisibility(View.GONE);
        }
        discountRecyclerView = (LoadMoreRecycleView) findViewById(R.id.product_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        discountRecyclerView.setLayoutManager(linearLayoutManager);
        discountAdapter = new EvaluationDiscountViewRecyclerAdapter();
        discountAdapter.setActionCallback(actionCallback);
        discountRecyclerView.setOnLoadMoreListener(loadMoreListener);
        discountRecyclerView.setAdapter(discountAdapter);


        dialogClose.setOnClickListener(tabClickListener);
        taobaoTab.setOnClickListener(tabClickListener);
        jdTab.setOnClickListener(tabClickListener);


        // First request, for page 0 of the starting option id.
        loadDiscounts(optionId, page, pageSize);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged with this dialog when it stops, so no callback touches the
        // views afterwards through this tag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ranking_buy;
    }


}
