/*
 * Shows a single list of ranking tabs: the sub-rankings come first and the non-rankings follow,
 * and one tab is marked as selected. The host fills both lists and the starting selection through
 * setData. A tap sends the tab's title, id, brand details and a ranking/non-ranking flag to the
 * registered callback, then moves the selection highlight to that tab.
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
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

public class MainFeedMultiRankingSubRankingsAdapter extends RecyclerView.Adapter<MainFeedMultiRankingSubRankingsAdapter.SubRankingViewHolder> {
    private Context context;
    private List<MultiRankingSearchDisplayView.SubRanking> subRankings;
    private List<MultiRankingSearchDisplayView.NonRanking> nonRankings;
    /**
     * Adapter position of the highlighted tab. Binding compares it with each position, and both
     * setData and a tap overwrite it.
     */
    private int selectedIndex;
    private OnSubRankingSelectedCallback callback;

    public MainFeedMultiRankingSubRankingsAdapter(Context context) {
        this.context = context;
        this.subRankings = new ArrayList<>();
        this.nonRankings = new ArrayList<>();
        this.selectedIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return subRankings.size() + nonRankings.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubRankingViewHolder holder, int position) {
        String title;
        Integer rankingId;
        // Positions below subRankings.size() read sub-rankings and the rest read non-rankings at
        // an offset. For example, with 3 sub-rankings and 2 non-rankings, position 4 reads
        // nonRankings.get(1).
        if (position + 1 <= subRankings.size()) {
            title = subRankings.get(position).getTitle();
            rankingId = subRankings.get(position).getSubRankingId();
        } else {
            title = nonRankings.get(position - subRankings.size()).getTitle();
            rankingId = nonRankings.get(position - subRankings.size()).getNonRankingId();
        }
        holder.titleView.setText(title);
        holder.titleView.setSelected(selectedIndex == position);

        String finalTitle = title;
        Integer finalRankingId = rankingId;
        // The callback's last argument repeats the same position test, so it is true only for
        // sub-ranking tabs. It receives getSubRankingBrandDetails or getNonRankingBrandDetails to
        // match.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSubRankingSelected(position, finalTitle, finalRankingId,
                        (position + 1 <= subRankings.size()) ? subRankings.get(position).getSubRankingBrandDetails() : nonRankings.get(position - subRankings.size()).getNonRankingBrandDetails(), position + 1 <= subRankings.size());
            }
            // The callback runs before this assignment, so getSelectedIndex called inside it still
            // returns the previous tab. Rebinding every row is what clears the old highlight and
            // sets the new one.
            selectedIndex = position;
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public SubRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BizrankingApp.getContext()).inflate(R.layout.item_view_multiranking_subranking_list, parent, false);
        return new SubRankingViewHolder(view);
    }

    /**
     * Copies the entries into the adapter's own lists instead of keeping the caller's lists. Both
     * arguments must be non-null, because isEmpty is called on each of them. The selection index
     * is stored as given, without checking it against the new size.
     */
    public void setData(List<MultiRankingSearchDisplayView.SubRanking> subRankingList, List<MultiRankingSearchDisplayView.NonRanking> nonRankingList, int selectedIndex) {
        if (subRankings == null) {
            subRankings = new ArrayList<>();
        } else {
            subRankings.clear();
        }
        if (nonRankings == null) {
            nonRankings = new ArrayList<>();
        } else {
            nonRankings.clear();
        }
        if (!subRankingList.isEmpty())
            subRankings.addAll(subRankingList);
        if (!nonRankingList.isEmpty())
            nonRankings.addAll(nonRankingList);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnSubRankingSelectedCallback(OnSubRankingSelectedCallback callback) {
        this.callback = callback;
    }

    class SubRankingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SubRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.subranking_title_tv);
        }
    }

    public interface OnSubRankingSelectedCallback {
        void onSubRankingSelected(int position, String title, Integer rankingId, List<MultiRankingSearchDisplayView.SubRankingBrandDetailView> brandDetailViews, boolean isRanking);
    }
}
