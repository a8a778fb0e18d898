/*
 * Builds the personal-center tab: a collapsing header with avatar, nickname, coins and an
 * unread-message badge, income figures, a banner pager, event banners, a horizontal subsidy list
 * and a grid of entries that open other screens. Data flows from onResume, pull-to-refresh and an
 * event-bus message into initUserData. That method paints the header from the locally stored user
 * and always requests page info; when the user is logged in, four more requests fill message
 * counts, income, coin details and the bind entry. Each response callback first returns if
 * shouldCancelAsyncWorker reports true, and every request carries TAG so onDestroy can cancel them
 * together. The isScrolled flag is shared between the app-bar offset listener and initUserData, so
 * the header keeps its compact or expanded form across repaints.
 */
package com.brivavik.bizranking.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CoinMissionOverViewActivity;
import com.brivavik.bizranking.activity.CrowdTestMainActivity;
import com.brivavik.bizranking.activity.EditProfileActivity;
import com.brivavik.bizranking.activity.FontSizeActivity;
import com.brivavik.bizranking.activity.InputInvitationCodeActivity;
import com.brivavik.bizranking.activity.InviteFriendsWebviewActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.MessagesActivity;
import com.brivavik.bizranking.activity.MyCollectionActivity;
import com.brivavik.bizranking.activity.MyCustomerServiceActivity;
import com.brivavik.bizranking.activity.MyFaceAnalyzeRecordsActivity;
import com.brivavik.bizranking.activity.MyFaceCareListActivity;
import com.brivavik.bizranking.activity.MyRedEnvelopeActivity;
import com.brivavik.bizranking.activity.NewAccountSecurityActivity;
import com.brivavik.bizranking.activity.NewFeedbackActivity;
import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.activity.SettingActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.PersonalSubsidyRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.MainPageChooseGenderDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.CountdownBannerView;
import com.brivavik.bizranking.network.bean.DailyAwardRecord;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.GetMyMessageCountResponse;
import com.brivavik.bizranking.network.response.GetPersonPageInfoResponse;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.BizrankingBannerPager;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.TimeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 *  个人中心.
 * </p>
 *
 */

public class PersonalFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener{

    /**
     * Page name written with every page-read and click trace record from this screen.
     */
    public static final String PAGE_NAME = "我的";

    /**
     * Fully qualified class name, used as the tag on all network requests so onDestroy can cancel
     * them in one call; also passed to the goods-URL generator for countdown-card clicks.
     */
    private final String TAG = PersonalFragment.class.getName();

    private TextView mNicknameTv;
    private TextView notLoginSubTitleTv;
    private TextView mBindTaobaoTv;
    private TextView mCoinCountTv;
    /**
     * Red-envelope count badges, one per common-functions layout: the message-count callback
     * writes to redPackCountTv1 when the face-analysis switch is on and to redPackCountTv
     * otherwise.
     */
    private TextView redPackCountTv;
    private TextView redPackCountTv1;
    private TextView incomeTv;
    private TextView incomeOnGoingTv;
    private TextView incomeInTotalTv;
    private TextView unReadMsgCountTv;
    private TextView toInputInvitationCodeTv;

    /**
     * Gender entries also exist once per common-functions layout; both always receive the same
     * icon, so whichever layout is visible shows the right one.
     */
    private TextView genderSettingTv;
    private TextView genderSettingTv1;

    /**
     * Views of the countdown event card, filled or hidden by setEventData.
     */
    private CImageView countDownEventBgIv;
    private TextView countDownEventTitleTv;
    private TimeLayout countDownView;
    private TextView countDownEventSummaryTv;
    private View countDownEventView;
    private View multiPlatformBannerView;

    private AppBarLayout appBarLayout;
    private NestedScrollView contentSv;
    private CImageView userAvatar;
    private LinearLayout coinCountBindAccountLl;

    private RoundRectFrameLayout bannerContainerRrfl;
    private BizrankingBannerPager bannerVp;
    private RecyclerView mPersonalSubsidyRv;
    /**
     * True while the app bar is pushed up by at least 4 dp. onOffsetChanged flips it only when the
     * offset crosses that threshold, initUserData reads it to keep the avatar, arrow and sub-rows
     * hidden, and loadData resets it to false.
     */
    private boolean isScrolled = false;
    /**
     * Coin count and daily award record come from the user-by-id response and are handed to the
     * coin mission screen when the coin count is tapped; a failed fetch leaves the last stored
     * values in place.
     */
    private int obtainedCoinCount = 0;

    private PersonalSubsidyRecyclerAdapter mSubsidyAdapter;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Host activity, kept only when it is a MainPageActivity (set in onAttach, cleared in
     * onDetach). Unread counts are forwarded to it, and banner-pager clicks do nothing while it is
     * null.
     */
    private MainPageActivity mActivity;
    /**
     * Bell animation taken from the message icon's drawable; it is replayed when there are unread
     * messages and reset to its first frame otherwise.
     */
    private AnimationDrawable msgBellAnimationDrawable;
    /**
     * True only for the four channel values listed in initView; decides whether the praise entry
     * opens a store page or the settings screen.
     */
    private boolean mShowPraise;
    /**
     * Read once in onCreate from cached init data, with missing data counting as off. It chooses
     * which common-functions layout is shown and which red-envelope badge is filled.
     */
    private boolean isFaceAnalyzeSwitchOn;
    private DailyAwardRecord dailyAwardRecord;

