/*
 * Hosts five tab pages in one container, adding each page the first time its tab is chosen and
 * afterwards only hiding or showing it, with fixed tags so pages the system restored are reused.
 * On create it shows the home tab, registers with EventBus, starts a version check and then acts
 * on the intent extras. Each extra that is acted on is removed, so a later handleIntent call on
 * the same intent does not repeat it. On each resume it reads the clipboard for an invitation
 * code; a server lookup, a dialog and a Taobao authorization then lead to submitTaobaoInviteCode.
 * The third-party login helpers here lead into loginAlipay and bindThirdPartyAccount. All requests
 * carry TAG and are cancelled in onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.LoginPopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.BuyerMainPageFragment;
import com.brivavik.bizranking.fragment.CategoryPageFragment;
import com.brivavik.bizranking.fragment.MainFragment;
import com.brivavik.bizranking.fragment.MainSearchPageFragment;
import com.brivavik.bizranking.fragment.PersonalFragment;
import com.brivavik.bizranking.fragment.dialog.InviteRewardNoSpecialIDDialogFragment;
import com.brivavik.bizranking.fragment.dialog.NewVersionDialogFragment;
import com.brivavik.bizranking.fragment.dialog.PushNotificationRecordDialogFragment;
import com.brivavik.bizranking.fragment.dialog.ReceiveInvitationRewardDialogFragment;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.bean.PushLinkItem;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.bean.VersionInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CheckVersionInfoResponse;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.GetNotificationRecordResponse;
import com.brivavik.bizranking.network.response.GetUserBySerialCodeResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部五个标签（首页、AI、分类、买手、我的）的容器。启动页、登录页和推送点击把要打开的内容放在 intent 里交给它，
 * 它先显示首页，再交给 ShortCutRouteManager、LinkClickUtil 或推送弹窗处理。
 */
