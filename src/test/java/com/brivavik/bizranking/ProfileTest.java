/*
 * Tests the profile's pages against the "a04" server answers. These are the feedback conversation,
 * the font-size picker, the logout confirmation, and the coin page's prize exchange reached from
 * the launcher. The feedback tests read the conversation row by row through rows and check the
 * requests a send produces. The drawing checks render views into bitmaps and compare pixels,
 * either row against row or letters against the ground under them. Each test that signs in saves a
 * user, and an @After logout clears that user.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.FontSizeActivity;
import com.brivavik.bizranking.activity.MyPrizesActivity;
import com.brivavik.bizranking.activity.NewFeedbackActivity;
import com.brivavik.bizranking.activity.SettingActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

/**
 * A04: the feedback page lists the conversation oldest first under the welcome message, and a sent
 * message is submitted and the conversation loaded again, or, refused, is explained and kept in the
 * box; the font size chosen in the settings is kept and handed back; the logout asks first, with
 * buttons that show their words; a prize of the coin page, reached from the launcher through the
 * profile tab, is exchanged in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void serve() {
        // Answers for the whole class. A test that switches sets restores "a04" in a finally
        // block.
        Jobs.serve("a04");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        // Clears any user a test saved, so the next test starts signed out.
        UserRepository.logout2();
    }

    /**
     * Joins the texts of each laid-out child with spaces, one string per row. Rows not currently
     * laid out are not included.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", Jobs.texts(list.getChildAt(i))));
        }
        return rows;
    }

    @Test
    public void theConversationShowsOldestFirstAndASentMessageIsSubmitted() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        NewFeedbackActivity.start(personal);
        NewFeedbackActivity feedback = (NewFeedbackActivity) Jobs.started(personal);

        List<String> rows = rows(feedback.findViewById(R.id.fb_reply_list));
        // Row 0 is the welcome message and is skipped here. The rest must read oldest first: the
        // report, then the reply.
        assertEquals(Arrays.asList("打开榜单就闪退", "已修复，请更新后再试"), rows.subList(1, rows.size()));
        assertTrue(rows.get(0).startsWith("您好，感谢您的反馈"));
        // The developer's avatar lies left of the message, the user's right of it.
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        Jobs.inRow(list.getChildAt(0).findViewById(R.id.dev_message_portrait), list.getChildAt(0).findViewById(R.id.dev_message_content));
        Jobs.inRow(list.getChildAt(1).findViewById(R.id.user_message_content), list.getChildAt(1).findViewById(R.id.user_message_portrait));

        // The empty box offers a photo; the send button comes once a word is typed.
        assertFalse(Jobs.texts(feedback).contains("发送"));
        EditText input = feedback.findViewById(R.id.fb_send_content);
        input.setText("还是闪退");
        // A layout pass is needed after typing so that 发送 is shown and has a position before its
        // row is checked.
        Jobs.layout(feedback);
        // 发送 lies beside the box, on its line.
        Jobs.inRow(input, feedback.findViewById(R.id.fb_send_text_tv));
        // The result is dropped here. The list read after the tap then holds only what the send
        // produced, which is why indices 0 and 1 are the submit and the reload.
        Jobs.sent();
        Jobs.tap(feedback.findViewById(R.id.fb_send_text_tv));
        Jobs.settle();
        List<BackendStandIn.Request> sent = Jobs.sent();
        assertEquals("{\"contentType\":0,\"content\":\"还是闪退\"}", sent.get(0).body);
        // The second request reloads the conversation after the submit.
        assertEquals("/api/app/common/listFeedbackMessage.do", sent.get(1).path);
        // The box is emptied only on success, unlike the refused case below.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aMessageTheServerRefusesIsExplainedAndKeptInTheBox() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        NewFeedbackActivity.start(personal);
        NewFeedbackActivity feedback = (NewFeedbackActivity) Jobs.started(personal);
        EditText input = feedback.findViewById(R.id.fb_send_content);
        input.setText("还是闪退");
        Jobs.layout(feedback);
        // The switch happens after typing and layout, so only the send itself gets the refusal.
        Jobs.use("a04/refused");
        try {
            Jobs.tap(feedback.findViewById(R.id.fb_send_text_tv));
            assertEquals("发送失败，请稍后再试", Jobs.toast());
            assertEquals("还是闪退", input.getText().toString());
        } finally {
            Jobs.use("a04");
        }
    }

    @Test
    public void aChosenFontSizeIsKeptAndHandedBackWithItsLabel() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        FontSizeActivity.start(settings, 5);
        FontSizeActivity fontSize = (FontSizeActivity) Jobs.started(settings);
        ListView list = fontSize.findViewById(R.id.font_size_lv);

        // The first row is the header: the third row is the third size.
        Jobs.tap(list.getChildAt(3));
        // Row 3, the third size after the header, is stored as font size 18.
        assertEquals(18, BizrankingPreHelper.getFontSize());
        // Once its mark has turned, 大 bears the chosen size's mark at its row's end, unlike 特大.
        Jobs.run(Duration.ofSeconds(1));
        Bitmap drawn = Jobs.drawn(list);
        int[] chosen = new int[120 * 40], other = new int[120 * 40];
        // The same 120×40 block is sampled from the vertical middle of row 3 and of row 4.
        // Differing pixels mean only the chosen row shows the mark.
        drawn.getPixels(chosen, 0, 120, 960, list.getChildAt(3).getTop() + list.getChildAt(3).getHeight() / 2 - 20, 120, 40);
        drawn.getPixels(other, 0, 120, 960, list.getChildAt(4).getTop() + list.getChildAt(4).getHeight() / 2 - 20, 120, 40);
        assertFalse(Arrays.equals(chosen, other));
        fontSize.finish();
        // The label is handed back in the result intent once the screen finishes.
        assertEquals("大", shadowOf(fontSize).getResultIntent().getStringExtra(FontSizeActivity.EXTRA_FONT_TEXT));
    }

    @Test
    public void theLogoutAsksFirstWithButtonsThatShowTheirWords() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(personal);
        Activity settings = Jobs.started(personal);
        Jobs.tap(settings.findViewById(R.id.log_out_tv));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(confirm.getWindow().getDecorView()).contains("确定退出登录吗？"));

        // Each button's letters stand out from the ground under them.
        View window = confirm.getWindow().getDecorView();
        // The whole dialog window is drawn into one bitmap so each button can be sampled where it
        // lies.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = confirm.getButton(which);
            Rect at = new Rect();
            button.getDrawingRect(at);
            ((ViewGroup) window).offsetDescendantRectToMyCoords(button, at);
            assertFalse(at.isEmpty());
            // The ground colour is taken one pixel inside the button's top-left corner.
            int ground = drawn.getPixel(at.left + 1, at.top + 1);
            boolean letters = false;
            for (int x = at.left; x < at.right && !letters; x++) {
                for (int y = at.top; y < at.bottom && !letters; y++) {
                    int pixel = drawn.getPixel(x, y);
                    // A pixel counts as a letter when its red or blue channel differs from the
                    // ground by more than 96. Green is not compared, and the scan stops at the
                    // first such pixel.
                    letters = Math.abs(Color.red(pixel) - Color.red(ground)) > 96 || Math.abs(Color.blue(pixel) - Color.blue(ground)) > 96;
                }
            }
            assertTrue(button.getText() + " shows no letters", letters);
        }
    }

    @Test
    public void aPrizeReachedFromTheProfileTabIsExchangedAndItsDialogOpensMyPrizes() {
        // With the privacy dialog off, the launcher can hand over without stopping.
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Jobs.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher finishes when it hands over to the main screen, and the wait allows up to
        // five seconds for that.
        Jobs.waitFor(launcher::isFinishing, Duration.ofSeconds(5));
        Activity main = Jobs.started(launcher);
        Jobs.tap(main.findViewById(R.id.tab_personal_tv));
        // Time for the profile tab to show before its coin count is tapped.
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(main.findViewById(R.id.coin_count_tv));
        Activity coins = Jobs.started(main);
        // The winner line reads whole on one line within its strip, beside the winner's avatar.
        View strip = coins.findViewById(R.id.prize_winner_view);
        TextView winner = strip.findViewById(R.id.winner_tv);
        Rect shown = new Rect();
        // Passes only if the text is exact, stays on one line, and its visible rect is at least as
        // tall as its layout and as wide as the first line.
        assertTrue("阿杰 抽中 便携保温杯 is cut", winner.getText().toString().equals("阿杰 抽中 便携保温杯") && winner.getLineCount() == 1
                && winner.getGlobalVisibleRect(shown) && shown.height() >= winner.getLayout().getHeight() && shown.width() >= winner.getLayout().getLineWidth(0));
        Jobs.inRow(strip.findViewById(R.id.avatar), winner);
        // All three prizes are laid out: scrolled down, the third is tapped and its page opens.
        ScrollView scroll = coins.findViewById(R.id.scrollView);
        // Scrolling to the content's full height brings the third prize into view so getChildAt(2)
        // exists.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Jobs.tap(((RecyclerView) coins.findViewById(R.id.prize_gv)).getChildAt(2));
        Activity prize = Jobs.started(coins);
        // The detail request names the third prize, "c3".
        assertTrue(Jobs.body("/api/app/mall/getCommodity.do").contains("\"c3\""));
        Jobs.tap(prize.findViewById(R.id.action_tv));

        // 立即兑换 asks with 取消 and 确定 standing apart; once exchanged, 查看奖品 opens the prizes.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Jobs.layout(dialog);
        TextView cancel = dialog.findViewById(R.id.negative_tv), confirm = dialog.findViewById(R.id.positive_tv);
        assertEquals("取消 确定", cancel.getText() + " " + confirm.getText());
        assertTrue(cancel.isShown() && cancel.getWidth() > 0 && cancel.getHeight() > 0);
        Jobs.inRow(cancel, confirm);
        // A strictly greater left edge means there is a gap between the two buttons, not just
        // touching edges.
        assertTrue("取消 and 确定 touch", confirm.getLeft() > cancel.getRight());
        Jobs.tap(confirm);
        // After confirming, the same dialog turns into the result and offers 查看奖品 as its neutral
        // button.
        assertEquals("查看奖品", ((TextView) dialog.findViewById(R.id.neutral_tv)).getText().toString());
        Jobs.tap(dialog.findViewById(R.id.neutral_tv));
        assertEquals(MyPrizesActivity.class.getName(), shadowOf(prize).getNextStartedActivity().getComponent().getClassName());
    }
}
