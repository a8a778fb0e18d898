/*
 * Holds one shared instance that owns the current MIMCUser and passes its events to a single
 * registered listener. newMIMCUser creates the user and registers the token, message,
 * online-status, call and unlimited-group callbacks. The inner handlers read and write the
 * manager's fields: mimcUser, mStatus, the listener and isInited. Incoming chat packets reach the
 * listener only after setInit has been called, while sendMsg echoes outgoing messages to the same
 * listener. Tokens are fetched over HTTP with OkHttp, and the response is handed to the library as
 * JSON text.
 */
package com.brivavik.bizranking.utils.im;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCRtsCallHandler;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUnlimitedGroupHandler;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;
import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.MIMCUser;

import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @description 小米IM管理类
 */
public class XiaomiIMManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final XiaomiIMManager instance = new XiaomiIMManager();
    private final static long DEBUG_APP_ID = 2882303761517836639L;
    private final static long RELEASE_APP_ID = 2882303761517836641L;
    /**
     * The app id given to every MIMCUser this manager creates.
     */
    private final static long appId = RELEASE_APP_ID;
    private MIMCUser mimcUser = null;
    /**
     * Null until the first status callback; after that it holds the latest status reported by the
     * library.
     */
    private MIMCConstant.OnlineStatus mStatus;
    /**
     * A single slot: setting a new listener replaces the old one, and every callback checks it for
     * null, so events are dropped while none is set.
     */
    private OnHandleMIMCMsgListener onHandleMIMCMsgListener;
    /**
     * Gates only handleMessage: packets that arrive before setInit are still answered with true
     * but are not passed on. Nothing here sets it back to false.
     */
    private boolean isInited = false;

    public interface OnHandleMIMCMsgListener {
        void onHandleMessage(MIMCMessageDto message);

        void onHandleServerAck(MIMCServerAck ack);

        void onHandleStatusChanged(MIMCConstant.OnlineStatus newStatus);

        void onHandleChangeStaff();//换人

        void onHandleCurrentStaffLeave();//当前服务人员离开

        void onHandleConversationFinish();//会话结束
    }

    public void setInit() {
        isInited = true;
    }

    public static XiaomiIMManager getInstance() {
        return instance;
    }

    /**
     * The shared delivery path for both received packets and the echoed copies of sent messages.
     */
    public void addMsg(MIMCMessageDto message) {
        if (onHandleMIMCMsgListener != null) {
            onHandleMIMCMsgListener.onHandleMessage(message);
        }
    }

    /**
     * Returns an empty string rather than null when no user has been created.
     */
    public String getAccount() {
        return getMIMCUser() != null ? getMIMCUser().getAppAccount() : "";
    }


    public void setHandleMIMCMsgListener(OnHandleMIMCMsgListener onHandleMIMCMsgListener) {
        this.onHandleMIMCMsgListener = onHandleMIMCMsgListener;
    }

    public MIMCUser getMIMCUser() {
        return mimcUser;
    }

    /**
     *
     * @param account 小米IMId
     */
    public MIMCUser newMIMCUser(String account) {
        // A null or empty account leaves the current user untouched and returns null.
        if (account ==null||account.isEmpty()) {
            return null;
        }
        // An existing user gets logout() and destroy() called before the field is overwritten.
        if (mimcUser != null) {
            mimcUser.logout();
            mimcUser.destroy();
        }
        // Both cache directories come from the application context; each new user gets fresh
        // handler instances bound to this manager. Login is not started here.
        mimcUser = MIMCUser.newInstance(appId, account,
                BizrankingApp.getContext().getExternalCacheDir().getPath(),
                BizrankingApp.getContext().getCacheDir().getPath());
        // 设置Token接口
        mimcUser.registerTokenFetcher(new TokenFetcher());
        // 设置新消息接口
        mimcUser.registerMessageHandler(new MessageHandler());
        //设置状态接口
        mimcUser.registerOnlineStatusListener(new OnlineStatusListener());
        // 设置音视频通话接口
        mimcUser.registerRtsCallHandler(new RTSHandler());
        // 设置群消息接口
        mimcUser.registerUnlimitedGroupHandler(new UnlimitedGroupHandler());
        return mimcUser;
    }


    public MIMCConstant.OnlineStatus getStatus() {
        return mStatus;
    }

    /**
     * Requires a prior successful newMIMCUser; mimcUser is used without a null check. The outgoing
     * message is echoed to the listener with the packetId returned by sendMessage; no timestamp is set on
     * this copy.
     */
    public String sendMsg(String toAccount, byte[] payload, String bizType) {
        String packetId = mimcUser.sendMessage(toAccount, payload, bizType);
        MIMCMessageDto dto = new MIMCMessageDto();
        dto.setToAccount(toAccount);
        dto.setFromAccount(mimcUser.getAppAccount());
        dto.setPayload(payload);
        dto.setBizType(bizType);
        dto.setPacketId(packetId);
        addMsg(dto);
        return packetId;
    }

    // 以下为IMMC回调
    private class TokenFetcher implements MIMCTokenFetcher {
        /**
         * Called by the library when it needs a token. It builds a query from the stored login
         * token, role, device model and the two phone identifier values, posts an empty JSON body
         * and returns the response JSON.
         */
        @Override
        public String fetchToken() throws Exception {
            String reqUrl = "https://im.app-server.example/app-web/app/im/getImToken.do?token="
                    + BizrankingPreHelper.getToken()
                    + "&ver=android_4.15.8"
                    + "&role=" + PlatformUtil.getRole()
                    + "&model=" + PlatformUtil.getMobileName()
                    + "&imei=" + BizrankingPreHelper.getPhoneIdentifyCode()[0]
                    + "&deviceType=" + BizrankingPreHelper.getPhoneIdentifyCode()[1];
            final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(reqUrl).post(RequestBody.create(JSON, "")).build();
            Call call = okHttpClient.newCall(request);
            try {
                Response response = call.execute();
                // The body is read once as a string; network failures, unparsable JSON or a
                // missing integer "code" field all land in the catch and yield null.
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.getInt("code");
                // A negative code means no token is returned; zero and positive codes are passed
                // through.
                if (code < 0) {
                    return null;
                }
                // The body is re-serialized and a top-level "code":1 rewritten to "code":200 before it is
                // returned, e.g. {"code":1,"data":{...}} becomes {"code":200,"data":{...}}.
                // Other codes and nested fields are left as they are.
                if (code == 1) {
                    jsonObject.put("code", 200);
                }
                return jsonObject.toString();
            } catch (Exception err) {
                return null;
            }
        }
    }

    private class MessageHandler implements MIMCMessageHandler {

        /**
         * An inner, non-static class, so it reads the manager's isInited and listener fields at
         * callback time. It returns true whether or not any packets were delivered.
         */
        @Override
        public boolean handleMessage(List<MIMCMessage> packets) {
            if (isInited) {
                // 处理单聊消息
                for (int i = 0; i < packets.size(); i++) {
                    MIMCMessage packet = packets.get(i);
                    // Three system bizType values become listener events and are skipped, so they
                    // never reach onHandleMessage. Objects.equals also copes with a null bizType,
                    // which falls through to the normal path.
                    if (Objects.equals(packet.getBizType(), "SYSTEM_STAFF_CHANGE")) {//换人
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleChangeStaff();
                        }
                        continue;
                    }
                    if (Objects.equals(packet.getBizType(), "SYSTEM_STAFF_LEAVE")) {//当前服务人员离开
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleCurrentStaffLeave();
                        }
                        continue;
                    }
                    if (Objects.equals(packet.getBizType(), "SYSTEM_CONVERSATION_FINISH")) {//会话结束
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleConversationFinish();
                        }
                        continue;
                    }
                    // Ordinary packets are copied field by field into a MIMCMessageDto, including
                    // the server timestamp that the sendMsg echo lacks.
                    MIMCMessageDto message = new MIMCMessageDto();
                    message.setPacketId(packet.getPacketId());
                    message.setTimestamp(packet.getTimestamp());
                    message.setPayload(packet.getPayload());
                    message.setToAccount(packet.getToAccount());
                    message.setFromAccount(packet.getFromAccount());
                    message.setBizType(packet.getBizType());
                    addMsg(message);
                }
            }
            return true;
        }

        /**
         * Group packets are not processed; this handler only returns true.
         */
        @Override
        public boolean handleGroupMessage(List<MIMCGroupMessage> packets) {
            // 处理群聊消息
            return true;
        }

        @Override
        public void handleSendMessageTimeout(MIMCMessage message) {

        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage message) {

        }

        @Override
        public boolean handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets) {
            // 处理无限群消息
            return true;
        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage message) {

        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
            // Any getCode() value other than 100 is reported through MiscApi.ackFail; the listener is
            // notified in both cases.
            if (serverAck.getCode() != 100) {
                MiscApi.ackFail(serverAck.getDesc(),serverAck.getDesc(),serverAck.getSequence());
            }
            if (onHandleMIMCMsgListener != null) {
                onHandleMIMCMsgListener.onHandleServerAck(serverAck);
            }
        }

        @Override
        public void handleOnlineMessageAck(MIMCOnlineMessageAck messageAck) {
            // 处理在线消息发送结果，以及无限群消息发送结果
        }

        @Override
        public boolean onPullNotification(long beginTs, long endTs) {
            return true;
        }

        @Override
        public void handleOnlineMessage(MIMCMessage message) {
            // 处理在线消息
        }
    }

    /**
     * Static because it uses no manager state; each call callback has an empty body and onLaunched
     * returns null.
     */
    private static class RTSHandler implements MIMCRtsCallHandler {

        @Override
        public void onAnswered(long callId, boolean accepted, String errMsg) {

        }

        @Override
        public void onData(long callId, String fromAccount, String fromResource, byte[] data, RtsDataType dataType, RtsChannelType channelType) {

        }

        @Override
        public void onClosed(long callId, String errMsg) {

        }

        @Override
        public void onSendDataSuccess(long callId, int dataId, Object context) {

        }

        @Override
        public void onSendDataFailure(long callId, int errType, Object context) {

        }

        @Override
        public LaunchedResponse onLaunched(String fromAccount, String fromResource, long callId, byte[] data) {
            return null;
        }
    }

    /**
     * Package-private inner class whose group operations, including both
     * handleDismissUnlimitedGroup overloads, have empty bodies.
     */
    class UnlimitedGroupHandler implements MIMCUnlimitedGroupHandler {

        public void handleCreateUnlimitedGroup(long topicId, String name, int code, String errMsg, Object context) {
        }

        public void handleDismissUnlimitedGroup(long topicId) {
        }

        public void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object context) {
        }

        public void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object context) {
        }

        public void handleDismissUnlimitedGroup(long topicId, int code, String errMsg, Object context) {
        }
    }

    /**
     * Records the status before notifying, so getStatus already returns the new value while the
     * listener runs; type, reason and desc are ignored.
     */
    private class OnlineStatusListener implements MIMCOnlineStatusListener {

        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            mStatus = status;
            if (onHandleMIMCMsgListener != null) {
                onHandleMIMCMsgListener.onHandleStatusChanged(status);
            }
        }
    }
}
