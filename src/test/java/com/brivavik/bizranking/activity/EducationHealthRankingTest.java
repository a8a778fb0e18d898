package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.dialog.ProvincePickerDialog;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

/** A17: the school and hospital rankings, reached through the router and from their category pages; the medicine rankings and the beauty rankings and projects from their category pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class EducationHealthRankingTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a17");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void universityRankingShowsItsTop50AndPagesBy50OnTheRankingsTotal() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 213, "31", null, null);
        Activity page = Jobs.started(host);
        assertTrue(page instanceof UniversityRankingActivity);

        assertNotNull(Jobs.request("/api/app/university/getRankingById"));
        List<String> texts = Jobs.texts(page);
        assertTrue(texts.toString(), texts.contains("综合大学榜") && texts.contains("北方大学") && texts.contains("南方大学"));
        // 120 items: three tabs of 50, and a next page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.range_filter_tv3).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.range_filter_tv4).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.previous_page_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.next_page_view).getVisibility());

        Jobs.tap(page.findViewById(R.id.next_page_view));
        BackendStandIn.Request next = Jobs.request("/api/app/university/listRankingItem");
        assertNotNull(next);
        assertTrue(next.body, next.body.contains("\"page\":1") && next.body.contains("50"));
        texts = Jobs.texts(page);
        assertTrue(texts.toString(), texts.contains("东方学院") && !texts.contains("北方大学"));
        // The page's own total (1) gives way to the ranking's 120: 51 shown, so a next page remains.
        assertEquals(View.VISIBLE, page.findViewById(R.id.previous_page_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.next_page_view).getVisibility());
        assertTrue(page.findViewById(R.id.next_page_view).isEnabled());
        // 上一页 and 下一页 share a line; a school's name and percentage share its number's line.
        Jobs.inRow(page.findViewById(R.id.previous_page_view), page.findViewById(R.id.next_page_view));
        View name = Jobs.withText(page.getWindow().getDecorView(), "东方学院");
        Jobs.inRow(name, ((View) name.getParent().getParent()).findViewById(R.id.score_tv));
        Jobs.inRow(page.findViewById(R.id.score_indicator_tv), page.findViewById(R.id.score_indicator_iv));
    }

    @Test
    public void aUniversityPageWithoutItsDetailStopsItsSpinner() {
        Jobs.use("a17/gone");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            UniversityDetailActivity.start(host, 1);
            Activity page = Jobs.started(host);
            assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            Jobs.use("a17");
        }
    }

    @Test
    public void aPromotionBannerWithoutItsSizeStillShowsOnTheUniversityRanking() {
        Jobs.use("a17/unsized");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OpenTargetManager.startPage(host, 213, "31", null, null);
            Activity page = Jobs.started(host);
            assertTrue(page.findViewById(R.id.default_iv).isShown());
        } finally {
            Jobs.use("a17");
        }
    }

    @Test
    public void universityRankingsProvinceFilterOpensThePickerOnTheProvinces() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 213, "31", null, null);
        Activity page = Jobs.started(host);
        Jobs.inRow(page.findViewById(R.id.title_tv), page.findViewById(R.id.share_iv), page.findViewById(R.id.share_tv), page.findViewById(R.id.collect_tv));
        Jobs.inRow(page.findViewById(R.id.province_filter_tv), page.findViewById(R.id.feedback_tv), page.findViewById(R.id.reward_tv));

        Jobs.tap(Jobs.withText(page.getWindow().getDecorView(), "省份/城市"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProvincePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Jobs.layout(picker);
        assertTrue(Jobs.texts(picker).toString(), Jobs.texts(picker).contains("浙江"));
    }

    @Test
    public void departmentRankingRouteTakesNationalFromTheLinkAndDefaultsToNational() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 220, "4", "{\"isNational\":false}", null);
        Intent provincial = shadowOf(host).getNextStartedActivity();
        assertEquals(HospitalDepartmentRankingActivity.class.getName(), provincial.getComponent().getClassName());
        assertFalse(provincial.getBooleanExtra("extra_is_national", true));

        OpenTargetManager.startPage(host, 220, "4", "not json", null);
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("extra_is_national", false));
        OpenTargetManager.startPage(host, 220, "4", null, null);
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("extra_is_national", false));
    }

    @Test
    public void aThirdLevelCategoryOfTheMedicineCategoryPageOpensItsRanking() {
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(2)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        // The home page's entrance opens the category tab at the medicine page, which loads its first category.
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "药品榜").getParent());
        Jobs.inRow(main.findViewById(R.id.first_category_lv), main.findViewById(R.id.category_content_lv));
        // The lists lie on the page's white ground, not on the category's colour.
        assertNotNull(((View) main.findViewById(R.id.category_content_lv).getParent()).getBackground());
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_content_lv), "感冒药").getParent());

        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals(MedicineRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("m9", ranking.getStringExtra("extra_ranking_id"));
        // 分享, 收藏, 榜单反馈 and 说明书 share one bar.
        Activity page = Jobs.open(ranking);
        Jobs.inRow(page.findViewById(R.id.share_tv), page.findViewById(R.id.collect_tv), page.findViewById(R.id.feedback_tv), page.findViewById(R.id.description_tv));
    }

    @Test
    public void theSchoolPageListsTheUniversityDirectoriesTheHospitalPageItsDepartmentsAndTheBeautyPageItsProjects() {
        // Location off: the pages load without asking for it. Both show a promotion entrance.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(8), new CategoryPageIconInfo(9), new CategoryPageIconInfo(10)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);

        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "学校榜").getParent());
        RecyclerView universities = main.findViewById(R.id.multi_directories_rv);
        assertEquals(2, universities.getChildCount());
        List<String> texts = Jobs.texts(universities);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("综合类大学", "综合大学榜", "理工类大学", "理工大学榜")));

        Jobs.tap(main.findViewById(R.id.tab_home_tv));
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "医院榜").getParent());
        RecyclerView departments = main.findViewById(R.id.ranking_content_rv);
        texts = Jobs.texts(departments);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("心内科", "骨科")));
        // The departments, on the page's white ground, take their one row; the cities follow.
        View hospitalGround = (View) main.findViewById(R.id.directory_nsv).getParent().getParent();
        assertTrue(hospitalGround.getBackground() != null && departments.getHeight() == departments.getLayoutManager().getDecoratedBottom(departments.getChildAt(0)));
        Jobs.tap((View) Jobs.withText(departments, "骨科").getParent());
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals(HospitalDepartmentRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(5, ranking.getSerializableExtra("extra_ranking_id"));
        // Its title, share icon, 分享 and 收藏 share one line; 榜单反馈 and 打赏调查员 the next.
        Activity page = Jobs.open(ranking);
        Jobs.inRow(page.findViewById(R.id.title_tv), page.findViewById(R.id.share_iv), page.findViewById(R.id.share_tv), page.findViewById(R.id.collect_tv));
        Jobs.inRow(page.findViewById(R.id.feedback_tv), page.findViewById(R.id.reward_tv));

        // The beauty page's chosen type lists its rankings, each card naming its institutions one
        // under another on a line each, and its projects beside the type column, each row whole.
        Jobs.tap(main.findViewById(R.id.tab_home_tv));
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "医美榜").getParent());
        TextView third = (TextView) Jobs.withText(main.getWindow().getDecorView(), "3. 时光整形外科医院");
        // Its row, the card's list of names, the card.
        ViewGroup card = (ViewGroup) third.getParent().getParent().getParent();
        Rect at = new Rect(0, 0, third.getWidth(), third.getHeight());
        card.offsetDescendantRectToMyCoords(third, at);
        assertTrue(at.toString(), third.getLineCount() == 1 && new Rect(0, 0, card.getWidth(), card.getHeight()).contains(at));
        // Types and projects lie on the page's white ground.
        assertNotNull(((View) main.findViewById(R.id.top_level_types_rv).getParent()).getBackground());
        RecyclerView projects = main.findViewById(R.id.top_level_projects_rv);
        View last = projects.getChildAt(projects.getChildCount() - 1);
        assertTrue(Jobs.texts(last).contains("冷冻溶脂") && last.getBottom() <= projects.getHeight());
    }

    @Test
    public void aSchoolPageWithFiveDirectoriesOpensItsDirectoryGridByItsButton() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(8)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "学校榜").getParent());
        Jobs.tap(main.findViewById(R.id.high_school_btn_tv));

        // The button shows its arrow at the end of the directory strip; the grid opens on a tap.
        View strip = main.findViewById(R.id.high_school_directory_container);
        View button = strip.findViewById(R.id.expand_iv);
        View grid = main.findViewById(R.id.city_list_fl);
        assertTrue(strip.getWidth() == button.getRight() && !grid.isShown());
        // Each name of the strip reads on one line.
        for (String name : Arrays.asList("省级示范高中", "艺术特长高中")) {
            assertEquals(name, 1, ((TextView) Jobs.withText(strip, name)).getLineCount());
        }
        // 大学 and 高中 share one line, 高中 chosen in blue.
        TextView university = main.findViewById(R.id.university_btn_tv), high = main.findViewById(R.id.high_school_btn_tv);
        Jobs.inRow(university, high);
        assertEquals(0xFF008FED, high.getCurrentTextColor());
        Jobs.tap(button);
        assertTrue(Jobs.texts(grid).toString(), grid.isShown() && Jobs.texts(grid).containsAll(Arrays.asList("省级示范高中", "艺术特长高中")));
        // A middle column's name reads on one line.
        assertEquals(1, ((TextView) Jobs.withText(grid, "市级重点高中")).getLineCount());
        // It stands clear of its chip's outline.
        assertTrue(Jobs.withText(grid, "市级重点高中").getPaddingLeft() > 0);

        // A ranking's 评选规则 opens with its bar lying on the page: title and back arrow over the web content.
        Jobs.tap((View) Jobs.withText(main.getWindow().getDecorView(), "省示范高中榜").getParent());
        Activity ranking = Jobs.started(main);
        Jobs.tap(Jobs.withText(ranking.getWindow().getDecorView(), "评选规则"));
        Activity rule = Jobs.started(ranking);
        Rect web = new Rect(), bar = new Rect();
        rule.findViewById(R.id.webView_container).getGlobalVisibleRect(web);
        rule.findViewById(R.id.trans_toolbar_layout).getGlobalVisibleRect(bar);
        assertTrue(web + " " + bar, bar.height() > 0 && web.contains(bar));
        assertTrue(Jobs.texts(rule.findViewById(R.id.trans_toolbar_layout)).contains("评选规则"));
        ImageView back = rule.findViewById(R.id.trans_toolbar_back_iv);
        assertTrue(back.getDrawable() != null && back.getGlobalVisibleRect(new Rect()));
        // Opened with a long title, the bar reads it on one line between the back arrow and the share icon, cut short with …
        BizrankingWebviewActivity.openWebPageSimple(ranking, rule.getIntent().getStringExtra("extra_page_url"), null,
                "2025年洗碗机怎么选？13套和15套有什么区别，一篇文章讲清楚选购要点", true, false);
        Activity titled = Jobs.started(ranking);
        TextView title = titled.findViewById(R.id.trans_toolbar_page_title_tv);
        Jobs.inRow(titled.findViewById(R.id.trans_toolbar_back_iv), title, titled.findViewById(R.id.trans_toolbar_share_iv));
        assertTrue(title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) > 0);
    }
}
