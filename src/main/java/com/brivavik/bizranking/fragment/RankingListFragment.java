package com.brivavik.bizranking.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.CommodityRankingActivity;

/**
 * 旧版榜单页。与新版显示同一份榜单页，阅读记录由这里发出（新版的由宿主发出）。
 */
public class RankingListFragment extends RankingNewFragment {

    /**
     * enterType, position and title are kept in the arguments as the host gives them.
     */
    public static RankingListFragment newInstance(String rankingId, String categoryId, int enterType, int position, String title) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = arguments(rankingId, categoryId);
        args.putInt("extra_enter_type", enterType);
        args.putInt("extra_position", position);
        args.putString("extra_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation, not when the fragment is restored.
        if (savedInstanceState == null) {
            ((CommodityRankingActivity) getActivity()).recordReadBehavior(rankingId);
        }
    }
}
