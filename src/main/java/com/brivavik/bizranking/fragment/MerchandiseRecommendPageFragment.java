/*
 * Builds the scrolling recommendation page: a banner pager, editor selections, hottest
 * recommendations, brand manufacturers and an endlessly loaded new-arrivals grid. initView finds
 * the views and binds each grid to its adapter and click listener. loadData sends one page-data
 * request, and its callback fills every section through setData. Only after that first success is
 * the load-more listener attached. From then on, scrolling pages through new arrivals, with
 * `offset` as the shared cursor between the two callbacks. Every request carries TAG so that
 * onDestroy can cancel them together.
 */
package com.brivavik.bizranking.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandManufacturersActivity;
import com.brivavik.bizranking.activity.EditorSelectionSpusActivity;
import com.brivavik.bizranking.activity.HottestRecommendSpusActivity;
import com.brivavik.bizranking.activity.ManufacturerDetailActivity;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.adapter.BrandManufacturerAdapter;
import com.brivavik.bizranking.adapter.EditorSelectionAdapter;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.bean.BrandManufacturer;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetYanXuanPageDataResponse;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LoadMoreScrollView;
import com.brivavik.bizranking.widget.GridViewInScrollView;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.List;

/**
* @ClassName  MerchandiseRecommendPageFragment
* @Description 选品推荐页
*/
public class MerchandiseRecommendPageFragment extends LazyLoadFragment {

    /**
     * Passed with both API calls and to cancelByTag, so all of this fragment's requests share one
     * tag.
     */
    private final String TAG = MerchandiseRecommendPageFragment.class.getSimpleName();

    // 加载更多滚动控件
    private LoadMoreScrollView loadMoreScrollView;
    // 加载更多项
    private RelativeLayout loadMoreRl;

    // banner部分
    private RelativeLayout bannerRl;
    private LoopViewPager bannerVp;

    // 编辑精选部分
    private LinearLayout editorSelectionsLl;
    private EditorSelectionAdapter editorSelectionsAdapter;

    // 最热推荐部分
    private LinearLayout hottestRecommendsLl;
    private SpuGridAdapter hottestRecommendsAdapter;

    // 品牌厂家部分
    private LinearLayout manufacturersLl;
    private BrandManufacturerAdapter brandManufacturersAdapter;

    // 最新上架部分
    private SpuGridAdapter newArrivalsSpusAdapter;

    // 加载偏移量
    private int offset;
    // 加载、刷新大小
    private int limit = 10;

    /**
     * Handles the single page-data request from loadData, which fills every section at once.
     */
    private ResponseCallBack<GetYanXuanPageDataResponse> getYanXuanPageDataCb = new ResponseCallBack<GetYanXuanPageDataResponse>() {

        @Override
        public void onSuccess(GetYanXuanPageDataResponse response) {
            // bFirstLoadDone is set on success and on error alike, so a failed first load still
            // counts as done.
            bFirstLoadDone = true;
            if(response != null){
                setData(response);
                // Load-more is wired only here, after setData has seeded offset; scrolling before
                // a successful first load cannot request a page. A null response leaves it
                // unwired.
                loadMoreScrollView.setOnLoadMoreListener(onLoadMoreListener);
            }
        }

        @Override
        public void onError(CustomException e) {
            bFirstLoadDone = true;
            showToast(e.getMessage());
        }
    };

