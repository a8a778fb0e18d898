/*
 * Lets a user enter an invitation code and redeem it through a chain of asynchronous calls, each
 * started from the previous callback. The submit click validates the input, then looks up the
 * inviter by code. On a match it checks the member status. A true result submits the invite
 * record; otherwise the user is offered login, authorization and account binding, which loops back
 * to the status check. The inviter and reward from the lookup are kept in fields for the later
 * dialogs, and each request sent through TbkMemberRequests or RankingApiClient carries requestTag
 * so onStop can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.fragment.dialog.InviteRewardNoSpecialIDDialogFragment;
import com.brivavik.bizranking.fragment.dialog.ReceiveInvitationRewardDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetUserBySerialCodeResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;

public class InputInvitationCodeActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Class.toString gives the same value for every instance, so requests are grouped per class;
     * onStop cancels everything sent with this tag.
     */
    private final String requestTag = InputInvitationCodeActivity.class.toString();
    private EditText invitationCodeInput;
    private User currentUser;

    /**
     * Set by serialCodeCallBack after a successful lookup and read later by the no-ID dialog and
     * the reward dialog; both fields stay unset until a lookup succeeds.
     */
    private User inviterUser;
    private int inviteReward;
    /**
     * Holds the input exactly as typed at submit time; the lookup uses the extracted form, but the
     * invite record and the account binding send this value.
     */
    private String invitationCode;

    /**
     * Starts the status check; it runs after a successful lookup and again after a successful
     * bind, and its result decides between submitting the invite record and offering login.
     */
    private void checkBoundAccount() {
        TbkMemberRequests.queryTbkMemberStatus(requestTag, boundCheckCallBack);
    }

    private void loginTaobao() {
        TBUtil.login(taobaoLoginCallBack);
    }

    /**
     * Strips "#gd" (every occurrence, but only when the text ends with it), then prefers the code
     * BizrankingTextUtil.getGuideInvitationCode finds; if that is null or empty, the stripped text
     * itself is returned. For example, "ABC#gd" becomes "ABC" when the helper finds nothing.
     * Expects non-null text; the click handler only calls it on non-empty input.
     */
    private String extractInvitationCode(String originText) {
        String codeStr;
        if (originText.endsWith("#gd")) {
            originText = originText.replace("#gd", "");
        }
        if (!TextUtils.isEmpty(BizrankingTextUtil.getGuideInvitationCode(originText))) {
            codeStr = BizrankingTextUtil.getGuideInvitationCode(originText);
        } else {
            codeStr = originText;
        }
        return codeStr;
    }

    private void queryInviterBySerialCode(String serialCode) {
        RankingApiClient.getUserBySerialCode(serialCode, requestTag, serialCodeCallBack);
    }

    private void submitInvitationCode(String invitationCode) {
        TbkMemberRequests.insertTbkUserInviteRecord(invitationCode, requestTag, receiveRewardCallBack);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, InputInvitationCodeActivity.class);
    }

    /**
     * Receives the taobaoNick value from the authorization callback together with the raw
     * invitationCode; on success bindAccountCallBack reruns the status check.
     */
    private void bindTaobaoAccount(String taobaoUserId, String invitationCode) {
        TbkMemberRequests.saveTbkUserWithExtra(taobaoUserId, invitationCode, requestTag, bindAccountCallBack);
    }

    private void init() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.top_rl);
        ImageView backIV = (ImageView) findViewById(R.id.back_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Pushes the header down by the status bar height so it is not drawn beneath the status
        // bar.
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        backIV.setOnClickListener(clickListener);
        invitationCodeInput = (EditText) findViewById(R.id.invitation_code_et);
        ((TextView) findViewById(R.id.submit_tv)).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_input_invitation_code);
        // Read once here; the click handler uses it to block entering one's own serial code and
        // skips that check when it is null.
        currentUser = UserRepository.getCurrentUser();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any outstanding lookup, status, invite or bind request so its callback does not
        // act on a stopped screen; the network callbacks also return early when
        // shouldCancelAsyncWorker is true.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private ResponseCallBack<GetUserBySerialCodeResponse> serialCodeCallBack = new ResponseCallBack<GetUserBySerialCodeResponse>() {
        @Override
        public void onSuccess(GetUserBySerialCodeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A missing user or a zero reward is treated the same as a wrong code, so no status
            // check starts and the inviter fields keep their earlier values.
            if (response == null || response.getUser() == null || response.getInviteReward() == 0) {
                showToastRes(R.string.please_input_correct_invitation_code);
            } else {
                inviterUser = response.getUser();
                inviteReward = response.getInviteReward();
                checkBoundAccount();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.please_input_correct_invitation_code);
        }
    };

    private ResponseCallBack<BooleanResultResponse> boundCheckCallBack = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // True leads straight to the invite record; false shows the dialog whose button
                // begins login, authorization and binding.
                if (response.isResult()) {
                    submitInvitationCode(invitationCode);
                } else {
                    InviteRewardNoSpecialIDDialogFragment fragment = InviteRewardNoSpecialIDDialogFragment.newInstance(inviterUser);
                    fragment.setOnTbOauthClickListener(taobaoOauthListener);
                    fragment.show(getSupportFragmentManager(), "InviteRewardNoSpecialIDDialogFragment");
                }
            } else {
                showToastRes(R.string.unknown_error);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };


    private ResponseCallBack<BooleanResultResponse> receiveRewardCallBack = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response == null || !response.isResult()) {
                showToastRes(R.string.unknown_error);
            } else {
                ReceiveInvitationRewardDialogFragment fragment = ReceiveInvitationRewardDialogFragment.newInstance(inviterUser, inviteReward);
                fragment.show(getSupportFragmentManager(), "ReceiveInvitationRewardDialogFragment");
                // This flag makes the click handler refuse any further submission with
                // not_new_user.
                BizrankingPreHelper.putHaveBeenInvited(true);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Codes -430, -431 and -432 get their own handling; -432 also sets the invited flag so
            // later taps stop at the local check. Any other code shows the exception message.
            switch (exception.getCode()) {
                case -430:
                    DialogUtil.createTbAccountBeenUsedDialog(InputInvitationCodeActivity.this).show();
                    break;
                case -432:
                    showToastRes(R.string.not_new_user);
                    BizrankingPreHelper.putHaveBeenInvited(true);
                    break;
                case -431:
                    showToastRes(R.string.please_input_correct_invitation_code);
                    break;
                default:
                    showToast2(exception.getMessage());
                    break;
            }
        }
    };


    /**
     * These login callbacks do not check shouldCancelAsyncWorker; the bind they lead to is guarded
     * in its own callback.
     */
    private TBUtil.LoginCallBack taobaoLoginCallBack = new TBUtil.LoginCallBack() {
        @Override
        public void loginFail(int code, String message) {
            showToast2(message);
        }

        @Override
        public void loginSuccess(String accessToken, String refreshToken) {
            // Login alone does not bind; a second authorization step supplies the value passed to
            // bindTaobaoAccount, and its failure only shows a toast.
            TBUtil.topNativeAuth(InputInvitationCodeActivity.this, new TBUtil.TopNativeAuthCallBack() {
                @Override
                public void onError() {
                    showToastRes(R.string.tb_oauth_failed);
                }

                @Override
                public void onSuccess(String taobaoNick, String option2) {
                    bindTaobaoAccount(taobaoNick, invitationCode);
                }
            });
        }
    };


    private ResponseCallBack<BooleanResultResponse> bindAccountCallBack = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response == null || !response.isResult()) {
                showToastRes(R.string.unknown_error);
            } else {
                // A successful bind runs the status check again, which submits the invite record
                // when it reports true.
                checkBoundAccount();
            }

        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Same handling as receiveRewardCallBack, plus -600, which shows a dialog built from
            // the error text in exception.getError().
            switch (exception.getCode()) {
                case -430:
                    DialogUtil.createTbAccountBeenUsedDialog(InputInvitationCodeActivity.this).show();
                    break;
                case -432:
                    showToastRes(R.string.not_new_user);
                    BizrankingPreHelper.putHaveBeenInvited(true);
                    break;
                case -431:
                    showToastRes(R.string.please_input_correct_invitation_code);
                    break;
                case -600:
                    CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.taobao_auth_failed), exception.getError(), getString(R.string.confirm)).show(getSupportFragmentManager(), "error_dialog");
                    break;
                default:
                    showToast2(exception.getMessage());
                    break;
            }
        }
    };

    private InviteRewardNoSpecialIDDialogFragment.OnTbOauthClickListener taobaoOauthListener = new InviteRewardNoSpecialIDDialogFragment.OnTbOauthClickListener() {
        @Override
        public void onTbOauthClick() {
            loginTaobao();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.submit_tv:
                    // Checks run in order: empty input, the locally stored invited flag, then the
                    // raw input compared with the current user's serial code; only when all pass
                    // is the lookup started.
                    if (TextUtils.isEmpty(invitationCodeInput.getText().toString())) {
                        showToastRes(R.string.please_input_invitation_code);
                    } else if (BizrankingPreHelper.isHaveBeenInvited()) {
                        showToastRes(R.string.not_new_user);
                    } else if (currentUser != null && invitationCodeInput.getText().toString().equals(currentUser.getSerialCode())) {
                        showToastRes(R.string.can_not_invite_self);
                    } else {
                        invitationCode = invitationCodeInput.getText().toString();
                        queryInviterBySerialCode(extractInvitationCode(invitationCode));
                    }
                    break;
            }
        }
    };
}
