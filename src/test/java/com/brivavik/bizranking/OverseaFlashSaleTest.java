package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.FlashSaleActivity;
import com.brivavik.bizranking.fragment.NewOverseaRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A flash sale on the overseas page opens the sale, which lists its goods while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseaFlashSaleTest {

    @Test
    public void theFlashSaleComponentOpensTheSaleWithItsGoods() {
        FragmentActivity page = Jobs.host(new NewOverseaRecommendFragment());
        RecyclerView list = page.findViewById(R.id.recommend_rv);
        Jobs.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Activity sale = Jobs.started(page);

        assertEquals(FlashSaleActivity.class, sale.getClass());
        assertTrue(Jobs.body("/api/app/specialSale/getFlashSale.do").contains("\"saleId\":\"sale-1\""));
        List<String> texts = Jobs.texts(sale);
        assertTrue(texts.toString(), texts.contains("真空保温杯 480ml"));
        assertTrue(texts.toString(), texts.contains("马上抢"));
        // The countdown reads hours：minutes：seconds, its digits standing out from their boxes; 分享 lies in the
        // toolbar; a goods row shows its photo, then its title, then 马上抢 side by side.
        assertEquals("：", ((TextView) sale.findViewById(R.id.minute_colon_tv)).getText().toString());
        TextView seconds = sale.findViewById(R.id.second_tv);
        int box = Jobs.drawn(seconds).getPixel(seconds.getWidth() / 2, 1);
        assertTrue(Math.abs(Color.luminance(box) - Color.luminance(seconds.getCurrentTextColor())) > 0.4f);
        assertTrue(on(sale.findViewById(R.id.toolbar)).contains(on(sale.findViewById(R.id.share_tv))));
        Jobs.inRow(sale.findViewById(R.id.photo_iv), Jobs.withText(sale.findViewById(R.id.flash_sale_lv), "真空保温杯 480ml"),
                Jobs.withText(sale.findViewById(R.id.flash_sale_lv), "马上抢"));
    }

    private static Rect on(View view) {
        Rect rect = new Rect();
        assertTrue(view.getGlobalVisibleRect(rect));
        return rect;
    }
}
