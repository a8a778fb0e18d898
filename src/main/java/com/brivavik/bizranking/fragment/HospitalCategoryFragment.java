/*
 * Hosts the hospital category page: a list of city directories, an optional list of unreleased
 * cities, and a container holding one content fragment per directory. Loading starts in loadData.
 * It either asks for location permission and starts the location client with a three-second
 * fallback timer, or uses the saved location at once. Every path funnels into
 * getWeworkPromotionInfoBySceneType, whose success and error callbacks both go on to
 * listTopLevelCity. The directory response picks the first directory and calls switchPage, which
 * keeps child fragments tagged by directory title and hides or shows them. An EventBus message
 * with type 69, posted when location is first requested, switches off later location attempts.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalFindRoomActivity;
import com.brivavik.bizranking.adapter.HospitalCategoryDirectoryAdapter;
import com.brivavik.bizranking.adapter.HospitalCategoryUnReleasedCitiesAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.HospitalCityDirectoryView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListHospitalTopLevelCityResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalCategoryFragment extends LazyLoadFragment {

    private final String TAG = HospitalCategoryFragment.class.getSimpleName();
    private static final String EXTRA_TOP_MARGIN = "top_margin";
    public static String PAGE_RECORD_NAME = "分类页_医院榜";

    private NestedScrollView directoryNsv;
    private RecyclerView directoryRv;
    private ImageView findRoomIv;
    private RelativeLayout unReleasedCitiesContainerRl;
    private RecyclerView unReleasedCitiesRv;

    /**
     * Read from the arguments in onCreate and applied to the root layout's top margin in initView.
     */
    private int topMargin;

    private LocationClient locationClient;
    /**
     * Fallback timer started when the permission is granted. It is cleared by stopHandler once a
     * location result or a handled failure arrives.
     */
    private DelayHandler initHandler;
    /**
     * Cleared by onLoopBack when event 69 arrives, after which loadData skips the location branch.
     */
    private boolean isCanRequestLocationFirstLoad = true;

    /**
     * Null when no location is saved; it is passed to listTopLevelCity unchanged either way.
     */
    private GeoPoint myLocationGeoPoint;
    private String statement;
    /**
     * Its title doubles as the child fragment tag in switchPage, so it must be non-null before
     * switchPage runs.
     */
    private HospitalCityDirectoryView mDisplayingDirectory;
    private BaseFragment currentFragment;
    private WeworkPromotionView weworkPromotionView;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Any message it
     * receives starts the promotion fetch, whatever its what value.
     */
    private class DelayHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            getWeworkPromotionInfoBySceneType();
        }
    }


    /**
     * Scene 23 is the same number the content fragment's banner passes to openPromotion.
     */
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(23, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    public static HospitalCategoryFragment newInstance(int topMargin) {
        HospitalCategoryFragment fragment = new HospitalCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOP_MARGIN, topMargin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both outcomes go on to listTopLevelCity, so a failed promotion fetch only drops the banner.
     * A null response keeps the previously stored promotion.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                weworkPromotionView = response.getPromotion();
            }
            listTopLevelCity();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            listTopLevelCity();
        }
    };

    /**
     * Parses the saved JSON with Gson into a GeoPoint, passing longitude first and then latitude.
     * An empty saved string, as written on permission denial, yields null.
     */
    private void initLocation() {
        String myLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocation)) {
            Location location = new Gson().fromJson(myLocation, Location.class);
            myLocationGeoPoint = new GeoPoint(location.getLon(), location.getLat());
        } else {
            myLocationGeoPoint = null;
        }
    }

    private void listTopLevelCity() {
        HospitalRequests.listTopLevelCityHospitals(myLocationGeoPoint, TAG, listHospitalTopLevelCityCb);
    }

    private final HospitalCategoryDirectoryAdapter.OnHospitalDirectorySelectCallback onHospitalDirectorySelectCallback = new HospitalCategoryDirectoryAdapter.OnHospitalDirectorySelectCallback() {
        @Override
        public void onDirectorySelected(HospitalCityDirectoryView hospitalCityDirectoryView) {
            mDisplayingDirectory = hospitalCityDirectoryView;
            switchPage();
        }
    };

    private final ResponseCallBack<ListHospitalTopLevelCityResponse> listHospitalTopLevelCityCb = new ResponseCallBack<ListHospitalTopLevelCityResponse>() {
        @Override
        public void onSuccess(ListHospitalTopLevelCityResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // With no unreleased cities, that panel is hidden and the directory scroll view
                // gets a top-rounded white background instead.
                if (!response.getUnreleasedDirectories().isEmpty()) {
                    unReleasedCitiesContainerRl.setVisibility(View.VISIBLE);
                    unReleasedCitiesRv.setAdapter(new HospitalCategoryUnReleasedCitiesAdapter(getActivity(), response.getUnreleasedDirectories()));
                } else {
                    unReleasedCitiesContainerRl.setVisibility(View.GONE);
                    directoryNsv.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_tl_12_tr_24);
                }
                // Directories are processed only if there is at least one. The statement is stored
                // before switchPage so the first content fragment receives it, and the first
                // directory is shown by default. An empty list leaves the container empty and the
                // find-room icon hidden.
                if (!response.getDirectories().isEmpty()) {
                    findRoomIv.setVisibility(View.VISIBLE);
                    statement = response.getStatement();
                    mDisplayingDirectory = response.getDirectories().get(0);
                    directoryRv.setAdapter(new HospitalCategoryDirectoryAdapter(getActivity(), response.getDirectories(), onHospitalDirectorySelectCallback));
                    switchPage();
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

    // Loads the data anyway if no location arrives within 3 seconds
    private void startHandler() {
        // Clearing pending messages keeps at most one timer. A second call 1 second after the
        // first restarts the full 3-second wait.
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        } else {
            initHandler = new DelayHandler();
        }
        initHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void stopHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
            // Nulling the handler lets a later startHandler create a fresh one.
            initHandler = null;
        }
    }

    /**
     * The first call adds a fragment. Later calls hide the current one, then either show the
     * fragment already added under the directory's title or add a new one with that tag.
     * Directories with equal titles therefore share one fragment.
     */
    private void switchPage() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = HospitalCategoryContentFragment.newInstance(mDisplayingDirectory, statement, weworkPromotionView);
            transaction.add(R.id.container_layout, currentFragment, mDisplayingDirectory.getTitle());
        } else {
            transaction.hide(currentFragment);
            // For example: choose A (adds "A"), choose B (hides A, adds "B"), choose A (hides B,
            // finds "A" added, shows it). Calling again for the same directory hides and then
            // re-shows that same fragment.
            if (fragmentManager.findFragmentByTag(mDisplayingDirectory.getTitle()) == null || !fragmentManager.findFragmentByTag(mDisplayingDirectory.getTitle()).isAdded()) {
                currentFragment = HospitalCategoryContentFragment.newInstance(mDisplayingDirectory, statement, weworkPromotionView);
                transaction.add(R.id.container_layout, currentFragment, mDisplayingDirectory.getTitle());
            } else {
                transaction.show(fragmentManager.findFragmentByTag(mDisplayingDirectory.getTitle()));
                currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(mDisplayingDirectory.getTitle());
            }
        }
        // commitAllowingStateLoss lets the network callbacks run this after the state is saved, at
        // the cost of the transaction possibly being dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null until the first directory response has been processed.
     */
    public Integer getCurrentCityId() {
        if (mDisplayingDirectory == null) {
            return null;
        }
        return mDisplayingDirectory.getCityId();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hospital_category;
    }

    @Override
    protected void initView(View view) {
        RoundRectFrameLayout rootLayout = view.findViewById(R.id.root_layout);
        // The cast requires the root layout's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        directoryNsv = view.findViewById(R.id.directory_nsv);
        directoryRv = view.findViewById(R.id.directory_rv);
        directoryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent 16dp dividers act only as vertical spacing.
        directoryRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(16.0F)).colorResId(R.color.transparent).build());
        directoryRv.setNestedScrollingEnabled(false);
        findRoomIv = view.findViewById(R.id.find_room_iv);
        findRoomIv.setOnClickListener(v -> HospitalFindRoomActivity.launch(getActivity()));
        // Hidden until a non-empty directory list arrives.
        findRoomIv.setVisibility(View.GONE);
        unReleasedCitiesContainerRl = view.findViewById(R.id.unreleased_cities_container_rl);
        unReleasedCitiesRv = view.findViewById(R.id.unreleased_cities_rv);
        unReleasedCitiesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        unReleasedCitiesRv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        // The location path needs location services enabled, a LocationClient that was built
        // successfully, and no earlier request. Otherwise the saved location is used and loading
        // starts at once.
        if (PlatformUtil.isLocServiceEnable(getActivity()) && locationClient != null && isCanRequestLocationFirstLoad) {
            // The instruction dialog appears only when privacy is not yet accepted and fine
            // location is not granted; its callback launches the request. Privacy is then marked
            // accepted, so the dialog is not shown again.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionInstructionDialog(getActivity(), dialog -> locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION), 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // This fragment receives its own event in onLoopBack, which clears
            // isCanRequestLocationFirstLoad.
            EventBus.getDefault().post(new EventMessage(69));
        } else {
            initLocation();
            getWeworkPromotionInfoBySceneType();
        }
    }


    /**
     * Registered in onAttach because registerForActivityResult must be called before the fragment
     * is created.
     */
    private ActivityResultLauncher<String> locationLaunch;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When granted, the 3-second timer and the location client race, and whichever finishes
        // first starts loading. When denied, the saved location is cleared and loading starts
        // without calling initLocation, so myLocationGeoPoint keeps its current value.
        locationLaunch = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            cancelPermissionInstructionDialog();
            if (result) {
                startHandler();
                // locationClient is non-null here, because loadData launches the request only when
                // it is.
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
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
        // If the constructor throws, locationClient stays null. That disables the location branch
        // in loadData, and every later use checks for null.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            // The listener and options are set before any start call in the permission result.
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the timer so it cannot start a fetch after destruction.
        stopHandler();
        if (locationClient != null) {
            locationClient.stop();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 69) {
            isCanRequestLocationFirstLoad = false;
        }
    }

    /**
     * Ignores the BDLocation argument and rereads the saved location through initLocation. It then
     * cancels the timer, starts loading, and stops the client so only one result is used.
     */
    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            initLocation();
            stopHandler();
            getWeworkPromotionInfoBySceneType();
            if (locationClient != null) {
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Location failed: load the data without it
            switch (locType) {
                // Only these locType values skip the wait. Any other value leaves the timer or a
                // later location result to start loading, and the client is not stopped here.
                case 62:
                case 162:
                case 167:
                    stopHandler();
                    getWeworkPromotionInfoBySceneType();
                    break;
            }
        }
    };


    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request issued under this class's TAG while the fragment is stopped.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
