/*
 * Renders product series. Each item shows a title, a positioning summary, a nested three-column
 * grid of the series' models and a line joining the titles of its other models. The compare
 * control opens BrandRankingGlobalSeriesFormActivity with id and title pairs for the series'
 * models. Each holder owns a nested model adapter created once in its constructor and given fresh
 * data on every bind. The class plugs into BaseRecyclerViewAdapter through the getItemSize,
 * getItemType, onBindItemViewHolder and onCreateItemViewHolder hooks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingGlobalSeriesFormActivity;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesDisplayView;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesModelDisplayView;
import com.brivavik.bizranking.network.bean.IdTitleBean;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;

import java.util.stream.Collectors;

import java.util.List;

public class BrandRankingGlobalSeriesRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<AIGlobalSeriesDisplayView> seriesList;

    @Override
    protected int getItemSize() {
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder creates only SeriesViewHolder instances.
        SeriesViewHolder seriesHolder = (SeriesViewHolder) holder;
        Context context = seriesHolder.itemView.getContext();
        AIGlobalSeriesDisplayView series = seriesList.get(position);
        seriesHolder.titleView.setText(series.getTitle());
        seriesHolder.summaryView.setText(series.getDetailedProductPositioning());
        // The model list is checked when tapped, so a null or empty list makes the control do
        // nothing.
        seriesHolder.compareView.setOnClickListener(v -> {
            if (series.getModels() != null && series.getModels().size() > 0) {
                // Maps each model to IdTitleBean(id, title), keeping the list order.
                BrandRankingGlobalSeriesFormActivity.startForm(context, series.getModels().stream().map(m -> new IdTitleBean(m.getId(), m.getTitle())).collect(Collectors.toList()));
            }
        });
        // With no models, the nested grid is hidden instead of being given an empty list.
        if (series.getModels() != null && series.getModels().size() > 0) {
            seriesHolder.modelList.setVisibility(View.VISIBLE);
            seriesHolder.modelAdapter.setData(series.getModels());
        } else {
            seriesHolder.modelList.setVisibility(View.GONE);
        }
        if (series.getOtherModels() != null && series.getOtherModels().size() > 0) {
            seriesHolder.moreModelView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // The flag puts the full-width comma only between titles, so titles A, B and C become
            // "A，B，C". That text then fills more_model_format.
            boolean first = true;
            for (AIGlobalSeriesModelDisplayView otherModel : series.getOtherModels()) {
                if (!first) {
                    builder.append("，");
                }
                builder.append(otherModel.getTitle());
                if (first) {
                    first = false;
                }
            }
            seriesHolder.moreModelView.setText(context.getString(R.string.more_model_format, builder.toString()));
        } else {
            seriesHolder.moreModelView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_brand_ranking_global_series_recycler, parent, false));
    }

    public void setData(List<AIGlobalSeriesDisplayView> seriesList) {
        this.seriesList = seriesList;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself, so each position has its own type value.
        return position;
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;
        private TextView compareView;
        private RecyclerView modelList;
        private BrandRankingGlobalSeriesModelRecyclerAdapter modelAdapter;
        private TextView moreModelView;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            compareView = itemView.findViewById(R.id.compare_tv);
            modelList = itemView.findViewById(R.id.model_rv);
            modelAdapter = new BrandRankingGlobalSeriesModelRecyclerAdapter();
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            modelList.setNestedScrollingEnabled(false);
            modelList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            // The 10dp spacing decoration is added once per holder here; adding it on each bind
            // would stack decorations.
            modelList.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(10)));
            modelList.setAdapter(modelAdapter);
            moreModelView = itemView.findViewById(R.id.more_model_tv);
        }
    }
}
