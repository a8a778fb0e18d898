package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.fragment.DecorationEvaluationsFragment;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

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

    /** The decoration page of the category tab, loaded for no city. */
    private static Activity decorationPage() {
        // The category tab's pages follow the saved category icons: here rankings, then decoration.
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(11)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        // The home page's entrance opens the category tab at the decoration page.
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "装修榜").getParent());
        // The page asks for the location first; refused, it loads for no city.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        Jobs.sent();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.settle();
        return main;
    }

    @Test
    public void categoryTabsDecorationPageLoadsItsCategoriesInTurnAndOpensItsOwnInformationPage() {
        Activity main = decorationPage();
        // The type list lies on its own white ground, over the city picture and the category's colour.
        assertNotNull(((View) main.findViewById(R.id.decoration_type_rv).getParent().getParent()).getBackground());

        // The construction categories are asked for once the information categories are in.
        assertNotNull(Jobs.request("/api/app/decoration/listIntelligenceSecondCategory.do"));
        assertNotNull(Jobs.request("/api/app/decoration/listConstructionFirstCategories.do"));
        // The first information page is the page's own entry, for no category: all of them.
        assertEquals("{\"page\":0,\"size\":10}", Jobs.body("/api/app/decoration/pageIntelligenceThirdCategory.do"));
    }

    @Test
    public void aPriceSuggestRowOpensThePageItsLabelNames() {
        Activity main = decorationPage();
        Jobs.sent();
        Jobs.tap(Jobs.withText(main.findViewById(R.id.decoration_type_rv), "装修避坑指南"));
        // The pitfalls guide: its articles (type 0) under their own title picture.
        assertEquals("{\"articleType\":0}", Jobs.body("/api/app/decoration/listQuotationArticleItems.do"));
        ImageView title = main.findViewById(R.id.page_title_iv);
        assertEquals(R.drawable.qt_bkzn, shadowOf(title.getDrawable()).getCreatedFromResId());

        Jobs.tap(Jobs.withText(main.findViewById(R.id.decoration_type_rv), "装修监理"));
        assertTrue(Jobs.texts(main).contains("找监理"));
    }

    @Test
    public void aVideoEvaluationWithoutAPhotoShowsItsTeam() {
        BizrankingPreHelper.putInitData("{\"EvaluationVideoSwitch\": \"1\"}");
        Activity page = Jobs.host(DecorationEvaluationsFragment.newInstance("5"));
        assertTrue(Jobs.texts(page).toString(), Jobs.texts(page).contains("比好评测组"));
    }
}
