/*
 * Builds a two-pane medicine category browser: the left list holds first-level categories, and the
 * right list holds the categories under the selected one. initView sets the top margin, attaches
 * non-selectable header views (an explanation on the left, an alert and promotion entrance on the
 * right) filled from cached init data, and wires the click handlers. loadData starts two requests:
 * the promotion for scene type 38, and the first-level category list, whose success fetches the
 * content of the first category. Tapping a left item records its index in firstCategoryPosition,
 * centers the row and fetches that category's content. Every request is tagged with TAG so that
 * onStop can cancel them together.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CategoryAdapter;
import com.brivavik.bizranking.adapter.CategoryContentAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MedicineService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.RootCategoryResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

/**
 * description: 分类
 */
public class MedicineCategoryFragment extends LazyLoadFragment{

    public static String PAGE_RECORD_NAME="分类页_药品榜";
    /**
     * One class-wide tag shared by all three request types, so one cancelByTag call in onStop
     * reaches all of them.
     */
    private final String TAG = MedicineCategoryFragment.class.getSimpleName();
    private static final String EXTRA_TOP_MARGIN = "top_margin";

    /**
     * Applied directly to the root layout's MarginLayoutParams, so it is in pixels.
     */
    private int topMargin;
    private TextView findMedicineTv;
    private TextView findHospitalTv;
    private TextView medicineCategoryExplainTv;
    private ListView firstCategoryLv;
    private ListView categoryContentLv;
    private CategoryContentAdapter mCategoryAdapter;
    private CategoryAdapter medicineCategoryAdapter;
    private WeworkEntranceView weworkEntranceView;

    //药品一级分类页面当前选中位置
    private int firstCategoryPosition;


    public static MedicineCategoryFragment newInstance(int topMargin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        MedicineCategoryFragment fragment = new MedicineCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
        // Each new instance starts with the first category as the selected one.
        firstCategoryPosition=0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_medicine_category;
    }

