package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.activity.BrandManufacturersActivity;
import com.brivavik.bizranking.activity.ManufacturerDetailActivity;
import com.brivavik.bizranking.fragment.MerchandiseRecommendPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The selected-goods page leads to the list of makers, and a maker to the goods it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class YanXuanManufacturersTest {

    @Test
    public void theMakersTitleListsTheMakersAndAMakerListsItsGoods() {
        FragmentActivity page = Jobs.host(new MerchandiseRecommendPageFragment());
        Jobs.tap(page.findViewById(R.id.manufacturers_title_rl));
        Activity makers = Jobs.started(page);

        assertEquals(BrandManufacturersActivity.class, makers.getClass());
        assertTrue(Jobs.texts(makers).contains("保温杯制造商"));
        ListView list = makers.findViewById(R.id.manufacturers_lv);
        Jobs.tap(list.getChildAt(0));
        Activity maker = Jobs.started(makers);

        assertEquals(ManufacturerDetailActivity.class, maker.getClass());
        assertTrue(Jobs.body("/api/app/shopping/listSpuByBrand.do").contains("\"brandId\":\"brand-1\""));
        assertTrue(Jobs.texts(maker).contains("二十年保温杯工艺"));
        assertTrue(Jobs.texts(maker).contains("不锈钢保温杯"));
    }
}
