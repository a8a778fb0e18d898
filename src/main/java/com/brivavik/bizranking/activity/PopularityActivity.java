/*
 * Shows a ranking's vote page, a list of brands with a vote count, and lets a logged-in user vote
 * for chosen brands or share the page. onCreate requests the page by ranking and category id and
 * registers for bus events. bindVotePage stores the page fields that the vote, share and status
 * callbacks later reuse. A successful vote reloads the page by ranking id alone. A login event
 * re-fetches only the voted flag, and a share event records a share behaviour and shows a toast.
 * onDestroy cancels the tagged requests and unregisters from the bus.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.VoteBrandAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.event.EventMessage;
import com.brivavik.bizranking.share.ShareResultHandler;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.RankingBrandHot;
import com.brivavik.bizranking.network.bean.RankingVotePage;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetRankingVotePageResponse;
import com.brivavik.bizranking.network.response.IsRankingVotedResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.LoginManager;
import com.brivavik.bizranking.utils.ShareParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopularityActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * May be null or empty at launch; bindVotePage then fills it from the loaded page.
     */
    private String rankingId;
    private final String tag = getClass().getName();
    private RecyclerView recyclerView;
    /**
     * Null until the first page loads, which is why both share paths check it before use.
     */
    private RankingVotePage votePage;
    private VoteBrandAdapter adapter;
    private List<RankingBrandHot> brandHots;
    /**
     * True only when the user is logged in and the page or a later status check reports a vote. It
     * is handed to each new adapter.
     */
    private boolean voted;
    private int voteCount;

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        recyclerView = (RecyclerView) findViewById(R.id.popularity_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        TextView shareButton = (TextView) findViewById(R.id.share_tv);
        shareButton.setOnClickListener(shareClickListener);
    }

    public static void startWithRanking(Context context, String rankingId, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_category_id", categoryId);
        launchWithBundle(context, bundle, PopularityActivity.class, new int[0]);
    }


    public static void startWithRankingVoted(Context context, String rankingId, String categoryId, boolean voted) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_category_id", categoryId);
        launchWithBundleAndFlag(context, bundle, PopularityActivity.class, voted);
    }

    private void bindVotePage(GetRankingVotePageResponse response) {
        votePage = response.getVotePage();
        // The title is built from the page's category name through a format resource.
        setTitle(getString(R.string.format_popularity_ranking, votePage.getCategoryName()));
        brandHots = votePage.getRankingBrandHots();
        // Adopts the page's ranking id when none was given, so later vote, status and behaviour
        // calls have an id.
        if (TextUtils.isEmpty(rankingId)) {
            rankingId = votePage.getRankingId();
        }
        voteCount = votePage.getVoteCount();
        // A logged-out user is shown as not voted, whatever the page reports.
        voted = isLoggedIn() && votePage.isVoted();
        // A fresh adapter is built on every bind, so the vote listener has to be set again each
        // time.
        adapter = new VoteBrandAdapter(this, brandHots, voteCount, voted);
        recyclerView.setAdapter(adapter);
        adapter.setOnVoteListener(adapterCallback);
    }

    private void loadVotedStatus(String rankingId) {
        ApiClient.getInstance().isRankingVoted(rankingId, tag, new ResponseCallback<IsRankingVotedResponse>() {
            @Override
            public void onSuccess(IsRankingVotedResponse response) {
                if (isActivityDestroyed()) {
                    return;
                }

                voted = response.isVoted();
                // Keeps the stored page in step with the new flag.
                if (votePage != null) {
                    votePage.setVoted(voted);
                }
                // The list is rebuilt only once a page has been bound. Before that only the field
                // changes, and the next bind recomputes it from the page.
                if (adapter != null) {
                    adapter = new VoteBrandAdapter(PopularityActivity.this, brandHots, voteCount, voted);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnVoteListener(adapterCallback);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (isActivityDestroyed()) {
                    return;
                }
                showErrorMessage(error.getMessage());
            }
        });
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (votePage != null) {
                share();
            }
        }
    };

    private VoteBrandAdapter.OnVoteListener adapterCallback = new VoteBrandAdapter.OnVoteListener() {

        @Override
        public void onShareClick() {
            if (votePage != null) {
                share();
            }
        }

        @Override
        public void onVoteClick(List<String> brandIds) {
            if (!isLoggedIn()) {
                LoginManager.startLogin(PopularityActivity.this, false);
            } else if (brandIds.size() == 0) {
                showToast(R.string.not_choose_brands_yet);
            } else {
                vote(rankingId, brandIds);
            }
        }
    };

    private void vote(String rankingId, List<String> brandIds) {
        showProgressDialog(R.string.please_waiting);
        ApiClient.getInstance().voteRanking(rankingId, brandIds, tag, new ResponseCallback<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse voidResponse) {
                // The dialog is dismissed before the destroyed check, so it is closed even when
                // the screen is gone.
                dismissProgressDialog();
                if (isActivityDestroyed()) {
                    return;
                }

                // Uses the field rather than the parameter that shadows it. The category is empty
                // because the ranking id is known by now.
                loadVotePage(PopularityActivity.this.rankingId, "");
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                if (isActivityDestroyed()) {
                    return;
                }
                showErrorMessage(error.getMessage());
            }
        });
    }

    private void share() {
        // The link is built from the page's own ranking id, and the title, summary and photo also
        // come from the page.
        String shareUrl = "https://h5.vote-share.example/wx/#!/vote/" + votePage.getRankingId();
        String shareTitle = votePage.getTitle();
        String shareContent = votePage.getSummary();
        String shareImageUrl = votePage.getPhotoUrl();
        ShareParams shareParams = new ShareParams.Builder()
                .setContent(shareContent)
                .setPhotoUrl(shareImageUrl)
                .setTitle(shareTitle)
                .setTargetUrl(shareUrl)
                .create();
        new ShareDialog(this, 1, shareParams);
    }

    private void loadVotePage(String rankingId, String categoryId) {
        ApiClient.getInstance().getRankingVotePage(rankingId, categoryId, tag, votePageCallback);
    }


    private ResponseCallback<GetRankingVotePageResponse> votePageCallback = new ResponseCallback<GetRankingVotePageResponse>() {
        @Override
        public void onSuccess(GetRankingVotePageResponse getRankingVotePageResponse) {
            if (isActivityDestroyed()) {
                return;
            }
            if (getRankingVotePageResponse == null || getRankingVotePageResponse.getVotePage() == null) {
                return;
            }
            bindVotePage(getRankingVotePageResponse);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }

            showErrorMessage(error.getMessage());

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the share handler along with its data.
        ShareResultHandler.getInstance(getApplicationContext()).handleResult(this, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity);
        initViews();
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        String categoryId = getIntent().getStringExtra("extra_category_id");
        // Bus registration here is paired with the unregister call in onDestroy.
        loadVotePage(rankingId, categoryId);
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle;
        // The toolbar's up arrow closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isHandle = true;
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(tag);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        int type = event.getType();
        if (type == 5) {
            boolean isLoginSuccess = (Boolean) event.getData();
            if (isLoginSuccess) {
                loadVotedStatus(rankingId);
            }
        } else if (type == 19) {
            // Sent without the screen's tag, so the callback checks for a destroyed screen itself.
            ApiClient.getInstance().addBehaviorRecord(rankingId, 6, "share", behaviorCallback);
        }
    }

    private ResponseCallback<AddBehaviorRecordResponse> behaviorCallback = new ResponseCallback<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            if (isActivityDestroyed()) {
                return;
            }

            // A null or non-awarded response shows the plain success toast. Only an awarded record
            // shows the coin toast, formatted with 10.
            if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                showFormattedToast(R.string.share_get_coin, 10);
            } else {
                showToast(R.string.share_success);
            }

        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }
            showErrorMessage(error.getMessage());
        }
    };
}
