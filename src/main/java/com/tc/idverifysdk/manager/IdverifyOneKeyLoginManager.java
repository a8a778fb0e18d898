/*
 * Runs one-tap phone-number login over three carrier libraries (AuthnHelper,
 * OauthManager/UiOauthManager and CtAuth) from a single process-wide instance. init checks the
 * SIM, mobile data and a one-time OPPO-on-Wi-Fi stop, then posts a signed config request. When the
 * config response is complete, all three libraries are initialized and 100100 goes to
 * InitSDKListener. jyLoginPre and getPhoneCode then route by SIM operator code to a pre-fetch or
 * login method for the matching library; results return through JyLoginPreListener or
 * OneKeyLoginListener, and each outcome is also posted to a reporting endpoint. State passes
 * between calls through fields filled from the config response and through preferences that
 * pre-fetch writes and login reads, so init must complete before the other entry points are used.
 */
package com.tc.idverifysdk.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.api.UiHandler;
import com.sdk.mobile.manager.OauthManager;
import com.sdk.mobile.manager.UiConfig;
import com.sdk.mobile.manager.UiOauthManager;
import com.tc.idverifysdk.network.ApiRequest;
import com.tc.idverifysdk.network.ParamsBuilder;
import com.tc.idverifysdk.network.ResponseCallback;
import com.tc.idverifysdk.callback.IdverifyOnRequireRefreshCallBack;
import com.tc.idverifysdk.callback.IdverifyRequireHandle;
import com.tc.idverifysdk.utils.AesUtils;
import com.tc.idverifysdk.utils.CachedLoginHelper;
import com.tc.idverifysdk.utils.DeviceInfo;
import com.tc.idverifysdk.utils.JySharePreferenceMgr;
import com.tc.idverifysdk.utils.NetworkUtils;
import com.tc.idverifysdk.utils.SignUtils;
import com.tc.idverifysdk.utils.StringUtils;
import com.tc.idverifysdk.utils.TimeUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All login state lives in the one instance from getInstance; the default constructor sets
 * nothing, so every field stays unset until init and the config response fill it.
 */
public class IdverifyOneKeyLoginManager {
    /**
     * Created lazily by getInstance under a class-level lock and never replaced afterwards.
     */
    private static IdverifyOneKeyLoginManager instance = null;

    /**
     * Handle received in the UiOauthManager success callbacks. reportTokenResult dismisses and
     * finishes it for operator 2, so both onSuccess handlers assign it before they can reach that
     * call.
     */
    private UiHandler uiHandler;
    /**
     * Each listener is replaced by its public entry point (getPhoneCode, jyLoginPre, init) or by
     * its setter. Whichever was assigned last receives every later result, including results from
     * asynchronous callbacks that were started earlier.
     */
    private OneKeyLoginListener oneKeyListener;
    private JyLoginPreListener jyPreListener;
    private InitSDKListener initSdkListener;
    /**
     * Created in initOperatorSdks. preLoginMobile and loginMobile dereference it, so both depend
     * on a config response that passed every check.
     */
    private AuthnHelper authnHelper;

    /**
     * Rebuilt on each getPhoneCode call; its refresh callback hands code and result unchanged to
     * the current oneKeyListener.
     */
    private IdverifyRequireHandle requireHandle;

    /**
     * Config value passed to AesUtils.encrypt in reportTokenResult and to CachedLoginHelper.login.
     */
    private String aesKey;
    /**
     * Config value placed in every signed report; reportTokenResult also appends it to the token
     * before encryption.
     */
    private String reqKey;
    /**
     * Set by getPhoneCode and echoed into login reports, the token payload and CachedLoginHelper;
     * pre-fetch reports put bizTag in this slot instead.
     */
    private String reqId;
    private String token;
    private String carrierName;
    private String ctccExpireTime;
    private String cuccExpireTime;
    private String cmccAppId;
    private String cmccAppKey;
    private String cuccId;
    private String cuccKey;
    private String ctAppId;
    private String ctAppKey;
    private String appId;
    private String appKey;
    private String sdkVersion;
    private boolean newSdk;
    /**
     * Set by jyLoginPre; used only as the reqId argument of pre-fetch reports.
     */
    private String bizTag;

    /**
     * Set only by init; every SIM, network and preference check reads it, so jyLoginPre and
     * getPhoneCode rely on init having run first.
     */
    private Context context;

    private long cmccOutTime;
    private long cmccOutTimeAlt;
    private int pendingState = 1;

    /**
     * Raw expiredTime from the CtAuth pre-login data; it is multiplied by 1000 when the expiry
     * offsets are computed.
     */
    private int expiredTime;
    /**
     * Copy of the oppo_count preference, default 1. When it is 1, an OPPO device on Wi-Fi stops
     * with 100601 and the stored value becomes 2.
     */
    private int oppoCount;


    private boolean initialized = false;

    /**
     * Receives login outcomes: 200300 with the signed token JSON, 100001 on cancel, or an error
     * code with a message.
     */
    public interface OneKeyLoginListener {
        void getPhoneCode(int code, String msg);
    }

