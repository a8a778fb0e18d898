/*
 * Shows a ranking page for one of four business categories. onCreate reads the category type and
 * the optional default province, city, district and ranking IDs from the launch extras. initView
 * then sizes and fills the header image and title for that type, and adds a
 * CityServiceCategoryFragment that receives those IDs. The activity registers on EventBus before
 * initView and unregisters in onDestroy. While registered, event types 66 and 65 switch the
 * toolbar between its transparent and white styles through updateToolbarStyle. The extras must be
 * read before initView, because initView branches on dataType.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.CityServiceCategoryFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des 城市服务分类Activity
 */
public class CityServiceCategoryActivity extends BizrankingBaseNoToolbarActivity {
    // 类型
    private static final String EXTRA_DATA_TYPE = "extra_data_type";
    // 默认省ID
    private static final String EXTRA_DEFAULT_PROVINCE_ID = "extra_default_province_id";
    // 默认城市ID
    private static final String EXTRA_DEFAULT_CITY_ID = "extra_default_city_id";
    // 默认区域ID
    private static final String EXTRA_DEFAULT_DISTRICT_ID = "extra_default_district_id";
    // 默认榜单ID
    private static final String EXTRA_DEFAULT_RANKING_ID = "extra_default_ranking_id";
    // 餐厅
    public static final int TYPE_RESTAURANT = 1;
    // 酒店
    public static final int TYPE_HOTEL = 2;
    // 休闲娱乐
    public static final int TYPE_RECREATION = 3;
    // 景区
    public static final int TYPE_SCENIC_AREA = 4;

    /**
     * Assigned in initView and restyled by updateToolbarStyle whenever a matching event arrives.
     */
    private RelativeLayout toolBarLayout;
    private ImageView backButton;
    private TextView titleView;
    // 类型
    private int dataType = 0;
    // 默认省ID
    private Integer defaultProvinceId = null;
    // 默认市ID
    private Integer defaultCityId = null;
    // 默认区域ID
    private Integer defaultDistrictId = null;
    // 默认榜单ID
    private Integer defaultRankingId = null;

    /**
     * 启动当前activity
     *
     * @param defaultProvinceId 如果需要默认定位到某个省份，则传递省份ID
     * @param defaultCityId     如果需要默认定位到某个城市，则传递城市ID
     * @param defaultDistrictId 如果需要默认定位到某个区县，则传递区县ID
     * @param defaultRankingId  如果需要默认定位到某个榜单，则传递榜单ID
     */
    public static void start(Context context, int dataType, Integer defaultProvinceId, Integer defaultCityId, Integer defaultDistrictId, Integer defaultRankingId) {
        // Boxed Integers go in through putSerializable, so a null ID stays null. onCreate can then
        // tell "no default" apart from an ID of 0.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_DATA_TYPE, dataType);
        bundle.putSerializable(EXTRA_DEFAULT_PROVINCE_ID, defaultProvinceId);
        bundle.putSerializable(EXTRA_DEFAULT_CITY_ID, defaultCityId);
        bundle.putSerializable(EXTRA_DEFAULT_DISTRICT_ID, defaultDistrictId);
        bundle.putSerializable(EXTRA_DEFAULT_RANKING_ID, defaultRankingId);
        BaseActivity.startActivity(context, bundle, CityServiceCategoryActivity.class);
    }

