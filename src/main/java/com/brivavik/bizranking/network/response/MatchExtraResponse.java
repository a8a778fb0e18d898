/*
 * Bundles optional search extras: a decoration-intelligence view, a landing page, a landing-page
 * goods-set header and category navigation items. Every getter returns its field as stored, so any
 * of them may be null and callers must check each one separately.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationIntelligenceSearchView;
import com.brivavik.bizranking.network.bean.SearchCategoryNavigationItemView;
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueHeaderView;
import com.brivavik.bizranking.network.bean.SearchLandingPageView;

import java.util.List;

public class MatchExtraResponse
{

	private DecorationIntelligenceSearchView decorationIntelligence;

	private SearchLandingPageView landingPage;

	private SearchLandingPageGoodsSetCatalogueHeaderView landingPageGoodsSet;

	private List<SearchCategoryNavigationItemView> navigationItems;

	public DecorationIntelligenceSearchView getDecorationIntelligence()
	{
		return decorationIntelligence;
	}

	public SearchLandingPageView getLandingPage()
	{
		return landingPage;
	}

	public SearchLandingPageGoodsSetCatalogueHeaderView getLandingPageGoodsSet()
	{
		return landingPageGoodsSet;
	}

	public List<SearchCategoryNavigationItemView> getNavigationItems()
	{
		return navigationItems;
	}

}
