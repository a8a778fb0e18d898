package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
    }
}
