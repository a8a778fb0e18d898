/*
 * Shows a university ranking category page with a banner that opens a web page, an optional
 * promotion entrance and the directory lists. onCreateView builds the views and sends two requests
 * tagged with TAG, one for promotion info and one for the directory list. Their callbacks fill
 * either the single-directory or the multi-directory RecyclerView. onStop cancels the tagged
 * requests and sets mReloadOnStart when no directory adapter exists yet, and onStart then repeats
 * both requests; every callback returns early when shouldCancelAsyncWorker is true.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.UniversityMultiDirectoriesAdapter;
import com.brivavik.bizranking.adapter.UniversitySingleDirectoryAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.UniversityService;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListUniversityDirectoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class UniversityCategoryFragment extends BaseFragment {

    /**
     * Serves as the tag for both requests and for onStop's cancelByTag, so all three must use the
     * same string.
     */
    private final String TAG = UniversityCategoryFragment.class.getSimpleName();
    /**
     * The last promotion taken by the success callback, kept only when its banner image URL is
     * non-empty.
     */
    private WeworkPromotionView weworkPromotionView;
    private RecyclerView singleDirectoryRv;
    private UniversitySingleDirectoryAdapter singleDirectoryAdapter;
    private RecyclerView multiDirectoriesRv;
    private UniversityMultiDirectoriesAdapter multiDirectoriesAdapter;
    /**
     * True only between an onStop that found no directory adapter and the next onStart, which
     * clears it before resending.
     */
    private boolean mReloadOnStart;
    private WeworkEntranceView weworkEntranceView;

    /**
     * The entrance is shown only when the response, its promotion and that promotion's banner
     * image URL are all present and non-empty; a missing piece hides it.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb =
            new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
                @Override
                public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null
                            && response.getPromotion() != null
                            && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                        weworkPromotionView = response.getPromotion();
                        weworkEntranceView.setVisibility(View.VISIBLE);
                        weworkEntranceView.setDisplayData(weworkPromotionView, 0);
                        // The click opens the promotion with 16, the same scene value that
                        // getWeworkPromotionInfoBySceneType sends in the request.
                        weworkEntranceView.setOnClickListener(view ->
                                WXManager.getInstance(getActivity()).openPromotion(16));
                    } else {
                        weworkEntranceView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // On failure the entrance is hidden, so one left visible by an earlier success
                    // does not stay on screen.
                    weworkEntranceView.setVisibility(View.GONE);
                }
            };

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(16, TAG,
                getWeworkPromotionInfoBySceneTypeCb);
    }

    private void initView(View rootView) {
        CImageView bannerIv = rootView.findViewById(R.id.banner_iv);
        // Each tap builds the URL from the host returned by BizrankingPreHelper.getShareLink, read
        // at tap time, plus a suffix with the status-bar height passed through px2dip and a fixed
        // toolbarHeight of 44.
        bannerIv.setOnClickListener(view -> {
            String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + "/cityService/school/selectionMechanism?schoolIndex=0";
                    String urlSuffix = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) +
                            "&toolbarHeight=44";
                    BizrankingWebviewActivity.openWebPageSimple(getActivity(), url, urlSuffix, null,
                            false, false);
        });
        weworkEntranceView = rootView.findViewById(R.id.wework_entrance_view);

        singleDirectoryRv = rootView.findViewById(R.id.single_directory_rv);
        singleDirectoryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The transparent dividers only add spacing between rows: dip2px(8) here and dip2px(16) in
        // the multi-directory list.
        singleDirectoryRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());

        multiDirectoriesRv = rootView.findViewById(R.id.multi_directories_rv);
        multiDirectoriesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        multiDirectoriesRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .size(PlatformUtil.dip2px(16))
                .colorResId(R.color.transparent)
                .build());
    }


    /**
     * Chooses the layout by directory count: one directory fills the single list with its title
     * and rankings, while two or more go to the multi list whole. An empty list leaves both
     * adapters null, which makes the next onStop schedule a reload.
     */
    private final ResponseCallBack<ListUniversityDirectoriesResponse> listUniversityDirectoriesCb =
            new ResponseCallBack<ListUniversityDirectoriesResponse>() {
                @Override
                public void onSuccess(ListUniversityDirectoriesResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && !response.getDirectories().isEmpty()){
                        if (response.getDirectories().size() == 1) {
                            singleDirectoryRv.setVisibility(View.VISIBLE);
                            // Only index 0 is read because the size check guarantees exactly one
                            // entry.
                            singleDirectoryAdapter = new UniversitySingleDirectoryAdapter(getActivity(),
                                    response.getDirectories().get(0).getTitle(),
                                    response.getDirectories().get(0).getRankings());
                            singleDirectoryRv.setAdapter(singleDirectoryAdapter);

                        } else {
                            multiDirectoriesRv.setVisibility(View.VISIBLE);
                            multiDirectoriesAdapter = new UniversityMultiDirectoriesAdapter(getActivity(),
                                    response.getDirectories());
                            multiDirectoriesRv.setAdapter(multiDirectoriesAdapter);
                        }
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()){
                        return;
                    }
                    // No adapter is set on error, so the next onStop marks the page for reload
                    // again.
                    showToast(e.getMessage());
                }
            };

    private void listUniversityDirectories(){
        UniversityService.listUniversityDirectories(TAG, listUniversityDirectoriesCb);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_university_category, container, false);
        initView(rootView);
        // Cleared because both requests are sent just below; a flag left true by an earlier onStop
        // would make the following onStart send them a second time.
        mReloadOnStart = false;
        getWeworkPromotionInfoBySceneType();
        listUniversityDirectories();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reached only after a stop that found no directory loaded; the promotion is fetched again
        // as well, even if it had already succeeded.
        if (mReloadOnStart) {
            mReloadOnStart = false;
            getWeworkPromotionInfoBySceneType();
            listUniversityDirectories();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both tagged requests; onStart sends them again if the directories had not
        // loaded. A callback that still runs checks shouldCancelAsyncWorker before touching views.
        mReloadOnStart = singleDirectoryAdapter == null && multiDirectoriesAdapter == null;
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
