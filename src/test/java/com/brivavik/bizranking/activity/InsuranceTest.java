package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.JobBackend;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendStandIn;

/** A18: the insurance ranking, reached through the router, and its way to the consultation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class InsuranceTest {

    @BeforeClass
    public static void serve() {
        JobBackend.serve("a18");
    }

    @AfterClass
    public static void done() {
        JobBackend.done();
    }

    @Test
    public void rankingRouteShowsTheRankingWithAPagePerCatalogueAndLeadsToAFreeConsultation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 86, "8", null, null);
        Activity page = JobBackend.openNext(host);
        assertTrue(page instanceof InsuranceRankingActivity);
        List<BackendStandIn.Request> sent = JobBackend.settle();

        assertTrue(JobBackend.request(sent, "/api/app/insurance/getRankingInfo").body.contains("8"));
        List<String> texts = JobBackend.texts(page);
        assertTrue(texts.toString(), texts.contains("重疾险榜") && texts.contains("重疾险") && texts.contains("成人"));
        // Two catalogues: the strip shows, and each has its page, which fetches its sub-ranking.
        assertEquals(View.VISIBLE, page.findViewById(R.id.insurance_catalogue_rv).getVisibility());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.insurance_vp)).getAdapter().getCount());
        assertTrue(JobBackend.request(sent, "/api/app/insurance/getSubRankingInfo").body.contains("81"));
        assertTrue(texts.toString(), texts.contains("按保障排名") && texts.contains("安心重疾"));

        JobBackend.tap(page.findViewById(R.id.simple_consult_view));
        Intent consult = shadowOf(page).getNextStartedActivity();
        assertEquals(InsuranceCustomServiceActivity.class.getName(), consult.getComponent().getClassName());
        assertFalse(consult.getBooleanExtra(InsuranceCustomServiceActivity.KEY_IS_VIP, true));
    }
}
