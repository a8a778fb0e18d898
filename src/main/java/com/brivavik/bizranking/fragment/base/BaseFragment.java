/*
 * Base fragment with shared helpers: a permission check and instruction dialog, a login check,
 * hiding the soft keyboard, one progress dialog at a time, and centered custom toasts.
 * mActivityStateSaved is set in onSaveInstanceState and onStop and cleared in onResume, and toasts
 * are shown only while it is false. onDestroy dismisses the waiting dialog and onPause cancels the
 * latest toast. canScrollVertically always reports false to the scrollable container.
 */
package com.brivavik.bizranking.fragment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.PermissionInstructionDialog;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class BaseFragment extends Fragment implements CanScrollVerticallyDelegate {

    /**
     * At most one instruction dialog is referenced; each new show dismisses the previous one
     * first.
     */
    private PermissionInstructionDialog permissionInstructionDialog;

    /**
     * True from onStop or onSaveInstanceState until the next onResume; while true, both showToast
     * variants drop their message.
     */
    protected boolean mActivityStateSaved = false;
    private ProgressDialog mWaiting;
    private Toast mToast;

    // 取消授权申请提示弹窗
    public void cancelPermissionInstructionDialog() {
        // The reference is cleared only when the dialog is currently showing; a dialog that is not
        // showing stays referenced until it is replaced.
        if (permissionInstructionDialog != null && permissionInstructionDialog.isShowing()) {
            permissionInstructionDialog.dismiss();
            permissionInstructionDialog = null;
        }
    }

    public boolean checkLogin(){
        // Logged in means the user repository has a current user.
        return UserRepository.getCurrentUser() != null;
    }

    /**
     * 检查权限
     */
    protected boolean checkPermission(String permission) {
        // Below API 23 permissions are granted at install time, so the check short-circuits to
        // true; otherwise it asks using the application context.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(BizrankingApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void hideSoftInput() {
        Activity activity = null;
        // A failure here is printed and treated like a detached fragment, which returns without
        // doing anything.
        try{
            activity = getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(activity == null){
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a view has focus, because the window
        // token is taken from the focused view.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that no waiting dialog is left showing after the
        // fragment is destroyed.
        this.stopWaiting();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mActivityStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mActivityStateSaved = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mActivityStateSaved = true;
    }

    /**
     * Async results should be dropped when the fragment is detached (null activity) or the
     * activity is finishing or destroyed.
     */
    protected boolean shouldCancelAsyncWorker() {
        return getActivity() == null || getActivity().isFinishing()
            || getActivity().isDestroyed();
    }

    public void showPermissionInstructionDialog(Context ctx, DialogInterface.OnShowListener onShowListener, int... permissions) {
        cancelPermissionInstructionDialog();
        permissionInstructionDialog = new PermissionInstructionDialog(ctx, permissions);
        permissionInstructionDialog.setOnShowListener(onShowListener);
        permissionInstructionDialog.show();
    }

    public void showToast(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * mToast is replaced on each call, so onPause cancels only the most recent toast.
     */
    public synchronized void showToast(@StringRes int resId, int duration) {
        if(getContext() == null){
            return;
        }
        if(!mActivityStateSaved) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_normal_custom_toast,null);
            TextView contentTv = view.findViewById(R.id.content_tv);
            contentTv.setText(resId);
            mToast = new Toast(getContext());
            mToast.setGravity(Gravity.CENTER_VERTICAL,0,0);
            mToast.setView(view);
            mToast.setDuration(duration);
            mToast.show();
        }
    }

    public void showWaiting(@StringRes int resId) {
        this.showWaiting(this.getString(resId));
    }

    public void showWaiting(String message) {
        this.showWaiting(null, message);
    }

    public void showWaiting(String title, String message) {
        this.showWaiting(title, message, true);
    }

    /**
     * Any existing waiting dialog is dismissed first, so at most one is referenced; the dialog is
     * always indeterminate.
     */
    public void showWaiting(String title, String message, boolean cancelable) {
        if (this.mWaiting != null) {
            this.stopWaiting();
        }
        this.mWaiting = ProgressDialog.show(this.getContext(), title, message, true, cancelable);
    }

    public void showWaiting(@StringRes int titleResId, @StringRes int resId) {
        this.showWaiting(this.getString(titleResId), this.getString(resId));
    }

    public void stopWaiting() {
        if (this.mWaiting != null) {
            this.mWaiting.dismiss();
            this.mWaiting = null;
        }
    }

    public void showToast(String message){
        showToast(message,Toast.LENGTH_SHORT);
    }

    @Override
    public boolean canScrollVertically(int i) {
        return false;
    }

    public synchronized void showToast(String message, int duration){
        if(getContext() == null){
            return;
        }
        // A null or empty message is ignored, so no blank toast is shown.
        if(TextUtils.isEmpty(message)){
            return;
        }
        if(!mActivityStateSaved) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_normal_custom_toast,null);
            TextView contentTv = view.findViewById(R.id.content_tv);
            contentTv.setText(message);
            mToast = new Toast(getContext());
            mToast.setGravity(Gravity.CENTER_VERTICAL,0,0);
            mToast.setView(view);
            mToast.setDuration(duration);
            mToast.show();
        }
    }
}
