/*
 * Lists car categories and marks one selected row with a visible flag view and a bold title. The
 * selection is an index held in the adapter, starting at 0; setSelectedPosition changes it and
 * redraws the list. Each bind sets either the selected or the unselected look, so recycled rows
 * never keep a stale highlight.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarNational;

import java.util.List;

public class CarFirstCategoryAdapter extends BaseAdapter {

    private List<CarNational> categories;
    private Context context;
    private int selectedPosition;

    public CarFirstCategoryAdapter(Context context, List<CarNational> categories) {
        this.context = context;
        this.categories = categories;
        // Row 0 starts as selected, even before the list has any rows.
        this.selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarCategoryViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_car_first_category_list, parent, false);
            vh = new CarCategoryViewHolder();
            vh.flagView = convertView.findViewById(R.id.flag);
            vh.titleView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(vh);
        } else {
            vh = (CarCategoryViewHolder) convertView.getTag();
        }

        if (selectedPosition == position) {
            vh.flagView.setVisibility(View.VISIBLE);
            vh.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // INVISIBLE rather than GONE keeps the flag's space, so titles stay aligned whether or
            // not their row is selected.
            vh.flagView.setVisibility(View.INVISIBLE);
            vh.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        vh.titleView.setText(categories.get(position).getTitle());
        // The selected state also goes to the TextView, so selectors in the layout can react to
        // it.
        vh.titleView.setSelected(selectedPosition == position);

        return convertView;
    }

    @Override
    public CarNational getItem(int position) {
        return categories.get(position);
    }

    public void setSelectedPosition(int position) {
        // Selecting the position that is already selected skips the redraw.
        if(selectedPosition==position){
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class CarCategoryViewHolder {
        View flagView;
        TextView titleView;
    }

}
