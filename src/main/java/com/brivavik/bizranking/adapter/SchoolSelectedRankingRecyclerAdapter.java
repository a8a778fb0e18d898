/*
 * Lists the rankings a school appears in, each row showing the ranking title with the school's
 * position in it, and opens the matching ranking screen on tap. setData supplies the rows together
 * with a ranking type code. That code decides at tap time which screen to launch with the row's
 * parent ranking id, sub-ranking id and position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighSchoolRankingActivity;
import com.brivavik.bizranking.activity.MiddleSchoolRankingActivity;
import com.brivavik.bizranking.activity.PrimarySchoolRankingActivity;
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.network.bean.SchoolMultiRankingSeqDisplayView;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.List;

public class SchoolSelectedRankingRecyclerAdapter extends RecyclerView.Adapter<SchoolSelectedRankingRecyclerAdapter.SelectedRankingViewHolder> {
    private List<SchoolMultiRankingSeqDisplayView> items;
    /**
     * Captured from the parent in onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so this is set before any bind reads it.
     */
    private Context context;
    /**
     * Shared by every row. It is read inside the click handler, so the value from the latest
     * setData applies to all later taps.
     */
    private int rankingType;

    @Override
    public void onBindViewHolder(@NonNull SelectedRankingViewHolder holder, int position) {
        SchoolMultiRankingSeqDisplayView selectedRanking = items.get(position);

        // INVISIBLE rather than GONE keeps the divider's space in the last row while hiding it.
        holder.dividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The format string receives the title first and the position second.
        holder.titleView.setText(context.getString(R.string.selected_ranking_title_format, selectedRanking.getTitle(), selectedRanking.getSeq()));
        holder.itemView.setOnClickListener((v) -> {
            // ranking type codes: 224 university, 225 high, 226 middle, 227 primary school
            switch (rankingType) {
                case 227:
                    PrimarySchoolRankingActivity.startWithSeq(context, selectedRanking.getParentRankingId(),
                            selectedRanking.getSubRankingId(), selectedRanking.getSeq());
                    break;
                case 226:
                    MiddleSchoolRankingActivity.launchWithSeq(context, selectedRanking.getParentRankingId(),
                            selectedRanking.getSubRankingId(), selectedRanking.getSeq());
                    break;
                case 225:
                    HighSchoolRankingActivity.startWithSubRankingAndSeq(context,
                            selectedRanking.getParentRankingId(), selectedRanking.getSubRankingId(), selectedRanking.getSeq());
                    break;
                // The university screen takes no sub-ranking id, so only the parent id and
                // position are passed.
                case 224:
                    UniversityRankingActivity.startWithSeq(context,
                            selectedRanking.getParentRankingId(), selectedRanking.getSeq());
                    break;
                // Any other code shows a short toast instead of navigating.
                default:
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                    break;
            }
        });
    }

    @NonNull
    @Override
    public SelectedRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SelectedRankingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_medical_cosmetology_institution_selected_ranking_recycler, parent, false));
    }

    /**
     * Keeps the caller's list itself and redraws every row; a null list shows no rows.
     */
    public void setData(List<SchoolMultiRankingSeqDisplayView> items, int rankingType) {
        this.items = items;
        this.rankingType = rankingType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    class SelectedRankingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View dividerView;

        public SelectedRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
