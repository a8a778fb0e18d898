/*
 * Renders a ranked list of hospitals through the overrides of BaseRecyclerViewAdapter:
 * getItemSize, getItemType, onCreateItemViewHolder and onBindItemViewHolder. Each row shows the
 * rank number, with distinct badge and title colour for the top three, plus the hospital title and
 * a horizontal strip of tags. The tags come from the area name and any national medical center
 * labels. Tapping the row or a tag opens the hospital screen with the ranking type last given to
 * setHospitals.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalActivity;
import com.brivavik.bizranking.network.bean.HospitalDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HospitalRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Taken from the parent in onCreateItemViewHolder before the holder constructor runs, which
     * uses it for the tag layout manager.
     */
    private Context context;

    private List<HospitalDisplayView> hospitals;

    /**
     * Forwarded unchanged to HospitalActivity when a row is tapped.
     */
    private int rankingType;

    @Override
    protected int getItemSize() {
        return hospitals == null ? 0 : hospitals.size();
    }

    /**
     * The list and the ranking type are replaced together, so taps always pair a hospital with the
     * type of the list it came from.
     */
    public void setHospitals(List<HospitalDisplayView> data, int rankingType) {
        this.hospitals = data;
        this.rankingType = rankingType;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RankingViewHolder vh = (RankingViewHolder) viewHolder;
        HospitalDisplayView doctor = hospitals.get(position);
        // One listener is shared by the row and its tag strip, so tapping either opens the same
        // hospital.
        View.OnClickListener clickListener = (view) -> {
            HospitalActivity.startWithDepartment(context, doctor.getHospitalId(), rankingType);
        };

        // Seq 1, 2 and 3 each get their own badge and title colour. Every other value, including 0
        // or negatives, falls to the "other" badge and the grey title.
        int seq = doctor.getSeq();
        if (seq == 1) {
            vh.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            vh.titleTv.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (seq == 2) {
            vh.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            vh.titleTv.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (seq == 3) {
            vh.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            vh.titleTv.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            vh.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            vh.titleTv.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }

        // For example, a seq of 9 gets 18sp and a seq of 10 gets 17sp. Both number views are sized
        // the same.
        if (seq < 10) {
            vh.bgSeqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            vh.seqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            vh.bgSeqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            vh.seqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        vh.seqTv.setText(String.valueOf(doctor.getSeq()));
        vh.bgSeqTv.setText(String.valueOf(doctor.getSeq()));
        vh.titleTv.setText(doctor.getTitle());

        // The tag list belongs to the holder and is reused, so it is cleared to drop the previous
        // hospital's tags.
        vh.tags.clear();
        if (!TextUtils.isEmpty(doctor.getAreaName())) {
            vh.tags.add(doctor.getAreaName());
        }

        // The area name, when present, comes first, followed by the center labels in their given
        // order.
        if (doctor.getNationalMedicalCenter() != null) {
            vh.tags.addAll(doctor.getNationalMedicalCenter());
        }

        if (vh.tags.size() > 0) {
            vh.tagRv.setVisibility(View.VISIBLE);
            // Tag taps are routed to the same listener as the row.
            vh.tagAdapter.setOnItemClickListener(clickListener);
            vh.tagAdapter.setData(vh.tags);
        } else {
            // With no tags the strip is hidden, so a recycled row does not keep showing an earlier
            // hospital's tags.
            vh.tagRv.setVisibility(View.GONE);
        }

        vh.itemView.setOnClickListener(clickListener);
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself as the type, so no two rows share a type value.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new RankingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_school_ranking_recycler, viewGroup, false));
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {

        private ImageView seqIv;
        private TextView bgSeqTv;
        private TextView seqTv;
        private TextView titleTv;
        private List<String> tags;
        private RecyclerView tagRv;
        /**
         * Each row owns its own tag list and tag adapter, which are created once per inflated row.
         */
        private RankingTagRecyclerAdapter tagAdapter;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            seqIv = itemView.findViewById(R.id.seq_iv);
            bgSeqTv = itemView.findViewById(R.id.bg_seq_tv);
            seqTv = itemView.findViewById(R.id.seq_tv);
            titleTv = itemView.findViewById(R.id.title_tv);

            tags = new ArrayList<>();
            tagRv = itemView.findViewById(R.id.tag_rv);
            tagAdapter = new RankingTagRecyclerAdapter();
            // Relies on the context field set just before this holder was constructed.
            tagRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Adds 4dp of spacing, converted to pixels, between tags.
            tagRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4.0F), 0));
            tagRv.setAdapter(tagAdapter);
        }
    }
}
