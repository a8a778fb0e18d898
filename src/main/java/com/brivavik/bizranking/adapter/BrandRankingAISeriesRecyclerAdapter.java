/*
 * Shows a vertical list of series, each with a title and a horizontal nested list of its models.
 * Each holder sets up its own nested adapter, layout manager and spacing once when created, so
 * binding only swaps in that series' models. A series with no models hides its nested list.
 * setData replaces the whole list and rebinds every row.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesHeaderView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class BrandRankingAISeriesRecyclerAdapter extends RecyclerView.Adapter<BrandRankingAISeriesRecyclerAdapter.SeriesViewHolder> {

    private List<AIGlobalSeriesHeaderView> seriesList;

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        AIGlobalSeriesHeaderView seriesItem=seriesList.get(position);
        holder.titleTv.setText(seriesItem.getTitle());
        // A null or empty model list hides the nested list instead of binding nothing into it.
        if (seriesItem.getModels()!=null&&seriesItem.getModels().size()>0) {
            holder.modelsRv.setVisibility(View.VISIBLE);
            // Reuses this holder's nested adapter, passing the models and 112dp converted to
            // pixels.
            holder.modelAdapter.setModels(seriesItem.getModels(),PlatformUtil.dip2px(112));
        }else {
            holder.modelsRv.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SeriesViewHolder viewHolder=new SeriesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_brand_ranking_ai_series_recycler,parent,false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list.
        return seriesList==null?0:seriesList.size();
    }

    /**
     * 设置数据
     * @param seriesList
     */
    public void setData(List<AIGlobalSeriesHeaderView> seriesList) {
        this.seriesList=seriesList;
        notifyDataSetChanged();
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private RecyclerView modelsRv;

        /**
         * One nested adapter per holder, reused across rebinds, so scrolling does not create new
         * adapters.
         */
        private BrandRankingGlobalSeriesModelRecyclerAdapter modelAdapter;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv=(TextView)itemView.findViewById(R.id.title_tv);
            modelsRv=(RecyclerView)itemView.findViewById(R.id.item_rv);
            modelAdapter=new BrandRankingGlobalSeriesModelRecyclerAdapter();
            modelsRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),RecyclerView.HORIZONTAL,false));
            // The 8dp spacing decoration is added once at creation; adding it during bind would
            // stack another decoration each time.
            modelsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8),0));
            modelsRv.setAdapter(modelAdapter);
        }
    }
}
