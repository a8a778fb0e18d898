/*
 * Shows a ranked list of middle schools in a RecyclerView, one row per entry, each with a rank
 * badge, a title and a horizontal strip of tag chips. setData swaps in the list and redraws it.
 * The item hooks of BaseRecyclerViewAdapter then create the holders and bind each entry. The
 * Context is taken from the parent each time a holder is created, and both binding and the holder
 * constructor reuse it. Tapping a row or any of its tags opens the detail screen for that entry's
 * id.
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
import com.brivavik.bizranking.activity.MiddleSchoolDetailActivity;
import com.brivavik.bizranking.network.bean.MiddleSchoolSubRankingGlobalView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MiddleSchoolRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference exactly as passed to setData, not copied; null counts as an empty list.
     */
    private List<MiddleSchoolSubRankingGlobalView> rankingList;

    /**
     * Assigned in onCreateItemViewHolder, so it stays null until the first holder is created;
     * binding and the holder constructor both read it.
     */
    private Context context;

    @Override
    protected int getItemSize() {
        return rankingList == null ? 0 : rankingList.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SchoolRankingViewHolder holder = (SchoolRankingViewHolder) viewHolder;
        final MiddleSchoolSubRankingGlobalView ranking = rankingList.get(position);
        // One listener is shared by the row and its tag chips, so tapping either opens the same
        // entry.
        View.OnClickListener onClickListener = view -> MiddleSchoolDetailActivity.start(context, ranking.getId());
        int seq = ranking.getSeq();
        // Ranks 1, 2 and 3 each get their own badge icon and title color; any other rank,
        // including 0 or a negative value, falls to the default badge and color.
        if (seq == 1) {
            holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (seq == 2) {
            holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (seq == 3) {
            holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }

        // Single-digit ranks use 18sp and larger ranks shrink to 17sp; for example, seq 9 gives
        // 18sp and seq 12 gives 17sp.
        if (seq < 10) {
            holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        // The rank is written to both the foreground and background text views, which were given
        // the same size above.
        holder.seqText.setText(String.valueOf(ranking.getSeq()));
        holder.bgSeqText.setText(String.valueOf(ranking.getSeq()));
        holder.titleText.setText(ranking.getTitle());

        // The holder reuses its tag list across binds, so the list is cleared first to drop the
        // previous entry's tags.
        holder.tags.clear();
        // Only non-empty values are kept, location before grade, which gives zero to two tags.
        if (!TextUtils.isEmpty(ranking.getLocationTag())) {
            holder.tags.add(ranking.getLocationTag());
        }
        if (!TextUtils.isEmpty(ranking.getGrade())) {
            holder.tags.add(ranking.getGrade());
        }
        // An empty tag list hides the strip with GONE, so it takes no space in the row; tag taps
        // reuse the row listener.
        if (holder.tags.size() > 0) {
            holder.tagRecycler.setVisibility(View.VISIBLE);
            holder.tagAdapter.setOnItemClickListener(onClickListener);
            holder.tagAdapter.setData(holder.tags);
        } else {
            holder.tagRecycler.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Context must be assigned before the holder is built, because the holder constructor
        // reads it to create its layout manager.
        context = parent.getContext();
        return new SchoolRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_school_ranking_recycler, parent, false));
    }

    class SchoolRankingViewHolder extends RecyclerView.ViewHolder {

        private ImageView seqImage;
        private TextView bgSeqText;
        private TextView seqText;
        private TextView titleText;

        private List<String> tags;
        private RecyclerView tagRecycler;
        private RankingTagRecyclerAdapter tagAdapter;


        public SchoolRankingViewHolder(@NonNull View itemView) {
            super(itemView);

            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            titleText = itemView.findViewById(R.id.title_tv);

            tags = new ArrayList<>();
            tagRecycler = itemView.findViewById(R.id.tag_rv);
            tagAdapter = new RankingTagRecyclerAdapter();
            // Tags are laid out horizontally with a 4dp gap between them, converted to pixels by
            // PlatformUtil.
            tagRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            tagRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4.0f), RecyclerView.HORIZONTAL));
            tagRecycler.setAdapter(tagAdapter);
        }
    }

    /**
     * Stores the caller's list as it is and redraws every row; later edits to that list appear
     * only after another notify.
     */
    public void setData(List<MiddleSchoolSubRankingGlobalView> rankings) {
        rankingList = rankings;
        this.notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself, so every row reports a different type value.
        return position;
    }

}
