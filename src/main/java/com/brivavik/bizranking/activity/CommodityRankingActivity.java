/*
 * Hosts one ranking page. It fetches the ranking's global page settings, then places one of three
 * ranking fragments in the container. When the page is not a new view it uses the list fragment;
 * otherwise it picks the V2 or new fragment from a stored version or the IMEI's parity. Fragment
 * commits are held back while the screen is paused through isPaused and transactionPending, then
 * replayed in onPostResume. The page data and the pending flag survive recreation through the
 * saved state. It also records read and share behaviors with the server, shows coin toasts when
 * they are awarded, and forwards activity results to the QQ share manager.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.RankingListFragment;
import com.brivavik.bizranking.fragment.RankingNewFragment;
import com.brivavik.bizranking.fragment.RankingV2Fragment;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.RankingGlobalPageV2;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.RankingGlobalPageV2Response;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityRankingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * The default Activity toString includes the identity hash, so each instance normally has its
     * own tag. It is used for cancelling requests and for the foreground check.
     */
    private final String tag = toString();
    private String rankingId;
    private String categoryId;
    /**
     * Stays 1 when the launcher passes no enter type. Only the list fragment receives it.
     */
    private int enterType = 1;
    private RankingGlobalPageV2 globalPage;

    /**
     * Set when the page arrived while the screen was paused, and cleared once the fragment is
     * committed.
     */
    private boolean transactionPending;

    /**
     * True from onPause until onResume: a fragment commit then waits for onPostResume.
     */
    private boolean isPaused;

    /**
     * Tag of the instance resumed most recently; only that instance handles share events.
     */
    private static String foregroundTag;

    public static void startByRankingId(Context context, String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        startActivity(context, bundle, CommodityRankingActivity.class);
    }

    public static void startByRankingAndCategory(Context context, String rankingId, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_category_id", categoryId);
        startActivity(context, bundle, CommodityRankingActivity.class);
    }

    public static void startWithEnterType(Context context, String rankingId, String categoryId, int enterType, boolean clearTask) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_category_id", categoryId);
        bundle.putInt("extra_enter_type", enterType);
        startActivity(context, bundle, CommodityRankingActivity.class,clearTask);
    }

    private ResponseCallBack<RankingGlobalPageV2Response> globalPageCallback = new ResponseCallBack<RankingGlobalPageV2Response>() {
        @Override
        public void onError(CustomException error) {
            if (!shouldCancelAsyncWorker()) {
                showToast2(error.getMessage());
            }
        }

        @Override
        public void onSuccess(RankingGlobalPageV2Response response) {
            handleResponse(response);
        }

        private void handleResponse(RankingGlobalPageV2Response response) {
            if (!shouldCancelAsyncWorker()) {
                // A null response or page leaves the container empty, and nothing retries the
                // request.
                if (response != null && response.getGlobalPage() != null) {
                    globalPage = response.getGlobalPage();
                    showRankingFragment();
                }
            }
        }
    };

    private ResponseCallBack<AddBehaviorRecordResponse> readBehaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onError(CustomException error) {

        }

        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            handleResponse(response);
        }

        private void handleResponse(AddBehaviorRecordResponse response) {
            if (!shouldCancelAsyncWorker()) {
                if (response != null && response.isAward()) {
                    showCoinToast(R.string.read_ranking, 5);
                }
            }
        }
    };

    private void loadGlobalPage(String rankingId, String categoryId) {
        RankingApiClient2.getRankingGlobalPage(rankingId, categoryId, tag, globalPageCallback);
    }

    private void showRankingFragment() {
        // Committing after the state has been saved would throw, so while paused only the flag is
        // set, and onPostResume calls this method again.
        if (isPaused) {
            transactionPending = true;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // For a new view, the ranking id is replaced by the page's own id. That id feeds the
            // read record and the fragment, and also later share records.
            if (globalPage.isNewView()) {
                rankingId = globalPage.getRankingId();
                recordReadBehavior(rankingId);
                RankingApiClient2.addABRankingRecord(0, BizrankingPreHelper.getIMEI());
                if (isNewRankingVersion()) {
                    transaction.replace(R.id.ranking_container_layout, RankingV2Fragment.newInstance(rankingId, categoryId)).commit();
                } else {
                    transaction.replace(R.id.ranking_container_layout, RankingNewFragment.newInstance(rankingId, categoryId)).commit();
                }

            } else {
                transaction.replace(R.id.ranking_container_layout, RankingListFragment.newInstance(rankingId, categoryId, enterType, -1, globalPage.getTitle())).commit();
            }
            transactionPending = false;
        }
    }

    /**
     * Returns true for the V2 fragment and false for the new fragment. Stored "1" gives true and
     * "2" gives false. An empty value or "0" decides by IMEI, and any other number gives false.
     */
    private boolean isNewRankingVersion() {
        boolean isNewVersion = true;
        String defaultRankingVersion = BizrankingPreHelper.getDefaultRankingVersion();
        Random random = new Random();
        int version = TextUtils.isEmpty(defaultRankingVersion) ? 0 : Integer.parseInt(defaultRankingVersion);
        switch (version) {
            case 1:
                isNewVersion = true;
                break;
            case 2:
                isNewVersion = false;
                break;
            case 0:
                // chosen by the parity of the IMEI's last character, randomly without an IMEI
                String imei = BizrankingPreHelper.getIMEI();
                if (TextUtils.isEmpty(imei)) {
                    isNewVersion = random.nextBoolean();
                } else {
                    // The character code is used rather than the digit value, but for digits the
                    // parity matches. For example '7' is 55, which is odd and gives true, while
                    // '4' is 52, which is even and gives false.
                    int lastBit = imei.charAt((imei.length() - 1));
                    if (lastBit % 2 == 0) {
                        isNewVersion = false;
                    } else {
                        isNewVersion = true;
                    }
                }
                break;
            default:
                isNewVersion = false;
                break;
        }
        return isNewVersion;
    }

    /**
     * Changes the id that later share records use.
     */
    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void recordReadBehavior(String rankingId) {
        RankingApiClient.addBehaviorRecordForResult(rankingId, 3, "read", readBehaviorCallback);
    }

    public RankingGlobalPageV2 getGlobalPage() {
        return globalPage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to QqShareManager whatever the request code, so QQ
        // share results reach it.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_ranking);
        if (getIntent() != null) {
            rankingId = getIntent().getStringExtra("extra_ranking_id");
            categoryId = getIntent().getStringExtra("extra_category_id");
            enterType = getIntent().getIntExtra("extra_enter_type", 1);
        }
        // A fresh start loads the page. On recreation the page and the pending flag are restored
        // so a commit deferred before the save can still run; a page that never arrived is reloaded.
        if (savedInstanceState == null) {
            loadGlobalPage(rankingId, categoryId);
        } else {
            globalPage = (RankingGlobalPageV2) savedInstanceState.getSerializable("ranking_global_page_v2");
            transactionPending = savedInstanceState.getBoolean("is_transaction_pending");
            // A restored page with no pending commit needs no new transaction, because the
            // FragmentManager restores the fragment already in the container.
            if (globalPage == null) {
                loadGlobalPage(rankingId, categoryId);
            }
        }
        // Every living instance stays registered, including ones covered by later screens, so
        // share events reach all of them and foregroundTag filters them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the global-page request under this instance's tag. The behavior records are sent
        // without a tag, so this call doesn't cover them.
        ApiClient.getInstance().cancelByTag(tag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage busEvent) {
        switch (busEvent.getEventType()) {
            case 12://分享回调
                // Only the most recently resumed instance records the share, so a share from one
                // ranking isn't counted by other instances still registered.
                if (!tag.equals(foregroundTag)) {
                    break;
                }
                // Both calls use the current rankingId, which may have been replaced by the page's
                // id or by setRankingId.
                RankingApiClient.addBehaviorRecordForResult(rankingId, 3, "share", shareBehaviorCallback);
                CommunityApi.countShare(3, rankingId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, any commit attempt is turned into a pending flag.
        isPaused = true;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is only ever set after a page has arrived, so globalPage is non-null here.
        // Commits are allowed again at this point.
        if (transactionPending) {
            showRankingFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before onPostResume runs, so the replayed commit is not deferred a second time.
        isPaused = false;
        // The field is static, so it holds the tag of whichever instance resumed last.
        foregroundTag = tag;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate restores both values under the same keys.
        outState.putSerializable("ranking_global_page_v2", globalPage);
        outState.putBoolean("is_transaction_pending", transactionPending);
        super.onSaveInstanceState(outState);
    }

    private ResponseCallBack<AddBehaviorRecordResponse> shareBehaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onError(CustomException error) {
            // A failed record still tells the user the share succeeded. Only an awarded response
            // shows the coin toast instead.
            showToast(R.string.share_success);
        }

        @Override
        public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            handleResponse(addBehaviorRecordResponse);
        }

        private void handleResponse(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            if (!shouldCancelAsyncWorker()) {
                if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                    showCoinToast(R.string.share_get_coin, 10);
                } else {
                    showToast(R.string.share_success);
                }
            }
        }
    };

}
