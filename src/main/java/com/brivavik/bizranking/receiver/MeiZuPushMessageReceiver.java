/*
 * Receives Meizu push callbacks, stores the push id whenever registration reports one and routes
 * notification clicks to HandlePushClick; every other callback is left empty. On a click, the
 * notification's custom content is parsed as a JSON object and passed with the context to
 * HandlePushClick.handle.
 */
package com.brivavik.bizranking.receiver;

import android.content.Context;
import android.content.Intent;

import com.brivavik.bizranking.utils.HandlePushClick;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiZuPushMessageReceiver extends MzPushMessageReceiver {

    @Override
    public void onMessage(Context context, String s) {
    }


    @Override
    public void onUnRegister(Context context, boolean b) {

    }


    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }


    @Override
    public void onRegister(Context context, String pushid) {
        // Both this and onRegisterStatus save the id, so whichever of them the SDK delivers keeps
        // the stored id current.
        BizrankingPreHelper.putPushId(pushid);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {

    }

    /**
     * 通知栏消息点击回调
     */
    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        try {
            // Custom content that isn't valid JSON only prints a stack trace, and the click then
            // does nothing further.
            JSONObject jsonObject = new JSONObject(selfDefineContentString);
            HandlePushClick.handle(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(Context context, Intent intent) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }


    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Saves the id from the status object into the same store onRegister writes to.
        BizrankingPreHelper.putPushId(registerStatus.getPushId());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }
}
