package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * A12: an article (target types 1 and 2) shows its title, comment count and body; once read, it
 * opens from its kept copy when the server fails, while an unread one offers a reload; a user with
 * no bound phone who writes a comment is asked to bind one first; an article with no picture is
 * shared without one.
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

    @After
    public void logout() {
        UserRepository.logout2();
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
        // The served comments lie under the article as rows; a finger scrolls down to the last.
        View comment = Jobs.withText(article.findViewById(R.id.comments_lv), "收藏了，下个月换新的");
        comment.requestRectangleOnScreen(new Rect(0, 0, comment.getWidth(), comment.getHeight()), true);
        assertTrue(Jobs.texts(article).contains("收藏了，下个月换新的"));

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

    @Test
    public void aVideoThatTheServerHasCollectedShowsItsCollectAsChosen() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 13, "v-3", null, "app:test");
        Activity video = Jobs.started(from);
        View collect = video.findViewById(R.id.collect_tv);
        Bitmap before = Jobs.drawn(collect);
        Jobs.tap(video.findViewById(R.id.collect_layout));
        assertNotNull(Jobs.body("/api/app/community/toStarById.do"));
        assertFalse(before.sameAs(Jobs.drawn(collect)));
    }

    @Test
    public void aUserWithNoBoundPhoneWhoWritesACommentIsAskedToBindOneOnAPanel() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelectionArticleActivity article = open(from, 1, "a-8");
        assertTrue(shows(article, "怎样挑一台电饭煲", "<p>先看内胆的厚度</p>"));
        Jobs.tap(article.findViewById(R.id.write_comment_tv));

        Dialog notice = ShadowDialog.getLatestDialog();
        View content = notice.findViewById(R.id.content_tv);
        assertTrue(((TextView) content).getText().toString().contains("绑定手机号"));
        assertNotNull(((View) content.getParent()).getBackground());
        // Both choices show their word, with a size, side by side.
        assertEquals(Arrays.asList("去绑定"), Jobs.texts(notice.findViewById(R.id.confirm_tv)));
        assertEquals(Arrays.asList("取消"), Jobs.texts(notice.findViewById(R.id.cancel_tv)));
        Jobs.inRow(notice.findViewById(R.id.confirm_tv), notice.findViewById(R.id.cancel_tv));
        Jobs.tap(notice.findViewById(R.id.cancel_tv));
        assertFalse(notice.isShowing());
    }

    @Test
    public void anArticleWithNoPictureIsSharedWithoutOne() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelectionArticleActivity article = open(from, 1, "a-8");
        assertTrue(shows(article, "怎样挑一台电饭煲", "<p>先看内胆的厚度</p>"));
        Jobs.tap(article.findViewById(R.id.wechat_tv));
        // The share opens the chat app's screen at once; no picture is fetched first.
        assertNotNull("nothing was shared", shadowOf(article).getNextStartedActivity());
    }
}
