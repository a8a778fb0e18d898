/*
 * Lists buyers' short comments on clothing for a search, optionally led by one pinned comment,
 * with paging, sharing and a buy action that goes through login first. onCreate() reads the launch
 * extras and either fetches the pinned comment (topItemId > 0) or goes straight to the paged list.
 * topCommentCallback stores that comment and, when there is a search input, starts the list, whose
 * first page gets the pinned comment prepended. Paging state lives in pageIndex and only
 * listCallback advances it. Tapping an item records it, stores it as clickedComment and starts
 * login; openGoodsUrl() builds the shop link from that stored comment.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.FashionSearchBuyerRecommendationsAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.ClothesLightCommentService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ClothesLightCommentView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetClothesLightCommentByIdResponse;
import com.brivavik.bizranking.network.response.ListMoreClothesLightCommentResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FashionSearchBuyerRecommendationsActivity extends BizrankingBaseNoToolbarActivity {
	private static final int PAGE_SIZE = 10;
	/**
	 * The same tag is used by every instance; it is attached to each request and used in onStop to
	 * cancel them.
	 */
	private final String tag = FashionSearchBuyerRecommendationsActivity.class.getSimpleName();

	public static final String pageName = "盖得买手推荐落地页";

	private String brandId, categoryId;
	private String searchInput;
	private int topItemId;
	/**
	 * Zero-based index of the next page to request; listCallback increments it only after a page
	 * arrives with data.
	 */
	private int pageIndex = 0;

	private FashionSearchBuyerRecommendationsAdapter adapter;
	private LoadMoreRecycleView itemsRecycler;

	private long tbAdzoneId, jdPositionId;
	private String pddAdzoneId, suningPositionId, wphChanTag;

	/**
	 * Set on item click and read by openGoodsUrl, so that method must not run before a click.
	 */
	private ClothesLightCommentView clickedComment;

	private ClothesLightCommentView topComment;
	/**
	 * Image for the share card: the first image of the first comment shown, left unchanged when
	 * that comment has none.
	 */
	private String photoUrl;
	private String shareTitle;
	private final ResponseCallBack<GetClothesLightCommentByIdResponse> topCommentCallback = new ResponseCallBack<GetClothesLightCommentByIdResponse>() {
		@Override
		public void onSuccess(GetClothesLightCommentByIdResponse response) {
			if (shouldCancelAsyncWorker()) {
				return;
			}

			if (response != null && response.getClothesLightComment() != null) {
				topComment = response.getClothesLightComment();
			}

			// With a search input the pinned comment only heads the list, so the first page is
			// fetched next. Without one, the pinned comment is the whole content and paging is
			// switched off.
			if (!TextUtils.isEmpty(searchInput)) {
				loadComments();
			} else if (topComment != null) {
				List<ClothesLightCommentView> list = new ArrayList<>();
				list.add(topComment);
				adapter.setData(list);
				itemsRecycler.setLoadMoreComplete();
				itemsRecycler.setCanLoadMore(false);

				if (topComment.getImageUrls() != null && !topComment.getImageUrls().isEmpty()) {
					photoUrl = topComment.getImageUrls().get(0);
				}
			}
		}

		@Override
		public void onError(CustomException exception) {
			if (shouldCancelAsyncWorker()) {
				return;
			}

			// A failed pinned fetch still lets a search show its list, just without the pinned
			// row; with no search there is nothing to show.
			if (!TextUtils.isEmpty(searchInput)) {
				loadComments();
			} else {
				itemsRecycler.setLoadMoreComplete();
				itemsRecycler.setCanLoadMore(false);
			}
		}
	};

	private final ResponseCallBack<ListMoreClothesLightCommentResponse> listCallback = new ResponseCallBack<ListMoreClothesLightCommentResponse>() {
		@Override
		public void onSuccess(ListMoreClothesLightCommentResponse response) {
			if (shouldCancelAsyncWorker()) {
				return;
			}

			itemsRecycler.setLoadMoreComplete();

			List<ClothesLightCommentView> list = new ArrayList<>();

			if (response != null && response.getPage() != null && response.getDisplayViews() != null) {
				// Only the first page carries the pinned comment, so it appears once at the top.
				if (pageIndex == 0 && topComment != null) {
					list.add(topComment);
				}

				list.addAll(response.getDisplayViews());
				pageIndex++;
				adapter.setData(list);
				// Paging continues while pages remain. With totalPage 3, the first success moves
				// pageIndex from 0 to 1 and 3 > 1 keeps loading on; after the third page, 3 > 3
				// turns it off.
				itemsRecycler.setCanLoadMore(response.getPage().getTotalPage() > pageIndex);
			} else {
				// A response without a page or items ends paging; on the first page the pinned
				// comment, if any, is still shown.
				if (pageIndex == 0 && topComment != null) {
					list.add(topComment);
				}
				adapter.setData(list);
				itemsRecycler.setCanLoadMore(false);
			}

			if (adapter.getFirstComment() != null && adapter.getFirstComment().getImageUrls() != null && !adapter.getFirstComment().getImageUrls().isEmpty()) {
				photoUrl = adapter.getFirstComment().getImageUrls().get(0);
			}
		}

		@Override
		public void onError(CustomException exception) {
			if (shouldCancelAsyncWorker()) {
				return;
			}

			itemsRecycler.setLoadMoreComplete();
			// On a first-page failure the pinned comment is kept on screen; on later pages the
			// rows already shown are left as they are.
			if (pageIndex == 0 && topComment != null) {
				List<ClothesLightCommentView> list = new ArrayList<>();
				list.add(topComment);
				adapter.setData(list);

				if (topComment.getImageUrls() != null && !topComment.getImageUrls().isEmpty()) {
					photoUrl = topComment.getImageUrls().get(0);
				}
			}

			// Any error switches paging off; only a later successful page in listCallback turns it
			// back on.
			itemsRecycler.setCanLoadMore(false);
			showToast2(exception.getMessage());
		}
	};

	private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadComments();
		}
	};

	private final FashionSearchBuyerRecommendationsAdapter.OnItemClickActionListener itemClickListener = new FashionSearchBuyerRecommendationsAdapter.OnItemClickActionListener() {
		@Override
		public void onItemClick(ClothesLightCommentView comment) {
			if (comment != null) {
				// Logs a buy event for this page with the comment id in the target string, then
				// sends the read behavior record before login starts.
				EventTraceRecordManager.putRecordToDB(pageName, pageName + "_购买", getString(R.string.target_format, 410, String.valueOf(comment.getId())), null, null);
				recordClick(String.valueOf(comment.getId()));
				clickedComment = comment;
				LoginManager.startLogin(FashionSearchBuyerRecommendationsActivity.this, new FashionSearchRecommendLoginCallback(FashionSearchBuyerRecommendationsActivity.this));
			}
		}
	};

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.back_iv) {
				finish();
			} else if (i == R.id.share_iv) {
				// Builds the share link from the configured share host, with the search input
				// URL-encoded as UTF-8. Brand, category and pinned id are appended only when set,
				// so a search with only a brand ends in &brandId=... and nothing more.
				String link = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/searchClothing/lightComments?input=" + BizrankingTextUtil.getEncodedString(searchInput, "utf-8");

				if (!TextUtils.isEmpty(brandId)) {
					link += "&brandId=" + brandId;
				}

				if (!TextUtils.isEmpty(categoryId)) {
					link += "&categoryId=" + categoryId;
				}

				if (topItemId != 0) {
					link += "&id=" + topItemId;
				}

				ShareParams.Builder shareParamsBuilder = new ShareParams.Builder()
						.setTitle(shareTitle)
						.setTargetUrl(link)
						.setPhotoUrl(photoUrl)
						.setContent("来自盖得排行App");
				new SharePopupDialog(FashionSearchBuyerRecommendationsActivity.this, shareParamsBuilder.create());
			}
		}
	};

	/**
	 * Reports a view of the given comment id to the server; called for the pinned item on open and
	 * for each clicked item.
	 */
	private void recordClick(String targetId) {
		RankingApiClient.addBehaviorRecord(targetId, 81, "read");
	}

	/**
	 * Packs the clicked comment's link data and the affiliate ids into GeneralUrlParams and hands
	 * them to GeneratePlatformGoodsUrlManager under this activity's tag.
	 */
	final void openGoodsUrl() {
		GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
				.targetType(81)
				.targetId(String.valueOf(clickedComment.getId()))
				.userType(clickedComment.getUserType())
				.link(clickedComment.getLink())
				.couponUrl(clickedComment.getCouponUrl())
				.spuId(clickedComment.getSpuId())
				.tbAdzoneId(tbAdzoneId)
				.jdPositionId(jdPositionId)
				.pddAdzoneId(pddAdzoneId)
				.suningPositionId(suningPositionId)
				.wphChanTag(wphChanTag)
				.build();

		GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, generalUrlParams, tag);
	}

	private void loadTopComment(int commendId) {
		ClothesLightCommentService.getClothesLightCommentById(commendId, tag, topCommentCallback);
	}

	public static void start(Context context, int itemId, String searchInput, String categoryId, String brandId) {
		Bundle b = new Bundle();
		b.putInt("top_item_id", itemId);
		b.putString("input", searchInput);
		b.putString("brand_id", brandId);
		b.putString("category_id", categoryId);
		BaseActivity.startActivity(context, b, FashionSearchBuyerRecommendationsActivity.class);
	}

	private void loadComments() {
		int tempItemId = 0;

		// Sends the pinned id only when the pinned comment actually loaded; if its fetch failed,
		// the request goes out with 0, e.g. topItemId 5 with topComment null sends 0.
		if (topItemId > 0 && topComment != null) {
			tempItemId = topItemId;
		}

		ClothesLightCommentService.listMoreClothesLightComment(tempItemId, searchInput, categoryId, brandId, pageIndex, PAGE_SIZE, tag, listCallback);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateStatusBar(true, R.color.C_E3E9ED);
		setContentView(R.layout.activity_fashion_search_buyer_recommendations);

		if (getIntent() != null) {
			topItemId = getIntent().getIntExtra("top_item_id", 0);
			searchInput = getIntent().getStringExtra("input");
			brandId = getIntent().getStringExtra("brand_id");
			categoryId = getIntent().getStringExtra("category_id");
			shareTitle = searchInput + " 专业买手精选点评商品";
		}

		// affiliate ids at the shopping platforms
		tbAdzoneId = 0L;
		jdPositionId = 0L;
		pddAdzoneId = "YOUR_PDD_ADZONE_ID";
		suningPositionId = "YOUR_SUNING_POSITION_ID";
		wphChanTag = "YOUR_WPH_CHAN_TAG";

		ImageView backIv = findViewById(R.id.back_iv);
		ImageView shareIv = findViewById(R.id.share_iv);
		backIv.setOnClickListener(clickListener);
		shareIv.setOnClickListener(clickListener);

		itemsRecycler = findViewById(R.id.items_rv);
		itemsRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
		itemsRecycler.addItemDecoration(new HorizontalDividerItemDecoration
				.Builder(this)
				.size(PlatformUtil.dip2px(8f))
				.colorResId(R.color.transparent)
				.build());
		adapter = new FashionSearchBuyerRecommendationsAdapter(this);
		adapter.setOnItemClickActionListener(itemClickListener);
		itemsRecycler.setAdapter(adapter);
		itemsRecycler.setOnLoadMoreListener(loadMoreListener);

		// A positive pinned id routes the first load through topCommentCallback, which starts the
		// list itself when needed; otherwise the list loads directly.
		if (topItemId > 0) {
			recordClick(String.valueOf(topItemId));
			loadTopComment(topItemId);
		} else {
			loadComments();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page read each time the page comes back to the foreground.
		PageReadRecordManager.putRecordToDB(pageName);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels this tag's pending requests once the page is no longer visible; the callbacks
		// also check shouldCancelAsyncWorker() for any responses that still arrive.
		ApiClient.getInstance().cancelByTag(tag);
	}
}
