/*
 * Hosts the school section of the category screen: it finds the user's city, asks the server which
 * school levels are switched on, and shows one child ranking page per level under a row of tab
 * buttons. On lazy load it either requests location permission or goes straight to reading the
 * cached location and fetching the switches. A granted permission starts the location client plus
 * a 3-second fallback timer. Whichever of location result, diagnostic or timer fires first
 * triggers the switch request. The response decides which buttons show and which page opens. Child
 * pages are added once, then hidden and shown by tag, and a directory grid overlay lets the user
 * jump within the current child page.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SchoolDirectoryGridAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCategoryPageSchoolSwitchResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State flows one way: onCreate builds the location client, loadData picks the location path, the
 * switch callback sets mPageType, and switchPage then keeps currentFragment in step with it.
 */
public class SchoolCategoryFragment extends LazyLoadFragment {

    /**
     * Used both to tag the switch request and to cancel it in onStop, so every request from this
     * fragment can be dropped together.
     */
    private final String TAG = SchoolCategoryFragment.class.getSimpleName();

    private static final String EXTRA_TOP_MARGIN = "top_margin";

    public static String PAGE_RECORD_NAME = "分类页_学校榜";

    /**
     * Read from the arguments in onCreate and applied to the root layout's top margin in initView.
     */
    private int topMargin;

    private TextView universityBtnTv;
    private TextView highSchoolBtnTv;
    private TextView middleSchoolBtnTv;
    private TextView primarySchoolBtnTv;

    private RoundRectFrameLayout cityListFl;
    private SchoolDirectoryGridAdapter schoolDirectoryGridAdapter;

    /**
     * The area code from the stored location, or null when none is stored; it is handed to a child
     * page only when that page is created, so later changes do not reach pages already added.
     */
    private String cityCode;

    private LocationClient locationClient;

    /**
     * Fallback timer that fetches the switches 3 seconds after location starts if no location
     * result arrives first; null whenever no fallback is pending.
     */
    private DelayHandler initHandler;

    /**
     * The child page now shown in the container; null until the first switchPage call.
     */
    private BaseFragment currentFragment;

    /**
     * Stays null until a switch response turns on at least one level, which is why the success
     * callback checks it before switching pages.
     */
    private Integer mPageType = null;

    private static final int PAGE_TYPE_UNIVERSITY = 0;
    private static final int PAGE_TYPE_HIGH_SCHOOL = 1;
    private static final int PAGE_TYPE_MIDDLE_SCHOOL = 2;
    private static final int PAGE_TYPE_PRIMARY_SCHOOL = 3;

    /**
     * The four switch flags are copied from the server response and decide both button visibility
     * and the default page.
     */
    private boolean isUniversitySwitchOn = false;
    private boolean isHighSchoolSwitchOn = false;
    private boolean isMiddleSchoolSwitchOn = false;
    private boolean isPrimarySchoolSwitchOn = false;
    private ActivityResultLauncher<String> locationLaunch;
    /**
     * Cleared when this fragment receives event 69, which loadData itself posts after launching
     * the permission request, so only the first load can prompt for location.
     */
    private boolean isCanRequestLocationFirstLoad = true;

    /**
     * Passes the top margin through the arguments Bundle so it survives the fragment being
     * recreated by the system.
     */
    public static SchoolCategoryFragment newInstance(int topMargin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        SchoolCategoryFragment fragment = new SchoolCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Three conditions send the load down the permission path: location services are on, the
     * client was built without error, and no earlier load has requested permission. Otherwise the
     * cached location is read and the switches are fetched at once.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);

