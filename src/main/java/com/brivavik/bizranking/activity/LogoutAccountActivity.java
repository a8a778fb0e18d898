/*
 * Shows a screen with one action that deletes the signed-in account after a confirmation dialog.
 * Tapping the account text opens a custom dialog, and its confirm button starts the request. While
 * the request runs, a progress indicator shows. logoutCallBack handles the reply: it signs the
 * user out locally, shows a success toast and closes the screen, or it only hides the progress.
 * The per-instance tag ties the request to this activity so results that arrive after it is
 * cancelled are ignored.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.utils.ToastUtils;

public class LogoutAccountActivity extends BizrankingBaseToolbarActivity {
    /**
     * The instance's own toString() value, so each activity instance tags its requests with a
     * distinct string.
     */
    private final String tag = toString();

    private final ResponseCallBack<IntResultResponse> logoutCallBack = new ResponseCallBack<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse response) {
            // Returns before dismissProgress, so a reply that arrives after cancellation leaves
            // the progress state untouched.
            if (shouldCancelAsyncWorker()) return;
            // Success needs a non-null response, a positive result and a current user; anything
            // else only hides the progress and keeps the screen open.
            if (response != null && response.getResult() > 0 && UserRepository.getCurrentUser() != null) {
                // The id is read before BizrankingApp.logout(true) runs, so the value passed to
                // UserRepository.existsUser does not depend on what logout leaves behind.
                String userId = UserRepository.getCurrentUser().getUserId();

                BizrankingApp.logout(true);
                UserRepository.existsUser(userId);

                dismissProgress();
                ToastUtils.showToast(getApplicationContext(), R.string.logout_account_success, Toast.LENGTH_SHORT);
                finish();
            } else {
                dismissProgress();
            }
        }

        @Override
        public void onError(CustomException e) {
            // Unlike onSuccess, the progress is dismissed before the cancellation check, so an
            // error always clears it.
            dismissProgress();
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    private View.OnClickListener logoutClickListener = view -> {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = getLayoutInflater().inflate(R.layout.view_log_out_account_dialog, null);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();

        TextView cancelTv = rootView.findViewById(R.id.cancel_tv);
        TextView confirmTv = rootView.findViewById(R.id.confirm_tv);

        // Both dialog buttons share this listener: only the confirm view starts the request, and
        // either button closes the dialog.
        View.OnClickListener clickListener = view1 -> {
            if (view1.getId() ==  R.id.confirm_tv) {
                requestLogout();
            }
            dialog.dismiss();
        };

        cancelTv.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);

        // Clears the window background so only the inflated layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    };

    /**
     * Shows the waiting message, then sends the request through PersonalApiCalls with this
     * activity's tag; logoutCallBack receives the reply.
     */
    private void requestLogout(){
        showProgressRes(R.string.logout_account_waiting);
        PersonalApiCalls.getUnreadCount(tag, logoutCallBack);
    }

    public static void start(Context context) {
        BaseActivity.startActivity(context, LogoutAccountActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account);
        setTitle(R.string.logout_account);

        TextView logoutTv = findViewById(R.id.logout_account_tv);
        logoutTv.setOnClickListener(logoutClickListener);
    }
}
