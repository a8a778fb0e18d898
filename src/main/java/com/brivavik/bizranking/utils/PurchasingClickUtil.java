package com.brivavik.bizranking.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.PddManager;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.dialog.PlatformShiftInstructionDialog;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparePriceBean;
import com.brivavik.bizranking.network.bean.PlatformShiftInstructionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class PurchasingClickUtil {

    /**
     * Fire-and-forget: both callbacks are empty, so a failed record is silently dropped and never
     * blocks the click that follows.
     */
    private static void addBehavior(String targetId, String source){
        RankingApiClient.addBehaviorRecordFromSourceForResult(targetId, 35, source, "guide", "", new ResponseCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onError(CustomException e) {

            }

            @Override
            public void onSuccess(AddBehaviorRecordResponse response) {

            }
        });
    }

    /**
     * Every public overload ends here. A null url falls through to the login branch, because the
     * prefix test needs a non-null value.
     */
    private static void click(Context context, int userType, String url, String clickLiteUrl, float cashback,
                             ComparePriceBean comparePriceBean, boolean isGenerateUrlSuccess, GeneratePddPromotionGoodsUrlRequest pddGoodsUrlRequest) {
        // Search deep links skip login entirely; a link whose keyword parameter is missing or
        // empty does nothing.
        if (url != null && url.startsWith("guiderank://")) {
            Uri uri = Uri.parse(url);
            String keyWord = uri.getQueryParameter("keyword");
            if (!TextUtils.isEmpty(keyWord)) {
                SearchActivity.startWithInput(context, keyWord);
            }
        } else {
            // The page opens only from onLogin, so a failed or cancelled login leaves the click
            // without effect.
            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    toOpenUrlPage(context, userType, url, clickLiteUrl, cashback, comparePriceBean, isGenerateUrlSuccess, pddGoodsUrlRequest);
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
    }

    /**
     * Records the behavior only when both targetId and source are non-empty; the click itself goes
     * ahead either way.
     */
    public static void click(Context context, int targetType, String link, String targetId, String source, float cashback) {
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(source)) {
            addBehavior(targetId, source);
        }
        // Resolves to the ComparePriceBean overload, since the null literal cannot match the
        // overload whose fifth parameter is a boolean.
        click(context, targetType, link, cashback, null);
    }

    public static void click(Context context, int userType, String url, float cashback) {
        click(context, userType, url, null, cashback, null, false, null);
    }

    public static void click(Context context, int userType, String url, float cashback, boolean isGenerateUrlSuccess) {
        click(context, userType, url, null, cashback, null, isGenerateUrlSuccess, null);
    }

    public static void click(Context context, int userType, String url, String clickLiteUrl, float cashback, boolean isGenerateUrlSuccess) {
        click(context, userType, url, clickLiteUrl, cashback, null, isGenerateUrlSuccess, null);
    }

    public static void click(Context context, int userType, String url, float cashback, boolean isGenerateUrlSuccess, GeneratePddPromotionGoodsUrlRequest pddGoodsUrlRequest) {
        click(context, userType, url, null, cashback, null, isGenerateUrlSuccess, pddGoodsUrlRequest);
    }

    public static void click(Context context, int userType, String url, float cashback, ComparePriceBean comparePriceBean) {
        click(context, userType, url, null, cashback, comparePriceBean, false, null);
    }


    /**
     * The dialog path is taken only when a stored instruction exists, is not expired and is
     * flagged as needed for its id. In that case opening waits for the dialog's dismiss listener
     * and passes isSkipDialog true; otherwise the page opens at once with false. cashback is
     * reduced to a flag that is true only when positive, so 0 or a negative amount gives false.
     */
    private static void toOpenUrlPage(final Context context, final int userType, final String url, final String clickLiteUrl, final float cashback,
                                      final ComparePriceBean comparePriceBean, final boolean isGenerateUrlSuccess, final GeneratePddPromotionGoodsUrlRequest pddGoodsUrlRequest) {
        PlatformShiftInstructionView shiftInstructionView = BizrankingPreHelper.getPlatformShiftInstruction();
        if (shiftInstructionView != null && !shiftInstructionView.isExpired() && BizrankingPreHelper.isNeedShowPlatformShiftInstruction(shiftInstructionView.getId())) {
            new PlatformShiftInstructionDialog(context).setOnDismissListener(dialog -> doOpenUrlPage(context, userType, url, clickLiteUrl, cashback > 0, comparePriceBean, isGenerateUrlSuccess, pddGoodsUrlRequest, true));
        } else {
            doOpenUrlPage(context, userType,  url, clickLiteUrl, cashback > 0, comparePriceBean, isGenerateUrlSuccess, pddGoodsUrlRequest, false);
        }
    }

    /**
     * Public form for callers that have no clickLiteUrl; it passes null for that argument and
     * keeps every other value unchanged.
     */
    public static void doOpenUrlPage(final Context context, final int userType, final String url, final boolean isGenerateUrlSuccess,
                                     final ComparePriceBean comparePriceBean, final boolean isReviewing, final GeneratePddPromotionGoodsUrlRequest pddGoodsUrlRequest, boolean isSkipDialog) {
        doOpenUrlPage(context, userType, url, null, isGenerateUrlSuccess, comparePriceBean, isReviewing, pddGoodsUrlRequest, isSkipDialog);
    }

    private static void doOpenUrlPage(final Context context, final int userType, final String url, final String clickLiteUrl, final boolean isGenerateUrlSuccess,
                                      final ComparePriceBean comparePriceBean, final boolean isReviewing, final GeneratePddPromotionGoodsUrlRequest pddGoodsUrlRequest, boolean isSkipDialog) {
        // Protocol-relative URLs beginning with two slashes get the https: scheme prepended, so
        // the openers receive an absolute URL; null and all other values pass through unchanged.
        String targetUrl = url;
        if (targetUrl != null && targetUrl.startsWith("//")) {
            targetUrl = "https:" + targetUrl;
        }
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        // Missing init data counts as not reviewing, so the install checks below are skipped and
        // each opener runs.
        boolean isReviewingLocal = initData != null && initData.isReviewing();
        // Each case guards its opener the same way: when reviewing and the listed package is not
        // installed, it shows a not-installed toast and stops. Types 0, 1 and 2 share one branch.
        switch (userType) {
            case 0:
            case 1:
            case 2:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.taobao.taobao")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    TaobaoManager.start(context, targetUrl, isGenerateUrlSuccess, comparePriceBean, isSkipDialog);
                }
                break;
            case 106:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.xunmeng.pinduoduo")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else if (pddGoodsUrlRequest == null) {
                    PDDUtil.openPddPage(context, targetUrl, isReviewing);
                } else {
                    PddManager.start(context, pddGoodsUrlRequest);
                }
                break;
            case 101:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.jingdong.app.mall")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    openJd(context, targetUrl, isGenerateUrlSuccess, isSkipDialog);
                }
                break;
            case 102:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.suning.mobile.ebuy")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    SuningUtil.openSuningPage(context, targetUrl, isReviewing);
                }
                break;
            case 103:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.achievo.vipshop")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    WPHUtil.openWphPage(context, targetUrl, clickLiteUrl, isReviewing);
                }
                break;
            case 100:
                if (isReviewingLocal && !PlatformUtil.isInstallApk("cn.amazon.mShop.android")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    AmazonUtil.openAmazonPage(context, targetUrl);
                }
                break;
            case 110:
                // The toast appears only when both listed packages are missing; either one
                // installed passes the check.
                if (isReviewingLocal && !PlatformUtil.isInstallApk("com.smile.gifmaker") && !PlatformUtil.isInstallApk("com.kuaishou.nebula")) {
                    ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                } else {
                    // This branch tests the isReviewing argument, not the locally read flag. When
                    // it is true, a deep-link transition starts, hosted by the top activity's
                    // fragment manager. Otherwise the URL opens in the in-app web page, or an
                    // unsupported-version toast appears when the URL is empty.
                    if (isReviewing) {
                        PlatformUtil.launchDeepLinkTransition(ActivityStackManager.getInstance().getTopActivity().getSupportFragmentManager(),
                                context, userType, targetUrl, clickLiteUrl, R.string.kuaishou_not_installed);
                    } else {
                        if (!TextUtils.isEmpty(targetUrl)) {
                            BizrankingWebviewActivity.openWebPage(context, targetUrl, false, null, null, null, false);
                        } else {
                            ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
            default:
                // Unlisted types record the click with -1 before handing the URL to the generic
                // link handler.
                PurchaseClickDataUtil.uploadClickData(context, -1);
                LinkClickUtil.click(context, targetUrl);
                break;
        }
    }

    /**
     * A trailing marker picks the variant: "#guiderank_jd" or no marker opens the default page,
     * and "#guiderank_jx" opens the alternate one. replace removes every occurrence of the marker,
     * not only the suffix.
     */
    private static void openJd(Context context, String url, boolean isGenerateUrlSuccess, boolean isReviewing) {
        boolean openJx = false;
        if (url.endsWith("#guiderank_jd")) {
            url = url.replace("#guiderank_jd", "");
            openJx = false;
        } else if (url.endsWith("#guiderank_jx")) {
            url = url.replace("#guiderank_jx", "");
            openJx = true;
        }
        // Only the alternate variant gets its own install check here, against a different package
        // than the one the caller tested.
        if (openJx) {
            GetInitDataResponse initData = BizrankingPreHelper.getInitData();
            boolean isReviewingLocal = initData != null && initData.isReviewing();
            if (isReviewingLocal && !PlatformUtil.isInstallApk("com.jd.pingou")) {
                ToastUtils.showToast(context, "未安装目标应用", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Cuts the URL one character before the marker, dropping that separator and everything
        // after it; "p?x=1&guiderankNumIid=5" becomes "p?x=1".
        if (url.lastIndexOf("guiderankNumIid=") > -1) {
            url = url.substring(0, url.indexOf("guiderankNumIid=") - 1);
        }
        JDManager.startJDPageWithOptions(context, url, isGenerateUrlSuccess, openJx, isReviewing);
    }
}
