package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.SplashActivity;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import backend.BackendStandIn;

/**
 * The start path behind the signature check, with the data folder src/test/data/backend: the
 * privacy dialog accepted by a tap starts the SDKs with no failure shown and leads to the main page,
 * which asks the backend for its data, and a tap on each tab opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class StartPathTest {

    @BeforeClass
    public static void startBackend() {
        StartPath.backend();
    }

    @Test
    public void privacyAcceptedLeadsToTheMainPageAndEachTabOpensItsPage() {
        List<StartPath.Screen> screens = new StartPath(new PrintStream(OutputStream.nullOutputStream())).walk();

        StartPath.Screen launcher = screens.get(0);
        assertTrue(launcher.activity instanceof SplashActivity);
        assertEquals("PrivacyPolicyDialog", launcher.dialog);
        StartPath.Screen accepted = screens.get(1);
        assertTrue(sent(accepted.requests, "/api/app/common/getInitData.do"));
        // The analytics SDK started after consent finds its companion library.
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));

        StartPath.Screen main = screens.get(2);
        assertTrue(main.activity instanceof MainPageActivity);
        assertEquals("MainSearchPageFragment", main.fragments.get(0));
        assertTrue(sent(main.requests, "/api/p25/home/homePage"));
        // The home page's answer in the data folder fills the shopping platforms.
        assertTrue(main.texts.toString(), main.texts.contains("淘宝") && main.texts.contains("京东"));

        String[] pages = {"MainFragment", "CategoryPageFragment", "BuyerMainPageFragment", "PersonalFragment", "MainSearchPageFragment"};
        assertEquals(3 + pages.length, screens.size());
        for (int i = 0; i < pages.length; i++) {
            StartPath.Screen tab = screens.get(3 + i);
            assertTrue(tab.activity instanceof MainPageActivity);
            assertEquals(pages[i], tab.fragments.get(0));
        }

        // Swiping the platforms to their end takes the short bar under them from the start of its
        // track to its end.
        Activity home = screens.get(screens.size() - 1).activity;
        RecyclerView platforms = home.findViewById(R.id.shopping_platform_rv);
        View bar = home.findViewById(R.id.shopping_platform_progress_view);
        int track = ((View) bar.getParent()).getWidth();
        assertEquals(0, bar.getLeft());
        platforms.scrollBy(platforms.computeHorizontalScrollRange(), 0);
        Jobs.layout(home);
        assertTrue(bar.getLeft() > track / 2 && bar.getRight() == track);

        // The AI page's ranking tiles and the category page's recently viewed chips, sized by the
        // code, leave their names room under or beside their photos.
        Jobs.tap(home.findViewById(R.id.tab_ai_tv));
        assertNameFits(((ViewGroup) home.findViewById(R.id.commodity_ranking_rv)).getChildAt(0));
        Jobs.tap(home.findViewById(R.id.tab_category_tv));
        assertNameFits(((ViewGroup) home.findViewById(R.id.recently_viewed_category_layout1)).getChildAt(0));
    }

    private static void assertNameFits(View item) {
        TextView name = item.findViewById(R.id.title_tv);
        assertTrue(name.getText() + " is " + name.getHeight() + " px high", name.length() > 0
                && name.getHeight() >= name.getLineHeight() && name.getBottom() <= item.getHeight());
    }

    private static boolean sent(List<BackendStandIn.Request> requests, String path) {
        for (BackendStandIn.Request request : requests) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }
}