    /**
     * Receives pre-fetch outcomes: 100800 with an expiry timestamp and a timeout value, or a
     * failure code with an empty timestamp and 0.
     */
    public interface JyLoginPreListener {
        void loginPre(int code, String timestamp, int cmccOutTime, String msg);
    }

    /**
     * Receives init outcomes. bizTag is passed empty in every shown call; sdkVersion and isNewSdk
     * carry parsed values only after the config body has been read.
     */
    public interface InitSDKListener {
        void initSDK(int code, String msg, String bizTag, String sdkVersion, boolean isNewSdk);
    }


    /**
     * Continues init after postConfig: it checks the response, copies the credentials and timeouts
     * into fields, and starts SDK initialization only when every credential is present.
     */
    ResponseCallback configCallback = new ResponseCallback() {
        @Override
        public void onFailure(String error) {
            // Transport failure: the error text goes to the init listener as 100301, and no SDK is
            // initialized.
            initSdkListener.initSDK(100301, error, "", "", false);
        }

        @Override
        public void onSuccess(String result) {
            try {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 counts as success; any other code hands the raw body back with
                    // 100201.
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            cmccAppId = data.optString("");
                            cmccAppKey = data.optString("");
                            cuccId = data.optString("cuccId");
                            cuccKey = data.optString("cuccKey");
                            ctAppId = data.optString("");
                            ctAppKey = data.optString("");
                            aesKey = data.optString("");
                            reqKey = data.optString("reqKey");
                            // optInt gives 0 when the key is absent, so a missing timeout reads as
                            // 0 rather than failing the parse.
                            cmccOutTime = data.optInt("cmccOutTime");
                            cmccOutTimeAlt = data.optInt("cmccOutTime");
                            sdkVersion = data.optString("sdkVersion");
                            newSdk = data.optBoolean("isNewSdk");
                            Log.i("reqKey========", reqKey);
                            // All seven credentials must be non-empty before any library is
                            // initialized. If any one is missing, init ends with 100201 and an
                            // empty message.
                            if (!StringUtils.isEmpty(cmccAppId)
                                    && !StringUtils.isEmpty(cmccAppKey)
                                    && !StringUtils.isEmpty(ctAppId)
                                    && !StringUtils.isEmpty(ctAppKey)
                                    && !StringUtils.isEmpty(cuccId)
                                    && !StringUtils.isEmpty(cuccKey)
                                    && !StringUtils.isEmpty(aesKey)) {
                                checkOperatorAndInit();
                            } else {
                                initSdkListener.initSDK(100201, "", "", "", false);
                            }
                        } else {
                            initSdkListener.initSDK(100201, result, "", "", false);
                        }
                    } else {
                        initSdkListener.initSDK(100201, result, "", "", false);
                    }
                } else {
                    initSdkListener.initSDK(100201, "", "", "", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                initSdkListener.initSDK(100201, e.toString(), "", "", false);
            }
        }
    };
    /**
     * Report responses are discarded, so the outcome of a report never changes what the listeners
     * receive.
     */
    ResponseCallback checkSubmitCallback = new ResponseCallback() {
        @Override
        public void onFailure(String error) {
        }

        @Override
        public void onSuccess(String result) {
        }
    };

    /**
     * Initializes the SDKs only when the SIM operator code belongs to one of the three groups that
     * dispatchPreLogin and dispatchOneKeyLogin also recognize. For example, 46001 matches the
     * second group and proceeds, while any code outside the groups reports 102104 together with
     * the parsed sdkVersion and newSdk.
     */
    private void checkOperatorAndInit() {
        String simOperatorCode = DeviceInfo.getSimOperator(context);
        if (simOperatorCode.equals("46000") || simOperatorCode.equals("46002") || simOperatorCode.equals("46004") || simOperatorCode.equals("46007")) {
            carrierName = "";
            initOperatorSdks();
        } else if (simOperatorCode.equals("46001") || simOperatorCode.equals("46006") || simOperatorCode.equals("46009")) {
            carrierName = "";
            initOperatorSdks();
        } else if (simOperatorCode.equals("46003") || simOperatorCode.equals("46005") || simOperatorCode.equals("46011")) {
            carrierName = "";
            initOperatorSdks();
        } else {
            carrierName = "";
            initSdkListener.initSDK(102104, "不支持的运营商类型", "", sdkVersion, newSdk);
        }
    }


    /**
     * Posts a signed report of a login attempt. The sign string lists its fields in alphabetical
     * key order with appkey appended last before SignUtils.sign, and submitOperatorPreGet and
     * submitCancelLogin use the same layout, so reordering or renaming a field changes the
     * signature. Callers pass operator 1, 2 or 3 for the AuthnHelper, UiOauthManager and CtAuth
     * paths, and status 1 for success or 0 for failure.
     */
    private void submitOperatorCheck(int resultCode, String accessToken, int operator, int status, String reqId, String remark) {
        Map<String, String> params = null;
        String timestamp = TimeUtils.getTimestamp();
        String version = "1.2";
        String osName = DeviceInfo.getOsName();
        String osVersion = DeviceInfo.getOsVersion();
        String operatorName = String.valueOf(operator);
        String signStr = "appid=" + appId
                + "&message=" + accessToken
                + "&operator=" + operatorName
                + "&osName=" + osName
                + "&osVersion=" + osVersion
                + "&remark=" + remark
                + "&reqId=" + reqId
                + "&reqKey=" + reqKey
                + "&resultCode=" + resultCode
                + "&sdkVersion=" + "v1.5.1"
                + "&status=" + status
                + "&timestamp=" + timestamp
                + "&version=" + version + "&appkey=" + appKey;
        String sign = SignUtils.sign(signStr);
        // Parameters are built only when appId, appKey and the timestamp are all non-empty.
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            params = ParamsBuilder.getInstance().buildReportParams(appId, "", osVersion, operatorName, timestamp, accessToken, sign, reqKey, String.valueOf(resultCode), osName, String.valueOf(status), reqId, remark, version);
        }
        new ApiRequest("https://api.sdk-backend.example/api/operatorCheckSubmit").request(params, checkSubmitCallback);
    }

    /**
     * Initializes all three carrier libraries with the configured keys, whatever operator the SIM
     * belongs to, and then reports 100100. new Handler() binds to the calling thread's Looper, so
     * the success callback runs on that thread about 100 ms after this method returns.
     */
    private void initOperatorSdks() {
        // 三网的key
        AuthnHelper.setDebugMode(true);
        authnHelper = AuthnHelper.getInstance(context);
        authnHelper.SMSAuthOn(false);
        CtAuth.getInstance().init(context, ctAppId, ctAppKey, null);
        SDKManager.setDebug(true);
        SDKManager.init(context, cuccId, cuccKey);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initSdkListener.initSDK(100100, "", "", sdkVersion, newSdk);
            }
        };
        handler.postDelayed(runnable, 100);
    }


    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two racing threads from each building one.
     */
    public static IdverifyOneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (IdverifyOneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new IdverifyOneKeyLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Like checkSubmitCallback, it receives responses to pre-fetch reports and discards them.
     */
    ResponseCallback preGetSubmitCallback = new ResponseCallback() {
        @Override
        public void onFailure(String error) {
        }

        @Override
        public void onSuccess(String result) {
        }
    };
    /**
     * Receives responses to cancel reports and discards them.
     */
    ResponseCallback cancelSubmitCallback = new ResponseCallback() {
        @Override
        public void onFailure(String error) {
        }

        @Override
        public void onSuccess(String result) {
        }
    };

    /**
     * Uses the same signed report layout as submitOperatorCheck but posts to the pre-fetch
     * endpoint, with serverId as the message field. Every caller passes bizTag where login callers
     * pass reqId.
     */
    private void submitOperatorPreGet(int resultCode, String serverId, int operator, int status, String reqId, String remark) {
        Map<String, String> params = null;
        String timestamp = TimeUtils.getTimestamp();
        String version = "1.2";
        String osName = DeviceInfo.getOsName();
        String osVersion = DeviceInfo.getOsVersion();
        String operatorName = String.valueOf(operator);
        String signStr = "appid=" + appId
                + "&message=" + serverId
                + "&operator=" + operatorName
                + "&osName=" + osName
                + "&osVersion=" + osVersion
                + "&remark=" + remark
                + "&reqId=" + reqId
                + "&reqKey=" + reqKey
                + "&resultCode=" + resultCode
                + "&sdkVersion=" + "v1.5.1"
                + "&status=" + status
                + "&timestamp=" + timestamp
                + "&version=" + version + "&appkey=" + appKey;
        String sign = SignUtils.sign(signStr);
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            params = ParamsBuilder.getInstance().buildReportParams(appId, "", osVersion, operatorName, timestamp, serverId, sign, reqKey, String.valueOf(resultCode), osName, String.valueOf(status), reqId, remark, version);
        }
        new ApiRequest("https://api.sdk-backend.example/api/operatorPreGetSubmit").request(params, preGetSubmitCallback);
    }

    /**
     * Routes a pre-fetch by SIM operator code group to preLoginMobile, preLoginUnicom or
     * preLoginTelecom. A code outside every group reports 102104 at once, with timeout 0.
     */
    private void dispatchPreLogin() {
        String simOperator = DeviceInfo.getSimOperator(context);
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004") || simOperator.equals("46007")) {
            preLoginMobile();
        } else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
            preLoginUnicom();
        } else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
            preLoginTelecom();
        } else {
            carrierName = "";
            jyPreListener.loginPre(102104, "", 0, "不支持的运营商类型：未知运营商");
        }

    }

    /**
     * Reports a user cancel to its own endpoint. Its only caller, loginMobile, passes the chosen
     * description text as number.
     */
    private void submitCancelLogin(int resultCode, String number, int operator, int status, String reqId, String remark) {
        Map<String, String> params = null;
        String timestamp = TimeUtils.getTimestamp();
        String version = "1.2";
        String osName = DeviceInfo.getOsName();
        String osVersion = DeviceInfo.getOsVersion();
        String operatorName = String.valueOf(operator);
        String signStr = "appid=" + appId
                + "&message=" + number
                + "&operator=" + operatorName
                + "&osName=" + osName
                + "&osVersion=" + osVersion
                + "&remark=" + remark
                + "&reqId=" + reqId
                + "&reqKey=" + reqKey
                + "&resultCode=" + resultCode
                + "&sdkVersion=" + "v1.5.1"
                + "&status=" + status
                + "&timestamp=" + timestamp
                + "&version=" + version + "&appkey=" + appKey;
        String sign = SignUtils.sign(signStr);
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            params = ParamsBuilder.getInstance().buildReportParams(appId, "", osVersion, operatorName, timestamp, number, sign, reqKey, String.valueOf(resultCode), osName, String.valueOf(status), reqId, remark, version);
        }
        new ApiRequest("https://api.sdk-backend.example/api/cancelLoginSubmit").request(params, cancelSubmitCallback);
    }

    /**
     * Pre-fetches through OauthManager. On code 0 it stores the returned pre-code under initKey
     * and an expiry timestamp under cucc_timestamp; loginUnicom reads both to decide whether the
     * pre-code can be reused.
     */
    private void preLoginUnicom() {
        OauthManager.getInstance(context).preInit(0, 5, new CallBack<Object>() {

            @Override
            public void onFailed(int code, int operatorType, String result) {
                jyPreListener.loginPre(100801, "", 0, "");
                if (!StringUtils.isEmpty(result)) {
                    // operatorType is reported in the result-code slot; operator 2 and status 0
                    // mark a failed pre-fetch on this path.
                    submitOperatorPreGet(operatorType, result, 2, 0, bizTag, "fail");
                } else {
                    submitOperatorPreGet(operatorType, "", 2, 0, bizTag, "fail");
                }
            }

            @Override
            public void onSuccess(int code, String msg, int operatorType, Object obj, String systemtime) {
                String cuccPreCode;
                if (!StringUtils.isEmpty(obj.toString())) {
                    cuccPreCode = obj.toString();
                    if (code == 0) {
                        // checkInit turns the pre-code into a total timeout. The offset subtracts
                        // 300500 from it, so the stored timestamp lies 300500 before one built
                        // from the full value. For allOutTime 3600000 the offset is 3299500. The
                        // long is narrowed to int both here and in the value given to the
                        // listener.
                        long allOutTime = OauthManager.getInstance(context).checkInit(cuccPreCode);
                        String finalTimestamp = TimeUtils.getTimestampAfter((int) (allOutTime - 300500L));
                        cuccExpireTime = TimeUtils.getTimestampAfter(1800000);
                        JySharePreferenceMgr.put(context, "cucc_timestamp", finalTimestamp);
                        JySharePreferenceMgr.put(context, "initKey", cuccPreCode);
                        jyPreListener.loginPre(100800, finalTimestamp, (int) allOutTime, "联通预取号成功");
                        // The success report carries the pre-code as both the message and the
                        // remark.
                        submitOperatorPreGet(operatorType, cuccPreCode, 2, 1, bizTag, cuccPreCode);
                        Log.i("cuccPreCode=======", "");
                    } else {
                        jyPreListener.loginPre(100801, "", 0, "");
                        submitOperatorPreGet(operatorType, msg, 2, 0, bizTag, cuccPreCode);
                    }
                } else {
                    jyPreListener.loginPre(100801, "", 0, "");
                    submitOperatorPreGet(operatorType, msg, 2, 0, bizTag, "");
                }

            }
        });
    }

    /**
     * Pre-fetches through CtAuth and parses the JSON reply. On result 0 with a data object, it
     * stores the expiry timestamp, number and accessCode in preferences, where loginTelecom reads
     * them.
     */
    private void preLoginTelecom() {
        CtAuth.getInstance().requestPreLogin(new CtSetting(0, 0, 5000), new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.optInt("result");
                        String msg = jsonObject.optString("msg");
                        if (resultCode == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String number = data.optString("number");
                                String accessCode = data.optString("accessCode");
                                expiredTime = data.optInt("expiredTime");
                                // int arithmetic on expiredTime: an expiredTime of 3600 gives
                                // 3600000 − 300500 = 3299500 for the stored timestamp.
                                String finalTimestamp = TimeUtils.getTimestampAfter(expiredTime * 1000 - 300500);
                                ctccExpireTime = TimeUtils.getTimestampAfter(expiredTime * 1000);
                                // These three values are written before the emptiness check, so an
                                // empty number or accessCode is stored too. loginTelecom then
                                // declines to use it through its own emptiness test.
                                JySharePreferenceMgr.put(context, "ctcc_timestamp", finalTimestamp);
                                JySharePreferenceMgr.put(context, "number", number);
                                JySharePreferenceMgr.put(context, "accessCode", accessCode);
                                if (StringUtils.isEmpty(number) || StringUtils.isEmpty(accessCode)) {
                                    jyPreListener.loginPre(100801, "", 0, "");
                                    submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                                } else {
                                    // The listener receives expiredTime unchanged, not the reduced
                                    // offset used for the stored timestamp.
                                    jyPreListener.loginPre(100800, finalTimestamp, expiredTime, "电信预取号成功");
                                    submitOperatorPreGet(resultCode, accessCode, 3, 1, bizTag, jsonObject.toString());
                                }
                            } else {
                                jyPreListener.loginPre(100801, "", 0, "");
                                submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                            }
                        } else {
                            jyPreListener.loginPre(100801, "", 0, "");
                            submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pre-fetches through AuthnHelper.getPhoneInfo; resultCode 103000 counts as success. The
     * reported message is the first non-empty value among desc, resultString and resultDesc,
     * otherwise empty.
     */
    private void preLoginMobile() {
        authnHelper.getPhoneInfo(cmccAppId, cmccAppKey, 5000, new TokenListener() {
            @Override
            public void onGetTokenComplete(int reqcode, JSONObject obj) {
                String serverId;
                // A null reply produces neither a listener call nor a report.
                if (obj != null) {
                    int code = obj.optInt("resultCode");
                    if (!StringUtils.isEmpty(obj.optString("desc"))) {
                        serverId = obj.optString("desc");
                    } else if (!StringUtils.isEmpty(obj.optString("resultString"))) {
                        serverId = obj.optString("resultString");
                    } else if (!StringUtils.isEmpty(obj.optString("resultDesc"))) {
                        serverId = obj.optString("resultDesc");
                    } else {
                        serverId = "";
                    }
                    if (code == 103000) {
                        // Unlike the other two paths, this one uses a fixed offset of 1800000 and
                        // a fixed listener timeout of 300, and it writes nothing to preferences,
                        // since loginMobile reads none.
                        String finalTimestamp = TimeUtils.getTimestampAfter(1800000);
                        jyPreListener.loginPre(100800, finalTimestamp, 300, "移动预取号成功");
                        submitOperatorPreGet(code, serverId, 1, 1, bizTag, obj.toString());
                        Log.i("", "");
                    } else {
                        jyPreListener.loginPre(100801, "", 0, "移动预取号失败");
                        submitOperatorPreGet(code, serverId, 1, 0, bizTag, obj.toString());
                        Log.i("", "faile");
                    }
                }
            }
        });
    }


    /**
     * Uses the same operator grouping as dispatchPreLogin but routes to the login methods. A code
     * outside every group reports 102104 to the login listener.
     */
    private void dispatchOneKeyLogin() {
        String simOperatorCode = DeviceInfo.getSimOperator(context);
        if (simOperatorCode.equals("46000") || simOperatorCode.equals("46002") || simOperatorCode.equals("46004") || simOperatorCode.equals("46007")) {
            loginMobile();
        } else if (simOperatorCode.equals("46001") || simOperatorCode.equals("46006") || simOperatorCode.equals("46009")) {
            loginUnicom();
        } else if (simOperatorCode.equals("46003") || simOperatorCode.equals("46005") || simOperatorCode.equals("46011")) {
            loginTelecom();
        } else {
            carrierName = "";
            oneKeyListener.getPhoneCode(102104, "不支持的运营商类型");
        }
    }

    /**
     * Opens the AuthnHelper login. A reply with a token key and resultCode 103000 becomes a 200300
     * payload through reportTokenResult; 200020 is handled as a user cancel (100001, cancel
     * report); anything else is failure 100500.
     */
    private void loginMobile() {
        authnHelper.loginAuth(cmccAppId, cmccAppKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int reqCode, JSONObject obj) {
                String desc = "";
                int resultCode;

                if (obj != null) {
                    resultCode = obj.optInt("resultCode");
                    // The description is chosen in the same desc, resultString, resultDesc order
                    // as in preLoginMobile, and stays empty if none is present.
                    if (!StringUtils.isEmpty(obj.optString("desc"))) {
                        desc = obj.optString("desc");
                    } else if (!StringUtils.isEmpty(obj.optString("resultString"))) {
                        desc = obj.optString("resultString");
                    } else if (!StringUtils.isEmpty(obj.optString("resultDesc"))) {
                        desc = obj.optString("resultDesc");
                    }
                    // Both conditions must hold: a 103000 reply without a token key falls through
                    // to the failure branch.
                    if (obj.has("token") && resultCode == 103000) {
                        token = obj.optString("token");
                        // Operator 1 means reportTokenResult leaves uiHandler untouched on this
                        // path.
                        reportTokenResult(1, token);
                        submitOperatorCheck(resultCode, token, 1, 1, reqId, obj.toString());
                    } else if (resultCode == 200020) {
                        oneKeyListener.getPhoneCode(100001, "移动取消登录");
                        submitCancelLogin(resultCode, desc, 1, 0, reqId, obj.toString());
                    } else {
                        oneKeyListener.getPhoneCode(100500, "移动获取token失败");
                        submitOperatorCheck(resultCode, desc, 1, 0, reqId, obj.toString());
                    }
                }
            }
        });
    }

    /**
     * Shows the UiOauthManager login screen with a fixed UiConfig. When the pre-code cached by
     * preLoginUnicom passes TimeUtils.isBeforeExpiry and is non-empty, the screen opens through
     * preOpenOauthActivityForCode with that pre-code; otherwise it opens through
     * openOauthActivityForCode without one.
     */
    private void loginUnicom() {
        UiConfig uiConfig = new UiConfig();
        uiConfig.setTimeOut(5);
        uiConfig.setAdapterSystemBar(false);
        uiConfig.setMode(0);
        uiConfig.setStarMessage("");
        uiConfig.setShowLoading(true);
        // A missing cucc_timestamp defaults to the current timestamp, so the check then runs on
        // the present moment.
        String storageTimestamp = String.valueOf(JySharePreferenceMgr.get(context, "cucc_timestamp", TimeUtils.getTimestamp()));
        String initKey = String.valueOf(JySharePreferenceMgr.get(context, "initKey", ""));
        boolean isTimeOut = TimeUtils.isBeforeExpiry(storageTimestamp);
        if (isTimeOut && !StringUtils.isEmpty(initKey)) {
            // Both preferences are reset before the pre-code is handed over, so each pre-code is
            // used at most once. The next login takes the plain path until preLoginUnicom runs
            // again.
            JySharePreferenceMgr.put(context, "cucc_timestamp", TimeUtils.getTimestamp());
            JySharePreferenceMgr.put(context, "initKey", "");
            UiOauthManager.getInstance(context).preOpenOauthActivityForCode(initKey, uiConfig, new UiOauthListener() {
                @Override
                public void onFailed(OauthResultMode oauthResultMode, UiHandler uiHandler) {
                    String result;
                    int status;
                    Object obj;
                    if (oauthResultMode != null) {
                        result = oauthResultMode.getMsg();
                        status = oauthResultMode.getStatus();
                        obj = oauthResultMode.getObject();
                        if (!StringUtils.isEmpty(result) && obj != null) {
                            oneKeyListener.getPhoneCode(100300, result);
                            submitOperatorCheck(status, result, 2, 0, reqId, obj.toString());
                        } else {
                            oneKeyListener.getPhoneCode(100300, "");
                            submitOperatorCheck(status, "", 2, 0, reqId, "联通获取token失败,obj为空");
                        }
                    } else {
                        oneKeyListener.getPhoneCode(100300, "");
                        submitOperatorCheck(0, "", 2, 0, reqId, "");
                    }
                }

                @Override
                public void onSuccess(OauthResultMode oauthResultMode, UiHandler uiHandler) {
                    // Stored before reportTokenResult, which dismisses and finishes this handler
                    // for operator 2.
                    IdverifyOneKeyLoginManager.this.uiHandler = uiHandler;
                    if (oauthResultMode != null) {
                        if (oauthResultMode.getObject() != null) {
                            String token = oauthResultMode.getObject().toString();
                            int code = oauthResultMode.getCode();
                            JySharePreferenceMgr.put(context, "isUsed_cucc", true);
                            Log.i("cuccLogin=======", "使用预取号方式登录=========");

                            // A token counts only when its text is non-empty and code is 0;
                            // otherwise the listener receives 100300 with the result's toString.
                            if (!StringUtils.isEmpty(token) && code == 0) {
                                reportTokenResult(2, token);
                                submitOperatorCheck(oauthResultMode.getStatus(), token, 2, 1, reqId, oauthResultMode.toString());
                            } else {
                                oneKeyListener.getPhoneCode(100300, oauthResultMode.toString());
                                submitOperatorCheck(oauthResultMode.getStatus(), oauthResultMode.getMsg(), 2, 0, reqId, "accessToken为空");
                            }
                        } else {
                            oneKeyListener.getPhoneCode(100300, oauthResultMode.toString());
                            submitOperatorCheck(oauthResultMode.getStatus(), oauthResultMode.getMsg(), 2, 0, reqId, "accessToken为空");
                        }
                    }
                }
            });
        } else {
            UiOauthManager.getInstance(context).openOauthActivityForCode(uiConfig, new UiOauthListener() {
                @Override
                public void onFailed(OauthResultMode oauthResultMode, UiHandler uiHandler) {
                    int status;
                    Object obj;
                    String result;
                    if (oauthResultMode != null) {
                        result = oauthResultMode.getMsg();
                        status = oauthResultMode.getStatus();
                        obj = oauthResultMode.getObject();
                        if (!StringUtils.isEmpty(result) && obj != null) {
                            oneKeyListener.getPhoneCode(100300, result);
                            submitOperatorCheck(status, result, 2, 0, reqId, obj.toString());
                        } else {
                            oneKeyListener.getPhoneCode(100300, "");
                            submitOperatorCheck(status, "", 2, 0, reqId, "联通获取token失败,obj为空");
                        }
                    } else {
                        oneKeyListener.getPhoneCode(100300, "");
                        submitOperatorCheck(0, "", 2, 0, reqId, "");
                    }
                }

                @Override
                public void onSuccess(OauthResultMode oauthResultMode, UiHandler uiHandler) {
                    IdverifyOneKeyLoginManager.this.uiHandler = uiHandler;
                    // This handler mirrors the pre-code path apart from its remarks: the token
                    // object's text replaces the whole result text, and the log line differs.
                    if (oauthResultMode.getObject() != null) {
                        String token = oauthResultMode.getObject().toString();
                        int code = oauthResultMode.getCode();
                        Log.i("cuccLogin=======", "使用普通方式登录=========");
                        if (!StringUtils.isEmpty(token) && code == 0) {
                            reportTokenResult(2, token);
                            submitOperatorCheck(oauthResultMode.getStatus(), token, 2, 1, reqId, oauthResultMode.getObject().toString());
                        } else {
                            oneKeyListener.getPhoneCode(100300, oauthResultMode.toString());
                            submitOperatorCheck(oauthResultMode.getStatus(), oauthResultMode.getMsg(), 2, 0, reqId, oauthResultMode.getObject().toString());
                        }
                    } else {
                        oneKeyListener.getPhoneCode(100300, oauthResultMode.toString());
                        submitOperatorCheck(oauthResultMode.getStatus(), oauthResultMode.getMsg(), 2, 0, reqId, "accessToken为空");
                    }
                }
            });
        }
    }


    /**
     * Logs in through CachedLoginHelper using number and accessCode. Values cached by
     * preLoginTelecom are used when the stored timestamp passes isBeforeExpiry and both values are
     * non-empty. Otherwise a fresh CtAuth pre-login runs, and its values go straight to
     * CachedLoginHelper without being cached.
     */
    private void loginTelecom() {
        String storageTimestamp = String.valueOf(JySharePreferenceMgr.get(context, "ctcc_timestamp", TimeUtils.getTimestamp()));
        String number = String.valueOf(JySharePreferenceMgr.get(context, "number", ""));
        String accessCode = String.valueOf(JySharePreferenceMgr.get(context, "accessCode", ""));
        boolean isTimeOut = TimeUtils.isBeforeExpiry(storageTimestamp);
        if (isTimeOut && !StringUtils.isEmpty(number) && !StringUtils.isEmpty(accessCode)) {
            // This class makes no listener call on this branch; whatever follows comes from
            // CachedLoginHelper.
            CachedLoginHelper.login(context, appId, appKey, accessCode, number, aesKey, reqKey, reqId);
        } else {
            CtAuth.getInstance().requestPreLogin(new CtSetting(0, 0, 5000), new ResultListener() {
                @Override
                public void onResult(String result) {
                    try {
                        if (!StringUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("result");
                            String msg = jsonObject.optString("msg");
                            if (resultCode == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    String number = data.optString("number");
                                    String accessCode = data.optString("accessCode");
                                    expiredTime = data.optInt("expiredTime");
                                    String finalTimestamp = TimeUtils.getTimestampAfter(expiredTime * 1000 - 300500);
                                    // An empty number or accessCode stops the login with 100801,
                                    // the same code the pre-fetch path uses for failure.
                                    if (StringUtils.isEmpty(number) || StringUtils.isEmpty(accessCode)) {
                                        oneKeyListener.getPhoneCode(100801, "");
                                        submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                                    } else {
                                        // The pre-fetch report is sent before
                                        // CachedLoginHelper.login starts.
                                        submitOperatorPreGet(resultCode, accessCode, 3, 1, bizTag, jsonObject.toString());
                                        CachedLoginHelper.login(context, appId, appKey, accessCode, number, aesKey, reqKey, reqId);
                                    }
                                } else {
                                    oneKeyListener.getPhoneCode(100801, "");
                                    submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                                }
                            } else {
                                oneKeyListener.getPhoneCode(100801, "");
                                submitOperatorPreGet(resultCode, msg, 3, 0, bizTag, jsonObject.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }


    /**
     * Hands the token to the host app rather than posting it. The token with reqKey appended is
     * encrypted by AesUtils with aesKey, then signed together with appid, operator, reqId,
     * sdkVersion, timestamp and version in alphabetical key order with appkey appended last, and
     * finally delivered as JSON under code 200300.
     */
    private void reportTokenResult(int operator, String result) {
        String encryAccesstoken = null;
        try {
            encryAccesstoken = AesUtils.encrypt(result + "" + reqKey, aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String version = "1.2";
        String timestamp = TimeUtils.getTimestamp();
        String operatorStr = String.valueOf(operator);
        String signStr = "accessToken=" + encryAccesstoken
                + "&appid=" + appId
                + "&operator=" + operatorStr
                + "&reqId=" + reqId
                + "&sdkVersion=" + "v1.5.1"
                + "&timestamp=" + timestamp
                + "&version=" + version + "&appkey=" + appKey;
        String sign = SignUtils.sign(signStr);
        JSONObject baseReq = new JSONObject();
        try {
            baseReq.put("appid", appId);
            baseReq.put("accessToken", encryAccesstoken);
            baseReq.put("operator", operatorStr);
            baseReq.put("timestamp", timestamp);
            baseReq.put("sdkVersion", "");
            baseReq.put("reqId", reqId);
            baseReq.put("version", version);
            baseReq.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = baseReq.toString();
        // Operator 2 is the UiOauthManager path. Its login screen is closed through the stored
        // uiHandler before the listener is called.
        if (operator == 2) {
            uiHandler.disMiss();
            uiHandler.finish();
        }
        oneKeyListener.getPhoneCode(200300, data);
    }

    /**
     * Public login entry. It stores the listener and reqId, applies the same SIM, mobile data and
     * OPPO-on-Wi-Fi checks as init, then dispatches by operator. It relies on init having set
     * context and, on the AuthnHelper path, on a completed config.
     */
    public void getPhoneCode(String reqId, OneKeyLoginListener listener) {
        this.oneKeyListener = listener;
        this.reqId = reqId;
        String phone = Build.MANUFACTURER;
        // oppo_count is shared with init and jyLoginPre. After the first OPPO-on-Wi-Fi stop the
        // stored value is 2, so later calls from any of the three entry points proceed.
        oppoCount = (int) JySharePreferenceMgr.get(context, "oppo_count", 1);
        if (NetworkUtils.hasSimCard(context)) {
            if (NetworkUtils.isMobileDataEnabled(context, null)) {
                if (phone.equals("OPPO")) {
                    if (NetworkUtils.isWifiConnected(context)) {
                        if (oppoCount == 1) {
                            oneKeyListener.getPhoneCode(100601, "");
                            JySharePreferenceMgr.put(context, "oppo_count", 2);
                        } else {
                            dispatchOneKeyLogin();
                        }
                    } else {
                        dispatchOneKeyLogin();
                    }
                } else {
                    dispatchOneKeyLogin();
                }
            } else {
                oneKeyListener.getPhoneCode(100401, "请打开数据网络");
            }
        } else {
            oneKeyListener.getPhoneCode(100501, "");
        }
        // The handle is created after dispatch, even when one of the checks above stopped the
        // flow.
        requireHandle = new IdverifyRequireHandle(new IdverifyOnRequireRefreshCallBack() {
            @Override
            public void OnRequire(int code, String result) {
                oneKeyListener.getPhoneCode(code, result);
            }
        });
    }

    /**
     * Entry point that must run first. It stores context, credentials and listener, then requests
     * config, unless there is no SIM (100501), mobile data is off (100401), or the one-time
     * OPPO-on-Wi-Fi stop applies (100601).
     */
    public void init(Context context, String appId, String appkey, InitSDKListener listener) {
        this.context = context;
        this.appId = appId;
        this.appKey = appkey;
        this.initSdkListener = listener;
        String phone = Build.MANUFACTURER;
        oppoCount = (int) JySharePreferenceMgr.get(context, "oppo_count", 1);
        if (NetworkUtils.hasSimCard(context)) {
            if (NetworkUtils.isMobileDataEnabled(context, null)) {
                if (phone.equals("OPPO")) {
                    if (NetworkUtils.isWifiConnected(context)) {
                        if (oppoCount == 1) {
                            initSdkListener.initSDK(100601, "", "", "", false);
                            JySharePreferenceMgr.put(context, "oppo_count", 2);
                        } else {
                            postConfig(1);
                        }
                    } else {
                        postConfig(1);
                    }
                } else {
                    postConfig(1);
                }
            } else {
                initSdkListener.initSDK(100401, "请打开数据网络", "", "", false);
            }
        } else {
            initSdkListener.initSDK(100501, "", "", "", false);
        }
    }

    /**
     * Signs and posts the config request, and configCallback carries the init flow on. The int
     * argument enters the sign string as isResult and is also passed to buildConfigParams; the
     * only caller passes 1.
     */
    private void postConfig(int sdkVersion) {
        Map<String, String> params = null;
        String timestamp = TimeUtils.getTimestamp();
        String version = "1.2";
        String signStr = "appid=" + appId
                + "&isResult=" + sdkVersion
                + "&sdkVersion=" + "v1.5.1"
                + "&timestamp=" + timestamp
                + "&version=" + version + "&appkey=" + appKey;
        String sign = SignUtils.sign(signStr);
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            params = ParamsBuilder.getInstance().buildConfigParams(appId, sdkVersion, timestamp, "", sign, version);
        }
        new ApiRequest("https://api.sdk-backend.example/api/config").request(params, configCallback);
    }

    /**
     * Pre-fetch entry point that applies the same checks as init before dispatchPreLogin. bizTag
     * is stored for the pre-fetch reports.
     */
    public void jyLoginPre(String bizTag, JyLoginPreListener listener) {
        this.jyPreListener = listener;
        this.bizTag = bizTag;
        String phone = Build.MANUFACTURER;
        oppoCount = (int) JySharePreferenceMgr.get(context, "oppo_count", 1);
        if (NetworkUtils.hasSimCard(context)) {
            if (NetworkUtils.isMobileDataEnabled(context, null)) {
                if (phone.equals("OPPO")) {
                    if (NetworkUtils.isWifiConnected(context)) {
                        if (oppoCount == 1) {
                            jyPreListener.loginPre(100601, "", 0, "");
                            JySharePreferenceMgr.put(context, "oppo_count", 2);
                        } else {
                            dispatchPreLogin();
                        }
                    } else {
                        dispatchPreLogin();
                    }
                } else {
                    dispatchPreLogin();
                }
            } else {
                jyPreListener.loginPre(100401, "", 0, "移动网络未开启，请打开数据网络");
            }
        } else {
            jyPreListener.loginPre(100501, "", 0, "");
        }
    }

    /**
     * Replaces the listener without starting any work; a later init, jyLoginPre or getPhoneCode
     * call overwrites it again.
     */
    public void setOnInitSDKListener(InitSDKListener listener) {
        this.initSdkListener = listener;
    }

    public void setOnJyLoginPreListener(JyLoginPreListener listener) {
        this.jyPreListener = listener;
    }

    public void setOnOneKeyLoginListener(OneKeyLoginListener listener) {
        this.oneKeyListener = listener;
    }
}
