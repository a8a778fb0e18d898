/*
 * Shows a ranking's discount groups, optionally for one brand, in a single scrolling list with up
 * to four tabs that act as jump points. onCreate reads the intent extras, builds the views and
 * starts the request. The callback hides tabs whose group is empty and stores in each remaining
 * tab's tag the list position its clicks scroll to, numbering them in a fixed order. It then
 * selects the first visible tab and passes the lists to the adapter. Scrolling maps visible
 * positions back to tabs through those tags, and onDestroy cancels pending requests.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PreferentialInfosAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.DiscountGatherResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;

import java.util.List;

@Deprecated
public class PreferentialInfosActivity extends BizrankingBaseToolbarActivity {
	
	/**
	 * Unique to this instance, so onDestroy cancels only the requests this activity started.
	 */
	private final String requestTag = toString();
	private LinearLayoutManager linearLayoutManager;
	private String rankingId;
	/**
	 * Pixel distance, 2dp converted, that one scroll step must reach before the tab selection is
	 * rechecked.
	 */
	private int scrollThreshold;
	private View hottestStripView;
	private View historyStripView;
	private View recentStripView;
	private View recommendStripView;
	private PreferentialInfosAdapter productAdapter;
	/**
	 * Set in onCreate: 8 without a brand id, Integer.MAX_VALUE with one; the adapter gets it at
	 * construction.
	 */
	private int displayLimit;
	private RecyclerView preferentialRecyclerView;
	private TextView hottestProductTv;
	private TextView historyProductTv;
	private TextView recentProductTv;
	private TextView recommendProductTv;
	private ConstraintLayout productTypeLayout;
	
	private void initViews(){
		scrollThreshold = PlatformUtil.dip2px(2.0F);
		preferentialRecyclerView = (RecyclerView) findViewById(R.id.preferential_rv);
		linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
		preferentialRecyclerView.setLayoutManager(linearLayoutManager);
		preferentialRecyclerView.addOnScrollListener(scrollListener);
		// Reads rankingId and displayLimit, so onCreate must assign both before calling initViews.
		productAdapter = new PreferentialInfosAdapter(rankingId, displayLimit, PlatformUtil.dip2px(4.0F), false);
		preferentialRecyclerView.setAdapter(productAdapter);
		
		productTypeLayout = (ConstraintLayout) findViewById(R.id.product_type_layout);
		hottestProductTv = (TextView) findViewById(R.id.hottest_product_tv);
		historyProductTv = (TextView) findViewById(R.id.history_product_tv);
		recentProductTv = (TextView) findViewById(R.id.recent_product_tv);
		recommendProductTv = (TextView) findViewById(R.id.recommend_product_tv);
		
		hottestStripView = findViewById(R.id.hottest_strip_view);
		historyStripView = findViewById(R.id.history_strip_view);
		recentStripView = findViewById(R.id.recent_strip_view);
		recommendStripView = findViewById(R.id.recommend_strip_view);
		
		// -1 means the tab has no list position yet
		hottestProductTv.setTag(-1);
		historyProductTv.setTag(-1);
		recentProductTv.setTag(-1);
		recommendProductTv.setTag(-1);
		
		// All four tabs share one listener, which scrolls to the position held in the clicked
		// tab's tag.
		hottestProductTv.setOnClickListener(tabClickListener);
		historyProductTv.setOnClickListener(tabClickListener);
		recentProductTv.setOnClickListener(tabClickListener);
		recommendProductTv.setOnClickListener(tabClickListener);
	}
	
	/**
	 * Selects the tab whose id matches and shows its strip, deselecting the rest; an id matching
	 * no tab clears all four.
	 */
	private void updateTabSelection(int targetId) {
		hottestProductTv.setSelected(targetId == R.id.hottest_product_tv);
		hottestStripView.setVisibility(targetId == R.id.hottest_product_tv ? View.VISIBLE : View.GONE);
		recommendProductTv.setSelected(targetId == R.id.recommend_product_tv);
		recommendStripView.setVisibility(targetId == R.id.recommend_product_tv ? View.VISIBLE : View.GONE);
		historyProductTv.setSelected(targetId == R.id.history_product_tv);
		historyStripView.setVisibility(targetId == R.id.history_product_tv ? View.VISIBLE : View.GONE);
		recentProductTv.setSelected(targetId == R.id.recent_product_tv);
		recentStripView.setVisibility(targetId == R.id.recent_product_tv ? View.VISIBLE : View.GONE);
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hottest_product_tv:
			case R.id.history_product_tv:
			case R.id.recent_product_tv:
			case R.id.recommend_product_tv:
				// The tag is the position assigned in showDiscounts, or -1 if no data has arrived
				// yet.
				preferentialRecyclerView.smoothScrollToPosition((Integer) v.getTag());
				break;
			default:
				break;
			}
		}
	};
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// When scrolling down the last visible item decides the tab, and when scrolling up the
			// first. For example, dy = 12 with last visible position 1 selects whichever tab holds
			// tag 1.
			if (Math.abs(dy) >= scrollThreshold) {
				int targetPosition;
				if (dy > 0) {
					targetPosition = linearLayoutManager.findLastVisibleItemPosition();
				} else {
					targetPosition = linearLayoutManager.findFirstVisibleItemPosition();
				}
				// Only positions stored as a tab's tag change the selection; positions between
				// them leave the current tab selected.
				View tab = findTabByTag(targetPosition);
				if (tab != null) {
					updateTabSelection(tab.getId());
				}
			}
		}
	};
	
	/**
	 * Compares against the tabs in the order hottest, recommend, history, recent and returns the
	 * first match, or null if none matches.
	 */
	private View findTabByTag(int tag) {
		if (tag == (Integer)hottestProductTv.getTag()) {
			return hottestProductTv;
		} else if (tag == (Integer)recommendProductTv.getTag()) {
			return recommendProductTv;
		} else if (tag == (Integer)historyProductTv.getTag()) {
			return historyProductTv;
		} else if (tag == (Integer)recentProductTv.getTag()) {
			return recentProductTv;
		}
		return null;
	}
	
	private void loadDiscounts(String rankingId, String brandId) {
		// Tagged with requestTag so the request is included when onDestroy cancels by that tag.
		ApiClient.getInstance().getDiscountGather(rankingId, brandId, requestTag, discountCallback);
	}
	
	private ResponseCallback<DiscountGatherResponse> discountCallback = new ResponseCallback<DiscountGatherResponse>() {
		@Override
		public void onSuccess(DiscountGatherResponse response) {
			showDiscounts(response);
		}
		
		@Override
		public void onError(ApiError error) {
			// Callbacks can arrive after destruction, when showing a toast is pointless.
			if (isActivityDestroyed()) {
				return;
			}
			showToast(error.getMessage());
		}
		
		private void showDiscounts(DiscountGatherResponse response) {
			// Same guard as onError: views of a destroyed activity are not touched.
			if (isActivityDestroyed()) {
				return;
			}
			
			if (response == null) {
				return;
			}
			
			List<PurchasingView> hugelyPopularPurchasings = response.getHugelyPopularPurchasings();
			List<RecommendedPurchasingView> coupons = response.getCoupons();
			List<RecommendedPurchasingView> specialOffers = response.getSpecialOffers();
			List<RecommendedPurchasingView> cullings = response.getCullings();
			
			// Counts non-empty groups and hands out positions in order. Example: hottest empty,
			// coupons and cullings present, special offers empty gives history tag 0 and recommend
			// tag 1, with tag ending at 2.
			int tag = 0;
			if (hugelyPopularPurchasings == null || hugelyPopularPurchasings.size() == 0) {
				// A hidden tab keeps its earlier tag, -1 on first load.
				hottestProductTv.setVisibility(View.GONE);
			} else {
				hottestProductTv.setTag(tag++);
				hottestProductTv.setVisibility(View.VISIBLE);
			}
			
			if (coupons == null || coupons.size() == 0) {
				historyProductTv.setVisibility(View.GONE);
			} else {
				historyProductTv.setTag(tag++);
				historyProductTv.setVisibility(View.VISIBLE);
			}
			
			if (specialOffers == null || specialOffers.size() == 0) {
				recentProductTv.setVisibility(View.GONE);
			} else {
				recentProductTv.setTag(tag++);
				recentProductTv.setVisibility(View.VISIBLE);
			}
			
			if (cullings == null || cullings.size() == 0) {
				recommendProductTv.setVisibility(View.GONE);
			} else {
				recommendProductTv.setTag(tag++);
				recommendProductTv.setVisibility(View.VISIBLE);
			}
			
			// Show correct selection
			if (hottestProductTv.getVisibility() == View.VISIBLE) {
				// Only the first visible tab, in the same fixed order, is marked selected; the
				// others keep their current state.
				hottestProductTv.setSelected(true);
				hottestStripView.setVisibility(View.VISIBLE);
			} else if (historyProductTv.getVisibility() == View.VISIBLE) {
				historyProductTv.setSelected(true);
				historyStripView.setVisibility(View.VISIBLE);
			} else if (recentProductTv.getVisibility() == View.VISIBLE) {
				recentProductTv.setSelected(true);
				recentStripView.setVisibility(View.VISIBLE);
			} else if (recommendProductTv.getVisibility() == View.VISIBLE) {
				recommendProductTv.setSelected(true);
				recommendStripView.setVisibility(View.VISIBLE);
			}
			
			// Only show the tab layout when there is more than one tab
			if (tag > 1) {
				productTypeLayout.setVisibility(View.VISIBLE);
			} else {
				productTypeLayout.setVisibility(View.GONE);
			}
			
			// The lists are passed as returned, so a missing group can reach the adapter as null.
			productAdapter.setData(hugelyPopularPurchasings, coupons, cullings, specialOffers);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in a field because initViews hands it to the adapter.
		rankingId = getIntent().getStringExtra("extra_ranking_id");
		String brandId = getIntent().getStringExtra("extra_brand_id");
		// A null or empty brand id caps the display at 8; a brand id removes the cap.
		if (TextUtils.isEmpty(brandId)) {
			int buffer = 8;
			displayLimit = buffer;
		} else {
			displayLimit = Integer.MAX_VALUE;
		}
		setTitle(R.string.summary_of_offers);
		// Must come before initViews, whose findViewById calls need this layout inflated.
		setContentView(R.layout.activity_preferential_infos);
		initViews();
		
		loadDiscounts(rankingId, brandId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops callbacks still pending for this activity's tag.
		ApiClient.getInstance().cancelRequests(requestTag);
	}

}