        if (PlatformUtil.isLocServiceEnable(getActivity()) && locationClient != null && isCanRequestLocationFirstLoad ) {
            //校验隐私模式是否需要展示
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                showPermissionInstructionDialog(getActivity(), dialog -> {
                    locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                }, 0);
                // The privacy flag is set as soon as the dialog is shown, not when it is
                // dismissed, so a later load never shows the dialog again.
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // Posted on the default bus; this fragment is registered and handles it on the main
            // thread, which clears isCanRequestLocationFirstLoad.
            EventBus.getDefault().post(new EventMessage(69));
        } else {
            // initLocation runs first so cityCode is ready before the switch response builds a
            // child page.
            initLocation();
            getCategoryPageSchoolSwitch();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_school_category;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because the Activity Result API needs launchers registered before
        // the fragment is started.
        locationLaunch = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // The instruction dialog is closed whatever the user chose.
                    cancelPermissionInstructionDialog();
                    if (isGranted) {
                        // The fallback timer starts before the client, so the switches are still
                        // fetched if the location callback never arrives.
                        startHandler();
                        locationClient.start();
                    } else {
                        // On denial the stored location is cleared and the switches are fetched
                        // without calling initLocation, so cityCode keeps whatever value it
                        // already held.
                        BizrankingPreHelper.putMyLocation("");
                        getCategoryPageSchoolSwitch();
                    }
                });
    }

    @Override
    protected void initView(View view) {

        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams rootLp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // Sets the margin on the existing layout params object before the first layout, which
        // pushes the content below the host's top area.
        rootLp.topMargin = topMargin;

        universityBtnTv = (TextView) view.findViewById(R.id.university_btn_tv);
        highSchoolBtnTv = (TextView) view.findViewById(R.id.high_school_btn_tv);
        middleSchoolBtnTv = (TextView) view.findViewById(R.id.middle_school_btn_tv);
        primarySchoolBtnTv = (TextView) view.findViewById(R.id.primary_school_btn_tv);

        cityListFl = (RoundRectFrameLayout) view.findViewById(R.id.city_list_fl);
        View closeMask = view.findViewById(R.id.close_mask);

        RecyclerView citiesRv = (RecyclerView) view.findViewById(R.id.cities_rv);
        // The directory overlay lays out names four per row.
        citiesRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // 12 dp spacing in both directions between grid cells.
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(PlatformUtil.dip2px(12f), PlatformUtil.dip2px(12f), false);
        citiesRv.addItemDecoration(itemDecoration);
        schoolDirectoryGridAdapter = new SchoolDirectoryGridAdapter(getActivity());
        // A tap on a grid cell goes to onSchoolDirectorySelectedCallback, which hides the overlay
        // and scrolls the child page.
        schoolDirectoryGridAdapter.setOnDirectorySelectedListener(onSchoolDirectorySelectedCallback);
        citiesRv.setAdapter(schoolDirectoryGridAdapter);

        universityBtnTv.setOnClickListener(onClickListener);
        highSchoolBtnTv.setOnClickListener(onClickListener);
        middleSchoolBtnTv.setOnClickListener(onClickListener);
        primarySchoolBtnTv.setOnClickListener(onClickListener);
        // The mask behind the overlay shares the click listener; a tap on it closes the overlay.
        closeMask.setOnClickListener(onClickListener);

        View schoolPageBg = view.findViewById(R.id.school_page_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) schoolPageBg.getLayoutParams();
        // The header background is as tall as the status bar plus 76 dp, so it stays 76 dp below
        // the status bar on every device.
        layoutParams.height = PlatformUtil.getStatusBarHeight(getActivity())  + PlatformUtil.dip2px(76f);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received across view
        // recreation for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }

        // The client constructor can throw; the exception is swallowed and locationClient stays
        // null, which makes loadData skip the permission path.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != locationClient) {
            // Location results and diagnostics are delivered to mLocationClient below.
            locationClient.registerLocationListener(mLocationClient); //注册监听函数
            LocationClientOption option = MapUtil.getCommonLocationClientOption();
            locationClient.setLocOption(option);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopHandler();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Event 67 toggles the directory overlay. Opening it fills the grid from the current child
     * page; closing it resets that page's expand button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {

        switch (eventMessage.getEventType()) {
            case 67:
                if (cityListFl.getVisibility() == View.GONE) {
                    cityListFl.setVisibility(View.VISIBLE);
                    setCitiesData();
                } else {
                    cityListFl.setVisibility(View.GONE);
                    if (mPageType == PAGE_TYPE_HIGH_SCHOOL && currentFragment instanceof HighSchoolCategoryFragment) {
                        ((HighSchoolCategoryFragment) currentFragment).changeExpandBtn(false);
                    } else if (mPageType == PAGE_TYPE_MIDDLE_SCHOOL && currentFragment instanceof MiddleSchoolCategoryFragment) {
                        ((MiddleSchoolCategoryFragment) currentFragment).changeExpandBtn(false);
                    } else if (mPageType == PAGE_TYPE_PRIMARY_SCHOOL && currentFragment instanceof PrimarySchoolCategoryFragment) {
                        ((PrimarySchoolCategoryFragment) currentFragment).changeExpandBtn(false);
                    }
                }
                break;
            case 69:
                //定位权限已请求过，之后加载时不再请求
                isCanRequestLocationFirstLoad = false;
                break;
        }

    }

    /**
     * Only the high, middle and primary school pages provide directories. With the university page
     * showing, the grid keeps its previous data. The scrolled index passed with the names lets the
     * adapter mark the section currently in view.
     */
    private void setCitiesData() {
        if (mPageType == PAGE_TYPE_HIGH_SCHOOL && currentFragment instanceof HighSchoolCategoryFragment) {
            ((HighSchoolCategoryFragment) currentFragment).changeExpandBtn(true);
            schoolDirectoryGridAdapter.setData(((HighSchoolCategoryFragment) currentFragment).getDirectoryNames(), ((HighSchoolCategoryFragment) currentFragment).getScrolledListIndex());
        } else if (mPageType == PAGE_TYPE_MIDDLE_SCHOOL && currentFragment instanceof MiddleSchoolCategoryFragment) {
            ((MiddleSchoolCategoryFragment) currentFragment).changeExpandBtn(true);
            schoolDirectoryGridAdapter.setData(((MiddleSchoolCategoryFragment) currentFragment).getDirectoryNames(), ((MiddleSchoolCategoryFragment) currentFragment).getScrolledListIndex());
        } else if (mPageType == PAGE_TYPE_PRIMARY_SCHOOL && currentFragment instanceof PrimarySchoolCategoryFragment) {
            ((PrimarySchoolCategoryFragment) currentFragment).changeExpandBtn(true);
            schoolDirectoryGridAdapter.setData(((PrimarySchoolCategoryFragment) currentFragment).getDirectoryNames(), ((PrimarySchoolCategoryFragment) currentFragment).getScrolledListIndex());
        }
    }

    /**
     * Success and failure both come back through getCategoryPageSchoolSwitchCb.
     */
    private void getCategoryPageSchoolSwitch() {
        RankingApiClient.getCategoryPageSchoolSwitch(TAG, getCategoryPageSchoolSwitchCb);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight requests made under TAG when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Each tab click sets mPageType first, because setSchoolBtnsState and switchPage both read it.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.university_btn_tv) {
            mPageType = PAGE_TYPE_UNIVERSITY;
            setSchoolBtnsState();
            switchPage();
        } else if (id == R.id.high_school_btn_tv) {
            mPageType = PAGE_TYPE_HIGH_SCHOOL;
            setSchoolBtnsState();
            switchPage();
        } else if (id == R.id.middle_school_btn_tv) {
            mPageType = PAGE_TYPE_MIDDLE_SCHOOL;
            setSchoolBtnsState();
            switchPage();
        } else if (id == R.id.primary_school_btn_tv) {
            mPageType = PAGE_TYPE_PRIMARY_SCHOOL;
            setSchoolBtnsState();
            switchPage();
        } else if (id == R.id.close_mask) {
            cityListFl.setVisibility(View.GONE);
            if (mPageType == PAGE_TYPE_HIGH_SCHOOL && currentFragment instanceof HighSchoolCategoryFragment) {
                ((HighSchoolCategoryFragment) currentFragment).changeExpandBtn(false);
            } else if (mPageType == PAGE_TYPE_MIDDLE_SCHOOL && currentFragment instanceof MiddleSchoolCategoryFragment) {
                ((MiddleSchoolCategoryFragment) currentFragment).changeExpandBtn(false);
            } else if (mPageType == PAGE_TYPE_PRIMARY_SCHOOL && currentFragment instanceof PrimarySchoolCategoryFragment) {
                ((PrimarySchoolCategoryFragment) currentFragment).changeExpandBtn(false);
            }
        }
    };

    /**
     * The active button is selected, bold and disabled, so tapping the current tab again cannot
     * re-run switchPage. Every other button is re-enabled and set back to normal weight, which is
     * style 0.
     */
    private void setSchoolBtnsState() {
        universityBtnTv.setSelected(mPageType == PAGE_TYPE_UNIVERSITY);
        universityBtnTv.setEnabled(mPageType != PAGE_TYPE_UNIVERSITY);
        universityBtnTv.setTypeface(null, mPageType == PAGE_TYPE_UNIVERSITY ? Typeface.BOLD : 0);
        highSchoolBtnTv.setSelected(mPageType == PAGE_TYPE_HIGH_SCHOOL);
        highSchoolBtnTv.setEnabled(mPageType != PAGE_TYPE_HIGH_SCHOOL);
        highSchoolBtnTv.setTypeface(null, mPageType == PAGE_TYPE_HIGH_SCHOOL ? Typeface.BOLD : 0);
        middleSchoolBtnTv.setSelected(mPageType == PAGE_TYPE_MIDDLE_SCHOOL);
        middleSchoolBtnTv.setEnabled(mPageType != PAGE_TYPE_MIDDLE_SCHOOL);
        middleSchoolBtnTv.setTypeface(null, mPageType == PAGE_TYPE_MIDDLE_SCHOOL ? Typeface.BOLD : 0);
        primarySchoolBtnTv.setSelected(mPageType == PAGE_TYPE_PRIMARY_SCHOOL);
        primarySchoolBtnTv.setEnabled(mPageType != PAGE_TYPE_PRIMARY_SCHOOL);
        primarySchoolBtnTv.setTypeface(null, mPageType == PAGE_TYPE_PRIMARY_SCHOOL ? Typeface.BOLD : 0);
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates it; startHandler runs from the permission callback on the main thread.
     */
    private class DelayHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            initLocation();
            getCategoryPageSchoolSwitch();
        }
    }

    /**
     * Reuses one handler and clears any pending message first, so repeated grants leave exactly
     * one 3000 ms fallback queued.
     */
    private void startHandler() {
        if (null != initHandler) {
            initHandler.removeCallbacksAndMessages(null);
        } else {
            initHandler = new DelayHandler();
        }
        initHandler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    /**
     * Dropping the reference lets startHandler build a fresh handler next time.
     */
    private void stopHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
            initHandler = null;
        }
    }

    /**
     * Any value outside the first three types falls to the primary school page; only the
     * university page is built without cityCode.
     */
    private BaseFragment createPageFragment() {
        switch (mPageType) {
            case PAGE_TYPE_UNIVERSITY:
                return new UniversityCategoryFragment();
            case PAGE_TYPE_HIGH_SCHOOL:
                return HighSchoolCategoryFragment.newInstance(cityCode);
            case PAGE_TYPE_MIDDLE_SCHOOL:
                return MiddleSchoolCategoryFragment.newInstance(cityCode);
            case PAGE_TYPE_PRIMARY_SCHOOL:
            default:
                return PrimarySchoolCategoryFragment.newInstance(cityCode);
        }
    }

    /**
     * These tags must stay distinct, because switchPage finds an existing child page by its tag.
     */
    private String getPageTag() {
        switch (mPageType) {
            case PAGE_TYPE_UNIVERSITY:
                return "university";
            case PAGE_TYPE_HIGH_SCHOOL:
                return "highschool";
            case PAGE_TYPE_MIDDLE_SCHOOL:
                return "middleschool";
            case PAGE_TYPE_PRIMARY_SCHOOL:
            default:
                return "primaryschool";
        }
    }

    /**
     * Pages are hidden instead of replaced, so each child keeps its state and scroll position when
     * the user switches tabs. Example: on university, tapping high school hides university and,
     * finding no "highschool" tag, adds a new page. Tapping university again shows the hidden
     * page.
     */
    private void switchPage() {
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction childFragmentManagerBeginTransaction = supportFragmentManager.beginTransaction();

        if (null == currentFragment) {
            //说明当前页面是第一次添加
            currentFragment = createPageFragment();
            // First call only: nothing is shown yet, so there is nothing to hide.
            childFragmentManagerBeginTransaction.add(R.id.container_layout, currentFragment, getPageTag());
        } else {
            //需要隐藏掉当前Fragment
            childFragmentManagerBeginTransaction.hide(currentFragment);
            //如果supportFragmentManager里面找到了对应的Fragment就显示，否则就添加
            if (supportFragmentManager.findFragmentByTag(getPageTag()) != null&&supportFragmentManager.findFragmentByTag(getPageTag()).isAdded()){
                Fragment tabPageFragment = supportFragmentManager.findFragmentByTag(getPageTag());
                childFragmentManagerBeginTransaction.show(tabPageFragment);
                currentFragment= (BaseFragment)  supportFragmentManager.findFragmentByTag(getPageTag());
            }else {
                currentFragment = createPageFragment();
                childFragmentManagerBeginTransaction.add(R.id.container_layout, currentFragment, getPageTag());
            }
        }
        // Allowing state loss lets the switch commit even when the network callback arrives after
        // the host has saved its state.
        childFragmentManagerBeginTransaction.commitAllowingStateLoss();
    }

    /**
     * The preference holds a JSON-serialized Location; an empty or missing value leaves cityCode
     * null, and the child pages then get a null code.
     */
    private void initLocation() {

        String myLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocation)) {
            Gson gson = new Gson();
            Location location = gson.fromJson(myLocation, Location.class);
            cityCode = location.getAdCode();
        } else {
            cityCode = null;
        }
    }

    /**
     * Picks the default page in fixed priority: university, then high, middle and primary school.
     * Example: with only middle and primary on, two buttons show and the middle school page opens.
     * With none on, mPageType is left unchanged.
     */
    private void initBtnsAndPageType() {
        universityBtnTv.setVisibility(isUniversitySwitchOn ? View.VISIBLE : View.GONE);
        highSchoolBtnTv.setVisibility(isHighSchoolSwitchOn ? View.VISIBLE : View.GONE);
        middleSchoolBtnTv.setVisibility(isMiddleSchoolSwitchOn ? View.VISIBLE : View.GONE);
        primarySchoolBtnTv.setVisibility(isPrimarySchoolSwitchOn ? View.VISIBLE : View.GONE);
        if (isUniversitySwitchOn) {
            mPageType = PAGE_TYPE_UNIVERSITY;
        } else if (isHighSchoolSwitchOn) {
            mPageType = PAGE_TYPE_HIGH_SCHOOL;
        } else if (isMiddleSchoolSwitchOn) {
            mPageType = PAGE_TYPE_MIDDLE_SCHOOL;
        } else if (isPrimarySchoolSwitchOn) {
            mPageType = PAGE_TYPE_PRIMARY_SCHOOL;
        }
    }

    private final ResponseCallBack<GetCategoryPageSchoolSwitchResponse> getCategoryPageSchoolSwitchCb = new ResponseCallBack<GetCategoryPageSchoolSwitchResponse>() {
        @Override
        public void onSuccess(GetCategoryPageSchoolSwitchResponse response) {
            // Drops the result when the fragment can no longer show it.
            if (shouldCancelAsyncWorker()) return;
            if (null != response) {
                isUniversitySwitchOn = response.isUniversitySwitchOn();
                isHighSchoolSwitchOn = response.isHighSchoolSwitchOn();
                isMiddleSchoolSwitchOn = response.isMiddleSchoolSwitchOn();
                isPrimarySchoolSwitchOn = response.isPrimarySchoolSwitchOn();
                initBtnsAndPageType();
                // Must follow initBtnsAndPageType, because it styles the buttons from the
                // mPageType just chosen.
                setSchoolBtnsState();
                // Skipped when no level is switched on, since createPageFragment and getPageTag
                // need a page type.
                if (mPageType != null) {
                    switchPage();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            // Failures only show a toast; buttons and pages stay as they were.
            showToast(e.getMessage());
        }
    };

    /**
     * The position indexes the directory names the grid was filled with, so it maps straight to
     * the same child page's scrollToIndex.
     */
    private final SchoolDirectoryGridAdapter.OnSchoolDirectorySelectedCallback onSchoolDirectorySelectedCallback = position -> {
        cityListFl.setVisibility(View.GONE);
        if (mPageType == PAGE_TYPE_HIGH_SCHOOL && currentFragment instanceof HighSchoolCategoryFragment) {
            ((HighSchoolCategoryFragment) currentFragment).scrollToIndex(position);
        } else if (mPageType == PAGE_TYPE_MIDDLE_SCHOOL && currentFragment instanceof MiddleSchoolCategoryFragment) {
            ((MiddleSchoolCategoryFragment) currentFragment).scrollToIndex(position);
        } else if (mPageType == PAGE_TYPE_PRIMARY_SCHOOL && currentFragment instanceof PrimarySchoolCategoryFragment) {
            ((PrimarySchoolCategoryFragment) currentFragment).scrollToIndex(position);
        }
    };

    private final BizLocationListener mLocationClient = new BizLocationListener() {

        @Override
        public void handleLocation(BDLocation bdLocation) {
            initLocation();
            stopHandler();
            getCategoryPageSchoolSwitch();
            if (null != locationClient) {
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int code, int i1, String s) {
            // Diagnostic codes 62, 162 and 167 cancel the fallback timer and fetch the switches
            // without updating cityCode. The client is not stopped on this path.
            if (code == 62 || code == 162 || code == 167) {
                stopHandler();
                getCategoryPageSchoolSwitch();
            }
        }
    };

}
