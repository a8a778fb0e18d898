/*
 * Shows a swipeable stack of tiny cards in which cards.get(0) is the current card, and the
 * collect, slide and share buttons act on it. Cards come from a serialized bundle in the intent
 * or, when a target id is passed, from pages fetched by offset. When the adapter nears empty, more
 * are fetched by offset or by cached ids for the category, and an emptied list can be refilled
 * from CardCache through CacheHandler. Requests share requestTag so onPause can cancel them, and
 * onResume reissues a first page that was cancelled that way.
 */
package com.brivavik.bizranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.TinyCardBrowseFragment;
import com.brivavik.bizranking.manager.QqManager;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.BundleTinyCardBean;
import com.brivavik.bizranking.network.bean.TinyCard;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRankingResponse;
import com.brivavik.bizranking.network.response.ListTinyCardByArrayResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.store.cache.CardCache;
import com.brivavik.bizranking.view.CardSlideView.CardAdapter;
import com.brivavik.bizranking.view.CardSlideView.SwipeFlingAdapterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 悦读详情页
 */
public class LiteReadingCardsActivity extends BaseActivity3 {
	/** 请求TAG ***/
	private final String requestTag = getClass().getName();
	private SwipeFlingAdapterView cardSlideView;
	private TextView collectView;
	private TextView shareView;
	private TextView slideView;
	/**
	 * Shared with the adapter through setData: swipes remove from the front, and callbacks and
	 * cache refills append to the end, followed by notifyDataSetChanged.
	 */
	private List<TinyCard> cards;
	/**
	 * Ids are appended as cards reach the top, with no de-duplication, and the list is sent once
	 * in onDestroy.
	 */
	private List<Integer> viewedCardIds;
	private CardAdapter cardAdapter;
	/** 传入过来的TargetId ***/
	private String targetId;
	/** 跳转过来的TargetId ***/
	private int targetIntId;
	/** 一页加载几个 ***/
	private int pageSize;
	/** 是否有更多 ***/
	private boolean hasMore;
	/**
	 * True when the intent carried a non-empty target_id; it selects offset paging instead of the
	 * bundled card list.
	 */
	private boolean hasTargetId;
	private BundleTinyCardBean bundleCards;
	/**
	 * loadNew and categoryId, both from the bundle, enable fetching by cached ids; needHistory
	 * enables the cache refill once the list empties.
	 */
	private boolean loadNew;
	private String categoryId;
	private boolean needHistory;

	// cache需要的参数
	/** 已经从缓存加载的次数 ***/
	private int loadedPages;
	/**
	 * Created in onCreate, so this Handler uses that thread's looper.
	 */
	private CacheHandler cacheHandler;
	private CacheLoadTrigger cacheLoadTrigger;
	/** Card被滑走之后,记录removed,万一下一页和上一页有重复的,进行去掉 ***/
	private TinyCard lastRemovedCard;

	/** 当前是否被被收藏 ***/
	private boolean currentStarred;

	private void starCard(int cardId) {
		// Uses a fixed type argument of 14; the UI changes only in starCallback on success.
		ApiClient.getInstance().addStar(String.valueOf(cardId), 14, starCallback);

	}

	/** 分页加载卡片 ***/
	private void loadMoreCards(int targetId, int offset, int pageSize) {
		// Once a short page or an error clears hasMore, nothing is requested again until onResume
		// forces it back on.
		if (hasMore) {
			ApiClient.getInstance().listTinyCards(targetId, pageSize, offset, requestTag, loadMoreCallback);
		}
	}

	/** 加载榜单 ***/
	private void loadRanking(String categoryId) {
		ApiClient.getInstance().getRankingByCategory(categoryId, requestTag, rankingCallback);
	}

	/** 加载卡片 ***/
	private void loadCardsByIds(String categoryId, List<Integer> cardIds) {
		// Uses the same hasMore guard as offset paging.
		if (hasMore) {
			ApiClient.getInstance().listTinyCardByArray(categoryId, cardIds, requestTag, cardsByIdsCallback);
		}
	}

	private void reportViewedCards(List<Integer> cardIds) {
		ApiClient.getInstance().reportViewedCards(cardIds);
	}

