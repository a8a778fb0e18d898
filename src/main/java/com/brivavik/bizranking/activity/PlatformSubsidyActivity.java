/*
 * Shows a subsidy landing screen for one platform user type, with a header, copy-link steps,
 * optional agent group chips, an event grid and a tabbed pager of material pages. onCreate reads
 * the user type, an agent group id and an optional JSON list of agent views from the intent,
 * builds the views in initView, then sends two requests tagged with requestTag: one fills the
 * event grid, the other fills materielInfos. That one list is shared by the tab strip and the
 * pager adapter, which makes one fragment per entry, and the tabs and pager keep each other in
 * step through two listeners. The search box opens one of two search screens, chosen by whether an
 * agent chip is selected, and onDestroy cancels the tagged requests and detaches the listeners.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.PlatformSubsidyActivityRecyclerAdapter;
import com.brivavik.bizranking.adapter.PlatformSubsidyAgentRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.PlatformSubsidyTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.PlatformSubsidyDailyFragment;
import com.brivavik.bizranking.fragment.PlatformSubsidyMaterialFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.network.bean.P25ShoppingEventVO;
import com.brivavik.bizranking.network.bean.P25ShoppingMaterielInfoVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.P25LinkTransformationVO;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台补贴主页
 */
public class PlatformSubsidyActivity extends BizrankingBaseNoToolbarActivity {
    private RecyclerView activityRecyclerView;
    private PlatformSubsidyActivityRecyclerAdapter activityAdapter;
    /**
     * Platform code read from the intent, default 0; it picks the header artwork and whether the
     * copy steps show, and it is passed to both requests, both search screens and every pager
     * fragment.
     */
    private int platformUserType;
    /**
     * Read from the intent with default -1 and passed unchanged to DeepSearchAgentGroupActivity
     * together with the selected chip's id.
     */
    private int agentGroupId;
    /**
     * Stays null when the intent has no displayViews extra, and then the chip row is hidden;
     * indices reported by the chip adapter are looked up in this list.
     */
    private List<AgentDisplayView> agentDisplayViews;
    /**
     * Backing list for both the tab adapter and the pager adapter, so every tab title lines up
     * with the page at the same index; initView creates or clears it and loadMaterielInfos appends
     * to it.
     */
    private List<P25ShoppingMaterielInfoVO> materielInfos;
    /**
     * Identity string of this instance, attached to every request so onDestroy can cancel them all
     * with one call.
     */
    private final String requestTag = this.toString();
    private RecyclerView tabRecyclerView;
    private PlatformSubsidyTabRecyclerAdapter tabAdapter;
    private ViewPager2 viewPager;
    private PlatformSubsidyPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;
    private LinearLayout titleLayout;
    private RecyclerView agentRecyclerView;
    /**
     * 0 means no chip is selected; any positive value sends searches to the agent group search
     * instead of the all-platforms search.
     */
    private int selectedAgentGroupId;
    private TextView inputHintTv;
    private EditText inputEditText;
    /**
     * Kept so that deselecting a chip can put the formatted hint back in place of the agent group
     * hint.
     */
    private String searchHint;


    /**
     * Static launcher that packs the extras onCreate reads. The display views travel as one JSON
     * string, which onCreate turns back into a list with a TypeToken; when displayViews is null no
     * key is written, so the screen shows no chip row.
     */
    public static void start(Context context, int userType, int agentGroupId, List<AgentDisplayView> displayViews) {
        Bundle bundle = new Bundle();
        bundle.putInt("platformUserType", userType);
        bundle.putInt("agentGroupId", agentGroupId);

        if (displayViews != null) {
            bundle.putString("displayViews", new Gson().toJson(displayViews));
        }
        BaseActivity.startActivity(context, bundle, PlatformSubsidyActivity.class);
    }

    /**
     * Passes a tapped event card to onShoppingEventClick, which asks for login before acting on
     * it.
     */
    private Consumer<P25ShoppingEventVO> eventClickListener = event -> onShoppingEventClick(event);

