/*
 * Bottom dialog that lists discounted goods and offers two actions on the list it currently holds.
 * The allowance button opens the subsidy screen with that list. The monitor button goes through
 * login first; DiscountGoodsLoginCallback then calls submitMonitorGoods, which posts the list. On
 * success the monitor screen opens; on error code -408 a prompt dialog is shown through the
 * supplied FragmentManager, and any other error shows a toast. Every request carries requestTag,
 * so cancelRequests can drop any still pending.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.JDShoppingCartMonitorActivity;
import com.brivavik.bizranking.activity.JDShoppingCartSubsidyActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.JDShoppingCartGoodsRecyclerAdapter;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.network.API.SubscribeGoodsRequests;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

/**
 * 购物车隐藏补贴商品弹窗
 */
public class DiscountGoodsDialog extends BaseBottomDialog{

    private JDShoppingCartGoodsRecyclerAdapter goodsAdapter;
    /**
     * One tag shared by submitMonitorGoods and cancelRequests, so cancelling by it drops this
     * dialog's pending submissions.
     */
    private final String requestTag = this.toString();
    /**
     * Package-private so DiscountGoodsLoginCallback can read it after login; replaced by
     * updateDiscounts, so the actions always use the latest list.
     */
    List<DiscountView> discountList;

    /**
     * Used only to show the limit prompt when submission fails with code -408.
     */
    private FragmentManager fragmentManager;

    /**
     * Shared by both buttons. Monitoring needs a logged-in user, so this branch starts login and
     * leaves the submission to the callback.
     */
    private View.OnClickListener clickListener = v -> {
        if (v.getId() == R.id.allowance_tv){
            JDShoppingCartSubsidyActivity.start(getContext(), discountList);
        }else if (v.getId() == R.id.monitor_tv){
            LoginManager.startLogin(DiscountGoodsDialog.this.getContext(), new DiscountGoodsLoginCallback(this));
        }
    };

    public DiscountGoodsDialog(Context context, FragmentManager fragmentManager, List<DiscountView> discountList) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.discountList = discountList;
    }

    /**
     * Called from DiscountGoodsLoginCallback.onLogin. A null response or a false result does
     * nothing, so the dialog stays as it is.
     */
    final void submitMonitorGoods(List<DiscountView> discountView) {
        SubscribeGoodsRequests.submitDiscountViews(discountView, requestTag, new RetrofitCallBack<BooleanResultResponse>() {

            @Override
            public void onSuccess(BooleanResultResponse response) {
                if (response != null && response.isResult()) {
                    JDShoppingCartMonitorActivity.launch(getContext());
                }
            }

            @Override
            public void onError(CustomException e) {
                // -408 gets a prompt with a single acknowledge button instead of a toast; every
                // other error shows the exception's message.
                if(-408 == e.getCode()) {
                    CommonPositiveNegativeDialogFragment.newInstance(getContext().getString(R.string.prompt), getContext().getString(R.string.monitor_goods_max_toast), getContext().getString(R.string.known)).show(fragmentManager, "tipsDialog");
                }else {
                    ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                }

            }
        });
    }

    public void cancelRequests(){
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * goodsAdapter is created in initView, so this must only be called after the view has been
     * built.
     */
    public void updateDiscounts(List<DiscountView> discounts){
        this.discountList = discounts;
        goodsAdapter.setData(discounts);
    }

    @Override
    protected void initView() {
        MaxHeightLinearLayout rootLayout = (MaxHeightLinearLayout) findViewById(R.id.root_layout);
        // Caps the dialog at screen height minus navigation bar minus 92dp; e.g. 2340 px screen,
        // 126 px bar and 92dp = 276 px at density 3 gives 1938 px.
        rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.getNavigationBarHeight(getContext()) - PlatformUtil.dip2px(92));
        RecyclerView goodsRv = (RecyclerView) findViewById(R.id.goods_rv);
        goodsAdapter = new JDShoppingCartGoodsRecyclerAdapter();
        goodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
        goodsRv.setAdapter(goodsAdapter);
        // Fills the list with what the constructor received; later changes come through
        // updateDiscounts.
        goodsAdapter.setData(discountList);
        TextView allowanceTv = (TextView) findViewById(R.id.allowance_tv);
        TextView monitorTv = (TextView) findViewById(R.id.monitor_tv);
        allowanceTv.setOnClickListener(clickListener);
        monitorTv.setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_jd_shopping_cart_goods;
    }
}