    /**
     * Two days in milliseconds: 1000 × 60 × 60 × 24 × 2 = 172,800,000. This still fits in an int
     * before being widened to long. Accounts younger than this see the invitation-code entry.
     */
    private static final long NEW_USER_TIME = 1000 * 60 * 60 * 24 * 2; //新用户标准

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoopBack receives events for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        GetInitDataResponse data = BizrankingPreHelper.getInitData();
        // Read before onCreateView so that initView can choose the layout variant.
        isFaceAnalyzeSwitchOn = data != null && data.isFaceAnalyzeSwitchOn();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        initView(view);
        return view;
    }

    /**
     * One click handler is shared by every tappable view and dispatches on the view id. Most
     * branches go through LoginManager.startLogin and open their target only in onLogin, so a
     * failed login leaves the user on this page. The bind, coin, settings, font-size, praise,
     * follow, customer-service and gender entries open directly, while the avatar and invitation
     * entries call checkLogin themselves.
     */
    private final View.OnClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.bind_taobao_tv){
                // Request code 57 is the same code onActivityResult checks, which hides this entry
                // when the result is RESULT_OK.
                TaobaoManager.startForTaobaoAuth(getActivity(), 57);
            }else if (viewId == R.id.coin_count_tv){
                // Passes the award record and coin count stored by the last successful user fetch;
                // this listener is only attached in that callback.
                CoinMissionOverViewActivity.start(getActivity(), dailyAwardRecord, obtainedCoinCount);
            }else if (viewId == R.id.my_redpacks_tv1 || viewId == R.id.my_redpacks_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyRedEnvelopeActivity.start(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.my_crowd_test_tv1 || viewId == R.id.my_crowd_test_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        CrowdTestMainActivity.start(getActivity(), 1);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.msg_iv){
                // The trace is recorded before the login check, so it is written even when login
                // fails.
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, "我的_消息", null, null, "消息");
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MessagesActivity.launch(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.my_collections_tv1 || viewId == R.id.my_collections_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyCollectionActivity.start(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.setting_tv){
                SettingActivity.start(getActivity()); //不需要判断是否登录
            }else if (viewId == R.id.avatar || viewId == R.id.user_name_tv){
                // Logged-in users go to profile editing. Others go to
                // LoginManager.startLoginFresh, which takes no callback, so no follow-up action is
                // attached here.
                if (checkLogin()) {
                    EditProfileActivity.start(getActivity());
                } else {
                    LoginManager.startLoginFresh(getActivity());
                }
            }else if (viewId == R.id.my_income_rl){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        NewMyIncomeActivity.start(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }
            else if (viewId == R.id.face_analyze_records_tv){
                //注意启动之前需要登录先
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyFaceAnalyzeRecordsActivity.start(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.face_care_list_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyFaceCareListActivity.start6(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.feedback_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        NewFeedbackActivity.start(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.set_font_size_tv){
                FontSizeActivity.start(getActivity(), 23);
            }else if (viewId == R.id.to_praise_tv){
                // On channels without a praise entry, initView labels this view as system settings
                // and hides the separate setting entry, so this tap opens the settings screen in
                // its place.
                if (mShowPraise) {
                    // Three channel checks each pick a store page; any other channel gets the
                    // final link.
                    String link;
                    if(PlatformUtil.isPlatformChannel("huawei")) {
                        link = "https://appgallery.huawei.com/#/app/C10647908";
                    } else if (PlatformUtil.isPlatformChannel("xiaomi")){
                        link = "http://app.mi.com/details?id=com.brivavik.bizranking&ref=search";
                    } else if (PlatformUtil.isPlatformChannel("vivo")){
                        link = "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=1500609&resource=301&source=7";
                    } else{
                        link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brivavik.bizranking";
                    }
                    PlatformUtil.openBrowser(getActivity(), link);
                } else {
                    SettingActivity.start(getActivity());
                }
            }else if (viewId == R.id.to_follow_guiderank_tv){
                // A new bottom sheet is created on each tap and hosted by the child fragment
                // manager.
                FollowGuideRankBottomFragment dialog = new FollowGuideRankBottomFragment();
                dialog.show(getChildFragmentManager(), "FollowGuideRankBottomFragment");
            }else if (viewId == R.id.account_security_tv){
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        NewAccountSecurityActivity.launch(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.shopping_customer_service_tv){
                MyCustomerServiceActivity.start(getActivity());
            }else if (viewId == R.id.to_input_invitation_code_tv){
                // The trace is written before any check, for logged-in and logged-out taps alike.
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, "我的_输入邀请码入口", null, null, "输入邀请码页");
                if (checkLogin()) {
                    // Three conditions apply in order: logged in, account created less than
                    // NEW_USER_TIME ago, and the entry currently visible. An account created 30
                    // hours ago gives 108,000,000 ms, which is below 172,800,000, so the code
                    // screen opens. At 49 hours (176,400,000 ms) nothing happens.
                    if (System.currentTimeMillis() - UserRepository.getCurrentUser().getCreateTime() < NEW_USER_TIME ) {
                        if (toInputInvitationCodeTv.getVisibility() == View.VISIBLE) {
                            InputInvitationCodeActivity.launch(getActivity());
                        }
                    }
                } else {
                    LoginManager.startLoginFresh(getActivity());
                }
            }else if (viewId == R.id.invite_friend_ad_iv){
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, "我的_邀请好友入口", null, null, "邀请好友页");
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        InviteFriendsWebviewActivity.launch(getActivity());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }else if (viewId == R.id.gender_setting_tv1 || viewId == R.id.gender_setting_tv){
                final MainPageChooseGenderDialogFragment dialogFragment = new MainPageChooseGenderDialogFragment();
                // The icons follow the role stored in preferences, not the gender argument. Role 1
                // shows the male icon, role 2 the female one, and any other value leaves the icons
                // unchanged.
                dialogFragment.setOnGenderChooseListener(new MainPageChooseGenderDialogFragment.OnGenderChooseListener() {
                    @Override
                    public void onGenderChosen(int gender) {
                        if (BizrankingPreHelper.getRole() == 1) {
                            genderSettingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_man, 0, 0);
                            genderSettingTv1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_man, 0, 0);
                        } else if (BizrankingPreHelper.getRole() == 2){
                            genderSettingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_woman, 0, 0);
                            genderSettingTv1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_woman, 0, 0);
                        }
                        // Logged-out users see a default avatar tied to the role: role 1 gets the
                        // male head and every other role the female head. Logged-in users keep
                        // their own avatar.
                        if (!checkLogin()) {
                            if ( BizrankingPreHelper.getRole() == 1) {
                                userAvatar.setImage(R.drawable.common_image_manhead_normal_288, ImageLoader.ImageShape.CIRCULAR);
                            } else{
                                userAvatar.setImage(R.drawable.common_image_womenhead_normal_288, ImageLoader.ImageShape.CIRCULAR);
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialogFragment.show(getChildFragmentManager(), "MainPageChooseGenderDialogFragment");
            }
        }
    };

    /**
     * Binds every view once per onCreateView, picks the layout variant and entry labels, wires the
     * shared click handler, and sizes the header around the status bar. It loads no data; onResume
     * fills the views afterwards.
     */
    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.primary_blue);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        // The fragment itself is the offset listener; onOffsetChanged toggles the compact header
        // and enables pull-to-refresh only at full expansion.
        appBarLayout.addOnOffsetChangedListener(PersonalFragment.this);
        contentSv = view.findViewById(R.id.content_sv);
        //我的收益
        RelativeLayout myIncomeRl = (RelativeLayout) view.findViewById(R.id.my_income_rl);
        incomeTv = (TextView) view.findViewById(R.id.income_tv);
        incomeOnGoingTv = (TextView) view.findViewById(R.id.income_on_going_tv);
        incomeInTotalTv = (TextView) view.findViewById(R.id.income_in_total_tv);
        //用户头像、昵称和币数
        userAvatar = (CImageView) view.findViewById(R.id.avatar);
        mNicknameTv = (TextView) view.findViewById(R.id.user_name_tv);
        notLoginSubTitleTv = (TextView) view.findViewById(R.id.not_login_sub_title_tv);
        coinCountBindAccountLl = (LinearLayout) view.findViewById(R.id.coin_count_bind_account_ll);
        mCoinCountTv = (TextView) view.findViewById(R.id.coin_count_tv);
        mBindTaobaoTv = (TextView) view.findViewById(R.id.bind_taobao_tv);
        //顶部工具栏
        RelativeLayout headRl = (RelativeLayout) view.findViewById(R.id.head_rl);
        ImageView msgIv = (CImageView) view.findViewById(R.id.msg_iv);
        // The layout must give the message icon an AnimationDrawable, because the drawable is cast
        // without a check.
        msgBellAnimationDrawable = (AnimationDrawable) msgIv.getDrawable();
        unReadMsgCountTv = (TextView) view.findViewById(R.id.unread_msg_count_tv);
        // Putting the pivot at the top-left corner makes the badge's scale-in animation grow out
        // of that corner.
        unReadMsgCountTv.setPivotX(0);
        unReadMsgCountTv.setPivotY(0);
        //用户头像、昵称和币数
        userAvatar.setPivotX(0);
        // The avatar pivot is set to its left edge, dip2px(56) pixels down; nothing in this class
        // scales the avatar.
        userAvatar.setPivotY(PlatformUtil.dip2px(56));
        toInputInvitationCodeTv = (TextView) view.findViewById(R.id.to_input_invitation_code_tv);
        bannerContainerRrfl = (RoundRectFrameLayout) view.findViewById(R.id.banner_container_rrfl);
        bannerVp = (BizrankingBannerPager) view.findViewById(R.id.banner_vp);
        bannerVp.setBannerIndicatorGap(2);

        //常用功能
        ConstraintLayout commmonFunctionLlNoFaceAnalyze = view.findViewById(R.id.common_functions_no_face_analyze_ll);
        ConstraintLayout commmonFunctionLl = view.findViewById(R.id.common_functions_ll);
        // Exactly one of the two common-functions layouts is visible. The entries duplicated
        // across them (collections, red envelopes, crowd test, gender) are all wired to the same
        // handler below, so they behave the same in either layout.
        if (isFaceAnalyzeSwitchOn) {
            commmonFunctionLl.setVisibility(View.VISIBLE);
            commmonFunctionLlNoFaceAnalyze.setVisibility(View.GONE);
        } else {
            commmonFunctionLl.setVisibility(View.GONE);
            commmonFunctionLlNoFaceAnalyze.setVisibility(View.VISIBLE);
        }
        TextView faceAnalyzeRecordsTv = (TextView) view.findViewById(R.id.face_analyze_records_tv);
        TextView faceCareListTv = (TextView) view.findViewById(R.id.face_care_list_tv);
        TextView myCollectionsTv1 = (TextView) view.findViewById(R.id.my_collections_tv1);
        TextView myRedpacksTv1 = (TextView) view.findViewById(R.id.my_redpacks_tv1);
        redPackCountTv1 = (TextView) view.findViewById(R.id.my_redpacks_count_tv1);
        TextView myCrowdTestTv1 = (TextView) view.findViewById(R.id.my_crowd_test_tv1);
        genderSettingTv1 = (TextView) view.findViewById(R.id.gender_setting_tv1);

        TextView myRedpacksTv = (TextView) view.findViewById(R.id.my_redpacks_tv);
        redPackCountTv = (TextView) view.findViewById(R.id.my_redpacks_count_tv);
        TextView myCollectionsTv = (TextView) view.findViewById(R.id.my_collections_tv);
        TextView myCrowdTestTv = (TextView) view.findViewById(R.id.my_crowd_test_tv);
        genderSettingTv = (TextView) view.findViewById(R.id.gender_setting_tv);
        TextView setFontSizeTv = (TextView) view.findViewById(R.id.set_font_size_tv);
        //更多
        TextView toPraiseTv = (TextView) view.findViewById(R.id.to_praise_tv);
        TextView toFollowGuideRankTv = view.findViewById(R.id.to_follow_guiderank_tv);
        TextView accountSecurity = view.findViewById(R.id.account_security_tv);
        TextView shoppingCustomerService = view.findViewById(R.id.shopping_customer_service_tv);

        TextView feedbackTv = (TextView) view.findViewById(R.id.feedback_tv);
        TextView settingTv = (TextView) view.findViewById(R.id.setting_tv);

        // Same role-to-icon rule as the gender dialog callback: 1 gives male, 2 gives female, and
        // anything else keeps the layout's icon.
        if (BizrankingPreHelper.getRole() == 1) {
            genderSettingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_man, 0, 0);
            genderSettingTv1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_man, 0, 0);
        } else if (BizrankingPreHelper.getRole() == 2) {
            genderSettingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_woman, 0, 0);
            genderSettingTv1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_woman, 0, 0);
        }

        ShapeableImageView inviteFdAdIv = (ShapeableImageView) view.findViewById(R.id.invite_friend_ad_iv);
        countDownEventView = view.findViewById(R.id.count_down_event_view);
        countDownEventBgIv = (CImageView) view.findViewById(R.id.bg_iv);
        countDownEventTitleTv = (TextView) view.findViewById(R.id.event_title_tv);
        countDownView = (TimeLayout) view.findViewById(R.id.time_layout);
        countDownEventSummaryTv = (TextView) view.findViewById(R.id.event_summary_tv);
        multiPlatformBannerView = view.findViewById(R.id.multi_platform_banner_view);
        mPersonalSubsidyRv = (RecyclerView) view.findViewById(R.id.personal_subsidy_rv);
        mSubsidyAdapter = new PersonalSubsidyRecyclerAdapter();
        mPersonalSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, the horizontal list does not pass its scrolling to the
        // nested-scrolling parent that drives the app bar.
        mPersonalSubsidyRv.setNestedScrollingEnabled(false);
        mPersonalSubsidyRv.setAdapter(mSubsidyAdapter);

        // The channel is read from manifest meta-data; a missing value leaves mShowPraise false.
        String channel = PlatformUtil.getMetaData("UMENG_CHANNEL");
        mShowPraise = channel != null && (channel.equals("huawei") || channel.equals("vivo")
                || channel.equals("xiaomi") || channel.equals("tencent"));
        // When the praise entry is active, the setting entry stays visible. Otherwise the setting
        // entry becomes INVISIBLE, keeping its space, and the praise view is relabelled as system
        // settings.
        if (mShowPraise) {
            settingTv.setVisibility(View.VISIBLE);
            toPraiseTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mine_wuxinghaoping, 0, 0);
            toPraiseTv.setText(R.string.to_praise);
        } else {
            settingTv.setVisibility(View.INVISIBLE);
            toPraiseTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mine_shezhi, 0, 0);
            toPraiseTv.setText(R.string.system_setting);
        }
        mNicknameTv.setOnClickListener(onClickListener);
        mBindTaobaoTv.setOnClickListener(onClickListener);
        msgIv.setOnClickListener(onClickListener);
        myIncomeRl.setOnClickListener(onClickListener);
        faceAnalyzeRecordsTv.setOnClickListener(onClickListener);
        faceCareListTv.setOnClickListener(onClickListener);
        myRedpacksTv.setOnClickListener(onClickListener);
        myRedpacksTv1.setOnClickListener(onClickListener);
        myCollectionsTv.setOnClickListener(onClickListener);
        myCollectionsTv1.setOnClickListener(onClickListener);
        myCrowdTestTv.setOnClickListener(onClickListener);
        myCrowdTestTv1.setOnClickListener(onClickListener);
        feedbackTv.setOnClickListener(onClickListener);
        setFontSizeTv.setOnClickListener(onClickListener);
        toPraiseTv.setOnClickListener(onClickListener);
        toFollowGuideRankTv.setOnClickListener(onClickListener);
        accountSecurity.setOnClickListener(onClickListener);
        shoppingCustomerService.setOnClickListener(onClickListener);
        toInputInvitationCodeTv.setOnClickListener(onClickListener);
        mBindTaobaoTv.setOnClickListener(onClickListener);
        genderSettingTv.setOnClickListener(onClickListener);
        genderSettingTv1.setOnClickListener(onClickListener);
        inviteFdAdIv.setOnClickListener(onClickListener);
        settingTv.setOnClickListener(onClickListener);
        // Placeholder circle shown until initUserData sets the real or default avatar.
        userAvatar.setImage(R.drawable.shape_circle_white_bg, ImageLoader.ImageShape.CIRCULAR);
        //调整用户信息栏在布局中的顶部间距
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        CollapsingToolbarLayout.LayoutParams userInfoLp = (CollapsingToolbarLayout.LayoutParams)
                (((RelativeLayout) view.findViewById(R.id.user_info_layout)).getLayoutParams());
        RelativeLayout.LayoutParams headLp = (RelativeLayout.LayoutParams) headRl.getLayoutParams();
        // Header sizes are built from the status bar height. If the status bar is 72 px,
        // dip2px(44) is 132 and dip2px(12) is 36, then the collapsed toolbar is at least 204 px
        // and the user info block is 240 px tall. The head bar is pushed down 72 px so it sits
        // below the status bar.
        collapseToolbar.setMinimumHeight(PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(44));
        userInfoLp.height = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(12)
                + PlatformUtil.dip2px(44);
        headLp.setMargins(0, PlatformUtil.getStatusBarHeight(getActivity()), 0, 0);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Pull-to-refresh reloads everything; the spinner is stopped only in the page-info callback.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> loadData();

    /**
     * Resets isScrolled, since refresh is only enabled at offset 0 where the header is expanded.
     * It then repaints the user block and, when logged in, sends the four user-specific requests.
     * The page-info request is sent from initUserData in both states.
     */
    private void loadData() {
        isScrolled = false;
        initUserData();
        if (checkLogin()) {
            getMyMessageCount();
            getMyIncomeInfo();
            getUserByUserId(UserRepository.getCurrentUser().getUserId());
            checkTbkMember();
        }
    }

    /**
     * Paints the header from UserRepository's current user without a network call, then always
     * requests page info. Logged in, it shows the nickname, coins and, for new accounts, the
     * invitation entry. Logged out, it shows the login title, zero incomes and a role-based
     * default avatar, and clears the badges and the host's unread count.
     */
    private void initUserData(){
        // The avatar listener is attached on every call; setting the same listener again has no
        // extra effect.
        userAvatar.setOnClickListener(onClickListener);
        if (checkLogin()) {
            User user = UserRepository.getCurrentUser();
            userAvatar.setImage(user.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
            mNicknameTv.setText(user.getNickname());
            mCoinCountTv.setVisibility(View.VISIBLE);
            mCoinCountTv.setText(getString(R.string.coin_count, user.getTreasure()));
            notLoginSubTitleTv.setVisibility(View.GONE);
            mNicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mNicknameTv.setTypeface(null, Typeface.NORMAL);
            // The entry hides once the account age reaches NEW_USER_TIME; exactly 172,800,000 ms
            // after creation it is already gone.
            if (System.currentTimeMillis() - user.getCreateTime() >= NEW_USER_TIME ) {
                toInputInvitationCodeTv.setVisibility(View.GONE);
            } else {
                toInputInvitationCodeTv.setVisibility(View.VISIBLE);
            }
            notLoginSubTitleTv.setVisibility(View.GONE);
            // Keeps the header consistent with the current app-bar offset, since this method can
            // run while the bar is collapsed.
            if (isScrolled) {
                userAvatar.setVisibility(View.GONE);
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                coinCountBindAccountLl.setVisibility(View.GONE);
            } else {
                userAvatar.setVisibility(View.VISIBLE);
                coinCountBindAccountLl.setVisibility(View.VISIBLE);
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
            }
        } else {
            mNicknameTv.setText(getString(R.string.personal_page_login_title));
            mNicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mNicknameTv.setTypeface(null, Typeface.BOLD);
            mCoinCountTv.setVisibility(View.GONE);
            // Income is zeroed here because getMyIncomeInfo is only sent when the user is logged
            // in.
            incomeTv.setText(getString(R.string.money_no_symbol, 0f));
            incomeOnGoingTv.setText(getString(R.string.money, 0f));
            incomeInTotalTv.setText(getString(R.string.money, 0f));
            if (BizrankingPreHelper.getRole() == 1) {
                userAvatar.setImage(R.drawable.common_image_manhead_normal_288, ImageLoader.ImageShape.CIRCULAR);
            } else {
                userAvatar.setImage(R.drawable.common_image_womenhead_normal_288, ImageLoader.ImageShape.CIRCULAR);
            }
            coinCountBindAccountLl.setVisibility(View.GONE);
            if (isScrolled) {
                userAvatar.setVisibility(View.GONE);
                notLoginSubTitleTv.setVisibility(View.GONE);
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                userAvatar.setVisibility(View.VISIBLE);
                notLoginSubTitleTv.setVisibility(View.VISIBLE);
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
            }
            coinCountBindAccountLl.setVisibility(View.GONE);
            toInputInvitationCodeTv.setVisibility(View.VISIBLE);
            mBindTaobaoTv.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the badge's space in the toolbar layout.
            unReadMsgCountTv.setVisibility(View.INVISIBLE);
            redPackCountTv.setVisibility(View.GONE);
            redPackCountTv1.setVisibility(View.GONE);
            if (mActivity != null) {
                mActivity.updateUnreadCount(0);
            }
        }
        // Runs for both login states, so banners and subsidies load even when logged out; its
        // callback is what ends a pull-to-refresh.
        getPersonPageInfo();
    }

    /**
     * Shows or hides the countdown card and the two-image multi-platform row from the page-info
     * response. The click listeners capture the banner objects, so each new response replaces
     * them.
     */
    private void setEventData(CountdownBannerView countdownBanner, List<PageBanner> pageBanners) {
        if (countdownBanner != null) {
            countDownEventView.setVisibility(View.VISIBLE);
            countDownEventBgIv.setImage(countdownBanner.getPhotoUrl());
            countDownEventTitleTv.setText(countdownBanner.getTitle());
            // A future start time hides the timer; once the event has started, TimeLayout gets
            // both the start and end times.
            if (countdownBanner.getStartTime() > System.currentTimeMillis()) {
                countDownView.setVisibility(View.GONE);
            } else {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setTime(countdownBanner.getStartTime(), countdownBanner.getEndTime());
            }
            countDownEventSummaryTv.setText(countdownBanner.getSummary());
            countDownEventView.setOnClickListener(v -> {
                // Target type 90 goes through GeneratePlatformGoodsUrlManager with the type, id
                // and link, tagged with TAG. Every other type hands only the link to
                // LinkClickUtil.
                if (countdownBanner.getTargetType() == 90) {
                    GeneralUrlParams params = new GeneralUrlParams.Builder()
                            .targetType(countdownBanner.getTargetType())
                            .targetId(countdownBanner.getTargetId()).link(countdownBanner.getLink()).build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getActivity(), params, TAG);
                } else {
                    LinkClickUtil.click(getActivity(), countdownBanner.getLink());
                }
            });
        } else {
            countDownEventView.setVisibility(View.GONE);
        }

        // At least two banners are needed; only the first two are used and any extras are ignored.
        // A null entry leaves its image and listener as they were.
        if (pageBanners != null && pageBanners.size() >= 2) {
            multiPlatformBannerView.setVisibility(View.VISIBLE);
            CImageView eventPhotoIv1= multiPlatformBannerView.findViewById(R.id.event_photo_iv1);
            CImageView eventPhotoIv2 = multiPlatformBannerView.findViewById(R.id.event_photo_iv2);
            PageBanner banner1 = pageBanners.get(0);
            PageBanner banner2 = pageBanners.get(1);
            if (banner1 != null) {
                eventPhotoIv1.setImage(banner1.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                eventPhotoIv1.setOnClickListener(v -> {
                    // Type 46 treats targetId as an integer shortcut type and routes through
                    // ShortCutRouteManager. Other types go to OpenTargetManager: the second
                    // argument is the link for type 102 and the target id otherwise, the third is
                    // the link for types 206 and 90 and null otherwise, and the source is "home".
                    if (banner1.getTargetType() == 46) {
                        int shortCutType = Integer.parseInt(banner1.getTargetId());
                        ShortCutRouteManager.toPageByType(getActivity(), shortCutType, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(getActivity(), banner1.getTargetType(),
                                banner1.getTargetType() == 102 ?
                                        banner1.getLink() : banner1.getTargetId(),  banner1.getTargetType() == 206 || banner1.getTargetType() ==90 ?
                                        banner1.getLink() : null, "home");
                    }
                });
            }
            if (banner2 != null) {
                eventPhotoIv2.setImage(banner2.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                eventPhotoIv2.setOnClickListener(v -> {
                    // Same routing as the first image, applied to the second banner.
                    if (banner2.getTargetType() == 46) {
                        int shortCutType = Integer.parseInt(banner2.getTargetId());
                        ShortCutRouteManager.toPageByType(getActivity(), shortCutType, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(getActivity(), banner2.getTargetType(),
                                banner2.getTargetType() == 102 ?
                                        banner2.getLink() : banner2.getTargetId(),  banner2.getTargetType() == 206 || banner2.getTargetType() ==90 ?
                                        banner2.getLink() : null, "home");
                    }
                });
            }
        } else {
            multiPlatformBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds its own copy of the banner list, so later changes to the response list do not affect
     * the pages. Each page is a BannerPagerFragment whose click callback logs a trace and routes
     * by target type through the host activity.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {
        String pageName = "我的_Banner";
        List<PageBanner> banners = new ArrayList<>();
        BannerPagerAdapter2(FragmentManager fm, List<PageBanner> banners) {
            super(fm);
            this.banners.addAll(banners);
        }
        @Override
        public int getCount() {
            return banners.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Maps the pager's position to an index in the list through
            // LoopViewPager.toRealPosition.
            int relPosition = LoopViewPager.toRealPosition(position, getCount());
            if (!banners.isEmpty()) {
                return BannerPagerFragment.newInstance(banners.get(relPosition), banner -> {
                    if (banner == null || mActivity == null) {
                        return;
                    }
                    // The logged index is the banner's position, found by matching bannerId with
                    // Objects.equals, which also treats two null ids as equal. If no id matches,
                    // the index ends equal to the list size.
                    int index = 0;
                    for (; index < banners.size(); index++) {
                        if (Objects.equals(banner.getBannerId(), banners.get(index).getBannerId())) {
                            break;
                        }
                    }
                    // Type 46 logs the next page that ShortCutRouteManager names for the shortcut,
                    // then routes to it. Other types log a null next page and use
                    // OpenTargetManager. Unlike the event-card routing, they pass the photo URL as
                    // the third argument for types other than 206 and 90, and use "appBanner" as
                    // the source.
                    if (banner.getTargetType() == 46) {
                        int shortCutType = Integer.parseInt(banner.getTargetId());
                        EventTraceRecordManager.putRecordToDB(PAGE_NAME, pageName, getString(R.string.target_format,
                                46, banner.getTargetId()), String.valueOf(index),
                                ShortCutRouteManager.getNextPageByShortCutType(shortCutType));
                        ShortCutRouteManager.toPageByType(mActivity, shortCutType, getChildFragmentManager());
                    } else {
                        EventTraceRecordManager.putRecordToDB(PAGE_NAME, pageName, getString(R.string.target_format,
                                banner.getTargetType(), banner.getTargetId()), String.valueOf(index), null);
                        OpenTargetManager.startPage(mActivity, banner.getTargetType(), banner.getTargetType() ==
                                102 ? banner.getLink() : banner.getTargetId(),
                                banner.getTargetType() == 206 || banner.getTargetType() ==90 ?
                                        banner.getLink() : banner.getPhotoUrl(), "appBanner");
                    }
                });
            }
            return null;
        }

        @Override
        public Parcelable saveState() {
            // FragmentStatePagerAdapter keeps the pages' saved fragment states under "states".
            // Nulling that entry keeps the rest of the bundle but drops those states, so restored
            // pages start without their earlier fragment state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return banners.get(position).getTitle();
        }
    }

    /**
     * Scales the badge from 0 to full size on both axes together over 800 ms and restarts the
     * bell. Stopping a running bell first makes start() replay from the first frame instead of
     * being ignored.
     */
    private void startUnReadMsgAnimation(){
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(unReadMsgCountTv, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(unReadMsgCountTv, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(800);
        animatorSet.start();
        if (msgBellAnimationDrawable != null){
            if (msgBellAnimationDrawable.isRunning()){
                msgBellAnimationDrawable.stop();
            }
            msgBellAnimationDrawable.start();
        }
    }

    //=========================================================================================================================================================================
    //数据相关
    private final ResponseCallBack<GetMyMessageCountResponse> getMsgCountCb = new ResponseCallBack<GetMyMessageCountResponse>() {
        @Override
        public void onSuccess(GetMyMessageCountResponse data) {
            // When shouldCancelAsyncWorker reports true, the response is dropped without touching
            // any views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (data != null) {
                int unReadMsgCount = data.getUnreadTotalCount();
                if (unReadMsgCount > 0) {
                    unReadMsgCountTv.setVisibility(View.VISIBLE);
                    unReadMsgCountTv.setText(String.valueOf(unReadMsgCount));
                    startUnReadMsgAnimation();
                } else {
                    unReadMsgCountTv.setVisibility(View.INVISIBLE);
                    // Stopping alone would freeze the bell on its current frame; selecting frame 0
                    // returns it to the first frame.
                    if (msgBellAnimationDrawable != null){
                        msgBellAnimationDrawable.stop();
                        msgBellAnimationDrawable.selectDrawable(0);
                    }
                }
                int cashbackCount = data.getValidRewardRecordCount();
                // The count goes on whichever red-envelope badge belongs to the visible layout; a
                // count of zero or less hides both badges.
                if (cashbackCount > 0) {
                    if (isFaceAnalyzeSwitchOn) {
                        redPackCountTv1.setVisibility(View.VISIBLE);
                        redPackCountTv1.setText(String.valueOf(cashbackCount));
                    } else {
                        redPackCountTv.setVisibility(View.VISIBLE);
                        redPackCountTv.setText(String.valueOf(cashbackCount));
                    }
                } else {
                    redPackCountTv.setVisibility(View.GONE);
                    redPackCountTv1.setVisibility(View.GONE);
                }
                // The host gets the count even when it is zero, which clears its own badge.
                if (mActivity != null) {
                    mActivity.updateUnreadCount(unReadMsgCount);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };
    /**
     * 获取我的消息数量
     */
    private void getMyMessageCount() {
        PersonalApiCalls.getMessageCount(TAG, getMsgCountCb);
    }

    private final ResponseCallBack<GetUserByUserIdResponse> mGetUserByUserIdResponseCallBack = new ResponseCallBack<GetUserByUserIdResponse>() {
        @Override
        public void onSuccess(GetUserByUserIdResponse getUserByUserIdResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (getUserByUserIdResponse != null && getUserByUserIdResponse.getUser() != null) {
                // These values are stored only when the response carries a user, so the coin count
                // becomes tappable only after the first such success.
                obtainedCoinCount = getUserByUserIdResponse.obtainedCoinCount();
                dailyAwardRecord = getUserByUserIdResponse.getAwardRecord();
                mCoinCountTv.setOnClickListener(onClickListener);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * 刷新用户金币数量
     * @param userId 用户Id
     */
    private void getUserByUserId(String userId) {
        PersonalApiCalls.getUserByUserId(userId, TAG, mGetUserByUserIdResponseCallBack);
    }

    private final ResponseCallBack<BooleanResultResponse> checkTbkMemberCb = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse checkTbkMemberResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Only an explicit true result hides the bind entry; a false result, a null response
            // or an error shows it.
            if (checkTbkMemberResponse != null && checkTbkMemberResponse.isResult()){
                mBindTaobaoTv.setVisibility(View.GONE);
            }else{
                mBindTaobaoTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mBindTaobaoTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 检测淘宝会员
     */
    private void checkTbkMember() {
        TbkMemberRequests.queryTbkMemberStatus(TAG, checkTbkMemberCb);
    }

    private final ResponseCallBack<GetPersonPageInfoResponse> getPersonalBannerCb = new ResponseCallBack<GetPersonPageInfoResponse>() {
        @Override
        public void onSuccess(GetPersonPageInfoResponse getPersonPageInfoResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The spinner stops here and not in the other callbacks, so a refresh ends when the
            // page-info response arrives.
            mRefreshLayout.setRefreshing(false);
            if (getPersonPageInfoResponse != null) {
                if (!getPersonPageInfoResponse.getBanners().isEmpty()) {
                    bannerContainerRrfl.setVisibility(View.VISIBLE);
                    // A new adapter, built on the child fragment manager, replaces the old one on
                    // each response.
                    BannerPagerAdapter2 adapter2 = new BannerPagerAdapter2(getChildFragmentManager(), getPersonPageInfoResponse.getBanners());
                    bannerVp.setBannerAdapter(adapter2);
                } else {
                    bannerContainerRrfl.setVisibility(View.GONE);
                }
                setEventData(getPersonPageInfoResponse.getCountdownBanner(),
                        getPersonPageInfoResponse.getMultiPlatformBanner());
                //没有购物平台和快捷入口数据时，不显示内容
                if ((getPersonPageInfoResponse.getShoppingPlatforms() != null) && (getPersonPageInfoResponse.getShoppingPlatforms().size()>0) || (getPersonPageInfoResponse.getShortCuts()!= null) && (getPersonPageInfoResponse.getShortCuts().size()>0) ){
                    mPersonalSubsidyRv.setVisibility(View.VISIBLE);
                    mSubsidyAdapter.updateData(getPersonPageInfoResponse.getShoppingPlatforms(), getPersonPageInfoResponse.getShortCuts(), getPersonPageInfoResponse.getPriceProtection(), getActivity(), getChildFragmentManager());
                } else {
                    mPersonalSubsidyRv.setVisibility(View.GONE);
                }
            } else {
                // A null response hides all four server-driven blocks.
                bannerContainerRrfl.setVisibility(View.GONE);
                countDownEventView.setVisibility(View.GONE);
                multiPlatformBannerView.setVisibility(View.GONE);
                mPersonalSubsidyRv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mRefreshLayout.setRefreshing(false);
            showToast(e.getMessage());
        }
    };
    /**
     * 获取个人主页的banner
     */
    private void getPersonPageInfo() {
        PersonalApiCalls.getPersonPageInfo(TAG, getPersonalBannerCb);
    }

    /**
     * 获得我的收益信息
     */
    private void getMyIncomeInfo() {
        MemberOrderService.getMyIncomeInfo(TAG, getMyIncomeInfoCb);
    }

    /**
     * Strings are resolved through the application context. Missing info or an error shows zero
     * amounts in the same formats as the logged-out state.
     */
    private final ResponseCallBack<GetMyIncomeInfoResponse> getMyIncomeInfoCb = new ResponseCallBack<GetMyIncomeInfoResponse>() {
        @Override
        public void onSuccess(GetMyIncomeInfoResponse getMyIncomeInfoResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (getMyIncomeInfoResponse != null && getMyIncomeInfoResponse.getInfo() != null) {
                incomeTv.setText(BizrankingApp.getContext().getString(R.string.money_no_symbol, getMyIncomeInfoResponse.getInfo().getCashbackTreasure()));
                incomeOnGoingTv.setText(BizrankingApp.getContext().getString(R.string.money, getMyIncomeInfoResponse.getInfo().getTotalPendingCashback()));
                incomeInTotalTv.setText(BizrankingApp.getContext().getString(R.string.money, getMyIncomeInfoResponse.getInfo().getTotalCumulativeCashback()));
            } else {
                incomeTv.setText(BizrankingApp.getContext().getString(R.string.money_no_symbol, 0f));
                incomeOnGoingTv.setText(BizrankingApp.getContext().getString(R.string.money, 0f));
                incomeInTotalTv.setText(BizrankingApp.getContext().getString(R.string.money, 0f));
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            incomeTv.setText(BizrankingApp.getContext().getString(R.string.money_no_symbol, 0f));
            incomeOnGoingTv.setText(BizrankingApp.getContext().getString(R.string.money, 0f));
            incomeInTotalTv.setText(BizrankingApp.getContext().getString(R.string.money, 0f));
        }
    };

//=========================================================================================================================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null.
        if (context instanceof MainPageActivity) {
            mActivity = (MainPageActivity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 57 matches the request code used when the bind entry starts authorization.
        if (requestCode == 57 && resultCode == Activity.RESULT_OK){
            showToast(R.string.bind_success);
            mBindTaobaoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; then cancels every request tagged with TAG.
        EventBus.getDefault().unregister(this);
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        // Does the same work as loadData except that isScrolled is not reset, and also writes a
        // page-read record. A logged-out user additionally gets the bell reset to its first frame.
        super.onResume();
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
        initUserData();
        if (checkLogin()) {
            getMyMessageCount();
            getMyIncomeInfo();
            getUserByUserId(UserRepository.getCurrentUser().getUserId());
            checkTbkMember();
        } else {
            if (msgBellAnimationDrawable != null) {
                msgBellAnimationDrawable.stop();
                msgBellAnimationDrawable.selectDrawable(0);
            }
        }
    }

    /**
     * Delivered on the main thread because initUserData touches views; only event type 19 is acted
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg){
        if (msg.getEventType() == 19){
            initUserData();
        }
    }

    public void scrollToTop() {
        // canScrollVertically(-1) is true only when the content is scrolled down from its top. In
        // that case the content scrolls back and the app bar expands with animation.
        if( appBarLayout!= null && contentSv != null && contentSv.canScrollVertically(-1)) {
            contentSv.smoothScrollTo(0, 0);
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * i is the app bar's vertical offset: 0 when fully expanded and negative when pushed up. With
     * dip2px(4f) = 12, an offset of -20 collapses the header once; -15 then changes nothing
     * because isScrolled is already true; -5 restores it. Refresh is enabled only at exactly 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        mRefreshLayout.setEnabled(i == 0);
        if (Math.abs(i) >= PlatformUtil.dip2px(4f) && !isScrolled) {
            isScrolled = true;
            userAvatar.setVisibility(View.GONE);
            // Which row hides depends on the login state, matching the rows initUserData shows for
            // each state.
            if (checkLogin()) {
                coinCountBindAccountLl.setVisibility(View.GONE);
            } else {
                notLoginSubTitleTv.setVisibility(View.GONE);
            }
            mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (Math.abs(i) < PlatformUtil.dip2px(4f) && isScrolled) {
            isScrolled = false;
            userAvatar.setVisibility(View.VISIBLE);
            if (checkLogin()) {
                coinCountBindAccountLl.setVisibility(View.VISIBLE);
            } else {
                notLoginSubTitleTv.setVisibility(View.VISIBLE);
            }
            mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.common_icon_right_arrow_white_12x12, 0);
        }
    }
}
