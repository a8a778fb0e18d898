/*
 * Shows a bottom dialog with an evaluation's sample groups, each holding a nested product list and
 * an optional selection reason. initView sizes the root layout, attaches an outer adapter with a
 * fixed footer and then requests the samples. The response callback drops samples that have no
 * products, and shows the default text when nothing is left. Requests carry requestTag so that
 * release() can cancel them.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BaseRecyclerViewAdapter;
import com.brivavik.bizranking.adapter.EvaluationSampleProductMixViewRecyclerAdapter;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.EvaluationSampleViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.Iterator;
import java.util.List;

public class MultiProductBuyDialog extends BaseBottomDialog {

    /**
     * Derived from this instance's toString() and passed with the sample request, so release() can
     * cancel it.
     */
    private final String requestTag;
    private RecyclerView productRv;
    private EvaluationSampleAdapter sampleAdapter;
    private String evaluationId;
    private TextView defaultTv;

    /**
     * A null response, a null list or an empty list shows default_tv in place of the list.
     */
    private ResponseCallBack<EvaluationSampleViewListResponse> sampleCallBack = new ResponseCallBack<EvaluationSampleViewListResponse>() {
        @Override
        public void onSuccess(EvaluationSampleViewListResponse data) {
            if (data != null && data.getSamples() != null && data.getSamples().size() > 0) {
                List<EvaluationSampleView> samples = data.getSamples();
                // Removes entries through the iterator, which is required when changing a list
                // while looping over it. Samples with null or empty products are dropped so that
                // no empty group row is shown.
                Iterator<EvaluationSampleView> iterator = samples.iterator();
                while (iterator.hasNext()) {
                    EvaluationSampleView value = iterator.next();
                    if (value.getProducts() == null || value.getProducts().size() == 0) {
                        iterator.remove();
                    }
                }
                // If filtering removed every sample, the default text is shown just as for an
                // empty response.
                if (samples.size() > 0) {
                    sampleAdapter.setData(samples);
                    productRv.setVisibility(View.VISIBLE);
                    defaultTv.setVisibility(View.GONE);
                } else {
                    productRv.setVisibility(View.GONE);
                    defaultTv.setVisibility(View.VISIBLE);
                }
            } else {
                productRv.setVisibility(View.GONE);
                defaultTv.setVisibility(View.VISIBLE);
            }
        }

        // Only shows a toast; the list and default_tv keep their current visibility.
        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.close_iv) {
                dismiss();
            }
        }
    };

    /**
     * Stores the evaluation id for the sample request and for every nested product adapter.
     */
    public MultiProductBuyDialog(Activity activity, String evaluationId) {
        super(activity);
        this.requestTag = this.toString();
        this.evaluationId = evaluationId;
    }

    private void loadSamples(String evaluationId) {
        EvaluationApiClient.listEvaluationSampleViews(evaluationId, requestTag, sampleCallBack);
    }

    /**
     * Cancels any request still pending under this dialog's tag.
     */
    public void release() {
        ApiClient.getInstance().cancelByTag(this.requestTag);
    }

    @Override
    protected void initView() {
        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // Sets the height to the second value from getScreenDisplayMetrics, minus 44dp, minus the
        // status bar height.
        rootParams.height = PlatformUtil.getScreenDisplayMetrics()[1]
                - PlatformUtil.dip2px(44)
                - PlatformUtil.getStatusBarHeight(getContext());
        rootLayout.setLayoutParams(rootParams);

        productRv = findViewById(R.id.multi_product_rv);
        productRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Separates the groups with a 1dp divider.
        productRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(1)));
        sampleAdapter = new EvaluationSampleAdapter();
        // The footer is added once here, independent of the data that arrives later.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_evaluation_report_multi_product_buy_footer, null);
        sampleAdapter.addFooterView(footerView);
        productRv.setAdapter(sampleAdapter);

        defaultTv = findViewById(R.id.default_tv);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(closeClickListener);

        // Started last, so the adapter and default_tv already exist when the callback uses them.
        loadSamples(evaluationId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_evaluation_report_multi_product_buy;
    }

    /**
     * Outer adapter with one row per sample group. Each row holds its own product list and an
     * optional reason line.
     */
    private class EvaluationSampleAdapter extends BaseRecyclerViewAdapter {

        private List<EvaluationSampleView> samples;

        @Override
        protected int getItemSize() {
            return samples == null ? 0 : samples.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ProductGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_report_multi_product_buy_group_recycler, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductGroupViewHolder productHolder = (ProductGroupViewHolder) holder;
            // The list is non-null here, because getItemSize returns 0 when samples is null.
            EvaluationSampleView sample = samples.get(position);
            productHolder.productAdapter.setData(sample.getProducts());
            // An empty or null reason hides both the icon and the text.
            if (TextUtils.isEmpty(sample.getSelectReason())) {
                productHolder.reasonIcon.setVisibility(View.GONE);
                productHolder.reasonText.setVisibility(View.GONE);
            } else {
                productHolder.reasonIcon.setVisibility(View.VISIBLE);
                productHolder.reasonText.setVisibility(View.VISIBLE);

                // Characters 0 to 4 of the formatted string are coloured and bold. This needs the
                // result to be at least five characters long, or setSpan throws.
                SpannableString ss = new SpannableString(MultiProductBuyDialog.this.getContext().getString(R.string.selected_reason_format, sample.getSelectReason()));
                ss.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(MultiProductBuyDialog.this.getContext(), R.color.C_333333)),
                        0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productHolder.reasonText.setText(ss);
            }
        }

        /**
         * Replaces the whole list and refreshes every row.
         */
        public void setData(List<EvaluationSampleView> samples) {
            this.samples = samples;
            notifyDataSetChanged();
        }

        @Override
        protected int getItemType(int position) {
            // Returns the position itself, so every position has a distinct type value.
            return position;
        }
    }

    /**
     * Each holder owns a nested list and adapter that are built once and then given new products
     * on every bind.
     */
    private class ProductGroupViewHolder extends RecyclerView.ViewHolder {
        private EvaluationSampleProductMixViewRecyclerAdapter productAdapter;
        private ImageView reasonIcon;
        private TextView reasonText;

        ProductGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView productRv = itemView.findViewById(R.id.product_rv);
            productAdapter = new EvaluationSampleProductMixViewRecyclerAdapter(evaluationId);
            // Padding values 16dp, 16dp, 16dp and 0 go to the inner adapter; the nested list does
            // not scroll on its own, so it moves with the outer list.
            productAdapter.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(16), PlatformUtil.dip2px(16), 0);
            productAdapter.setShowDivider(false);
            productRv.setLayoutManager(new LinearLayoutManager(getContext()));
            productRv.setNestedScrollingEnabled(false);
            productRv.setAdapter(productAdapter);

            reasonIcon = itemView.findViewById(R.id.selected_reason_iv);
            reasonText = itemView.findViewById(R.id.selected_reason_tv);
        }
    }
}
