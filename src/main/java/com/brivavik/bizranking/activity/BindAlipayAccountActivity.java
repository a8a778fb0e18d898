/*
 * Lets the user enter an Alipay account and real name, plus an ID number when the init data's
 * switch turns it on, and submits them through TbkMemberRequests. onCreate reads that switch into
 * idNoRequired, builds the views, then requests income info whose callback prefills the fields.
 * Three TextWatchers keep the bind button enabled only while every required field is non-blank.
 * The click listener checks the ID and calls bindAlipay, whose callback returns the entered
 * account to the caller as an activity result. All requests share requestTag so onDestroy can
 * cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.TbkUserInfoView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;

/**
 * 绑定支付宝账号页
 */

public class BindAlipayAccountActivity extends BizrankingBaseToolbarActivity {

  /**
   * Per-instance tag attached to every request made here, so onDestroy cancels only this screen's
   * calls.
   */
  private final String requestTag = this.toString();
  private EditText accountInput;
  private EditText nameInput;
  private EditText identificationInput;
  /**
   * ID number as loaded from the server; the click handler sends it in place of the displayed text
   * when that text contains '*'.
   */
  private String idCardNo;
  /**
   * Account as loaded from the server, null or empty before any binding; bindCallback uses it to
   * choose between the bind and modify success messages.
   */
  private String alipayAccount;
  private TextView bindButton;
  /**
   * Set in onCreate before initView and not changed afterwards; stays false when no init data is
   * stored, which hides the ID field and makes isIdCardEmpty report false.
   */
  private boolean                        idNoRequired;
  private ResponseCallBack<GetMyIncomeInfoResponse> incomeInfoCallback = new ResponseCallBack<GetMyIncomeInfoResponse>() {
    @Override
    public void onSuccess(GetMyIncomeInfoResponse response) {
      // Returns early when shouldCancelAsyncWorker reports true, so a late response does not write
      // into the views.
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (response != null && response.getInfo() != null) {
        TbkUserInfoView info = response.getInfo();
        alipayAccount = info.getAlipayAccount();
        if (!TextUtils.isEmpty(info.getAlipayAccount())) {
          accountInput.setText(info.getAlipayAccount());
          // Puts the cursor after the prefilled account so typing continues at its end.
          accountInput.setSelection(info.getAlipayAccount().length());
        }
        if (!TextUtils.isEmpty(info.getRealName())) {
          nameInput.setText(info.getRealName());
        }
        if (idNoRequired) {
          idCardNo = response.getInfo().getIdCardNo();
          // Shows the ID through getStarString instead of as loaded; the '*' characters in that
          // text are what idCardWatcher and the click handler treat as standing for idCardNo. The
          // length check keeps the end index, length-1, above the start index 1.
          if (!TextUtils.isEmpty(idCardNo) && idCardNo.length() > 1) {
            identificationInput.setText(BizrankingTextUtil.getStarString(idCardNo, 1, idCardNo.length() - 1));
          }
        }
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
  private ResponseCallBack<BooleanResultResponse> bindCallback     = new ResponseCallBack<BooleanResultResponse>() {
    @Override
    public void onSuccess(BooleanResultResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      // A false or null result does nothing, leaving the form open for another try.
      if (response != null && response.isResult()) {
        if (TextUtils.isEmpty(alipayAccount)) {
          ToastUtils.showToast(BindAlipayAccountActivity.this, R.string.bind_success, Toast.LENGTH_SHORT);
        } else {
          ToastUtils.showToast(BindAlipayAccountActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent();
        // The caller reads the new account from this extra after RESULT_OK.
        intent.putExtra("extra_alipay_account",
                        accountInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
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
  private TextWatcher       accountWatcher  = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The button is enabled only when this field and the name are non-blank and, if required,
      // the ID as well; each watcher repeats this rule, testing its own field through s.
      if (s.toString().trim().length() == 0 || isNameEmpty() || isIdCardEmpty()) {
        bindButton.setEnabled(false);
      } else {
        bindButton.setEnabled(true);
      }
    }
  };
  private TextWatcher       nameWatcher     = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().trim().length() == 0 || isAccountEmpty() || isIdCardEmpty()) {
        bindButton.setEnabled(false);
      } else {
        bindButton.setEnabled(true);
      }
    }
  };
  private TextWatcher       idCardWatcher   = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Once the starred ID is edited so its length changes, e.g. one character deleted leaving 17
      // characters that still hold '*', every '*' is stripped and the rest kept, so the user must
      // type the full number. The setText here calls this watcher again, but the new text has no
      // '*', so it does not loop.
      if (s.toString().trim().contains("*") && s.length() !=18) {
        String replace = s.toString().replace("*", "");
        identificationInput.setText(replace);
        identificationInput.setSelection(replace.length());
      }
      if (s.toString().trim().length() == 0 || isAccountEmpty() || isNameEmpty()) {
        bindButton.setEnabled(false);
      } else {
        bindButton.setEnabled(true);
      }
    }
  };
  private View.OnClickListener bindClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bind_tv:
          if (idNoRequired) {
            String idCard = identificationInput.getText().toString();
            // Length is checked before the '*' test, so only starred text of exactly 18 characters
            // reaches the substitution below.
            if (idCard.trim().length() != 18) {
              showToastRes(R.string.please_enter_correct_id_number);
              return;
            }
            if (idCard.contains("*")) {
              if (TextUtils.isEmpty(idCardNo)) {
                showToastRes(R.string.please_enter_correct_id_number);
                return;
              }
              // Sends the stored number rather than the starred text on screen.
              idCard = idCardNo;
            }
            bindAlipay(accountInput.getText().toString(),
                       nameInput.getText().toString(), idCard);
          }else{
            // Without the ID switch, null is sent as the ID number.
            bindAlipay(accountInput.getText().toString(),
                       nameInput.getText().toString(), null);
          }
          break;
      }
    }
  };

  private void bindAlipay(String account, String name, String idCardNo) {
    TbkMemberRequests.bindAlipayAccount(account, name, idCardNo, requestTag, bindCallback);
  }

  private boolean isAccountEmpty() {
    return TextUtils.isEmpty(accountInput.getText().toString().trim());
  }

  private boolean isIdCardEmpty() {
    return idNoRequired && TextUtils.isEmpty(identificationInput.getText().toString().trim());
  }

  private boolean isNameEmpty() {
    return TextUtils.isEmpty(nameInput.getText().toString().trim());
  }

  private void loadIncomeInfo() {
    TbkMemberRequests.getMyIncomeInfo(requestTag, incomeInfoCallback);
  }

  /**
   * 绑定支付宝账号页面
   */
  public static void startForResult(Activity activity, int requestCode) {
    // After a successful bind the caller gets RESULT_OK with the account in the
    // extra_alipay_account extra.
    startActivityForResult(activity, requestCode, BindAlipayAccountActivity.class);
  }

  private void initView() {
    accountInput = (EditText) findViewById(R.id.account_input);
    nameInput = (EditText) findViewById(R.id.name_input);
    RelativeLayout identificationLayout = (RelativeLayout) findViewById(R.id.identification_layout);
    identificationInput = (EditText) findViewById(R.id.identification_input);
    TextView tipsTv = (TextView) findViewById(R.id.bind_alipay_tips_tv);
    // idCardWatcher is attached only when the ID is required; onDestroy removes it under the same
    // condition.
    if (idNoRequired) {
      identificationLayout.setVisibility(View.VISIBLE);
      identificationInput.addTextChangedListener(idCardWatcher);
      tipsTv.setText(R.string.bind_alipay_tips_with_id_number);
    } else {
      identificationLayout.setVisibility(View.GONE);
      tipsTv.setText(R.string.bind_alipay_tips_without_id_number);
    }
    bindButton = (TextView) findViewById(R.id.bind_tv);
    bindButton.setOnClickListener(bindClickListener);
    accountInput.addTextChangedListener(accountWatcher);
    nameInput.addTextChangedListener(nameWatcher);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setSecureFlag(true);
    super.onCreate(savedInstanceState);
    // Must run before initView, which reads idNoRequired to decide which views and watchers to set
    // up.
    GetInitDataResponse initData = BizrankingPreHelper.getInitData();
    if (initData != null)
      idNoRequired = initData.isTbkUserInfoIdNoSwitchOn();
    setContentView(R.layout.activity_bind_alipay_account);
    setTitle(R.string.bind_alipay_account);
    initView();
    // Started after initView because its callback writes into the views found there.
    loadIncomeInfo();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    accountInput.removeTextChangedListener(accountWatcher);
    nameInput.removeTextChangedListener(nameWatcher);
    if (idNoRequired)
      identificationInput.removeTextChangedListener(idCardWatcher);
    // Cancels the pending requests with this tag; the callbacks also guard with
    // shouldCancelAsyncWorker.
    ApiClient.getInstance().cancelByTag(requestTag);
  }

}
