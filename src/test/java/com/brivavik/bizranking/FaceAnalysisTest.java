/*
 * These Robolectric tests cover the face analysis flow: the camera entry and its permissions, the
 * analysing screen that uploads a photo while a clip plays, the report screen, the records list
 * and the care list. Each class run points the backend at the a15 data folder and restores the
 * default folder at the end. Tests that switch to a sub-folder with Jobs.use switch back to a15 in
 * a finally block, so later tests still get a15 answers. Screens are reached by launching from a
 * plain Activity and opening what it started with Jobs.started, which settles the app's requests
 * and lays the window out at 1080 by 1920 before any text or position is read.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.FaceAnalyzeTutorialActivity;
import com.brivavik.bizranking.activity.FaceReportActivity;
import com.brivavik.bizranking.activity.MyFaceAnalyzeRecordsActivity;
import com.brivavik.bizranking.activity.MyFaceCareListActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.face.FaceAnalyzeAnalyzingActivity;
import com.brivavik.bizranking.face.NewFaceCameraActivity;
import com.brivavik.bizranking.face.StartFaceAnalyzeUtil;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A15: the face camera opens once its permissions are granted; the photo it took is uploaded and
 * analysed while the analysing clip plays, and the report opens with the analysis; the records
 * list the reports made. The care list of a user who saved nothing says it is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAnalysisTest {

    /**
     * Runs once before this class's tests; Jobs.serve also records how many requests were already
     * sent, so requests from earlier classes are not counted as this class's.
     */
    @BeforeClass
    public static void serve() {
        Jobs.serve("a15");
    }

    /**
     * Puts the default data folder back once every test here has run, so a later class in the same
     * sandbox does not get a15 answers.
     */
    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /** The analysing clips are the app's own raw videos; here each plays for a tenth of a second. */
    @Before
    public void clips() {
        // The arguments are the duration in milliseconds and a preparation delay of 0. The setting
        // is made before every test because the no-id test replaces it with a 60-second clip, and
        // that replacement must not carry over to the next test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void logout() {
        // Signs out after every test, including those that saved user u-1, so each test starts
        // without a signed-in user.
        UserRepository.logout2();
    }

    @Test
    public void aPhotoIsUploadedAnalysedAndItsReportOpens() throws IOException {
        // A bare Activity stands in for the camera. It only has to record the intent that launch
        // starts, which Jobs.started then opens.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = photo(camera);
        // The false flag marks the face as someone else's, which is why the report checks below
        // expect the user's name, number and care list to be hidden.
        FaceAnalyzeAnalyzingActivity.launch(camera, photo.getPath(), false);
        // Jobs.started settles before returning, so the upload and the analyse request have both
        // been answered before their bodies are read below.
        FaceAnalyzeAnalyzingActivity analyzing = (FaceAnalyzeAnalyzingActivity) Jobs.started(camera);
        // The clip plays in the square frame the screen sizes for it.
        Rect frame = new Rect();
        Rect video = new Rect();
        analyzing.findViewById(R.id.video_sl).getGlobalVisibleRect(frame);
        analyzing.findViewById(R.id.video_surfaceview).getGlobalVisibleRect(video);
        // Both rectangles are in window coordinates, so they are equal only when the surface fills
        // exactly the area of its frame.
        assertEquals(frame, video);

        // Jobs.body returns the body of the last request to that path since the last Jobs.sent().
        // The analyse request must carry the address of the uploaded image.
        String analyze = Jobs.body("/api/app/face/faceAnalyze.do");
        assertTrue(analyze, analyze.contains("https://img.example/face/f-1.jpg"));
        // The photo is gone once uploaded.
        assertFalse(photo.exists());

        // The report opens when the start clip ends.
        playClip(analyzing);
        // playClip waited until the analysing screen was finishing, so the next activity it
        // started is the report.
        Activity report = Jobs.started(analyzing);
        assertEquals(FaceReportActivity.class, report.getClass());
        List<String> shown = Jobs.texts(report);
        // containsAll ignores order and position, and the message prints every shown text if one
        // of the three scores is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("86", "27", "91")));
        // Another's face: no name, number or skin care list of the user's.
        assertFalse(report.findViewById(R.id.name_tv).isShown());
        assertFalse(report.findViewById(R.id.report_id_tv).isShown());
        assertFalse(report.findViewById(R.id.list_tv).isShown());
        // 分享 lies whole below the blue header, and the three numbers read on one line.
        int[] share = new int[2];
        report.findViewById(R.id.share_tv).getLocationOnScreen(share);
        // share[1] is the top edge of 分享 on the screen. It must be at least the header view's
        // height, so that no part of the button overlaps the header.
        assertTrue(share[1] >= report.findViewById(R.id.bg_view).getHeight());
        // inRow checks that each view starts at or after the right edge of the one before it and
        // that their vertical spans overlap.
        Jobs.inRow(report.findViewById(R.id.total_score_tv), report.findViewById(R.id.appearance_tv));

        // Shared, the saved picture holds the whole card, down to its last level bars, not the screen's part of it,
        // its three numbers on one line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write permission was granted on the line above, so the tap can save the picture.
        // Jobs.tap also settles and lays the window out again.
        Jobs.tap(report.findViewById(R.id.share_tv));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in the public Pictures folder, so the share saved one picture
        // and nothing more.
        assertEquals(1, saved.length);
        // The first child of the share layout is the card. Its measured height is used because the
        // card is taller than the 1920-pixel window and so cannot be fully laid out on it.
        View card = ((ViewGroup) report.findViewById(R.id.share_face_report_layout)).getChildAt(0);
        assertEquals(card.getMeasuredHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        // A card taller than 1920 pixels proves the saved picture was not cut down to the window.
        assertTrue(card.getMeasuredHeight() > 1920);
        Jobs.inRow(report.findViewById(R.id.share_total_score_tv), report.findViewById(R.id.share_age_tv), report.findViewById(R.id.share_appearance_tv));
        // Both moisture areas show, one under the other, on the page and in the saved picture.
        for (int areas : new int[]{R.id.moisture_area_layout, R.id.share_moisture_area_layout}) {
            // The same check runs for the page's layout and for the share card's layout: each must
            // hold exactly two children, each with a nonzero width and height.
            ViewGroup shownAreas = report.findViewById(areas);
            assertEquals(2, shownAreas.getChildCount());
            for (int i = 0; i < 2; i++) {
                assertTrue(shownAreas.getChildAt(i).getWidth() > 0 && shownAreas.getChildAt(i).getHeight() > 0);
            }
        }

        // Folded, the pinned tabs' words stand out from the ground behind them, and the list's
        // last row scrolls above the retest bar.
        ((AppBarLayout) report.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        // setExpanded(false, false) collapses the app bar without animation, and the new layout
        // moves the pinned tabs and the list to their collapsed places.
        Jobs.layout(report);
        // The bitmap has the same 1080 by 1920 size that Jobs.layout gives the window, so screen
        // coordinates map directly to pixels.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        report.getWindow().getDecorView().draw(new Canvas(screen));
        TextView skin = report.findViewById(R.id.skin_tv);
        int[] at = new int[2];
        skin.getLocationOnScreen(at);
        // The pixel two right and two down from the top-left of skin_tv is taken as the ground
        // behind its words. If it matched the text colour, the words could not be seen against it.
        assertNotEquals(skin.getCurrentTextColor(), screen.getPixel(at[0] + 2, at[1] + 2));
        RecyclerView list = report.findViewById(R.id.report_rv);
        // A scroll of 100000 pixels stops at the list's end, and once laid out again the list
        // holds its last row.
        list.scrollBy(0, 100000);
        Jobs.layout(report);
        // withText fails unless exactly one view shows 查看彩妆榜, the last row's text.
        View last = Jobs.withText(list, "查看彩妆榜");
        last.getLocationOnScreen(at);
        int[] bar = new int[2];
        report.findViewById(R.id.retest_tv).getLocationOnScreen(bar);
        // The row's bottom edge, its top plus its height, may reach the top of the retest bar but
        // must not pass it.
        assertTrue(at[1] + last.getHeight() <= bar[1]);
    }

    @Test
    public void theSignedInUsersOwnReportOpensByItsIdWithTheirNameAndNumber() throws IOException {
        // Saving user u-1 signs a user in, and the true flag passed to launch marks the photo as
        // that user's own face.
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        FaceAnalyzeAnalyzingActivity.launch(camera, photo(camera).getPath(), true);
        FaceAnalyzeAnalyzingActivity analyzing = (FaceAnalyzeAnalyzingActivity) Jobs.started(camera);
        playClip(analyzing);
        // Moves the request window past everything sent so far, so the body read below comes from
        // the report screen's own requests.
        Jobs.sent();
        Activity report = Jobs.started(analyzing);

        String asked = Jobs.body("/api/app/face/getReportById.do");
        // The report screen fetches the report by its id, and the request body must name id 501.
        assertTrue(asked, asked.contains("501"));
        List<String> shown = Jobs.texts(report);
        // Because the report is the user's own, the user's name, the number No.501 and a care list
        // count of 3 appear beside the score 86.
        assertTrue(shown.toString(), shown.containsAll(List.of("小雅", "No.501", "我的护肤清单(3)", "86")));
    }

    @Test
    public void theSignedInUsersOwnReportWithoutAnIdOpensWhenItComesAfterTheStartClip() throws Exception {
        // With the a15/noid answers, the report arrives without an id.
        Jobs.use("a15/noid");
        try {
            UserRepository.saveUser(new User.Builder().userId("u-1").create());
            // A 60-second clip cannot end by itself during the test, so the test decides by hand
            // when the start clip ends.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            List<MediaPlayer> clips = new CopyOnWriteArrayList<>();
            // Collects every MediaPlayer the app creates, in order: index 0 is the start clip and
            // index 1 the repeat clip. The list is safe to read while players are being added,
            // because the loop below polls it.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> clips.add(player));
            Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
            FaceAnalyzeAnalyzingActivity.launch(camera, photo(camera).getPath(), true);
            // The screen is built by hand rather than with Jobs.started. Jobs.started would settle
            // first, and that would let the analysis answer arrive before the start clip ends.
            Activity analyzing = Robolectric.buildActivity(FaceAnalyzeAnalyzingActivity.class,
                    shadowOf(camera).getNextStartedActivity()).create().start().resume().get();
            // The start clip ends before the analysis is back, and the repeat clip follows it.
            SurfaceView surface = analyzing.findViewById(R.id.video_surfaceview);
            // The fake surface holder never reports the surface itself, so each registered
            // callback is told it was created, which starts the start clip.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            // Completes the start clip by hand, before the analysis answer has been let in.
            shadowOf(clips.get(0)).invokeCompletionListener();
            // Polls up to 500 times at 10 ms each, about five seconds in all, until the repeat
            // clip exists and has a completion listener.
            for (int i = 0; i < 500 && (clips.size() < 2 || shadowOf(clips.get(1)).getOnCompletionListener() == null); i++) {
                Thread.sleep(10);
            }
            // Starting the repeat clip and then settling lets the analysis answer arrive while the
            // repeat plays, and the report must still open.
            clips.get(1).start();
            Jobs.settle();

            Activity report = Jobs.started(analyzing);
            assertEquals(FaceReportActivity.class, report.getClass());
            assertTrue(Jobs.texts(report).contains("86"));
        } finally {
            Jobs.use("a15");
        }
    }

    @Test
    public void aReportOpenedByItsIdShowsTheBannersItsDetailBrings() {
        // The a15/banners answers give the report detail banners.
        Jobs.use("a15/banners");
        try {
            Activity records = Robolectric.buildActivity(Activity.class).setup().get();
            // Opens report 501 directly by its id, with no photo or analysis involved.
            FaceReportActivity.startByReportId(records, 501);
            Activity report = Jobs.started(records);
            assertTrue(report.findViewById(R.id.banner_pager_layout).isShown());
        } finally {
            Jobs.use("a15");
        }
    }

    @Test
    public void aRefusedUploadShowsTheErrorPageAndKeepsThePhoto() throws IOException {
        // The a15/refused answers refuse the photo upload.
        Jobs.use("a15/refused");
        try {
            Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
            File photo = photo(camera);
            FaceAnalyzeAnalyzingActivity.launch(camera, photo.getPath(), false);
            Activity analyzing = Jobs.started(camera);

            // With the upload refused, the analyse request is never sent.
            assertNull(Jobs.body("/api/app/face/faceAnalyze.do"));
            assertTrue(analyzing.findViewById(R.id.error_page_rl).isShown());
            // The error page covers the screen down to its foot: only 重新测肤 is left to read.
            Rect page = new Rect();
            analyzing.findViewById(R.id.error_page_rl).getGlobalVisibleRect(page);
            // 1920 is the window's bottom edge after Jobs.layout, so the error page reaches the
            // foot of the screen.
            assertEquals(1920, page.bottom);
            // Comparing against a one-element list means no other text may show through the error
            // page.
            assertEquals(List.of("重新测肤"), Jobs.texts(analyzing));
            assertEquals("照片上传失败，请重新拍摄", Jobs.toast());
            // After a refused upload the photo file is kept, unlike after a successful one.
            assertTrue(photo.exists());
            // Trying again goes back to the camera.
            Jobs.tap(analyzing.findViewById(R.id.test_again_tv));
            // The tap finishes the analysing screen, which takes the user back to the screen that
            // launched it.
            assertTrue(analyzing.isFinishing());
        } finally {
            Jobs.use("a15");
        }
    }

    @Test
    public void theCameraNeedsBothPermissionsAndShowsTheTutorialTheFirstTime() {
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        // The true flag asks for the user's own face. The first screen started is the one that
        // asks for the permissions.
        StartFaceAnalyzeUtil.start(personal, true);
        Activity refused = Jobs.started(personal);
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        // The camera and storage permissions are asked for together, in this order.
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        // Request code 1 answers with the camera granted but storage denied. A single refusal is
        // enough for the toast and for the screen to finish.
        refused.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，请去系统设置-应用管理中打开摄像机权限和存储权限。", Jobs.toast());
        // Lets the looper run for up to two seconds of real time until the screen is finishing.
        Jobs.waitFor(refused::isFinishing, Duration.ofSeconds(2));
        assertTrue(refused.isFinishing());

        // Once both permissions are granted, the next start goes on to the tutorial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        StartFaceAnalyzeUtil.start(personal, true);
        Activity first = Jobs.started(personal);
        // The first time, the tutorial is started for a result, and only a RESULT_OK answer to it
        // starts the camera.
        Intent tutorial = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(FaceAnalyzeTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        shadowOf(first).receiveResult(tutorial, Activity.RESULT_OK, null);
        Intent camera = shadowOf(first).getNextStartedActivity();
        assertEquals(NewFaceCameraActivity.class.getName(), camera.getComponent().getClassName());
        // is_analyze_self carries the true flag that was passed to start.
        assertTrue(camera.getBooleanExtra("is_analyze_self", false));
        // The camera screen's back button sits at its top, just below the status bar.
        Activity cameraScreen = Jobs.open(camera);
        int[] back = new int[2];
        cameraScreen.findViewById(R.id.back_iv).getLocationOnScreen(back);
        // The back button's top equals the status bar's height, so the button sits directly under
        // the bar.
        assertEquals(PlatformUtil.getStatusBarHeight(cameraScreen), back[1]);
        // 测肤教程 and the voice guide switch share the bottom line, one at each end.
        Jobs.inRow(cameraScreen.findViewById(R.id.tutorial_tv), cameraScreen.findViewById(R.id.voice_lead_tv));

        // Starting again with false goes straight to the camera, with no tutorial, and the first
        // screen finishes.
        StartFaceAnalyzeUtil.start(personal, false);
        Activity again = Jobs.started(personal);
        camera = shadowOf(again).getNextStartedActivity();
        assertEquals(NewFaceCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The default of true makes this check fail if the extra is missing, so the extra must be
        // present and false.
        assertFalse(camera.getBooleanExtra("is_analyze_self", true));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theFaceCameraOpensTheFrontCameraAgainOnReturnWhenItIsTheThirdCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, back);
        // Cameras 0 and 1 face back and camera 2 faces front, so the front camera is not at index
        // 0.
        ShadowCamera.addCameraInfo(2, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        NewFaceCameraActivity.start(personal, true);
        // The controller is kept so that pause and resume can be driven on the same screen.
        ActivityController<NewFaceCameraActivity> screen = Robolectric.buildActivity(NewFaceCameraActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup();
        TextureView texture = screen.get().findViewById(R.id.texture);
        // The texture's surface becoming available is what opens a camera. 1080 by 1920 is the
        // surface size passed in.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // Camera 2 is the only front-facing one.
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());

        // Left and returned to, the screen opens the same camera again.
        screen.pause().resume();
        // After pause and resume the surface is announced again, and the camera opened must still
        // be 2, not 0 or 1.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theCareListOfAUserWhoSavedNothingSaysItIsEmpty() {
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        // The care list opens for a user who is not signed in.
        MyFaceCareListActivity.start6(personal);
        Activity careList = Jobs.started(personal);
        assertTrue(Jobs.texts(careList).contains("护肤清单为空"));
    }

    @Test
    public void theRecordsOpenTheirReportsAndADeletedOneLeavesTheList() {
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        MyFaceAnalyzeRecordsActivity.start(personal);
        Activity records = Jobs.started(personal);
        ListView list = records.findViewById(R.id.records_lv);
        // The a15 records list holds two entries, with scores 86 and 79.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Jobs.texts(list).containsAll(List.of("86", "79")));
        // A record reads as one row: its score, its date and 删除 at its end.
        View row = list.getChildAt(0);
        Jobs.inRow(row.findViewById(R.id.score_tv), row.findViewById(R.id.report_time_tv), row.findViewById(R.id.delete_tv));

        // Tapping the row's content area, not 删除, opens the report.
        Jobs.tap(list.getChildAt(0).findViewById(R.id.content_cl));
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(FaceReportActivity.class.getName(), report.getComponent().getClassName());
        // The id travels as a long extra. The default of 0 would show it was missing.
        assertEquals(501, report.getLongExtra("extra_report_id", 0));

        Jobs.tap(list.getChildAt(1).findViewById(R.id.delete_tv));
        // Deleting the second row sends its id 502 as a JSON body, and the adapter drops to one
        // entry.
        assertEquals("{\"reportId\":502}", Jobs.body("/api/app/face/removeReportById.do"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void twoRecordsDeletedInQuickSuccessionEachTakeTheirOwnRow() {
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        MyFaceAnalyzeRecordsActivity.start(personal);
        Activity records = Jobs.started(personal);
        ListView list = records.findViewById(R.id.records_lv);
        // Clears the requests from opening the screen, so the count below covers only the deletes.
        Jobs.sent();
        // 删除 on the first record and then on the second, before the first is answered.
        list.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        list.getChildAt(1).findViewById(R.id.delete_tv).performClick();
        Jobs.settle();
        // The app ignores a tap within 700 ms of its last one, so one or two deletes may be sent.
        // The number actually sent decides how many rows should remain.
        long deletes = Jobs.sent().stream().filter(request -> request.path.equals("/api/app/face/removeReportById.do")).count();
        Jobs.layout(records);
        // 86 is the first record's score, and it must be gone whichever number of deletes was
        // sent.
        assertFalse(Jobs.texts(list).contains("86"));
        // For example, one delete leaves 1 row and two deletes leave 0.
        assertEquals(2 - deletes, list.getAdapter().getCount());
    }

    /** The face entry (测肤) offers its choices in a panel wide enough for each. */
    @Test
    public void theFaceEntryShowsItsRecordsChoiceWhole() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Type 19 routes to the face entry, which shows its choices in a dialog fragment tagged
        // FaceAnalyzeCameraDialogFragment.
        ShortCutRouteManager.toPageByType(from, 19, from.getSupportFragmentManager());
        Jobs.settle();
        // Fails here if no fragment has that tag or if the fragment has no view.
        View dialog = ((DialogFragment) from.getSupportFragmentManager().findFragmentByTag("FaceAnalyzeCameraDialogFragment")).requireView();
        View records = Jobs.withText(dialog, "查看我的测肤记录");
        // The records choice has a size and lies whole in the dialog, none of it cut off.
        Rect shown = new Rect();
        assertTrue(records.getWidth() > 0 && records.getGlobalVisibleRect(shown));
        // Comparing width-by-height strings puts both sizes in the failure message. A visible
        // rectangle equal to the full size means nothing is cut off.
        assertEquals(records.getWidth() + "x" + records.getHeight(), shown.width() + "x" + shown.height());
    }

    static File photo(Activity camera) throws IOException {
        // Writing to face_1.jpeg in the app's external image folder replaces any earlier file of
        // that name.
        File photo = new File(camera.getExternalFilesDir("image"), "face_1.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a blank 300 by 400 bitmap stored as a JPEG at quality 90.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The video surface is created, as the window shows it, and the start clip plays to its end. */
    static void playClip(Activity analyzing) {
        SurfaceView surface = analyzing.findViewById(R.id.video_surfaceview);
        // As in the no-id test, each callback is told by hand that the surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The end of the clip leads the screen to finish. If that does not happen within five
        // seconds, the caller's Jobs.started fails with nothing started.
        Jobs.waitFor(analyzing::isFinishing, Duration.ofSeconds(5));
    }
}
