package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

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
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A13: a user's exposure of a product is committed with its link, reason and pictures, uploaded
 * first; the server's daily limit is explained apart from other refusals.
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
        ((EditText) edit.findViewById(R.id.link_input)).setText("https://item.example/p/42");
        ((EditText) edit.findViewById(R.id.recommend_reason_input)).setText("用了半年，电池鼓包");
        // A picture is needed too.
        assertFalse(edit.findViewById(R.id.commit_tv).isEnabled());

        Jobs.tap(edit.findViewById(R.id.product_add_picture_iv));
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The album opens on the phone's pictures (none here) under its folder spinner.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RoboCursor pictures = new RoboCursor();
        pictures.setColumnNames(List.of(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        shadowOf(edit.getApplication().getContentResolver()).setCursor(pictures);
        Activity albumScreen = Jobs.open(album);
        Jobs.waitFor(() -> Jobs.texts(albumScreen).contains("所有图片"), Duration.ofSeconds(5));
        assertTrue(Jobs.texts(albumScreen).contains("所有图片"));
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_album_list", new ArrayList<>(List.of("file://" + photo(edit)))));
        assertTrue(edit.findViewById(R.id.commit_tv).isEnabled());

        Jobs.tap(edit.findViewById(R.id.commit_tv));
        assertEquals("{\"link\":\"https://item.example/p/42\",\"hasUsed\":true,\"reason\":\"用了半年，电池鼓包\","
                + "\"photoUrls\":[\"https://img.example/exposure/p-1.jpg\"]}", Jobs.body("/api/app/suggestEvaluation/addPersonalSuggest.do"));
        assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交后将进入审核，确定提交吗？"));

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
    }

    private static String photo(Activity edit) throws IOException {
        File photo = new File(edit.getExternalFilesDir("image"), "exposure_1.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }
}
