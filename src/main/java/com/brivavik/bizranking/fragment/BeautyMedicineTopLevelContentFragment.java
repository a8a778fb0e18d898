/*
 * Shows one top-level cosmetology category for one city in three sections: rankings, project
 * directories and cities where the category is not yet released. newInstance packs the type, city
 * code, statement and promotion into arguments, and onCreate reads them back. onCreateView builds
 * the views and sends the root-category request; its callback then fills or hides each section.
 * Tapping the expand label requests further ranking pages from offset, which advances by LIMIT
 * after each successful page. Requests carry TAG and are cancelled in onStop, and every callback
 * returns early when shouldCancelAsyncWorker reports that the screen is gone.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.MedicalCosmetologyRankingsAdapter;
import com.brivavik.bizranking.adapter.MedicineCosmetologyProjectDirectoriesAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingDisplayView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyTopLevelTypeView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMedicalCosmetologyRootCategoryResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyPageRankingResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class BeautyMedicineTopLevelContentFragment extends BaseFragment{

    /**
     * Tag attached to every request this fragment makes, so onStop can cancel them all in one
     * call.
     */
    private final String TAG = BeautyMedicineTopLevelContentFragment.class.getSimpleName();
    private static final String EXTRA_TOP_LEVEL_TYPE = "extra_top_level_type";
    private static final String EXTRA_CITY_CODE = "extra_city_code";
    private static final String EXTRA_STATEMENT = "extra_statement";
    private static final String EXTRA_WEWORK_PROMOTION = "extra_wework_promotion";
    /**
     * Serves both as the number of rankings shown from the root response and as the page size of
     * each later ranking request.
     */
    private static final int LIMIT = 4;
    private LinearLayout rankingsContainerLl;
    private MedicalCosmetologyTopLevelTypeView mTopLevelType;
    private LinearLayout projectsContainerLl;
    private RecyclerView projectsRv;
    private LinearLayout unReleasedCitiesLl;
    private FlexboxLayout unReleasedCitiesFbl;
    private TextView expandRankingsTv;
    private String mCityCode;
    /**
     * Starts equal to LIMIT, so the first page request begins right after the rows shown from the
     * root response. For example, the first tap asks for offset 4 and limit 4, and a successful
     * reply moves offset to 8.
     */
    private int offset = 4;
    private MedicalCosmetologyRankingsAdapter rankingsAdapter;
    /**
     * Full ranking list from the root response; only the first LIMIT entries of it are handed to
     * the adapter.
     */
    private List<MedicalCosmetologyRankingDisplayView> rankings;
    private String statement;
    private WeworkPromotionView weworkPromotionView;


    /**
     * Reads mTopLevelType and mCityCode, so onCreate must have filled them from the arguments
     * before this runs.
     */
    private void getMedicalCosmetologyRootCategory(){
        MedicalCosmetologyService.getRootCategory(mTopLevelType.getEnumName(), mCityCode, TAG, getMedicineRootCategoryCb);
    }

    /**
     * Must run before any request is sent, because both callbacks use the views and the adapter
     * assigned here.
     */
    private void initView(View view) {
        TextView statementTv = view.findViewById(R.id.statement_tv);
        statementTv.setText(statement);
        WeworkEntranceView weworkEntanceView = view.findViewById(R.id.wework_entrance_view);
        // The promotion entry is shown only when a promotion exists and has a non-empty banner
        // URL; otherwise GONE removes it from the layout entirely.
        if (weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl())) {
            weworkEntanceView.setVisibility(View.VISIBLE);
            weworkEntanceView.setDisplayData(weworkPromotionView, 0);
            weworkEntanceView.setOnClickListener(view1 -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(28));
        } else {
            weworkEntanceView.setVisibility(View.GONE);
        }
        rankingsContainerLl = view.findViewById(R.id.rankings_container_ll);
        TextView titleTv = view.findViewById(R.id.title_tv);
        // The type's title is inserted into a fixed two-line heading.
        titleTv.setText(String.format("盖得暗访\n%s机构排行榜", mTopLevelType.getTitle()));
        RecyclerView rankingsRv = view.findViewById(R.id.rankings_rv);
        rankingsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent 8dp dividers act purely as spacing between ranking rows; the projects list
        // uses 18dp spacing in the same way.
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8f))
                .colorResId(R.color.transparent)
                .build();
        rankingsRv.addItemDecoration(dividerItemDecoration);
        rankingsAdapter = new MedicalCosmetologyRankingsAdapter(getActivity());
        rankingsRv.setAdapter(rankingsAdapter);
        rankingsRv.setNestedScrollingEnabled(true);
        expandRankingsTv = view.findViewById(R.id.expand_rankings_tv);
        // Each tap requests the next page starting from the current offset.
        expandRankingsTv.setOnClickListener(view1 -> pageRanking());

        projectsContainerLl = view.findViewById(R.id.projects_container_ll);
        projectsRv = view.findViewById(R.id.top_level_projects_rv);
        projectsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration projectDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(18f))
                .colorResId(R.color.transparent)
                .build();
        projectsRv.addItemDecoration(projectDividerItemDecoration);
        projectsRv.setNestedScrollingEnabled(true);

        unReleasedCitiesLl = view.findViewById(R.id.unreleased_cities_ll);
        unReleasedCitiesFbl = view.findViewById(R.id.unreleased_cities_fbl);
    }

    /**
     * Factory that stores everything in the arguments bundle: the type and promotion as
     * Serializable values, the city code and statement as strings.
     */
    public static BeautyMedicineTopLevelContentFragment newInstance(MedicalCosmetologyTopLevelTypeView typeView, String cityCode, String statement, WeworkPromotionView weworkPromotionView){
        BeautyMedicineTopLevelContentFragment fragment = new BeautyMedicineTopLevelContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TOP_LEVEL_TYPE, typeView);
        bundle.putString(EXTRA_CITY_CODE, cityCode);
        bundle.putString(EXTRA_STATEMENT, statement);
        bundle.putSerializable(EXTRA_WEWORK_PROMOTION, weworkPromotionView);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the server for LIMIT rankings starting at offset; the reply goes to
     * medicalCosmetologyPageRankingCb.
     */
    private void pageRanking(){
        MedicalCosmetologyService.getPageRanking(mTopLevelType.getEnumName(), mCityCode, offset, LIMIT, TAG, medicalCosmetologyPageRankingCb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mTopLevelType = (MedicalCosmetologyTopLevelTypeView) getArguments().getSerializable(EXTRA_TOP_LEVEL_TYPE);
            // A missing city code stays null, while a missing statement becomes an empty string.
            mCityCode = getArguments().getString(EXTRA_CITY_CODE, null);
            statement = getArguments().getString(EXTRA_STATEMENT, "");
            weworkPromotionView = (WeworkPromotionView) getArguments().getSerializable(EXTRA_WEWORK_PROMOTION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_medicine_top_level_content, container, false);
        initView(view);
        getMedicalCosmetologyRootCategory();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending request made with TAG whenever the fragment stops. The root
        // category is requested again only when the view is recreated.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final ResponseCallBack<GetMedicalCosmetologyRootCategoryResponse> getMedicineRootCategoryCb
            = new ResponseCallBack<GetMedicalCosmetologyRootCategoryResponse>() {
        @Override
        public void onSuccess(GetMedicalCosmetologyRootCategoryResponse response) {
            // Returns before touching any view once the fragment is no longer in a state to update
            // its UI.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response){

                // Each of the three sections is shown or hidden on its own, depending only on
                // whether its list is empty.
                if (response.getRankings().isEmpty()){
                    rankingsContainerLl.setVisibility(View.GONE);
                }else{
                    rankingsContainerLl.setVisibility(View.VISIBLE);
                    rankings = response.getRankings();
                    // The expand label appears only when more rows exist than are shown. For
                    // example, 6 rankings show the first 4 with the label visible, while 3
                    // rankings show all 3 with the label hidden.
                    expandRankingsTv.setVisibility(rankings.size() > LIMIT ? View.VISIBLE : View.GONE);
                    // subList returns a view backed by rankings, capped at LIMIT entries.
                    rankingsAdapter.setData(rankings.subList(0, Math.min(LIMIT, rankings.size())));
                }

                if (response.getProjectDirectories().isEmpty()){
                    projectsContainerLl.setVisibility(View.GONE);
                }else{
                    projectsContainerLl.setVisibility(View.VISIBLE);
                    MedicineCosmetologyProjectDirectoriesAdapter projectsAdapter
                            = new MedicineCosmetologyProjectDirectoriesAdapter(getActivity(), response.getProjectDirectories());
                    projectsRv.setAdapter(projectsAdapter);
                }

                if (response.getOfflineCities().isEmpty()){
                    unReleasedCitiesLl.setVisibility(View.GONE);
                } else {
                    unReleasedCitiesLl.setVisibility(View.VISIBLE);
                    // Clearing first means a repeated response replaces the city cells instead of
                    // appending to them.
                    unReleasedCitiesFbl.removeAllViews();
                    for (int i = 0; i < response.getOfflineCities().size(); i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_city_unrelease, null);
                        TextView cityNameTv = view.findViewById(R.id.city_name_tv);
                        // Minimum cell width is the flexbox width minus five 1dp gaps, divided by
                        // six, so six cells fit in a row. For example, a 600px width with 3px per
                        // dp gives (600 - 15) / 6 = 97px. Note that getWidth is 0 until the
                        // flexbox has been laid out.
                        cityNameTv.setMinWidth((int) ((unReleasedCitiesFbl.getWidth() - PlatformUtil.dip2px(1f) * 5) / 6f));
                        // setMinWidth is the TextView's own minimum and setMinimumWidth is the
                        // View-level one; both get the same value.
                        cityNameTv.setMinimumWidth((int) ((unReleasedCitiesFbl.getWidth() - PlatformUtil.dip2px(1f) * 5) / 6f));
                        cityNameTv.setText(response.getOfflineCities().get(i));
                        unReleasedCitiesFbl.addView(view);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On error only a toast is shown; every section keeps whatever visibility the layout
            // gave it.
            BeautyMedicineTopLevelContentFragment.this.showToast(e.getMessage());
        }
    };

    private final ResponseCallBack<MedicalCosmetologyPageRankingResponse> medicalCosmetologyPageRankingCb
            = new ResponseCallBack<MedicalCosmetologyPageRankingResponse>() {
        @Override
        public void onSuccess(MedicalCosmetologyPageRankingResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null){
                // Only this page's rankings are passed to the adapter.
                rankingsAdapter.setData(response.getRankings());
                // Advances even when the page comes back empty.
                offset += LIMIT;
                // The label stays while pages keep returning rows and disappears after the first
                // empty page. For example, a request at offset 8 that returns nothing hides it.
                expandRankingsTv.setVisibility(response.getRankings().isEmpty() ? View.GONE : View.VISIBLE);
            }else{
                expandRankingsTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            BeautyMedicineTopLevelContentFragment.this.showToast(e.getMessage());
            // After a failed page the label is hidden, so no more pages can be requested until the
            // view is rebuilt.
            expandRankingsTv.setVisibility(View.GONE);
        }
    };
}
