package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.activity.BrandManufacturersActivity;
import com.brivavik.bizranking.activity.ManufacturerDetailActivity;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.fragment.MerchandiseRecommendPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The selected-goods page leads to the list of makers, and a maker to the goods it makes, whose
 * specification sheet shows the spec a finger chooses.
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

        Jobs.tap(((AdapterView<?>) maker.findViewById(R.id.items_gv)).getChildAt(0));
        SpuDetailActivity goods = (SpuDetailActivity) Jobs.started(maker);
        // Its service guarantees read one under the other.
        View free = Jobs.withText(goods.getWindow().getDecorView(), "7天无理由");
        int[] first = new int[2], second = new int[2];
        free.getLocationOnScreen(first);
        Jobs.withText(goods.getWindow().getDecorView(), "顺丰包邮").getLocationOnScreen(second);
        assertTrue(Jobs.texts(goods).containsAll(Arrays.asList("7天无理由", "顺丰包邮")) && second[1] >= first[1] + free.getHeight());
        Jobs.tap(goods.findViewById(R.id.add_to_cart_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Jobs.layout(sheet.getWindow().getDecorView());
        // A finger chooses 500ml: it draws apart, and 月光白, which has no 500ml in stock, reads fainter.
        View panel = sheet.getWindow().getDecorView();
        View large = Jobs.withText(panel, "500ml");
        View white = Jobs.withText(panel, "月光白");
        Bitmap largeBefore = Jobs.drawn(large);
        Bitmap whiteBefore = Jobs.drawn(white);
        Jobs.tap(large);
        assertFalse(largeBefore.sameAs(Jobs.drawn(large)));
        assertFalse(white.isEnabled());
        assertFalse(whiteBefore.sameAs(Jobs.drawn(white)));
        // The price and the chips keep the same side margin as 确定.
        int[] confirm = new int[2], price = new int[2], chip = new int[2];
        panel.findViewById(R.id.confirm_tv).getLocationOnScreen(confirm);
        panel.findViewById(R.id.price_tv).getLocationOnScreen(price);
        Jobs.withText(panel, "350ml").getLocationOnScreen(chip);
        assertTrue(confirm[0] > 0 && price[0] == confirm[0] && chip[0] == confirm[0]);
        // The amount sits between minus and plus on one line.
        Jobs.inRow(panel.findViewById(R.id.minus_iv), panel.findViewById(R.id.amount_input), panel.findViewById(R.id.plus_iv));
    }
}
