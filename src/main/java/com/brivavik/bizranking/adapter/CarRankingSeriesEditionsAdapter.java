/*
 * Backs a list of car series, each with a collapsible block of its editions that can be toggled on
 * or off. The constructor keeps only series that have editions and builds matching selection and
 * expansion state for each one. getView rebuilds a row's edition views from that state every time
 * it binds. Taps on an edition flip its flag and tell the listener, and taps on a series header
 * flip its expansion in place. deselectEdition lets the caller clear a selection from outside and
 * redraws the list.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.CarEdition;
import com.brivavik.bizranking.network.bean.CarSeriesEditionView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class CarRankingSeriesEditionsAdapter extends BaseAdapter {

    /**
     * Three lists kept in step by index: seriesList[i] holds the series, editionSelections[i]
     * holds one flag per edition of it, and seriesExpanded[i] holds whether its editions are
     * shown.
     */
    private List<CarSeriesEditionView> seriesList = new ArrayList<>();
    private List<List<Boolean>> editionSelections = new ArrayList<>();
    private List<Boolean> seriesExpanded = new ArrayList<>();
    private OnSelectionUpdateListener selectionListener;

    public CarRankingSeriesEditionsAdapter(List<CarSeriesEditionView> seriesList, OnSelectionUpdateListener listener) {

        this.selectionListener = listener;

        // Series with null or empty editions are skipped, so adapter positions count only kept
        // series. With inputs [A(2 editions), B(none), C(1)], position 1 is C.
        for (CarSeriesEditionView series : seriesList) {
            if (series.getEditions() != null && !series.getEditions().isEmpty()) {
                this.seriesList.add(series);
                List<Boolean> selections = new ArrayList<>();
                for (CarEdition edition : series.getEditions()) {
                    selections.add(false);
                }
                editionSelections.add(selections);
                seriesExpanded.add(false);
            }
        }


    }

    /**
     * No row is enabled as a list item, so taps are handled only by the header and edition views
     * inside it.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public CarSeriesEditionView getItem(int position) {
        return seriesList.get(position);
    }

    /**
     * Both indices refer to the filtered list and to the series' editions, which are the same
     * seriesIdx and editionIdx that onEditionSelected reported.
     */
    public void deselectEdition(int position, int editionIdx) {
        editionSelections.get(position).set(editionIdx, false);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row returns the same id, 0.
        return 0;
    }

    @Override
    public int getCount() {
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeriesViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(BizrankingApp.getContext())
                    .inflate(R.layout.item_view_car_model_comparision_other_car_series_list, parent, false);
            holder = new SeriesViewHolder();
            holder.titleInfoLayout =  convertView.findViewById(R.id.car_series_title_info_fl);
            holder.seriesNameTv =  convertView.findViewById(R.id.car_series_name_tv);
            holder.modelCountTv =  convertView.findViewById(R.id.car_model_count_in_series_tv);
            holder.modelContainer =  convertView.findViewById(R.id.car_series_model_container_ll);
            convertView.setTag(holder);
        } else {
            holder = (SeriesViewHolder) convertView.getTag();
        }

        final CarSeriesEditionView series = seriesList.get(position);
        if (series != null) {
            holder.seriesNameTv.setText(series.getSeriesName());
            holder.modelCountTv.setText(BizrankingApp.getContext().getString(R.string.car_model_count_in_series, series.getEditions().size()));
            // The edition views are rebuilt from scratch on each bind, so a recycled row never
            // keeps views or listeners from another series.
            holder.modelContainer.removeAllViews();
            for (int i = 0; i < series.getEditions().size(); i++) {
                final int modelIdx = i;
                View subView = LayoutInflater.from(BizrankingApp.getContext())
                        .inflate(R.layout.item_view_car_model_comparision_other_car_model, holder.modelContainer, false);
                final TextView modelNameTv = subView.findViewById(R.id.car_model_name_tv);
                modelNameTv.setText(series.getEditions().get(modelIdx).getTitle());
                modelNameTv.setSelected(editionSelections.get(position).get(modelIdx));

                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subView.getLayoutParams();
                // The first edition sits 20dp below the header, and each one after it sits 24dp
                // below the previous one.
                if (modelIdx == 0) {
                    layoutParams.setMargins(0, PlatformUtil.dip2px(20), 0, 0);
                } else {
                    layoutParams.setMargins(0, PlatformUtil.dip2px(24), 0, 0);
                }
                holder.modelContainer.addView(subView, layoutParams);

                modelNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and the view's selected state are updated together, without a
                        // list refresh, and then the listener gets the matching event.
                        boolean currentSelection = !editionSelections.get(position).get(modelIdx);
                        editionSelections.get(position).set(modelIdx, currentSelection);
                        modelNameTv.setSelected(currentSelection);
                        if (currentSelection) {
                            if (selectionListener != null) {
                                // The selection event carries both indices, so the caller can
                                // later call deselectEdition; the unselection event carries only
                                // the edition id.
                                selectionListener.onEditionSelected(position, modelIdx, series.getEditions().get(modelIdx).getEditionId());
                            }
                        } else {
                            if (selectionListener != null) {
                                selectionListener.onEditionUnselected(series.getEditions().get(modelIdx).getEditionId());
                            }
                        }
                    }
                });
            }
            // The stored expansion picks both the container's visibility and whether the header
            // shows an up or a down arrow.
            boolean expanded = seriesExpanded.get(position);
            if (expanded) {
                holder.modelContainer.setVisibility(View.VISIBLE);
                holder.modelCountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_black, 0);
            } else {
                holder.modelContainer.setVisibility(View.GONE);
                holder.modelCountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_black, 0);
            }
            final SeriesViewHolder expandHolder = holder;
            holder.titleInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expansion is toggled on the holder's views directly, without
                    // notifyDataSetChanged, and the stored flag keeps later binds consistent.
                    boolean expanded = !seriesExpanded.get(position);
                    seriesExpanded.set(position, expanded);
                    if (expanded) {
                        expandHolder.modelContainer.setVisibility(View.VISIBLE);
                        expandHolder.modelCountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_black, 0);
                    } else {
                        expandHolder.modelContainer.setVisibility(View.GONE);
                        expandHolder.modelCountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_black, 0);
                    }
                }
            });

        }
        return convertView;
    }

    class SeriesViewHolder {
        RelativeLayout titleInfoLayout;
        TextView seriesNameTv;
        TextView modelCountTv;
        LinearLayout modelContainer;
    }

    /**
     * Callbacks for edition toggles made by the user. deselectEdition fires neither of them.
     */
    public interface OnSelectionUpdateListener {
        void onEditionUnselected(int editionId);
        void onEditionSelected(int seriesIdx, int editionIdx, int editionId);
    }
}
