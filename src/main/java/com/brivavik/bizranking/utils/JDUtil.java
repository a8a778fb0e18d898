/*
 * init passes the app hash and an oaid supplier to e0.asyncInitSdk and reports an error tagged
 * THIRD_SDK if setup fails. openJDAppUrlPage records a purchase click and may first ask the user
 * through a transition dialog. openUrlPage then hands the URL to the Kepler web view service, and
 * certain statuses from that service send the same URL to the app's own web view instead.
 */
package com.brivavik.bizranking.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.dialog.AppTransitionDialogFragment;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.sdk.e0;

import org.greenrobot.eventbus.EventBus;

public class JDUtil {

    public static void init(Application application, String APPHash) {
        e0.asyncInitSdk(application, "", APPHash, "", BizrankingPreHelper::getOaid, new AsyncInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                MiscApi.reportError(new ErrorReport("", true, "THIRD_SDK"));
            }
        });
    }

    //打开京东app页面
    public static void openJDAppUrlPage(final String url, final Context context, final FragmentManager fragmentManager, final boolean needId, final boolean isNewTask, final boolean isDirectlyOpen) {
        
        // The click is uploaded with code 101 before either path, so it counts even if the user
        // later dismisses the dialog.
        PurchaseClickDataUtil.uploadClickData(context, 101);
        
        if (isDirectlyOpen) {
            openUrlPage(context, url, isNewTask);
        } else {
            AppTransitionDialogFragment appTransitionDialogFragment = AppTransitionDialogFragment.newInstance(1,null, needId, false);
            appTransitionDialogFragment.show(fragmentManager, "AppTransitionDialogFragment");
            appTransitionDialogFragment.setOnOptionsClickListener(isChecked -> {
                if(isChecked){
                    // The page opens only when the dialog reports isChecked. The 250 ms delay runs
                    // on the looper of the thread that runs the listener.
                    new Handler().postDelayed(() -> openUrlPage(context,url, isNewTask),250);
                }
            });
        }
    }

    private static void openUrlPage(Context context, String url, boolean isNewTask) {

        // EventMessage 22 is posted before the open request, so subscribers hear of it first.
        EventBus.getDefault().post(new EventMessage(22));

        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = (status, message) -> {
            // Statuses 2 to 5 fall back to the in-app web page for the same URL; other statuses
            // leave the handling to Kepler.
            if (status == 2 || status == 3 || status == 4 || status == 5) {
                BizrankingWebviewActivity.openWebPage(context, url, false, null,null,null,false);
            }
        };
        // isNewTask picks openAppWebViewPageJX over openAppWebViewPage; both share the same
        // fallback action.
        if (isNewTask) {
            KeplerApiManager.getWebViewService().openAppWebViewPageJX(context, url, keplerAttachParameter, openAppAction);
        } else {
            KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, keplerAttachParameter, openAppAction);
        }
    }

}
