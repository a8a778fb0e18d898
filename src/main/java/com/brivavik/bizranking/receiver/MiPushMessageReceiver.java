/*
 * Receives push SDK callbacks and turns them into app actions. Pass-through messages are parsed as
 * JSON on the main thread, and each either opens an allowance dialog on the top activity or posts
 * an event. Notification clicks are passed to HandlePushClick. Command results record the last
 * successful registration id, alias, topic and accept-time window in instance fields. The three
 * message callbacks first store the message content in mMessage.
 */
package com.brivavik.bizranking.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.HandlePushClick;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送
 */

public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();

        // Work is posted to the main looper because the dialog shown below must be created on the
        // UI thread. The runnable reads the mMessage field when it runs, not the value it had when
        // posted.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(mMessage);
                    // A missing or non-integer targetType throws JSONException, which the catch
                    // below prints, so the message is dropped.
                    int targetType = json.getInt("targetType");

                    switch (targetType) {
                        case 401:
                            AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                            // If there is no top activity, or it is not a BaseActivity, the
                            // message is ignored.
                            if (topActivity instanceof BaseActivity) {
                                String orderNo = json.getString("targetId");
                                double inflationRate = 0;
                                double depositReward = 0;
                                int orderType = 0;
                                // extra is optional and is parsed again from its string form. Each
                                // of its three keys defaults to 0 when absent or null. For
                                // example, an extra holding only inflationRate 0.05 gives 0.05, 0
                                // and 0.
                                if (!json.isNull("extra")) {
                                    JSONObject extra = new JSONObject(json.getString("extra"));
                                    if (!extra.isNull("inflationRate")) {
                                        inflationRate = extra.getDouble("inflationRate");
                                    }
                                    if (!extra.isNull("depositReward")) {
                                        depositReward = extra.getDouble("depositReward");
                                    }
                                    if (!extra.isNull("orderType")) {
                                        orderType = extra.getInt("orderType");
                                    }
                                }
                                ((BaseActivity) topActivity).showAllowanceDialog(orderNo, inflationRate, depositReward, orderType);
                            }
                            break;
                        // Type 57 posts an EventMessage built from 1 and the target id. Any other
                        // targetType does nothing.
                        case 57:
                            EventBus.getDefault().post(new EventMessage(1, json.getString("targetId")));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();

        try {
            // The payload comes from the custom entry of the extras map, not from the content. Any
            // exception, such as malformed JSON there, is printed and the click does nothing more.
            HandlePushClick.handle(context, new JSONObject(message.getExtra().get("custom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival only records the content; nothing is shown or dispatched.
        mMessage = message.getContent();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first two arguments are read only when present, so a null or short list gives null
        // rather than an index error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores its argument only when the result code is 0, the success value, so a
        // failed command leaves the earlier value in place. The unset commands write into the same
        // field as their set counterparts.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses two arguments, taken as the start and end
            // times.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Repeats the register branch of onCommandResult; other commands are ignored here.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
