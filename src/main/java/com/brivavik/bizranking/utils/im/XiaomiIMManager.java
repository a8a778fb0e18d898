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
import com.xiaomi.mimc.a;
import com.xiaomi.mimc.b;
import com.xiaomi.mimc.c;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.d;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;
import com.xiaomi.mimc.data.g;
import com.xiaomi.mimc.e;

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
     * Eagerly created singleton holding all IM state. There is one listener slot, so
     * setHandleMIMCMsgListener replaces any earlier listener, and null stops forwarding.
     */
    private static final XiaomiIMManager instance = new XiaomiIMManager();
    private final static long DEBUG_APP_ID = 2882303761517836639L;
    private final static long RELEASE_APP_ID = 2882303761517836641L;
    private final static long appId = RELEASE_APP_ID;
    private e mimcUser = null;
    private MIMCConstant.OnlineStatus mStatus;
    private OnHandleMIMCMsgListener onHandleMIMCMsgListener;
    /**
     * Stays false until setInit(); before that, incoming single-chat packets are dropped although
     * handleMessage still returns true.
     */
    private boolean isInited = false;

    public interface OnHandleMIMCMsgListener {
        void onHandleMessage(MIMCMessageDto message);

        void onHandleServerAck(d ack);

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
     * Shared path for both sent and received messages to reach the listener; with no listener set,
     * the message is discarded.
     */
    public void addMsg(MIMCMessageDto message) {
        if (onHandleMIMCMsgListener != null) {
            onHandleMIMCMsgListener.onHandleMessage(message);
        }
    }

    /**
     * Empty string when no user has been created yet.
     */
    public String getAccount() {
        return getMIMCUser() != null ? getMIMCUser().A() : "";
    }


    public void setHandleMIMCMsgListener(OnHandleMIMCMsgListener onHandleMIMCMsgListener) {
        this.onHandleMIMCMsgListener = onHandleMIMCMsgListener;
    }

    public e getMIMCUser() {
        return mimcUser;
    }

    /**
     *
     * @param account 小米IMId
     */
    public e newMIMCUser(String account) {
        // A null or empty account returns null and leaves any current user and its handlers
        // unchanged.
        if (account ==null||account.isEmpty()) {
            return null;
        }
        // An existing user gets Z0() and s() called before the field is overwritten.
        if (mimcUser != null) {
            mimcUser.Z0();
            mimcUser.s();
        }
        // All five handlers are set on the new object before it is returned.
        mimcUser = e.c1(appId, account,
                BizrankingApp.getContext().getExternalCacheDir().getPath(),
                BizrankingApp.getContext().getCacheDir().getPath());
        // 设置Token接口
        mimcUser.o1(new TokenFetcher());
        // 设置新消息接口
        mimcUser.l1(new MessageHandler());
        //设置状态接口
        mimcUser.m1(new OnlineStatusListener());
        // 设置音视频通话接口
        mimcUser.n1(new RTSHandler());
        // 设置群消息接口
        mimcUser.p1(new UnlimitedGroupHandler());
        return mimcUser;
    }


    /**
     * Null until the first statusChange callback arrives.
     */
    public MIMCConstant.OnlineStatus getStatus() {
        return mStatus;
    }

    /**
     * Requires a prior successful newMIMCUser; mimcUser is used without a null check. The outgoing
     * message is echoed to the listener with the packetId returned by z1; no timestamp is set on
     * this copy.
     */
    public String sendMsg(String toAccount, byte[] payload, String bizType) {
        String packetId = mimcUser.z1(toAccount, payload, bizType);
        MIMCMessageDto dto = new MIMCMessageDto();
        dto.setToAccount(toAccount);
        dto.setFromAccount(mimcUser.A());
        dto.setPayload(payload);
        dto.setBizType(bizType);
        dto.setPacketId(packetId);
        addMsg(dto);
        return packetId;
    }

    // 以下为IMMC回调
    private class TokenFetcher implements MIMCTokenFetcher {
        @Override
        public String fetchToken() throws Exception {
            // getPhoneIdentifyCode() is read twice: index 0 goes out as imei, index 1 as
            // deviceType.
            String reqUrl = "https://im.app-server.example/app-web/app/im/getImToken.do?token="
                    + BizrankingPreHelper.getToken()
                    + "&ver=android_4.15.8"
                    + "&role=" + PlatformUtil.getRole()
                    + "&model=" + PlatformUtil.getMobileName()
                    + "&imei=" + BizrankingPreHelper.getPhoneIdentifyCode()[0]
                    + "&deviceType=" + BizrankingPreHelper.getPhoneIdentifyCode()[1];
            final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            OkHttpClient okHttpClient = new OkHttpClient();
            // POST with an empty JSON body; every parameter travels in the query string.
            Request request = new Request.Builder().url(reqUrl).post(RequestBody.create(JSON, "")).build();
            Call call = okHttpClient.newCall(request);
            try {
                // execute() blocks the calling thread until the response arrives.
                Response response = call.execute();
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.getInt("code");
                // Only a negative code returns null; 0 and positive codes go on. Any exception,
                // including a missing code field or an unparseable body, also returns null.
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

        @Override
        public boolean handleMessage(List<b> packets) {
            if (isInited) {
                // 处理单聊消息
                for (int i = 0; i < packets.size(); i++) {
                    b packet = packets.get(i);
                    // Three system markers, compared against the value later stored as bizType,
                    // trigger listener callbacks instead of becoming messages; continue skips the
                    // copy into MIMCMessageDto. Objects.equals tolerates a null value.
                    if (Objects.equals(packet.b(), "SYSTEM_STAFF_CHANGE")) {//换人
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleChangeStaff();
                        }
                        continue;
                    }
                    if (Objects.equals(packet.b(), "SYSTEM_STAFF_LEAVE")) {//当前服务人员离开
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleCurrentStaffLeave();
                        }
                        continue;
                    }
                    if (Objects.equals(packet.b(), "SYSTEM_CONVERSATION_FINISH")) {//会话结束
                        if (onHandleMIMCMsgListener != null) {
                            onHandleMIMCMsgListener.onHandleConversationFinish();
                        }
                        continue;
                    }
                    MIMCMessageDto message = new MIMCMessageDto();
                    message.setPacketId(packet.i());
                    message.setTimestamp(packet.l());
                    message.setPayload(packet.j());
                    message.setToAccount(packet.m());
                    message.setFromAccount(packet.g());
                    message.setBizType(packet.b());
                    addMsg(message);
                }
            }
            return true;
        }

        @Override
        public boolean handleGroupMessage(List<a> packets) {
            // 处理群聊消息
            return true;
        }

        @Override
        public void handleSendMessageTimeout(b message) {

        }

        @Override
        public void handleSendGroupMessageTimeout(a message) {

        }

        @Override
        public boolean handleUnlimitedGroupMessage(List<a> packets) {
            // 处理无限群消息
            return true;
        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(a message) {

        }

        @Override
        public void handleServerAck(d serverAck) {
            // Any a() value other than 100 is reported through MiscApi.ackFail; the listener is
            // notified in both cases.
            if (serverAck.a() != 100) {
                MiscApi.ackFail(serverAck.c(),serverAck.c(),serverAck.f());
            }
            if (onHandleMIMCMsgListener != null) {
                onHandleMIMCMsgListener.onHandleServerAck(serverAck);
            }
        }

        @Override
        public void handleOnlineMessageAck(c messageAck) {
            // 处理在线消息发送结果，以及无限群消息发送结果
        }

        @Override
        public boolean onPullNotification(long beginTs, long endTs) {
            return true;
        }

        @Override
        public void handleOnlineMessage(b message) {
            // 处理在线消息
        }
    }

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
        public g onLaunched(String fromAccount, String fromResource, long callId, byte[] data) {
            return null;
        }
    }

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

    private class OnlineStatusListener implements MIMCOnlineStatusListener {

        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            // Cached before notifying, so getStatus() already returns the new value inside
            // onHandleStatusChanged.
            mStatus = status;
            if (onHandleMIMCMsgListener != null) {
                onHandleMIMCMsgListener.onHandleStatusChanged(status);
            }
        }
    }
}
