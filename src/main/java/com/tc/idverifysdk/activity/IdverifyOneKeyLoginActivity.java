/*
 * Shows the one-key login screen with the phone number passed in by the launching Intent, reports
 * that the page was entered, and on tap asks CtAuth.requestLogin to exchange the access code for a
 * token. Login and cancel outcomes reach the host through IdverifyRequireHandle's listener as
 * numeric codes: 200300 with the encrypted token payload, 100400 on failure and 100002 on cancel.
 * Each outcome is also posted as a signed report by submitOperatorCheck or submitCancelLogin.
 * initViews fills the fields from the Intent before any listener is set, because notifyAccessToken
 * and both submit methods read appId, appKey, reqKey, pubKey and reqId.
 */
package com.tc.idverifysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.sdk.base.framework.utils.e.a_2;
import com.tc.idverifysdk.network.ApiRequest;
import com.tc.idverifysdk.network.ParamsBuilder;
import com.tc.idverifysdk.network.ResponseCallback;
import com.tc.idverifysdk.callback.IdverifyCustomInterface;
import com.tc.idverifysdk.callback.IdverifyRegistListener;
import com.tc.idverifysdk.callback.IdverifyRequireHandle;
import com.tc.idverifysdk.utils.AesUtils;
import com.tc.idverifysdk.utils.DeviceInfo;
import com.tc.idverifysdk.utils.JySharePreferenceMgr;
import com.tc.idverifysdk.utils.SignUtils;
import com.tc.idverifysdk.utils.StringUtils;
import com.tc.idverifysdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdverifyOneKeyLoginActivity extends Activity {
    private Context context;
    private String appId;
    private String appKey;
    private String reqId;
    private String number;
    private String accessCode;
    /**
     * Key handed to AesUtils.encrypt when the access token is wrapped for the host.
     */
    private String pubKey;
    /**
     * Appended to the token before encryption, and included in the signature of every report.
     */
    private String reqKey;
    private RelativeLayout oneKeyLoginLayout;
    private Button titleReturnButton;
    private TextView numberText;
    private TextView agreementText;
    private ProgressBar loadingBar;
    /**
     * Report responses are ignored: both callbacks are empty, so a report's outcome never changes
     * the screen or the login result.
     */
    ResponseCallback submitListener = new ResponseCallback() {
        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(String response) {

        }
    };
    ResponseCallback cancelListener = new ResponseCallback() {

        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(String response) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();


    }

    private void initViews() {
        setContentView(a_2.a(this, "layout", "idverify_sdk_activity_onekey_login"));
        // Every field is read from the Intent here, so any extra the launcher omitted stays null.
        // The later encryption and report calls use the fields as they are.
        appId = getIntent().getStringExtra("appid");
        appKey = getIntent().getStringExtra("appkey");
        number = getIntent().getStringExtra("number");
        accessCode = getIntent().getStringExtra("accessCode");
        pubKey = getIntent().getStringExtra("pubKey");
        reqKey = getIntent().getStringExtra("reqKey");
        reqId = getIntent().getStringExtra("reqId");
        numberText = findViewById(a_2.a(this, "id", "tv_per_code"));
        oneKeyLoginLayout = findViewById(a_2.a(this, "id", "bt_one_key_login"));
        titleReturnButton = findViewById(a_2.a(this, "id", "idverify_sdk_title_return_button"));
        loadingBar = findViewById(a_2.a(this, "id", "loading"));
        agreementText = findViewById(a_2.a(this, "id", "tv_telecom_agreement"));
        String result="电信成功进入授权页";
        // The entry report is sent before any click listener exists, with code 200, status 1 and
        // the same text as both message and remark.
        submitOperatorCheck(200, result, 3, 1, reqId,result);
        Log.i("是否进入授权页",result);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IdverifyWebViewActivity.class);
                startActivity(intent);
            }
        });
        // 设置要显示的手机号
        numberText.setText(number);
        // Custom buttons are bound before the login listener. Registered names that are not a view
        // id in this layout are skipped.
        bindCustomButtons(context);
        // The click shows the loading bar. No result branch hides it again, because each branch
        // finishes the activity instead.
        oneKeyLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingBar.setVisibility(View.VISIBLE);
                CtAuth.getInstance().requestLogin(accessCode, new CtSetting(0, 0, 5000), new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // The cached number and accessCode are cleared before the JSON is
                            // parsed, so even a result that cannot be parsed empties them.
                            JySharePreferenceMgr.put(context, "number", "");
                            JySharePreferenceMgr.put(context, "accessCode", "");
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("result");
                            String message = jsonObject.optString("msg");
                            // Success needs result 0 and a non-empty responseData.accessToken. For
                            // example, {"result":0,"responseData":{"accessToken":"t"}} takes the
                            // token branch, while result 0 with an empty accessToken reports code
                            // 0 with status 0. A missing responseData makes getJSONObject throw,
                            // so that case lands in the catch below.
                            if (resultCode == 0) {
                                JSONObject responseData = jsonObject.getJSONObject("responseData");
                                if (responseData != null) {
                                    String accessToken = responseData.optString("accessToken");
                                    if (!StringUtils.isEmpty(accessToken)) {
                                        // notifyAccessToken runs before the report, so the host
                                        // gets the payload, or 100400 if encryption fails, before
                                        // the report is posted. The report is posted in both
                                        // cases.
                                        notifyAccessToken(3, accessToken);
                                        submitOperatorCheck(resultCode, accessToken, 3, 1, reqId, jsonObject.toString());
                                        finish();
                                    } else {
                                        if (IdverifyRequireHandle.getOnlidelistener() != null) {
                                            IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, result);
                                        }
                                        submitOperatorCheck(resultCode, message, 3, 0, reqId, jsonObject.toString());
                                        finish();
                                    }
                                } else {
                                    if (IdverifyRequireHandle.getOnlidelistener() != null) {
                                        IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, result);
                                    }
                                    submitOperatorCheck(resultCode, message, 3, 0, reqId, jsonObject.toString());
                                    finish();
                                }
                            } else {
                                if (IdverifyRequireHandle.getOnlidelistener() != null) {
                                    IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, result);
                                }
                                submitOperatorCheck(resultCode, message, 3, 0, reqId, jsonObject.toString());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (IdverifyRequireHandle.getOnlidelistener() != null) {
                                IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, result);
                            }
                            submitOperatorCheck(100400, result, 3, 0, reqId, result);
                            finish();
                        }


                    }
                });
            }
        });
        // Finishes first, then notifies the host with 100002 and posts a cancel report. onKeyDown
        // repeats this sequence for the back key.
        titleReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingBar.setVisibility(View.GONE);
                finish();
                if (IdverifyRequireHandle.getOnlidelistener() != null) {
                    IdverifyRequireHandle.getOnlidelistener().OnRequire(100002, "电信免密认证取消");
                }
                submitCancelLogin(100002, "电信免密认证取消", 3, 1, reqId, "电信免密认证取消");
            }
        });
    }

    /**
     * Joins the token and reqKey as token@reqKey and encrypts the result with pubKey. The
     * encrypted value is then signed together with appid, operator, reqId, the fixed SDK strings,
     * timestamp and appkey, and sent to the host as JSON with code 200300.
     */
    private void notifyAccessToken(int operatorType, String accessToken) {
        // If encryption throws or gives no result, the host gets 100400 and no token payload is
        // built.
        String accessTokenAES = null;
        try {
            accessTokenAES = AesUtils.encrypt(accessToken + "@" + reqKey, pubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accessTokenAES == null) {
            if (IdverifyRequireHandle.getOnlidelistener() != null) {
                IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, "电信accessToken加密失败");
            }
            return;
        }
        String timestamp = TimeUtils.getTimestamp();
        String operator = String.valueOf(operatorType);
        // Keys in the sign string are in alphabetical order, with appkey appended last. appkey is
        // signed but never put into obj, so a verifier must already hold it.
        String contentSignBefore = "accessToken=" + accessTokenAES + "&appid=" + appId + "&operator=" + operator + "&reqId=" + reqId
                + "&sdkVersion=v1.5.1" + "&timestamp=" + timestamp
                + "&version=1.2" + "&appkey=" + appKey;
        String sign = SignUtils.sign(contentSignBefore);
        JSONObject obj = new JSONObject();
        // A JSONException here is only logged, leaving obj partly filled, and the 200300 call
        // still goes out with whatever was put.
        try {
            obj.put("appid", appId);
            obj.put("accessToken", accessTokenAES);
            obj.put("operator", operator);
            obj.put("timestamp", timestamp);
            obj.put("sdkVersion", "v1.5.1");
            obj.put("reqId", reqId);
            obj.put("version", "1.2");
            obj.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = obj.toString();
        if (IdverifyRequireHandle.getOnlidelistener() != null) {
            IdverifyRequireHandle.getOnlidelistener().OnRequire(200300, message);
        }
    }

    /**
     * Builds one canonical string from every report field plus reqKey and appkey, signs it, and
     * posts the parameters to the operator-check endpoint. The fields are the same for entry,
     * success and failure reports; only code, message, status and remark differ between callers.
     */
    private void submitOperatorCheck(int resultCode, String message, int operator, int status, String reqId, String remark) {
        String timestamp = TimeUtils.getTimestamp();
        String osName = DeviceInfo.getOsName();
        String osVersion = DeviceInfo.getOsVersion();
        String operatorText = String.valueOf(operator);
        String sdkVersion = "v1.5.1";
        String sdkVersionText = "1.2";
        // The field order is alphabetical with appkey last, and it has to match the order the
        // signature is checked against. Values are joined raw, so a message containing & or = is
        // signed exactly as it stands.
        String contentSignBefore = "appid=" + appId + "&message=" + message + "&operator=" + operatorText
                + "&osName=" + osName + "&osVersion=" + osVersion + "&remark=" + remark + "&reqId=" + reqId
                + "&reqKey=" + reqKey + "&resultCode=" + resultCode + "&sdkVersion=" + sdkVersion + "&status=" + status
                + "&timestamp=" + timestamp + "&version=" + sdkVersionText + "&appkey=" + appKey;
        String sign = SignUtils.sign(contentSignBefore);
        Map<String, String> map = null;
        // If appId, appKey or timestamp is empty, the map stays null and the request is still
        // issued with that null map.
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            map = ParamsBuilder.getInstance()
                    .buildReportParams(appId, sdkVersion, osVersion, operatorText, timestamp, message, sign, reqKey, String.valueOf(resultCode), osName, String.valueOf(status), reqId, remark, sdkVersionText);
        }

        ApiRequest operatorCheckSubmitRequest = new ApiRequest("https://api.verify-service.example/api/operatorCheckSubmit");
        operatorCheckSubmitRequest.request(map, submitListener);
    }

    /**
     * Binds each name registered in IdverifyRegistListener to the view with that id in this
     * layout. A click first runs the registered callback with this activity as context. Only the
     * name idverify_sdk_authority_finish also closes the screen afterwards. All other custom
     * buttons leave it open, and the host is not notified.
     */
    private void bindCustomButtons(final Context context) {
        final HashMap<String, IdverifyCustomInterface> map = IdverifyRegistListener.getInstance().get();
        for (final String resIdName : map.keySet()) {
            // getIdentifier returns 0 for a name with no id resource, and findViewById then yields
            // null, so the name falls to the skip below.
            int id = getResources().getIdentifier(resIdName, "id", getPackageName());
            View customView = findViewById(id);
            if (customView == null) {
                continue;
            }
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    map.get(resIdName).onClick(context);
                    if (resIdName.equals("idverify_sdk_authority_finish")) {
                        IdverifyOneKeyLoginActivity.this.finish();
                    }
                }
            });
        }


    }

    /*
     * 提交
     * */
    private void submitCancelLogin(int resultCode, String message, int operator, int status, String reqId, String remark) {
        // Uses the same signing and parameter building as submitOperatorCheck and differs only in
        // the endpoint and the listener. Both callers pass code 100002, status 1 and the same
        // cancel text for message and remark.
        String timestamp = TimeUtils.getTimestamp();
        String osName = DeviceInfo.getOsName();
        String osVersion = DeviceInfo.getOsVersion();
        String operatorString = String.valueOf(operator);
        String sdkVersion = "v1.5.1";
        String sdkVersionText = "1.2";
        String contentSignBefore = "appid=" + appId + "&message=" + message + "&operator=" + operatorString
                + "&osName=" + osName + "&osVersion=" + osVersion + "&remark=" + remark + "&reqId=" + reqId
                + "&reqKey=" + reqKey + "&resultCode=" + resultCode + "&sdkVersion=" + sdkVersion + "&status=" + status
                + "&timestamp=" + timestamp + "&version=" + sdkVersionText + "&appkey=" + appKey;
        String sign = SignUtils.sign(contentSignBefore);
        Map<String, String> map = null;
        if (!StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(timestamp)) {
            map = ParamsBuilder.getInstance()
                    .buildReportParams(appId, sdkVersion, osVersion, operatorString, timestamp, message, sign, reqKey, String.valueOf(resultCode), osName, String.valueOf(status), reqId, remark, sdkVersionText);
        }
        ApiRequest operatorCheckSubmitRequest = new ApiRequest("https://api.verify-service.example/api/cancelLoginSubmit");
        operatorCheckSubmitRequest.request(map, cancelListener);
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, cancels, so holding the key sends one
        // cancel report rather than one per repeat. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            if (IdverifyRequireHandle.getOnlidelistener() != null) {
                IdverifyRequireHandle.getOnlidelistener().OnRequire(100002, "电信免密认证取消");
            }
            submitCancelLogin(100002, "电信免密认证取消", 3, 1, reqId, "电信免密认证取消");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
