/*
 * Lists car model editions, one row each with the edition title and its guide price, formatted to
 * two decimals inside a yuan string. setItems replaces the contents of the adapter's own list
 * instead of keeping the caller's list, then redraws.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarSeriesEditionPriceInfoView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarModelAdapter extends BaseAdapter {

    private Context context;

    private List<CarSeriesEditionPriceInfoView> items;

    public ChooseCarModelAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public CarSeriesEditionPriceInfoView getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies the entries into the internal list. The list starts non-null, and a null argument
     * throws at addAll.
     */
    public void setItems(List<CarSeriesEditionPriceInfoView> items){
        if(this.items == null){
            this.items = new ArrayList<>();
        }else{
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart; use the position or getItem
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_choose_car_model_list, parent, false);
            holder = new ModelViewHolder();
            holder.modelNameView = (TextView) convertView.findViewById(R.id.model_name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        }else{
            holder = (ModelViewHolder) convertView.getTag();
        }
        CarSeriesEditionPriceInfoView model = items.get(position);
        // A null entry skips both setText calls and leaves a recycled row's previous text in
        // place.
        if(model != null){
            holder.modelNameView.setText(model.getTitle());
            holder.priceView.setText(context.getString(R.string.price_yuan, BizrankingTextUtil.getPriceWithTwoDecimal(model.getGuidePrice())));
        }
        return convertView;
    }

    class ModelViewHolder {
        TextView modelNameView;
        TextView priceView;
    }
}