	private void unstarCard(int cardId) {
		ApiClient.getInstance().cancelStar(String.valueOf(cardId), 14, unstarCallback);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.C_F8F8F8));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// targetIntId stays -1 without a target id; otherwise targetId must parse as an int or
		// parseInt throws NumberFormatException.
		if (TextUtils.isEmpty(targetId)) {
			actionBar.setTitle(R.string.lite_reading_page);
		} else {
			actionBar.setTitle(R.string.lite_reading_collection);
			targetIntId = Integer.parseInt(targetId);
		}
	}

	private void initViews() {
		cardSlideView = (SwipeFlingAdapterView) findViewById(R.id.card_slide_view);
		collectView = (TextView) findViewById(R.id.card_collect_tv);
		shareView = (TextView) findViewById(R.id.card_share_tv);
		slideView = (TextView) findViewById(R.id.card_slide_tv);
		cardAdapter = new CardAdapter(this);
		cardSlideView.setAdapter(cardAdapter);
		// Later appends to this same list appear after notifyDataSetChanged.
		cardAdapter.setData(cards);
		cardAdapter.setOnTagClickListener(tagClickListener);
		cardSlideView.setFlingListener(flingListener);
		cardSlideView.setOnItemClickListener(itemClickListener);
		collectView.setOnClickListener(actionClickListener);
		shareView.setOnClickListener(actionClickListener);
		slideView.setOnClickListener(actionClickListener);
	}

	/**
	 * 滑动
	 */
	public void swipeRightCard() {
		cardSlideView.getTopCardListener().selectRight();
	}

	private CardAdapter.OnTagClickListener tagClickListener = new CardAdapter.OnTagClickListener() {
		@Override
		public void onTagClick(TinyCard card) {
			// The tag looks up a ranking for the card's category; rankingCallback then opens it.
			loadRanking(card.getCategoryId());
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to QqManager, whatever the requestCode.
		QqManager.getInstance(getApplicationContext()).onActivityResult(this, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lite_reading_cards);
		cacheHandler = new CacheHandler();
		cacheLoadTrigger = new CacheLoadTrigger();
		loadedPages = 0;
		viewedCardIds = new ArrayList<Integer>();
		cards = new ArrayList<TinyCard>();
		// pageSize is both the request size and the full-page test: a page of 10 keeps hasMore
		// true, while a page of 7 ends paging.
		pageSize = 10;
		hasMore = true;
		targetIntId = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			targetId = bundle.getString("target_id");
			bundleCards = (BundleTinyCardBean) bundle.getSerializable("cards");

		}
		// Computed before the bundle is read; the branch below depends on it.
		hasTargetId = !TextUtils.isEmpty(targetId);
		if (bundleCards != null) {
			cards = bundleCards.getTinyCards();
			loadNew = bundleCards.isbLoadNew();
			categoryId = bundleCards.getCategoryId();
			needHistory = bundleCards.isbNeedHistory();
			// Seeds the collect state from the first bundled card, so the bundled list is read at
			// index 0 here.
			currentStarred = cards.get(0).isHasStared();
		}
		// Must run before loadMoreCards, because initToolbar is what sets targetIntId.
		initToolbar();
		initViews();
		if (hasTargetId) {
			// Successive pages request offsets 0, 10, 20 and so on, since loadMoreCallback adds
			// pageSize after each non-empty page.
			loadOffset = 0;
			loadMoreCards(targetIntId, loadOffset, pageSize);
		} else {
			// In bundle mode the collect button mirrors the top card, and that card counts as
			// viewed at once.
			collectView.setSelected(cards.get(0).isHasStared());
			if (!cards.get(0).isHasStared()) {
				collectView.setText(R.string.collection);
			} else {
				collectView.setText(R.string.have_collected);
			}
			cardAdapter.setData(cards);
			viewedCardIds.add(cards.get(0).getCardId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 登录状态下上报已浏览的卡片
		if (isLoggedIn()) {
			reportViewedCards(viewedCardIds);
		}
	}

	private View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.card_collect_tv:
				if (isLoggedIn()) {
					// The top card is the target, and currentStarred picks unstar or star; the
					// button changes only after the server succeeds.
					if (cards.size() > 0) {
						int cardId = cards.get(0).getCardId();
						if (currentStarred) {
							unstarCard(cardId);
						} else {
							starCard(cardId);
						}
					}
				} else {
					LoginActivity.start(LiteReadingCardsActivity.this);
				}
				break;
			case R.id.card_slide_tv:
				// In target mode, with no more pages and one card left, the tap is ignored so the
				// last card stays.
				if (hasTargetId && !hasMore && cards.size() == 1) {
					// 已是最后一张,不再滑动
				} else {
					swipeRightCard();
				}
				break;
			case R.id.card_share_tv:
				if (cards.size() > 0) {
					TinyCardBrowseFragment.newInstance(cards.get(0)).show(getSupportFragmentManager(), "TinyCardBrowseFragment");
				}
				break;
			default:
				break;
			}
		}
	};
	private SwipeFlingAdapterView.onFlingListener flingListener = new SwipeFlingAdapterView.onFlingListener() {
		@Override
		public void removeFirstObjectInAdapter() {
			if (cards != null && cards.size() > 0) {
				// Kept so that the first cache refill can skip this card if the cache returns it
				// again.
				lastRemovedCard = cards.remove(0);
				if (cards.size() > 0) {
					collectView.setSelected(cards.get(0).isHasStared());
					// 切换卡片时重新记录当前状态
					currentStarred = cards.get(0).isHasStared();
					// 更新收藏状态
					if (!cards.get(0).isHasStared()) {
						collectView.setText(R.string.collection);
					} else {
						collectView.setText(R.string.have_collected);
					}
					// Records the id of the card that has just surfaced.
					viewedCardIds.add(cards.get(0).getCardId());
				}
				cardAdapter.notifyDataSetChanged();
				// Only with needHistory does an empty list trigger a refill; the message is
				// queued, so the refill happens on a later loop pass.
				if (cards.size() == 0 && needHistory) {
					cacheLoadTrigger.run();
				}
			}
		}

		@Override
		public void onLeftCardExit(Object dataObject) {
		}

		@Override
		public void onRightCardExit(Object dataObject) {
		}

		@Override
		public void onAdapterAboutToEmpty(int itemsInAdapter) {
			// A loadOffset above 0 means a first page already succeeded in target mode; otherwise
			// the category path is tried.
			if (hasTargetId && loadOffset > 0) {
				loadMoreCards(targetIntId, loadOffset, pageSize);
			} else {
				if (!TextUtils.isEmpty(categoryId) && loadNew) {
					// Asks for up to 3 * 2 = 6 cached ids for this category.
					loadCardsByIds(categoryId, CardCache.getInstance().getCachedCardIds(categoryId, 3 * 2));
				}
			}
		}

		@Override
		public void onScroll(float scrollProgressPercent) {
		}
	};
	private SwipeFlingAdapterView.OnItemClickListener itemClickListener = new SwipeFlingAdapterView.OnItemClickListener() {
		@Override
		public void onItemClicked(int itemPosition, Object dataObject) {
		}
	};

	// Cache需要的内容
	/** 缓存加载Handler ***/
	private class CacheHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only arg1 == 0 is handled; any other value is ignored.
			switch (msg.arg1) {
			case 0:
				List<TinyCard> tmpList = CardCache.getInstance().getCachedCards(categoryId);
				List<TinyCard> tmpNewList = new ArrayList<TinyCard>();
				// 只保留普通卡片
				for (TinyCard tinyCard : tmpList) {
					// Cards with a type other than 0 are dropped.
					if (tinyCard.getCardType() == 0) {
						tmpNewList.add(tinyCard);
					}
				}
				// 首次加载需要过滤掉刚滑走的卡片
				if (loadedPages == 0) {
					for (TinyCard tinyCard : tmpNewList) {
						if (tinyCard.getCardId() != lastRemovedCard.getCardId()) {
							cards.add(tinyCard);
						}
					}
				} else {
					// 其他的直接赋值
					cards.addAll(tmpNewList);
				}
				// loadedPages only decides whether the filter above applies.
				loadedPages++;
				cardAdapter.setData(cards);
				// Refreshes the collect state and records the new top card, as a swipe does.
				if (cards.size() > 0) {
					currentStarred = cards.get(0).isHasStared();
					collectView.setSelected(currentStarred);
					collectView.setText(currentStarred ? R.string.have_collected : R.string.collection);
					viewedCardIds.add(cards.get(0).getCardId());
				}
				cardAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private class CacheLoadTrigger implements Runnable {
		@Override
		public void run() {
			// obtainMessage binds the message to cacheHandler, and sendMessage queues it instead
			// of calling handleMessage directly.
			Message msg = cacheHandler.obtainMessage();
			msg.arg1 = 0;
			cacheHandler.sendMessage(msg);
		}
	}

	/** 卡片ID回调 ***/
	private ResponseCallback<ListTinyCardByArrayResponse> cardsByIdsCallback = new ResponseCallback<ListTinyCardByArrayResponse>() {

		@Override
		public void onSuccess(ListTinyCardByArrayResponse res) {
			// Every returned card is saved to the cache, but only cards of type 0 join the stack.
			if (res != null && res.getCards().size() > 0) {
				for (TinyCard tinyCard : res.getCards()) {
					// 加入到缓存
					CardCache.getInstance().saveCard(tinyCard);
					if (tinyCard.getCardType() == 0) {
						// 加入到列表
						cards.add(tinyCard);
					}
				}
				cardAdapter.notifyDataSetChanged();
				// A full batch of 6 keeps hasMore true; for example, 4 cards end it.
				hasMore = res.getCards().size() == 3 * 2 ? true : false;
			} else {
				hasMore = false;
				if (cards.size() == 0) {
					// An empty result with nothing left on screen falls back to the cache refill.
					cacheLoadTrigger.run();
				}
			}
		}

		@Override
		public void onError(ApiError error) {
			// Any error stops further requests through the hasMore guard.
			hasMore = false;
			showMessage(error.getMessage());
		}

	};

	/**
	 * Holds the next offset to request, and stays 0 until a first page succeeds.
	 */
	private int loadOffset = 0;
	/** 首页请求在暂停时被取消,恢复时需重新加载 ***/
	private boolean firstPagePending;

	/** 加载更多回调 ***/
	private ResponseCallback<ListTinyCardByArrayResponse> loadMoreCallback = new ResponseCallback<ListTinyCardByArrayResponse>() {

		@Override
		public void onSuccess(ListTinyCardByArrayResponse res) {
			if (res != null && res.getCards().size() > 0) {
				// The offset advances only for a non-empty page.
				loadOffset += pageSize;
				cards.addAll(res.getCards());
				cardAdapter.notifyDataSetChanged();
				hasMore = res.getCards().size() == pageSize ? true : false;
				// Records the current top card after every page, so the same id can be added more
				// than once.
				viewedCardIds.add(cards.get(0).getCardId());
			} else {
				hasMore = false;
			}
			// The collect state is refreshed even when the page was empty.
			if (cards.size() > 0) {
				currentStarred = cards.get(0).isHasStared();
				collectView.setSelected(cards.get(0).isHasStared());
				if (!cards.get(0).isHasStared()) {
					collectView.setText(R.string.collection);
				} else {
					collectView.setText(R.string.have_collected);
				}
			}
		}

		@Override
		public void onError(ApiError error) {
			hasMore = false;
			showMessage(error.getMessage());
		}

	};

	/** 收藏回调 **/
	private ResponseCallback<VoidResponse> starCallback = new ResponseCallback<VoidResponse>() {

		@Override
		public void onSuccess(VoidResponse res) {
			showToast(R.string.star_success);
			collectView.setSelected(true);
			currentStarred = true;
			collectView.setText(R.string.have_collected);
		}

		@Override
		public void onError(ApiError error) {
		}

	};

	private ResponseCallback<VoidResponse> unstarCallback = new ResponseCallback<VoidResponse>() {

		@Override
		public void onSuccess(VoidResponse res) {
			showToast(R.string.cancel_star_success);
			collectView.setSelected(false);
			currentStarred = false;
			collectView.setText(R.string.collection);

		}

		@Override
		public void onError(ApiError error) {
		}

	};

	/** 榜单回调 ***/
	private ResponseCallback<GetRankingResponse> rankingCallback = new ResponseCallback<GetRankingResponse>() {

		@Override
		public void onSuccess(GetRankingResponse res) {
			if (res != null && res.getRanking() != null) {
				// Passes the ranking id with an empty second argument.
				CommodityRankingActivity.startByRankingAndCategory(LiteReadingCardsActivity.this, res.getRanking().getRankingId(), "");
			}
		}

		@Override
		public void onError(ApiError error) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("\u60a6\u8bfb\u8be6\u60c5\u9875");
		// Marks the one case the cancel below would lose: target mode, no page loaded yet, and
		// more still expected.
		firstPagePending = hasTargetId && loadOffset == 0 && hasMore;
		// Cancels requests tagged with requestTag, which covers paging, id lookups and the ranking
		// lookup but not star, unstar or report calls.
		ApiClient.getInstance().cancelRequests(requestTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("\u60a6\u8bfb\u8be6\u60c5\u9875");
		if (firstPagePending) {
			firstPagePending = false;
			// hasMore is forced true so that the guard in loadMoreCards lets the retry through.
			hasMore = true;
			loadMoreCards(targetIntId, loadOffset, pageSize);
		}
	}
}
