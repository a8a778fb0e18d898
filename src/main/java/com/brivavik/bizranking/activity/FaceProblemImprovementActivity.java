/*
 * Shows the improvement page for one face problem: a collapsible list of problem descriptions
 * above a list of ranking categories, each with its products and evaluations, and lets the user
 * add products to a personal care list. onCreate reads the launch extras, builds the views and
 * calls loadFaceProblemDetail. The detailCallback then fills both adapters and the list count, and
 * reloads come from a child result with request code 16 or from an EventBus message. Adding a
 * product goes through addToFaceList, which writes the returned item id on the tapped ProductInfo
 * and then hands off to addCallback to redraw and raise the count. needRefresh records whether any
 * product changed, and finish turns it into the result the caller receives; all requests share
 * requestTag so onDestroy can cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BaseRecyclerViewAdapter;
import com.brivavik.bizranking.adapter.EvaluationRecyclerAdapter;
import com.brivavik.bizranking.adapter.FaceReportProductInfoRecyclerAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.FaceNetwork;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.FaceRankingInfoView;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.bean.SimpleProblemView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddToFaceListResponse;
import com.brivavik.bizranking.network.response.GetFaceProblemDetailResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.NoFadeItemAnimator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceProblemImprovementActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Problem type values given to start; onCreate uses the chosen value directly as an index into
     * the face_problems and face_problem_titles string arrays, so it must stay below their length.
     */
    public static final int PROBLEM_LEVEL_0 = 0;
    public static final int PROBLEM_LEVEL_1 = 1;
    public static final int PROBLEM_LEVEL_2 = 2;
    public static final int PROBLEM_LEVEL_3 = 3;
    public static final int PROBLEM_LEVEL_4 = 4;

    private final static String EXTRA_ROLE = "extra_role";
    private final static String EXTRA_PROBLEM_TYPE = "extra_problem_type";
    private final static String EXTRA_LEVEL_KEY = "extra_level_key";
    private final static String EXTRA_SKIN_TYPE = "extra_skin_type";
    private final static String EXTRA_MATURE = "extra_mature";
    private final static String EXTRA_SENSITIVE = "extra_sensitive";
    private final static String EXTRA_IS_TEST_SELF = "extra_is_test_self";

    /**
     * Tag attached to every request this screen sends, taken from this instance's toString(), so
     * onDestroy can cancel all of them with one cancelByTag call.
     */
    private final String requestTag = toString();

    /**
     * True until the first successful detail response; only that response fills the problem list
     * and decides whether it starts collapsed, while later reloads refresh only the products and
     * the list count.
     */
    private boolean firstLoad = true;
    /**
     * Set once a product is added here or the care list screen reports a change; finish reads it
     * to choose between RESULT_OK and RESULT_CANCELED.
     */
    private boolean needRefresh;
    /**
     * listSize holds the care list count shown on listTextView and is raised locally after each
     * successful add; rankingIndex and productIndex record the last tapped product.
     */
    private int role, skinType, listSize, rankingIndex, productIndex;
    private String title;
    private String problem, levelKey;
    private boolean mature, sensitive, testSelf;
    /**
     * Height in pixels that the problem list is clipped to while collapsed, computed in initView.
     */
    private int collapsedHeight;

    private CoordinatorLayout coordinatorLayout;
    private TextView expandTextView;
    private ImageView maskImageView;
    private RecyclerView problemRecyclerView;
    private TextView listTextView;
    private ProblemAdapter problemAdapter;
    private FaceRankingAdapter faceRankingAdapter;

    /**
     * Runs for the first load and for every reload; each branch returns early through
     * shouldCancelAsyncWorker so no views are touched once the screen is going away.
     */
    private ResponseCallBack<GetFaceProblemDetailResponse> detailCallback = new ResponseCallBack<GetFaceProblemDetailResponse>() {
        @Override
        public void onSuccess(GetFaceProblemDetailResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // The content stays hidden until the first response, success or error, and is then
            // shown whether or not the body is null.
            coordinatorLayout.setVisibility(View.VISIBLE);
            if (response != null) {
                listSize = response.getListSize();
                // A count of zero or less falls back to the plain label without a number; for
                // example 3 gives the formatted label with 3, while 0 gives the plain one.
                if(listSize > 0){
                    listTextView.setText(getString(R.string.my_skin_care_list_format, listSize));
                }else {
                    listTextView.setText(R.string.my_skin_car_list);
                }
                faceRankingAdapter.setData(response.getProductSets());
                if(firstLoad){
                    problemAdapter.setData(response.getProblems());
                    // Collapse the problem list once it has been measured taller than the collapsed height
                    problemRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so it runs after the new rows are laid out; only then does
                            // getHeight report the full content height rather than the size before
                            // setData.
                            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) problemRecyclerView.getLayoutParams();
                            // Example: with collapsedHeight 552 and a measured list of 800, the
                            // list is cut to 552 with the mask shown and the toggle set to its
                            // collapsed state; a list of 400 keeps WRAP_CONTENT and hides both.
                            if (problemRecyclerView.getHeight() > collapsedHeight) {
                                maskImageView.setVisibility(View.VISIBLE);
                                expandTextView.setVisibility(View.VISIBLE);
                                expandTextView.setSelected(false);
                                expandTextView.setText(R.string.expand_all);
                                params.height = collapsedHeight;
                            } else {
                                maskImageView.setVisibility(View.GONE);
                                expandTextView.setVisibility(View.GONE);
                                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                            }
                            problemRecyclerView.setLayoutParams(params);
                        }
                    });
                    firstLoad = false;
                }
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(CustomException cException) {
            // On failure the content is still revealed and the spinner hidden, so the screen does
            // not stay on the loader; the toast text comes from the exception.
            if (shouldCancelAsyncWorker()) return;
            showToast2(cException.getMessage());
            coordinatorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Shared result handler for adds; it only redraws and updates the count, because the item id
     * is written on the product by the per-request callback in addToFaceList before this runs.
     */
    private ResponseCallBack<AddToFaceListResponse> addCallback = new ResponseCallBack<AddToFaceListResponse>() {
        @Override
        public void onSuccess(AddToFaceListResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // Only a positive item id counts as an added product; any other response is ignored
            // with no toast and no count change.
            if (response != null && response.getFaceListItemId() > 0) {
                needRefresh = true;
                // The callback made for this request has already set the item id on the product
                // that was tapped, so only the list is redrawn here.
                faceRankingAdapter.notifyDataSetChanged();
                // Pre-increment so the label shows the new total; a count of 3 becomes 4 before
                // formatting.
                listTextView.setText(getString(R.string.my_skin_care_list_format, ++listSize));
                showToastRes(R.string.added);
            }
        }

        @Override
        public void onError(CustomException cException) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(cException.getMessage());
        }
    };

    /**
     * Packs the arguments into extras under the keys above and launches this screen for a result
     * with the given requestCode; the caller receives the result that finish sets.
     */
    public static void start(Activity activity, int requestCode, int role, int problemType, String levelKey, int skinType, boolean mature, boolean sensitive, boolean testSelf) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ROLE, role);
        bundle.putInt(EXTRA_PROBLEM_TYPE, problemType);
        bundle.putString(EXTRA_LEVEL_KEY, levelKey);
        bundle.putInt(EXTRA_SKIN_TYPE, skinType);
        bundle.putBoolean(EXTRA_MATURE, mature);
        bundle.putBoolean(EXTRA_SENSITIVE, sensitive);
        bundle.putBoolean(EXTRA_IS_TEST_SELF, testSelf);
        BaseActivity.startActivityForResult(activity, bundle, requestCode, FaceProblemImprovementActivity.class);
    }

    @Override
    public void finish() {
        // The result must be set before super.finish or the caller would not receive it; the extra
        // flag tells the caller to reload its products.
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_refresh_products", needRefresh);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * Must run after setContentView; it wires the toolbar, both lists and the care list entry, and
     * computes collapsedHeight, which the first-load collapse and the expand toggle both use.
     */
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);

        ConstraintLayout topLayout = findViewById(R.id.toolbar_layout);
        // The top bar is padded down by the status bar height, and the same height is taken off
        // collapsedHeight below.
        int statusHeight = PlatformUtil.getStatusBarHeight(this);
        topLayout.setPadding(0, statusHeight, 0, 0);

        coordinatorLayout = findViewById(R.id.coordinator_layout);

        // Example: if dip2px(208f) gives 624 and the status bar is 72 pixels, the problem list
        // collapses to 552 pixels.
        collapsedHeight = PlatformUtil.dip2px(208f) - statusHeight;

        expandTextView = findViewById(R.id.expand_problem_tv);
        expandTextView.setOnClickListener(clickListener);
        maskImageView = findViewById(R.id.problem_mask_iv);
        problemRecyclerView = findViewById(R.id.problem_rv);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on the inner lists so the outer coordinator layout
        // handles the scrolling.
        problemRecyclerView.setNestedScrollingEnabled(false);
        problemAdapter = new ProblemAdapter();
        problemRecyclerView.setAdapter(problemAdapter);

        RecyclerView productRecyclerView = findViewById(R.id.product_set_rv);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerView.setItemAnimator(new NoFadeItemAnimator());
        faceRankingAdapter = new FaceRankingAdapter();
        // The header shows the problem title above the ranking rows; it is inflated with no parent
        // and added as an adapter header, so row positions in FaceRankingAdapter are offset by it.
        View headerView = getLayoutInflater().inflate(R.layout.item_view_face_problem_improvement_product_set_header, null);
        TextView titleTextView = headerView.findViewById(R.id.product_set_title_tv);
        titleTextView.setText(title);
        faceRankingAdapter.addHeaderView(headerView);
        productRecyclerView.setAdapter(faceRankingAdapter);

        listTextView = findViewById(R.id.list_tv);
        // The care list entry is shown and made clickable only when testSelf is true, which is its
        // default when the extra is missing.
        if(testSelf){
            listTextView.setVisibility(View.VISIBLE);
            listTextView.setOnClickListener(clickListener);
        }else {
            listTextView.setVisibility(View.GONE);
        }

        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_FFAEB1), PorterDuff.Mode.MULTIPLY);
        // Stays visible until the success or error branch of detailCallback hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 16 is the request code passed to MyFaceCareListActivity.startForResult in the click
        // listener; when that screen reports the refresh flag, this screen marks itself changed
        // too and reloads the detail so product states and the count catch up. Other request codes
        // go to the superclass.
        if(requestCode == 16){
            if(resultCode == RESULT_OK){
                if(data != null && data.getBooleanExtra("extra_need_refresh_products", false)){
                    needRefresh = true;
                    loadFaceProblemDetail(role, problem, levelKey, skinType, mature, sensitive);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Defaults when an extra is missing: role 1, problem type 0, skin type 0, mature and
        // sensitive false, testSelf true.
        role = intent.getIntExtra(EXTRA_ROLE, 1);
        int type = intent.getIntExtra(EXTRA_PROBLEM_TYPE, PROBLEM_LEVEL_0);
        levelKey = intent.getStringExtra(EXTRA_LEVEL_KEY);
        skinType = intent.getIntExtra(EXTRA_SKIN_TYPE, 0);
        mature = intent.getBooleanExtra(EXTRA_MATURE, false);
        sensitive = intent.getBooleanExtra(EXTRA_SENSITIVE, false);
        testSelf = intent.getBooleanExtra(EXTRA_IS_TEST_SELF, true);
        // The type is a direct array index, so a value outside the arrays throws before the layout
        // is set; problem is the string sent with the detail request and title is shown in the
        // toolbar and the list header.
        problem = getResources().getStringArray(R.array.face_problems)[type];
        title = getResources().getStringArray(R.array.face_problem_titles)[type];

        setLightStatusBar(false);
        // The layout must be set before initView looks up views and before the load callback
        // writes to them.
        setContentView(R.layout.activity_face_problem_improvement);
        initView();
        loadFaceProblemDetail(role, problem, levelKey, skinType, mature, sensitive);
        // Registered after the first load is sent and unregistered in onDestroy to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops this screen's pending requests; the callbacks also check
        // shouldCancelAsyncWorker before touching views.
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Only event type 4 triggers a reload, delivered on the main thread as declared above;
        // other event types are ignored.
        if(eventMessage.getEventType() == 4){
            loadFaceProblemDetail(role, problem, levelKey, skinType, mature, sensitive);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The up arrow goes through finish so the result is still set.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadFaceProblemDetail(int role, String problem, String levelKey, int skinType, boolean mature, boolean sensitive) {
        // Every detail request, initial or reload, shares detailCallback and requestTag.
        FaceNetwork.getFaceProblemDetail(role, problem, levelKey, skinType, mature, sensitive, requestTag, detailCallback);
    }

    private void addToFaceList(String rankingId, String productId){
        FaceNetwork.addToFaceList(rankingId, productId, requestTag, addCallback);
    }

    /**
     * Writes the new item id on the tapped product first and only then delegates to addCallback,
     * so the notifyDataSetChanged there redraws a product that is already updated; both outcomes
     * end in addCallback, which does its own cancel check.
     */
    private void addToFaceList(String rankingId, String productId, final ProductInfo productInfo){
        FaceNetwork.addToFaceList(rankingId, productId, requestTag, new ResponseCallBack<AddToFaceListResponse>() {
            @Override
            public void onSuccess(AddToFaceListResponse response) {
                if (!shouldCancelAsyncWorker() && response != null && response.getFaceListItemId() > 0) {
                    productInfo.setFaceListItemId(response.getFaceListItemId());
                }
                addCallback.onSuccess(response);
            }

            @Override
            public void onError(CustomException cException) {
                addCallback.onError(cException);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.expand_problem_tv:
                    // The toggle's selected state means expanded; a tap switches between
                    // collapsedHeight with the mask over the list and WRAP_CONTENT with the mask
                    // hidden.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) problemRecyclerView.getLayoutParams();
                    if(expandTextView.isSelected()){
                        expandTextView.setSelected(false);
                        expandTextView.setText(R.string.expand_all);
                        params.height = collapsedHeight;
                        maskImageView.setVisibility(View.VISIBLE);
                    }else {
                        expandTextView.setSelected(true);
                        expandTextView.setText(R.string.collapse_all);
                        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        maskImageView.setVisibility(View.GONE);
                    }
                    problemRecyclerView.setLayoutParams(params);
                    break;
                case R.id.list_tv:
                    // A logged-in user opens the care list with request code 16, which
                    // onActivityResult handles; otherwise the login screen is started and nothing
                    // else happens.
                    if(checkLogin()){
                        MyFaceCareListActivity.startForResult(FaceProblemImprovementActivity.this, 16);
                    }else {
                        LoginManager.startLoginFresh(FaceProblemImprovementActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adapter for the problem descriptions; it holds the list given to setData and reports zero
     * items while that list is null.
     */
    private class ProblemAdapter extends RecyclerView.Adapter<ProblemViewHolder> {

        private List<SimpleProblemView> problems;

        @Override
        public void onBindViewHolder(@NonNull ProblemViewHolder viewHolder, int i) {
            final SimpleProblemView problemView = problems.get(i);
            viewHolder.titleTv.setText(problemView.getTitle());
            viewHolder.summaryTv.setText(problemView.getSummary());
            // The divider is hidden under the last row only, and it is set on every bind because a
            // recycled holder may still have it hidden.
            if(i == getItemCount() - 1){
                viewHolder.dividerView.setVisibility(View.GONE);
            }else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ProblemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_face_problem_improvement_problem_recycler, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return problems == null ? 0 : problems.size();
        }

        public void setData(List<SimpleProblemView> problemViewList) {
            this.problems = problemViewList;
            notifyDataSetChanged();
        }
    }

    private class ProblemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView summaryTv;
        private View dividerView;

        ProblemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Adapter for the ranking categories shown after the header view, with one row per
     * FaceRankingInfoView and an expanded flag for each row kept in expandedStates by data index.
     */
    private class FaceRankingAdapter extends BaseRecyclerViewAdapter {

        private List<FaceRankingInfoView> rankingInfos;
        private SparseBooleanArray expandedStates;

        void updateFaceListItemId(int rankingIndex, int productIndex, int faceListItemId){
            List<ProductInfo> productInfos = rankingInfos.get(rankingIndex).getProductSet().getProductInfos();
            ProductInfo productInfo = productInfos.get(productIndex);
            productInfo.setFaceListItemId(faceListItemId);
            notifyDataSetChanged();
        }

        @Override
        protected int getItemType(int position) {
            // Returns the position itself, so every row gets a distinct type value.
            return position;
        }

        @Override
        protected int getItemSize() {
            return rankingInfos == null ? 0 : rankingInfos.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            return new FaceRankingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_face_report_product_recycler, viewGroup, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FaceRankingViewHolder holder = (FaceRankingViewHolder) viewHolder;
            final FaceRankingInfoView infoView = rankingInfos.get(position);
            holder.photoIv.setImage(infoView.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            holder.nameTv.setText(infoView.getCategoryName());
            final List<String> tags = infoView.getTags();
            if (tags != null && tags.size() > 0) {
                // Old tags are cleared first, since binding the same holder again would otherwise
                // add a second set of tag views.
                holder.tagLayout.removeAllViews();
                holder.tagLayout.setVisibility(View.VISIBLE);
                // Each tag is a one-line, ellipsized label with a fixed 20 dip height and 8 dip
                // horizontal padding, added to the flexbox layout.
                int tagPadding = PlatformUtil.dip2px(8f);
                int tagHeight = PlatformUtil.dip2px(20f);
                int textColor = ContextCompat.getColor(FaceProblemImprovementActivity.this, R.color.C_999999);
                for (int j = 0; j < tags.size(); j++) {
                    TextView tagTextView = new TextView(FaceProblemImprovementActivity.this);
                    tagTextView.setTextSize(12f);
                    tagTextView.setTextColor(textColor);
                    tagTextView.setGravity(Gravity.CENTER);
                    tagTextView.setLines(1);
                    tagTextView.setEllipsize(TextUtils.TruncateAt.END);
                    tagTextView.setIncludeFontPadding(false);
                    tagTextView.setPadding(tagPadding, 0, tagPadding, 0);
                    tagTextView.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_10_2_10_2);
                    tagTextView.setText(tags.get(j));
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
                    holder.tagLayout.addView(tagTextView, params);
                }
            }else {
                holder.tagLayout.setVisibility(View.GONE);
            }

            boolean showRankingInfo = false;
            final ProductSet productSet = infoView.getProductSet();
            // Products are shown only when the set exists and has at least one product.
            if(productSet != null && productSet.getProductInfos() != null && productSet.getProductInfos().size() > 0){
                showRankingInfo = true;
            }
            if(showRankingInfo){
                holder.productLayout.setVisibility(View.VISIBLE);
                holder.rankingTv.setText(productSet.getTitle());
                holder.productFromTv.setText(getString(R.string.face_report_product_from_format,
                        infoView.getCategoryName(),
                        infoView.getBrandNum(),
                        infoView.getProductSetNum()));
                holder.viewRankingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full ranking for this category by its ranking id.
                        BrandRankingActivity.open(FaceProblemImprovementActivity.this, infoView.getRankingId(), null);
                    }
                });
                // testSelf is handed to the product adapter along with the products.
                holder.productAdapter.setItems(productSet.getProductInfos(), testSelf);
                holder.productAdapter.setActionCallback(new FaceReportProductInfoRecyclerAdapter.ActionCallback() {
                    @Override
                    public void onAddClick(String productId, int productPosition) {
                        // The position and product index are recorded, and the tapped product is
                        // passed with its own request so that request updates it once the add
                        // succeeds.
                        rankingIndex = position;
                        productIndex = productPosition;
                        addToFaceList(infoView.getRankingId(), productId, productSet.getProductInfos().get(productPosition));
                    }
                });
            }else {
                holder.productLayout.setVisibility(View.GONE);
            }

            boolean showEvaluations = false;
            final List<Evaluation> evaluations = infoView.getEvaluations();
            if(evaluations != null && evaluations.size() > 0){
                showEvaluations = true;
            }
            if(showEvaluations){
                holder.evaluationRecommendTv.setVisibility(View.VISIBLE);
                holder.evaluationRecyclerView.setVisibility(View.VISIBLE);
                holder.evaluationAdapter.setData(evaluations);
            }else {
                holder.evaluationRecommendTv.setVisibility(View.GONE);
                holder.evaluationRecyclerView.setVisibility(View.GONE);
            }

            // The expanded flag overrides the visibility chosen above: collapsed hides products
            // and evaluations even when they have data, and expanded shows a section only when it
            // has data. A position missing from expandedStates reads false and so renders
            // collapsed.
            if(expandedStates.get(position)){
                holder.expandIv.setSelected(true);
                holder.nameTv.setSelected(true);
                if(showRankingInfo){
                    holder.productLayout.setVisibility(View.VISIBLE);
                }
                if(showEvaluations){
                    holder.evaluationRecommendTv.setVisibility(View.VISIBLE);
                    holder.evaluationRecyclerView.setVisibility(View.VISIBLE);
                }
            }else {
                holder.expandIv.setSelected(false);
                holder.nameTv.setSelected(false);
                holder.productLayout.setVisibility(View.GONE);
                holder.evaluationRecommendTv.setVisibility(View.GONE);
                holder.evaluationRecyclerView.setVisibility(View.GONE);
            }

            // Toggle the expanded state of this item
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the data index while notifyItemChanged takes an adapter
                    // position, so the header count is added; with one header, data index 0 is
                    // refreshed at position 1.
                    expandedStates.put(position, !expandedStates.get(position));
                    notifyItemChanged(position + getHeaderSize());
                }
            });
        }

        /**
         * Replacing the data keeps the existing expanded flags by position, since expandedStates
         * is created only once; on later calls, rows past the first data's size have no flag and
         * show collapsed.
         */
        public void setData(List<FaceRankingInfoView> rankingInfos) {
            this.rankingInfos = rankingInfos;
            // Items start expanded the first time data arrives
            if(expandedStates == null){
                expandedStates = new SparseBooleanArray();
                if(rankingInfos != null && rankingInfos.size() > 0){
                    for (int i = 0; i < rankingInfos.size(); i++) {
                        expandedStates.put(i, true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder owns its own horizontal product list and vertical evaluation list with separate
     * adapter instances, so each row binds its data into its own adapters.
     */
    private class FaceRankingViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoIv;
        private TextView nameTv;
        private FlexboxLayout tagLayout;
        private ImageView expandIv;
        private ConstraintLayout productLayout;
        private TextView rankingTv;
        private TextView productFromTv;
        private TextView viewRankingTv;
        private FaceReportProductInfoRecyclerAdapter productAdapter;
        private TextView evaluationRecommendTv;
        private RecyclerView evaluationRecyclerView;
        private EvaluationRecyclerAdapter evaluationAdapter;

        FaceRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            expandIv = itemView.findViewById(R.id.expand_iv);
            productLayout = itemView.findViewById(R.id.product_layout);
            rankingTv = itemView.findViewById(R.id.ranking_tv);
            productFromTv = itemView.findViewById(R.id.product_from_tv);
            viewRankingTv = itemView.findViewById(R.id.view_ranking_tv);
            RecyclerView productRecyclerView = itemView.findViewById(R.id.product_rv);

            productAdapter = new FaceReportProductInfoRecyclerAdapter();
            productRecyclerView.setLayoutManager(new LinearLayoutManager(FaceProblemImprovementActivity.this, RecyclerView.HORIZONTAL, false));

            productRecyclerView.setNestedScrollingEnabled(false);
            productRecyclerView.setAdapter(productAdapter);

            evaluationRecommendTv = itemView.findViewById(R.id.evaluation_recommend_tv);
            evaluationRecyclerView = itemView.findViewById(R.id.evaluation_recommend_rv);
            evaluationAdapter = new EvaluationRecyclerAdapter(2);

            evaluationRecyclerView.setNestedScrollingEnabled(false);
            // Evaluation rows are separated by a 16 dip divider decoration.
            evaluationRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16f)));
            evaluationRecyclerView.setLayoutManager(new LinearLayoutManager(FaceProblemImprovementActivity.this));
            evaluationRecyclerView.setAdapter(evaluationAdapter);
        }
    }
}
