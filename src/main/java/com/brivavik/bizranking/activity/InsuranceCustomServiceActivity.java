/*
 * Hosts the customer-service IM chat in one InsuranceCustomServiceFragment inside container_fl.
 * Four start variants put different extras into the bundle: VIP, ranking consult, product-purchase
 * consult, or VIP with a flag. onCreate reads every key with a default, so a missing one falls
 * back to false, "" or null. The fragment is created only after LoginManager reports a login, and
 * a failed login closes the page. IM events and activity results arrive on public methods and are
 * forwarded to the fragment; they are dropped while it is still null.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.InsuranceCustomServiceFragment;
import com.brivavik.bizranking.network.bean.InsuranceRanking;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.MIMCServerAck;

/**
 * 客服IM页
 */
public class InsuranceCustomServiceActivity extends BaseActivity {

    public static final String KEY_IS_VIP = "is_vip";

    private static final String KEY_CATEGORY_TITLE = "category_title";
    private static final String KEY_RANKING = "ranking";
    private static final String KEY_IS_FOR_RANKING = "is_for_ranking";

    private static final String KEY_IS_FOR_INSURANCE_BUYING = "is_for_insurance_buying";
    private static final String KEY_INSURANCE_PRODUCT_NAME = "insurance_product_name";
    private static final String KEY_INSURANCE_PRODUCT_ID = "insurance_product_id";
    private static final String KEY_INSURANCE_RANKING_ID = "insurance_ranking_id";

    public static final String IM_PAGE_NAME = "咨询IM页";
    /**
     * Defaults used when no extras exist at all, because onCreate reads the bundle only if it is
     * non-null.
     */
    private boolean isVip = false;
    private boolean isForRanking = false;
    private String categoryTitle;
    private InsuranceRanking ranking;
    private String productName;
    private Integer productId;
    private Integer rankingId;
    private boolean isForInsuranceBuying = false;

    private InsuranceCustomServiceFragment serviceFragment;

    /**
     * No VIP flag is stored here, so the page opens as non-VIP, with a light status bar.
     */
    public static void startForRanking(Context context, String categoryTitle, InsuranceRanking ranking) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY_TITLE, categoryTitle);
        bundle.putSerializable(KEY_RANKING, ranking);
        bundle.putBoolean(KEY_IS_FOR_RANKING, true);
        BaseActivity.startActivity(context, bundle, InsuranceCustomServiceActivity.class);
    }

    public static void startVip(Context context, boolean isVip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_VIP, isVip);
        BaseActivity.startActivity(context, bundle, InsuranceCustomServiceActivity.class);
    }

    /**
     * The ids are stored only when non-null, so an absent id comes back as null from
     * getSerializable in onCreate and reaches the fragment as null.
     */
    public static void startForInsuranceBuying(Context context, boolean isVip, String productName, @Nullable Integer productId, @Nullable Integer rankingId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_VIP, isVip);
        bundle.putString(KEY_INSURANCE_PRODUCT_NAME, productName);
        if (null != productId) {
            bundle.putSerializable(KEY_INSURANCE_PRODUCT_ID, productId);
        }
        if (null != rankingId) {
            bundle.putSerializable(KEY_INSURANCE_RANKING_ID, rankingId);
        }
        bundle.putBoolean(KEY_IS_FOR_INSURANCE_BUYING, true);
        BaseActivity.startActivity(context, bundle, InsuranceCustomServiceActivity.class);
    }

    /**
     * The flag is passed unchanged as the extra argument of BaseActivity.startActivity. Only the
     * VIP extra is set.
     */
    public static void startWithFlag(Context context, boolean isVip, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_VIP, isVip);
        BaseActivity.startActivity(context, bundle, InsuranceCustomServiceActivity.class, flag);
    }

    /**
     * 消费IM回传消息
     */
    public void handleMessage(MIMCMessageDto message) {
        // Before login completes, serviceFragment is null and incoming messages are silently
        // dropped. The handlers below follow the same rule.
        if (null != serviceFragment) {
            serviceFragment.onHandleMessage(message);
        }
    }

    /**
     *  消费IM当前客服转接成功消息
     */
    public void handleChangeStaff() {
        if (null != serviceFragment) {
            serviceFragment.onHandleChangeStaff();
        }
    }
    /**
     *  消费IM会话结束消息
     */
    public void handleConversationFinish() {
        if (null != serviceFragment) {
            serviceFragment.onHandleConversationFinish();
        }
    }

    /**
     * Forwards MIMC online-status changes to the fragment.
     */
    public void handleStatusChanged(MIMCConstant.OnlineStatus onlineStatus) {
        if (null != serviceFragment) {
            serviceFragment.onHandleStatusChanged(onlineStatus);
        }
    }
    /**
     *  消费IM当前客服离开消息
     */
    public void handleCurrentStaffLeave() {
        if (null != serviceFragment) {
            serviceFragment.onHandleCurrentStaffLeave();
        }
    }

    /**
     * Forwards MIMC server acknowledgements to the fragment.
     */
    public void handleServerAck(MIMCServerAck serverAck) {
        if (null != serviceFragment) {
            serviceFragment.onHandleServerAck(serverAck);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to the fragment with their original request and result codes.
        if (null != serviceFragment) {
            serviceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * The immersive and hide-navigation flags are applied to the decor view before super.onCreate
     * and setContentView run.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /**
         * 沉浸模式隐藏导航栏
         */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isVip = bundle.getBoolean(KEY_IS_VIP, false);
            isForRanking = bundle.getBoolean(KEY_IS_FOR_RANKING, false);
            isForInsuranceBuying = bundle.getBoolean(KEY_IS_FOR_INSURANCE_BUYING, false);

            // Strings default to "" while the ids and the ranking default to null, so the fragment
            // receives empty strings rather than nulls for names and titles.
            productName = bundle.getString(KEY_INSURANCE_PRODUCT_NAME, "");
            productId = (Integer) bundle.getSerializable(KEY_INSURANCE_PRODUCT_ID);
            rankingId = (Integer) bundle.getSerializable(KEY_INSURANCE_RANKING_ID);
            categoryTitle = bundle.getString(KEY_CATEGORY_TITLE, "");
            ranking = (InsuranceRanking) bundle.getSerializable(KEY_RANKING);
        }
        // VIP sessions get setLightStatusBar(false); all other sessions get true.
        setLightStatusBar(!isVip);
        setContentView(R.layout.activity_insurance_custom_service);
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // If a chat fragment already sits in container_fl, for example one restored by the
                // fragment manager after recreation, it is reused instead of adding a second one
                // on top.
                if (getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof InsuranceCustomServiceFragment) {
                    serviceFragment = (InsuranceCustomServiceFragment) getSupportFragmentManager().findFragmentById(R.id.container_fl);
                    return;
                }
                serviceFragment = InsuranceCustomServiceFragment.newInstance(isVip, isForRanking, categoryTitle, ranking, isForInsuranceBuying, productName, productId, rankingId);
                // commitAllowingStateLoss is used because the login callback may run after the
                // activity state has been saved.
                getSupportFragmentManager().beginTransaction().add(R.id.container_fl, serviceFragment).commitAllowingStateLoss();
            }

            @Override
            public void onLoginFailed() {
                finish();
            }
        });
    }
}
