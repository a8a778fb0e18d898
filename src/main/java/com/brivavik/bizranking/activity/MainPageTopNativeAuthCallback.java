/*
 * Receives the TBUtil native auth result for MainPageActivity's invitation-code handling. On
 * success it keeps the access token on the activity and submits it together with the activity's
 * invitationCode. On error it shows the suspended-invitation-code toast.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.TBUtil;

class MainPageTopNativeAuthCallback implements TBUtil.TopNativeAuthCallBack {

    final MainPageActivity.InvitationCodeHandler holder;

    MainPageTopNativeAuthCallback(MainPageActivity.InvitationCodeHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        holder.activity.showToastRes(R.string.clipboard_invitation_code_suspended);
    }

    @Override
    public void onSuccess(String accessToken, String userId) {
        holder.activity.tbAccessToken = accessToken;
        // The token is read back from the activity field that was just assigned, so it is the same
        // value as accessToken.
        holder.activity.submitTaobaoInviteCode(holder.activity.tbAccessToken, holder.activity.invitationCode);
    }
}
