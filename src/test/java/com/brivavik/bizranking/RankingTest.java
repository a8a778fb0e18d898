package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.NetworkCelebrityBloggerActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A05: a brand ranking opened by its target type shows its default child ranking with the brands in
 * their places; collecting it needs a user. A blogger of the KOL ranking shows each tag's level
 * with a bar at its share of the row.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a05");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    private static BrandRankingActivity openRanking() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 3, "r-1", null, "app:test");
        return (BrandRankingActivity) Jobs.started(from);
    }

    @Test
    public void aBrandRankingShowsItsDefaultChildRankingWithTheBrandsInOrder() {
        BrandRankingActivity ranking = openRanking();

        assertEquals("2024空调品牌榜", ((TextView) ranking.findViewById(R.id.title_tv)).getText().toString());
        ViewPager pages = ranking.findViewById(R.id.brand_ranking_vp);
        // Sub rankings 11 and 12, then the non ranking: the ranking's default is the second.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertTrue(Jobs.sent().toString().contains("{\"rankingId\":\"r-1\",\"subRankingId\":12}"));
        List<String> shown = Jobs.texts(pages);
        assertTrue(shown.toString(), shown.indexOf("格力") < shown.indexOf("美的") && shown.indexOf("格力") >= 0);
    }

    @Test
    public void collectingTheRankingNeedsAUser() {
        BrandRankingActivity ranking = openRanking();
        View collect = ranking.findViewById(R.id.collect_tv);
        Jobs.tap(collect);
        assertEquals(LoginManager.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());

        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.tap(collect);
        Jobs.settle();
        assertEquals("{\"starTargetId\":\"r-1\",\"starTargetType\":3}", Jobs.body("/api/app/community/toStarById.do"));
        assertEquals("已收藏", ((TextView) collect).getText().toString());
        assertEquals("收藏成功", Jobs.toast());
    }

    @Test
    public void aBloggersTagShowsItsLevelAndABarAtItsShareOfTheRow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkCelebrityBloggerActivity.start(from, 7, 1);
        NetworkCelebrityBloggerActivity blogger = (NetworkCelebrityBloggerActivity) Jobs.started(from);

        assertEquals("{\"itemId\":7}", Jobs.body("/api/app/kol/getRankingItemDetail"));
        View row = ((RecyclerView) blogger.findViewById(R.id.indicator_rv)).getChildAt(0);
        assertEquals("内容质量", ((TextView) row.findViewById(R.id.indicator_tv)).getText().toString());
        assertEquals("A", ((TextView) row.findViewById(R.id.score_tv)).getText().toString());
        // Level 3 of 6 fills 68% of the row.
        assertEquals(0.68, (double) row.findViewById(R.id.progress_view).getWidth() / row.getWidth(), 0.01);
    }
}
