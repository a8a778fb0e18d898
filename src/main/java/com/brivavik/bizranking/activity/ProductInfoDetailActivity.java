/*
 * Shows one product's detail page, loaded by the product id from the launch bundle, and records a
 * read event for that product. onCreate finds the views, sends the detail request under TAG and
 * logs the read with the source that was passed in, or "app" when there is none. detailCallback
 * keeps the whole response in detail and hands it to bindProduct. bindProduct fills the picture,
 * texts, rank and score line, the JD comment entry and the list of rankings, and shows the buy
 * button only when the response allows buying. The buy button opens ProductBuyDialog with the
 * product id and the stored response.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.dialog.ProductBuyDialog;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetProductInfoDetailResponse;
import com.brivavik.bizranking.network.response.JDCommentListResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、名称、描述、建议售价、榜单名次与评分、京东评价和所在榜单；能购买时底部的购买按钮打开购买渠道。
 */
public class ProductInfoDetailActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = ProductInfoDetailActivity.class.getSimpleName();
    private static final String EXTRA_PRODUCT_ID = "extra_product_id";
    /**
     * Where the reader came from. It is sent with the read record, and "app" is used when it is
     * empty or absent.
     */
    private static final String EXTRA_READ_SRC = "read_src";

    private String productId;
    /**
     * The full detail response from the last successful load; the buy dialog reads it.
     */
    private GetProductInfoDetailResponse detail;

    private CImageView photoIv;
    private TextView nameTv;
    private TextView descTv;
    private TextView priceTv;
    private TextView seqTv;
    private TextView summaryTv;
    private View jdCommentLayout;
    private TextView jdCommentTv;
    private View productSetLayout;
    private LinearLayout productSetContainer;
    private TextView buyTv;

    public static void start(Context context, String productId, String readSrc) {
        start(context, productId, readSrc, false);
    }

    /**
     * clearTop is passed on to BaseActivity.startActivity; the three-argument start uses false.
     */
    public static void start(Context context, String productId, String readSrc, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PRODUCT_ID, productId);
        bundle.putString(EXTRA_READ_SRC, readSrc);
        BaseActivity.startActivity(context, bundle, ProductInfoDetailActivity.class, clearTop);
    }

    /**
     * The page type tells which list the product was tapped in; the read source already says so.
     */
    public static void startWithFromPageType(Context context, String productId, int fromPageType, String readSrc) {
        start(context, productId, readSrc, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.crowd_test_product_detail);
        setContentView(R.layout.activity_product_info_detail);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        String readSrc = getIntent().getStringExtra(EXTRA_READ_SRC);

        photoIv = findViewById(R.id.photo_iv);
        nameTv = findViewById(R.id.name_tv);
        descTv = findViewById(R.id.desc_tv);
        priceTv = findViewById(R.id.price_tv);
        seqTv = findViewById(R.id.seq_tv);
        summaryTv = findViewById(R.id.summary_tv);
        jdCommentLayout = findViewById(R.id.jd_comment_layout);
        jdCommentTv = findViewById(R.id.jd_comment_tv);
        productSetLayout = findViewById(R.id.product_set_layout);
        productSetContainer = findViewById(R.id.product_set_container);
        buyTv = findViewById(R.id.buy_tv);
        buyTv.setOnClickListener(v -> new ProductBuyDialog(this, productId, detail).show());

        progressBar.setVisibility(View.VISIBLE);
        RankingApiClient2.getProductInfoDetail(productId, TAG, detailCallback);
        // Sent right away and separately from the detail request, so the read is recorded whether
        // or not the detail loads.
        RankingApiClient.addBehaviorRecordFromSource(productId, 15, TextUtils.isEmpty(readSrc) ? "app" : readSrc, "read");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Held in a field so onCreate can pass it by name. Like the other callbacks, it returns early
     * when shouldCancelAsyncWorker is true.
     */
    private final ResponseCallBack<GetProductInfoDetailResponse> detailCallback = new ResponseCallBack<GetProductInfoDetailResponse>() {
        @Override
        public void onSuccess(GetProductInfoDetailResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // A missing product leaves only the hidden spinner, and detail stays unset.
            if (response == null || response.getProductInfo() == null) {
                return;
            }
            detail = response;
            bindProduct(response);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            showToast2(e.getMessage());
        }
    };

    private void bindProduct(GetProductInfoDetailResponse response) {
        final ProductInfo productInfo = response.getProductInfo();
        final List<String> pictures = productInfo.getPictures();
        // Only the first picture is shown. Tapping it opens the image browser at index 0 with a
        // copy of the whole list. With no pictures, no click listener is set.
        if (pictures != null && !pictures.isEmpty()) {
            photoIv.setImage(pictures.get(0));
            photoIv.setOnClickListener(v -> BrowseImageActivity.startActivity(this, productInfo.getName(), new ArrayList<>(pictures), 0));
        }
        nameTv.setText(productInfo.getName());
        descTv.setText(productInfo.getDesc());
        priceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(productInfo.getSuggestPrice()));

        // Rank and score share one line. With seq 3 and score 4.5, the text is the rank format
        // filled with "3", then two spaces, then the score format filled with "4.5". With only one
        // of the two the spaces are left out, and with neither the view is hidden.
        StringBuilder seqText = new StringBuilder();
        if (response.getSeq() != null) {
            seqText.append(getString(R.string.seq_string_format, String.valueOf(response.getSeq())));
        }
        if (response.getScore() != null) {
            if (seqText.length() > 0) {
                seqText.append("  ");
            }
            seqText.append(getString(R.string.comprehensive_score_format, String.valueOf(response.getScore())));
        }
        seqTv.setVisibility(seqText.length() == 0 ? View.GONE : View.VISIBLE);
        seqTv.setText(seqText);
        summaryTv.setVisibility(TextUtils.isEmpty(productInfo.getSummary()) ? View.GONE : View.VISIBLE);
        summaryTv.setText(productInfo.getSummary());

        final JDCommentListResponse jdComments = response.getJdCommentListResponse();
        // The JD entry shows only when the count string is non-empty and not the literal "0". A
        // tap passes the three rates and four counts on to ListJDCommentsActivity as they came.
        if (jdComments != null && !TextUtils.isEmpty(jdComments.getCommentCount()) && !"0".equals(jdComments.getCommentCount())) {
            jdCommentLayout.setVisibility(View.VISIBLE);
            jdCommentTv.setText(getString(R.string.all_comments_count, jdComments.getCommentCountStr()));
            jdCommentLayout.setOnClickListener(v -> ListJDCommentsActivity.start(this, productId,
                    jdComments.getGoodRate(), jdComments.getGeneralRate(), jdComments.getPoorRate(),
                    jdComments.getCommentCount(), jdComments.getGoodCount(), jdComments.getGeneralCount(), jdComments.getPoorCount()));
        } else {
            jdCommentLayout.setVisibility(View.GONE);
        }

        List<ProductSetSimpleView> productSets = response.getProductSets();
        // Cleared first, so binding a second response does not stack its rows under the old ones.
        productSetContainer.removeAllViews();
        if (productSets != null && !productSets.isEmpty()) {
            productSetLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (ProductSetSimpleView productSet : productSets) {
                // Inflated with attachToRoot false and added by hand, so each row can be labelled
                // and wired before it joins the container.
                TextView setTv = (TextView) inflater.inflate(R.layout.item_view_product_info_detail_set, productSetContainer, false);
                setTv.setText(productSet.getTitle());
                // Each row opens that ranking by its srId, without clearTop.
                setTv.setOnClickListener(v -> ProductRankingActivity.start(this, productSet.getSrId(), false));
                productSetContainer.addView(setTv);
            }
        } else {
            productSetLayout.setVisibility(View.GONE);
        }

        // Visibility depends only on isCanBuy from the same response.
        buyTv.setVisibility(response.isCanBuy() ? View.VISIBLE : View.GONE);
    }
}
