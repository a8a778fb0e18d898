/*
 * Renders a ranked list of primary schools, each row showing its rank, its title and up to two
 * tags. A tap on the row or on a tag opens PrimarySchoolDetailActivity with the school's id. The
 * class plugs into BaseRecyclerViewAdapter through getItemSize, getItemType,
 * onCreateItemViewHolder and onBindItemViewHolder, and receives its data from setData. The context
 * is taken from the parent view when a holder is created, and the holder's constructor depends on
 * it.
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
import com.brivavik.bizranking.activity.PrimarySchoolDetailActivity;
import com.brivavik.bizranking.network.bean.PrimarySchoolSubRankingGlobalView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PrimarySchoolRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<PrimarySchoolSubRankingGlobalView> rankings;
    /**
     * Null until the first holder is created, then assigned from the parent in
     * onCreateItemViewHolder.
     */
    private Context context;

    @Override
    protected int getItemSize() {
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
        final PrimarySchoolSubRankingGlobalView ranking = rankings.get(position);
        // One listener is shared by the row and its tags, so both open the same detail screen.
        final View.OnClickListener itemListener = view ->
                PrimarySchoolDetailActivity.launch(context, ranking.getId());
        int seqRes;
        int seq = ranking.getSeq();
        // Ranks 1 to 3 each get their own badge and title color; any other seq, such as 0 or 12,
        // uses the shared badge and C_444444.
        if (seq == 1) {
            seqRes = R.drawable.icon_brand_ranking_seq_first;
            rankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if(seq == 2){
            seqRes = R.drawable.icon_brand_ranking_seq_second;
            rankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if(seq == 3){
            seqRes = R.drawable.icon_brand_ranking_seq_thrid;
            rankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            seqRes = R.drawable.icon_brand_ranking_seq_other;
            rankingViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }
        rankingViewHolder.seqImage.setImageResource(seqRes);
        // The number shrinks by one sp once it needs two or more digits: seq 9 is drawn at 18sp
        // and seq 12 at 17sp. Both text views always get the same size and text.
        if (ranking.getSeq() < 10) {
            rankingViewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rankingViewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            rankingViewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            rankingViewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        rankingViewHolder.seqText.setText(String.valueOf(ranking.getSeq()));
        rankingViewHolder.bgSeqText.setText(String.valueOf(ranking.getSeq()));
        rankingViewHolder.titleText.setText(ranking.getTitle());

        // The tag list belongs to the holder and is reused across binds, so it must be cleared or
        // a previous school's tags would remain. The location tag and the grade are each added
        // only when non-empty, which gives zero to two tags.
        rankingViewHolder.tags.clear();
        if (!TextUtils.isEmpty(ranking.getLocationTag())) {
            rankingViewHolder.tags.add(ranking.getLocationTag());
        }
        if (!TextUtils.isEmpty(ranking.getGrade())) {
            rankingViewHolder.tags.add(ranking.getGrade());
        }
        if(rankingViewHolder.tags.size() > 0){
            rankingViewHolder.tagRecycler.setVisibility(View.VISIBLE);
            rankingViewHolder.tagAdapter.setOnItemClickListener(itemListener);
            rankingViewHolder.tagAdapter.setData(rankingViewHolder.tags);
        } else{
            // With no tags, the tag list is hidden rather than left showing data from a recycled
            // holder.
            rankingViewHolder.tagRecycler.setVisibility(View.GONE);
        }
        rankingViewHolder.itemView.setOnClickListener(itemListener);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Set before the holder is constructed, because RankingViewHolder's constructor uses
        // context for its LinearLayoutManager.
        context = parent.getContext();
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_view_school_ranking_recycler, parent, false));
    }

    public void setData(List<PrimarySchoolSubRankingGlobalView> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself, so every row reports a different type value.
        return position;
    }

    class RankingViewHolder extends RecyclerView.ViewHolder{

        private ImageView seqImage;
        private TextView seqText;
        private TextView bgSeqText;
        private TextView titleText;
        private List<String> tags;
        private RecyclerView tagRecycler;
        private RankingTagRecyclerAdapter tagAdapter;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            tags = new ArrayList<>();
            tagRecycler = itemView.findViewById(R.id.tag_rv);
            tagAdapter = new RankingTagRecyclerAdapter();
            tagRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView
                    .HORIZONTAL, false));
            tagRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4), 0));
            tagRecycler.setAdapter(tagAdapter);
        }
    }
}
