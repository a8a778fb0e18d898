/*
 * Shows one ranking group's entries as a vertical list with a tappable footer that opens the
 * category page for that group. newInstance puts the group and an integer target type into the
 * arguments, onCreate reads them back into fields, and onCreateView builds the list from them
 * through initView. The target type picks both the footer's colour and arrow and the first number
 * passed to CategoryActivity.startWithCategories, so the two always stay in step.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CategoryActivity;
import com.brivavik.bizranking.adapter.BaseRecyclerViewAdapter;
import com.brivavik.bizranking.adapter.RankingCardListAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.RankingSetCardGroup;

public class RankingCardListFragment extends BaseFragment {
    /**
     * Read in onCreate; when it is null, initView sets no adapter, so the list stays empty and has
     * no footer.
     */
    private RankingSetCardGroup mGroup;
    /**
     * Stays 0 when the fragment has no arguments, and 0 takes the non-3 branches below.
     */
    private int mTargetType;

    private void initView(View view) {
        if (mGroup !=null) {
            RecyclerView rankingLv = (RecyclerView) view.findViewById(R.id.ranking_lv);
            BaseRecyclerViewAdapter adapter = new RankingCardListAdapter(mGroup.getRankings());
            rankingLv.setLayoutManager(new LinearLayoutManager(getContext()));
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_ranking_card_list_footer, rankingLv, false);
            TextView viewMoreRankingTv = footerView.findViewById(R.id.view_more_ranking_tv);
            // Only the value 3 gets the primary_blue text and blue arrow; every other value,
            // including the default 0, gets the primary_yellow text and golden arrow.
            if (mTargetType == 3) {
                viewMoreRankingTv.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_blue));
                viewMoreRankingTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.common_icon_right_arrow_blue_stroke,0);
            } else {
                viewMoreRankingTv.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_yellow));
                viewMoreRankingTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.common_icon_right_arrow_golden,0);
            }
            // The footer is the only view given a click listener here, and it is only built inside
            // the mGroup null check.
            footerView.setOnClickListener(mOnClickListener);
            adapter.addFooterView(footerView);
            rankingLv.setAdapter(adapter);
        }
    }

    public static RankingCardListFragment newInstance(RankingSetCardGroup group, int targetType) {
        Bundle param = new Bundle();
        param.putSerializable("extra_group", group);
        param.putInt("extra_target_type",targetType);
        RankingCardListFragment fragment = new RankingCardListFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGroup = (RankingSetCardGroup) getArguments().getSerializable("extra_group");
            mTargetType = getArguments().getInt("extra_target_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ranking_card_list, container, false);
        initView(v);
        return v;
    }

    /**
     * mGroup is non-null whenever this runs, because the listener is only attached to a footer
     * built under initView's null check. Example: targetType 3 starts CategoryActivity with 0, and
     * any other value such as 1 starts it with 2; both pass the group's first and second category
     * ids.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTargetType == 3) {
                CategoryActivity.startWithCategories(getContext(), 0, mGroup.getFirstCategoryId(),mGroup.getSecondCategoryId());
            } else {
                CategoryActivity.startWithCategories(getContext(), 2, mGroup.getFirstCategoryId(),mGroup.getSecondCategoryId());
            }
        }
    };
}
