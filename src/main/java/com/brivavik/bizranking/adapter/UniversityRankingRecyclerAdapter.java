/*
 * Binds a list of ranked universities to rows that show a rank badge, a title, a percentage score
 * and a horizontal strip of tags. Tapping a row or any of its tags opens that university's detail
 * screen. setData swaps the list and refreshes. The base adapter then asks getItemSize for the
 * count and calls onCreateItemViewHolder and onBindItemViewHolder for each row. The context field
 * is captured from the parent when a holder is created, and both the holder's constructor and
 * binding read it later, so binding depends on a holder having been created first. Each holder
 * owns a reusable tag list and its own nested tag adapter.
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
import com.brivavik.bizranking.activity.UniversityDetailActivity;
import com.brivavik.bizranking.network.bean.UniversityRankingGlobalView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UniversityRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<UniversityRankingGlobalView> data;
    /**
     * Taken from the parent in onCreateItemViewHolder; it is null until the first holder is
     * created.
     */
    private Context context;

    @Override
    protected int getItemSize() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        return data == null ? 0 : data.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UniversityRankingViewHolder universityRankingViewHolder = (UniversityRankingViewHolder) holder;
        UniversityRankingGlobalView universityRankingGlobalView = data.get(position);
        // One listener per bound row, shared by the row and its tag strip, so either tap opens the
        // same university.
        View.OnClickListener listener = (v) -> UniversityDetailActivity.start(context, universityRankingGlobalView.getUniversityId());
        int seq = universityRankingGlobalView.getSeq();
        // Ranks 1, 2 and 3 each get their own badge drawable and accent colour for title and
        // score. Every other rank, including zero or negative, falls through to the neutral badge
        // and grey text. Both colours are set on every bind, so a recycled top-three row does not
        // keep its accent.
        if (seq == 1) {
            universityRankingViewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            universityRankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
            universityRankingViewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (seq == 2) {
            universityRankingViewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            universityRankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
            universityRankingViewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (seq == 3) {
            universityRankingViewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            universityRankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
            universityRankingViewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            universityRankingViewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            universityRankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
            universityRankingViewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }
        // Single-digit ranks use 18sp and anything from 10 up uses 17sp; for example, rank 9 gets
        // 18sp and rank 12 gets 17sp. The background and foreground number views always share the
        // same size.
        if (seq < 10) {
            universityRankingViewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            universityRankingViewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            universityRankingViewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            universityRankingViewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        universityRankingViewHolder.seqText.setText(String.valueOf(universityRankingGlobalView.getSeq()));
        universityRankingViewHolder.bgSeqText.setText(String.valueOf(universityRankingGlobalView.getSeq()));
        universityRankingViewHolder.titleText.setText(universityRankingGlobalView.getTitle());
        // The score is formatted through the percent_float_format string resource using the raw
        // score value.
        universityRankingViewHolder.scoreText.setText(context.getString(R.string.percent_float_format, universityRankingGlobalView.getScore()));
        // The holder's tag list is reused across binds, so it is cleared first; otherwise a
        // recycled row would show the previous university's tags.
        universityRankingViewHolder.tags.clear();
        // Tags are ordered province first, then each national certification. An empty province and
        // a null certification list are both skipped.
        if (!TextUtils.isEmpty(universityRankingGlobalView.getProvince())) {
            universityRankingViewHolder.tags.add(universityRankingGlobalView.getProvince());
        }
        if (universityRankingGlobalView.getNationalCertification() != null) {
            universityRankingViewHolder.tags.addAll(universityRankingGlobalView.getNationalCertification());
        }
        // With no tags the strip is removed from layout instead of leaving an empty row.
        if (universityRankingViewHolder.tags.size() > 0) {
            universityRankingViewHolder.tagRecyclerView.setVisibility(View.VISIBLE);
            universityRankingViewHolder.tagAdapter.setOnItemClickListener(listener);
            universityRankingViewHolder.tagAdapter.setData(universityRankingViewHolder.tags);
        } else {
            universityRankingViewHolder.tagRecyclerView.setVisibility(View.GONE);
        }

        universityRankingViewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new UniversityRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_school_ranking_recycler, parent, false));
    }

    public void setData(List<UniversityRankingGlobalView> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Reports each position as its own type value, so no two rows share a type.
        return position;
    }

    /**
     * Looks up the row's views once and sets up the nested horizontal tag list with a 4dp gap
     * between items.
     */
    class UniversityRankingViewHolder extends RecyclerView.ViewHolder {

        private ImageView seqImage;

        private TextView bgSeqText;

        private TextView seqText;

        private TextView titleText;

        private TextView scoreText;

        private RecyclerView tagRecyclerView;

        private RankingTagRecyclerAdapter tagAdapter;

        private List<String> tags;

        public UniversityRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            scoreText = itemView.findViewById(R.id.score_tv);
            scoreText.setVisibility(View.VISIBLE);
            tags = new ArrayList<>();
            tagRecyclerView = itemView.findViewById(R.id.tag_rv);
            tagAdapter = new RankingTagRecyclerAdapter();
            // Uses the outer adapter's context, which onCreateItemViewHolder assigns just before
            // constructing this holder.
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            tagRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4), 0));
            tagRecyclerView.setAdapter(tagAdapter);
        }
    }
}
