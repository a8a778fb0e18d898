/*
 * Holds a list of scenic-area ranking items and offers it both as a list and as a count of items
 * per guide level. getRankingItemsGroupByLevel reads the list through getRankingItems, so both
 * views work from the same list returned by ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;
import java.util.TreeMap;

public class ListScenicAreaNationalRankingItemResponse
{
	/**
	 * Raw list as received; both public methods read it only through ListUtils.removeNullObject.
	 */
	private List<CityServiceScenicAreaRankingItemView> rankingItems;

	public List<CityServiceScenicAreaRankingItemView> getRankingItems()
	{
		return ListUtils.removeNullObject(rankingItems);
	}

	/**
	 * Counts items per guide level 0 to 9 and returns only the levels with at least one item, with
	 * keys in ascending order because the map is a TreeMap. A level outside 0 to 9 matches no case
	 * and is not counted. For guide levels 2, 2, 5 and 12 the result is {2=2, 5=1}.
	 */
	public TreeMap<Integer, Integer> getRankingItemsGroupByLevel()
	{
		TreeMap<Integer, Integer> levels = new TreeMap<>();
		int level0Count = 0;
		int level1Count = 0;
		int level2Count = 0;
		int level3Count = 0;
		int level4Count = 0;
		int level5Count = 0;
		int level6Count = 0;
		int level7Count = 0;
		int level8Count = 0;
		int level9Count = 0;
		List<CityServiceScenicAreaRankingItemView> rankingItems = getRankingItems();
		for (int i = 0; i < rankingItems.size(); i += 1)
		{
			switch (rankingItems.get(i).getGuideLevel())
			{
				case 0:
					level0Count += 1;
					break;
				case 1:
					level1Count += 1;
					break;
				case 2:
					level2Count += 1;
					break;
				case 3:
					level3Count += 1;
					break;
				case 4:
					level4Count += 1;
					break;
				case 5:
					level5Count += 1;
					break;
				case 6:
					level6Count += 1;
					break;
				case 7:
					level7Count += 1;
					break;
				case 8:
					level8Count += 1;
					break;
				case 9:
					level9Count += 1;
					break;
			}

		}
		// A level with zero items gets no key, so an empty list yields an empty map.
		if (level0Count > 0)
		{
			levels.put(0, level0Count);
		}
		if (level1Count > 0)
		{
			levels.put(1, level1Count);
		}
		if (level2Count > 0)
		{
			levels.put(2, level2Count);
		}
		if (level3Count > 0)
		{
			levels.put(3, level3Count);
		}
		if (level4Count > 0)
		{
			levels.put(4, level4Count);
		}
		if (level5Count > 0)
		{
			levels.put(5, level5Count);
		}
		if (level6Count > 0)
		{
			levels.put(6, level6Count);
		}
		if (level7Count > 0)
		{
			levels.put(7, level7Count);
		}
		if (level8Count > 0)
		{
			levels.put(8, level8Count);
		}
		if (level9Count > 0)
		{
			levels.put(9, level9Count);
		}
		return levels;
	}

}
