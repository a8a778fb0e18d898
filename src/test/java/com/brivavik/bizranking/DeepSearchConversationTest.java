package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.DeepSearchComparisonAgentActivity;
import com.brivavik.bizranking.activity.DeepSearchConversationActivity;
import com.brivavik.bizranking.activity.DeepSearchHistoryActivity;
import com.brivavik.bizranking.activity.DeepSearchPKAgentActivity;
import com.brivavik.bizranking.activity.DeepSearchShoppingAgentActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchHistoryRecyclerAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.HandlePushClick;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * A14: the AI deep search chat shows the server's opening, sends the question typed and shows
 * the answer streamed back (server-sent events); the agents open by their type. A conversation
 * deleted from the history leaves none of the next page unshown. A stored answer given without
 * reasoning opens below its question.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepSearchConversationTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a14");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    @Test
    public void aQuestionTypedIsSentAndItsStreamedAnswerShown() {
        DeepSearchConversationActivity chat = openChat();
        List<String> shown = Jobs.texts(chat);
        assertTrue(shown.toString(), shown.contains("你好，我是AI购物助手，想买什么都可以问我"));
        assertTrue(shown.toString(), shown.contains("电饭煲怎么选？"));
        // The empty box offers no send button; it comes once a word is typed. Nor a stop icon, with no answer streaming.
        assertFalse(shown.toString(), shown.contains("发送"));
        assertFalse(chat.findViewById(R.id.input_type_iv).isShown());

        send(chat, "三百元的电饭煲买哪款");
        String consult = Jobs.body("/deepSearch/consult");
        assertTrue(consult, consult.contains("\"input\":\"三百元的电饭煲买哪款\""));
        shown = Jobs.texts(chat);
        // The source [1] shows as its mark, which opens it, and the goods named come with their subsidy,
        // 补贴后 beside its price.
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐美的 4L 智能电饭煲1，预约定时，内胆不粘。", "补贴¥35.5")));
        View afterSubsidy = Jobs.withText(chat.getWindow().getDecorView(), "补贴后");
        Jobs.inRow(afterSubsidy, ((View) afterSubsidy.getParent()).findViewById(R.id.price_tv));
        // Under the answer, copy, share, like and feedback lie in one row, apart.
        View copy = chat.findViewById(R.id.copy_iv), share = chat.findViewById(R.id.share_iv);
        View like = chat.findViewById(R.id.like_iv), feedback = chat.findViewById(R.id.feedback_iv);
        Jobs.inRow(copy, share, like, feedback);
        ArrayList<View> found = new ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(found, "预约定时", View.FIND_VIEWS_WITH_TEXT);
        TextView answer = (TextView) found.get(0);
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer);
        Jobs.settle();
        View source = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Jobs.layout(source);
        assertTrue(Jobs.texts(source).contains("电饭煲横评"));

        // The question stands above its answer, where a finger scrolls the list back to.
        scrollBackTo(chat, chat.getWindow().getDecorView(), "三百元的电饭煲买哪款");
        assertTrue(Jobs.texts(chat).toString(), Jobs.texts(chat).contains("三百元的电饭煲买哪款"));
    }

    @Test
    public void aReasoningStepShowsItsSourcesAboveItsText() {
        DeepSearchConversationActivity chat = openChat();
        send(chat, "三百元的电饭煲买哪款");
        View step = chat.findViewById(R.id.progress_rv).findViewById(R.id.content_layout);
        if (step == null || !step.isShown()) {
            // A step first drawn after its round was answered starts folded: a tap on its row opens it.
            ArrayList<View> found = new ArrayList<>();
            chat.getWindow().getDecorView().findViewsWithText(found, "查阅电饭煲评测", View.FIND_VIEWS_WITH_TEXT);
            Jobs.tap((View) found.get(0).getParent());
            step = chat.findViewById(R.id.progress_rv).findViewById(R.id.content_layout);
        }
        // The step's goods can push its sources above the screen, where a finger scrolls the list back to.
        scrollBackTo(chat, step, "电饭煲横评");
        assertTrue(Jobs.texts(step).containsAll(List.of("电饭煲横评", "先看容量，再看内胆材质。")));
        assertTrue(step.findViewById(R.id.content_rv).getTop() >= step.findViewById(R.id.site_rv).getBottom());
        // The goods found show whole: the platform tabs take their own height, and the second goods row lies within its list.
        RecyclerView platforms = step.findViewById(R.id.platform_rv);
        View goods = step.findViewById(R.id.goods_rv);
        assertEquals(platforms.getChildAt(0).getBottom(), platforms.getHeight());
        assertTrue(((View) Jobs.withText(goods, "苏泊尔电饭煲 3L").getParent()).getBottom() <= goods.getHeight());
    }

    @Test
    public void anAnswerWhoseGoodsSearchFoundNoGoodsStillShows() {
        DeepSearchConversationActivity chat = openChat();
        Jobs.use("a14/goodsless");
        try {
            send(chat, "三百元的电饭煲买哪款");
        } finally {
            Jobs.use("a14");
        }
        assertTrue(Jobs.texts(chat).toString(), Jobs.texts(chat).contains("没有找到在售的电饭煲。"));
    }

    @Test
    public void aReplyGoesToTheConversationWithItsSessionAndARefusalIsShown() {
        DeepSearchConversationActivity chat = openChat();
        send(chat, "三百元的电饭煲买哪款");
        Jobs.sent();

        // The stream named the conversation; the session is asked for before the reply is sent.
        send(chat, "要能预约的");
        List<BackendStandIn.Request> sent = Jobs.sent();
        assertEquals(sent.toString(), "/deepSearch/getConversation", sent.get(0).path);
        assertTrue(sent.get(0).query, sent.get(0).query.startsWith("conversationId=c-1&"));
        assertEquals("/deepSearch/userReply", sent.get(1).path);
        assertTrue(sent.get(1).body, sent.get(1).body.contains("\"conversationId\":\"c-1\""));
        assertEquals("今日提问次数已用完，明天再来吧", Jobs.toast());
        // The refused reply ends the wait: the next one is sent, not refused as still in progress.
        send(chat, "要能预约的");
        assertNotNull(Jobs.body("/deepSearch/userReply"));
    }

    @Test
    public void anUnfinishedConversationOpenedFromAPushResumesItsStream() throws JSONException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HandlePushClick.handle(from, new JSONObject("{\"targetType\":110,\"targetId\":\"c-1\"}"));
        Activity chat = Jobs.started(from);

        assertTrue(Jobs.body("/deepSearch/listMessage").contains("\"conversationId\":\"c-1\""));
        // The last message is not the ending: the stream is taken up from its response.
        String reconnect = Jobs.body("/deepSearch/reconnectConversation");
        assertTrue(reconnect, reconnect.contains("\"lastBlockResponseId\":\"r-7\""));
        Jobs.layout(chat);
        List<String> shown = Jobs.texts(chat);
        assertTrue(shown.toString(), shown.containsAll(List.of("一级能效的空调怎么选", "先看能效比和匹数。", "再看静音和售后。")));
    }

    @Test
    public void aStoredAnswerWithoutReasoningShowsBelowItsQuestion() throws JSONException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HandlePushClick.handle(from, new JSONObject("{\"targetType\":110,\"targetId\":\"c-2\"}"));
        Jobs.use("a14/answered");
        Activity chat;
        try {
            chat = Jobs.started(from);
        } finally {
            Jobs.use("a14");
        }
        Jobs.layout(chat);
        List<String> shown = Jobs.texts(chat);
        assertTrue(shown.toString(), shown.containsAll(List.of("卧室空调买几匹", "十五平米的卧室选1.5匹。")));
    }

    @Test
    public void anAgentOpensTheScreenOfItsTypeOnceSignedIn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepSearchUtil.launchAgentActivity(1, 7, null, false, from);
        assertEquals(LoginManager.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Class<?>[] screens = {DeepSearchConversationActivity.class, DeepSearchShoppingAgentActivity.class,
                DeepSearchComparisonAgentActivity.class, DeepSearchPKAgentActivity.class};
        for (int type = 0; type < screens.length; type++) {
            DeepSearchUtil.launchAgentActivity(type, 7, null, false, from);
            assertEquals(screens[type].getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
        DeepSearchUtil.launchAgentActivity(4, 7, null, false, from);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("当前版本暂不支持，请升级后查看", Jobs.toast());
    }

    @Test
    public void theShoppingAgentSendsTheGoodsWithWholeYuanPriceBoundsOnly() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepSearchShoppingAgentActivity.launchAgentChat(from, 7, null, false);
        Activity agent = Jobs.started(from);
        // The agent's examples head the page, above the goods form.
        int[] example = new int[2];
        int[] form = new int[2];
        Jobs.withText(agent.findViewById(R.id.samples_flb), "两千元的洗碗机").getLocationOnScreen(example);
        agent.findViewById(R.id.goods_input).getLocationOnScreen(form);
        assertTrue(example[1] < form[1]);
        View send = agent.findViewById(R.id.goods_send_tv);
        // Nothing to send without the goods.
        ((EditText) agent.findViewById(R.id.goods_input)).setText("  ");
        Jobs.tap(send);
        assertNull(Jobs.request("/deepSearch/agent/shopping/consult"));

        ((EditText) agent.findViewById(R.id.goods_input)).setText("空气炸锅");
        EditText min = agent.findViewById(R.id.goods_min_price_input);
        min.setText("99.5");
        assertEquals("", min.getText().toString());
        ((EditText) agent.findViewById(R.id.goods_max_price_input)).setText("300");
        ((EditText) agent.findViewById(R.id.goods_remark_input)).setText("家用 4L");
        Jobs.tap(send);
        assertEquals("{\"agentId\":7,\"input\":\"空气炸锅\",\"remark\":\"家用 4L\",\"maxPrice\":300.0}",
                Jobs.body("/deepSearch/agent/shopping/consult"));
    }

    @Test
    public void aConversationDeletedFromTheHistoryLeavesNoneOfTheNextPageUnshown() {
        Activity history = Jobs.open(DeepSearchHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeepSearchHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.history_rv);
        list.findContainingItemView(Jobs.withText(list, "第1次对话")).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.settle();

        // The server's pages have moved up by the one deleted: its first page now ends with the 11th.
        Jobs.use("a14/deleted");
        try {
            list.scrollBy(0, 5000);
            Jobs.settle();
        } finally {
            Jobs.use("a14");
        }
        assertEquals(10, ((DeepSearchHistoryRecyclerAdapter) list.getAdapter()).getDataItemCount());
        Jobs.layout(history);
        list.scrollBy(0, 5000);
        assertTrue(Jobs.texts(list).contains("第11次对话"));
    }

    static DeepSearchConversationActivity openChat() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepSearchConversationActivity.launchWithKeyboard(from, true);
        return (DeepSearchConversationActivity) Jobs.started(from);
    }

    /** Scrolls the messages back, as a finger does, until the view shows the text. */
    static void scrollBackTo(Activity chat, View in, String text) {
        RecyclerView messages = chat.findViewById(R.id.message_rv);
        for (int i = 0; i < 10 && !Jobs.texts(in).contains(text); i++) {
            messages.scrollBy(0, -300);
            Jobs.layout(chat);
        }
    }

    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_et)).setText(text);
        Jobs.layout(chat);
        Jobs.tap(chat.findViewById(R.id.send_tv));
        Jobs.settle();
        Jobs.layout(chat);
    }
}
