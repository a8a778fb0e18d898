/*
 * Opens the screen that a numeric target type names, passing the target id to that screen's start
 * method; codes without a case open nothing. Most codes map straight to one activity, while 46 and
 * 102 do more. Code 46 reads the id as a coin-mission rule and, for rule 3, may fetch the current
 * user before opening the mission overview. Code 102 treats the id as a link and routes it by its
 * trailing marker to a marketplace page or a web view.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.CoinMissionOverViewActivity;
import com.brivavik.bizranking.activity.CostEffectiveActivity;
import com.brivavik.bizranking.activity.DialogDetailActivity;
import com.brivavik.bizranking.activity.FlashSaleActivity;
import com.brivavik.bizranking.activity.GlobalItemDetailActivity;
import com.brivavik.bizranking.activity.GoodCommodityActivity;
import com.brivavik.bizranking.activity.GuideListDetailActivity;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.activity.RankingDetailActivity;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.activity.StoreDetailActivity;
import com.brivavik.bizranking.activity.VideoChannelDetailActivity;
import com.brivavik.bizranking.activity.VideoDetailActivity;
import com.brivavik.bizranking.activity.VideoPageDetailActivity;
import com.brivavik.bizranking.activity.WebViewActivity;
import com.brivavik.bizranking.data.user.UserManager;
import com.brivavik.bizranking.jd.JDUtil;
import com.brivavik.bizranking.network.api.NetworkApi;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;

public class StartNewPageUtil {

    /**
     * pageId is read only by codes 19 and 102, and pageName only by code 15, so callers may pass
     * null for them elsewhere, as the ad path does with pageId.
     */
    public static void startPage(final Activity context, int targetType, String targetId, String pageId, String pageName) {
        switch (targetType) {
            case 1:
                SelectionArticleActivity.start(context, targetId);
                break;
            case 3:
                RankingDetailActivity.start(context, targetId, null);
                break;
            // Same screen as code 3, started with an extra type value of 2.
            case 6:
                RankingDetailActivity.startWithType(context, targetId, null, 2);
                break;
            case 9:
                DialogDetailActivity.start(context, targetId, 0);
                break;
            case 11:
                SpecialTopicActivity.start(context, targetId);
                break;
            case 13:
                VideoPageDetailActivity.start(context, targetId);
                break;
            case 15:
                ProductInfoDetailActivity.start(context, targetId, pageName);
                break;
            case 19:
                GlobalItemDetailActivity.start(context, pageId, targetId);
                break;
            case 23:
                CityRankingDetailActivity.start(context, targetId);
                break;
            case 27:
                GuideListDetailActivity.start(context, targetId);
                break;
            case 28:
                StoreDetailActivity.start(context, targetId);
                break;
            case 36:
                VideoDetailActivity.start(context, targetId);
                break;
            case 37:
                VideoChannelDetailActivity.start(context, targetId);
                break;
            case 42:
                FlashSaleActivity.start(context, targetId);
                break;
            case 43:
                GoodCommodityActivity.start(context, targetId, 0);
                break;
            case 44:
                CostEffectiveActivity.start(context, targetId);
                break;
            // Shares the code 43 screen, with 1 instead of 0 as the last argument.
            case 45:
                GoodCommodityActivity.start(context, targetId, 1);
                break;
            case 46:// coin mission; only rule 3 opens the overview
                // The target id must be a numeric string here, for example "3"; any rule other
                // than 3 leaves the inner switch without opening anything.
                int ruleId = Integer.parseInt(targetId);
                switch (ruleId) {
                    case 3:
                        // A logged-out user gets the overview at once with no award record and
                        // zero coins, and no network call is made.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            CoinMissionOverViewActivity.start(context, null, 0);
                        } else {
                            // The lookup is asynchronous, so the overview opens only when one of
                            // the callbacks below runs; the caller's simple class name goes along
                            // with the request.
                            NetworkApi.getInstance().getUserByUserId(UserManager.getInstance().getCurrentUser().getUserId(), context.getClass().getSimpleName(), new ResponseCallback<GetUserByUserIdResponse>() {

                                @Override
                                public void onError(ApiError error) {
                                    // On failure the overview still opens, empty as for a
                                    // logged-out user, but with FLAG_ACTIVITY_NEW_TASK.
                                    CoinMissionOverViewActivity.start(context, null, 0, Intent.FLAG_ACTIVITY_NEW_TASK);
                                }

                                @Override
                                public void onSuccess(GetUserByUserIdResponse response) {
                                    if (response == null || response.getUser() == null) {
                                        CoinMissionOverViewActivity.start(context, null, 0, Intent.FLAG_ACTIVITY_NEW_TASK);
                                    } else {
                                        // Only a response carrying a user passes its award record
                                        // and obtained coin count, and this start has no new-task
                                        // flag.
                                        CoinMissionOverViewActivity.start(context, response.getAwardRecord(), response.obtainedCoinCount());
                                    }
                                }
                            });
                        }
                        break;
                }
                break;
            case 102:// link, routed by its suffix
                // A null or empty link opens nothing.
                if (!TextUtils.isEmpty(targetId)) {
                    // Each marker is removed before the link is handed on; a link with no known
                    // marker falls through to the plain web view.
                    if (targetId.endsWith("#guiderank_tb")) {
                        TBUtil.openTBDetailPage(context, targetId.replace("#guiderank_tb", ""));
                    } else if (targetId.endsWith("#guiderank_jd")) {
                        String url = targetId.replace("#guiderank_jd", "");
                        // The JD page gets the caller's simple class name as its page name, not
                        // the pageName argument.
                        JDUtil.getInstance().openJDPage(url, context.getClass().getSimpleName(), context);
                    } else if (targetId.endsWith("#guiderank_az")) {
                        AmazonUtil.openAmazonPage(context, targetId.replace("#guiderank_az", ""));
                    } else if (targetId.endsWith("guiderank_cm")) {
                        CarrotMallUtil.openCarrotMallPage(context, targetId.replace("guiderank_cm", ""));
                    } else if (targetId.endsWith("#guiderank_act")) {
                        WebViewActivity.start(context, targetId.replace("#guiderank_act", ""), true);
                    } else {
                        WebViewActivity.start(context, targetId, "share", pageId);
                    }
                }
                break;
        }
    }
}
