package com.brivavik.bizranking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CrowdTestDetailActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** A24: links open the in-app browser or, for a page the app has, the page itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class LinkClickUtilTest {

    @Test
    public void activityLinkOpensTheBrowserForTheUserOnThePageWhoseScriptCanOpenTheAppsPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkClickUtil.click(host, "https://h5.app-share.example/act/9#guiderank_act");
        // The intent is kept and started twice below, first for a guest and then for a logged-in
        // user.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // An activity page asks a guest to log in first.
        Activity guest = Jobs.open(intent);
        // For a guest, the web page itself starts the login screen.
        assertEquals(LoginManager.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // Logged in as the login screens store a user, the page opens for the user, without its marker.
        UserRepository.saveUser(new User.Builder().userId("u1").token("tk").create());
        // Both the user record and the stored token are set, as a login would set them; the loaded
        // URL takes userId and token from these.
        BizrankingPreHelper.putToken("tk");
        Activity page = Jobs.open(intent);
        assertTrue(page instanceof BizrankingWebviewActivity);
        // The page is loaded after the main looper is idled, so the last loaded URL is read only
        // after that.
        ShadowLooper.idleMainLooper();
        WebView web = page.findViewById(R.id.content_wv);
        // The marker fragment is gone, and userId and token follow a ? because the link had no
        // query of its own.
        assertEquals("https://h5.app-share.example/act/9?userId=u1&token=tk", shadowOf(web).getLastLoadedUrl());
        // A link with a query of its own gets the user after that query.
        LinkClickUtil.click(host, "https://h5.app-share.example/act/9?from=home#guiderank_act");
        // Jobs.started returns the page this click launched; its loaded URL is checked after
        // idling the looper.
        WebView queried = Jobs.started(host).findViewById(R.id.content_wv);
        ShadowLooper.idleMainLooper();
        assertEquals("https://h5.app-share.example/act/9?from=home&userId=u1&token=tk", shadowOf(queried).getLastLoadedUrl());
        // The web view's user agent ends with the app's own suffix.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" GuideRank/android_4.15.8"));
        // The page's title and back button lie whole in the bar, below the status bar's room at its top.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "春季家电节");
        Jobs.layout(page);
        View bar = page.findViewById(R.id.toolbar_layout);
        int[] barAt = new int[2], at = new int[2];
        bar.getLocationOnScreen(barAt);
        for (View part : new View[]{Jobs.withText(bar, "春季家电节"), page.findViewById(R.id.back_iv)}) {
            part.getLocationOnScreen(at);
            // Each part's top must lie below the bar's top padding, and its bottom must lie inside
            // the bar.
            assertTrue(at[1] >= barAt[1] + bar.getPaddingTop() && at[1] + part.getHeight() <= barAt[1] + bar.getHeight());
        }
        // A long title reads on one line between the back arrow and the share icon, cut short with …
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "2025年洗碗机怎么选？13套和15套有什么区别，一篇文章讲清楚选购要点");
        Jobs.layout(page);
        TextView title = page.findViewById(R.id.page_title_tv);
        Jobs.inRow(page.findViewById(R.id.back_iv), title, page.findViewById(R.id.share_iv));
        assertTrue(title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) > 0);

        // The bridge is the object the page registered for its scripts under the name
        // guiderankNative.
        Object bridge = shadowOf(web).getJavascriptInterface("guiderankNative");
        Method openTarget = bridge.getClass().getMethod("openTarget", String.class);
        // setAccessible lets invoke call openTarget even when the bridge's class is not public.
        openTarget.setAccessible(true);
        // Type 64 with id c9 leads to CarRankingActivity carrying c9 as extra_ranking_id, the same
        // as the detail link below.
        openTarget.invoke(bridge, "{\"targetType\":64,\"targetId\":\"c9\"}");
        // The looper is idled in case the bridge hands its work to the main thread before the
        // screen is started.
        ShadowLooper.idleMainLooper();
        Intent target = shadowOf(page).getNextStartedActivity();
        assertEquals(CarRankingActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("c9", target.getStringExtra("extra_ranking_id"));

        // Leaving a page that needs a login tells its script the user cancelled.
        page.onBackPressed();
        // Back on a page that needs a login loads the grUserCancel script call and finishes the
        // page.
        assertEquals("javascript:grUserCancel();", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.isFinishing());
    }

    @Test
    public void targetLinkOpensThePageItNamesAndElseTheBrowser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A scheme-relative link; when it falls through to the browser, as in the second case, the
        // page receives it with the https scheme.
        LinkClickUtil.click(host, "//h5.app-share.example/guiderank-wx/#/crowdTest/t5#guiderank_target");
        Intent test = shadowOf(host).getNextStartedActivity();
        assertEquals(CrowdTestDetailActivity.class.getName(), test.getComponent().getClassName());
        // The crowd-test id t5 is taken from the route after the first hash.
        assertEquals("t5", test.getStringExtra("test_id"));

        LinkClickUtil.click(host, "//h5.app-share.example/about#guiderank_target");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(BizrankingWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The guiderank_target marker is removed from the URL handed to the web page.
        assertEquals("https://h5.app-share.example/about", web.getStringExtra("extra_page_url"));
    }

    @Test
    public void detailLinkOpensThePageItNames() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page and its id come from the targetType and targetId query parameters.
        LinkClickUtil.click(host, "guiderank://detail?targetType=64&targetId=c9");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CarRankingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("c9", page.getStringExtra("extra_ranking_id"));
    }
}
