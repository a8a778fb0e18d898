/*
 * Shows one rating row per goods of an order, then sends one comment request per goods and closes
 * the page once every request has succeeded. onCreate builds itemViews in the same order as
 * skuList, so an index picks the same goods in both lists. commitComments reads star and text from
 * each row and sends its request with the shared anonymous flag. The per-request callbacks record
 * which indices went through in committedItems, and commentCallback counts down pendingCount. If
 * any request fails, the others are cancelled and the button is enabled again, so a retry sends
 * only the goods not yet committed.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评价订单：订单里每个商品打星并写评价，可匿名；全部提交成功后关闭。
 */
public class AddShoppingCommentActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = AddShoppingCommentActivity.class.getSimpleName();
    private static final String EXTRA_SKU_LIST = "extra_sku_list";
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    private List<Sku> skuList;
    private String orderId;
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Holds indices into skuList whose comment the server accepted; it survives a failed attempt
     * so a retry skips them.
     */
    private final Set<Integer> committedItems = new HashSet<>();
    private CheckBox anonymousCb;
    private TextView commitTv;
    /**
     * Number of requests of the current attempt still awaiting success; it is reset at the start
     * of every attempt.
     */
    private int pendingCount;

    public static void start(Context context, List<Sku> skuList, String orderId) {
        Bundle bundle = new Bundle();
        // The copy is an ArrayList, which is Serializable, so any List implementation can be
        // passed in.
        bundle.putSerializable(EXTRA_SKU_LIST, new ArrayList<>(skuList));
        bundle.putString(EXTRA_ORDER_ID, orderId);
        BaseActivity.startActivity(context, bundle, AddShoppingCommentActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_shopping_comment_title);
        setContentView(R.layout.activity_add_shopping_comment);
        skuList = (List<Sku>) getIntent().getSerializableExtra(EXTRA_SKU_LIST);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);

        LinearLayout skuContainer = findViewById(R.id.sku_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Sku sku : skuList) {
            View itemView = inflater.inflate(R.layout.item_view_add_shopping_comment, skuContainer, false);
            ((CImageView) itemView.findViewById(R.id.photo_iv)).setImage(sku.getPhotoUrl());
            ((TextView) itemView.findViewById(R.id.sku_title_tv)).setText(sku.getSpuTitle());
            TextView specTv = itemView.findViewById(R.id.spec_tv);
            // A null specification shows as empty text; otherwise the parts are joined by spaces,
            // e.g. ["Red", "XL"] becomes "Red XL".
            specTv.setText(sku.getSpecification() == null ? "" : TextUtils.join(" ", sku.getSpecification()));
            skuContainer.addView(itemView);
            itemViews.add(itemView);
        }
        anonymousCb = findViewById(R.id.anonymous_cb);
        commitTv = findViewById(R.id.commit_tv);
        commitTv.setOnClickListener(v -> commitComments());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still tagged with this page so no callback touches a destroyed
        // activity.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * One comment is sent per goods of the order; the page closes once all are in.
     */
    private void commitComments() {
        commitTv.setEnabled(false);
        showProgressRes(R.string.committing);
        // Example: 3 goods, and the first attempt committed index 0 before another failed; the
        // retry sets pendingCount to 3 - 1 = 2 and sends indices 1 and 2.
        pendingCount = skuList.size() - committedItems.size();
        for (int i = 0; i < skuList.size(); i++) {
            if (committedItems.contains(i)) {
                continue;
            }
            final int index = i;
            Sku sku = skuList.get(i);
            View itemView = itemViews.get(i);
            // The rating is truncated to a whole star, e.g. 3.5 becomes 3.
            int star = (int) ((RatingBar) itemView.findViewById(R.id.rating_bar)).getRating();
            String content = ((EditText) itemView.findViewById(R.id.content_et)).getText().toString().trim();
            ShoppingService.addShoppingComment(sku.getSpuId(), sku.getSkuId(), orderId, content, star,
                    anonymousCb.isChecked(), new ArrayList<>(), TAG, new ResponseCallBack<BooleanResultResponse>() {
                        @Override
                        public void onSuccess(BooleanResultResponse response) {
                            // The index is recorded before the shared callback runs, so it counts
                            // as committed even if that callback returns early.
                            committedItems.add(index);
                            commentCallback.onSuccess(response);
                        }

                        @Override
                        public void onError(CustomException e) {
                            commentCallback.onError(e);
                        }
                    });
        }
    }

    private final ResponseCallBack<BooleanResultResponse> commentCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The page finishes only when the count reaches zero, i.e. after the last outstanding
            // request of this attempt succeeds.
            pendingCount--;
            if (pendingCount == 0) {
                dismissProgress();
                showToastRes(R.string.appraise_success);
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // One failure stops the remaining requests of the attempt; the goods they carried stay
            // out of committedItems and are resent on the next tap.
            ApiClient.getInstance().cancelByTag(TAG);
            dismissProgress();
            commitTv.setEnabled(true);
            showToast2(e.getMessage());
        }
    };
}