    /**
     * A tab tap only moves the pager; pageChangeCallback then highlights and centers the tab, so
     * the tabs follow the pager the same way whether the user taps or swipes.
     */
    private IntConsumer tabSelectListener = index -> {
        viewPager.setCurrentItem(index);
    };

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Highlights the tab for the new page and scrolls the horizontal tab list so that tab
            // sits in the middle.
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    /**
     * Handles the keyboard search key with the same routing as the search icon: a selected chip
     * opens the agent group search with both group ids and the typed text, otherwise the
     * all-platforms search opens for the platform mapped from platformUserType. It returns false,
     * so the event is not reported as consumed.
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (selectedAgentGroupId > 0) {
                DeepSearchAgentGroupActivity.startWithInput(this, agentGroupId, selectedAgentGroupId, inputEditText.getText().toString());
            } else {
                SearchAllPlatformsActivity.launchWithOptions(this, inputEditText.getText().toString(), SearchAllPlatformsActivity.codeToPlatform(platformUserType), false, false, 2);
            }
        }
        return false;
    };

    //商品详情跳转(获取商品粘贴链接接口)
    final void transformLink(Integer goodsId, String link, int userType) {
        // Fetches a converted link for a goods item. On success a non-empty deep link goes to
        // PlatformUtil along with the H5 url as well, otherwise the H5 url opens through
        // PurchasingClickUtil; a null result does nothing, and an error shows its message in a
        // toast.
        P25Service.transformLink(goodsId, link, requestTag, new RetrofitCallBack<P25LinkTransformationVO>() {
            @Override
            public void onSuccess(P25LinkTransformationVO link) {
                // Each callback first checks shouldCancelAsyncWorker and returns when it is true,
                // so a late response does not touch views or start screens.
                if (shouldCancelAsyncWorker()) return;

                if (link != null) {
                    if (!TextUtils.isEmpty(link.getDeepLink())) {
                        PlatformUtil.launchDeepLinkTransition(getSupportFragmentManager(), PlatformSubsidyActivity.this, userType, link.getDeepLink(), link.getH5Url(), -1);
                    } else {
                        PurchasingClickUtil.click(PlatformSubsidyActivity.this, userType, link.getH5Url(), 0.0F, false);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * The app bar counts as fully collapsed only when the offset's absolute value equals the total
     * scroll range, for example a range of 300 and an offset of -300. Then the compact title
     * shows, the header turns INVISIBLE and keeps its space, and the tab strip gets the
     * rounded-top drawable; any other offset brings back the header and a flat background color.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            titleLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
            tabRecyclerView.setBackgroundResource(R.drawable.shape_top_round_rect_fff4ef_bg_radius_12);
        } else {
            titleLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            tabRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.C_FFF4EF));
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text is trimmed first, so input made only of spaces still counts as empty and keeps
            // the hint visible.
            if (s.toString().trim().length() > 0) {
                inputHintTv.setVisibility(View.GONE);
            } else {
                inputHintTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * An index of -1 means the chip was deselected: the hint goes back to searchHint and the id is
     * reset to 0. Any other index takes that entry's id from agentDisplayViews and centers the
     * chip in its row.
     */
    private IntConsumer agentSelectListener = selectedIndex -> {
        if (selectedIndex == -1) {
            inputHintTv.setText(searchHint);
            selectedAgentGroupId = 0;
        } else {
            inputHintTv.setText(R.string.agent_group_hint);
            selectedAgentGroupId = agentDisplayViews.get(selectedIndex).getId();
            ViewUtils.scrollToPositionWithHorizontalCenter(agentRecyclerView, selectedIndex, true);
        }
    };


    /**
     * Needs setContentView to have run, and platformUserType and agentDisplayViews to be read
     * already, because it looks up views by id and reads both fields.
     */
    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is pushed below the status bar with a top margin, and the header logo is
        // made as tall as the status bar plus dip2px(20).
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(toolbarParams);

        TextView titleTv = findViewById(R.id.title_tv);
        TextView titleSearchTagTv = findViewById(R.id.title_search_tag_tv);
        LinearLayout searchLayout = findViewById(R.id.title_search_layout);
        titleLayout = findViewById(R.id.title_layout);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        TextView copyTitleTv = findViewById(R.id.copy_title_tv);

