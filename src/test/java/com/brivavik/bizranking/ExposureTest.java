package com.brivavik.bizranking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.AlbumActivity;
import com.brivavik.bizranking.activity.ExposureEditActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A13: a user's exposure of a product is committed with its link, reason and pictures, chosen in
 * the album and uploaded first; the server's daily limit is explained apart from other refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a13");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    @Test
    public void anExposureIsCommittedWithItsPicturesUploadedAndTheDailyLimitExplained() throws IOException {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ExposureEditActivity.launch(from, ExposureEditActivity.TYPE_PERSONAL);
        Activity edit = Jobs.started(from);
        // The empty form can't be committed: a finger's tap on 提交 does nothing and sends nothing.
        View commit = edit.findViewById(R.id.commit_tv);
        assertFalse(commit.isEnabled());
        Jobs.sent();
        commit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        commit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Jobs.settle();
        assertTrue(Jobs.sent().isEmpty());
        // Nor does it show a picture's delete icon with no picture to delete.
        assertFalse(edit.findViewById(R.id.product_picture_delete_iv1).isShown());
        // The chosen answer to 是否使用过 shows: 是 and 否 each draw otherwise once the finger chooses the other.
        View yes = edit.findViewById(R.id.used_have_tv);
        View no = edit.findViewById(R.id.used_none_tv);
        Jobs.inRow(yes, no);
        Jobs.tap(yes);
        Bitmap yesChosen = Jobs.drawn(yes);
        Bitmap noLeft = Jobs.drawn(no);
        Jobs.tap(no);
        assertFalse(yesChosen.sameAs(Jobs.drawn(yes)));
        assertFalse(noLeft.sameAs(Jobs.drawn(no)));
        Jobs.tap(yes);
        assertTrue(yesChosen.sameAs(Jobs.drawn(yes)));
        ((EditText) edit.findViewById(R.id.link_input)).setText("https://item.example/p/42");
        ((EditText) edit.findViewById(R.id.recommend_reason_input)).setText("用了半年，电池鼓包");
        // A picture is needed too.
        assertFalse(edit.findViewById(R.id.commit_tv).isEnabled());

        Jobs.tap(edit.findViewById(R.id.product_add_picture_iv));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The phone's media store holds one picture: the album lists it after the camera tile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/7"),
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        Activity album = Jobs.open(pick);
        RecyclerView pictures = album.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> pictures.getChildCount() == 2, Duration.ofSeconds(5));
        Jobs.tap(pictures.getChildAt(1).findViewById(R.id.check_iv));
        Jobs.tap(album.findViewById(R.id.finish));
        // It hands the picture back as the screens read it: a file:// path to its bytes.
        Intent picked = shadowOf(album).getResultIntent();
        String path = picked.getStringArrayListExtra(AlbumActivity.EXTRA_ALBUM_LIST).get(0);
        assertArrayEquals(path, jpeg.toByteArray(), Files.readAllBytes(Paths.get(path.substring("file://".length()))));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(edit.findViewById(R.id.commit_tv).isEnabled());

        Jobs.tap(edit.findViewById(R.id.commit_tv));
        assertEquals("{\"link\":\"https://item.example/p/42\",\"hasUsed\":true,\"reason\":\"用了半年，电池鼓包\","
                + "\"photoUrls\":[\"https://img.example/exposure/p-1.jpg\"]}", Jobs.body("/api/app/suggestEvaluation/addPersonalSuggest.do"));
        assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功，爆料将进入审核"));
        // 我知道了 and 我的爆料 lie side by side under the words.
        Jobs.inRow(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv), ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));

        Jobs.use("a13/limit");
        try {
            ShadowDialog.getLatestDialog().dismiss();
            Jobs.tap(edit.findViewById(R.id.commit_tv));
            Dialog limit = ShadowDialog.getLatestDialog();
            assertTrue(limit.isShowing());
            assertTrue(limit.findViewById(R.id.know_tv) != null);
            assertTrue(edit.findViewById(R.id.commit_tv).isEnabled());
        } finally {
            Jobs.use("a13");
        }
        // With three pictures held, + tells the limit instead of opening the album.
        picked.putStringArrayListExtra(AlbumActivity.EXTRA_ALBUM_LIST, new ArrayList<>(Arrays.asList(path, path)));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        Jobs.tap(edit.findViewById(R.id.product_add_picture_iv));
        assertEquals("最多添加三张商品图片", Jobs.toast());
    }

    /** A media store holding one picture, whose id is 7. */
    public static class OnePicture extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{"Camera", 7});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
