/*
 * Shows a grid of items from the part passed in the launching intent, and opens a detail screen
 * chosen by the page type and the tapped item. onCreate reads the part and the type, builds a
 * CommodityGridAdapter from both and attaches the shared click listener. The listener reads
 * pageType, which onCreate sets before the grid exists.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.CommodityGridAdapter;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSetPart;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

/**
 * @desc (查看全部)
 */
public class GoodCommodityViewAllActivity extends BaseActivity2 {
    /**
     * Read from "extra_type" and 0 when absent; 3 means taps are handled as DiscountView items,
     * any other value as PurchasingView items.
     */
    private int pageType;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (pageType == 3) {
                // The instanceof check skips items of any other type, so a mismatched item does
                // nothing instead of failing the cast.
                if (parent.getAdapter().getItem(position) instanceof DiscountView) {
                    DiscountView selectedDiscount = (DiscountView)parent.getAdapter().getItem(position);
                    DiscountDetailActivity.start(parent.getContext(), selectedDiscount.getTargetType(), selectedDiscount.getTargetId());
                }
            } else {
                if (parent.getAdapter().getItem(position) instanceof PurchasingView) {
                    PurchasingView selectedPurchasingView = (PurchasingView)parent.getAdapter().getItem(position);

                    // Target type 15 opens the in-app product detail; every other type goes
                    // through PurchasingClickUtil with the user type, click URL, item id and
                    // target id.
                    if (selectedPurchasingView.getTargetType() == 15) {
                        ProductInfoDetailActivity.start(GoodCommodityViewAllActivity.this, selectedPurchasingView.getTargetId(), "app");
                    } else {
                        PurchasingClickUtil.click(
                                GoodCommodityViewAllActivity.this,
                                selectedPurchasingView.getUserType(),
                                selectedPurchasingView.getClickUrl(),
                                selectedPurchasingView.getNumIid(),
                                selectedPurchasingView.getTargetId(),
                                "app"
                        );
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_commodity_view_all);

        RecommendedPurchasingSetPart part = (RecommendedPurchasingSetPart)getIntent().getSerializableExtra("extra_part");
        pageType = getIntent().getIntExtra("extra_type",0);

        // Without a part the layout is still shown, but no title or adapter is set, so the grid
        // stays empty.
        if (part != null) {
            setTitle(part.getTitle());

            GridView gridView = (GridView)findViewById(R.id.view_all_gv);
            CommodityGridAdapter adapter = new CommodityGridAdapter(pageType,part);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setAdapter(adapter);
        }
    }
}
