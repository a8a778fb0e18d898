package com.brivavik.bizranking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.JobBackend;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendStandIn;

/** A25: a YanXuan category page, with its second categories to choose from. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class MerchandiseCategoriesFragmentTest {

    @BeforeClass
    public static void serve() {
        JobBackend.serve("a25");
    }

    @AfterClass
    public static void done() {
        JobBackend.done();
    }

    @Test
    public void categoryPageListsItsGoodsAndAChosenSecondCategoryReplacesThem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MerchandiseCategoriesFragment.newInstance("2", null)).commitNow();
        List<BackendStandIn.Request> sent = JobBackend.settle();

        assertTrue(JobBackend.request(sent, "/api/app/shopping/listYanXuanSecondCategory.do").body.contains("\"2\""));
        // Two second categories: the chooser, "全部" first; the goods of the whole first category, from the start.
        assertEquals(View.VISIBLE, host.findViewById(R.id.category_tv).getVisibility());
        ViewGroup chips = host.findViewById(R.id.categories_fbl);
        assertEquals(3, chips.getChildCount());
        assertTrue(chips.getChildAt(0).findViewById(R.id.channel_name_tv).isSelected());
        String first = JobBackend.request(sent, "/api/app/shopping/listSpuByFirstCategory.do").body;
        assertTrue(first, first.contains("\"categoryId\":\"2\"") && first.contains("\"offset\":0") && first.contains("\"limit\":10"));
        List<String> texts = JobBackend.texts(host);
        assertTrue(texts.toString(), texts.contains("真空保温杯") && texts.contains("¥ 59.00"));

        JobBackend.tap(chips.getChildAt(2));
        String second = JobBackend.request(JobBackend.settle(), "/api/app/shopping/listSpuBySecondCategory.do").body;
        assertTrue(second, second.contains("\"categoryId\":\"22\"") && second.contains("\"offset\":0"));
        texts = JobBackend.texts(host);
        assertTrue(texts.toString(), texts.contains("不锈钢焖烧杯") && !texts.contains("真空保温杯"));
        assertFalse(chips.getChildAt(0).findViewById(R.id.channel_name_tv).isSelected());
        assertTrue(chips.getChildAt(2).findViewById(R.id.channel_name_tv).isSelected());
    }
}
