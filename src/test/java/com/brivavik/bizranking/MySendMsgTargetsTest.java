package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.DialogDetailActivity;
import com.brivavik.bizranking.activity.PostCommentDetailActivity;
import com.brivavik.bizranking.fragment.MySendMsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * What the user has written opens the post or the dialog it is about, and that screen loads it
 * from the server by the id it was given. A delete the server refuses takes the waiting dialog
 * off the list and shows the server's message. A list left while it loads shows the comments when
 * the page comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MySendMsgTargetsTest {

    @Test
    public void aCommentOnAPostOpensThePostWithItsComments() {
        Activity post = openTargetOfRow(0);

        assertEquals(PostCommentDetailActivity.class, post.getClass());
        assertTrue(Jobs.body("/api/app/community/getSpecialTopicPostById.do").contains("\"postId\":\"post-1\""));
        List<String> texts = Jobs.texts(post);
        assertTrue(texts.toString(), texts.contains("入手三个月的扫地机器人，说说优缺点"));
        assertTrue(texts.toString(), texts.contains("我也在用这款，续航确实不错"));
    }

    @Test
    public void aQuestionInADialogOpensTheDialogWithItsQuestionsAndAnswers() {
        Activity dialog = openTargetOfRow(1);

        assertEquals(DialogDetailActivity.class, dialog.getClass());
        assertTrue(Jobs.body("/api/app/community/getDialogById.do").contains("\"dialogId\":\"dialog-1\""));
        List<String> texts = Jobs.texts(dialog);
        assertTrue(texts.toString(), texts.contains("空气净化器怎么选"));
        assertTrue(texts.toString(), texts.contains("预算两千买哪款空气净化器？"));
        assertTrue(texts.toString(), texts.contains("看CADR值和滤网价格"));
    }

    @Test
    public void aDeleteTheServerDoesNotTakeSaysSoAndFreesTheList() {
        FragmentActivity host = Jobs.host(new MySendMsgFragment());
        RecyclerView list = host.findViewById(R.id.loadMoreRecyclerView);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, Duration.ofSeconds(5));
        Jobs.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_iv));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Jobs.layout(menu.getRootView());
        Jobs.use("backend-delete-refused");
        Jobs.tap(menu.findViewById(R.id.delete_tv));
        Jobs.serveDefault();

        assertTrue(Jobs.body("/api/app/community/deletePostComment.do").contains("post-comment-1"));
        assertFalse("the waiting dialog still covers the list", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("删除失败，请稍后重试", Jobs.toast());
    }

    @Test
    public void myCommentsLeftWhileTheyLoadShowWhenThePageComesBack() {
        Jobs.serveDefault();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MySendMsgFragment()).commitNow();
        // The user leaves the page before the comments come, and comes back after.
        host.pause().stop();
        Jobs.settle();
        host.restart().resume();
        Jobs.run(Duration.ofSeconds(2));
        Jobs.layout(host.get());

        List<String> texts = Jobs.texts(host.get());
        assertTrue(texts.toString(), texts.contains("我也在用这款，续航确实不错"));
    }

    /** Taps the original title of the row, as the user does to see what the comment is on. */
    private static Activity openTargetOfRow(int row) {
        FragmentActivity host = Jobs.host(new MySendMsgFragment());
        RecyclerView list = host.findViewById(R.id.loadMoreRecyclerView);
        // The page shows its rows once its timer (every 500 ms) finds them loaded.
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, Duration.ofSeconds(5));
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The row is as wide as the list, not as its delete icon: the nickname and the comment
        // each lie on one line.
        assertEquals(1, ((TextView) item.findViewById(R.id.msg_user_nickname_tv)).getLineCount());
        assertEquals(1, ((TextView) item.findViewById(R.id.msg_comment_content_tv)).getLineCount());
        // The comment lies under the name and date, not run on after them.
        assertTrue(item.findViewById(R.id.msg_comment_content_tv).getTop() >= item.findViewById(R.id.msg_user_nickname_tv).getBottom());
        Jobs.tap(item.findViewById(R.id.original_title_layout));
        return Jobs.started(host);
    }
}
