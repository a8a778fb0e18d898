package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** A19: the decoration page of the main page's category tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class DecorationTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a19");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void categoryTabsDecorationPageLoadsItsCategoriesInTurnAndOpensItsOwnInformationPage() {
        // The category tab's pages follow the saved category icons: here rankings, then decoration.
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(11)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        Jobs.tap(main.findViewById(R.id.tab_category_tv));
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Jobs.settle();
        // The page asks for the location first; refused, it loads for no city.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        Jobs.sent();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.settle();

        // The construction categories are asked for once the information categories are in.
        assertNotNull(Jobs.request("/api/app/decoration/listIntelligenceSecondCategory.do"));
        assertNotNull(Jobs.request("/api/app/decoration/listConstructionFirstCategories.do"));
        // The first information page is the page's own entry, for no category: all of them.
        assertEquals("{\"page\":0,\"size\":10}", Jobs.body("/api/app/decoration/pageIntelligenceThirdCategory.do"));
    }
}
