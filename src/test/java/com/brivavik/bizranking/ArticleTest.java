package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * A12: an article (target types 1 and 2) shows its title, comment count and body; once read, it
 * opens from its kept copy when the server fails, while an unread one offers a reload.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a12");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /**
     * The page sets its border boxes' sizes on every layout, which asks for the next layout: frames
     * follow the clock, as on a device, instead of running all at once.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static SelectionArticleActivity open(Activity from, int targetType, String id) {
        OpenTargetManager.startPage(from, targetType, id, null, "app:test");
        return (SelectionArticleActivity) Jobs.started(from);
    }

    /** Whether the page shows the title and the body once its frames have run. */
    private static boolean shows(SelectionArticleActivity article, String title, String body) {
        WebView content = article.findViewById(R.id.content_webview);
        Jobs.waitFor(() -> Jobs.texts(article).contains(title) && shadowOf(content).getLastLoadDataWithBaseURL() != null,
                Duration.ofSeconds(5));
        return Jobs.texts(article).contains(title) && shadowOf(content).getLastLoadDataWithBaseURL().data.contains(body);
    }

    @Test
    public void aReadArticleOpensFromItsCopyWhenTheServerFailsAndAnUnreadOneOffersAReload() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelectionArticleActivity article = open(from, 1, "a-8");
        assertTrue(shows(article, "怎样挑一台电饭煲", "<p>先看内胆的厚度</p>"));
        assertTrue(Jobs.texts(article).contains("07"));

        Jobs.use("a12/refused");
        SelectionArticleActivity again = open(from, 1, "a-8");
        assertEquals("文章暂时无法查看", Jobs.toast());
        assertTrue(shows(again, "怎样挑一台电饭煲", "<p>先看内胆的厚度</p>"));
        assertEquals(View.GONE, again.findViewById(R.id.empty_content_layout).getVisibility());

        SelectionArticleActivity unread = open(from, 2, "a-9");
        View reload = unread.findViewById(R.id.empty_content_layout);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(Jobs.texts(reload).contains("点击重新加载"));
        Jobs.use("a12");
        Jobs.tap(reload);
        assertEquals(View.GONE, reload.getVisibility());
        assertTrue(shows(unread, "怎样挑一台电饭煲", "<p>先看内胆的厚度</p>"));
    }
}
