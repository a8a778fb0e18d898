/*
 * Shows a list of medical cosmetology ranking cards, each with a title and the names of its ranked
 * institutions. The Context comes from the constructor and is used for inflation, colors and
 * string formatting. When a card's title contains the city name, that part of the title is
 * highlighted, and the card's institution rows are rebuilt on every bind. Tapping the card or any
 * of its rows launches MedicalCosmetologyRankingActivity for that ranking's id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MedicalCosmetologyRankingActivity;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionDisplayView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingDisplayView;

import java.util.ArrayList;
import java.util.List;

public class MedicalCosmetologyRankingsAdapter extends RecyclerView.Adapter<MedicalCosmetologyRankingsAdapter.RankingViewHolder> {
    private Context context;
    private List<MedicalCosmetologyRankingDisplayView> rankings;

    public MedicalCosmetologyRankingsAdapter(Context context) {
        this.context = context;
        // Starts empty and is only ever appended to by setData, so getItemCount does not see null
        // here.
        rankings = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        MedicalCosmetologyRankingDisplayView mRanking = rankings.get(position);
        if (mRanking != null) {
            if (TextUtils.isEmpty(mRanking.getCityName())) {
                holder.titleView.setText(mRanking.getTitle());
            } else {
                // Only the first occurrence of the city name is colored. For a title "Best clinics
                // in Paris" with city "Paris", matchIndex is 16 and the span covers characters 16
                // to 21. If the city does not appear, the plain title is shown.
                int matchIndex = mRanking.getTitle().indexOf(mRanking.getCityName());
                if (matchIndex != -1) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(mRanking.getTitle());
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_7A2EFF));
                    builder.setSpan(blueSpan, matchIndex, matchIndex + mRanking.getCityName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.titleView.setText(builder);
                } else {
                    holder.titleView.setText(mRanking.getTitle());
                }
            }
            // Rows from a previous bind are removed first, because recycled holders keep their
            // child views.
            holder.institutionsContainer.removeAllViews();
            for (int j = 0; j < mRanking.getItems().size(); j++) {
                MedicalCosmetologyInstitutionDisplayView mInstitution = mRanking.getItems().get(j);
                if (mInstitution != null) {
                    View nameItemView = LayoutInflater.from(context).inflate(R.layout.item_view_medicine_cosmetology_institution, null);
                    TextView nameView = nameItemView.findViewById(R.id.institution_name_tv);
                    // Each row's text combines the institution's seq and title through the
                    // institution_seq_name format. Null entries are skipped and leave no row
                    // behind.
                    nameView.setText(context.getString(R.string.institution_seq_name, mInstitution.getSeq(), mInstitution.getInstitutionTitle()));
                    holder.institutionsContainer.addView(nameItemView);
                    nameItemView.setOnClickListener(v -> MedicalCosmetologyRankingActivity.launch(context, mRanking.getRankingId()));
                }
            }
            holder.itemView.setOnClickListener(v -> MedicalCosmetologyRankingActivity.launch(context, mRanking.getRankingId()));
        }
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_medicine_cosmetology_ranking, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public void setData(List<MedicalCosmetologyRankingDisplayView> rankingList) {
        // Appends to the existing entries rather than replacing them, so repeated calls add more
        // cards.
        rankings.addAll(rankingList);
        notifyDataSetChanged();
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout institutionsContainer;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ranking_title_tv);
            institutionsContainer = itemView.findViewById(R.id.institutions_container_ll);
        }
    }
}
