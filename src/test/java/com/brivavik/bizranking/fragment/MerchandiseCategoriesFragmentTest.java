package com.brivavik.bizranking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** A25: a YanXuan category page, with its second categories to choose from. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class MerchandiseCategoriesFragmentTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a25");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void categoryPageListsItsGoodsAndAChosenSecondCategoryReplacesThem() {
        FragmentActivity host = Jobs.host(MerchandiseCategoriesFragment.newInstance("2", null));

        assertTrue(Jobs.body("/api/app/shopping/listYanXuanSecondCategory.do").contains("\"2\""));
        // Two second categories: the chooser, "全部" first; the goods of the whole first category, from the start.
        TextView category = host.findViewById(R.id.category_tv);
        assertEquals(View.VISIBLE, category.getVisibility());
        // 销量, 价格 and 分类 with its arrow read in one row.
        Jobs.inRow(host.findViewById(R.id.sort_sale_tv), host.findViewById(R.id.sort_price_tv), category);
        assertTrue("分类".equals(category.getText().toString()) && category.getCompoundDrawablesRelative()[2] != null);
        ViewGroup chips = host.findViewById(R.id.categories_fbl);
        assertEquals(3, chips.getChildCount());
        assertTrue(chips.getChildAt(0).findViewById(R.id.channel_name_tv).isSelected());
        String first = Jobs.body("/api/app/shopping/listSpuByFirstCategory.do");
        assertTrue(first, first.contains("\"categoryId\":\"2\"") && first.contains("\"offset\":0") && first.contains("\"limit\":10"));
        List<String> texts = Jobs.texts(host);
        assertTrue(texts.toString(), texts.contains("真空保温杯") && texts.contains("¥ 59.00"));

        // The chooser starts shut, as its arrow says: 分类 opens it, and a chip shuts it again.
        assertFalse(chips.isShown());
        View goods = host.findViewById(R.id.items_gv);
        int[] goodsBefore = new int[2], goodsAfter = new int[2], panel = new int[2], chip = new int[2];
        goods.getLocationOnScreen(goodsBefore);
        Jobs.tap(category);
        // A second tap counts once the first is 700 ms old.
        Jobs.run(Duration.ofMillis(700));
        // The panel opens with the chips at its top, laid over the goods, which keep their place.
        Jobs.layout(host);
        host.findViewById(R.id.sort_layout).getLocationOnScreen(panel);
        chips.getChildAt(0).getLocationOnScreen(chip);
        goods.getLocationOnScreen(goodsAfter);
        assertTrue(chip[1] >= panel[1] && chip[1] - panel[1] < 60 && goodsAfter[1] == goodsBefore[1]);
        assertTrue(chips.getChildAt(0).getGlobalVisibleRect(new Rect()) && Jobs.texts(chips.getChildAt(0)).contains("全部"));
        Jobs.tap(chips.getChildAt(2));
        assertFalse(chips.isShown());
        String second = Jobs.body("/api/app/shopping/listSpuBySecondCategory.do");
        assertTrue(second, second.contains("\"categoryId\":\"22\"") && second.contains("\"offset\":0"));
        texts = Jobs.texts(host);
        assertTrue(texts.toString(), texts.contains("不锈钢焖烧杯") && !texts.contains("真空保温杯"));
        assertFalse(chips.getChildAt(0).findViewById(R.id.channel_name_tv).isSelected());
        assertTrue(chips.getChildAt(2).findViewById(R.id.channel_name_tv).isSelected());
    }
}
