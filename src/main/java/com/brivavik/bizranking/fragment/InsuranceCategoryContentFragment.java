/*
 * Loads the expansion data for one first-level insurance category, then fills an expert Q&A list
 * and a set of ranking filter options. onCreate reads the arguments from newInstance and the saved
 * scheme. onCreateView builds the views, showing a progress bar, and then sends the request. The
 * success callback fills the lists and swaps the progress bar for the content.
 * isOnlyRankingOptions and INSURANCE_RANKING_SCHEME together decide whether the check-ranking
 * button opens the ranking page or the custom-service page.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.InsuranceRankingActivity;
import com.brivavik.bizranking.adapter.InsuranceExpertQAAdapter;
import com.brivavik.bizranking.adapter.InsuranceRankingOptionsAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.InsuranceRankingNoticeDialogFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceCategoryExpandView;
import com.brivavik.bizranking.network.bean.InsuranceRanking;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ExpandFirstCategoryResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.ColorDividerItemDecoration;

import java.util.Map;
import java.util.Objects;

/**
 * 保险分类内容页
 */
public class InsuranceCategoryContentFragment extends BaseFragment {
    /**
     * Tag attached to the category request.
     */
    private final String TAG = InsuranceCategoryContentFragment.class.getSimpleName();

    /**
     * This is an Integer because it travels through putSerializable. It must be non-null by
     * onCreateView, since expandFirstCategory takes an int and unboxes it.
     */
    private Integer firstCategoryId;
    /**
     * 是否只显示榜单筛选项
     */
    private boolean isOnlyRankingOptions = true;

    private InsuranceRankingOptionsAdapter rankingOptionsAdapter;

    private ProgressBar mProgressBar;
    private NestedScrollView contentNsv;
    private LinearLayout expertQALl;
    private RecyclerView questionsRv;
    private LinearLayout rankingOptionsLl;
    private TextView checkRankingTv;

    /**
     * Both event fields stay null when newInstance got empty names.
     */
    private String eventPageName;
    private String eventObjectId;
    /**
     * Read from preferences in onCreate. The value "A" routes the check-ranking button to the
     * ranking page.
     */
    private String INSURANCE_RANKING_SCHEME;

    private final ResponseCallBack<ExpandFirstCategoryResponse> expandFirstCategoryCb = new ResponseCallBack<ExpandFirstCategoryResponse>() {
        @Override
        public void onSuccess(ExpandFirstCategoryResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getExpandView() != null) {
                // The progress bar is swapped for the content after 500 ms, only on a success with
                // a non-null expand view. onError leaves both views unchanged.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    contentNsv.setVisibility(View.VISIBLE);
                }, 500);

                InsuranceCategoryExpandView expandView = response.getExpandView();

                // Q&A appears only when there are articles and the fragment is not in ranking-only
                // mode.
                if (!expandView.getArticles().isEmpty() && !isOnlyRankingOptions) {
                    expertQALl.setVisibility(View.VISIBLE);
                    InsuranceExpertQAAdapter expertQAAdapter = new InsuranceExpertQAAdapter(getActivity(), expandView.getArticles(), eventPageName, eventObjectId, firstCategoryId);
                    questionsRv.setAdapter(expertQAAdapter);
                } else {
                    expertQALl.setVisibility(View.GONE);
                }