public class MainPageActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tags every request so onStop can cancel them together; it is also handed to
     * GeneratePlatformGoodsUrlManager and AlipayManager.
     */
    private static final String TAG = MainPageActivity.class.getSimpleName();

    /**
     * Tab indices double as positions in tabFragments and tabViews, so their order must match the
     * view array built in onCreate and the cases in createTabFragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_AI = 1;
    public static final int TAB_CATEGORY = 2;
    public static final int TAB_BUYER = 3;
    public static final int TAB_PERSONAL = 4;

    /**
     * Intent extra keys read by handleIntent; every start method except startMainPage sets one of
     * them.
     */
    private static final String EXTRA_IS_FIRST = "is_first";
    private static final String EXTRA_SHORT_CUT_TYPE = "short_cut_type";
    private static final String EXTRA_PUSH_RECORD_ID = "push_record_id";
    private static final String EXTRA_PUSH_ITEM = "push_item";
    private static final String EXTRA_PUSH_LINK = "push_link";

    /**
     * One slot per tab; null until that tab is first shown or a restored page is found by its tag.
     */
    private final Fragment[] tabFragments = new Fragment[5];
    private TextView[] tabViews;
    private TextView unreadCountTv;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts at -1 so no tab index equals it before the first switchTab, and onTabClick never
     * treats the first tap as a repeat.
     */
    private int currentTab = -1;

    /**
     * Set once the version check has finished, whether or not it showed the new-version dialog.
     * CategoryPageFragment waits for it before showing its own tip.
     */
    private boolean upgradeGuideShown;

    ThirdPartyAccountInfo thirdPartyAccount;
    String tbAccessToken;
    /**
     * Holds the clipboard code last sent for an inviter lookup.
     */
    String invitationCode;
    /**
     * Filled by inviterCallback and reused for the reward dialog once submitTaobaoInviteCode
     * succeeds.
     */
    private User inviterUser;
    private int inviteReward;
    /**
     * The last clipboard code handled here, so the same code is not offered again on every resume.
     */
    private String checkedClipboardCode;

    /**
     * Opens the main page with no extras, so only the home tab is shown.
     */
    public static void startMainPage(Context context) {
        BaseActivity.startActivity(context, MainPageActivity.class);
    }

    /**
     * isFirst: the account was just created, so the profile page follows the main page. chooseGender
     * tells that the user came through the gender choice; the main page needs nothing more for it.
     */
    public static void start(Context context, boolean isFirst, boolean chooseGender) {
        // Only isFirst goes into the bundle; chooseGender is not stored.
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_FIRST, isFirst);
        BaseActivity.startActivity(context, bundle, MainPageActivity.class);
    }

    public static void startWithShortCut(Context context, int shortCutType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SHORT_CUT_TYPE, shortCutType);
        BaseActivity.startActivity(context, bundle, MainPageActivity.class);
    }

    /**
     * Only the record id travels in the intent; handleIntent fetches the record before showing its
     * dialog.
     */
    public static void startWithPushRecord(Context context, int recordId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PUSH_RECORD_ID, recordId);
        BaseActivity.startActivity(context, bundle, MainPageActivity.class);
    }

    /**
     * The whole item is serialized into the intent and shown without a request.
     */
    public static void startWithPushItem(Context context, PushLinkItem pushLinkItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PUSH_ITEM, pushLinkItem);
        BaseActivity.startActivity(context, bundle, MainPageActivity.class);
    }

    /**
     * An empty link is ignored by handleIntent.
     */
    public static void startWithPushLink(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PUSH_LINK, link);
        BaseActivity.startActivity(context, bundle, MainPageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh stays off until switchTab selects the buyer tab and that page reports
        // refresh as on.
        refreshLayout.setEnabled(false);
        // A pull is forwarded to the buyer page; if that page does not exist yet, the spinner is
        // stopped so it does not keep spinning.
        refreshLayout.setOnRefreshListener(() -> {
            BuyerMainPageFragment buyerFragment = (BuyerMainPageFragment) tabFragments[TAB_BUYER];
            if (buyerFragment != null) {
                buyerFragment.onRefresh();
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        // Views are listed in tab-constant order, so the click on position i switches to tab i.
        tabViews = new TextView[]{findViewById(R.id.tab_home_tv), findViewById(R.id.tab_ai_tv),
                findViewById(R.id.tab_category_tv), findViewById(R.id.tab_buyer_tv), findViewById(R.id.tab_personal_tv)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> onTabClick(index));
        }
        unreadCountTv = findViewById(R.id.unread_count_tv);

        // Fragments kept by the system after a restart are taken back instead of added twice.
        for (int i = 0; i < tabFragments.length; i++) {
            // Tabs never added return null here; switchTab creates them on demand.
            tabFragments[i] = getSupportFragmentManager().findFragmentByTag(tabTag(i));
        }
        // The home tab is shown before handleIntent so anything the intent opens sits above it.
        switchTab(TAB_HOME);
        // Registering delivers a pending sticky AD at once, so onLaunchAdClick can run here, after
        // the home tab exists.
        EventBus.getDefault().register(this);
        checkVersion();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, whose extras handleIntent then strips.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; checkedClipboardCode keeps one code from being looked up twice.
        checkClipboardInvitationCode();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the version check only if the first one never reported back, for example because
        // onStop cancelled it.
        if (!upgradeGuideShown) {
            checkVersion();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged TAG, including an unfinished version check, an inviter
        // lookup or a login.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super so no event is delivered while the activity is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo authorization results arrive here and are passed on only when the Weibo API object
        // exists.
        if (WeiboManager.getInstance(this).getWbApi() != null) {
            WeiboManager.getInstance(this).getWbApi().authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    /**
     * What the starter put in the intent is opened over the main page.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // getBooleanExtra is false when the extra is absent; once acted on, the extra is removed,
        // so the profile page opens only once.
        if (intent.getBooleanExtra(EXTRA_IS_FIRST, false)) {
            intent.removeExtra(EXTRA_IS_FIRST);
            EditProfileActivity.start(this);
        }
        if (intent.hasExtra(EXTRA_SHORT_CUT_TYPE)) {
            // The default 0 is never used, because hasExtra was checked first.
            int shortCutType = intent.getIntExtra(EXTRA_SHORT_CUT_TYPE, 0);
            intent.removeExtra(EXTRA_SHORT_CUT_TYPE);
            ShortCutRouteManager.toPageByType(this, shortCutType, getSupportFragmentManager());
        }
        if (intent.hasExtra(EXTRA_PUSH_RECORD_ID)) {
            int recordId = intent.getIntExtra(EXTRA_PUSH_RECORD_ID, 0);
            intent.removeExtra(EXTRA_PUSH_RECORD_ID);
            // The dialog is shown from notificationRecordCallback once the record arrives.
            RankingApiClient.getNotificationRecord(recordId, TAG, notificationRecordCallback);
        }
        if (intent.hasExtra(EXTRA_PUSH_ITEM)) {
            // A missing or wrongly typed value gives null and no dialog.
            PushLinkItem pushLinkItem = (PushLinkItem) intent.getSerializableExtra(EXTRA_PUSH_ITEM);
            intent.removeExtra(EXTRA_PUSH_ITEM);
            if (pushLinkItem != null) {
                PushNotificationRecordDialogFragment.newInstance(pushLinkItem).show(getSupportFragmentManager(), "PushNotificationRecordDialogFragment");
            }
        }
        if (intent.hasExtra(EXTRA_PUSH_LINK)) {
            String link = intent.getStringExtra(EXTRA_PUSH_LINK);
            intent.removeExtra(EXTRA_PUSH_LINK);
            // A null or empty link is skipped.
            if (!TextUtils.isEmpty(link)) {
                LinkClickUtil.click(this, link);
            }
        }
    }

    private final ResponseCallBack<GetNotificationRecordResponse> notificationRecordCallback = new ResponseCallBack<GetNotificationRecordResponse>() {
        @Override
        public void onSuccess(GetNotificationRecordResponse response) {
            // Skips UI work when the activity is going away before the answer arrives.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A response without a record shows nothing and gives no message.
            if (response != null && response.getRecord() != null) {
                PushNotificationRecordDialogFragment.newInstance(response.getRecord()).show(getSupportFragmentManager(), "PushNotificationRecordDialogFragment");
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * SplashActivity posts the tapped launch ad as a sticky event just before it opens this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLaunchAdClick(AD ad) {
        // The sticky event is removed first, so a later registration, such as a recreated
        // activity, does not open the same ad again.
        EventBus.getDefault().removeStickyEvent(ad);
        // Target type 90 is built into a URL from its type, id and link by
        // GeneratePlatformGoodsUrlManager; every other type goes straight to LinkClickUtil.
        if (ad.getTargetType() == 90) {
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(ad.getTargetType())
                    .targetId(ad.getTargetId())
                    .link(ad.getLink())
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, TAG);
        } else {
            LinkClickUtil.click(this, ad);
        }
    }

    /**
     * The tag must stay the same across restarts because onCreate looks restored pages up by it,
     * for example "main_tab_2" for the category tab.
     */
    private static String tabTag(int index) {
        return "main_tab_" + index;
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_AI:
                return new MainFragment();
            case TAB_CATEGORY:
                return new CategoryPageFragment();
            case TAB_BUYER:
                return new BuyerMainPageFragment();
            case TAB_PERSONAL:
                return new PersonalFragment();
            default:
                // Covers TAB_HOME and any index outside 1 to 4.
                return new MainSearchPageFragment();
        }
    }

    private void onTabClick(int index) {
        if (index == currentTab) {
            // A second tap on the current tab brings its page back to the top.
            if (index == TAB_HOME && tabFragments[TAB_HOME] != null) {
                ((MainSearchPageFragment) tabFragments[TAB_HOME]).isExpanded(true);
            } else if (index == TAB_CATEGORY && tabFragments[TAB_CATEGORY] != null) {
                ((CategoryPageFragment) tabFragments[TAB_CATEGORY]).scrollToTop();
            }
            // A repeated tap never switches tabs; for the AI, buyer and personal tabs it does
            // nothing.
            return;
        }
        switchTab(index);
    }

    /**
     * Each page is added the first time its tab is chosen, then only hidden and shown, so the pages
     * keep their state and get onHiddenChanged.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            // Hides every other page that is still visible; pages never created are skipped.
            if (i != index && tabFragments[i] != null && !tabFragments[i].isHidden()) {
                transaction.hide(tabFragments[i]);
            }
        }
        // The first visit adds the page with its tag; later visits only show it, keeping its
        // state.
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(index);
            transaction.add(R.id.fragment_container, tabFragments[index], tabTag(index));
        } else {
            transaction.show(tabFragments[index]);
        }
        // Runs at once rather than later, so the page exists before the state reads below;
        // allowing state loss keeps a switch made after state saving from throwing.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        // Only the chosen tab's view is marked selected; all others are cleared.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        // Pull to refresh belongs to the buyer page only.
        refreshLayout.setEnabled(index == TAB_BUYER && ((BuyerMainPageFragment) tabFragments[TAB_BUYER]).isRefreshOn());
        // Status bar style follows the page: home uses the opposite of its dark theme, category
        // uses its white-header state, personal passes false, and AI and buyer pass true.
        switch (index) {
            case TAB_HOME:
                setLightStatusBar(!((MainSearchPageFragment) tabFragments[TAB_HOME]).isDarkTheme());
                break;
            case TAB_CATEGORY:
                setLightStatusBar(((CategoryPageFragment) tabFragments[TAB_CATEGORY]).isDisplayWhiteHeader());
                break;
            case TAB_PERSONAL:
                setLightStatusBar(false);
                break;
            default:
                setLightStatusBar(true);
                break;
        }
    }

    public void switchToCategoryPage(int index) {
        // Switches first, so the category page exists before it is told which page index to open.
        switchTab(TAB_CATEGORY);
        ((CategoryPageFragment) tabFragments[TAB_CATEGORY]).setToSwitchPageIndex(index, null);
    }

    /**
     * Opens the first category page on the top category with this id.
     */
    public void switchToCategoryWithTag(String categoryId) {
        // Index 0 with a category id; switchToCategoryPage passes null instead.
        switchTab(TAB_CATEGORY);
        ((CategoryPageFragment) tabFragments[TAB_CATEGORY]).setToSwitchPageIndex(0, categoryId);
    }

    /**
     * Drives the spinner of the shared refresh layout, which only the buyer page uses.
     */
    public void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
    }

    public void setRefreshEnabled(boolean enabled) {
        // A request from a page on another tab is ignored, so refresh stays off outside the buyer
        // tab.
        refreshLayout.setEnabled(enabled && currentTab == TAB_BUYER);
    }

    public void updateUnreadCount(int count) {
        // Zero or a negative count hides the badge; a positive one shows the number, for example 3
        // as "3".
        if (count > 0) {
            unreadCountTv.setText(String.valueOf(count));
            unreadCountTv.setVisibility(View.VISIBLE);
        } else {
            unreadCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Lets pages check whether the version check is done before showing their own dialogs.
     */
    public boolean isUpgradeGuideShown() {
        return upgradeGuideShown;
    }

    /**
     * A newer version is kept in memory for the settings page and the download service. Its dialog
     * shows the first time, and every time for an important version.
     */
    private void checkVersion() {
        RankingApiClient.checkVersionInfo(TAG, new ResponseCallBack<CheckVersionInfoResponse>() {
            @Override
            public void onSuccess(CheckVersionInfoResponse response) {
                // Set before the cancel check, so even an answer that arrives while closing counts
                // as done and onRestart will not check again.
                upgradeGuideShown = true;
                if (shouldCancelAsyncWorker() || response == null) {
                    return;
                }
                VersionInfo versionInfo = response.getVersionInfo();
                // Only a strictly higher version code counts; an equal or lower one, or none, ends
                // here.
                if (versionInfo == null || versionInfo.getVersionCode() <= PlatformUtil.getCurrentVersionCode()) {
                    return;
                }
                // Stored before the dialog decision, so the settings page has the version even
                // when no dialog shows.
                MemoryDataCenter.getInstance().put("version_info", versionInfo);
                // The dialog shows for an important version, or while the first-show flag is still
                // true; the flag is then cleared. With the flag true a normal update shows once,
                // after that only important ones do.
                if (versionInfo.isImportant() || BizrankingPreHelper.getVersionDialogFirstShowed()) {
                    NewVersionDialogFragment fragment = NewVersionDialogFragment.newInstance(versionInfo,
                            PlatformUtil.isApkExist(versionInfo.getVersionCode()) ? NewVersionDialogFragment.TYPE_INSTALL : NewVersionDialogFragment.TYPE_UPDATE);
                    fragment.setOnStartDownloadApkCallback(() -> BizrankingApp.getInstance().bindDownloadService());
                    fragment.show(getSupportFragmentManager(), "NewVersionDialogFragment");
                    BizrankingPreHelper.putVersionDialogFirstShowed(false);
                }
            }

            @Override
            public void onError(CustomException e) {
                // A failed check also counts as done, so onRestart does not retry it.
                upgradeGuideShown = true;
            }
        });
    }

    /**
     * A copied "邀请码：XXXXXX" offers a logged-in user who was not invited yet to take the inviter's
     * reward, through a Taobao authorization.
     */
    private void checkClipboardInvitationCode() {
        // Needs a logged-in user who has not been invited yet; once putHaveBeenInvited(true) runs,
        // this check stops for good.
        if (!checkLogin() || BizrankingPreHelper.isHaveBeenInvited()) {
            return;
        }
        // The clipboard text is read without its suffix, then the invitation code is taken from
        // it; no code gives an empty result.
        String code = BizrankingTextUtil.getGuideInvitationCode(BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(this));
        if (TextUtils.isEmpty(code) || code.equals(checkedClipboardCode)) {
            return;
        }
        // The code is remembered before the request, so a failed or empty lookup is not repeated
        // on the next resume while this activity lives.
        checkedClipboardCode = code;
        invitationCode = code;
        // inviterCallback shows the offer dialog when the answer arrives.
        RankingApiClient.getUserBySerialCode(code, TAG, inviterCallback);
    }

    private final ResponseCallBack<GetUserBySerialCodeResponse> inviterCallback = new ResponseCallBack<GetUserBySerialCodeResponse>() {
        @Override
        public void onSuccess(GetUserBySerialCodeResponse response) {
            // No dialog for a missing user or a reward of 0.
            if (shouldCancelAsyncWorker() || response == null || response.getUser() == null || response.getInviteReward() == 0) {
                return;
            }
            inviterUser = response.getUser();
            inviteReward = response.getInviteReward();
            InviteRewardNoSpecialIDDialogFragment fragment = InviteRewardNoSpecialIDDialogFragment.newInstance(inviterUser);
            // Tapping authorize starts a Taobao login; its handler then runs the native
            // authorization.
            fragment.setOnTbOauthClickListener(() -> TBUtil.login(new InvitationCodeHandler(MainPageActivity.this)));
            fragment.show(getSupportFragmentManager(), "InviteRewardNoSpecialIDDialogFragment");
        }

        // Lookup errors show nothing; the code stays in checkedClipboardCode and is not tried
        // again.
        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * The Taobao user got from the authorization is bound with the invitation code as extra.
     */
    void submitTaobaoInviteCode(String taobaoUserId, String code) {
        // Binds the Taobao user with the code as its extra; the result decides both the dialog and
        // the invited flag.
        TbkMemberRequests.saveTbkUserWithExtra(taobaoUserId, code, TAG, new ResponseCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null or false result gives a generic error and leaves the invited flag unset,
                // so another code can still be offered.
                if (response == null || !response.isResult()) {
                    showToastRes(R.string.unknown_error);
                } else {
                    // Marks the user invited before the reward dialog, which stops further
                    // clipboard offers.
                    BizrankingPreHelper.putHaveBeenInvited(true);
                    ReceiveInvitationRewardDialogFragment.newInstance(inviterUser, inviteReward).show(getSupportFragmentManager(), "ReceiveInvitationRewardDialogFragment");
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // -430 opens the account-in-use dialog; -432 shows a not-new-user message and also
                // marks the user invited so no more offers come; any other code shows the server
                // message.
                switch (e.getCode()) {
                    case -430:
                        DialogUtil.createTbAccountBeenUsedDialog(MainPageActivity.this).show();
                        break;
                    case -432:
                        showToastRes(R.string.not_new_user);
                        BizrankingPreHelper.putHaveBeenInvited(true);
                        break;
                    default:
                        showToast2(e.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Taobao login for the clipboard invitation code; its authorization goes on in
     * MainPageTopNativeAuthCallback.
     */
    static class InvitationCodeHandler implements TBUtil.LoginCallBack {
        /**
         * Held so the authorization callback can reach the activity through this handler.
         */
        final MainPageActivity activity;

        InvitationCodeHandler(MainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void loginSuccess(String openId, String nickName) {
            // Login alone is not enough; the native authorization runs next with a callback that
            // keeps this handler.
            TBUtil.topNativeAuth(activity, new MainPageTopNativeAuthCallback(this));
        }

        @Override
        public void loginFail(int errorCode, String errorMsg) {
            // A failed login only shows the error text; the invitation flow ends there.
            activity.showToast2(errorMsg);
        }
    }

    /**
     * The Alipay auth code is exchanged for the account, which then logs in.
     */
    void loginAlipay(String authCode) {
        // The progress shown by ThirdPartyLoginHandler is dismissed on every path here except the
        // success path, which hands it to bindThirdPartyAccount.
        AuthRequests.getAliPayUserInfo(authCode, TAG, new ResponseCallBack<GetAliPayUserInfoResponse>() {
            @Override
            public void onSuccess(GetAliPayUserInfoResponse response) {
                // A response without a login view just dismisses the progress without a message.
                if (response != null && response.getLoginView() != null) {
                    LoginView loginView = response.getLoginView();
                    // Gender 1 maps to MALE; every other value, including unknown ones, maps to
                    // FEMALE.
                    thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                            .avatarUrl(loginView.getAvatarUrl())
                            .gender(loginView.getGender() == 1 ? "MALE" : "FEMALE")
                            .identityProvider("ALIPAY")
                            .nickname(loginView.getNickname())
                            .userId(loginView.getOpenid())
                            .build();
                    // The Alipay openid is the user id sent to the third-party login.
                    bindThirdPartyAccount("ALIPAY", loginView.getOpenid());
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onError(CustomException e) {
                dismissProgress();
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Logs in with the third-party account; the app stores the user before the callback runs.
     */
    void bindThirdPartyAccount(String identityProvider, String userId) {
        AppRequests.loginWithThirdParty(identityProvider, userId, TAG, new ResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                // The progress is closed on both outcomes; on success an EventMessage with code 4
                // goes to all subscribers.
                dismissProgress();
                showToastRes(R.string.login_success);
                EventBus.getDefault().post(new EventMessage(4));
            }

            @Override
            public void onError(CustomException e) {
                dismissProgress();
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Login rows of LoginPopupDialog; the Alipay and Weibo results come back through
     * MainPageAlipayAuthCallback and MainPageSinaAuthCallback.
     */
    static class ThirdPartyLoginHandler implements LoginPopupDialog.DoLoginCallBack {
        /**
         * Each row works through this activity for progress, managers and results.
         */
        final MainPageActivity activity;

        ThirdPartyLoginHandler(MainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAlipayLogin() {
            // The progress stays up through the whole Alipay auth and login chain.
            activity.showProgressRes(R.string.get_user_info_from_platforms);
            // A new AlipayManager is made for each tap, tagged with this activity's TAG.
            AlipayManager alipayManager = new AlipayManager(activity, TAG);
            alipayManager.setAuthResultCallback(new MainPageAlipayAuthCallback(this));
            alipayManager.getAlipayAuth();
        }

        @Override
        public void onWeiboLogin() {
            activity.showProgressRes(R.string.get_user_info_from_platforms);
            // The Weibo result comes back through onActivityResult, which passes it to the Weibo
            // API.
            WeiboManager.getInstance(activity).authorize(activity, new MainPageSinaAuthCallback(this));
        }

        @Override
        public void onQqLogin() {
            // The QQ row opens the general login flow with no callback.
            LoginManager.startLogin(activity, null);
        }
    }
}
