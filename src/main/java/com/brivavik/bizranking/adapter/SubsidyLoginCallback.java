/*
 * Login callback that opens the income screen with its header hidden once login succeeds; a failed
 * login does nothing.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;

import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.activity.base.LoginManager;

class SubsidyLoginCallback implements LoginManager.LoginCallback {
  final PersonalSubsidyRecyclerAdapter adapter;
  final Context context;

  SubsidyLoginCallback(PersonalSubsidyRecyclerAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override
  public void onLogin() {
    NewMyIncomeActivity.startWithHideHeader(context, true);
  }

  @Override
  public void onLoginFailed() {
  }
}
