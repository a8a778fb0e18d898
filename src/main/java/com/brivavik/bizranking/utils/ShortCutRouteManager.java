/*
 * Maps integer shortcut codes to navigation. toPageByType opens the screen, dialog or share popup
 * for a code, and getNextPageByShortCutType returns a display name for the page that code leads
 * to. The two switches cover the same codes but are kept in step by hand, so a new code needs a
 * case in both. Codes 20 and 35 ask LoginManager for a login first and open their page only from
 * onLogin. Codes with no case show an upgrade toast.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AllCategorySubsidyActivity;
import com.brivavik.bizranking.activity.CommodityEvaluationActivity;
import com.brivavik.bizranking.activity.CrowdTestMainActivity;
import com.brivavik.bizranking.activity.FilterCategoryActivity;
import com.brivavik.bizranking.activity.HotRankingsActivity;
import com.brivavik.bizranking.activity.InformationFlowActivity;
import com.brivavik.bizranking.activity.InviteFriendsWebviewActivity;
import com.brivavik.bizranking.activity.ListSpecialTopicsActivity;
import com.brivavik.bizranking.activity.LiveRoomListActivity;
import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.activity.NewRankingsActivity;
import com.brivavik.bizranking.activity.SectionActivity;
import com.brivavik.bizranking.activity.TikTokLiveRoomActivity;
import com.brivavik.bizranking.activity.ZeroYuanPurchaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.face.FaceAnalyzeCameraDialogFragment;

public class ShortCutRouteManager {

    /**
     * context is used both to start activities and to read string resources. fragmentManager is
     * read only for code 19, so other codes may pass null.
     */
    public static void toPageByType(Activity context, int shortCutType, FragmentManager fragmentManager) {
        switch (shortCutType) {
            case 1://全部专题页
                ListSpecialTopicsActivity.launch(context);
                break;
            case 8://新增榜单
                NewRankingsActivity.start(context);
                break;
            case 9://热门榜单
                HotRankingsActivity.start(context);
                break;
            case 7://分享应用
                // The share title and content come from string resources, and the target URL is
                // fixed. The built ShareParams is handed to SharePopupDialog's constructor;
                // nothing else is done with the dialog here.
                String title = context.getString(R.string.share_app_title);
                String content = context.getString(R.string.share_app_content);
                ShareParams.Builder shareParamsBuilder = new ShareParams.Builder()
                                .setTitle(title)
                                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brivavik.bizranking")
                                .setContent(content);
                new SharePopupDialog(context, shareParamsBuilder.create());
                break;
            case 6://版块
                SectionActivity.start(context);
                break;
            case 20://邀请好友
                // The invite page opens only from onLogin. onLoginFailed is empty, so a failed
                // login leaves the user on the current screen with no message.
                LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        InviteFriendsWebviewActivity.launch(context);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });

                break;
            case 35: {//余额兑换淘礼金
                // Uses the same login gate as code 20 and passes true to
                // NewMyIncomeActivity.startWithHideHeader once login succeeds.
                LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        NewMyIncomeActivity.startWithHideHeader(context, true);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }
            break;
            case 16://众测首页
                CrowdTestMainActivity.start(context, 0);
                break;
            case 23://0元购
                ZeroYuanPurchaseActivity.launch(context);
                break;
            case 18://全品类补贴页
                AllCategorySubsidyActivity.startActivity3(context);
                break;
            case 17://超级筛选器
                FilterCategoryActivity.launch(context);
                break;
            // Codes 26 to 30 share InformationFlowActivity and differ only in the integer passed
            // to launch, 1 to 5 in order. For example, code 28 launches with 3.
            case 26://性价比信息流
                InformationFlowActivity.launch(context, 1);
                break;
            case 27://上新信息流
                InformationFlowActivity.launch(context, 2);
                break;
            case 28://代表作信息流
                InformationFlowActivity.launch(context, 3);
                break;
            case 29://低价捡漏信息流
                InformationFlowActivity.launch(context, 4);
                break;
            case 30://时尚信息流
                InformationFlowActivity.launch(context, 5);
                break;
            case 31://测评分类页
                CommodityEvaluationActivity.start(context);
                break;
            case 32://补贴直播间页
                LiveRoomListActivity.launch(context);
                break;
            case 19://测肤页
                // The camera dialog fragment needs a FragmentManager to be shown, so with a null
                // fragmentManager code 19 does nothing at all.
                if (fragmentManager != null) {
                    FaceAnalyzeCameraDialogFragment faceAnalyzeCameraDialogFragment = new FaceAnalyzeCameraDialogFragment();
                    faceAnalyzeCameraDialogFragment.show(fragmentManager, "FaceAnalyzeCameraDialogFragment");
                }
                break;
            case 33://精选直播间
                // Both extra arguments are passed as null for this entry point.
                TikTokLiveRoomActivity.launch(context,null,null);
                break;
            default:
                // Codes without a case, such as 2, show the plz_upgrade_app string with 0 as the
                // toast's third argument.
                ToastUtils.showToast(context, R.string.plz_upgrade_app, 0);
                break;
        }
    }

    /**
     * 点击后将跳转的页面名字
     */
    public static String getNextPageByShortCutType(int shortCutType) {

        // pageName starts null and stays null for codes 7 and 18 and for any code with no case, so
        // callers must handle a null name.
        String pageName = null;
        switch (shortCutType) {
            case 1://全部专题页
                pageName = "全部专题页";
                break;
            case 8://新增榜单
                pageName = "新增榜单页";
                break;
            case 9://热门榜单
                pageName = "热门榜单页";
                break;
            case 6://版块
                // The returned name for code 6 is not derived from its case comment; it is set
                // separately here.
                pageName = "盖得热文页";
                break;
            case 20://邀请好友
                pageName = "邀请好友页";
                break;
            case 35: {//余额兑换淘礼金
                pageName = "余额兑换淘礼金页";
                break;
            }
            case 16://众测首页
                pageName = "众测首页";
                break;
            case 23://0元购
                pageName = "0元购页";
                break;
            case 18://全品类补贴页
                break;
            case 17://超级筛选器
                pageName = "超级筛选器页";
                break;
            case 7://分享应用
                break;
            case 26://性价比信息流
                pageName = "性价比之王信息流页";
                break;
            case 27://上新信息流
                pageName = "新款上市信息流页";
                break;
            case 28://代表作信息流
                pageName = "代表作信息流页";
                break;
            case 29://低价捡漏信息流
                pageName = "低价捡漏信息流页";
                break;
            case 30://时尚信息流
                pageName = "盖得时尚信息流页";
                break;
            case 31://测评分类页
                pageName = "测评分类页";
                break;
            case 32://补贴直播间页
                pageName = "直播间补贴页";
                break;
            case 19://测试肤色页
                pageName = "测肤页";
                break;
            case 33://精选直播间
                pageName = "精选直播间页";
                break;
            default:
                break;
        }
        return pageName;
    }
}
