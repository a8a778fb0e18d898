/*
 * The same page as RankingNewFragment. Only newInstance differs: it builds a RankingV2Fragment
 * with the same argument keys through arguments().
 */
package com.brivavik.bizranking.fragment;

/**
 * 榜单页的另一版本。CommodityRankingActivity 按设备在两版之间分组，页面内容相同。
 */
public class RankingV2Fragment extends RankingNewFragment {

    public static RankingV2Fragment newInstance(String rankingId, String categoryId) {
        RankingV2Fragment fragment = new RankingV2Fragment();
        fragment.setArguments(arguments(rankingId, categoryId));
        return fragment;
    }
}