                if (!expandView.getRankings().isEmpty()) {
                    rankingOptionsLl.setVisibility(View.VISIBLE);
                    rankingOptionsAdapter.setData(expandView.getRankings());
                    // The listener is set on each success and captures this response's expandView.
                    checkRankingTv.setOnClickListener(v -> {
                        // Labels the target for the trace record. In ranking-only mode or under
                        // scheme "A" it is the ranking page, otherwise the IM page.
                        String currentScheme = (isOnlyRankingOptions || Objects.equals(INSURANCE_RANKING_SCHEME, "A")) ? "保险榜单页" : "咨询IM页";
                        EventTraceRecordManager.putRecordToDB(eventPageName, "保险分类页_查看榜单按钮", String.valueOf(firstCategoryId), INSURANCE_RANKING_SCHEME, currentScheme);
                        Map<String, String> selectedValues = rankingOptionsAdapter.getSelectedValues();
                        // The selection counts as complete when it has as many entries as the
                        // first ranking's property map; the check assumes every ranking shares
                        // those keys. For example, 2 selections against 3 properties go to the
                        // else branch.
                        if (selectedValues.size() == expandView.getRankings().get(0).getPropertyMap().size()) {
                            for (InsuranceRanking ranking : expandView.getRankings()) {
                                // The first ranking whose properties match the selection wins, and
                                // the listener returns after navigating. If none matches, the tap
                                // does nothing.
                                if (ranking.isSameProperty(selectedValues)) {
                                    if (!isOnlyRankingOptions && !Objects.equals(INSURANCE_RANKING_SCHEME, "A")) {
                                        // In the custom-service route, a notice dialog may come
                                        // first. The page then opens only when that dialog is
                                        // dismissed.
                                        if (BizrankingPreHelper.isNeedInsuranceRankingDialog()) {
                                            InsuranceRankingNoticeDialogFragment noticeDialogFragment = new InsuranceRankingNoticeDialogFragment();
                                            noticeDialogFragment.show(getChildFragmentManager(), "InsuranceRankingNoticeDialogFragment");
                                            noticeDialogFragment.setOnDismissCallback(() -> InsuranceCustomServiceActivity.startForRanking(getActivity(), expandView.getTitle(), ranking));
                                        } else {
                                            InsuranceCustomServiceActivity.startForRanking(getActivity(), expandView.getTitle(), ranking);
                                        }
                                    } else {
                                        InsuranceRankingActivity.start(getActivity(), ranking.getRankingId());
                                    }
                                    return;
                                }
                            }
                        } else {
                            // The toast names only the first property with no selection, then
                            // stops.
                            for (Map.Entry entry : expandView.getRankings().get(0).getPropertyMap().entrySet()) {
                                if (!selectedValues.containsKey(entry.getKey())) {
                                    showToast(String.format("请选择%s", entry.getKey()));
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    rankingOptionsLl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast(e.getMessage());
        }
    };

    private void expandFirstCategory(int firstCategoryId) {
        InsuranceRequests.expandFirstCategory(firstCategoryId, TAG, expandFirstCategoryCb);
    }

    public static InsuranceCategoryContentFragment newInstance(Integer firstCategoryId, String eventPageName, String eventObjectId) {
        // Defaults to the full mode, with Q&A and the custom-service entry.
        return newInstance(firstCategoryId, false, eventPageName, eventObjectId);
    }

    public static InsuranceCategoryContentFragment newInstance(Integer firstCategoryId, boolean isOnlyRankingOptions) {
        // Ranking-only mode, with no event names stored.
        return newInstance(firstCategoryId, isOnlyRankingOptions, null, null);
    }

    public static InsuranceCategoryContentFragment newInstance(Integer firstCategoryId, boolean isOnlyRankingOptions, @Nullable String eventPageName, @Nullable String eventObjectId) {
        InsuranceCategoryContentFragment fragment = new InsuranceCategoryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("first_category_id", firstCategoryId);
        bundle.putBoolean("is_only_ranking_options", isOnlyRankingOptions);
        // Empty names are not stored, so onCreate reads them back as null.
        if (!TextUtils.isEmpty(eventPageName)) {
            bundle.putString("event_page_name", eventPageName);
        }
        if (!TextUtils.isEmpty(eventObjectId)) {
            bundle.putString("event_object_id", eventObjectId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstCategoryId = (Integer) getArguments().getSerializable("first_category_id");
            isOnlyRankingOptions = getArguments().getBoolean("is_only_ranking_options", false);
            eventPageName = getArguments().getString("event_page_name", null);
            eventObjectId = getArguments().getString("event_object_id", null);
        }
        // Read on every onCreate, so a changed preference applies to the next fragment created.
        INSURANCE_RANKING_SCHEME = BizrankingPreHelper.getInsuranceRankingScheme();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_category_content, container, false);
        initView(view);
        // Sent each time the view is created, after initView has set the views the callback uses.
        expandFirstCategory(firstCategoryId);
        return view;
    }

    private void initView(View view) {
        mProgressBar = view.findViewById(R.id.progress_bar);
        contentNsv = view.findViewById(R.id.content_nsv);
        expertQALl = view.findViewById(R.id.expert_q_a_ll);
        questionsRv = view.findViewById(R.id.questions_rv);
        questionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionsRv.addItemDecoration(new ColorDividerItemDecoration(LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(getActivity(), R.color.C_F6F6F6),
                PlatformUtil.dip2px(1)));
        rankingOptionsLl = view.findViewById(R.id.ranking_options_ll);
        RecyclerView rankingOptionsRv = view.findViewById(R.id.ranking_options_rv);
        rankingOptionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankingOptionsRv.addItemDecoration(new ColorDividerItemDecoration(LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(getActivity(), R.color.C_F6F6F6),
                PlatformUtil.dip2px(1)));
        ((SimpleItemAnimator) Objects.requireNonNull(rankingOptionsRv.getItemAnimator())).setSupportsChangeAnimations(false);
        rankingOptionsAdapter = new InsuranceRankingOptionsAdapter(getActivity(), 1);
        rankingOptionsRv.setAdapter(rankingOptionsAdapter);
        checkRankingTv = view.findViewById(R.id.check_ranking_tv);

        LinearLayout customServiceLl = view.findViewById(R.id.custom_service_ll);
        // Ranking-only mode hides the custom-service entry and hides Q&A from the start.
        if (!isOnlyRankingOptions) {
            customServiceLl.setVisibility(View.VISIBLE);
            ConstraintLayout customServiceEntranceCl = view.findViewById(R.id.custom_service_entrance_cl);
            customServiceEntranceCl.setOnClickListener(onClickListener);
        } else {
            customServiceLl.setVisibility(View.GONE);
            expertQALl.setVisibility(View.GONE);
        }

        // Starts in the loading state until the success callback swaps the views.
        mProgressBar.setVisibility(View.VISIBLE);
        contentNsv.setVisibility(View.GONE);
    }

    private final View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.custom_service_entrance_cl:
                // The trace is written only when an event page name was given; the custom-service
                // page opens either way.
                if (!TextUtils.isEmpty(eventPageName)) {
                    EventTraceRecordManager.putRecordToDB(eventPageName, "保险分类页_免费咨询", String.valueOf(firstCategoryId), INSURANCE_RANKING_SCHEME, "咨询IM页");
                }
                InsuranceCustomServiceActivity.startVip(getActivity(), false);
                break;
            default:
                break;
        }
    };
}
