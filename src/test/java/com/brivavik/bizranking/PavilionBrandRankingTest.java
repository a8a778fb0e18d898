/*
 * Tests that a pavilion's brand link opens the brand's introduction, loaded by the brand's id. The
 * first of the brand's related rankings then opens that ranking, loaded by its own id.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.activity.BrandIntroductionActivity;
import com.brivavik.bizranking.activity.CommodityRankingActivity;
import com.brivavik.bizranking.fragment.PavilionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A pavilion's brand leads to the brand's introduction, and one of its rankings to that ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PavilionBrandRankingTest {

    @Test
    public void theBrandsRankingsLeadToTheRankingOfItsBrands() {
        // The pavilion is built for "group-1", and its brand in the served data is "brand-9".
        FragmentActivity pavilion = Jobs.host(PavilionFragment.newInstance("group-1"));
        Jobs.tap(pavilion.findViewById(R.id.brand_related_ranking_tv));
        Activity brand = Jobs.started(pavilion);

        assertEquals(BrandIntroductionActivity.class, brand.getClass());
        assertTrue(Jobs.body("/api/app/ranking/getBrandDetail.do").contains("\"brandId\":\"brand-9\""));
        assertTrue(Jobs.texts(brand).contains("日本家电品牌，以保温杯和电饭煲闻名"));
        GridView rankings = brand.findViewById(R.id.related_ranking_gv);
        // getChildAt(0) is the first laid-out cell of the grid, which is the ranking with id
        // "ranking-1".
        Jobs.tap(rankings.getChildAt(0));
        Activity ranking = Jobs.started(brand);

        assertEquals(CommodityRankingActivity.class, ranking.getClass());
        assertTrue(Jobs.body("/api/app/ranking/getRankingGlobalPage.do").contains("\"rankingId\":\"ranking-1\""));
        List<String> texts = Jobs.texts(ranking);
        assertTrue(texts.toString(), texts.contains("电饭煲品牌榜"));
        assertTrue(texts.toString(), texts.contains("虎牌"));
    }
}
