/*
 * Lets a user either change an existing password (modify mode, the default) or set one on an
 * account that has none. Three text watchers record whether each field has fewer than 6
 * characters. The confirm button is enabled only when the fields the mode needs pass this check.
 * On click, validateInput compares the texts before AuthRequests is called under requestTag. The
 * success callbacks show a toast and close the screen. Setting a password also marks the stored
 * user as having one, and onDestroy cancels requests under the tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

public class ModifyPasswordActivity extends BizrankingBaseNoToolbarActivity {


  /**
   * When this extra is absent, onCreate falls back to true, which is modify mode.
   */
  private static final String EXTRA_MODIFY_PASSWORD = "extra_modify_password";
  private EditText originPasswordEdit;
  private EditText newPasswordEdit;
  private EditText repeatPasswordEdit;
  private TextView confirmButton;
  private boolean modifyPassword;
  /**
   * The class simple name, so every instance of this screen shares the tag that onDestroy cancels.
   */
  private String requestTag = ModifyPasswordActivity.class.getSimpleName();
  /**
   * All three start invalid, so confirm stays disabled until the user types. In set mode
   * isInputValid ignores the hidden original field.
   */
  private boolean originPasswordInvalid = true;
  private boolean newPasswordInvalid = true;
  private boolean repeatPasswordInvalid = true;

  /**
   * A false or null result is reported as a wrong original password, not as a generic failure.
   */
  private final ResponseCallBack<BooleanResultResponse> modifyCallback =
      new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          if (response != null && response.isResult()) {
            // Uses the application context because finish() follows right away.
            ToastUtils.showToast(
                getApplicationContext(), R.string.password_has_been_modified, Toast.LENGTH_SHORT);
            finish();
          } else {
            showToastRes(R.string.origin_password_error);
          }
        }

        @Override
        public void onError(CustomException exception) {
          showToast2(exception.getMessage());
        }
      };

  private final ResponseCallBack<BooleanResultResponse> setPasswordCallback =
      new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          if (response != null && response.isResult()) {
            ToastUtils.showToast(
                getApplicationContext(), R.string.password_has_been_set, Toast.LENGTH_SHORT);
            // Updates the stored user's password flag, so other code reading UserRepository sees
            // that a password now exists.
            User user = UserRepository.getCurrentUser();
            user.setHasPwd(true);
            UserRepository.updateUser(user);
            finish();
          } else {
            showToastRes(R.string.commit_failed);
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

  private void setPassword(String newPassword) {
    AuthRequests.setNewPassword(newPassword, requestTag, setPasswordCallback);
  }

  private final TextWatcher originWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          // Counts characters only: "abcde" (5) is invalid, "abcdef" (6) is valid. The button
          // state is recomputed after every edit.
          originPasswordInvalid = s.toString().length() < 6;
          confirmButton.setEnabled(isInputValid());
        }
      };

  private final TextWatcher newPasswordWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          newPasswordInvalid = s.toString().length() < 6;
          confirmButton.setEnabled(isInputValid());
        }
      };

  private final TextWatcher repeatPasswordWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          repeatPasswordInvalid = s.toString().length() < 6;
          confirmButton.setEnabled(isInputValid());
        }
      };

  private final View.OnClickListener clickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (v.getId()) {
            case R.id.back_iv:
              finish();
              break;
            case R.id.confirm_btn_tv:
              // The watchers check only lengths, so validateInput does the content checks just
              // before sending.
              if (validateInput()) {
                if (modifyPassword) {
                  // Arguments are passed new first, then original. changePassword swaps them back
                  // into the order AuthRequests expects.
                  changePassword(
                      newPasswordEdit.getText().toString(),
                      originPasswordEdit.getText().toString());
                } else {
                  setPassword(newPasswordEdit.getText().toString());
                }
              }
              break;
            default:
              break;
          }
        }
      };

  /**
   * Modify mode needs all three fields at 6 or more characters. Set mode needs only the new and
   * repeat fields.
   */
  private boolean isInputValid() {
    if (modifyPassword) {
      return !originPasswordInvalid && !newPasswordInvalid && !repeatPasswordInvalid;
    }
    return !newPasswordInvalid && !repeatPasswordInvalid;
  }

  /**
   * Rejects a new password equal to the original field's text, then a repeat that differs from the
   * new one. For example, "abcdef" and "abcdef" fails the first check, and "abcdef" with a repeat
   * of "abcdeg" fails the second. This check runs in set mode too.
   */
  private boolean validateInput() {
    String oldPass = originPasswordEdit.getText().toString();
    String newPass = newPasswordEdit.getText().toString();
    String repeatPass = repeatPasswordEdit.getText().toString();
    if (newPass.equals(oldPass)) {
      showToastRes(R.string.newPassword_must_be_different_with_oldPassword_);
      return false;
    } else if (!newPass.equals(repeatPass)) {
      showToastRes(R.string.newPassword_different_with_repeatNewPassword);
      return false;
    }
    return true;
  }

  public static void launch(Context context, boolean modifyPassword) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(EXTRA_MODIFY_PASSWORD, modifyPassword);
    BaseActivity.startActivity(context, bundle, ModifyPasswordActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setSecureFlag(true);
    super.onCreate(savedInstanceState);
    modifyPassword = getIntent().getBooleanExtra(EXTRA_MODIFY_PASSWORD, true);
    setLightStatusBar(true);
    setContentView(R.layout.activity_modify_password);
    initView();
  }

  private void initView() {
    ImageView backView = findViewById(R.id.back_iv);
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
    // The back button sits 10dp below the status bar.
    layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0F);

    TextView titleTextView = findViewById(R.id.title_tv);

    originPasswordEdit = findViewById(R.id.origin_password_input);
    newPasswordEdit = findViewById(R.id.new_password_input);
    repeatPasswordEdit = findViewById(R.id.repeat_new_password_input);
    confirmButton = findViewById(R.id.confirm_btn_tv);

    // Set mode hides the original-password field and switches the title and hints.
    if (modifyPassword) {
      titleTextView.setText(R.string.modify_password);
      originPasswordEdit.setVisibility(View.VISIBLE);
      newPasswordEdit.setHint(R.string.input_new_password);
      repeatPasswordEdit.setHint(R.string.input_new_password_again);
    } else {
      titleTextView.setText(R.string.set_password);
      originPasswordEdit.setVisibility(View.GONE);
      newPasswordEdit.setHint(R.string.input_password);
      repeatPasswordEdit.setHint(R.string.input_password_again);
    }

    originPasswordEdit.addTextChangedListener(originWatcher);
    newPasswordEdit.addTextChangedListener(newPasswordWatcher);
    repeatPasswordEdit.addTextChangedListener(repeatPasswordWatcher);
    confirmButton.setOnClickListener(clickListener);

    backView.setOnClickListener(clickListener);
  }

  private void changePassword(String newPassword, String oldPassword) {
    AuthRequests.changePassword(oldPassword, newPassword, requestTag, modifyCallback);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels any password request still pending under the shared tag.
    ApiClient.getInstance().cancelByTag(requestTag);
  }
}
