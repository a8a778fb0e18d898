/*
 * Tests commenting and replying on a post, and asking a question in a dialog, all against the
 * "a13" server answers. A user saved with UserRepository.saveUser counts as signed in, and an
 * @After logout clears that user after each test. Scenarios that need other answers switch with
 * Jobs.use and restore "a13" in a finally block. openPost starts the post screen for "post-1" from
 * a bare activity. The tests drive it through the comment bar, the comment list, or
 * WriteCommentActivity started directly with a Bundle.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.activity.DialogDetailActivity;
import com.brivavik.bizranking.activity.PostCommentDetailActivity;
import com.brivavik.bizranking.activity.WriteCommentActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A13: a signed-in user comments on a post from its comment bar, and replies to another's comment
 * from the list, also when the post itself did not load; the server's refusal of a comment leaves
 * it to be mended; a question in a dialog is asked by others than its author, within the length
 * allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    @BeforeClass
    public static void serve() {
        // Answers for every test in the class, until the @AfterClass method restores the default
        // set.
        Jobs.serve("a13");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        // Runs after each test, so a user saved by one test cannot make the next test start out
        // signed in.
        UserRepository.logout2();
    }

    @Test
    public void aSignedInUserCommentsOnThePostFromItsCommentBar() {
        Activity post = openPost();
        // The post's head reads avatar, name, like icon and count in one row.
        Jobs.inRow(post.findViewById(R.id.discuss_avatar), post.findViewById(R.id.discuss_nickname_tv),
                post.findViewById(R.id.discuss_like_iv), post.findViewById(R.id.discuss_like_tv));
        Jobs.tap(post.findViewById(R.id.comment_edit_layout));
        // Before anyone is signed in, the comment bar starts LoginManager instead of the writing
        // screen. getNextStartedActivity also takes that intent off Robolectric's queue.
        assertEquals(LoginManager.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        // Saving a user is enough to sign in. The same tap on the same screen then opens
        // WriteCommentActivity.
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.tap(post.findViewById(R.id.comment_edit_layout));
        Activity write = Jobs.started(post);
        assertEquals(WriteCommentActivity.class, write.getClass());
        // 发送 sits after the input on its row and lies whole on the sheet.
        View input = write.findViewById(R.id.comment_et), send = write.findViewById(R.id.send_btn_tv);
        Rect in = new Rect(), shown = new Rect();
        input.getGlobalVisibleRect(in);
        // The visible rect has the view's full width and height only when no part of 发送 is
        // clipped.
        assertTrue(send.getGlobalVisibleRect(shown) && shown.width() == send.getWidth() && shown.height() == send.getHeight());
        // 发送 starts at or after the input's right edge, and its vertical centre lies inside the
        // input's span, so both are on one row.
        assertTrue(shown.left >= in.right && shown.centerY() > in.top && shown.centerY() < in.bottom);
        Jobs.tap(write.findViewById(R.id.send_btn_tv));
        assertEquals("内容不能为空", Jobs.toast());

        ((EditText) write.findViewById(R.id.comment_et)).setText("扫地时声音大吗？");
        Jobs.tap(write.findViewById(R.id.send_btn_tv));
        // A plain comment sends replyCommentId as an empty string.
        assertEquals("{\"postId\":\"post-1\",\"replyCommentId\":\"\",\"content\":\"扫地时声音大吗？\"}",
                Jobs.body("/api/app/community/addPostComment.do"));
        assertTrue(write.isFinishing());
    }

    @Test
    public void anothersCommentIsRepliedToAndOnesOwnAskedToBeDeleted() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity post = openPost();
        ListView comments = post.findViewById(R.id.load_more_lv);

        // Row 0 is the post itself; row 2 is 阿杰's comment.
        Jobs.tap(comments.getChildAt(2));
        Intent reply = shadowOf(post).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), reply.getComponent().getClassName());
        // getIntExtra defaults to 0, so the assertion fails if the Type extra is missing.
        assertEquals(WriteCommentActivity.POST_REPLY, reply.getIntExtra("Type", 0));
        assertEquals("post-comment-2", reply.getStringExtra("RepliedCommentId"));

        Jobs.tap(comments.getChildAt(1));
        // Row 1 is the signed-in user's own comment. Tapping it starts no screen and asks to
        // delete it instead.
        assertEquals(null, shadowOf(post).getNextStartedActivity());
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(delete.getWindow().getDecorView()).contains("确定删除该评论吗？"));
    }

    @Test
    public void anothersCommentIsRepliedToWhenThePostItselfDidNotLoad() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.use("a13/nopost");
        try {
            Activity post = openPost();
            Jobs.tap(((ListView) post.findViewById(R.id.load_more_lv)).getChildAt(2));
            Intent reply = shadowOf(post).getNextStartedActivity();
            // With the post not loaded, the reply still carries the post id the screen was opened
            // with.
            assertEquals("post-1", reply.getStringExtra("postId"));
            assertEquals("post-comment-2", reply.getStringExtra("RepliedCommentId"));
        } finally {
            Jobs.use("a13");
        }
    }

    @Test
    public void aRefusedCommentIsExplainedAndKeptOnTheScreen() {
        Jobs.use("a13/refused");
        try {
            Activity post = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle comment = new Bundle();
            // The screen is opened directly with the extras the post screen would pass, so only
            // the refused send is tested.
            comment.putInt("Type", WriteCommentActivity.POST_COMMENT);
            comment.putString("postId", "post-1");
            comment.putString("RepliedCommentId", "");
            WriteCommentActivity.start(post, comment);
            Activity write = Jobs.started(post);
            ((EditText) write.findViewById(R.id.comment_et)).setText("这个牌子真垃圾");
            Jobs.tap(write.findViewById(R.id.send_btn_tv));

            assertEquals("评论含有敏感词，请修改后再发", Jobs.toast());
            assertFalse(write.isFinishing());
            // After a refusal the typed text stays in the box for the user to change.
            assertEquals("这个牌子真垃圾", ((EditText) write.findViewById(R.id.comment_et)).getText().toString());
        } finally {
            Jobs.use("a13");
        }
    }

    @Test
    public void aQuestionInADialogIsAskedByOthersThanItsAuthorInTenToThreeHundredCharacters() {
        // u-3 is the dialog's author here, so the ask bar refuses and starts nothing.
        UserRepository.saveUser(new User.Builder().userId("u-3").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DialogDetailActivity.start(from, "dialog-1", 0);
        Activity dialog = Jobs.started(from);
        // The bar shows its back arrow with 问答 at its end; the star sits beside 写评论.
        Rect bar = new Rect(), qa = new Rect();
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // The bar must have a navigation icon, and both rects must be visible for the containment
        // check below.
        assertTrue(toolbar.getNavigationIcon() != null && toolbar.getGlobalVisibleRect(bar) && dialog.findViewById(R.id.right_tv).getGlobalVisibleRect(qa));
        // qa.right == bar.right means 问答 sits at the bar's very end, not just somewhere inside it.
        assertTrue(Jobs.texts(dialog).contains("问答") && bar.contains(qa) && qa.right == bar.right);
        Jobs.inRow(dialog.findViewById(R.id.comment_input), dialog.findViewById(R.id.collect_iv));
        Jobs.tap(dialog.findViewById(R.id.comment_input));
        assertEquals("不能向自己提问", Jobs.toast());
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());

        // The same screen is reused. The author check reads whoever is signed in at the time of
        // the tap.
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.tap(dialog.findViewById(R.id.comment_input));
        Activity ask = Jobs.started(dialog);
        EditText question = ask.findViewById(R.id.comment_et);
        // This question has 8 characters, below the minimum of 10. The next one has 301, above
        // 300. Neither is sent, which the null request below confirms.
        question.setText("哪款滤网更耐用？");
        Jobs.tap(ask.findViewById(R.id.send_btn_tv));
        assertEquals("问题不能少于10个字", Jobs.toast());
        question.setText("滤".repeat(301));
        Jobs.tap(ask.findViewById(R.id.send_btn_tv));
        assertEquals("问题不能超过300字", Jobs.toast());
        assertEquals(null, Jobs.request("/api/app/community/addDialogQuestion.do"));

        // 14 characters, inside the 10 to 300 range, so this one is sent.
        question.setText("哪款滤网更耐用，多久换一次？");
        Jobs.tap(ask.findViewById(R.id.send_btn_tv));
        assertEquals("{\"dialogId\":\"dialog-1\",\"question\":\"哪款滤网更耐用，多久换一次？\"}",
                Jobs.body("/api/app/community/addDialogQuestion.do"));
        assertEquals("提问成功", Jobs.toast());
        assertTrue(ask.isFinishing());
    }

    /**
     * Starts the post screen for "post-1" from a bare activity and returns the activity it
     * started.
     */
    static Activity openPost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PostCommentDetailActivity.start(from, "post-1");
        return Jobs.started(from);
    }
}
