/*
 * Renders a ranked list of high schools. Each row shows a rank badge, a title tinted by rank and a
 * horizontal strip of tags, and a tap on the row or on its tags opens that school's detail screen.
 * setData swaps in a new list and redraws. The base adapter drives counting, typing, holder
 * creation and binding through the overridden hooks. The parent's Context is captured when a
 * holder is created and is then shared by the holder constructor, the color lookups during binding
 * and the click handler.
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
import com.brivavik.bizranking.activity.HighSchoolDetailActivity;
import com.brivavik.bizranking.network.bean.HighSchoolSubRankingGlobalView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HighSchoolRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Set from the parent view group on each holder creation; it must be assigned before a holder
     * is built because the holder's layout manager reads it.
     */
    private Context context;

    private List<HighSchoolSubRankingGlobalView> highSchoolList;

    @Override
    protected int getItemSize() {
        // A null list, as before the first setData, yields zero rows, so binding never reads it.
        return highSchoolList == null ? 0 : highSchoolList.size();
    }

    @Override
    protected int getItemType(int position) {
        // Each position reports its own type, so the base adapter sees as many distinct types as
        // there are rows.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int itemType) {
        // Assigned before the holder is constructed because HighSchoolRankingViewHolder passes
        // this field to its LinearLayoutManager.
        context = viewGroup.getContext();
        return new HighSchoolRankingViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_view_school_ranking_recycler, viewGroup, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HighSchoolRankingViewHolder viewHolder = (HighSchoolRankingViewHolder) holder;
        final HighSchoolSubRankingGlobalView highSchool = highSchoolList.get(position);
        // One listener is shared by the row and its tag strip, so tapping either opens the same
        // school id.
        View.OnClickListener highSchoolClickListener = v -> HighSchoolDetailActivity.start(context, highSchool.getHighSchoolId());

        // seq
        int seq = highSchool.getSeq();
        // Ranks 1 to 3 get their own badge and title color. Any other rank, including zero or a
        // negative value, falls to the generic badge and the C_444444 color.
        if (seq == 1) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (seq == 2) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (seq == 3) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }
        // Ranks of two or more digits shrink the number from 18sp to 17sp, so rank 9 draws at 18sp
        // and rank 12 at 17sp. Both overlapping number views always keep the same size.
        if (seq < 10) {
            viewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            viewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        } else {
            viewHolder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            viewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        }

        viewHolder.seqText.setText(String.valueOf(highSchool.getSeq()));
        viewHolder.bgSeqText.setText(String.valueOf(highSchool.getSeq()));

        // title
        viewHolder.titleText.setText(highSchool.getTitle());

        // The holder's tag list is reused across binds, so it is emptied first to keep tags from
        // the school this recycled row showed before.
        viewHolder.tags.clear();

        // tags
        if (!TextUtils.isEmpty(highSchool.getLocationTag())) {
            viewHolder.tags.add(highSchool.getLocationTag());
        }
        // The national-school tag is added whenever the raw value is non-null, using its
        // context-resolved text. Location and grade are skipped when they are null or empty.
        if (highSchool.getNationalSchool() != null) {
            viewHolder.tags.add(highSchool.getSchoolNational(context));
        }
        if (!TextUtils.isEmpty(highSchool.getGrade())) {
            viewHolder.tags.add(highSchool.getGrade());
        }

        // tag list is shown only when there are tags
        if (viewHolder.tags.size() > 0) {
            viewHolder.tagRecycler.setVisibility(View.VISIBLE);
            // The listener is reset on every bind so that tag taps follow the school bound now,
            // not one bound earlier to this holder.
            viewHolder.tagAdapter.setOnItemClickListener(highSchoolClickListener);
            viewHolder.tagAdapter.setData(viewHolder.tags);
        } else {
            viewHolder.tagRecycler.setVisibility(View.GONE);
        }

        // item click
        viewHolder.itemView.setOnClickListener(highSchoolClickListener);
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<HighSchoolSubRankingGlobalView> highSchoolList) {
        this.highSchoolList = highSchoolList;
        notifyDataSetChanged();
    }

    /**
     * Built once per holder: it owns the row's views, its own tag list and a nested horizontal tag
     * adapter, and each bind refills these. As an inner class it reads the outer context field.
     */
    class HighSchoolRankingViewHolder extends RecyclerView.ViewHolder {

        private ImageView seqImage;
        private TextView bgSeqText;
        private TextView seqText;
        private TextView titleText;
        private List<String> tags;
        private RecyclerView tagRecycler;
        private RankingTagRecyclerAdapter tagAdapter;

        public HighSchoolRankingViewHolder(@NonNull View itemView) {
            super(itemView);

            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            tags = new ArrayList<>();
            tagRecycler = itemView.findViewById(R.id.tag_rv);
            tagAdapter = new RankingTagRecyclerAdapter();
            tagRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            tagRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4f), 0));
            tagRecycler.setAdapter(tagAdapter);
        }
    }
}
