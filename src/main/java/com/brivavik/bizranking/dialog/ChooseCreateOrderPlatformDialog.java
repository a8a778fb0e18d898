/*
 * Bottom sheet that lists one row per platform key of the SKU map. Each row shows the platform
 * name with the total item count and summed price of that platform's SKUs. The constructor only
 * stores its inputs; initView, run through the base dialog, builds PlatformAdapter over the map
 * and wires item clicks. Choosing a row passes that platform's key to the OnPlatformSelection
 * callback, if one is set, and then dismisses the sheet.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PayOrderSku;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseCreateOrderPlatformDialog extends BaseBottomDialog {

    private Context context;
    private Map<String, List<PayOrderSku>> skuMap;
    private Map<String, Integer> platformIntMap;
    private OnPlatformSelection platformSelectionListener;

    public ChooseCreateOrderPlatformDialog(Context context, Map<String, List<PayOrderSku>> skuMap,
            Map<String, Integer> platformIntMap,
            OnPlatformSelection platformSelectionListener) {
        super(context);
        this.context = context;
        this.skuMap = skuMap;
        this.platformIntMap = platformIntMap;
        this.platformSelectionListener = platformSelectionListener;
    }

    @Override
    protected void initView() {
        // The view is cast to ListViewInScrollView, so platforms_lv in the layout must be that
        // widget or the cast throws.
        ListView platformsLv = (ListViewInScrollView) findViewById(R.id.platforms_lv);
        final PlatformAdapter adapter = new PlatformAdapter(context, skuMap, platformIntMap);
        platformsLv.setAdapter(adapter);
        platformsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's key list maps the clicked position back to the platform name given
                // to the listener.
                String name = adapter.getItem(position);
                if (platformSelectionListener != null) {
                    platformSelectionListener.onPlatformSelected(name);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_choose_create_order_platform;
    }

    /**
     * Rows follow the map's entry iteration order, copied once into platformNames in the
     * constructor; subtotals are still read from the map each time a row is bound.
     */
    private class PlatformAdapter extends BaseAdapter {

        List<String> platformNames;
        Context context;
        Map<String, List<PayOrderSku>> skuMap;
        Map<String, Integer> platformIntMap;

        PlatformAdapter(Context context, Map<String, List<PayOrderSku>> skuMap,
                Map<String, Integer> platformIntMap) {
            this.context = context;
            this.skuMap = skuMap;
            this.platformIntMap = platformIntMap;
            platformNames = new ArrayList<>();
            for (Map.Entry<String, List<PayOrderSku>> entry : skuMap.entrySet()) {
                platformNames.add(entry.getKey());
            }
        }

        @Override
        public int getCount() {
            return platformNames.size();
        }

        @Override
        public String getItem(int position) {
            return platformNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so a row is identified only by its position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlatformViewHolder viewHolder;
            // View recycling: a new row is inflated and its holder stored as the tag, while a
            // recycled row reuses the holder from its tag.
            if(convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_view_choose_order_platform_list, parent, false);
                viewHolder = new PlatformViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (PlatformViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(platformNames.get(position));
            // Each name came from the map's keys, so this lookup finds its entry, but the loop
            // below needs that list to be non-null.
            List<PayOrderSku> orderSkuList = skuMap.get(platformNames.get(position));
            int count = 0;
            float totalPrice = 0.0f;
            // Sums the sale counts, and each count times its unit price; SKUs with counts 2 and 1
            // at prices 10.5 and 4 give count 3 and total 25.0.
            for (PayOrderSku sku : orderSkuList) {
                count += sku.getSaleCount();
                totalPrice += sku.getSaleCount() * sku.getPresentPrice();
            }
            viewHolder.subtotalView.setText(context
                    .getString(R.string.platform_order_subtotal, count, totalPrice));
            return convertView;
        }

        class PlatformViewHolder {

            TextView nameView;
            TextView subtotalView;

            PlatformViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.platform_name_tv);
                subtotalView = (TextView) view.findViewById(R.id.platform_subtotal_tv);
            }
        }



    }

    /**
     * Receives the chosen platform key from the SKU map.
     */
    public interface OnPlatformSelection {
        void onPlatformSelected(String platformName);
    }

}
