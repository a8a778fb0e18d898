/*
 * Makes sure the current user has a bound mobile number before running a caller's action. When the
 * user is already bound, the static start methods call back at once. Otherwise they keep the
 * callback in a static field and launch this activity. onCreate hands off to
 * NewBindMobileActivity, using the JD purchase flow when the "for_jd" extra is true and the
 * check-register flow otherwise. On the result, the activity takes and clears the pending
 * callback, invokes it only on success, and finishes.
 */
package com.brivavik.bizranking.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.NewBindMobileActivity;
import com.brivavik.bizranking.database.user.UserRepository;

public class BindMobileManager extends BaseActivity {

    public interface BindMobileCallback {
        void onBound();
    }

    /**
     * This field is shared by all instances and holds one callback between launch and result. A
     * second start before the first result replaces the earlier callback.
     */
    private static BindMobileCallback pendingCallback;

    public static void startBindMobile(Context context, BindMobileCallback callback) {
        // ** 已绑定则直接回调
        if (UserRepository.getCurrentUser().haveBindMobile()) {
            callback.onBound();
            return;
        }
        
        // The callback object is kept here rather than put into the Intent.
        pendingCallback = callback;
        Intent intent = new Intent(context, BindMobileManager.class);
        context.startActivity(intent);
    }
    
    public static void startBindMobileForJd(Context context, BindMobileCallback callback) {
        // ** 已绑定则直接回调
        if (UserRepository.getCurrentUser().haveBindMobile()) {
            callback.onBound();
            return;
        }

        pendingCallback = callback;
        Intent intent = new Intent(context, BindMobileManager.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("for_jd", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isForJd = false;
        if (getIntent() != null) {
            isForJd = getIntent().getBooleanExtra("for_jd", false);
        }

        if (isForJd) {
            NewBindMobileActivity.startForJdBuy(this, new NewBindMobileActivity.OnBindResult() {
                @Override
                public void onResult(boolean success, String error) {
                    BindMobileCallback callback = pendingCallback;
                    // The field is cleared before invoking, so a callback cannot fire twice. A
                    // failed bind drops the callback without calling it.
                    pendingCallback = null;
                    if (success && callback != null) {
                        callback.onBound();
                    }
                    // finish runs whether or not binding succeeded, so this activity closes after
                    // every result.
                    finish();
                }
            });
        } else {
            NewBindMobileActivity.startCheckRegister(this, false, new NewBindMobileActivity.OnBindResult() {
                @Override
                public void onResult(boolean success, String error) {
                    BindMobileCallback callback = pendingCallback;
                    pendingCallback = null;
                    if (success && callback != null) {
                        callback.onBound();
                    }
                    finish();
                }
            });
        }
    }
}
