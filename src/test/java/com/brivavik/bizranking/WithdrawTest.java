package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.activity.WithdrawActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A08: withdrawing cashback offers a new user the one-yuan amount first, refuses an amount above the
 * balance, and tells how the withdrawal went; a refusal with code -600 explains itself in a dialog,
 * and a failed withdrawal on a panel of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a08");
    }

    @Before
    public void serveTheJobsFolder() {
        Jobs.use("a08");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    private static WithdrawActivity withdraw() {
        Activity income = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity.openWithdraw(income, 5.0f, 38);
        return (WithdrawActivity) Jobs.started(income);
    }

    @Test
    public void aNewUserWithdrawsTheOneYuanAmountButNotMoreThanTheBalance() {
        WithdrawActivity withdraw = withdraw();
        // Forgets what earlier tests and the opening sent.
        Jobs.sent();
        ViewGroup amounts = withdraw.findViewById(R.id.withdraw_amount_fbl);
        assertEquals(Arrays.asList("新人专享", "¥10", "¥50", "¥100", "¥200"), Jobs.texts(amounts));
        // Four to a row at a quarter of the width less 68dp, 新人专享 across two of them: it and two
        // amounts fill the first row, the other two lie in a second row below, all 12dp apart.
        int quarter = (1080 - 204) / 4, gap = 36, left = 48, below = 120 + gap;
        int[][] boxes = new int[amounts.getChildCount()][];
        for (int i = 0; i < boxes.length; i++) {
            View tab = amounts.getChildAt(i);
            boxes[i] = new int[]{tab.getLeft(), tab.getTop(), tab.getWidth()};
        }
        assertEquals(Arrays.deepToString(new int[][]{{left, 0, quarter * 2 + gap},
                {left + (quarter + gap) * 2, 0, quarter}, {left + (quarter + gap) * 3, 0, quarter},
                {left, below, quarter}, {left + quarter + gap, below, quarter}}), Arrays.deepToString(boxes));
        // 立即提现 spans the page, the two records share the line below it, the gifts show rows.
        View withdrawButton = withdraw.findViewById(R.id.withdraw_immediately_tv);
        View records = withdraw.findViewById(R.id.withdraw_record_tv), exchanges = withdraw.findViewById(R.id.exchange_record_tv);
        assertTrue(withdrawButton.getWidth() > 900 && withdrawButton.getBackground() != null);
        assertTrue(records.getParent() == exchanges.getParent() && records.getRight() <= exchanges.getLeft());
        ViewGroup gifts = withdraw.findViewById(R.id.coupon_gift_rv);
        assertTrue(gifts.getChildCount() > 0);
        // A gift reads its amount, then its name, then 兑换 whole at the row's end.
        Rect amount = new Rect(), name = new Rect(), exchange = new Rect();
        View gift = gifts.getChildAt(0), exchangeView = gift.findViewById(R.id.exchange_tv);
        assertTrue(gift.findViewById(R.id.gift_amount_tv).getGlobalVisibleRect(amount) && gift.findViewById(R.id.title_tv).getGlobalVisibleRect(name)
                && exchangeView.getGlobalVisibleRect(exchange) && exchange.width() == exchangeView.getWidth());
        assertTrue(amount + " " + name + " " + exchange, amount.right < name.left && name.right < exchange.left);
        // An exchanged gift reads 已兑换 and its old price whole on one line.
        View exchanged = gifts.getChildAt(1);
        assertEquals("已兑换", ((TextView) exchanged.findViewById(R.id.exchange_tv)).getText().toString());
        assertEquals(1, ((TextView) exchanged.findViewById(R.id.org_price_tv)).getLineCount());
        // Moved under the current price, it starts where the lines above start.
        Rect old = new Rect(), title = new Rect();
        assertTrue(exchanged.findViewById(R.id.org_price_tv).getGlobalVisibleRect(old) && exchanged.findViewById(R.id.title_tv).getGlobalVisibleRect(title));
        assertEquals(title.left, old.left);
        // The gifts' sort words read on one line.
        View sorts = (View) withdraw.findViewById(R.id.gift_amount_tv).getParent();
        assertEquals(Arrays.asList("综合推荐", "礼金金额", "兑换余额"), Jobs.texts(sorts));
        assertEquals(withdraw.findViewById(R.id.comprehensive_recommend_tv).getTop(), withdraw.findViewById(R.id.exchange_overage_tv).getTop());
        // The Alipay account is shown masked.
        assertTrue(Jobs.texts(withdraw).contains("138********"));

        Jobs.tap(amounts.getChildAt(1));
        Jobs.tap(withdraw.findViewById(R.id.withdraw_immediately_tv));
        assertEquals("现金余额不足", Jobs.toast());
        assertNull(Jobs.body("/api/app/tbkMember/withdrawMoney.do"));

        Jobs.tap(amounts.getChildAt(0));
        Jobs.tap(withdraw.findViewById(R.id.withdraw_immediately_tv));
        Jobs.settle();
        assertEquals("{\"amount\":100}", Jobs.body("/api/app/tbkMember/withdrawMoney.do"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(done.getWindow().getDecorView()).contains("提现成功，请注意查收"));
        // 知道了 is a button across the dialog.
        assertTrue(done.findViewById(R.id.confirm_tv).getWidth() > 600);
        // The balance is read again, and handed back when the page closes.
        assertNotNull(Jobs.body("/api/app/tbkMember/getMyIncomeInfo.do"));
        withdraw.finish();
        assertEquals(4.0f, shadowOf(withdraw).getResultIntent().getFloatExtra("extra_cash_money", 0f), 0f);
    }

    @Test
    public void aRefusalWithCode600ExplainsItselfInADialog() {
        WithdrawActivity withdraw = withdraw();
        Jobs.tap(((ViewGroup) withdraw.findViewById(R.id.withdraw_amount_fbl)).getChildAt(0));
        Jobs.use("a08/refused");
        Jobs.tap(withdraw.findViewById(R.id.withdraw_immediately_tv));
        Jobs.settle();

        DialogFragment refused = (DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("withdraw_dialog");
        assertTrue(Jobs.texts(refused.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("提现失败", "支付宝账户异常，请重新绑定")));
        assertTrue(withdraw.findViewById(R.id.withdraw_immediately_tv).isEnabled());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void aFailedWithdrawalIsExplainedOnAPanel() {
        WithdrawActivity withdraw = withdraw();
        Jobs.tap(((ViewGroup) withdraw.findViewById(R.id.withdraw_amount_fbl)).getChildAt(0));
        Jobs.use("a08/failed");
        Jobs.tap(withdraw.findViewById(R.id.withdraw_immediately_tv));
        Jobs.settle();

        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("提现失败", "提现失败，请检查账号信息后重试", "知道了"), Jobs.texts(failed.getWindow().getDecorView()));
        assertNotNull(((View) failed.findViewById(R.id.content_tv).getParent()).getBackground());
        // 知道了 stands in the middle of the panel.
        TextView known = failed.findViewById(R.id.confirm_tv);
        View panel = (View) known.getParent();
        assertEquals(panel.getWidth() / 2f, known.getLeft() + known.getTotalPaddingLeft() + known.getLayout().getLineLeft(0)
                + known.getLayout().getLineWidth(0) / 2, 3f);
        assertTrue(withdraw.findViewById(R.id.withdraw_immediately_tv).isEnabled());
    }

    @Test
    public void aSortWhoseFirstPageIsEmptyNoLongerShowsTheGiftsOfTheSortBefore() {
        WithdrawActivity withdraw = withdraw();
        View gifts = withdraw.findViewById(R.id.coupon_gift_rv);
        assertTrue(Jobs.texts(gifts).toString().contains("美的电饭煲"));
        Jobs.use("a08/nogifts");
        Jobs.tap(withdraw.findViewById(R.id.gift_amount_tv));
        assertFalse(Jobs.texts(gifts).toString(), Jobs.texts(gifts).toString().contains("美的电饭煲"));
    }

    @Test
    public void theGiftsExchangeTipIsStillShownWhenThePageIsRebuilt() {
        Activity income = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity.openWithdraw(income, 5.0f, 38);
        Intent intent = shadowOf(income).getNextStartedActivity();
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class, intent).setup();
        Jobs.settle();
        Jobs.layout(controller.get());
        ViewGroup gifts = controller.get().findViewById(R.id.coupon_gift_rv);
        Jobs.tap(gifts.getChildAt(0).findViewById(R.id.exchange_tv));
        Jobs.settle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("CouponGiftTips"));

        // Turning the phone rebuilds the page with the tip restored.
        WithdrawActivity rebuilt = controller.recreate().get();
        Jobs.settle();
        DialogFragment tip = (DialogFragment) rebuilt.getSupportFragmentManager().findFragmentByTag("CouponGiftTips");
        assertTrue(tip != null && tip.getDialog().isShowing());
    }
}
