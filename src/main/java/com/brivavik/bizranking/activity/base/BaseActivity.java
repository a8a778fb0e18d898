package com.brivavik.bizranking.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.AllowanceDialog;
import com.brivavik.bizranking.dialog.PermissionInstructionDialog;
import com.brivavik.bizranking.fragment.dialog.FetchGoodResultDialogFragment;
import com.brivavik.bizranking.fragment.dialog.SearchTBCouponDialogFragment;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PlatformLinkPattern;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.im.XiaomiIMManager;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;

/**
 * 所有页面的基类：页面栈登记、启动页面的静态方法、状态栏、提示、进度框、权限说明弹窗，以及回到前台时的剪贴板商品识别。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 剪贴板里最近识别过的文字，跨页面共用，同一段文字只识别一次。
     */
    private static String lastCheckedClipText;

    /**
     * True from onStop until the next onStart. Dialogs and fragment commits are skipped while it
     * is set.
     */
    protected boolean isStopped = false;
    /**
     * Non-null only between onResume and onPause, while it is registered.
     */
    protected BroadcastReceiver networkReceiver;

    private boolean clipboardCheckEnabled = true;
    private boolean enterAnimationEnabled = true;
    /**
     * Set while a clipboard lookup is in flight; onClipboardChecked clears it.
     */
    private boolean clipboardChecking = false;
    /**
     * Whether the goods being looked up came from plain text rather than a link or a command.
     */
    private boolean searchingText = false;
    private boolean stateSaved = false;
    private Toast toast;
    private ProgressDialog progressDialog;
    private PermissionInstructionDialog permissionInstructionDialog;

    // region 启动页面

    public static void startActivity(Context context, Class<?> cls, int... flags) {
        startActivity(context, null, cls, flags);
    }

    /**
     * Each flag is added to the intent. A context that is not an activity also gets
     * FLAG_ACTIVITY_NEW_TASK, which starting from it requires.
     */
    public static void startActivity(Context context, Bundle bundle, Class<?> cls, int... flags) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * clearTop brings an instance already in the task to the front and finishes those above it.
     */
    public static void startActivity(Context context, Bundle bundle, Class<?> cls, boolean clearTop) {
        if (clearTop) {
            startActivity(context, bundle, cls, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            startActivity(context, bundle, cls);
        }
    }

    public static void startActivityForResult(Activity activity, int requestCode, Class<?> cls) {
        startActivityForResult(activity, null, requestCode, cls);
    }

    public static void startActivityForResult(Activity activity, Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult rather than its activity's.
     */
    public static void startActivityForResult(Fragment fragment, Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(fragment.getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultByLauncher(Context context, Bundle bundle, ActivityResultLauncher<Intent> launcher, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        launcher.launch(intent);
    }

    // endregion

    // region 生命周期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        // Subclasses switch the animation off before calling super.onCreate.
        if (enterAnimationEnabled) {
            overridePendingTransition(R.anim.right_in, R.anim.hold);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        registerNetworkReceiver();
        if (clipboardCheckEnabled) {
            // The clipboard can only be read once the window has focus, so the check waits for
            // the first frame.
            getWindow().getDecorView().post(this::checkClipboard);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        stateSaved = true;
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        dismissCustomDialog();
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // endregion

    public boolean checkLogin() {
        return UserRepository.getCurrentUser() != null;
    }

    /**
     * True when the permission is held; below API 23 every permission is granted at install.
     */
    public boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when async work should drop its result because this screen is finishing or gone.
     */
    public boolean shouldCancelAsyncWorker() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Cancels the requests this screen made under its class name.
     */
    public void cancelByTag() {
        ApiClient.getInstance().cancelByTag(getClass().getSimpleName());
    }

    /**
     * 登录后连上客服即时通讯，账号为当前用户的 id。
     */
    public void initIMService() {
        User user = UserRepository.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            XiaomiIMManager.getInstance().newMIMCUser(user.getUserId()).login();
        }
    }

    /**
     * 登录后把本机保存的一级类目排序上传到账号，结果不处理。
     */
    public void uploadSortOrder() {
        Object localSort = PersistenceUtil.read(new TypeToken<List<Category>>() {
        }.getType(), "local_sort");
        if (localSort == null) {
            return;
        }
        StringBuilder queue = new StringBuilder();
        for (Category category : (List<Category>) localSort) {
            if (category != null) {
                if (queue.length() > 0) {
                    queue.append(",");
                }
                queue.append(category.getCategoryId());
            }
        }
        RankingApiClient2.uploadFirstCategoryQueue(queue.toString(), getClass().getSimpleName(), null);
    }

    public void disableClipboardCheck() {
        clipboardCheckEnabled = false;
    }

    /**
     * Only takes effect when called before super.onCreate.
     */
    public void setEnterAnimationEnabled(boolean enabled) {
        enterAnimationEnabled = enabled;
    }

    /**
     * Used by the password screens to keep their content out of screenshots and the recents
     * list.
     */
    public void setSecureFlag(boolean secure) {
        if (secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // region 窗口

    /**
     * 全屏页的窗口：内容铺满整个屏幕，不受系统栏限制。须在 setContentView 之前调用。
     */
    public void initWindowStyle() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * false 去掉窗口标题栏，须在 setContentView 之前调用；true 显示已有的标题栏。
     */
    public void setTitleBarVisible(boolean visible) {
        if (!visible) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * false 时窗口全屏，状态栏不再显示。
     */
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // endregion

    // region 状态栏

    /**
     * Content extends under a transparent status bar. Light mode gives dark icons, which only
     * Android 6.0 and above can draw; below that the bar stays black_300 in light mode.
     */
    public void setLightStatusBar(boolean lightMode) {
        int color = ContextCompat.getColor(this, R.color.transparent);
        Window window = getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (lightMode) {
            color = ContextCompat.getColor(this, R.color.black_300);
        }
        window.getDecorView().setSystemUiVisibility(vis);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The status bar takes the given colour above the content. Light mode gives dark icons from
     * Android 6.0 on; below that only the colour changes.
     */
    public void updateStatusBar(boolean lightMode, @ColorRes int color) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    /**
     * false lets the content draw under a transparent status bar; the icon colour is kept.
     */
    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        Window window = getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        if (fitsSystemWindows) {
            vis &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    // endregion

    // region 提示与进度

    public void showToastRes(@StringRes int resId) {
        showToast2(getString(resId));
    }

    public void showToast(@StringRes int resId) {
        showToastRes(resId);
    }

    public void showToastMessage(String message) {
        showToast2(message);
    }

    /**
     * A null or empty message, or a screen whose state is saved, shows nothing. Only the newest
     * toast is kept, so onPause cancels it.
     */
    public void showToast2(String message) {
        if (TextUtils.isEmpty(message) || stateSaved) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.view_normal_custom_toast, null);
        TextView contentTv = view.findViewById(R.id.content_tv);
        contentTv.setText(message);
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 阅读、分享得金币的提示，例如“分享成功，+10金币”。
     */
    public void showCoinToast(@StringRes int resId, int coins) {
        showToast2(getString(resId) + "，" + getString(R.string.coin_count, "+" + coins));
    }

    public void showProgressRes(@StringRes int resId) {
        showProgress(getString(resId));
    }

    /**
     * Only one progress dialog exists at a time; a new message replaces the one showing.
     */
    public void showProgress(String message) {
        dismissProgress();
        if (isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(this, null, message, true, true);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showWaiting(CircleProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopWaiting(CircleProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 申请权限前的说明弹窗，permissions 取 PermissionInstructionDialog 的类型。onShowListener 在弹窗显示时发起申请，
     * 申请结果回来后由 dismissCustomDialog 关闭。
     */
    public void showLoadingDialog(Context ctx, DialogInterface.OnShowListener onShowListener, int... permissions) {
        dismissCustomDialog();
        permissionInstructionDialog = new PermissionInstructionDialog(ctx, permissions);
        permissionInstructionDialog.setOnShowListener(onShowListener);
        permissionInstructionDialog.show();
    }

    public void dismissCustomDialog() {
        if (permissionInstructionDialog != null) {
            if (permissionInstructionDialog.isShowing()) {
                permissionInstructionDialog.dismiss();
            }
            permissionInstructionDialog = null;
        }
    }

    // endregion

    // region 网络

    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registering only repeats the current state.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    showMobileNetworkToast(info.getType());
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Called when the connection changes while this screen is in front. The tip shows only when
     * the user turned it on; screens playing video override it with their own tip.
     */
    public void showMobileNetworkToast(int networkType) {
        if (networkType == ConnectivityManager.TYPE_MOBILE && !isStopped && BizrankingPreHelper.getToastMobileNetwork()) {
            showToastRes(R.string.play_video_in_mobile_network_notice);
        }
    }

    // endregion

    // region 弹窗

    /**
     * 订单补贴到账推送：补贴金额与红包金额。
     */
    public void showAllowanceDialog(String orderNo, double allowance, double redEnvelope, int orderType) {
        if (isStopped || isFinishing()) {
            return;
        }
        AllowanceDialog.newInstance(allowance, redEnvelope, orderType).show(getSupportFragmentManager(), "AllowanceDialog_" + orderNo);
    }

    public void showTbCouponDialog(DiscountView discountView) {
        onClipboardChecked(true);
        if (isStopped || isFinishing()) {
            return;
        }
        SearchTBCouponDialogFragment.newInstance(discountView).show(getSupportFragmentManager(), "SearchTBCouponDialogFragment");
    }

    // endregion

    // region 剪贴板商品识别

    private void checkClipboard() {
        if (!clipboardCheckEnabled || clipboardChecking || isFinishing()) {
            return;
        }
        // 隐私政策同意前不读剪贴板
        if (BizrankingPreHelper.getNeedPopPrivacyDialog()) {
            return;
        }
        String text = BizrankingTextUtil.getTextFromClipboard(this);
        // Text the app copied itself ends in #gd or #zt and is left alone.
        if (TextUtils.isEmpty(text) || text.endsWith("#gd") || text.endsWith(DeepSearchUtil.AUTO_PASTE_SUFFIX)) {
            return;
        }
        if (text.equals(lastCheckedClipText)) {
            return;
        }
        lastCheckedClipText = text;
        checkGoodsLink(text, true);
    }

    /**
     * Looks the text up as a JD cart link, a goods link or a platform command. Other text copied
     * to the clipboard is searched as a keyword. The result comes back through onGoodsFound,
     * onMultiGoodsFound, onJDShoppingListFetched or onGoodsSearchResult.
     */
    public void checkGoodsLink(String text, boolean fromClipboard) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String tag = getClass().getSimpleName();
        ListGoodsLinkPatternsResponse platforms = BizrankingPreHelper.getGoodsLinkPlatforms();
        if (platforms != null) {
            PlatformLinkPattern jdCart = platforms.getJdCartPatterns();
            if (jdCart != null && !TextUtils.isEmpty(jdCart.findMatchedPattern(text))) {
                startClipboardCheck(false);
                PlatformGoodsService.fetchJDShoppingList(jdCart.findMatchedPattern(text), text, tag, null);
                return;
            }
            // The patterns match anywhere in the text, so a link inside shared text is found too.
            PlatformLinkPattern linkPattern = findPattern(platforms.getPatterns(), text);
            if (linkPattern != null && text.length() <= 2048) {
                startClipboardCheck(false);
                PlatformGoodsService.searchLinkOnPlatforms(linkPattern.getUserType(), text, linkPattern.findMatchedPattern(text), tag, null);
                return;
            }
            PlatformLinkPattern commandPattern = findPattern(platforms.getCommandPatterns(), text);
            if (commandPattern != null) {
                startClipboardCheck(false);
                PlatformGoodsService.searchCommandOnPlatforms(commandPattern.getUserType(), text, tag, null);
                return;
            }
        }
        // Copied text with Chinese in it, such as a goods title, is searched by keyword.
        if (fromClipboard && !BizrankingTextUtil.isLink(text) && BizrankingTextUtil.isContainHanZi(text, 1)) {
            startClipboardCheck(true);
            PlatformGoodsService.searchKeywordOnPlatforms(text, tag, null);
        }
    }

    private PlatformLinkPattern findPattern(List<PlatformLinkPattern> patterns, String text) {
        if (patterns == null || TextUtils.isEmpty(text)) {
            return null;
        }
        for (PlatformLinkPattern pattern : patterns) {
            if (pattern != null && !TextUtils.isEmpty(pattern.findMatchedPattern(text))) {
                return pattern;
            }
        }
        return null;
    }

    private void startClipboardCheck(boolean isSearchText) {
        clipboardChecking = true;
        searchingText = isSearchText;
    }

    /**
     * Ends the lookup; found tells whether a dialog was shown for it.
     */
    public void onClipboardChecked(boolean found) {
        clipboardChecking = false;
    }

    public void onGoodsSearchResult(boolean found) {
        if (!found) {
            onClipboardChecked(false);
        }
    }

    public void onGoodsFound(DiscountView discountView) {
        onClipboardChecked(discountView != null);
        if (discountView == null || isStopped || isFinishing()) {
            return;
        }
        FetchGoodResultDialogFragment.newInstance(discountView, searchingText).show(getSupportFragmentManager(), "FetchGoodResultDialogFragment");
    }

    public void onMultiGoodsFound(List<DiscountView> discountViews) {
        boolean found = discountViews != null && !discountViews.isEmpty();
        onClipboardChecked(found);
        if (!found || isStopped || isFinishing()) {
            return;
        }
        FetchGoodResultDialogFragment.newInstance(discountViews, searchingText).show(getSupportFragmentManager(), "FetchGoodResultDialogFragment");
    }

    public void onJDShoppingListFetched(List<DiscountView> discountViews) {
        onMultiGoodsFound(discountViews);
    }

    /**
     * PlatformGoodsService has already shown the no-cashback toast for the link.
     */
    public void onSearchLinkFailed(int platType, String data) {
        onClipboardChecked(false);
    }

    // endregion
}
