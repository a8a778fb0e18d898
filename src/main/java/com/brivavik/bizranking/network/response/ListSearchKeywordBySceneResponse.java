/*
 * Carries search hints, keywords and promotions for a scene, with checks for whether keywords or
 * promotions are present.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchHint;
import com.brivavik.bizranking.network.bean.SimplePromotionView;

import java.util.List;

public class ListSearchKeywordBySceneResponse
{
	private List<SearchHint> hints;

	private String[] keywords;

	private SimplePromotionView[] promotions;


    public List<SearchHint> getHints()
    {
        return hints;
    }

    public String[] getKeywords()
	{
		return keywords;
	}

	public SimplePromotionView[] getPromotions()
	{
		return promotions;
	}

	/**
	 * True only when the array is non-null and has at least one element, so callers can rule out
	 * both the null and the empty case with one check.
	 */
	public boolean haveKeywords()
	{
		return keywords != null && keywords.length > 0;
	}

	public boolean havePromotion()
	{
		return promotions != null && promotions.length > 0;
	}

	public void setKeywords(String[] keywords)
	{
		this.keywords = keywords;
	}

	public void setPromotions(SimplePromotionView[] promotionView)
	{
		this.promotions = promotionView;
	}

}
