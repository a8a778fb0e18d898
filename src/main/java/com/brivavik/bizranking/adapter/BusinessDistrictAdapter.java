/*
 * Shows a single-selection list of districts: the selected row gets a tinted background, bold
 * name, selected state and a visible flag view. Tapping an unselected row stores its position,
 * tells the registered listener and redraws every row; tapping the selected row does nothing.
 * setData resets the selection to the first row, and null entries are drawn blank and cannot be
 * tapped.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;

import java.util.List;

public class BusinessDistrictAdapter extends RecyclerView.Adapter<BusinessDistrictAdapter.DistrictViewHolder>{

    //商区列表
    private List<CityServiceFilterDistrictBusinessAreaView> districts;

    private Context context;

    /**
     * Index of the highlighted row; starts at 0, goes back to 0 in setData and can be set directly
     * through setSelectedPosition.
     */
    private int selectedPosition = 0;

    private OnBusinessDistrictSelectedListener listener;

    public BusinessDistrictAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DistrictViewHolder holder, final int position) {
        // isSelected is captured at bind time; because every selection change calls
        // notifyDataSetChanged, all rows are rebound and this value stays current.
        final boolean isSelected = position == selectedPosition;
        final CityServiceFilterDistrictBusinessAreaView district = districts.get(position);
        if (district != null ){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.C_F9F9F9 : R.color.transparent));
            holder.nameText.setText(district.getDistrictName());
            holder.nameText.setSelected(isSelected);
            holder.nameText.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            holder.flagView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // The listener receives the new position before the redraw, and only when the
            // selection actually changes.
            holder.itemView.setOnClickListener(v -> {
                if (!isSelected) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onDistrictSelected(position);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // A null entry resets every styled property and drops the click handler, since the
            // recycled holder may still carry a previous district's state.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.nameText.setText("");
            holder.nameText.setSelected(false);
            holder.nameText.setTypeface(null, Typeface.NORMAL);
            holder.flagView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public DistrictViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DistrictViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_business_district_list, viewGroup, false));
    }

    public void setOnBusinessDistrictSelectedListener(OnBusinessDistrictSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the highlight without calling the listener; a position outside the list simply
     * leaves no row selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return districts == null ? 0 : districts.size();
    }

    /**
     * 设置数据后设置默认选中状态
     * @param districts 商区列表
     */
    public void setData(List<CityServiceFilterDistrictBusinessAreaView> districts) {
        this.districts = districts;
        // The first district becomes selected again for every new list, without notifying the
        // listener.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    class DistrictViewHolder extends RecyclerView.ViewHolder{

        /**
         * 商区名
         */
        TextView nameText;

        /**
         * 标志位
         */
        View flagView;

        public DistrictViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            flagView = itemView.findViewById(R.id.flag);
        }
    }

    public interface OnBusinessDistrictSelectedListener {
        /**
         * Called when the district is selected
         */
        void onDistrictSelected(int position);
    }
}
