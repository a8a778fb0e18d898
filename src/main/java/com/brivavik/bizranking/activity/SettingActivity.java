/*
 * Runs the settings screen, with one click listener that branches on view id for every tappable
 * row and a second listener for the mobile-network compression switch. onResume reloads the
 * current user from UserRepository and calls refreshViews, which sets whether logout is visible
 * and sets the switch from the stored preference. Turning compression off is a two-step action:
 * the switch changes first, and a confirm dialog then either stores false or sets the switch back
 * on. A hidden row for sending the stored error report shows up after a run of quick taps on
 * mask_rl. EventBus delivers events to onLoopBack between onCreate and onDestroy, and they can
 * start a share record request or close the screen.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.dialog.NewVersionDialogFragment;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.bean.VersionInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BizrankingBaseToolbarActivity {
    private TextView cacheSizeView;
    private SwitchCompat compressSwitch;
    private TextView uploadReportView;
    private TextView logOutView;
    private User user;
    private long lastClickTime = 0;
    private int clickCount = 0;
    private AlertDialog confirmDialog;

    /**
     * Turning the switch on stores true at once. Turning it off stores nothing here; only
     * confirm_tv in the dialog writes false.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.compress_in_mobile_network_sc:
                    if (isChecked) {
                        BizrankingPreHelper.putCompressInMobileNetwork(true);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                        LayoutInflater layoutInflater = LayoutInflater.from(SettingActivity.this);
                        View view = layoutInflater.inflate(R.layout.view_compress_mobile_confirm_dialog, null, false);
                        TextView cancelView = (TextView) view.findViewById(R.id.cancel_tv);
                        TextView confirmView = (TextView) view.findViewById(R.id.confirm_tv);
                        cancelView.setOnClickListener(clickListener);
                        confirmView.setOnClickListener(clickListener);
                        builder.setView(view);
                        // confirmDialog is kept in a field, so the cancel_tv and confirm_tv
                        // branches of clickListener can dismiss the same dialog.
                        confirmDialog = builder.create();
                        confirmDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        // Outside touches cannot close the dialog, and the back key counts as
                        // cancel_tv, so the switch and the stored preference stay in step.
                        confirmDialog.setCanceledOnTouchOutside(false);
                        // Setting the switch back on fires this listener again with isChecked
                        // true, which stores true.
                        confirmDialog.setOnCancelListener(dialog -> compressSwitch.setChecked(true));
                        confirmDialog.show();
                    }
                    break;
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The numbers passed to PolicyLinkActivity.launch pick which page opens; each row id
            // maps to its own fixed value.
            switch (v.getId()) {
                case R.id.terms_of_usage_tv:
                    PolicyLinkActivity.launch(SettingActivity.this, 1);
                    break;
                case R.id.privacy_tv:
                    PolicyLinkActivity.launch(SettingActivity.this, 2);
                    break;
                case R.id.clear_cache:
                    PlatformUtil.clearCache();
                    // The label is set straight to "0KB" after clearing, with no second size
                    // calculation.
                    cacheSizeView.setText("0KB");
                    break;
                case R.id.log_out_tv:
                    // user holds the value loaded in the latest onResume, so after a login or
                    // logout elsewhere, this check reflects it once the screen resumes.
                    if (user != null) {
                        showLogoutDialog();
                    } else {
                        showToastRes(R.string.not_login_yet);
                    }
                    break;
                case R.id.check_version_tv:
                    // Stops at once when shouldCancelAsyncWorker returns true.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // The click listener is attached in initView only when this "version_info"
                    // object exists, so this branch reads a value that was present when the view
                    // was set up.
                    VersionInfo versionInfo = (VersionInfo) MemoryDataCenter.getInstance().getObject("version_info");
                    NewVersionDialogFragment fragment;
                    // Mode 1 is used when an APK for this version code already exists on the
                    // device; otherwise mode 0 is used.
                    if (PlatformUtil.isApkExist(versionInfo.getVersionCode())) {
                        fragment = NewVersionDialogFragment.newInstance(versionInfo, 1);
                    } else {
                        fragment = NewVersionDialogFragment.newInstance(versionInfo, 0);
                    }
                    FragmentManager fragmentManager = SettingActivity.this.getSupportFragmentManager();
                    // Showing a DialogFragment after the state is saved throws
                    // IllegalStateException, so the dialog, the first-show flag and the download
                    // callback are all skipped while isStopped is true.
                    if (!SettingActivity.this.isStopped) {
                        fragment.show(fragmentManager, "NewVersionDialogFragment");
                        BizrankingPreHelper.putVersionDialogFirstShowed(false);
                        fragment.setOnStartDownloadApkCallback(() -> BizrankingApp.getInstance().bindDownloadService());
                    }
                    break;
                case R.id.cancel_tv:
                    // The switch is set back on before the dismiss, and its listener stores true
                    // again.
                    compressSwitch.setChecked(true);
                    if (confirmDialog != null && confirmDialog.isShowing())
                        confirmDialog.dismiss();
                    break;
                case R.id.confirm_tv:
                    BizrankingPreHelper.putCompressInMobileNetwork(false);
                    if (confirmDialog != null && confirmDialog.isShowing())
                        confirmDialog.dismiss();
                    break;
                // Counts quick taps while the report row is hidden. The first tap ever sets the
                // count to 1. A tap under 250 ms after the previous one adds 1, and a slower tap
                // resets the count to 1. For example, seven taps 200 ms apart count 1, 2 … 7, and
                // the seventh shows the row. A 300 ms pause after the fifth tap would restart at
                // 1.
                case R.id.mask_rl:
                    if (uploadReportView.getVisibility() == View.GONE) {
                        if (lastClickTime > 0) {
                            if (System.currentTimeMillis() - lastClickTime < 250) {
                                clickCount++;
                                if (clickCount == 7) {
                                    uploadReportView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                clickCount = 1;
                            }
                        } else {
                            clickCount++;
                        }
                        // The time is updated on every counted tap, so each gap is measured from
                        // the tap just before it.
                        lastClickTime = System.currentTimeMillis();
                    }
                    break;
                case R.id.upload_net_report_tv:
                    // Sends the stored report with no callback, so the screen gives no feedback on
                    // success or failure.
                    MiscApi.reportErrors(PersistenceUtil.getErrorReport());
                    break;
                case R.id.general_setting_tv:
                    GeneralSettingActivity.start(SettingActivity.this);
                    break;
                case R.id.permission_list_tv:
                    PolicyLinkActivity.launch(SettingActivity.this, 3);
                    break;
                case R.id.permission_desc_tv:
                    PolicyLinkActivity.launch(SettingActivity.this, 4);
                    break;
                case R.id.personal_info_list_tv:
                    // The personal info list opens only after LoginManager reports a login; a
                    // failed login does nothing.
                    LoginManager.startLogin(SettingActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            PersonalInfoListActivity.start(SettingActivity.this);
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
            }
        }
    };

    public static void start(Activity from) {
        BaseActivity.startActivity(from, SettingActivity.class);
    }

    /**
     * On the first call the listener is attached after setChecked, so loading the stored value
     * does not open the confirm dialog. Later calls find it already attached, but setChecked fires
     * it only if the state actually changes.
     */
    private void refreshViews() {
        if (user != null) {
            logOutView.setVisibility(View.VISIBLE);
        } else {
            logOutView.setVisibility(View.GONE);
        }
        compressSwitch.setChecked(BizrankingPreHelper.getCompressInMobileNetwork());
        compressSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initView() {
        TextView generalSettingView = (TextView) findViewById(R.id.general_setting_tv);
        TextView termsView = (TextView) findViewById(R.id.terms_of_usage_tv);
        TextView privacyView = (TextView) findViewById(R.id.privacy_tv);

        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache);

        TextView checkVersionView = (TextView) findViewById(R.id.check_version_tv);
        cacheSizeView = (TextView) findViewById(R.id.cache_size_tv);
        compressSwitch = (SwitchCompat) findViewById(R.id.compress_in_mobile_network_sc);
        logOutView = (TextView) findViewById(R.id.log_out_tv);
        // The check-version row is clickable only in this branch; otherwise it shows the
        // current-version text and has no listener.
        if (MemoryDataCenter.getInstance().getObject("version_info") != null) {
            checkVersionView.setTextColor(ContextCompat.getColor(SettingActivity.this, R.color.sub_red));
            checkVersionView.setText(getString(R.string.find_new_version));
            checkVersionView.setOnClickListener(clickListener);
        } else {
            checkVersionView.setTextColor(ContextCompat.getColor(SettingActivity.this, R.color.primary_blue));
            checkVersionView.setText(getString(R.string.already_new_version, "4.15.8"));
        }
        cacheSizeView.setText(FileUtil.FormatSize(PlatformUtil.calculateCacheSize()));

        termsView.setOnClickListener(clickListener);
        privacyView.setOnClickListener(clickListener);
        clearCacheLayout.setOnClickListener(clickListener);
        logOutView.setOnClickListener(clickListener);
        generalSettingView.setOnClickListener(clickListener);
        TextView permissionListView = (TextView) findViewById(R.id.permission_list_tv);
        TextView permissionDescView = (TextView) findViewById(R.id.permission_desc_tv);
        TextView personalInfoView = (TextView) findViewById(R.id.personal_info_list_tv);
        permissionListView.setOnClickListener(clickListener);
        permissionDescView.setOnClickListener(clickListener);
        personalInfoView.setOnClickListener(clickListener);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mask_rl);
        uploadReportView = (TextView) findViewById(R.id.upload_net_report_tv);
        // The report row always starts hidden, so the tap count on mask_rl must reach seven again
        // each time the screen is created.
        uploadReportView.setVisibility(View.GONE);
        layout.setOnClickListener(clickListener);
        uploadReportView.setOnClickListener(clickListener);
    }

    private void shareApp() {
        // The callback only picks which toast to show: a coin toast when the response marks an
        // award, a plain share toast for any other answer, and nothing on error.
        RankingApiClient.addBehaviorRecordForResult("", 999,
                "shareApp", new ResponseCallBack<AddBehaviorRecordResponse>() {
                    @Override
                    public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
                        if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                            showCoinToast(R.string.share_get_coin, 10);
                        } else {
                            showToastRes(R.string.share_success);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {

                    }
                });
    }

    private void showLogoutDialog() {
        // Only the positive button acts, calling BizrankingApp.logout(true); any other button just
        // closes the dialog.
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    BizrankingApp.logout(true);
                    break;
            }
        };
        DialogUtil.createBtnDialog(this, null,
                getString(R.string.confirm_logout), getString(R.string.confirm), getString(R.string.cancel), clickListener).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        setContentView(R.layout.activity_settings);
        // Registration is paired with unregister in onDestroy, so events reach onLoopBack for the
        // whole life of the activity, even while it is in the background.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the toasts from shareApp and the call to finish happen on the UI
     * thread. Event types other than 12 and 19 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 12:
                shareApp();
                break;
            case 19:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded again on every resume, so the logout row and the check in the log_out_tv branch
        // follow login changes made on other screens.
        user = UserRepository.getCurrentUser();
        refreshViews();
    }
}
