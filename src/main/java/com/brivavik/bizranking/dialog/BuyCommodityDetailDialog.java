/*
 * Shows a scrollable list of the products that belong to one evaluation sample in a bottom dialog,
 * with a close button. The constructor only stores the product list and the sample name. initView
 * later sizes the root layout to nearly full screen height, passes both stored values to the list
 * adapter, and wires the close icon to dismiss the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.EvaluationSampleProductMixViewRecyclerAdapter;
import com.brivavik.bizranking.network.bean.EvaluationSampleProductMixView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class BuyCommodityDetailDialog extends BaseBottomDialog {
    private List<EvaluationSampleProductMixView> products;
    private String sampleName;

    public BuyCommodityDetailDialog(Activity activity, List<EvaluationSampleProductMixView> products, String sampleName) {
        super(activity);
        this.products = products;
        this.sampleName = sampleName;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_evaluation_commodity_detail_buy;
    }

    @Override
    protected void initView() {
        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // Height is the second entry of getScreenDisplayMetrics minus 56 dp and the status bar
        // height. For example, if that entry is 2000 px, 56 dp converts to 168 px and the status
        // bar is 72 px, the height is 1760 px. The cast above needs the root's parent to supply
        // margin layout params.
        rootLayoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(56.0F) - PlatformUtil.getStatusBarHeight(getContext());
        rootLayout.setLayoutParams(rootLayoutParams);

        RecyclerView commodityRv = findViewById(R.id.commodity_rv);
        commodityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        EvaluationSampleProductMixViewRecyclerAdapter commodityRvAdapter = new EvaluationSampleProductMixViewRecyclerAdapter(sampleName);
        commodityRvAdapter.setData(products);
        commodityRv.setAdapter(commodityRvAdapter);

        ((ImageView) findViewById(R.id.close_iv)).setOnClickListener(closeClickListener);
    }

    /**
     * The switch on the view id lets one listener serve several views, but only close_iv is
     * registered here.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };
}
