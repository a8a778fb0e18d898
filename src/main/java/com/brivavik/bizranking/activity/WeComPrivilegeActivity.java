/*
 * Shows a full-screen offer that raises the user's cash-back by a stored percentage if they follow
 * a WeCom account through WeChat, and closes once the server confirms the promotion. Two flags
 * steer the server checks. waitingForFollow is set when the follow page opens, and it makes
 * onRestart poll the promotion status every 500 ms for a 3 s window. waitingForPromotionCheck
 * marks a single check made after a WeChat account bind or transfer. WeChat login arrives as an
 * EventBus message whose code is exchanged for a token and then bound; a -411 bind error leads to
 * a dialog offering a transfer. Every exit goes through finish, which records the do-not-remind
 * choice, drops pending polls and notifies the static callback.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.API.OrderApi;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CheckUserWeworkPromotionInflationResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.GradientTextView;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests made here carry TAG so they can all be cancelled together in onDestroy.
 */
public class WeComPrivilegeActivity extends BaseActivity {


    private final String TAG = WeComPrivilegeActivity.class.getSimpleName();

    private float cashBack;
    private int expansionRatio;
    /**
     * Static so start() can hand the callback over without putting it in the Intent; each call to
     * start replaces it, and finish invokes it.
     */
    private static WeComPrivilegeCallback finishCallback;
    private AppCompatCheckBox notRemindCheckBox;
    private TextView missButton;
    private int countDownSeconds = 5;
    private Timer countDownTimer;
    private TimerTask countDownTask;
    private CountDownHandler countDownHandler;
    /**
     * Read from the launch extras and set to true after a successful bind.
     */
    boolean isWxBound;
    private String wxOpenId;
    private AlertDialog dialog;
    /**
     * Start of the polling window; set in onRestart and compared by RecheckHandler against
     * RECHECK_WINDOW_MS.
     */
    private long lastRecheckTime;
    private static final long RETRY_DELAY_MS = 500; // 查询延迟的时间
    private static final long RECHECK_WINDOW_MS = 3000;  // 重新查询的时间，以进入等待的时间为起点，超过此时间，标记为不等待状态
    private boolean waitingForFollow = false;//标识是不是已经点击过关注，正在等待
    private RecheckHandler recheckHandler;

    /**
     * True from a bind or transfer success until the next successful promotion response, which is
     * then treated as the post-bind check rather than as a follow poll.
     */
    private boolean waitingForPromotionCheck = false;


