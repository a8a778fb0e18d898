package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingConstants;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.service.DownloadService;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** A26: the new version that the main page learns of, the download it starts, and its install. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class AppUpdateTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a26");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    /** The downloaded APK stays in the external storage that the tests share. */
    @After
    public void deleteApk() throws IOException {
        Files.deleteIfExists(Paths.get(String.format(BizrankingConstants.DOWNLOAD_APK_PATH, 50000)));
    }

    private static FragmentActivity openMainPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Jobs.sent();
        FragmentActivity main = (FragmentActivity) Jobs.started(host);
        assertNotNull(Jobs.request("/api/app/common/checkVersionInfo.do"));
        return main;
    }

    @Test
    public void newerVersionIsOfferedOnceAndItsUpdateIsDownloadedForInstalling() throws IOException {
        DialogFragment offer = (DialogFragment) openMainPage().getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment");
        assertNotNull(offer);
        View dialog = offer.getDialog().getWindow().getDecorView();
        List<String> texts = Jobs.texts(dialog);
        assertTrue(texts.toString(), texts.contains("发现新版本 5.0"));
        // The notes have room between the title and the buttons (a web view takes its size here
        // only as measured: its frame is the browser's to set).
        View notes = dialog.findViewById(R.id.version_desc_wv);
        assertTrue(notes.getMeasuredWidth() > 0 && notes.getMeasuredHeight() > 0);
        // Not downloaded yet: an update, with a word on the network it would use.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_dialog_notice_tv).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        DownloadService.DownloadBinder download = (DownloadService.DownloadBinder)
                Robolectric.buildService(DownloadService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), download);
        // The download engine's service, in a process of its own on a device.
        ComponentName engine = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(engine), engine,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null));
        Jobs.tap(dialog.findViewById(R.id.action_tv));
        assertTrue(download.isDownloading());
        assertFalse(offer.isAdded());

        // The new version comes from the server, and its notification installs it through the FileProvider.
        Jobs.waitFor(() -> !download.isDownloading(), Duration.ofSeconds(30));
        assertEquals(200, Jobs.request("/app_server/app-50000.apk").status);
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertEquals("新版本下载完成, 点击安装", shadowOf(done).getContentText());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("content://com.brivavik.bizranking.fileprovider/apk_download/bizranking/download/app-50000.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/data/a26/app_server/app-50000.apk")),
                app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        // Android 12 refuses a PendingIntent without a mutability flag from an app that targets 31 or more.
        assertTrue((shadowOf(done.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0
                || app.getApplicationInfo().targetSdkVersion < 31);

        // A version that is not important is offered only the first time.
        assertNull(openMainPage().getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment"));
    }

    @Test
    public void aDownloadedVersionIsInstalledFromItsOffer() throws IOException {
        Path apk = Paths.get(String.format(BizrankingConstants.DOWNLOAD_APK_PATH, 50000));
        Files.createDirectories(apk.getParent());
        Files.copy(Paths.get("src/test/data/a26/app_server/app-50000.apk"), apk);
        DialogFragment offer = (DialogFragment) openMainPage().getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment");
        View dialog = offer.getDialog().getWindow().getDecorView();
        // The offer keeps a dialog's width with the network notice gone.
        assertTrue(dialog.getWidth() >= PlatformUtil.dip2px(280));
        Jobs.layout(dialog);
        TextView action = dialog.findViewById(R.id.action_tv);
        assertEquals("立即安装", action.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Jobs.tap(action);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing installs", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.brivavik.bizranking.fileprovider/apk_download/bizranking/download/app-50000.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(apk), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }
}
