/*
 * Turns a push-notification JSON payload into a screen launch. handle reads pushScene, targetType,
 * targetId and extra, then switches on pushScene. Scene 0 goes through handleTargetType, which
 * maps targetType to a page; the other scenes decode extra as a number or as a Gson bean. Any
 * JSON, number or Gson parse failure lands in one catch. That catch reuses whatever targetType and
 * targetId were read before the failure, so a partly valid payload can still open its target page.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.DeepSearchConversationActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.JDShoppingCartMonitorActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.NewCustomerServiceActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.network.bean.IMPushBean;
import com.brivavik.bizranking.network.bean.PushLinkItem;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlePushClick {

    public static void handle(Context context, JSONObject json) {

        int pushScene;
        int targetType = 0;
        String targetId = "";
        String extra = "";
        try {
            // A missing pushScene counts as scene 0, so a payload that carries only targetType and
            // targetId is routed by target type.
            if (json.has("pushScene")) {
                pushScene = json.getInt("pushScene");
            } else {
                pushScene = 0;
            }
            // Fields are read in order: pushScene, targetType, targetId, extra. A value that
            // cannot be read as the requested type throws here and stops the reads, so the
            // fallback sees only the fields already assigned.
            if (json.has("targetType")) {
                targetType = json.getInt("targetType");
            }
            if (json.has("targetId")) {
                targetId = json.getString("targetId");
            }
            if (json.has("extra")) {
                extra = json.getString("extra");
            }

            switch (pushScene) {
                case 0:
                    handleTargetType(context, targetType, targetId);
                    break;
                case 3:
                    // Scenes 3 and 4 both pass extra as the item id and differ only in the leading
                    // code, 0 versus 101.
                    NonListDiscountDetailActivity.startByItemId(context, 0, extra, true);
                    break;
                case 4:
                    NonListDiscountDetailActivity.startByItemId(context, 101, extra, true);
                    break;
                case 5:
                    // Example: extra "12" opens the main page with push record 12, while extra
                    // "abc" throws NumberFormatException and goes to the catch.
                    MainPageActivity.startWithPushRecord(context, Integer.parseInt(extra));
                    break;
                case 7:
                    IMPushBean imPushBean = new Gson().fromJson(extra, IMPushBean.class);
                    // A null bean from Gson is turned into a JSONException, so it takes the same
                    // fallback path as malformed JSON.
                    if (imPushBean == null) {
                        throw new JSONException("extra");
                    }
                    String conversationType = imPushBean.getConversationType();
                    // Objects.equals tolerates a null conversation type, which then falls through
                    // to the upgrade toast and the main page.
                    if (Objects.equals(conversationType, "CUSTOMER_SERVICE")) {
                        NewCustomerServiceActivity.start(context);
                    } else if (Objects.equals(conversationType, "INSURANCE")
                            || Objects.equals(conversationType, "INSURANCE_VIP")) {
                        InsuranceCustomServiceActivity.startWithFlag(context, imPushBean.isInsuranceVipChannel(), true);
                    } else {
                        ToastUtils.showToast(context, R.string.plz_upgrade_app, 0);
                        MainPageActivity.startMainPage(context);
                    }
                    break;
                case 8:
                    PushLinkItem model = new Gson().fromJson(extra, PushLinkItem.class);
                    if (model == null) {
                        throw new JSONException("extra");
                    }
                    // The top-level targetType and targetId overwrite whatever the extra bean
                    // carried, so the main page receives the outer values.
                    model.setTargetType(targetType);
                    model.setTargetId(targetId);
                    MainPageActivity.startWithPushItem(context, model);
                    break;
                default:
                    // Unknown scenes show the upgrade prompt and then open the main page.
                    ToastUtils.showToast(context, R.string.plz_upgrade_app, 0);
                    MainPageActivity.startMainPage(context);
                    break;
            }
        } catch (JSONException | NumberFormatException | JsonParseException e) {
            // Example: targetType 11 and targetId "7" with an unparseable extra still open the
            // page for "7". A targetType of 0 or an empty targetId opens the main page instead.
            if (targetType > 0 && !TextUtils.isEmpty(targetId)) {
                handleTargetType(context, targetType, targetId);
            } else {
                MainPageActivity.startMainPage(context);
            }
        }
    }


    /**
     * 根据 targetType 打开对应页面
     */
    private static void handleTargetType(Context context, int targetType, String targetId) {
        // Type 46 expects a numeric targetId; a non-number such as "x" opens the plain main page
        // instead of throwing.
        if (targetType == 46) {
            try {
                MainPageActivity.startWithShortCut(context, Integer.parseInt(targetId));
            } catch (NumberFormatException e) {
                MainPageActivity.startMainPage(context);
            }
        
        } else if (targetType == 102) {
            MainPageActivity.startWithPushLink(context, targetId);
        
        } else if (targetType == 3) {
            BrandRankingActivity.open(context, targetId,  null, -1, -1, -1, null, true);
        
        } else if (targetType == 11) {
            SpecialTopicActivity.start(context, targetId, "app:push", true);
        
        } else if (targetType == 23) {
            CityRankingDetailActivity.start(context, targetId, "app:push", true);
        
        } else if (targetType == 66) {
            EvaluationReportActivity.start(context, targetId, true);

        } else if (targetType == 63) {
            MedicineRankingActivity.start(context, targetId, true);

        } else if (targetType == 64) {
            CarRankingActivity.startWithBundle(context, targetId, true);

        } else if (targetType == 230) {
            // Type 230 ignores targetId entirely.
            JDShoppingCartMonitorActivity.launchWithExtra(context, true);

        } else if (targetType == 110) {
            DeepSearchConversationActivity.startWithConversationOptions(context,
                    targetId, false, true);

        } else if (targetType == 79) {
            ProductRankingActivity.startWithFlag(context, targetId, true, true);

        } else {
            // Types without a branch here go to OpenTargetManager with source "app:push" and no
            // target JSON.
            OpenTargetManager.startPage(context, targetType, targetId, null, "app:push", true);
        }
    }

}
