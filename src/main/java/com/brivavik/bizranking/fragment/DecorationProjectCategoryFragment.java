/*
 * Shows one top-level decoration category as a horizontal strip of sub-categories, with article
 * blocks and related materials for the selected sub-category below it. The argument bundle
 * supplies the category, whose id drives the sub-category request. Its callback fills the strip
 * and selects position 0 through displayData. displayData sets the current sub-category id and
 * name. It then serves articles and materials from two per-id caches, or fetches them. Wrapper
 * callbacks drop success responses for a sub-category that is no longer current, and the shared
 * callbacks cache each accepted response under the current id. Tapping an article block opens a
 * web page built from the current sub-category and the block id.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.DecorationConstructionArticleAdapter;
import com.brivavik.bizranking.adapter.DecorationProjectRelatedMaterialAdapter;
import com.brivavik.bizranking.adapter.DecorationProjectSecondCategoryAdapter;
import com.brivavik.bizranking.app.OnDecorationConstructionArticleBlockCallback;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBriefConstructionArticlesResponse;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.network.response.ListConstructionRelatedMainMaterialsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationProjectCategoryFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * Unlike an identity-based tag, this name is the same for every instance of the fragment.
     */
    private final String TAG = DecorationProjectCategoryFragment.class.getSimpleName();

    private NestedScrollView rootScrollView;
    private RecyclerView secondCategoryRv;
    private DecorationProjectSecondCategoryAdapter secondCategoryAdapter;
    private RelativeLayout articlesRl;
    private DecorationConstructionArticleAdapter articleAdapter;
    private RelativeLayout relatedMaterialsRl;
    private DecorationProjectRelatedMaterialAdapter relatedMaterialAdapter;
    /**
     * Width of one related-material card, computed once in onCreate and shared by the adapter and
     * the fade mask.
     */
    private int relatedMaterialItemWidth;

    private DecorationConstructionCategoryView firstCategoryView;
    /**
     * Set only in displayData; the wrapper callbacks compare against it to discard late responses,
     * and the shared callbacks use it as the cache key.
     */
    private Integer currentSecondCategoryId;
    private List<DecorationConstructionCategoryView> secondCategories;

    /**
     * Keyed by sub-category id; an entry is written only after a successful, non-null response.
     * Switching back to a sub-category is then served without a request, and an entry is never
     * refreshed while the fragment lives.
     */
    private Map<Integer, ListBriefConstructionArticlesResponse> categoryArticlesCache = new HashMap<>();
    private Map<Integer, ListConstructionRelatedMainMaterialsResponse> materialsCache = new HashMap<>();

    // 当前选中二级页面 名称
    private String currentSecondCategoryName;

    /**
     * The bundle key matches the one read in onCreate, where the value is stored as
     * firstCategoryView.
     */
    public static DecorationProjectCategoryFragment newInstance(DecorationConstructionCategoryView secondCategoryView) {
        Bundle args = new Bundle();
        args.putSerializable("extra_category_view", secondCategoryView);
        DecorationProjectCategoryFragment fragment = new DecorationProjectCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstCategoryView = (DecorationConstructionCategoryView) getArguments().getSerializable("extra_category_view");
        // Screen width minus 80dp, two 8dp and three 10dp gaps, divided by 2.5 so that two and a
        // half cards fit across. For example, with a first metric of 1080px and 3px per dp: 1080 -
        // 240 - 48 - 90 = 702, and 702 / 2.5 = 280.8, truncated to 280.
        relatedMaterialItemWidth = ((int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - PlatformUtil.dip2px(8) * 2 - PlatformUtil.dip2px(10) * 3) / 2.5f));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_project_category, container, false);
        initView(view);

        // With no category argument nothing is requested and every section keeps its layout's
        // initial state.
        if (firstCategoryView != null) {
            listConstructionSecondCategories();
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled requests are not re-sent on return; a sub-category with no cache entry is only
        // requested again the next time displayData runs for it.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void initView(View view) {
        secondCategoryRv = view.findViewById(R.id.second_category_rv);
        secondCategoryRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        secondCategoryRv.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(8))
                        .colorResId(R.color.transparent)
                        .build()
        );
        secondCategoryAdapter = new DecorationProjectSecondCategoryAdapter(getActivity(), onSecondCategorySelectListener);
        secondCategoryRv.setAdapter(secondCategoryAdapter);

        rootScrollView = view.findViewById(R.id.root_scroll_view);

        articlesRl = view.findViewById(R.id.articles_rl);
        RecyclerView articlesRv = view.findViewById(R.id.articles_rv);
        articlesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        articlesRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(8))
                        .colorResId(R.color.transparent)
                        .build()
        );
        articleAdapter = new DecorationConstructionArticleAdapter(getActivity());
        articlesRv.setAdapter(articleAdapter);
        articleAdapter.setBlockCallback(onDecorationConstructionArticleBlockCallback);

        View maskView = view.findViewById(R.id.mask_view);
        RelativeLayout.LayoutParams maskViewParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // The mask covers half a card, which matches the half card left visible by the 2.5
        // divisor.
        maskViewParams.width = relatedMaterialItemWidth / 2;
        maskView.setLayoutParams(maskViewParams);
        relatedMaterialsRl = view.findViewById(R.id.related_material_rl);
        RecyclerView relatedMaterialsRv = view.findViewById(R.id.related_materials_rv);
        relatedMaterialsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        relatedMaterialsRv.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(10))
                        .colorResId(R.color.transparent)
                        .build()
        );
        relatedMaterialAdapter = new DecorationProjectRelatedMaterialAdapter(getActivity(), relatedMaterialItemWidth);
        relatedMaterialsRv.setAdapter(relatedMaterialAdapter);
    }

    private void listBriefConstructionArticles(Integer secondCategoryId) {
        DecorationApiCalls.listBriefConstructionArticles(secondCategoryId, TAG, new ResponseCallBack<ListBriefConstructionArticlesResponse>() {
            @Override
            public void onSuccess(ListBriefConstructionArticlesResponse response) {
                // The id captured for this request is checked against the current one, so a
                // response that arrives after the user picked another sub-category is neither
                // shown nor cached.
                if (ObjectsCompat.equals(secondCategoryId, currentSecondCategoryId)) {
                    listBriefConstructionArticlesCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                // Errors skip the currency check and reach the shared callback, which shows a
                // toast even for a sub-category that is no longer selected.
                listBriefConstructionArticlesCb.onError(e);
            }
        });
    }

    private void listConstructionRelatedMainMaterials(Integer categoryId) {
        DecorationApiCalls.listConstructionRelatedMainMaterials(categoryId, TAG, new ResponseCallBack<ListConstructionRelatedMainMaterialsResponse>() {
            @Override
            public void onSuccess(ListConstructionRelatedMainMaterialsResponse response) {
                if (ObjectsCompat.equals(categoryId, currentSecondCategoryId)) {
                    listConstructionRelatedMainMaterialsCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                listConstructionRelatedMainMaterialsCb.onError(e);
            }
        });
    }

    private void listConstructionSecondCategories() {
        DecorationApiCalls.listConstructionSecondCategories(firstCategoryView.getCategoryId(), TAG, listConstructionSecondCategoriesCb);
    }

    private final ResponseCallBack<ListConstructionCategoriesResponse> listConstructionSecondCategoriesCb = new ResponseCallBack<ListConstructionCategoriesResponse>() {
        @Override
        public void onSuccess(ListConstructionCategoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                secondCategories = response.getCategories();
                secondCategoryAdapter.setData(secondCategories);
                // The strip is made visible only when there are at least two sub-categories; with
                // one, only its content sections show.
                if (secondCategories.size() > 1) {
                    secondCategoryRv.setVisibility(View.VISIBLE);
                }

                // Selecting position 0 loads the first sub-category's content without any user
                // tap.
                if (!secondCategories.isEmpty()) {
                    displayData(0);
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

    private final ResponseCallBack<ListBriefConstructionArticlesResponse> listBriefConstructionArticlesCb = new ResponseCallBack<ListBriefConstructionArticlesResponse>() {
        @Override
        public void onSuccess(ListBriefConstructionArticlesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                setDisplayArticleBlocks(response);
                // currentSecondCategoryId is a correct key here because the wrapper only forwards
                // responses whose requested id equals it.
                categoryArticlesCache.put(currentSecondCategoryId, response);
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

    private final ResponseCallBack<ListConstructionRelatedMainMaterialsResponse> listConstructionRelatedMainMaterialsCb = new ResponseCallBack<ListConstructionRelatedMainMaterialsResponse>() {
        @Override
        public void onSuccess(ListConstructionRelatedMainMaterialsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                setMaterialsDisplayData(response);
                materialsCache.put(currentSecondCategoryId, response);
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

    private void displayData(int position) {
        // The id and name must be updated before the cache lookups and requests, because both the
        // keys and the stale-response checks read these fields.
        currentSecondCategoryId = secondCategories.get(position).getCategoryId();
        currentSecondCategoryName = secondCategories.get(position).getCategoryName();

        // Articles and materials are cached and fetched independently, so one can come from the
        // cache while the other is requested.
        if (categoryArticlesCache.containsKey(currentSecondCategoryId)) {
            setDisplayArticleBlocks(categoryArticlesCache.get(currentSecondCategoryId));
        } else {
            listBriefConstructionArticles(currentSecondCategoryId);
        }

        if (materialsCache.containsKey(currentSecondCategoryId)) {
            setMaterialsDisplayData(materialsCache.get(currentSecondCategoryId));
        } else {
            listConstructionRelatedMainMaterials(currentSecondCategoryId);
        }
    }

    private void setDisplayArticleBlocks(ListBriefConstructionArticlesResponse response) {
        if (response != null) {
            // The old rows are cleared before the emptiness check, so an empty response both
            // empties the list and hides the whole section.
            articleAdapter.clearData();
            if (response.getArticles().isEmpty()) {
                articlesRl.setVisibility(View.GONE);
            } else {
                articlesRl.setVisibility(View.VISIBLE);
                articleAdapter.setData(response.getArticles());
            }
        }
    }

    private void setMaterialsDisplayData(ListConstructionRelatedMainMaterialsResponse response) {
        // Unlike the article path, clearing happens before the null check, so a null response
        // still empties the list but leaves the section's visibility unchanged.
        relatedMaterialAdapter.clearData();
        if (response != null) {
            // A null or empty material list hides the section, so no empty horizontal strip is
            // shown.
            if (response.getMaterials() == null || response.getMaterials().isEmpty()) {
                relatedMaterialsRl.setVisibility(View.GONE);
            } else {
                relatedMaterialsRl.setVisibility(View.VISIBLE);
                relatedMaterialAdapter.setData(response.getMaterials());
            }
        }
    }

    private final DecorationProjectSecondCategoryAdapter.OnSecondCategorySelectListener onSecondCategorySelectListener = new DecorationProjectSecondCategoryAdapter.OnSecondCategorySelectListener() {
        @Override
        public void onCategorySelected(int position) {
            // The centering scroll is posted so it runs after the current layout pass has measured
            // the strip; displayData below runs at once.
            secondCategoryRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(
                    secondCategoryRv,
                    position,
                    true));
            displayData(position);
        }
    };

    private final OnDecorationConstructionArticleBlockCallback onDecorationConstructionArticleBlockCallback = new OnDecorationConstructionArticleBlockCallback() {

        @Override
        public void onArticleBlockSelected(Integer blockId) {
            // The query carries the current sub-category id, the tapped block id, the status bar
            // height converted to dp and a fixed toolbar height of 44.
            StringBuilder suffixList = new StringBuilder();
            suffixList.append("?secondCategoryId=");
            suffixList.append(currentSecondCategoryId);

            suffixList.append("&blockId=");
            suffixList.append(String.valueOf(blockId));

            suffixList.append("&statusBarHeight=");
            suffixList.append(PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())));

            suffixList.append("&toolbarHeight=");
            suffixList.append(44);
            // The current sub-category name is passed along with the fixed page address and the
            // built query.
            BizrankingWebviewActivity.openWebPageSimple(
                    getActivity(),
                    "https://h5.app.example/applet/#/furnish/elude",
                    suffixList.toString(),
                    currentSecondCategoryName,
                    true,
                    false);
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Implemented Interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View getScrollableView(float parallax) {
        // Same rule as in the article fragment: the scroll view is returned only while it can
        // still scroll up, and null means it is at its top.
        if (rootScrollView.canScrollVertically(-1)) {
            return rootScrollView;
        }
        return null;
    }
}
