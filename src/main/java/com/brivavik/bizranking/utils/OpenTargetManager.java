/*
 * Routes navigation requests, each given as an integer target type and a string target id, to the
 * matching screen. getRouterFromUrl turns a web URL into a one-entry map from target type to id:
 * it matches path fragments to pick the type and takes the last path segment as the id. startPage
 * then switches on the type and calls the launcher of the corresponding activity, passing the
 * source and whether the request came from a push. A few types first require login or fetch the
 * current user over the network before opening. Unknown types show an upgrade-the-app toast. Both
 * methods are static and share no state.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BookRankingActivity;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.BusinessDetailActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CarSeriesDetailActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.activity.CityServiceScenicAreaActivity;
import com.brivavik.bizranking.activity.CoinMissionOverViewActivity;
import com.brivavik.bizranking.activity.CommonStockTakingListActivity;
import com.brivavik.bizranking.activity.CostEffectiveActivity;
import com.brivavik.bizranking.activity.CrowdTestDetailActivity;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionStockTakingListActivity;
import com.brivavik.bizranking.activity.GuideNoRankingActivity;
import com.brivavik.bizranking.activity.HighSchoolRankingActivity;
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.activity.HospitalGeneralRankingActivity;
import com.brivavik.bizranking.activity.InsuranceHeadlineDetailActivity;
import com.brivavik.bizranking.activity.InsuranceRankingActivity;
import com.brivavik.bizranking.activity.LiveStockTakingListActivity;
import com.brivavik.bizranking.activity.MedicalCosmetologyInstitutionActivity;
import com.brivavik.bizranking.activity.MedicalCosmetologyRankingActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.MessagesActivity;
import com.brivavik.bizranking.activity.MessagesDetailActivity;
import com.brivavik.bizranking.activity.MiddleSchoolRankingActivity;
import com.brivavik.bizranking.activity.NetworkCelebrityRankingActivity;
import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.PrimarySchoolRankingActivity;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.activity.PublicTestReportDetailActivity;
import com.brivavik.bizranking.activity.PushPreferentialActivity;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.activity.SpuOrderDetailActivity;
import com.brivavik.bizranking.activity.StockTakingShopActivity;
import com.brivavik.bizranking.activity.StockTakingSubsidyActivity;
import com.brivavik.bizranking.activity.TikTokLiveRoomActivity;
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.activity.VideoPageDetailActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenTargetManager {
    /**
     * 把url参数标识转化为openTarget
     */
    public static Map<Integer, String> getRouterFromUrl(String url) {
        // -1 marks a URL that matches none of the fragments below, and it is still returned as the
        // map key.
        int openTarget = -1;
        // Branches are tested in order and the first fragment found wins, so a URL holding both
        // "/spu/" and "/product/" maps to 52. Fragments are matched anywhere in the string,
        // including the query part.
        if (url.contains("/spu/")) {
            // 单SPU详情界面
            openTarget = 52;
        } else if (url.contains("/crowdTest/")) {
            //跳转到公测详情页
            openTarget = 49;
        } else if (url.contains("/product/")) {
            //跳转到商品详情页
            openTarget = 15;
        } else if (url.contains("/specialTopic/")) {
            //跳转到专题详情页面
            openTarget = 11;
        } else if (url.contains("/cityRanking/")) {
            //城市好物
            openTarget = 23;
        } else if (url.contains("/business/")) {
            // 跳转到业务详情界面
            openTarget = 28;
        } else if (url.contains("/discountDetail/")) {
            // 倒数第二段路径即为类型
            String[] stringArray = url.split("/");
            // For a URL ending ".../discountDetail/39/123" the split gives [..., "39", "123"], so
            // the type is 39. A non-numeric segment makes parseInt throw NumberFormatException out
            // of this method to the caller.
            openTarget = Integer.parseInt(stringArray[stringArray.length - 2]);

        } else if (url.contains("/videoPage/")) {
            //跳转到视频导购页面
            openTarget = 13;
        } else if (url.contains("/article/")) {
            //跳转到好文详情页
            openTarget = 1;
        } else if (url.contains("/ranking/") || url.contains("/rank/") || url.contains("/ranking-view/") || url.contains("/rank3/")) {
            // All four ranking path variants map to the same type 3.
            openTarget = 3;
        } else if (url.contains("/specialOff/")) {
            openTarget = 44;
        } else if (url.contains("/crowdTestReport/")) {
            openTarget = 61;
        } else if (url.contains("/productSet/")) {
            openTarget = 62;
        } else if (url.contains("/medicineRanking/")) {
            openTarget = 63;
        } else if (url.contains("/carRanking/")) {
            openTarget = 64;
        } else if (url.contains("/carSeries/")) {
            openTarget = 65;
        } else if (url.contains("/evaluationDtl/")) {
            openTarget = 66;
        } else if (url.contains("/bookRanking/")) {
            openTarget = 74;
        } else if (url.contains("/evaluationVideoDtl/")) {
            //评测视频
            openTarget = 84;
        } else if (url.contains("/insurance/headlineArticle/")) {

            openTarget = 85;
        } else if (url.contains("/stockTaking/stockTakingCurrencyPage/")) {
            //通用盘点报名列表
            if (url.contains("?targetType=97")) {
                // The query marker selects 97 instead of 94. The id extraction below depends on
                // this exact marker being in the URL whenever the type is 97.
                openTarget = 97;
            }else openTarget = 94;

        } else if (url.contains("/stockTaking/stockTakingPopElementsPage/")) {
            //盘点-时尚
            openTarget = 95;
        } else if (url.contains("/stockTaking/liveRoomIndex/")) {
            //盘点-直播
            openTarget = 98;
        }else if (url.contains("/stocktaking/bonus/")) {
            //盘点奖励
            openTarget = 96;
        }  else if (url.contains("/stocktaking/shop/")) {
            //盘点商店
            openTarget = 99;
        }

        // The id is whatever follows the last slash, whichever type matched, even when the type
        // stays -1. Any query string is kept, so ".../product/15?x=1" gives "15?x=1". A URL with
        // no slash at all yields an empty id.
        String openTargetId = "";
        if (url.lastIndexOf("/") > -1) {
            if (openTarget == 97) {
                // For ".../stockTakingCurrencyPage/8?targetType=97" the id is "8", the text
                // between the last slash and the marker.
                openTargetId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?targetType=97"));
            } else {
                openTargetId = url.substring(url.lastIndexOf("/") + 1);
            }
        }

        // A single-entry map carries the type and id together, so callers read them by taking its
        // one entry.
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(openTarget, openTargetId);
        return map;
    }

    /**
     * Convenience overload for in-app navigation, which treats the request as not coming from a
     * push.
     */
    public static void startPage(Context context, int targetType, String targetId, String link, String source) {
        startPage(context, targetType, targetId, link, source, false);
    }

    /**
     * 页面跳转集合
     */
    public static void startPage(Context context, int targetType, String targetId, String link, String source, boolean fromPush) {

        // An empty or null id opens nothing. This holds even for types such as 207 or 219, whose
        // launchers never use the id.
        if (TextUtils.isEmpty(targetId)) { return; }
        // Launchers always receive a non-empty source, with "app" as the fallback.
        if (TextUtils.isEmpty(source)) {
            source = "app";
        }
        // Only case 220 reads this flag. It stays true unless the link JSON supplies an isNational
        // value.
        boolean isNational = true;
        // Every Integer.parseInt of targetId below is covered by the catch at the end. So a
        // non-numeric id for a numeric type opens nothing and shows no message, not even the
        // upgrade toast.
        try {
            switch (targetType) {
                case 1:
                // Types 1 and 2 both open the article screen.
                case 2:
                    SelectionArticleActivity.launch(context, targetId, source, fromPush);
                    break;
                case 3:
                    BrandRankingActivity.open(context, targetId, null, -1, -1, -1, null, fromPush);
                    break;
                case 10:
                    // Types 10 and 22 act only for push requests; called from inside the app they
                    // do nothing.
                    if (fromPush) {
                        MessagesActivity.start(context ,fromPush);
                    }
                    break;
                case 22:
                    if (fromPush) {
                        MessagesDetailActivity.startPageWithFlag(context, 2, fromPush);
                    }
                    break;
                case 200:
                case 201:
                // Types 200, 201 and 52 all open the SPU detail screen; 52 is the type produced
                // for "/spu/" URLs.
                case 52:
                    SpuDetailActivity.start(context, targetId, fromPush);
                    break;
                case 11:
                    SpecialTopicActivity.start(context,targetId,source,fromPush);
                    break;
                case 79:
                    ProductRankingActivity.start(context, targetId, true, fromPush);
                    break;
                case 23:
                    CityRankingDetailActivity.start(context, targetId, source, fromPush);
                    break;
                case 28:
                    BusinessDetailActivity.start(context, targetId, fromPush);
                    break;
                //跳转到商品详情页
                case 15:
                    ProductInfoDetailActivity.start(context, targetId, source, fromPush);
                    break;
                case 13:
                    VideoPageDetailActivity.start(context, targetId, source, fromPush);
                    break;
                case 49:
                    CrowdTestDetailActivity.start(context, targetId, source, fromPush);
                    break;
                case 35:
                case 102:
                    // Push requests also pass the link on to LinkClickUtil, while in-app requests
                    // pass only the id.
                    if (fromPush) {
                        LinkClickUtil.click(context, targetId, null, link);
                    }else{
                        LinkClickUtil.click(context, targetId);
                    }
                    break;
                case 90:
                // Type 90 builds URL parameters from the type, id and link and hands them to the
                // goods-URL generator, tagged with the simple class name of the calling context.
                GeneralUrlParams urlParams = new GeneralUrlParams.Builder()
                        .targetType(targetType)
                        .targetId(targetId)
                        .link(link)
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance()
                       .generateUrl(context, urlParams, context.getClass().getSimpleName());
                    break;
                //价格公示
                case 39:
                    // Types 39 and 41 open the same detail screen and pass the type itself, so
                    // that screen can tell them apart.
                    DiscountDetailActivity.startWithFlag(context, targetType, targetId, fromPush);
                    break;
                case 41:
                    DiscountDetailActivity.startWithFlag(context, targetType, targetId, fromPush);
                    break;
                case 55:
                    SpuOrderDetailActivity.startOrderDetailWithOption(context, targetId, fromPush);
                    break;
                case 69:
                    GuideNoRankingActivity.startWithFlag(context, targetId, fromPush);
                    break;
                case 500:
                    // Types 500 and 501 differ only in the number passed to the same launcher, 0
                    // versus 101.
                    NonListDiscountDetailActivity.startByItemId(context, 0, targetId, fromPush);
                    break;
                case 501:
                    NonListDiscountDetailActivity.startByItemId(context, 101, targetId, fromPush);
                    break;
                //性价比排行列表
                case 44:
                    CostEffectiveActivity.start(context, targetId, fromPush);
                    break;
                case 46:
                    // For type 46 the id is itself a sub-type. 3 opens the coin mission overview,
                    // 15 opens the message detail, and any other number is handed to
                    // ShortCutRouteManager.
                    if (Integer.parseInt(targetId) == 3) {
                        if (fromPush) {
                            // From a push, the overview opens at once with no award record and the
                            // count value 5.
                            CoinMissionOverViewActivity.startWithPush(context, null, 5, fromPush);
                        } else {
                            // In-app with a logged-in user, the screen opens only after the user
                            // lookup returns. The error, null-response and no-user outcomes each
                            // still open it with null and 0, as does having no current user.
                            if (UserRepository.getCurrentUser() != null) {
                                PersonalApiCalls.getUserByUserId(UserRepository.getCurrentUser().getUserId(),
                                        context.getClass().getSimpleName(), new ResponseCallBack<GetUserByUserIdResponse>() {
                                            @Override
                                            public void onError(CustomException exception) {
                                                CoinMissionOverViewActivity.startWithPush(context, null, 0, fromPush);
                                            }

                                            @Override
                                            public void onSuccess(GetUserByUserIdResponse response) {
                                                if (response == null || response.getUser() == null) {
                                                    CoinMissionOverViewActivity.startWithPush(context, null, 0, fromPush);
                                                } else {
                                                    // The award record and obtained coin count both come
                                                    // from the fetched response.
                                                    CoinMissionOverViewActivity.startWithPush(context, response.getAwardRecord(), response.obtainedCoinCount(), fromPush);

                                                }
                                            }
                                        });
                            }else {
                                    CoinMissionOverViewActivity.startWithPush(context, null, 0, fromPush);

                            }
                        }
                    } else if (Integer.parseInt(targetId) == 15) {
                        if (fromPush) {
                            MessagesDetailActivity.startPageWithFlag(context, 0, fromPush);
                        } else {
                            // In-app, the message detail opens only after login succeeds; a failed
                            // login leaves the user on the current screen.
                            LoginManager.checkLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    MessagesDetailActivity.startPage(context, 0);
                                }

                                @Override
                                public void onLoginFailed() {

                                }
                            });
                        }
                    } else {
                        // This cast requires context to be an Activity. Any other Context throws
                        // ClassCastException, which the NumberFormatException catch does not
                        // cover.
                        ShortCutRouteManager.toPageByType((Activity) context, Integer.parseInt(targetId), null);
                    }

                    break;
                case 77:
                    // Types 77 and 78 open the same screen with flag 0 or 1, and the id must parse
                    // as an int.
                    PushPreferentialActivity.start(context, Integer.parseInt(targetId), 0, fromPush);
                    break;
                case 78:
                    PushPreferentialActivity.start(context, Integer.parseInt(targetId), 1, fromPush);
                    break;
                case 61:
                    //跳转到公测报告详情页
                    PublicTestReportDetailActivity.openReportDetail(context, targetId, fromPush);
                    break;
                case 62:
                    // Type 62, produced for "/productSet/" URLs, opens the same ranking screen as
                    // 79.
                    ProductRankingActivity.start(context, targetId, true, fromPush);
                    break;
                case 63:
                    MedicineRankingActivity.start(context, targetId, fromPush);
                    break;

                case 64:
                    CarRankingActivity.startWithBundle(context, targetId, fromPush);
                    break;
                case 65:
                    CarSeriesDetailActivity.launchWithFlag(context, targetId, fromPush);
                    break;
                case 66:
                    EvaluationReportActivity.start(context, targetId, fromPush);
                    break;
                case 74:
                    BookRankingActivity.start(context, targetId, fromPush);
                    break;
                case 84:
                    //跳转到评测视频页
                    EvaluationVideoDetailActivity.start(context, targetId);
                    break;
                case 85:
                    //跳转到保险头条详情页
                    InsuranceHeadlineDetailActivity.startDetail(context, Integer.parseInt(targetId));
                    break;
                case 86:
                    InsuranceRankingActivity.startWithAnimation(context, Integer.parseInt(targetId), fromPush);
                    break;
                case 94://通用
                    // Types 94 and 97 open one list screen and pass the type, so the screen can
                    // tell the general list from the 97 variant.
                    CommonStockTakingListActivity.start(context, Integer.parseInt(targetId), 94);
                    break;
                case 97:
                    CommonStockTakingListActivity.start(context, Integer.parseInt(targetId), 97);
                    break;
                case 98://直播
                    LiveStockTakingListActivity.launch(context, Integer.parseInt(targetId));
                    break;
                case 95://时尚
                    FashionStockTakingListActivity.launch(context, Integer.parseInt(targetId));
                    break;
                case 96://补贴
                    StockTakingSubsidyActivity.launch(context, Integer.parseInt(targetId));
                    break;
                case 99://盘点商店
                    StockTakingShopActivity.launch(context, Integer.parseInt(targetId));
                    break;

                case 206:
                    // Type 206 opens no app screen; it passes the id and link to WXManager to
                    // launch a mini program.
                    WXManager.getInstance(context).launchMiniProgram(targetId, link);
                    break;
                case 207:
                    // The check at the top still demands a non-empty id, but this launcher
                    // receives neither the id nor the link.
                    TikTokLiveRoomActivity.launch(context, null, null);
                    break;
                case 208:
                    // Type 208 opens the income screen only after login succeeds, and a failed
                    // login does nothing.
                    LoginManager.checkLogin(context, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            NewMyIncomeActivity.startWithHideHeader(context, true);
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case 209:
                    CityServiceRestaurantActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 210:
                    CityServiceHotelActivity.launch(context, Integer.parseInt(targetId));
                    break;
                case 212:
                    CityServiceScenicAreaActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 218:
                    CityServiceRecreationActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 213:
                    UniversityRankingActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 214:
                    HighSchoolRankingActivity.startWithRanking(context, Integer.parseInt(targetId));
                    break;
                case 215:
                    MiddleSchoolRankingActivity.launch(context, Integer.parseInt(targetId));
                    break;
                case 216:
                    PrimarySchoolRankingActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 228:
                    NetworkCelebrityRankingActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 219:
                    // Type 219 ignores the id entirely.
                    HospitalGeneralRankingActivity.start5(context);
                    break;
                case 220:
                    // Here the link is read as JSON such as {"isNational":false}. Malformed JSON
                    // or a missing key only prints the stack trace and leaves isNational true.
                    if (!TextUtils.isEmpty(link)) {
                        try {
                            JSONObject jsonObject = new JSONObject(link);
                            isNational = jsonObject.getBoolean("isNational");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    HospitalDepartmentRankingActivity.start(context, Integer.parseInt(targetId), isNational);
                    break;
                case 221:
                    MedicalCosmetologyInstitutionActivity.start(context, Integer.parseInt(targetId));
                    break;
                case 217:
                    MedicalCosmetologyRankingActivity.launch(context, Integer.parseInt(targetId));
                    break;
                default:
                    // Any type not listed, including the -1 that getRouterFromUrl returns for an
                    // unmatched URL, shows the upgrade prompt instead of navigating.
                    ToastUtils.showToast(context, R.string.plz_upgrade_app, Toast.LENGTH_SHORT);
                    break;
            }
        }catch (NumberFormatException e){}
    }
}
