/*
 * Shows one top-level insurance category's expanded content: a list of expert Q&A articles and a
 * set of ranking options the user fills in before opening a ranking. onCreate reads the category
 * id from the arguments and the ranking scheme from preferences. onCreateView builds the views,
 * hides the content behind a progress bar, and requests the category expansion when an id is
 * present. The response callback fills both sections, shows or hides each one by whether its list
 * is empty, and wires the check-ranking button. That button matches the adapter's selected values
 * against each ranking's property map, then routes to a ranking page or a customer-service page
 * depending on the scheme.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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

public class InsuranceCategoryContentMainSubFragment extends BaseFragment {

    /**
     * Passed as the request tag, so the expansion request can be identified by this class's simple
     * name.
     */
    private final String TAG = InsuranceCategoryContentMainSubFragment.class.getSimpleName();

    private final static String EVENT_PAGE = "保险主页";

    private Integer categoryId;
    /**
     * Read once in onCreate. The value "A" selects the ranking-page route; any other value,
     * including null, selects the customer-service route, because Objects.equals tolerates null.
     */
    private String INSURANCE_RANKING_SCHEME;

    private ProgressBar mProgressBar;
    private LinearLayout contentLl;
    private LinearLayout expertQALl;
    private RecyclerView questionsRv;
    private LinearLayout rankingOptionsLl;
    private InsuranceRankingOptionsAdapter rankingOptionsAdapter;
    private TextView checkRankingTv;

    /**
     * The id is boxed so callers can pass null. It goes into the bundle as a Serializable, so
     * onCreate gets back either the same Integer or null.
     */
    public static InsuranceCategoryContentMainSubFragment newInstance(Integer categoryId, int height){
        InsuranceCategoryContentMainSubFragment fragment = new InsuranceCategoryContentMainSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_id", categoryId);
        bundle.putInt("loading_height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the argument is absent, and then onCreateView makes no request.
            this.categoryId = (Integer) getArguments().getSerializable("category_id");
        }
        INSURANCE_RANKING_SCHEME = BizrankingPreHelper.getInsuranceRankingScheme();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_category_content_main_sub, container, false);
        initView(view);
        // With a null id the callback never runs, so the progress bar stays visible and the
        // content stays hidden.
        if (categoryId != null) {
            expandFirstCategory(categoryId);
        }
        return view;
    }

    private void initView(View view) {
        mProgressBar = view.findViewById(R.id.progress_bar);
        contentLl = view.findViewById(R.id.content_ll);
        expertQALl = view.findViewById(R.id.expert_q_a_ll);
        questionsRv = view.findViewById(R.id.questions_rv);
        questionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is 1 dp, converted to pixels for the current screen density.
        questionsRv.addItemDecoration(new ColorDividerItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(getActivity(), R.color.black_050), PlatformUtil.dip2px(1.0f)));
        rankingOptionsLl = view.findViewById(R.id.ranking_options_ll);
        RecyclerView rankingOptionsRv = view.findViewById(R.id.ranking_options_rv);
        rankingOptionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankingOptionsRv.addItemDecoration(new ColorDividerItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(getActivity(), R.color.black_050), PlatformUtil.dip2px(1.0f)));
        ((SimpleItemAnimator) Objects.requireNonNull(rankingOptionsRv.getItemAnimator())).setSupportsChangeAnimations(false);
        rankingOptionsAdapter = new InsuranceRankingOptionsAdapter(getActivity(), 2);
        rankingOptionsRv.setAdapter(rankingOptionsAdapter);
        checkRankingTv = view.findViewById(R.id.check_ranking_tv);
        // Loading state; only the delayed runnable in the success callback reverses it.
        contentLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void expandFirstCategory(int categoryId) {
        InsuranceRequests.expandFirstCategory(categoryId, TAG, expandFirstCategoryCb);
    }

    /**
     * A single callback instance shared by every expansion request this fragment makes.
     */
    private final ResponseCallBack<ExpandFirstCategoryResponse> expandFirstCategoryCb = new ResponseCallBack<ExpandFirstCategoryResponse>() {

        @Override
        public void onSuccess(ExpandFirstCategoryResponse expandFirstCategoryResponse) {
            // When shouldCancelAsyncWorker() reports true, the result is dropped without touching
            // any views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or a missing expand view leaves the progress bar showing and the
            // content hidden.
            if(expandFirstCategoryResponse != null && expandFirstCategoryResponse.getExpandView() != null) {
                // The reveal runs 500 ms later on the main thread. The sections below are filled
                // right away, so they are already populated when the content appears.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    contentLl.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }, 500);
                InsuranceCategoryExpandView expandView = expandFirstCategoryResponse.getExpandView();
                if(!expandView.getArticles().isEmpty()) {
                    expertQALl.setVisibility(View.VISIBLE);
                    // The adapter receives the page name, an event name built as EVENT_PAGE + "_"
                    // + suffix, and the category id.
                    questionsRv.setAdapter(new InsuranceExpertQAAdapter(getActivity(), expandView.getArticles(), EVENT_PAGE, EVENT_PAGE + "_" + "专家答疑文章入口", categoryId));
                } else {
                    expertQALl.setVisibility(View.GONE);
                }
                if(!expandView.getRankings().isEmpty()) {
                    rankingOptionsLl.setVisibility(View.VISIBLE);
                    rankingOptionsAdapter.setData(expandView.getRankings());
                    // The click listener is attached only when there are rankings. Without
                    // rankings the button does nothing and its section is hidden.
                    checkRankingTv.setOnClickListener(view -> {
                        // The target page name recorded with the click event: the ranking-page
                        // name under scheme "A", the IM-page name otherwise.
                        String pageName = "咨询IM页";
                        if(Objects.equals(INSURANCE_RANKING_SCHEME, "A")) {
                            pageName = "保险榜单页";
                        }
                        EventTraceRecordManager.putRecordToDB(EVENT_PAGE, EVENT_PAGE + "_" + "查看榜单按钮", String.valueOf(categoryId), INSURANCE_RANKING_SCHEME, pageName);
                        Map<String, String> selectedValues = rankingOptionsAdapter.getSelectedValues();
                        // The first ranking's property count is taken as the number of choices
                        // required. For example, with 3 properties and only 2 selected, 2 ≠ 3, so
                        // the else branch prompts for a missing key instead of navigating.
                        if(selectedValues.size() == expandView.getRankings().get(0).getPropertyMap().size()) {
                            // The first ranking whose properties match the selection wins, and
                            // break stops the search. If no ranking matches, the click only
                            // records the event.
                            for(InsuranceRanking ranking : expandView.getRankings()){
                                if(ranking.isSameProperty(selectedValues)) {
                                    if(Objects.equals(INSURANCE_RANKING_SCHEME, "A")) {
                                        InsuranceRankingActivity.start(getActivity(), ranking.getRankingId());
                                    } else {
                                        // When the notice dialog is needed, launching the service
                                        // page waits for the dismiss callback, so the page opens
                                        // only after the dialog closes.
                                        if(BizrankingPreHelper.isNeedInsuranceRankingDialog()) {
                                            InsuranceRankingNoticeDialogFragment dialogFragment = new InsuranceRankingNoticeDialogFragment();
                                            dialogFragment.show(getChildFragmentManager(), "InsuranceRankingNoticeDialogFragment");
                                            dialogFragment.setOnDismissCallback(() -> InsuranceCustomServiceActivity.startForRanking(getActivity(), expandView.getTitle(), ranking));
                                        } else {
                                            InsuranceCustomServiceActivity.startForRanking(getActivity(), expandView.getTitle(), ranking);
                                        }
                                    }
                                    break;
                                }
                            }
                        }else {
                            // Walks the first ranking's keys in map iteration order. It toasts
                            // only the first key that has no selection, so the user fixes one
                            // missing choice per click.
                            for(Map.Entry map : expandView.getRankings().get(0).getPropertyMap().entrySet()) {
                                if(!selectedValues.containsKey(map.getKey())) {
                                    showToast(String.format("请选择%s", map.getKey()));
                                    break;
                                }
                            }
                        }
                    });
                }else {
                    rankingOptionsLl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On error the progress bar stays visible and the content stays hidden; the message is
            // shown as a toast.
            showToast(e.getMessage());
        }
    };
}
