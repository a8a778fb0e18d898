/*
 * Shows a medical-cosmetology category page with a list of top-level types and a child content
 * fragment for the selected type. loadData either asks for location permission and starts a
 * location client, or reads the stored location straight away. Each location outcome (a fix, a
 * diagnostic failure, a denied permission or the three-second timeout) ends in the promotion
 * request. That request, whether it succeeds or fails, then leads to the top-level type request.
 * Its success fills the list and shows the first type. The city code, statement and promotion
 * gathered along the way are handed to each content fragment when it is created.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BeautyMedicineTopLevelTypesAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyTopLevelTypeView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListTopLevelTypeResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautyMedicineCategoryFragment extends LazyLoadFragment {

    private final String TAG = BeautyMedicineCategoryFragment.class.getSimpleName();
    private static final String EXTRA_TOP_MARGIN = "top_margin";

    public static String PAGE_RECORD_NAME = "分类页_医美榜";

    private RecyclerView topLevelTypesRv;
    private BaseFragment currentFragment;

    /**
     * Read from the arguments in onCreate and applied as the root layout's top margin in initView.
     */
    private int topMargin;
    private String statement;
    private String cityCode;
    /**
     * Cleared by onLoopBack when the event posted from loadData comes back, so later loadData
     * calls skip the permission and location path.
     */
    private boolean isCanRequestLocationFirstLoad = true;
    private LocationClient locationClient;
    /**
     * Created lazily by startHandler and dropped by stopHandler, so a null value means no timeout
     * is pending.
     */
    private LocationTimeoutHandler initHandler;
    private ActivityResultLauncher<String> locationLaunch;

    private MedicalCosmetologyTopLevelTypeView mDisplayingTopLevelType;
    private WeworkPromotionView weworkPromotionView;

    /**
     * Runs after the location step and always moves on to the top-level type request, so a failed
     * or empty promotion never blocks the page. In that case weworkPromotionView keeps its earlier
     * value.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response) {
                weworkPromotionView = response.getPromotion();
            }
            listTopLevelType();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            listTopLevelType();
        }

    };

    private final ResponseCallBack<ListTopLevelTypeResponse> listTopLevelTypeCb = new ResponseCallBack<ListTopLevelTypeResponse>() {
        @Override
        public void onSuccess(ListTopLevelTypeResponse response) {
            // The guard stops a late response from touching views after the fragment has stopped
            // or been torn down.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or an empty type list leaves the page blank, with no adapter and no
            // child fragment. Otherwise the first type is selected by default.
            if (null != response && !response.getTopLevelTypes().isEmpty()) {
                statement = response.getStatement();
                topLevelTypesRv.setAdapter(new BeautyMedicineTopLevelTypesAdapter(getActivity(), response.getTopLevelTypes(), onTopLevelTypeSelectListener));
                mDisplayingTopLevelType = response.getTopLevelTypes().get(0);
                switchPage();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
        }
    };

    /**
     * Called by the adapter when the user picks a type. switchPage reuses that type's fragment if
     * one already exists.
     */
    private final BeautyMedicineTopLevelTypesAdapter.OnTopLevelTypeSelectListener onTopLevelTypeSelectListener = topLevelType -> {
        mDisplayingTopLevelType = topLevelType;
        switchPage();
    };

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(28, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Parses the JSON location stored in preferences and keeps only its ad code. An empty stored
     * value sets cityCode to null, which content fragments created afterwards receive.
     */
    private void initLocation() {
        final String myLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocation)) {
            final Gson gson = new Gson();
            final Location location = gson.fromJson(myLocation, Location.class);
            cityCode = location.getAdCode();
        } else {
            cityCode = null;
        }
    }

    private void listTopLevelType() {
        MedicalCosmetologyService.listTopLevelTypes(TAG, listTopLevelTypeCb);
    }

    /**
     * Passes the margin through the arguments bundle so it survives when the fragment is
     * recreated.
     */
    public static BeautyMedicineCategoryFragment newInstance(int topMargin) {
        final BeautyMedicineCategoryFragment beautyMedicineCategoryFragment = new BeautyMedicineCategoryFragment();
        final Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        beautyMedicineCategoryFragment.setArguments(args);
        return beautyMedicineCategoryFragment;
    }

    // Loads the page without a location if no location result arrives in time
    private void startHandler() {
        // Clears any pending timeout before queuing a new one, so only one 3000 ms message is
        // pending at a time.
        if (null != initHandler) {
            initHandler.removeCallbacksAndMessages(null);
        } else {
            initHandler = new LocationTimeoutHandler();
        }
        initHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Called once a location result or failure arrives, so the timeout cannot trigger a second
     * promotion request.
     */
    private void stopHandler() {
        if (null != initHandler) {
            initHandler.removeCallbacksAndMessages(null);
            initHandler = null;
        }
    }

    /**
     * Sizes the header background to the status bar height plus 76 dp. The 16 dp transparent
     * dividers add spacing between type rows without drawing lines.
     */
    @Override
    protected void initView(View rootView) {
        ((ViewGroup.MarginLayoutParams) ((LinearLayout) rootView.findViewById(R.id.root_layout)).getLayoutParams()).topMargin = topMargin;
        topLevelTypesRv = (RecyclerView) rootView.findViewById(R.id.top_level_types_rv);
        topLevelTypesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        topLevelTypesRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(16f))
                        .colorResId(R.color.transparent)
                        .build());
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.medical_cosmetology_bg).getLayoutParams()).height = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(76f);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_beauty_medicine_category;
    }

    /**
     * Takes the location path only if location services are on, the client was built in onCreate
     * and this is still the first request. Otherwise it goes straight to the promotion request
     * using whatever location is stored.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        if (PlatformUtil.isLocServiceEnable(getActivity()) && locationClient != null && isCanRequestLocationFirstLoad) {
            // The instruction dialog appears only when privacy has not been accepted and the
            // permission is missing. Accepted is then set to true, so the dialog is shown at most
            // once, and the permission request starts from the dialog's callback.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionInstructionDialog(getActivity(), dialog -> locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION), 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The EventBus delivers this back to onLoopBack on the main thread, which clears
            // isCanRequestLocationFirstLoad.
            EventBus.getDefault().post(new EventMessage(69));
        } else {
            initLocation();
            getWeworkPromotionInfoBySceneType();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The launcher is registered here, before the fragment is created, as the activity result
        // API requires. On a grant, the timeout starts before the client so a silent client still
        // ends in a page load. On a denial, the stored location is cleared and loading continues
        // without location.
        locationLaunch = registerForActivityResult(new ActivityResultContracts.RequestPermission(), success -> {
            cancelPermissionInstructionDialog();
            if (success) {
                startHandler();
                locationClient.start();
            } else {
                BizrankingPreHelper.putMyLocation("");
                getWeworkPromotionInfoBySceneType();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (null != getArguments()) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
        // If building the client throws, locationClient stays null, the listener is never
        // registered and loadData always takes the non-location path.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != locationClient) {
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any queued timeout so it cannot fire into a destroyed fragment.
        stopHandler();
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 69) {
            isCanRequestLocationFirstLoad = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight requests tagged with TAG. Callbacks that still arrive are also dropped
        // by shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Child fragments are tagged by enum name and hidden instead of removed, so switching back
     * keeps their state. For example, going from type A to type B and back to A shows the same A
     * instance. A fragment captures cityCode, statement and promotion only when it is first
     * created.
     */
    private void switchPage() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null == currentFragment) {
            currentFragment = BeautyMedicineTopLevelContentFragment.newInstance(mDisplayingTopLevelType, cityCode, statement, weworkPromotionView);
            fragmentTransaction.add(R.id.container_layout, currentFragment, mDisplayingTopLevelType.getEnumName());
        } else {
            fragmentTransaction.hide(currentFragment);
            if (null != fragmentManager.findFragmentByTag(mDisplayingTopLevelType.getEnumName()) && fragmentManager.findFragmentByTag(mDisplayingTopLevelType.getEnumName()).isAdded()) {
                fragmentTransaction.show(fragmentManager.findFragmentByTag(mDisplayingTopLevelType.getEnumName()));
                currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(mDisplayingTopLevelType.getEnumName());
            } else {
                currentFragment = BeautyMedicineTopLevelContentFragment.newInstance(mDisplayingTopLevelType, cityCode, statement, weworkPromotionView);
                fragmentTransaction.add(R.id.container_layout, currentFragment, mDisplayingTopLevelType.getEnumName());
            }
        }
        // Allowing state loss lets the commit run even if a network callback arrives after the
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation bdLocation) {
            // The city code is read from stored preferences, not from bdLocation. The client is
            // stopped after this single fix.
            initLocation();
            stopHandler();
            getWeworkPromotionInfoBySceneType();
            if (null != locationClient) {
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Location failed; continue loading without it
            if (locType == 62 || locType == 162 || locType == 167) {
                stopHandler();
                getWeworkPromotionInfoBySceneType();
            }
        }
    };

    /**
     * Fires when the delay queued by startHandler elapses with no location outcome, and continues
     * loading with whatever location is stored.
     */
    private class LocationTimeoutHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (null != locationClient) {
                locationClient.stop();
            }
            getWeworkPromotionInfoBySceneType();
        }
    }
}
