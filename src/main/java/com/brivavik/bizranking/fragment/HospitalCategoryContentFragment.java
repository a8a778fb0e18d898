/*
 * Shows the hospital rankings for one city directory that arrive through the fragment arguments.
 * onCreate unpacks the directory, statement and promotion. onCreateView builds a three-column
 * department grid, fills the statement and optional banner, then requests that city's rankings
 * under TAG. The request callback fills the general-ranking header and the department grid. onStop
 * cancels requests under TAG and records whether one was still in flight, and onStart reissues the
 * request in that case.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.activity.HospitalGeneralRankingActivity;
import com.brivavik.bizranking.adapter.HospitalDepartmentGridAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalCityDirectoryView;
import com.brivavik.bizranking.network.bean.HospitalDepartmentDisplayView;
import com.brivavik.bizranking.network.bean.HospitalGeneralRankingDisplayView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListHospitalRankingByCityIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

public class HospitalCategoryContentFragment extends BaseFragment {

    /**
     * Every instance of this class uses the same tag string, both when issuing the ranking request
     * and in cancelByTag.
     */
    private final String TAG = HospitalCategoryContentFragment.class.getSimpleName();

    /**
     * These keys only have to agree between newInstance and onCreate; the value of
     * EXTRA_CITY_DIRECTORY does not have to match its name.
     */
    private static final String EXTRA_CITY_DIRECTORY = "extra_city_name";
    private static final String EXTRA_STATEMENT = "extra_statement";
    private static final String EXTRA_WEWORK_PROMOTION = "extra_wework_promotion";

    private WeworkPromotionView weworkPromotionView;
    private String statement;
    private HospitalCityDirectoryView directory;

    private TextView nationalRankingTitleTv;
    private CImageView nationalRankingPhotoIv;
    private TextView rankingTitleTv;
    private RecyclerView rankingContentRv;
    private HospitalDepartmentGridAdapter departmentGridAdapter;
    private LinearLayout nationalHospitalRankingLl;
    /**
     * Pending is true from the moment the request is issued until either callback runs. Cancelled
     * is that value as captured in onStop, and it tells onStart whether to reissue the request.
     */
    private boolean rankingRequestPending;
    private boolean rankingRequestCancelled;

    /**
     * Passes the clicked item's ranking id and whether the current directory's city id is 0, so
     * directory must already be set by onCreate.
     */
    private final HospitalDepartmentGridAdapter.OnHospitalDepartmentClickListener onHospitalDepartmentClickListener = new HospitalDepartmentGridAdapter.OnHospitalDepartmentClickListener() {
        @Override
        public void onDepartmentClick(HospitalDepartmentDisplayView hospitalDepartmentDisplayView) {
            HospitalDepartmentRankingActivity.start(getActivity(), hospitalDepartmentDisplayView.getRankingId(), directory.getCityId() == 0);
        }
    };


    /**
     * The values travel in the arguments bundle so they survive fragment recreation. The directory
     * and promotion are stored as Serializable, and a null statement is read back as "" in
     * onCreate.
     */
    public static HospitalCategoryContentFragment newInstance(HospitalCityDirectoryView directory, String statement, WeworkPromotionView weworkPromotionView) {
        HospitalCategoryContentFragment fragment = new HospitalCategoryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CITY_DIRECTORY, directory);
        bundle.putString(EXTRA_STATEMENT, statement);
        bundle.putSerializable(EXTRA_WEWORK_PROMOTION, weworkPromotionView);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, directory stays null and listRankingByCityId would dereference it, so
        // the fragment must be built through newInstance.
        if (getArguments() != null) {
            statement = getArguments().getString(EXTRA_STATEMENT, "");
            directory = (HospitalCityDirectoryView) getArguments().getSerializable(EXTRA_CITY_DIRECTORY);
            weworkPromotionView = (WeworkPromotionView) getArguments().getSerializable(EXTRA_WEWORK_PROMOTION);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_category_content, container, false);
        initView(view);
        // The request is issued each time a view is created, so a recreated view loads fresh data
        // instead of relying on an earlier response.
        listRankingByCityId();
        return view;
    }

    private void initView(View view) {
        TextView statementTv = view.findViewById(R.id.statement_tv);
        nationalHospitalRankingLl = view.findViewById(R.id.national_hospital_ranking_ll);
        nationalRankingTitleTv = view.findViewById(R.id.national_hospital_ranking_title_tv);
        nationalRankingPhotoIv = view.findViewById(R.id.national_hospital_ranking_photo_iv);
        rankingTitleTv = view.findViewById(R.id.ranking_title_tv);

        rankingContentRv = view.findViewById(R.id.ranking_content_rv);
        // Three cells per row, separated by 8dp gaps in both directions.
        rankingContentRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rankingContentRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(8.0F), false));
        departmentGridAdapter = new HospitalDepartmentGridAdapter(getActivity(), onHospitalDepartmentClickListener);
        rankingContentRv.setAdapter(departmentGridAdapter);
        rankingContentRv.setNestedScrollingEnabled(true);
        statementTv.setText(statement);

        WeworkEntranceView weworkEntranceView = view.findViewById(R.id.wework_entrance_view);
        // The banner is shown only when a promotion exists and its banner image URL is non-empty.
        // Otherwise it is GONE and takes no space. The click opens scene 23, the same scene number
        // HospitalCategoryFragment uses to fetch the promotion.
        if (weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl())) {
            weworkEntranceView.setVisibility(View.VISIBLE);
            weworkEntranceView.setDisplayData(weworkPromotionView, 0);
            weworkEntranceView.setOnClickListener(view1 -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(23));
        } else {
            weworkEntranceView.setVisibility(View.GONE);
        }

    }

    private void listRankingByCityId() {
        // Both flags are reset before the call, so a stale cancelled flag cannot trigger a second
        // reload on a later onStart.
        rankingRequestPending = true;
        rankingRequestCancelled = false;
        HospitalRequests.listHospitalRankingsByCity(directory.getCityId(), TAG, listHospitalRankingByCityIdCb);
    }

    private final ResponseCallBack<ListHospitalRankingByCityIdResponse> listHospitalRankingByCityIdCb = new ResponseCallBack<ListHospitalRankingByCityIdResponse>() {
        @Override
        public void onSuccess(ListHospitalRankingByCityIdResponse response) {
            // Pending is cleared before the early return, so a response that arrives while views
            // are unusable still counts as finished and is not re-requested.
            rankingRequestPending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response leaves every view as it was.
            if (response != null) {
                HospitalGeneralRankingDisplayView generalRanking = response.getGeneral();
                if (generalRanking != null) {
                    nationalHospitalRankingLl.setVisibility(View.VISIBLE);
                    // Only the first photo is shown. An empty list leaves the image view
                    // untouched.
                    if (!generalRanking.getPhotoUrls().isEmpty()) {
                        nationalRankingPhotoIv.setImage(generalRanking.getPhotoUrls().get(0));
                    }
                    // The trailing "@" is replaced by an arrow icon
                    SpannableString spannableString = new SpannableString(generalRanking.getTitle() + " @");
                    // The span covers only the last character. For the title "Top" the text is
                    // "Top @" (length 5), so [4,5) swaps the "@" for the icon and the space keeps
                    // it apart from the title.
                    spannableString.setSpan(new CenterImageSpan(getActivity(), R.drawable.icon_arrow_fill_green_16), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    nationalRankingTitleTv.setText(spannableString);
                    nationalHospitalRankingLl.setOnClickListener(v -> HospitalGeneralRankingActivity.start5(getActivity()));
                } else {
                    nationalHospitalRankingLl.setVisibility(View.GONE);
                }
                // With no departments, both the grid and its heading are hidden. Otherwise the
                // heading uses the directory title, so "北京" becomes "北京医院科室排行榜", and the list goes
                // to the adapter.
                if (response.getDepartments().isEmpty()) {
                    rankingTitleTv.setVisibility(View.GONE);
                    rankingContentRv.setVisibility(View.GONE);
                } else {
                    rankingTitleTv.setVisibility(View.VISIBLE);
                    rankingContentRv.setVisibility(View.VISIBLE);
                    rankingTitleTv.setText(String.format("%s医院科室排行榜", directory.getTitle()));
                    departmentGridAdapter.setData(response.getDepartments());
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // Clears pending for the same reason as onSuccess, so a failed request is not retried
            // by onStart.
            rankingRequestPending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Reissues only when a request was cut off by the last onStop. The getView check keeps the
        // callback from running against views that were never created.
        if (rankingRequestCancelled && getView() != null) {
            listRankingByCityId();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is captured before cancelling. Stopping mid-load gives true and onStart
        // reloads; stopping after a callback has run gives false and nothing is reloaded.
        rankingRequestCancelled = rankingRequestPending;
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
