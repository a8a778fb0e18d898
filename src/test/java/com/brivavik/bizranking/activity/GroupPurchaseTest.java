/*
 * Opens a group purchase page for id 5 from a bare host activity and checks that the page's
 * request carries that id. It then checks the layout for a purchase with no items: the item list
 * is gone and the join view sits exactly 40dp under the card.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A10: a group purchase opened from a brand ranking's group purchase row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class GroupPurchaseTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a10");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void aGroupPurchaseWithoutItemsShowsItsCardWithTheJoinButton40dpBelowIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPurchaseActivity.start(host, 5);
        Activity page = Jobs.started(host);
        // The request body is read after the page has started, so the page must have sent its
        // fetch by the time Jobs.started returns.
        assertTrue(Jobs.body("/api/app/groupBuying/getGroupBuyingPage").contains("\"groupBuyingId\":5"));

        assertTrue(Jobs.texts(page).containsAll(List.of("美的电饭煲团购", "进群抢购")));
        View card = page.findViewById(R.id.default_layout);
        View join = page.findViewById(R.id.group_purchase_view);
        // With no items the list must be GONE rather than INVISIBLE, because INVISIBLE would still
        // take space between the card and the join view.
        assertEquals(View.GONE, page.findViewById(R.id.group_purchase_rv).getVisibility());
        // dip2px(40) converts 40dp to pixels at the test density, so any extra margin between the
        // card's bottom and the join view's top breaks this exact equality.
        assertEquals(card.getBottom() + PlatformUtil.dip2px(40), join.getTop());
    }
}
