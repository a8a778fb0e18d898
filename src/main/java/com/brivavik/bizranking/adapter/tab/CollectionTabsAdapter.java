/*
 * Shows collection type tabs in a grid, one cell per type code, and each cell opens the
 * collections screen for its code when tapped. getItemCount rounds the cell count up to a full
 * multiple of spanCount so that the last grid row is filled with blank cells. Binding clears each
 * cell first, then sets the label and the click only for positions that hold a real code. The
 * context given to the constructor is used both to inflate cells and to start the screen.
 */
package com.brivavik.bizranking.adapter.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MyTargetTypeCollectionsActivity;

public class CollectionTabsAdapter extends RecyclerView.Adapter<CollectionTabsAdapter.TabTypeHolder> {
    private Context context;
    /**
     * Type codes in display order; any int is accepted, but only the codes in the switch below get
     * a label.
     */
    private int[] types;
    /**
     * Number of columns that the cell count is rounded up to; it must not be zero, since it is
     * used as a modulus.
     */
    private int spanCount;

    public CollectionTabsAdapter(Context context, int[] types, int spanCount) {
        this.context = context;
        this.types = types;
        this.spanCount = spanCount;
    }

    @NonNull
    @Override
    public TabTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_collection_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabTypeHolder holder, int position) {
        // Padding cells past the end of types get no label and no click handler, so a recycled
        // cell is cleared first. Codes without a case below leave the label empty.
        holder.typeView.setText("");
        holder.itemView.setOnClickListener(null);
        if (position < types.length) {
            // Target type codes used by the server
            switch (types[position]) {
                case 11:
                    holder.typeView.setText(R.string.collection_tab_special_topic);
                    break;
                case 3:
                    holder.typeView.setText(R.string.collection_tab_ranking);
                    break;
                case 228:
                    holder.typeView.setText(R.string.collection_tab_kol_ranking);
                    break;
                case 63:
                    holder.typeView.setText(R.string.collection_tab_medicine_ranking);
                    break;
                case 209:
                    holder.typeView.setText(R.string.collection_tab_restaurants);
                    break;
                case 210:
                    holder.typeView.setText(R.string.collection_tab_hotels);
                    break;
                case 212:
                    holder.typeView.setText(R.string.collection_tab_scenic_areas);
                    break;
                case 213:
                    holder.typeView.setText(R.string.collection_tab_schools);
                    break;
                case 219:
                    holder.typeView.setText(R.string.collection_tab_hospitals);
                    break;
                case 218:
                    holder.typeView.setText(R.string.collection_tab_recreations);
                    break;
                case 217:
                    holder.typeView.setText(R.string.collection_tab_medicalCosmetology);
                    break;
                case 64:
                    holder.typeView.setText(R.string.collection_tab_car);
                    break;
                case 66:
                    holder.typeView.setText(R.string.collection_tab_evaluation);
                    break;
            }
            // Codes without a case still get this click handler, so they show as blank but
            // tappable cells.
            holder.itemView.setOnClickListener(v ->
                    MyTargetTypeCollectionsActivity.start(context, types[position]));
        }
    }

    @Override
    public int getItemCount() {
        if (types == null) {
            return 0;
        }
        // An exact fit needs no padding cells.
        if (types.length % spanCount == 0) {
            return types.length;
        }
        // Adds the cells still needed to fill the last row: 13 types in 4 columns gives 13 % 4 =
        // 1, so 13 + (4 - 1) = 16 cells, the last three blank.
        return types.length + (spanCount - types.length % spanCount);
    }

    class TabTypeHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        public TabTypeHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tab_type_tv);
        }
    }
}
