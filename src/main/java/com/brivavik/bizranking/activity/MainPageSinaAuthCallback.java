/*
 * Turns a WeiboManager auth result into a third-party binding on MainPageActivity. On success it
 * builds a ThirdPartyAccountInfo from the returned profile, stores it in the activity's
 * thirdPartyAccount, and binds the user id under the WEIBO provider. On failure it dismisses
 * progress and shows the login-failed toast.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.wbapi.WeiboManager;

class MainPageSinaAuthCallback implements WeiboManager.SinaAuthCallback {

    final MainPageActivity.ThirdPartyLoginHandler holder;

    MainPageSinaAuthCallback(MainPageActivity.ThirdPartyLoginHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onAuthFailed() {
        holder.activity.dismissProgress();
        holder.activity.showToastRes(R.string.login_failed);
    }

    @Override
    public void onAuthSuccess(String userId, String avatarUrl, String nickname, int gender) {
        if (holder.activity.thirdPartyAccount != null) {
            holder.activity.thirdPartyAccount = null;
        }
        // Gender 1 maps to MALE, and any other value, such as 0 or 2, maps to FEMALE.
        holder.activity.thirdPartyAccount = new ThirdPartyAccountInfo.Builder().gender(gender == 1 ? "MALE" : "FEMALE")
                .avatarUrl(avatarUrl)
                .identityProvider("WEIBO")
                .nickname(nickname)
                .userId(userId)
                .build();
        // This runs after thirdPartyAccount is set, so the activity holds the new profile when
        // binding begins.
        holder.activity.bindThirdPartyAccount("WEIBO", userId);
    }
}