    /**
     * 根据背景色修改toolbar相关样式
     */
    private void updateToolbarStyle(boolean flag) {
        // A true flag gives a white toolbar, a black back icon and a visible title. False gives a
        // transparent toolbar and a white icon, and hides the title with INVISIBLE so it keeps its
        // layout space.
        setLightStatusBar(flag);
        // 背景色
        toolBarLayout.setBackgroundColor(ContextCompat.getColor(this, flag ? R.color.white : R.color.transparent));
        backButton.setImageResource(flag ? R.drawable.icon_back_black : R.drawable.icon_back_white);
        //标题
        titleView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 工具栏
        toolBarLayout = (RelativeLayout) findViewById(R.id.tool_bar_rl);
        // 动态设置状态栏高度
        toolBarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        // 返回按钮
        backButton = (ImageView) findViewById(R.id.back_iv);
        // The back icon simply closes this screen.
        backButton.setOnClickListener(view -> finish());
        // 标题
        titleView = (TextView) findViewById(R.id.page_title_tv);
        // 背景图片
        CImageView cityBgIV = findViewById(R.id.city_bg_iv);
        // The cast requires the image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams cityBgLp = (RelativeLayout.LayoutParams) cityBgIV.getLayoutParams();
        // 根据类型显示
        if (dataType == TYPE_RESTAURANT) {
            // The first value from getScreenDisplayMetrics is scaled by 420/375 and truncated, so
            // 1080 gives 1209.6, stored as 1209.
            cityBgLp.height = (int) (((float) PlatformUtil.getScreenDisplayMetrics()[0]) * 420F / 375F);
            cityBgIV.setLayoutParams(cityBgLp);
            cityBgIV.setImage(R.drawable.bg_category_restaurant);
            // A dataType matching none of the four constants skips every branch. The image, its
            // height and the title then keep their layout defaults.
            titleView.setText("星评暗访餐馆榜");
        } else if (dataType == TYPE_RECREATION) {
            cityBgLp.height = (int) (((float) PlatformUtil.getScreenDisplayMetrics()[0]) * 420F / 375F);
            cityBgIV.setLayoutParams(cityBgLp);
            cityBgIV.setImage(R.drawable.bg_category_recreation);
            titleView.setText("星评暗访休闲娱乐榜");
        } else if (dataType == TYPE_HOTEL) {
            // The hotel and scenic headers use the shorter 372/375 ratio, so 1080 gives 1071.36,
            // stored as 1071.
            cityBgLp.height = (int) (((float) PlatformUtil.getScreenDisplayMetrics()[0]) * 372F / 375F);
            cityBgIV.setLayoutParams(cityBgLp);
            cityBgIV.setImage(R.drawable.bg_category_hotel);
            titleView.setText("星评暗访酒店榜");
        } else if (dataType == TYPE_SCENIC_AREA) {
            cityBgLp.height = (int) (((float) PlatformUtil.getScreenDisplayMetrics()[0]) * 372F / 375F);
            cityBgIV.setLayoutParams(cityBgLp);
            cityBgIV.setImage(R.drawable.bg_category_scenic_area);
            titleView.setText("全国热门景区避坑排行榜 ");
        }
        // 加载fragment. A recreated screen keeps the fragment it restored instead of adding another.
        if (dataType > 0 && getSupportFragmentManager().findFragmentById(R.id.page_container_fl) == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // 状态栏加标题栏的高度
            int titleHeight = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(44);
            transaction.add(R.id.page_container_fl, CityServiceCategoryFragment.newInstance(titleHeight, dataType, defaultProvinceId, defaultCityId, defaultDistrictId, defaultRankingId, false, false));
            // The synchronous commit means the fragment exists once onCreate returns. Allowing
            // state loss avoids the exception a regular commit throws after the state has been
            // saved.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes before initView, so events can already reach updateToolbarStyle while
        // the views are being set up.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The screen starts with the same status bar setting that updateToolbarStyle(false) uses
        // for the transparent toolbar.
        setLightStatusBar(false);
        setContentView(R.layout.activity_city_service_category);
        // 获取所有参数
        dataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, 0);
        defaultProvinceId = (Integer) getIntent().getSerializableExtra(EXTRA_DEFAULT_PROVINCE_ID);
        defaultCityId = (Integer) getIntent().getSerializableExtra(EXTRA_DEFAULT_CITY_ID);
        defaultDistrictId = (Integer) getIntent().getSerializableExtra(EXTRA_DEFAULT_DISTRICT_ID);
        defaultRankingId = (Integer) getIntent().getSerializableExtra(EXTRA_DEFAULT_RANKING_ID);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery happens on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Any other event type is ignored.
        switch (eventMessage.getEventType()) {
            // 透明工具栏
            case 66:
                updateToolbarStyle(false);
                break;
            // 白色工具栏
            case 65:
                updateToolbarStyle(true);
                break;
            default:
                break;
        }
    }

}
