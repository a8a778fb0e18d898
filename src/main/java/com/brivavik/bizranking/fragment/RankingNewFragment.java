/*
 * Shows one ranking page that the host activity already holds. onCreate reads the two ids from the
 * arguments, and onCreateView takes the page from CommodityRankingActivity.getGlobalPage(). It
 * fills the title, the summary and the cover photo, then hands the page's brand list to a
 * GlobalsAdapter. The adapter binds each GlobalItem to a GlobalViewHolder row. If the page is
 * null, only the empty layout and the empty list are shown.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CommodityRankingActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.RankingGlobalPageV2;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单页：标题、说明和上榜品牌，数据是宿主 CommodityRankingActivity 已取回的榜单页。
 */
public class RankingNewFragment extends BaseFragment {

    /**
     * Filled in onCreate from the "extra_ranking_id" and "extra_category_id" arguments, and left
     * null when the fragment has no arguments.
     */
    protected String rankingId;
    protected String categoryId;

    /**
     * Builds the fragment with its ids in the argument bundle, so the fragment manager can restore
     * them when it recreates the fragment.
     */
    public static RankingNewFragment newInstance(String rankingId, String categoryId) {
        RankingNewFragment fragment = new RankingNewFragment();
        fragment.setArguments(arguments(rankingId, categoryId));
        return fragment;
    }

    /**
     * The keys written here must match the keys read in onCreate; RankingV2Fragment reuses this
     * method so both classes share one set of keys.
     */
    protected static Bundle arguments(String rankingId, String categoryId) {
        Bundle args = new Bundle();
        args.putString("extra_ranking_id", rankingId);
        args.putString("extra_category_id", categoryId);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so both ids stay null instead
        // of throwing.
        if (getArguments() != null) {
            rankingId = getArguments().getString("extra_ranking_id");
            categoryId = getArguments().getString("extra_category_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // The host must be a CommodityRankingActivity; under any other activity this cast throws
        // ClassCastException.
        RankingGlobalPageV2 page = ((CommodityRankingActivity) getActivity()).getGlobalPage();
        TextView titleView = (TextView) view.findViewById(R.id.title_tv);
        TextView summaryView = (TextView) view.findViewById(R.id.summary_tv);
        CImageView photoView = (CImageView) view.findViewById(R.id.photo_iv);
        RecyclerView globalsView = (RecyclerView) view.findViewById(R.id.ranking_globals_rv);
        // The layout manager and an empty adapter are set before the data check, so the list is
        // wired up even when the page is null.
        globalsView.setLayoutManager(new LinearLayoutManager(getContext()));
        GlobalsAdapter adapter = new GlobalsAdapter();
        globalsView.setAdapter(adapter);
        // The host commits this fragment only once its page has arrived.
        if (page != null) {
            titleView.setText(page.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so either value hides the summary row
            // instead of showing a blank line.
            if (TextUtils.isEmpty(page.getSummary())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setText(page.getSummary());
            }
            // A missing photo URL removes the image view from the layout rather than leaving an
            // empty frame.
            if (TextUtils.isEmpty(page.getPhotoUrl())) {
                photoView.setVisibility(View.GONE);
            } else {
                photoView.setImage(page.getPhotoUrl());
            }
            if (page.getRankingGlobals() != null) {
                // Each call to onCreateView makes a new adapter, so the list starts empty and is
                // never filled twice; notifyDataSetChanged makes the list redraw with the added
                // rows.
                adapter.globals.addAll(page.getRankingGlobals());
                adapter.notifyDataSetChanged();
            }
        }
        return view;
    }

    /**
     * One row per brand on the ranking: place, photo, brand and score.
     */
    private static class GlobalsAdapter extends RecyclerView.Adapter<GlobalViewHolder> {
        /**
         * Row order follows the page's getRankingGlobals() order; getItemCount reads this list's
         * size.
         */
        private final List<GlobalItem> globals = new ArrayList<>();

        @NonNull
        @Override
        public GlobalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot must be false here; RecyclerView attaches the row view itself.
            return new GlobalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_ranking_global, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GlobalViewHolder holder, int position) {
            GlobalItem item = globals.get(position);
            // The place is formatted through the top_seq_no string resource, with getSeq() as its
            // argument.
            holder.seqView.setText(holder.itemView.getContext().getString(R.string.top_seq_no, item.getSeq()));
            // Only the first photo is shown, and only when one exists.
            if (item.getPhotoUrls() != null && item.getPhotoUrls().size() > 0) {
                // Holders are recycled, so visibility is set in both branches; otherwise a row
                // whose photo was hidden would stay hidden after it is rebound to an item that has
                // a photo.
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.setImage(item.getPhotoUrls().get(0));
            } else {
                holder.photoView.setVisibility(View.GONE);
            }
            holder.brandView.setText(item.getBrandName());
            // A score of 0 is not shown.
            if (item.getScore() > 0) {
                // Set back to VISIBLE for the same reason as the photo: a recycled holder may come
                // from a row whose score was 0.
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.scoreView.setText(String.valueOf(item.getScore()));
            } else {
                holder.scoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return globals.size();
        }
    }

    /**
     * Looks up the four row views once, when the row is inflated, so that onBindViewHolder only
     * sets their content.
     */
    private static class GlobalViewHolder extends RecyclerView.ViewHolder {
        TextView seqView;
        CImageView photoView;
        TextView brandView;
        TextView scoreView;

        GlobalViewHolder(View itemView) {
            super(itemView);
            seqView = (TextView) itemView.findViewById(R.id.seq_tv);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            brandView = (TextView) itemView.findViewById(R.id.brand_name_tv);
            scoreView = (TextView) itemView.findViewById(R.id.score_tv);
        }
    }
}
