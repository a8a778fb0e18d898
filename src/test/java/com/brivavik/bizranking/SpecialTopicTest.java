package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.activity.SpecialTopicSectionsActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * A12: a special topic (target type 11) lists its contents under its header, and a goods card in
 * it is bought through the promotion link that names the topic; a topic of type 2 is its web page
 * under the native header, one of a later type asks for an upgrade. A topic not to be shared is
 * still collected by its header's collect button.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a12");
    }

    @Before
    public void serveTheJobsFolder() {
        Jobs.use("a12");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    private static SpecialTopicActivity open(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 11, id, null, "app:test");
        return (SpecialTopicActivity) Jobs.started(from);
    }

    @Test
    public void aSpecialTopicListsItsContentsAndBuysItsGoodsCardThroughThePromotionLink() {
        SpecialTopicActivity topic = open("st-4");
        assertTrue(Jobs.body("/api/app/home/getSpecialTopicById.do").contains("st-4"));
        List<String> shown = Jobs.texts(topic);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("开学季好物清单", "编辑：小满", "学习用品",
                "护眼台灯是书桌上的第一件。", "明基护眼台灯", "¥399")));

        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.sent();
        RecyclerView contents = topic.findViewById(R.id.container_rv);
        Jobs.tap(contents.findViewHolderForAdapterPosition(3).itemView);
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("https://item.jd.example/9.html") && body.contains("st-4") && body.contains("\"targetType\":11"));
        Intent jd = shadowOf(topic).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://u.jd.example/aff-9", jd.getStringExtra("extra_url"));
    }

    @Test
    public void aParagraphIndentedByTwoSpacesShowsEveryWordOfItsFirstLine() {
        Jobs.use("a12/indented");
        SpecialTopicActivity topic = open("st-8");
        RecyclerView contents = topic.findViewById(R.id.container_rv);
        TextView paragraph = contents.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_tv);
        assertTrue(paragraph.getLineCount() > 1);
        // The paragraph is drawn a piece at a time to justify its lines; all pieces together are
        // its text.
        StringBuilder drawn = new StringBuilder();
        paragraph.draw(new Canvas(Bitmap.createBitmap(paragraph.getWidth(), paragraph.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertEquals(paragraph.getText().toString(), drawn.toString());
    }

    @Test
    public void aPicturesTopicWithNoPicturesOpensUnderItsHeader() {
        Jobs.use("a12/pictures");
        SpecialTopicActivity topic = open("st-7");
        assertFalse(topic.isFinishing());
        assertTrue(topic.findViewById(R.id.solid_header_rl).isShown());
        assertTrue(topic.findViewById(R.id.container_rv).isShown());
    }

    @Test
    public void theSectionsPageWhoseListIsNoLongerHeldOpensWithoutTabs() {
        // The list is held weakly, so it may be gone when the page is made again.
        BigDataHolder.get().setData(BigDataHolder.SPECIAL_TOPIC_SECTIONS, null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialTopicSectionsActivity.start(from, 0);
        Activity sections = Jobs.started(from);
        assertFalse(sections.isFinishing());
        assertFalse(sections.findViewById(R.id.tab_layout).isShown());
    }

    @Test
    public void aWebTopicLoadsItsPageBelowTheHeaderAndALaterTypeAsksForAnUpgrade() {
        Jobs.use("a12/web");
        SpecialTopicActivity web = open("st-5");
        WebView page = web.findViewById(R.id.content_wv);
        Jobs.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, Duration.ofSeconds(2));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.app-share.example/") && url.contains("#/specialTopic/st-5?height=") && url.contains("&offset="));
        // The header lies in the web view, which takes no frame under Robolectric (its stand-in
        // engine sets none), so its words are read from the header's own views.
        assertEquals("双十一攻略", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("编辑：小满", ((TextView) page.findViewById(R.id.topic_editor_tv)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.container_rv).getVisibility());
        // A topic that is not to be shared hides its share button.
        assertEquals(View.GONE, web.findViewById(R.id.share_iv).getVisibility());
        // The collect button then keeps to the header's end, clear of the back button.
        Jobs.layout(web);
        Jobs.inRow(web.findViewById(R.id.back_iv), web.findViewById(R.id.collect_iv));

        Jobs.use("a12/newer");
        open("st-6");
        assertEquals("请升级到最新版本查看", Jobs.toast());
    }

    @Test
    public void aTopicNotToBeSharedIsCollectedByItsHeadersCollectButton() {
        Jobs.use("a12/web");
        SpecialTopicActivity web = open("st-5");
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.tap(web.findViewById(R.id.collect_iv));
        String body = Jobs.body("/api/app/community/toStarById.do");
        assertTrue(String.valueOf(body), body != null && body.contains("st-5"));
    }
}
