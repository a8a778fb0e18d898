/*
 * Shows a selectable list of provinces, optionally headed by a nationwide row, and reports each
 * new choice to one registered callback. The adapter keeps the current choice in
 * selectedProvinceId. A click on an unselected row stores that row's id, rebinds every row so only
 * the new choice is drawn selected, and then notifies the callback. With showAllItem on, position
 * 0 is the nationwide row, position n maps to provinces index n-1, and a null id marks the
 * nationwide row as chosen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnCityServiceProvinceSelectedCallback;
import com.brivavik.bizranking.network.bean.ProvinceView;

import java.util.List;
import java.util.Objects;

public class SearchProvinceListAdapter extends RecyclerView.Adapter<SearchProvinceListAdapter.ProvinceViewHolder> {
    private List<ProvinceView> provinces;
    private Context context;
    private boolean showAllItem;
    /**
     * Id of the chosen province; null means no list province is chosen, which the nationwide row
     * shows as its own selected state.
     */
    private Integer selectedProvinceId;

    private OnCityServiceProvinceSelectedCallback provinceSelectedCallback;

    /**
     * The list is kept by reference, so later changes to it appear only after a notify call; a
     * null list gives zero rows.
     */
    public SearchProvinceListAdapter(Context context, List<ProvinceView> provinces, boolean showAllItem, Integer selectedProvinceId) {
        this.context = context;
        this.provinces = provinces;
        this.showAllItem = showAllItem;
        this.selectedProvinceId = selectedProvinceId;
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_province_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder provinceViewHolder, int position) {
        // With the nationwide row every list index shifts by one: three provinces give
        // getItemCount 4, and position 2 binds provinces.get(1).
        if (showAllItem) {
            if (position == 0) {
                provinceViewHolder.provinceNameView.setText("全国");
                provinceViewHolder.provinceNameView.setSelected(selectedProvinceId == null);
                provinceViewHolder.provinceNameView.setOnClickListener(view -> {
                    // A click on the nationwide row while it is already chosen does nothing, so
                    // the callback fires only on a real change.
                    if (selectedProvinceId != null) {
                        selectedProvinceId = null;
                        // A full rebind is needed because the row that was chosen before, anywhere
                        // in the list, must lose its selected state.
                        notifyDataSetChanged();
                        if (provinceSelectedCallback != null) {
                            // The callback receives a null province to mean the nationwide choice.
                            provinceSelectedCallback.onProvinceSelected(null, position);
                        }
                    }
                });
            } else {
                ProvinceView provinceView = provinces.get(position - 1);
                if (provinceView != null) {
                    // Objects.equals copes with a null province id or a null selection without
                    // unboxing either Integer.
                    boolean selected = Objects.equals(provinceView.getProvinceId(), selectedProvinceId);
                    // This mode shows the short abbreviation; the mode without the nationwide row
                    // shows the full province name.
                    provinceViewHolder.provinceNameView.setText(provinceView.getAbbreviation());
                    provinceViewHolder.provinceNameView.setSelected(selected);
                    provinceViewHolder.provinceNameView.setOnClickListener(view -> {
                        // selected is captured at bind time; every change calls
                        // notifyDataSetChanged, which rebinds each row with a fresh value.
                        if (!selected) {
                            selectedProvinceId = provinceView.getProvinceId();
                            notifyDataSetChanged();
                            if (provinceSelectedCallback != null) {
                                provinceSelectedCallback.onProvinceSelected(provinceView, position);
                            }
                        }
                    });
                }
            }
        } else {
            ProvinceView provinceView = provinces.get(position);
            if (provinceView != null) {
                boolean selected = Objects.equals(provinceView.getProvinceId(), selectedProvinceId);
                provinceViewHolder.provinceNameView.setText(provinceView.getProvinceName());
                provinceViewHolder.provinceNameView.setSelected(selected);
                provinceViewHolder.provinceNameView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedProvinceId = provinceView.getProvinceId();
                        notifyDataSetChanged();
                        if (provinceSelectedCallback != null) {
                            provinceSelectedCallback.onProvinceSelected(provinceView, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showAllItem) {
            return provinces != null ? provinces.size() + 1 : 0;
        } else {
            return provinces != null ? provinces.size() : 0;
        }
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {

        TextView provinceNameView;

        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);
            provinceNameView = itemView.findViewById(R.id.province_name_tv);
        }
    }

    /**
     * Only one callback is held; a new one replaces the old, and null stops notifications.
     */
    public void setOnProvinceSelectedCallback(OnCityServiceProvinceSelectedCallback callback) {
        this.provinceSelectedCallback = callback;
    }
}
