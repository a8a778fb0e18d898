/*
 * Shows one evaluation sample passed whole as a Serializable extra, with nothing loaded from the
 * network. onCreate fills the image, name, selection reason and price, bindChannels adds a row for
 * each purchasable product, and a report button opens EvaluationReportActivity for the sample's
 * evaluation id. Tapping a channel row passes a GeneralUrlParams built from that row's goods data
 * to GeneratePlatformGoodsUrlManager, tagged with this class's simple name.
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
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EvaluationSampleProductMixView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评样品详情：样品图片、名称、入选理由和价格，下面是各平台的购买渠道；可打开它所在的测评报告。
 */
public class EvaluationCommodityDetailActivity extends BizrankingBaseToolbarActivity {

    /**
     * Passed as the tag of each goods URL request.
     */
    private static final String TAG = EvaluationCommodityDetailActivity.class.getSimpleName();
    private static final String EXTRA_SAMPLE = "extra_sample";

    private EvaluationSampleView sample;

    public static void launch(Context context, EvaluationSampleView sample) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SAMPLE, sample);
        BaseActivity.startActivity(context, bundle, EvaluationCommodityDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.crowd_test_product_detail);
        setContentView(R.layout.activity_evaluation_commodity_detail);
        // onCreate expects launch to have put a sample in the intent; every later read uses it
        // directly.
        sample = (EvaluationSampleView) getIntent().getSerializableExtra(EXTRA_SAMPLE);

        CImageView photoIv = findViewById(R.id.photo_iv);
        final List<String> photoUrls = sample.getPhotoUrlList();
        // With photos, the first is shown and a tap opens the image browser at that image on an
        // ArrayList copy of the list; without photos the cover image is shown and a tap does
        // nothing.
        if (photoUrls != null && !photoUrls.isEmpty()) {
            photoIv.setImage(photoUrls.get(0));
            photoIv.setOnClickListener(v -> BrowseImageActivity.startActivity(this, sample.getSampleName(), new ArrayList<>(photoUrls), 0));
        } else {
            photoIv.setImage(sample.getCoverImageAddress());
        }
        ((TextView) findViewById(R.id.name_tv)).setText(sample.getSampleName());
        TextView reasonTv = findViewById(R.id.reason_tv);
        // Visibility depends on whether the value is null or empty, and the formatted text is set
        // either way; the same holds for the price below.
        reasonTv.setVisibility(TextUtils.isEmpty(sample.getSelectReason()) ? View.GONE : View.VISIBLE);
        reasonTv.setText(getString(R.string.selected_reason_format, sample.getSelectReason()));
        TextView priceTv = findViewById(R.id.price_tv);
        priceTv.setVisibility(TextUtils.isEmpty(sample.getActPrice()) ? View.GONE : View.VISIBLE);
        priceTv.setText(getString(R.string.rmb, sample.getActPrice()));

        bindChannels();

        View reportTv = findViewById(R.id.report_tv);
        // Shown only when the sample has a report and carries an evaluation id, so the click
        // always has an id to open.
        reportTv.setVisibility(sample.isHasReport() && !TextUtils.isEmpty(sample.getEvaluationId()) ? View.VISIBLE : View.GONE);
        reportTv.setOnClickListener(v -> EvaluationReportActivity.start(this, sample.getEvaluationId()));
    }

    /**
     * One row per product that carries platform goods; a tap turns its link into a promotion link
     * under the evaluation.
     */
    private void bindChannels() {
        LinearLayout channelContainer = findViewById(R.id.channel_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Null products and products without a discount view get no row.
        List<DiscountView> discountViews = new ArrayList<>();
        if (sample.getProducts() != null) {
            for (EvaluationSampleProductMixView product : sample.getProducts()) {
                if (product != null && product.getDiscountView() != null) {
                    discountViews.add(product.getDiscountView());
                }
            }
        }
        // The whole channel block is hidden when no product qualifies.
        findViewById(R.id.channel_layout).setVisibility(discountViews.isEmpty() ? View.GONE : View.VISIBLE);
        for (DiscountView discountView : discountViews) {
            // Inflated with the container as parent for layout params but not attached; it is
            // added at the end of the loop. The price shown is the act price minus the cashback,
            // so 99.9 and 10 give 89.90 in the two-decimal format.
            View row = inflater.inflate(R.layout.item_view_evaluation_commodity_channel, channelContainer, false);
            ((TextView) row.findViewById(R.id.platform_tv)).setText(UserTypeMap.getUserTypeName(discountView.getUserType()));
            ((TextView) row.findViewById(R.id.title_tv)).setText(discountView.getTitle());
            ((TextView) row.findViewById(R.id.price_tv)).setText(getString(R.string.rmb_space_float_format_two_decimal,
                    discountView.getFloatActPrice() - discountView.getCashback()));
            // The evaluation id is the target, and the link, coupon URL, item id (as spu id) and
            // cashback come from this row's goods, so each row builds its own request.
            row.setOnClickListener(v -> {
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(66)
                        .targetId(sample.getEvaluationId())
                        .userType(discountView.getUserType())
                        .link(discountView.getLink())
                        .couponUrl(discountView.getCouponUrl())
                        .spuId(discountView.getItemId())
                        .cashback(discountView.getCashback())
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, TAG);
            });
            channelContainer.addView(row);
        }
    }
}