    /**
     * Handles each load-more page of new arrivals, appending to the grid and advancing offset.
     */
    private ResponseCallBack<ListSpusResponse> listNewSpusCb = new ResponseCallBack<ListSpusResponse>() {

        @Override
        public void onSuccess(ListSpusResponse response) {
            // completeLoad runs first on every success path, before the page content is checked.
            loadMoreScrollView.completeLoad();
            if (response != null) {
                if(response.getSpus() != null && response.getSpus().size() != 0){
                    // Offset grows by the requested limit, not the returned count. For example, a
                    // first page of 10 sets offset to 10, the next request asks for 10 from 10,
                    // and a non-empty reply moves offset to 20.
                    offset += limit;
                    newArrivalsSpusAdapter.addAll(response.getSpus());
                    loadMoreScrollView.setCanLoadMore(response.getSpus().size() > 0 ? true:false);
                }else{
                    // An empty page hides the footer and turns load-more off.
                    loadMoreScrollView.setCanLoadMore(false);
                    loadMoreRl.setVisibility(View.GONE);
                }

            }else{
                // A null response is treated like an empty page: paging stops and the footer is
                // hidden.
                loadMoreScrollView.setCanLoadMore(false);
                loadMoreRl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            // An error also turns paging off and hides the footer, after the scroll view has left
            // its loading state.
            loadMoreScrollView.completeLoad();
            loadMoreScrollView.setCanLoadMore(false);
            showToast(e.getMessage());
            loadMoreRl.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the footer row, then asks for the next `limit` items starting at the current offset.
     */
    private LoadMoreScrollView.OnLoadMoreListener onLoadMoreListener = new LoadMoreScrollView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            loadMoreRl.setVisibility(View.VISIBLE);
            listNewYanXuanSpu(limit, offset);
        }
    };

    /**
     * Each grid listener opens the detail screen of the item at the clicked position in its own
     * adapter.
     */
    private AdapterView.OnItemClickListener onEditorSelectionsClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SpuDetailActivity.start(getActivity(), editorSelectionsAdapter.getItem(position).getSpuId());
        }
    };

    private AdapterView.OnItemClickListener onHottestRecommendClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SpuDetailActivity.start(getActivity(), hottestRecommendsAdapter.getItem(position).getSpuId());
        }
    };

    private AdapterView.OnItemClickListener onBrandManufacturerClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Manufacturer clicks pass the whole BrandManufacturer object rather than an id.
            BrandManufacturer manufacturer = brandManufacturersAdapter.getItem(position);
            ManufacturerDetailActivity.start(getActivity(), manufacturer);
        }
    };

    private AdapterView.OnItemClickListener onNewSpusClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SpuDetailActivity.start(getActivity(), newArrivalsSpusAdapter.getItem(position).getSpuId());
        }
    };

    /**
     * Each title row opens its section's full-list screen, and any other id is ignored.
     */
    private OnBizrankingClickListener onClick = new OnBizrankingClickListener(){

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.editor_selection_title_rl:
                    EditorSelectionSpusActivity.start(getActivity());
                    break;
                case R.id.hottest_recommend_title_rl:
                    HottestRecommendSpusActivity.start(getActivity());
                    break;
                case R.id.manufacturers_title_rl:
                    BrandManufacturersActivity.start(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds every section's grid and listeners. Data arrives later through setData, so each
     * adapter starts empty.
     */
    @Override
    protected void initView(View view) {

        loadMoreScrollView = view.findViewById(R.id.scroll_view);
        loadMoreRl = view.findViewById(R.id.load_more_rl);

        // banner部分
        {
            bannerRl = view.findViewById(R.id.banner_rl);
            bannerVp = view.findViewById(R.id.banner_lvp);

            // Banner width is the first screen metric and its height keeps a 228:360 ratio. For
            // example, a width of 1080 gives (int)(1080 * 228 / 360.0f) = 684.
            int[] displayMetrics = PlatformUtil.getScreenDisplayMetrics();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics[0],
                    (int) (displayMetrics[0] * 228 / 360.0f));
            layoutParams.setMargins(0, PlatformUtil.dip2px(16), 0, 0);
            bannerRl.setLayoutParams(layoutParams);
            bannerVp.setPageMargin(PlatformUtil.dip2px(12));
            // Keeps two pages on each side of the current one alive, so neighbouring banners stay
            // built while swiping.
            bannerVp.setOffscreenPageLimit(2);
            // Every touch on the banner container is forwarded to the pager, so swipes that land
            // in the container outside the pager still move it.
            bannerRl.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return bannerVp.dispatchTouchEvent(event);
                }
            });
        }

        // Declared outside the section blocks because their click listeners are attached only
        // after all blocks have run.
        RelativeLayout editorSelectionTitleRl;
        RelativeLayout hottestRecommendTitleRl;
        RelativeLayout manufacturersTitleRl;

        // 编辑精选部分
        {
            editorSelectionsLl = view.findViewById(R.id.editor_selection_ll);
            editorSelectionTitleRl = view.findViewById(R.id.editor_selection_title_rl);
            GridViewInScrollView gridViewInScrollView = view.findViewById(R.id.editor_selections_gv);
            editorSelectionsAdapter = new EditorSelectionAdapter(getActivity());
            gridViewInScrollView.setAdapter(editorSelectionsAdapter);
            gridViewInScrollView.setOnItemClickListener(onEditorSelectionsClick);
        }

        // 最热推荐部分
        {
            hottestRecommendsLl = view.findViewById(R.id.hottest_recommend_ll);
            hottestRecommendTitleRl = view.findViewById(R.id.hottest_recommend_title_rl);
            GridViewInScrollView gridViewInScrollView = view.findViewById(R.id.hottest_recommends_gv);
            hottestRecommendsAdapter = new SpuGridAdapter(getActivity());
            gridViewInScrollView.setAdapter(hottestRecommendsAdapter);
            gridViewInScrollView.setOnItemClickListener(onHottestRecommendClick);
        }

        // 厂家品牌部分
        {
            manufacturersLl = view.findViewById(R.id.manufacturers_ll);
            manufacturersTitleRl = view.findViewById(R.id.manufacturers_title_rl);
            GridViewInScrollView gridViewInScrollView = view.findViewById(R.id.manufacturers_gv);
            brandManufacturersAdapter = new BrandManufacturerAdapter(getActivity());
            gridViewInScrollView.setAdapter(brandManufacturersAdapter);
            gridViewInScrollView.setOnItemClickListener(onBrandManufacturerClick);
        }

        // 新品上架部分
        {
            GridViewInScrollView gridViewInScrollView = view.findViewById(R.id.new_arrivals_gv);
            newArrivalsSpusAdapter = new SpuGridAdapter(getActivity());
            gridViewInScrollView.setAdapter(newArrivalsSpusAdapter);
            gridViewInScrollView.setOnItemClickListener(onNewSpusClick);
        }

        editorSelectionTitleRl.setOnClickListener(onClick);
        hottestRecommendTitleRl.setOnClickListener(onClick);
        manufacturersTitleRl.setOnClickListener(onClick);
    }

    /**
     * Lazy loading triggers only the page-data request; new-arrival paging starts from its
     * callback.
     */
    @Override
    protected void loadData() {
        getYanXuanPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with TAG, covering both the page-data and the load-more
        // calls.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void getYanXuanPageData(){
        YanXuanApi.getYanXuanPageData(TAG, getYanXuanPageDataCb);
    }

    private void listNewYanXuanSpu(int limit, int offset){
        YanXuanApi.listNewYanXuanSpu(limit,  offset, TAG, listNewSpusCb);
    }

    private void setData(GetYanXuanPageDataResponse response){
        // Seeds the load-more cursor with the number of new arrivals already received, so the
        // first extra page continues after them.
        offset = response.getNewSpus().size();
        // Each section is shown only when the response reports data for it and is hidden
        // otherwise, so empty sections take no space.
        if(response.haveBanners()){
            bannerRl.setVisibility(View.VISIBLE);
            // A fresh adapter is built for each response, using the child fragment manager because
            // the banner pages are fragments nested in this one.
            BannerPagerAdapter2 adapter = new BannerPagerAdapter2(getChildFragmentManager(), response.getBanners());
            bannerVp.setAdapter(adapter);
        }else{
            bannerRl.setVisibility(View.GONE);
        }
        if(response.haveEditorSelections()){
            editorSelectionsLl.setVisibility(View.VISIBLE);
            // Clearing before adding means that a repeat call to setData replaces the list instead
            // of appending to it.
            editorSelectionsAdapter.clear();
            editorSelectionsAdapter.addAll(response.getRecommendedSpus());
        }else{
            editorSelectionsLl.setVisibility(View.GONE);
        }
        if(response.haveHottestRecommends()){
            hottestRecommendsLl.setVisibility(View.VISIBLE);
            hottestRecommendsAdapter.clear();
            hottestRecommendsAdapter.addAll(response.getTopSpus());
        }else{
            hottestRecommendsLl.setVisibility(View.GONE);
        }
        if(response.haveManufacturers()){
            manufacturersLl.setVisibility(View.VISIBLE);
            brandManufacturersAdapter.clear();
            brandManufacturersAdapter.addAll(response.getBrandManufacturers());
        }else{
            manufacturersLl.setVisibility(View.GONE);
        }
        // New arrivals have no visibility switch and are always replaced with the first page.
        newArrivalsSpusAdapter.clear();
        newArrivalsSpusAdapter.addAll(response.getNewSpus());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_merchandise_recommend_page;
    }

    /**
     * Supplies one fragment per banner to the looping pager.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {

        private List<PageBanner> banners;

        BannerPagerAdapter2(FragmentManager fm , List<PageBanner> banners) {
            super(fm);
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // A null banner list yields zero pages instead of failing.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position goes through LoopViewPager.toRealPosition with the banner count
            // before the list lookup, and the result wraps the selected PageBanner in a fragment.
            return YanxuanRecommendedBannerFragment.newInstance(banners.get(LoopViewPager.toRealPosition(position, getCount())));
        }
    }
}
