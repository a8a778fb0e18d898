/*
 * Shows one category's subcategories as a five-column grid and reports taps on the EventBus.
 * newInstance stores the category, a first-categories flag and a large-view flag in the arguments,
 * and onCreate reads them back. onCreateView builds the grid and adapter from the subcategory
 * list. The first-categories flag decides which message the click listener posts.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.EvaluationCategoryGridAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class EvaluationCategorySubPageFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate. When it is null, onCreateView sets no adapter and the
     * grid stays empty.
     */
    private EvaluationCategoryView categoryView;
    private boolean isLargeView;
    private boolean isFirstCategories;

    public static EvaluationCategorySubPageFragment newInstance(EvaluationCategoryView categoryView, boolean isFirstCategories, boolean isLargeView) {
        EvaluationCategorySubPageFragment fragment = new EvaluationCategorySubPageFragment();
        Bundle args = new Bundle();
        // The category travels as a Serializable, so EvaluationCategoryView has to be serializable
        // for the arguments to be saved.
        args.putSerializable("category_view", categoryView);
        args.putBoolean("is_first_categories", isFirstCategories);
        args.putBoolean("is_large_view", isLargeView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryView = (EvaluationCategoryView) getArguments().getSerializable("category_view");
        // If a key is missing, isLargeView defaults to false and isFirstCategories defaults to
        // true, so a tap would then post the whole view.
        isLargeView = getArguments().getBoolean("is_large_view", false);
        isFirstCategories=getArguments().getBoolean("is_first_categories", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_category_sub_page, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.items_rv);
        // Every row holds five cells, so for example twelve subcategories fill two full rows plus
        // two cells of a third.
        GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(0, PlatformUtil.dip2px(12), false));
        // With no category there is no adapter, and no click listener is registered.
        if (null != categoryView) {
            EvaluationCategoryGridAdapter adapter = new EvaluationCategoryGridAdapter(this.getActivity(), categoryView.getSubCategoryList(), isLargeView,
                    new EvaluationCategoryGridAdapter.OnEvaluationCategoryClickListener() {
                        @Override
                        public void onCategoryClick(EvaluationCategoryView v) {
                            // For first categories, the tapped view object itself goes out with
                            // code 59. Otherwise only its id goes out with code 64.
                            if(isFirstCategories){
                                EventBus.getDefault().post(new EventMessage(59, v));
                            }else {
                                EventBus.getDefault().post(new EventMessage(64, v.getId()));
                            }

                        }
                    });
            recyclerView.setAdapter(adapter);
        }
        return view;
    }


}