        ImageView headerLogoIv = findViewById(R.id.header_logo_iv);
        ViewGroup.MarginLayoutParams headerLogoParams = (ViewGroup.MarginLayoutParams) headerLogoIv.getLayoutParams();
        headerLogoParams.height = statusBarHeight + PlatformUtil.dip2px(20);
        headerLogoIv.setLayoutParams(headerLogoParams);

        ImageView headerBgIv = findViewById(R.id.header_bg_iv);
        ImageView headerTitleIv = findViewById(R.id.header_title_iv);
        ImageView searchIv = findViewById(R.id.search_iv);

        String userTypeName = UserTypeMap.getUserTypeName(platformUserType);

        inputHintTv = findViewById(R.id.input_hint_tv);
        inputEditText = findViewById(R.id.input_et);

        //代理机构分组
        RecyclerView agentRecyclerView = findViewById(R.id.agent_rv);
        // The local variable hides the field of the same name, so it is copied into the field
        // here; agentSelectListener uses the field later to scroll the chip row.
        this.agentRecyclerView = agentRecyclerView;
        // The chip row appears only when the intent carried display views; the adapter reports
        // each selection to agentSelectListener.
        if (agentDisplayViews != null) {
            agentRecyclerView.setVisibility(View.VISIBLE);
            PlatformSubsidyAgentRecyclerAdapter adapter = new PlatformSubsidyAgentRecyclerAdapter();
            agentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            agentRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6), 0));
            agentRecyclerView.setAdapter(adapter);
            adapter.setSelectionListener(agentSelectListener);
            adapter.setData(agentDisplayViews);
        } else {
            agentRecyclerView.setVisibility(View.GONE);
        }

        TextView copyTv = findViewById(R.id.copy_desc_tv);
        TextView copyPlatformTv = findViewById(R.id.copy_platform_tv);
        TextView copyShareTv = findViewById(R.id.copy_share_tv);
        TextView copyAppTv = findViewById(R.id.copy_app_tv);
        ConstraintLayout copyStepLayout = findViewById(R.id.copy_step_layout);

        // Code 106 hides the copy-link title and the step layout; every other code shows them.
        if (platformUserType == 106) {
            copyTitleTv.setVisibility(View.GONE);
            copyStepLayout.setVisibility(View.GONE);
        } else {
            copyTitleTv.setVisibility(View.VISIBLE);
            copyStepLayout.setVisibility(View.VISIBLE);
        }

        // Title, both search hints and the copy title are all formatted from the name UserTypeMap
        // returns for the current code.
        titleTv.setText(getString(R.string.format_subsidy, userTypeName));

        searchHint = getString(R.string.search_goods_hint_format, userTypeName);
        inputHintTv.setText(searchHint);
        titleSearchTagTv.setText(searchHint);

        copyTitleTv.setText(getString(R.string.copy_link_title_format, userTypeName));

        SpannableString spannableString1 = new SpannableString(getString(R.string.open_goods_link_format, userTypeName));
        // The highlighted range runs from index 1 up to, but not including, 4 plus the name
        // length, so it grows with the name: a two-character name covers indices 1 to 5. The
        // offsets are fixed to the resource text, so editing that string moves the highlight.
        spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 1, 4 + userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 1, 4 + userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyPlatformTv.setText(spannableString1);

        SpannableString spannableString2 = new SpannableString(getString(R.string.copy_share_link));
        // Two parts are made red and bold: indices 2 and 3, and everything from index 7 to the end
        // of the string.
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 7, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 7, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyShareTv.setText(spannableString2);

        SpannableString spannableString3 = new SpannableString(getString(R.string.return_to_app_subsidy));
        // Indices 2 to 5 are made red and bold; the end offset 6 is exclusive.
        spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 2, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new StyleSpan(Typeface.BOLD), 2, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyAppTv.setText(spannableString3);

        SpannableString spannableString4 = new SpannableString(getString(R.string.material_desc));
        // The first ten characters of the material description are made red and bold.
        spannableString4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyTv.setText(spannableString4);

        // Codes 0, 101, 103 and 106 each get their own logo, title image and step icon; 106 reuses
        // the header background of 101. Any other code uses its own logo and title with the
        // background of code 0.
        if (platformUserType == 0) {
            headerBgIv.setBackgroundResource(R.drawable.bg_subsidy_header_tb);
            headerLogoIv.setImageResource(R.drawable.logo_subsidy_header_tb);
            headerTitleIv.setImageResource(R.drawable.img_subsidy_header_tb);
            copyPlatformTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_tb_round_120, 0, 0);
        } else if (platformUserType == 101) {
            headerBgIv.setBackgroundResource(R.drawable.bg_subsidy_header_jd);
            headerLogoIv.setImageResource(R.drawable.logo_subsidy_header_jd);
            headerTitleIv.setImageResource(R.drawable.img_subsidy_header_jd);
            copyPlatformTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_jd_round_120, 0, 0);
        } else if (platformUserType == 103) {
            headerBgIv.setBackgroundResource(R.drawable.bg_subsidy_header_wph);
            headerLogoIv.setImageResource(R.drawable.logo_subsidy_header_wph);
            headerTitleIv.setImageResource(R.drawable.img_subsidy_header_wph);
            copyPlatformTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_wph_round_120, 0, 0);
        } else if (platformUserType == 106) {
            headerBgIv.setBackgroundResource(R.drawable.bg_subsidy_header_jd);
            headerLogoIv.setImageResource(R.drawable.logo_subsidy_header_pdd);
            headerTitleIv.setImageResource(R.drawable.img_subsidy_header_pdd);
            copyPlatformTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_pdd_120, 0, 0);
        } else {
            headerBgIv.setBackgroundResource(R.drawable.bg_subsidy_header_tb);
            headerLogoIv.setImageResource(R.drawable.logo_subsidy_header_ks);
            headerTitleIv.setImageResource(R.drawable.img_subsidy_header_ks);
            copyPlatformTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_kuaishou_round_120, 0, 0);
        }

        // The list is emptied before the request is sent, so loadMaterielInfos always appends to
        // an empty list.
        if (materielInfos == null) {
            materielInfos = new ArrayList<>();
        } else {
            materielInfos.clear();
        }

        activityRecyclerView = findViewById(R.id.activity_rv);
        // Events are shown in two columns with 8dp spacing, and the grid does not scroll on its
        // own.
        activityRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        activityRecyclerView.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(8)));
        activityRecyclerView.setNestedScrollingEnabled(false);
        activityAdapter = new PlatformSubsidyActivityRecyclerAdapter();
        activityRecyclerView.setAdapter(activityAdapter);
        activityAdapter.setOnEventClickListener(eventClickListener);


        // The tab adapter exists before the pager is set up, because pageChangeCallback calls into
        // it as soon as a page is selected.
        tabAdapter = new PlatformSubsidyTabRecyclerAdapter();

        tabRecyclerView = findViewById(R.id.subsidy_tab_rv);
        tabRecyclerView.setNestedScrollingEnabled(false);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A transparent 12dp vertical divider only adds space between the tabs.
        VerticalDividerItemDecoration dividerDecor = new VerticalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build();
        tabRecyclerView.addItemDecoration(dividerDecor);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemSelectedListener(tabSelectListener);


        viewPager = findViewById(R.id.subsidy_vp);
        pagerAdapter = new PlatformSubsidyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Registered here and unregistered in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        searchIv.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        inputEditText.setOnEditorActionListener(editorActionListener);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        inputEditText.addTextChangedListener(searchTextWatcher);
    }

    private void loadShoppingEvents(Integer userType) {
        // Loads the event cards. A non-empty result shows the grid and fills it; a null or empty
        // result hides the grid. Errors show a toast.
        P25Service.getShoppingEvents(userType, requestTag, new RetrofitCallBack<List<P25ShoppingEventVO>>() {
            @Override
            public void onSuccess(List<P25ShoppingEventVO> eventVOS) {
                if (shouldCancelAsyncWorker()) return;
                if (eventVOS != null && eventVOS.size() > 0) {
                    activityRecyclerView.setVisibility(View.VISIBLE);
                    activityAdapter.setData(eventVOS);
                } else {
                    activityRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
            }
        });
    }

    private void loadMaterielInfos(Integer userType) {
        P25Service.getShoppingMateriels(userType, requestTag, new RetrofitCallBack<List<P25ShoppingMaterielInfoVO>>() {
            @Override
            public void onSuccess(List<P25ShoppingMaterielInfoVO> materielInfoVOS) {
                if (shouldCancelAsyncWorker()) return;

                // Only a non-empty result is used, so on a null or empty response the tabs and
                // pager stay empty. The guard also keeps the value given to setOffscreenPageLimit
                // at 1 or more, as ViewPager2 requires, and a limit equal to the page count keeps
                // every page's fragment alive.
                if (materielInfoVOS != null && materielInfoVOS.size() > 0) {
                    materielInfos.addAll(materielInfoVOS);
                    viewPager.setOffscreenPageLimit(materielInfos.size());
                    tabAdapter.setMaterielTitles(materielInfos);
                    // Tells the pager to read getItemCount again and build fragments for the new
                    // entries.
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;

                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to 0 for the user type and -1 for the group id.
        platformUserType = getIntent().getIntExtra("platformUserType", 0);
        agentGroupId = getIntent().getIntExtra("agentGroupId", -1);

        // Rebuilds the typed list from the JSON string written by start; the TypeToken is what
        // makes Gson return a List of AgentDisplayView.
        if (getIntent().hasExtra("displayViews")) {
            agentDisplayViews = new Gson().fromJson(getIntent().getStringExtra("displayViews"), new TypeToken<List<AgentDisplayView>>() {
            }.getType());
        }

        // The content view must be set before initView looks up views, and both loads come after
        // initView because their callbacks use the adapters and views it creates.
        setLightStatusBar(false);
        setContentView(R.layout.activity_platform_subsidy);

        initView();
        loadShoppingEvents(platformUserType);
        loadMaterielInfos(platformUserType);
    }

    // 活动点击事件，需先登录
    public void onShoppingEventClick(P25ShoppingEventVO v) {
        // The event is handed to a login callback, so it is acted on only after LoginManager
        // finishes its login flow.
        LoginManager.startLogin(this, new PlatformSubsidyLoginCallback(this, v));
    }

    /**
     * The search icon and the title search bar share the keyboard search routing; the back view
     * finishes the screen, and a view with the cart id starts login with a
     * JdShoppingCartLoginCallback.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.search_iv || id == R.id.title_search_layout) {
            if (selectedAgentGroupId > 0) {
                DeepSearchAgentGroupActivity.startWithInput(this, agentGroupId, selectedAgentGroupId, inputEditText.getText().toString());
            } else {
                SearchAllPlatformsActivity.launchWithOptions(this, inputEditText.getText().toString(), SearchAllPlatformsActivity.codeToPlatform(platformUserType), false, false, 2);
            }
        } else if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.jd_shopping_cart_iv) {
            LoginManager.startLogin(this, new JdShoppingCartLoginCallback(this));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this screen's tag, then removes the pager, app bar and
        // text listeners that initView attached.
        ApiClient.getInstance().cancelByTag(requestTag);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        inputEditText.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Builds the pager pages from the shared materielInfos list.
     */
    private class PlatformSubsidyPagerAdapter extends FragmentStateAdapter {

        public PlatformSubsidyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // An entry whose id is -1 gets the daily fragment for the current user type; every
            // other entry gets a material fragment for that user type and that entry's id.
            P25ShoppingMaterielInfoVO p25ShoppingMaterielInfoVO = materielInfos.get(position);
            if (p25ShoppingMaterielInfoVO.getId() == -1) {
                return PlatformSubsidyDailyFragment.newInstance(platformUserType);
            } else {
                return PlatformSubsidyMaterialFragment.newInstance(platformUserType, p25ShoppingMaterielInfoVO.getId());
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is null.
            return materielInfos == null ? 0 : materielInfos.size();
        }
    }
}
