/*
 * Android fragment that shows a paged grid of goods for one first-level category, optionally
 * narrowed to a second-level category and sorted by sales or by price. loadData resets paging and
 * fetches the second-level categories; setCategoriesData then builds the category chips and
 * requests the first page, either by first category or by the chosen second category. Further
 * pages come from the grid's load-more listener, which reuses mOffset, sortType and the current
 * mode. Every request is wrapped by guard, so a response whose query id is stale is dropped.
 * Clicks, event type 38 and losing visibility collapse the category panel.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.network.response.ListYanXuanSecondCategoryResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.ExpandableLayout;
import com.brivavik.bizranking.widget.LoadMoreGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MerchandiseCategoriesFragment extends LazyLoadFragment{

    private final String TAG = MerchandiseCategoriesFragment.class.getSimpleName();

    private TextView sortSaleTv;
    private TextView sortPriceTv;
    private TextView categoryTv;
    private LinearLayout categoriesLl;
    private ExpandableLayout sortLayout;
    private FlexboxLayout categoriesFbl;
    private LoadMoreGridView itemsGv;
    private SpuGridAdapter mAdapter;

    /**
     * Offset sent with the next page request. setData advances it after each page, and it is reset
     * to 0 whenever a new result set starts.
     */
    private int mOffset;
    private int sortType = 1;//1：销量排序，2:低价排行,3:高价排行
    /**
     * Remembers the last price direction (2 or 3), so going from sales back to price restores it.
     * -1 means price sorting has not been chosen yet.
     */
    private int preSortPriceType = -1;

    private String firstCategoryId;
    private String secondCategoryId;

    /**
     * True when goods are listed by first category (the "全部" chip) and false while a
     * second-category filter is active. onCreate sets its start value from whether
     * second_category_id is empty.
     */
    private boolean bLoadAllCategory = true;
    private boolean bShowCategories = false;

    private int mLimit = 10;

    /**
     * Generation counter that is incremented each time a new result set starts (reload, sort
     * change, chip switch). guard compares against it.
     */
    private int mQueryId;



    /**
     *  请求二级类目
     *
     * @param categoryGroupId 一级类目id
     */
    private void listYanXuanSecondCategory(String categoryGroupId){
        YanXuanApi.listSecondCategories(categoryGroupId,TAG,guard(listSecondCategoriesCb));
    }

    /**
     * Captures mQueryId when the request is made and forwards the callback only if the id is
     * unchanged on arrival. For example, loadData sets the id to 3 and the user then taps a chip,
     * making it 4; the late page for query 3 is discarded instead of being mixed into the new
     * list. Load-more does not change the id, so later pages of the same query still pass.
     */
    private <T> ResponseCallBack<T> guard(final ResponseCallBack<T> cb){
        final int queryId = mQueryId;
        return new ResponseCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                if (queryId == mQueryId) cb.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                if (queryId == mQueryId) cb.onError(error);
            }
        };
    }

    private ResponseCallBack<ListYanXuanSecondCategoryResponse> listSecondCategoriesCb = new ResponseCallBack<ListYanXuanSecondCategoryResponse>() {
        @Override
        public void onSuccess(ListYanXuanSecondCategoryResponse result) {
            // A null response or a null list is treated like an empty one: setCategoriesData(null)
            // hides the category button and falls back to listing by first category.
            if(result != null && result.getCategories() != null){
                setCategoriesData(result.getCategories());
            }else {
                setCategoriesData(null);
            }
        }

        @Override
        public void onError(CustomException error) {
            // Only a toast is shown. No goods request follows this failure, so the grid is not
            // refreshed.
            showToast(error.getMessage());
        }
    };


    /**
     * 根据一级类目id获取商品列表
     * @param firstCategoryId 一级类目id
     * @param sortCol 排序方式（1：销量排序，2:低价排行,3:高价排行）
     * @param offset offset
     * @param limit limit
     */
    private void listYanXuanSpuByFirstCategory(String firstCategoryId, int sortCol, int offset, int limit){
        YanXuanApi.listSpusByFirstCategory(firstCategoryId,sortCol,offset,limit,TAG,guard(listSpusByFirstCategoryCb));
    }

    private ResponseCallBack<ListSpusResponse> listSpusByFirstCategoryCb = new ResponseCallBack<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse result) {
            // Ends the grid's loading state whatever the outcome. A missing list stops further
            // paging.
            itemsGv.setLoadMoreComplete();
            if (result != null && result.getSpus() != null){
                setData(result.getSpus());
            }else {
                bFirstLoadDone = true;
                itemsGv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast(error.getMessage());
            // After an error, paging stays off until setData receives a non-empty page and turns
            // it back on.
            bFirstLoadDone = true;
            itemsGv.setLoadMoreComplete();
            itemsGv.setCanLoadMore(false);
        }
    };



    /**
     * 根据二级类目获取商品列表
     * @param secondCategoryId 二级类目id
     * @param sortCol 排序方式（1：销量排序，2:低价排行,3:高价排行）
     * @param offset offset
     * @param limit limit
     */
    private void listYanXuanSpuBySecondCategory(String secondCategoryId, int sortCol, int offset, int limit){
        YanXuanApi.listSpusBySecondCategory(secondCategoryId,sortCol,offset,limit,TAG,guard(listSpusBySecondCategoryCb));
    }

    private ResponseCallBack<ListSpusResponse> listSpusBySecondCategoryCb = new ResponseCallBack<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse result) {
            // Same handling as the first-category callback, but for requests filtered by second
            // category.
            itemsGv.setLoadMoreComplete();
            if (result != null && result.getSpus() != null){
                setData(result.getSpus());
            }else {
                bFirstLoadDone = true;
                itemsGv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast(error.getMessage());
            bFirstLoadDone = true;
            itemsGv.setLoadMoreComplete();
            itemsGv.setCanLoadMore(false);
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen for the tapped item's spu id, looked up from the adapter by
            // grid position.
            SpuDetailActivity.start(getActivity(),mAdapter.getItem(position).getSpuId());
        }
    };

    private LoadMoreGridView.OnLoadMoreListener onLoadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Continues whichever mode is active, using the current sort and offset.
            if (bLoadAllCategory){
                listYanXuanSpuByFirstCategory(firstCategoryId,sortType,mOffset,mLimit);
            }else {
                listYanXuanSpuBySecondCategory(secondCategoryId,sortType,mOffset,mLimit);
            }
        }
    };

    private void setData(List<Spu> data) {
        // An offset of 0 marks the first page of a new query. The old items are cleared only here,
        // so they stay visible until replacement data arrives.
        if (mOffset == 0) {
            bFirstLoadDone = true;
            mAdapter.clear();
        }
        // The offset advances by the requested limit, not by the number of items received: two
        // pages of 10 make the third request use offset 20. Paging continues until a page comes
        // back empty.
        mOffset += mLimit;
        mAdapter.addAll(data);
        itemsGv.setCanLoadMore(data.size() > 0);
    }

    private void setTab(){
        // Mirrors sortType in the tab selection and the price arrow icon. Values outside 1–3 leave
        // the views untouched.
        if (sortType == 1){
            sortSaleTv.setSelected(true);
            sortPriceTv.setSelected(false);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_arrow_up_grey_down_grey_20x30,0);
        }else if (sortType == 2){
            sortSaleTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_uparrow_yellow_30,0);
        }else if (sortType == 3){
            sortSaleTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_downarrow_yellow_30,0);
        }

    }

    private void setCategoriesData(List<Category> data){
        // With fewer than two second-level categories, no filter panel is offered. For example, a
        // single subcategory hides the button, returns to all mode and loads by first category.
        if (data == null || data.size() < 2){
            categoryTv.setVisibility(View.GONE);
            bLoadAllCategory = true;
            secondCategoryId = null;
            listYanXuanSpuByFirstCategory(firstCategoryId,sortType,mOffset,mLimit);
            return;
        }
        categoryTv.setVisibility(View.VISIBLE);
        categoriesFbl.removeAllViews();
        // The "全部" chip is child 0 of categoriesFbl, so second category i sits at child i+1;
        // updateCategoryViews relies on that index shift.
        final View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_view_merchandise_categories_list,null);
        TextView channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
        channelNameTv.setText("全部");
        categoriesFbl.addView(view);
        view.setOnClickListener(new OnBizrankingClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reloads only when a filter was active; otherwise the tap just closes the panel.
                // Incrementing mQueryId drops pending pages of the old filter.
                if (!bLoadAllCategory){
                    updateCategoryViews(0);
                    mOffset = 0;
                    mQueryId++;
                    listYanXuanSpuByFirstCategory(firstCategoryId,sortType,mOffset,mLimit);
                }
                categoriesLl.setVisibility(View.GONE);
                sortLayout.close();
                bShowCategories = false;
                secondCategoryId = null;
                bLoadAllCategory = true;
            }
        });
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final Category category = data.get(i);
            final View v=LayoutInflater.from(getActivity()).inflate(R.layout.item_view_merchandise_categories_list,null);
            TextView channelNameTv1 = (TextView) v.findViewById(R.id.channel_name_tv);
            channelNameTv1.setText(category.getName());
            categoriesFbl.addView(v);
            v.setOnClickListener(new OnBizrankingClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Reloads when coming from all mode or when switching to a different
                    // subcategory. Tapping the chip that is already selected only closes the
                    // panel.
                    if(bLoadAllCategory || (secondCategoryId != null && !secondCategoryId.equals(category.getCategoryId()))) {
                        updateCategoryViews(position + 1);
                        mOffset = 0;
                        mQueryId++;
                        secondCategoryId = category.getCategoryId();
                        listYanXuanSpuBySecondCategory(secondCategoryId, sortType, mOffset, mLimit);
                    }
                    categoriesLl.setVisibility(View.GONE);
                    sortLayout.close();
                    bShowCategories = false;
                    bLoadAllCategory = false;
                }
            });
        }
        // Restores the selection after the chips are rebuilt. With no stored second id, "全部" is
        // highlighted and goods are loaded by first category. Otherwise the matching chip is
        // highlighted and goods are loaded by that id; if no chip matches, none is highlighted but
        // the request still uses the stored id.
        if (TextUtils.isEmpty(secondCategoryId)){
            updateCategoryViews(0);
            listYanXuanSpuByFirstCategory(firstCategoryId,sortType,mOffset,mLimit);
        }else {
            for(int i = 0; i < data.size(); i++){
                if(data.get(i).getCategoryId().equals(secondCategoryId)){
                    updateCategoryViews(i+1);
                }
            }
            listYanXuanSpuBySecondCategory(secondCategoryId,sortType,mOffset,mLimit);
        }

    }

    private OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()){
                case R.id.sort_price_tv:
                    // Cycles the price tab. From sales it uses the remembered direction, or 2 the
                    // first time; 3 goes to 2 and 2 goes to 3. For example, price gives 2, a
                    // second tap gives 3, then sales followed by price gives 3 again.
                    if(sortType == 1){
                        if(preSortPriceType == -1){
                            sortType = 2;
                            preSortPriceType = sortType;
                        }else{
                            sortType = preSortPriceType;
                        }
                    }else if(sortType == 3){
                        sortType = 2;
                        preSortPriceType = sortType;
                    }else {
                        sortType = 3;
                        preSortPriceType = sortType;
                    }
                    setTab();
                    // Reloads only when bIsDataLoaded is set; loadData fetches the categories
                    // again, and their callback requests the new first page with the new sortType.
                    if (bIsDataLoaded) {
                        loadData();
                    }
                    break;
                case R.id.sort_sale_tv:
                    sortType = 1;
                    setTab();
                    if (bIsDataLoaded) {
                        loadData();
                    }
                    break;
                // The category button and the panel background both toggle the panel. The arrow
                // icon shows whether the panel is open.
                case R.id.category_tv:
                case R.id.categories_ll:
                    if(bShowCategories){
                        categoriesLl.setVisibility(View.GONE);
                        sortLayout.close();
                        bShowCategories = false;
                        categoryTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_downarrow_golden,0);
                    }else {
                        categoriesLl.setVisibility(View.VISIBLE);
                        sortLayout.expand();
                        bShowCategories = true;
                        categoryTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_uparrow_golden,0);
                    }
                    break;
            }
        }
    };



    /**
     * Both ids travel as fragment arguments and are read back in onCreate. A null or empty second
     * id starts the fragment in all mode.
     */
    public static MerchandiseCategoriesFragment newInstance(String firstCategoryId,String secondCategoryId){
        MerchandiseCategoriesFragment fragment = new MerchandiseCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("first_category_id",firstCategoryId);
        bundle.putString("second_category_id",secondCategoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy and enables the onLoopBack
        // subscriber.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null){
            firstCategoryId = bundle.getString("first_category_id");
            secondCategoryId = bundle.getString("second_category_id");
        }
        bLoadAllCategory = TextUtils.isEmpty(secondCategoryId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request in this fragment is sent with TAG, so this cancels all of its outstanding
        // calls.
        ApiClient.getInstance().cancelByTag(TAG);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_merchandise_categories;
    }

    @Override
    protected void initView(View rootView) {
        sortSaleTv = (TextView) rootView.findViewById(R.id.sort_sale_tv);
        sortPriceTv = (TextView) rootView.findViewById(R.id.sort_price_tv);
        categoryTv = (TextView) rootView.findViewById(R.id.category_tv);
        categoriesLl = (LinearLayout) rootView.findViewById(R.id.categories_ll);
        sortLayout = (ExpandableLayout) rootView.findViewById(R.id.sort_layout);
        categoriesFbl = (FlexboxLayout) rootView.findViewById(R.id.categories_fbl);
        setTab();
        sortLayout.setUpAnimator(500, 0, false);
        sortLayout.setExpanded(false);
        // The panel height is the screen height minus the status bar and minus 56, 40 and 40 dp.
        sortLayout.setLayoutHeight(PlatformUtil.getScreenDisplayMetrics()[1]
                -PlatformUtil.getStatusBarHeight(getActivity())
                -PlatformUtil.dip2px(56)
                -PlatformUtil.dip2px(40)
                -PlatformUtil.dip2px(40));
        itemsGv = (LoadMoreGridView) rootView.findViewById(R.id.items_gv);
        mAdapter = new SpuGridAdapter(getActivity());
        itemsGv.setAdapter(mAdapter);
        itemsGv.setOnItemClickListener(onItemClickListener);
        itemsGv.setOnLoadMoreListener(onLoadMoreListener);
        sortSaleTv.setOnClickListener(onClickListener);
        sortPriceTv.setOnClickListener(onClickListener);
        categoryTv.setOnClickListener(onClickListener);
        categoriesLl.setOnClickListener(onClickListener);
    }

    @Override
    protected void loadData() {
        // Starts a new result set: the offset goes back to 0 so setData clears the grid, and the
        // id bump makes older callbacks be ignored. The goods request follows from the category
        // callback.
        mOffset = 0;
        mQueryId++;
        listYanXuanSecondCategory(firstCategoryId);
    }

    /**
     * Marks the chip at selectedIndex as selected and bold and resets every other chip to normal.
     * Index 0 is "全部".
     */
    private void updateCategoryViews(int selectedIndex){
        for(int i = 0; i < categoriesFbl.getChildCount(); i++){
            if(selectedIndex == i){
                categoriesFbl.getChildAt(i).findViewById(R.id.channel_name_tv).setSelected(true);
                ((TextView)categoriesFbl.getChildAt(i).findViewById(R.id.channel_name_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                categoriesFbl.getChildAt(i).findViewById(R.id.channel_name_tv).setSelected(false);
                ((TextView)categoriesFbl.getChildAt(i).findViewById(R.id.channel_name_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event){
        // On event type 38 the category panel is collapsed. The null checks are needed because the
        // fragment registers in onCreate, before initView has assigned the views.
        if (event.getEventType() == 38){
            if (categoriesLl != null && sortLayout != null){
                categoriesLl.setVisibility(View.GONE);
                sortLayout.close();
                bShowCategories = false;
                categoryTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_icon_downarrow_golden,0);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, the panel is collapsed. The views can still be null if this
        // is called before initView.
        if(!isVisibleToUser){
            if (categoriesLl != null && sortLayout != null){
                categoriesLl.setVisibility(View.GONE);
                sortLayout.close();
                bShowCategories = false;
            }
        }
    }
}