    /**
     * onCreate reads both extras from getExtras() without a null check, so the screen relies on
     * being launched this way; the callback is stored before the activity exists.
     */
    public static void start(Context context, float cashBack, boolean isWxBound, WeComPrivilegeCallback callback) {
        finishCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_cash_back", cashBack);
        bundle.putBoolean("extra_is_bind_wx", isWxBound);
        Intent intent = new Intent(context, WeComPrivilegeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Immersive mode hides the navigation bar, and a swipe brings it back only temporarily.
        getWindow().getDecorView().setSystemUiVisibility( // 全屏的时候hide navigation bar
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        initWindowStyle();
        setTitleBarVisible(false);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setStatusBarVisible(false);
        setContentView(R.layout.activity_wecom_privilege);
        //获取传递过来的参数（现金奖励）
        cashBack = getIntent().getExtras().getFloat("extra_cash_back", 0);
        // getExtras() is non-null only when start() put the extras; a missing boolean defaults to
        // false.
        isWxBound = getIntent().getExtras().getBoolean("extra_is_bind_wx");
        // A percentage, for example 20 for twenty percent more; used both for the displayed text
        // and for the inflated amount.
        expansionRatio = BizrankingPreHelper.getWeworkPromotionInflationRate();
        initView();
    }

    /**
     * 屏蔽返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the user can leave only through the
        // buttons or a server result; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void initView() {

        LinearLayout haveCashBackLL = findViewById(R.id.have_cashback_ll);
        LinearLayout noCashBackLL = findViewById(R.id.no_cashback_ll);


        // Exactly one of the two layouts is made visible; a zero or negative cash-back shows only
        // the ratio.
        if (cashBack > 0) {
            haveCashBackLL.setVisibility(View.VISIBLE);

            final TextView expansionRatioTextTV = findViewById(R.id.cashback_expansion_ratio_text_tv);
            final TextView expansionRatioTV = findViewById(R.id.cashback_expansion_ratio_tv);

            expansionRatioTextTV.setText(getString(R.string.wecom_cashback_expansion_1, String.valueOf(expansionRatio)));
            expansionRatioTV.setText(expansionRatio + "%");

            TextView normalCashBack = findViewById(R.id.normal_cashback_tv);
            normalCashBack.setText(PlatformUtil.subZeroAndDot(cashBack));
            TextView expansionCashBack = findViewById(R.id.expansion_cashback_tv);
            // Adds the ratio and truncates (does not round) to two decimals: a cashBack of 1.25
            // with a ratio of 10 gives 1.25 × 1.1 = 1.375, times 100 = 137.5, cast to 137, divided
            // by 100 = 1.37.
            float expansionCashBackValue = ((int) (cashBack * (expansionRatio / 100f + 1) * 100)) / 100f;
            expansionCashBack.setText(PlatformUtil.subZeroAndDot(expansionCashBackValue));
        } else {
            noCashBackLL.setVisibility(View.VISIBLE);

            GradientTextView gradientTextView = findViewById(R.id.cashback_expansion_ratio_tv_1);
            gradientTextView.setText(expansionRatio + "%");
            gradientTextView.setColors(R.color.C_FFA358, R.color.C_EA3E32);

        }


        TextView noticeTV = findViewById(R.id.cashback_notice_tv);

        // The notice belongs with the cash-back amounts, so it is hidden when there is nothing to
        // inflate.
        noticeTV.setVisibility(cashBack > 0 ? View.VISIBLE : View.GONE);

        TextView toGetBtn = findViewById(R.id.to_get_privilege_btn_tv);
        missButton = findViewById(R.id.miss_wecom_privilege_btn_tv);
        TextView alwaysIgnoreBtn = findViewById(R.id.understand_guiderank_wecom_service_tv);
        notRemindCheckBox = findViewById(R.id.not_remind_cb);
        // All three buttons share one listener that dispatches on the view id.
        toGetBtn.setOnClickListener(clickListener);
        missButton.setOnClickListener(clickListener);
        alwaysIgnoreBtn.setOnClickListener(clickListener);

    }

    private final View.OnClickListener clickListener = view -> {
        int i = view.getId();
        if (i == R.id.to_get_privilege_btn_tv) {
            // Ignored while a follow is pending, so a second tap cannot start another login during
            // polling.
            if (!waitingForFollow) {
                LoginManager.requireLogin(WeComPrivilegeActivity.this, new WeComLoginCallback(this));
            }
        } else if (i == R.id.miss_wecom_privilege_btn_tv) {
            // Declining still goes through finish, which saves the do-not-remind choice and
            // notifies the callback.
            finish();

        } else if (i == R.id.understand_guiderank_wecom_service_tv) {
            if (!waitingForFollow) {
                followWeCom();
            }

        }
    };


    final void followWeCom() {
        // The flag is set before leaving the app so that onRestart, on return, knows to start
        // polling the server.
        waitingForFollow = true;
        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(36);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Type 14 carries the WeChat authorization code as payload, which leads to a token
        // exchange and then a bind; type 15 only reports the failure; other types are ignored.
        if (event.getEventType() == 14) {
            String code = (String) event.getPayload();
            WXManager.getInstance(BizrankingApp.getContext()).getAccessToken(code, wxLoginCallback);
        } else if (event.getEventType() == 15) {
            showToastMessage("微信登录失败");
        }
    }

    private final WXManager.WXResponseCallBack<WXAuthResponse> wxLoginCallback = new WXManager.WXResponseCallBack<WXAuthResponse>() {
        @Override
        public void onSuccess(WXAuthResponse wxAuthResult) {
            // Every async callback here starts with this check and drops the result when it
            // returns true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The openId is kept in a field so saveWxOpenIdToUser can store it once the bind or
            // transfer succeeds; a null result is dropped silently.
            if (wxAuthResult != null) {
                wxOpenId = wxAuthResult.getOpenId();
                bindWxAccount(wxAuthResult.getAccessToken(), wxAuthResult.getOpenId());
            }
        }

        @Override
        public void onError(IOException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastMessage(e.getMessage());
        }
    };

    /**
     * 绑定回调
     */
    private final ResponseCallBack<BooleanResultResponse> bindCallback =
            new ResponseCallBack<BooleanResultResponse>() {
                @Override
                public void onSuccess(BooleanResultResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // Success means a non-null response with result true; the openId then goes
                    // into the stored user, and a one-time promotion check decides whether to
                    // close.
                    if (response != null && response.isResult()) {
                        isWxBound = true;
                        showToast(R.string.bind_success);
                        saveWxOpenIdToUser();
                        recheckPromotion();
                    } else {
                        showToast(R.string.bind_failed);
                    }
                }

                @Override
                public void onError(CustomException error) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // 微信账号已被其他账号绑定
                    if (error.getCode() == -411) {
                        showBindDialog();
                    } else {
                        showToastMessage(error.getMessage());
                    }
                }
            };

    /**
     * 转移回调
     */
    private final ResponseCallBack<BooleanResultResponse> transferCallback =
            new ResponseCallBack<BooleanResultResponse>() {
                @Override
                public void onSuccess(BooleanResultResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // Same success path as binding, except that isWxBound is left unchanged.
                    if (response != null && response.isResult()) {
                        showToastMessage("微信账号转移成功");
                        saveWxOpenIdToUser();
                        recheckPromotion();
                    } else {
                        showToastMessage("微信账号转移失败");
                    }
                }

                @Override
                public void onError(CustomException error) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    showToastMessage(error.getMessage());
                }
            };