    /**
     * The first statement pushes the root layout down by topMargin. After that, both ListViews get
     * their header before setAdapter, and each header is added as non-selectable so taps on it do
     * not reach the item listeners.
     */
    @Override
    protected void initView(View view) {
        ((ViewGroup.MarginLayoutParams)((LinearLayout)view.findViewById(R.id.root_layout)).getLayoutParams()).topMargin=topMargin;
        findMedicineTv=(TextView)view.findViewById(R.id.find_medicine_tv);
        findHospitalTv=(TextView)view.findViewById(R.id.find_hospital_tv);
        View headerExplainView= LayoutInflater.from(getActivity()).inflate(R.layout.header_view_medicine_category_explain,null);
        medicineCategoryExplainTv=(TextView)headerExplainView.findViewById(R.id.medicine_category_explain_tv);
        firstCategoryLv=(ListView)view.findViewById(R.id.first_category_lv);
        medicineCategoryAdapter=new CategoryAdapter(getActivity());
        // The header shifts every adapter item down one ListView position, which
        // onFirstCategoryClick corrects by subtracting 1.
        firstCategoryLv.addHeaderView(headerExplainView,null,false);
        firstCategoryLv.setAdapter(medicineCategoryAdapter);
        firstCategoryLv.setOnItemClickListener(onFirstCategoryClick);

        // The init data comes from the preference cache; if it is missing or the explanation is
        // empty, the explanation text is hidden and the header stays in place empty.
        GetInitDataResponse initData= BizrankingPreHelper.getInitData();
        if(initData!=null && !TextUtils.isEmpty(initData.getMedicineRankingExplain())){
            medicineCategoryExplainTv.setVisibility(View.VISIBLE);
            medicineCategoryExplainTv.setText(initData.getMedicineRankingExplain());
        }else{
            medicineCategoryExplainTv.setVisibility(View.GONE);
        }

        View headerAlertView= LayoutInflater.from(getActivity()).inflate(R.layout.header_view_medicine_category_alert,null);
        weworkEntranceView=(WeworkEntranceView) headerAlertView.findViewById(R.id.wework_entrance_view);
        TextView medicineCategoryAlertTv=(TextView) headerAlertView.findViewById(R.id.medicine_category_alert_tv);
        categoryContentLv=(ListView)view.findViewById(R.id.category_content_lv);
        mCategoryAdapter=new CategoryContentAdapter(getActivity(), true);
        if(initData!=null && !TextUtils.isEmpty(initData.getMedicineRankingAlert())){
            medicineCategoryAlertTv.setVisibility(View.VISIBLE);
            // The prefix is five characters: '*', two label characters, a colon and a space. The
            // first span covers indices 0 to 3 (through the colon), and the second runs from index
            // 4 (the space) to the end.
            String modicineRankingAlert="*警示: "+initData.getMedicineRankingAlert();
            SpannableString spannableString=new SpannableString(modicineRankingAlert);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.C_32BAA8));
            ForegroundColorSpan colorSpan2=new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.C_222222));
            spannableString.setSpan(colorSpan,0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan2,4,modicineRankingAlert.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            medicineCategoryAlertTv.setText(spannableString);
        }else{
            medicineCategoryAlertTv.setVisibility(View.GONE);
        }
        // This header holds the promotion entrance as well as the alert, so the entrance scrolls
        // with the category content.
        categoryContentLv.addHeaderView(headerAlertView,null,false);
        categoryContentLv.setAdapter(mCategoryAdapter);

        // The medicine tab starts selected to match this page.
        findMedicineTv.setSelected(true);
        findHospitalTv.setSelected(false);
        findMedicineTv.setOnClickListener(onClickListener);
        findHospitalTv.setOnClickListener(onClickListener);
    }

    @Override
    protected void loadData() {
        // The base progress bar is hidden at once; the lists fill in as each callback arrives.
        mProgressBar.setVisibility(View.GONE);

        getWeworkPromotionInfoBySceneType();
        listMedicineFirstCategories();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests still in flight under this tag when the fragment stops, covering the
        // promotion and both category calls.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
    * description: 获取活动信息
    */
    private void getWeworkPromotionInfoBySceneType() {
        // Scene type 38 picks the promotion; the click handler below opens the same scene type.
        RankingApiClient.getWeworkPromotionInfoBySceneType(38, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is hidden when the response, its promotion or the banner URL is missing
            // or empty.
            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.GONE);
            } else {
                weworkEntranceView.setVisibility(View.VISIBLE);
                weworkEntranceView.setDisplayData(response.getPromotion(), 0);
                // The activity is looked up when the click happens, not when the listener is set.
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(getActivity()).openPromotion(38));
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * description: 获取一级类别
     */
    private void listMedicineFirstCategories() {
        // Start of the chain: a success here triggers getMedicineRootCategory for the first item.
        MedicineService.listCategories(TAG,getFirstCategoriesCb);
    }
    private final ResponseCallBack<ListCategoriesResponse> getFirstCategoriesCb = new ResponseCallBack<ListCategoriesResponse>() {
        @Override
        public void onSuccess(ListCategoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or list leaves the left pane as it was; an empty list clears it and
            // skips the content request.
            if (response != null && response.getCategories() != null) {
                medicineCategoryAdapter.setCategories(response.getCategories());
                if(!response.getCategories().isEmpty()){
                    // Resets the selection to the first item, because the adapter has just been
                    // replaced and getItem(0) is the category being loaded.
                    firstCategoryPosition=0;
                    getMedicineRootCategory(medicineCategoryAdapter.getItem(firstCategoryPosition).getCategoryId());
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            bFirstLoadDone = true;
            showToast(e.getMessage());
        }
    };

    /**
     * description: 获取次级分类下的分类
     */
    private void getMedicineRootCategory(String id) {
        // Each call replaces the right pane's content when it succeeds; on failure, the old
        // content stays and a toast shows the error.
        MedicineService.getRootCategory(id, TAG,getCategoryCb);
    }

    private final ResponseCallBack<RootCategoryResponse> getCategoryCb = new ResponseCallBack<RootCategoryResponse>() {
        @Override
        public void onSuccess(RootCategoryResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if(response!=null && response.getRootCategory()!=null){
                // Only the child categories of the returned root are shown; a null root leaves the
                // current content unchanged.
                mCategoryAdapter.setCategories(response.getRootCategory().getCategories());
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };

    private final AdapterView.OnItemClickListener onFirstCategoryClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count the header, so the adapter index is position - 1. For
            // example, tapping the first category gives position 1, which is index 0. Tapping the
            // category that is already selected does nothing and sends no request.
            if(firstCategoryPosition==position-1){ //减1忽略掉HeaderViews
                return;
            }
            firstCategoryPosition=position-1;
           // Distance from the row's center to the list's center. For example, top 500, height 100
           // and list height 800 give 550 - 400 = 150 px down; a negative value scrolls up.
           int moveTo = ((view.getTop() + view.getHeight() / 2) - (firstCategoryLv.getHeight() / 2));
            firstCategoryLv.smoothScrollBy(moveTo, 300);
            medicineCategoryAdapter.setSelectedIndex(firstCategoryPosition);
            // Jumps the right pane to position 0 (the alert header) before the new content
            // arrives.
            categoryContentLv.setSelection(0);
            Category category=medicineCategoryAdapter.getItem(firstCategoryPosition);
            getMedicineRootCategory(category.getCategoryId());
        }
    };

    /**
     * These tab clicks only swap the selected state between the two text views.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.find_hospital_tv:
                    findMedicineTv.setSelected(false);
                    findHospitalTv.setSelected(true);
                    break;
                case R.id.find_medicine_tv:
                    findMedicineTv.setSelected(true);
                    findHospitalTv.setSelected(false);
                    break;
                default:
            }
        }
    };

    /**
     * The null check covers calls made before initView has created the list.
     */
    public void scrollToTop() {
        if (categoryContentLv != null) {
            categoryContentLv.smoothScrollToPosition(0);
        }
    }
}
