package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.service.DownloadService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A26: the new version that the main page learns of, and the download it starts. */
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

    private static FragmentActivity openMainPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Jobs.sent();
        FragmentActivity main = (FragmentActivity) Jobs.started(host);
        assertNotNull(Jobs.request("/api/app/common/checkVersionInfo.do"));
        return main;
    }

    @Test
    public void newerVersionIsOfferedOnceAndItsUpdateStartsTheDownloadService() {
        DialogFragment offer = (DialogFragment) openMainPage().getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment");
        assertNotNull(offer);
        View dialog = offer.getDialog().getWindow().getDecorView();
        List<String> texts = Jobs.texts(dialog);
        assertTrue(texts.toString(), texts.contains("发现新版本 5.0"));
        // Not downloaded yet: an update, with a word on the network it would use.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_dialog_notice_tv).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        DownloadService.DownloadBinder download = (DownloadService.DownloadBinder)
                Robolectric.buildService(DownloadService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), download);
        Jobs.tap(dialog.findViewById(R.id.action_tv));
        assertTrue(download.isDownloading());
        assertFalse(offer.isAdded());

        // A version that is not important is offered only the first time.
        assertNull(openMainPage().getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment"));
    }
}
