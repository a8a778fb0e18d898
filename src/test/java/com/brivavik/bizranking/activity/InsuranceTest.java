/*
 * Drives the insurance screens from bare host activities, using the router (page 86 with id "8")
 * or the home page's start method. It follows each newly started activity with Jobs.started, then
 * checks request bodies, visible texts and the geometry of views. Jobs.use switches to an
 * alternate setting inside try/finally and always restores a18, so a failing assertion cannot leak
 * that setting into later tests. The question-test cases tap options and advance 700 ms with
 * Jobs.run between steps. The contains helper compares on-screen rectangles.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowGifInfoHandle;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A18: the insurance ranking, reached through the router, and its way to the consultation; the
 * insurance home with its question test and its categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWeiboSsoSdk.class, ShadowGifInfoHandle.class}, instrumentedPackages = {"com.weibo.ssosdk", "pl.droidsonroids.gif"})
public class InsuranceTest {

    // Paired with the @AfterClass method, this keeps a18 as the setting for this class only.
    @BeforeClass
    public static void serve() {
        Jobs.serve("a18");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void rankingRouteShowsTheRankingWithAPagePerCatalogueAndLeadsToAFreeConsultation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 86, "8", null, null);
        Activity page = Jobs.started(host);
        assertTrue(page instanceof InsuranceRankingActivity);

        assertTrue(Jobs.body("/api/app/insurance/getRankingInfo").contains("8"));
        // The texts are read once here, so the sub-ranking rows checked further down must already
        // be on screen when Jobs.started returns the page.
        List<String> texts = Jobs.texts(page);
        assertTrue(texts.toString(), texts.contains("重疾险榜") && texts.contains("重疾险") && texts.contains("成人"));
        // Two catalogues: the strip shows, and each has its page, which fetches its sub-ranking.
        assertEquals(View.VISIBLE, page.findViewById(R.id.insurance_catalogue_rv).getVisibility());
        assertTrue(texts.toString(), texts.containsAll(List.of("热门", "性价比")));
        // Two adapter pages match the two catalogue names checked just above: one page per
        // catalogue.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.insurance_vp)).getAdapter().getCount());
        // The catalogue tabs lie above the pages they switch.
        assertTrue(page.findViewById(R.id.insurance_catalogue_rv).getBottom() <= page.findViewById(R.id.insurance_vp).getTop());
        assertTrue(Jobs.body("/api/app/insurance/getSubRankingInfo").contains("81"));
        assertTrue(texts.toString(), texts.contains("按保障排名") && texts.contains("安心重疾"));
        // 详情 and 立即购买 lie side by side in the insurance's row.
        View detail = page.findViewById(R.id.detail_tv), buy = page.findViewById(R.id.buy_tv);
        Jobs.inRow(detail, buy);
        // getGlobalVisibleRect returns true only if some part of the button is on screen, so a
        // button clipped off its row fails here.
        assertTrue(buy.getGlobalVisibleRect(new Rect()));
        // Both highlights show whole: the second lies inside its list, above 注意事项.
        View highlights = page.findViewById(R.id.advantage_rv);
        View second = (View) Jobs.withText(highlights, "0免赔外购药").getParent();
        // The second highlight's bottom is in the list's own coordinates, so it is compared with
        // the list's height. The list's bottom and the precautions view's top are compared as
        // positions in their parent.
        assertTrue(second.getBottom() <= highlights.getHeight() && highlights.getBottom() <= page.findViewById(R.id.precautions_tv).getTop());

        Jobs.tap(page.findViewById(R.id.simple_consult_view));
        Intent consult = shadowOf(page).getNextStartedActivity();
        assertEquals(InsuranceCustomServiceActivity.class.getName(), consult.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and set to false; a
        // missing extra fails the check.
        assertFalse(consult.getBooleanExtra(InsuranceCustomServiceActivity.KEY_IS_VIP, true));
    }

    @Test
    public void theInsuranceHomeShowsTheQuestionsLeftOfItsTestAndItsCategories() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InsuranceHomePageActivity.start(host);
        Activity home = Jobs.started(host);

        List<String> texts = Jobs.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1/3", "医疗险能报销哪些费用？", "重疾险", "医疗险")));
        // The test is under way: its button plays the "continue" GIF.
        assertEquals(View.VISIBLE, home.findViewById(R.id.remain_question_count_ll).getVisibility());
        // The cast and the isRunning check rely on the class Config, which instruments
        // pl.droidsonroids.gif and adds ShadowGifInfoHandle.
        assertTrue(((GifDrawable) ((GifImageView) home.findViewById(R.id.remain_question_gif_iv)).getDrawable()).isRunning());
        // The chosen category's options lie beside the categories, not under them.
        View categories = home.findViewById(R.id.insurance_categories_lv);
        View options = home.findViewById(R.id.expand_insurance_category_container);
        // For example, a category list ending at x=120 needs the options to start at x=120 or
        // later, with the same top edge.
        assertTrue(options.getLeft() >= categories.getRight() && options.getTop() == categories.getTop());
        Jobs.inRow(home.findViewById(R.id.back_iv), home.findViewById(R.id.share_iv));
    }

    @Test
    public void theInsuranceHomeWithoutAQuestionTestShowsItsCategories() {
        // The finally block restores a18 even if an assertion throws, so later tests see the
        // class's own setting.
        Jobs.use("a18/untested");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            InsuranceHomePageActivity.start(host);
            Activity home = Jobs.started(host);
            List<String> texts = Jobs.texts(home);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("重疾险", "医疗险")));
        } finally {
            Jobs.use("a18");
        }
    }

    @Test
    public void aFailedSubmitOfTheLastAnswerLeavesItsGradesOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InsuranceHomePageActivity.start(host);
        Activity home = Jobs.started(host);
        Jobs.tap(home.findViewById(R.id.remain_question_count_ll));
        Activity test = Jobs.started(home);
        RecyclerView options = test.findViewById(R.id.option_rv);
        // Answering with the second option, then advancing 700 ms around the next tap, brings the
        // test to its last question. This mirrors the steps of the full test below.
        Jobs.tap(options.getChildAt(1));
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(test.findViewById(R.id.next_question_tv));
        Jobs.run(Duration.ofMillis(700));
        // The setting is switched only around the final tap, so only the submit that tap triggers
        // is refused. It is restored before the assertions run.
        Jobs.use("a18/refused");
        try {
            Jobs.tap(options.getChildAt(0));
        } finally {
            Jobs.use("a18");
        }
        // The submit is refused: the user is told, and 查看成绩 can still be tapped.
        assertEquals("提交失败，请稍后再试", Jobs.toast());
        View grades = Jobs.withText(test.getWindow().getDecorView(), "查看成绩");
        // The grades view must stay enabled after the failure so the user can try again.
        assertTrue(grades.isEnabled());
    }

    // Fixing the screen at 360x640dp and xxhdpi gives the whole-view and clipping checks below a
    // known height to fit into.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theQuestionTestIsAnsweredByTapsUpToItsResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InsuranceHomePageActivity.start(host);
        Activity home = Jobs.started(host);
        Jobs.tap(home.findViewById(R.id.remain_question_count_ll));
        Activity test = Jobs.started(home);
        assertTrue(test instanceof InsuranceQuestionTestActivity);

        // The test resumes at its second question; the right pick's words show on its ground,
        // every option shows whole in its list, and the line under them names the right letter.
        assertTrue(Jobs.texts(test).contains("医疗险能报销哪些费用？"));
        RecyclerView options = test.findViewById(R.id.option_rv);
        Jobs.tap(options.getChildAt(1));
        View right = options.getChildAt(1);
        // The tap re-binds the row, so the child is fetched again before checking that the option
        // text lies within its highlighted ground.
        assertTrue(contains(right.findViewById(R.id.bg_view), right.findViewById(R.id.option_tv)));
        // Each option's top must be at least 0 and its bottom at most the list's height, so no row
        // is cut off or scrolled out.
        for (int i = 0; i < options.getChildCount(); i++) {
            assertTrue("option " + i, options.getChildAt(i).getTop() >= 0 && options.getChildAt(i).getBottom() <= options.getHeight());
        }
        assertTrue(Jobs.texts(test).contains("正确答案：B"));

        // The same sequence as the failed-submit test: advance, go to the next question, advance,
        // answer the last one, advance, then open the grades.
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(test.findViewById(R.id.next_question_tv));
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(options.getChildAt(0));
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(Jobs.withText(test.getWindow().getDecorView(), "查看成绩"));

        // The result fills the page alone under its title: its score and 7125原则 show whole, no question is left.
        for (String text : List.of("保险避坑测试", "本次得分75分", "7125原则")) {
            View view = Jobs.withText(test.getWindow().getDecorView(), text);
            Rect shown = new Rect();
            // A shown height equal to the view's height means the view is not clipped vertically.
            // For example, a 60px view showing only 40px fails.
            assertTrue(text, view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        // isShown is false if the view or any ancestor is not visible, so hiding a question's
        // container is enough to pass.
        for (int id : new int[]{R.id.header_iv, R.id.progress_rv, R.id.question_tv, R.id.option_rv, R.id.answer_tv, R.id.next_question_tv}) {
            assertFalse(test.getResources().getResourceEntryName(id), test.findViewById(id).isShown());
        }

        // Its 7125原则 page shares its own link with the plan after the page's parameters.
        Jobs.tap(test.findViewById(R.id.result_principle_view));
        Activity principle = Jobs.started(test);
        WebView web = principle.findViewById(R.id.content_wv);
        // Robolectric's WebView does not really load pages, so the client's onPageFinished is
        // called by hand with the last loaded URL before sharing.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Jobs.tap(principle.findViewById(R.id.trans_toolbar_share_iv));
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.copy_tv));
        String shared = ((ClipboardManager) principle.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The pattern needs a digit-only statusBarHeight, toolbarHeight exactly 44 and a non-empty
        // plan with no further ? or &. So
        // "…/insurance/principle7125?statusBarHeight=72&toolbarHeight=44&plan=x" matches, but a
        // second "?" in the link does not.
        assertTrue(shared, shared.matches(".*/insurance/principle7125\\?statusBarHeight=\\d+&toolbarHeight=44&plan=[^?&]+"));
    }

    /** The inner view lies within the outer one on the screen. */
    private static boolean contains(View outer, View inner) {
        Rect a = new Rect(), b = new Rect();
        outer.getGlobalVisibleRect(a);
        inner.getGlobalVisibleRect(b);
        // Rect.contains checks only that the outer rectangle is non-empty. An inner view that is
        // not on screen can give an empty rect that would otherwise pass, so the isEmpty guard
        // rejects it.
        return !b.isEmpty() && a.contains(b);
    }
}
