/*
 * Simulates taps on pushed notifications. Each tap puts a JSON string under the "custom" extra of
 * a MiPushMessage, hands it to MiPushMessageReceiver.onNotificationMessageClicked, and then reads
 * the next activity the application started. The class hooks call Jobs.serve with "a22" before the
 * tests and Jobs.serveDefault after them. The tests check which screen each pushScene and
 * targetType opens, and that a missing or bad extra falls back to the push's target or to the main
 * page. For a system-message push, they also check what the opened page requests and shows.
 */
package com.brivavik.bizranking.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.MessagesDetailActivity;
import com.brivavik.bizranking.activity.NewCustomerServiceActivity;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A22: a tap on a pushed notification, as the push receiver hands it on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class PushClickTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a22");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    /** Taps a notification whose custom content is the given JSON; the screen it starts. */
    private static Intent tapped(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("custom", custom);
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message);
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap's screen is
        // read right after that tap; if nothing was started it gives null and screen throws.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void systemMessagePushOpensTheSystemMessages() {
        // Scene 0 routes by targetType; type 22 with id 1 leads to the system messages.
        Intent intent = tapped("{\"pushScene\":0,\"targetType\":22,\"targetId\":\"1\"}");
        assertEquals(MessagesDetailActivity.class.getName(), screen(intent));
        // The page is started from the intent the receiver built, and its first request must ask
        // from offset 0.
        Activity page = Jobs.open(intent);

        assertTrue(Jobs.body("/api/app/personal/listMySystemNotificationRecord.do").contains("\"offset\":0"));
        List<String> texts = Jobs.texts(page);
        assertTrue(texts.toString(), texts.contains("系统消息") && texts.contains("账号安全提醒") && texts.contains("你的账号在新设备登录"));
    }

    @Test
    public void pushScenesRouteToTheirScreensAndABadExtraFallsBackToTheTarget() {
        // A conversation push goes to the chat of its kind; the VIP insurance channel is marked.
        assertEquals(NewCustomerServiceActivity.class.getName(),
                screen(tapped("{\"pushScene\":7,\"extra\":\"{\\\"conversationType\\\":\\\"CUSTOMER_SERVICE\\\"}\"}")));
        // For scene 7, conversationType sits in extra, which is itself a JSON string inside the
        // custom JSON, hence the doubled escaping.
        Intent insurance = tapped("{\"pushScene\":7,\"extra\":\"{\\\"conversationType\\\":\\\"INSURANCE_VIP\\\"}\"}");
        assertEquals(InsuranceCustomServiceActivity.class.getName(), screen(insurance));
        // The default passed to getBooleanExtra is false, so reading true proves the receiver set
        // the VIP flag.
        assertTrue(insurance.getBooleanExtra(InsuranceCustomServiceActivity.KEY_IS_VIP, false));
        // A kind this version does not know: the upgrade prompt and the main page.
        assertEquals(MainPageActivity.class.getName(),
                screen(tapped("{\"pushScene\":7,\"extra\":\"{\\\"conversationType\\\":\\\"GROUP\\\"}\"}")));
        // For an unknown conversation type, the upgrade prompt comes as a toast with a custom
        // view, and the main page still opens.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv);
        assertEquals("请升级到最新版本查看", toast.getText().toString());
        // A push record whose extra is no number opens the push's own target instead, else the main page.
        assertEquals(CarRankingActivity.class.getName(),
                screen(tapped("{\"pushScene\":5,\"extra\":\"x\",\"targetType\":64,\"targetId\":\"c9\"}")));
        // With neither a numeric extra nor a target, scene 5 ends on the main page.
        assertEquals(MainPageActivity.class.getName(), screen(tapped("{\"pushScene\":5,\"extra\":\"x\"}")));
    }

    @Test
    public void aConversationPushWithoutAReadableExtraOpensTheMainPage() {
        // Neither a missing extra nor an extra that is not valid JSON stops the tap; both end on
        // the main page.
        assertEquals(MainPageActivity.class.getName(), screen(tapped("{\"pushScene\":7}")));
        assertEquals(MainPageActivity.class.getName(), screen(tapped("{\"pushScene\":7,\"extra\":\"{\"}")));
    }

    @Test
    public void aShortcutPushWhoseIdIsNoNumberOpensTheMainPage() {
        // Type 46 with the non-numeric id x does not open its screen and falls back to the main
        // page.
        assertEquals(MainPageActivity.class.getName(), screen(tapped("{\"pushScene\":0,\"targetType\":46,\"targetId\":\"x\"}")));
    }
}