    private void bindWxAccount(String accessToken, String openId) {
        // TAG ties this request to the screen so onDestroy can cancel it.
        PersonalApiCalls.bindWechatUnionId(accessToken, openId, TAG, bindCallback);
    }

    private void transferWxAccount() {
        // The transfer is sent through checkUserStatus, and its answer is handled by
        // transferCallback.
        PersonalApiCalls.checkUserStatus(TAG, transferCallback);
    }

    private void saveWxOpenIdToUser() {
        // Skipped when not logged in; otherwise the current user record is updated with the openId
        // from the last WeChat auth.
        if (checkLogin()) {
            User user = UserRepository.getCurrentUser();
            user.setWeixinOpenId(wxOpenId);
            UserRepository.updateUser(user);
        }
    }

    private void showBindDialog() {
        // Stopping the countdown first also resets the decline button's label.
        stopCountDown();
        dialog = DialogUtil.createCommonTitlePositiveNegativeBtnDialog(this,
                getString(R.string.short_notice),
                getString(R.string.wx_account_bind_text),
                getString(R.string.bind), null,
                (dialogInterface, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        transferWxAccount();
                    }
                    // Dismissed after either button; only the positive button requests the
                    // transfer.
                    dialog.dismiss();
                });
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on returning from WeChat after followWeCom; a fresh handler and timestamp start a
        // new 3 s window, and the first query goes out at once.
        if (waitingForFollow) {
            recheckHandler = new RecheckHandler();
            lastRecheckTime = System.currentTimeMillis();
            checkPromotionInflation();
        }
    }

    private class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            countDownSeconds--;
            if (countDownSeconds > 0) {
                missButton.setText(getString(R.string.miss_wecom_privilege_count_down, countDownSeconds));
            } else {
                missButton.setText(R.string.miss_wecom_privilege);
            }
            if (countDownSeconds < 0) {
                stopCountDown();
                finish();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 复查推广膨胀结果，如果成功就直接结束activity
     */
    private void checkPromotionInflation() {
        // The response is interpreted by promotionCallback according to the two waiting flags.
        OrderApi.checkUserWeworkPromotionInflation(TAG, promotionCallback);
    }

    /**
     * 这里用waitingForPromotionCheck标识本次检测是绑定微信之后的复查，而非关注之后的回调
     */

    private void recheckPromotion() {
        // The flag must be set before the request so the callback takes the post-bind branch.
        waitingForPromotionCheck = true;
        checkPromotionInflation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the countdown timer from running past the point where the screen stops being
        // visible.
        stopCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged by this activity; the unregister pairs with the register in
        // onCreate.
        ApiClient.getInstance().cancelByTag(TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each message either queries again or, once the window has passed, ends the wait. With
     * lastRecheckTime at 0, a message at 2900 ms queries again, while one at 3100 ms clears
     * waitingForFollow so the buttons respond again and sends no further query.
     */
    private class RecheckHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (System.currentTimeMillis() - lastRecheckTime <= RECHECK_WINDOW_MS) {
                checkPromotionInflation();
            } else {
                waitingForFollow = false;
            }
            super.handleMessage(msg);
        }
    }

    private final ResponseCallBack<CheckUserWeworkPromotionInflationResponse> promotionCallback = new ResponseCallBack<CheckUserWeworkPromotionInflationResponse>() {
        @Override
        public void onSuccess(CheckUserWeworkPromotionInflationResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The post-bind check takes precedence over follow polling when both flags are set,
            // and it is cleared after one response.
            if (waitingForPromotionCheck) {
                waitingForPromotionCheck = false;
                // Code 0 closes the screen and -3 sends the user to follow the account; -1, null
                // or any other code leaves the screen open.
                if (response != null && response.getCode() != -1) {
                    if (response.getCode() == 0) {
                        finish();
                    } else if (response.getCode() == -3) {
                        followWeCom();
                    }
                }
            } else if (waitingForFollow) {
                // While polling, any response other than code 0 schedules another query 500 ms
                // later; the handler is created here if onRestart did not make one.
                if (response != null && response.getCode() == 0) {
                    showToastMessage("关注企业微信成功");
                    waitingForFollow = false;
                    finish();
                } else {
                    if (recheckHandler == null) {
                        recheckHandler = new RecheckHandler();
                    }
                    recheckHandler.sendEmptyMessageDelayed(0, RETRY_DELAY_MS);
                }
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (waitingForPromotionCheck) {
                // During the post-bind check an error is only shown; during polling it is retried
                // the same way as a non-zero code.
                showToastMessage(error.getMessage());
            } else if (waitingForFollow) {
                if (recheckHandler == null) {
                    recheckHandler = new RecheckHandler();
                }
                recheckHandler.sendEmptyMessageDelayed(0, RETRY_DELAY_MS);
            }
        }
    };

    private void startCountDown() {
        missButton.setText(getString(R.string.miss_wecom_privilege_count_down, countDownSeconds));
        countDownHandler = new CountDownHandler();
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                countDownHandler.sendEmptyMessage(0);
            }
        };
        countDownTimer.schedule(countDownTask, 1000, 1000);
    }

    /**
     * Each part is null-checked, so this can run whether or not a countdown was started, and the
     * label is reset every time.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
        missButton.setText(R.string.miss_wecom_privilege);
    }

    @Override
    public void finish() {
        // Passing 0, 0 removes the window transition animation.
        overridePendingTransition(0, 0);

        // Stores the current time, not a flag, and only when the box is ticked.
        if (notRemindCheckBox.isChecked()) {
            BizrankingPreHelper.saveWeComPrivilegeLastNotRemindTime(System.currentTimeMillis());
        }
        // Removes pending recheck messages so that no query fires after the screen starts closing.
        if (recheckHandler != null) {
            recheckHandler.removeCallbacksAndMessages(null);
            recheckHandler = null;
        }
        // Invoked on every finish, whether it comes from the decline button or from a server
        // result, and before the activity's own finish.
        if (finishCallback != null) {
            finishCallback.onFinished();
        }
        super.finish();

    }

    /**
     * Implemented by whoever calls start; onFinished runs once for each call to finish.
     */
    public interface WeComPrivilegeCallback {
        void onFinished();
    }
}
