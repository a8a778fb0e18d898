/*
 * Robolectric tests that write rows through AppDatabase's DAOs and read them back, checking that
 * each field survives, including nulls and boxed numbers. The first test fills the page-read,
 * click, exposure and category tables, changes one category's version and reads everything back,
 * then clears two tables and checks that they are empty. The second test stores two users, only
 * one of them logged in, and follows that user through a treasure update and logout. Both tests
 * get the database from AppDatabase.getInstance with the Robolectric application.
 */
package com.brivavik.bizranking.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivavik.bizranking.database.dao.UserDao;
import com.brivavik.bizranking.database.entity.CategoryVersion;
import com.brivavik.bizranking.database.entity.ClickRecord;
import com.brivavik.bizranking.database.entity.ExposeRecord2;
import com.brivavik.bizranking.database.entity.PageReadRecord2;
import com.brivavik.bizranking.database.entity.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void recordsAreStoredAndReadBackThroughAppDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(context);

        db.getPageReadRecordDao().insert(new PageReadRecord2("MainPage", 10L, null, "B"));
        db.getEventTracingClickRecordDao().insert(new ClickRecord("MainPage", "搜索框", "1", null, 20L, 30L, "SearchPage", 7L));
        db.getExposeRecordDao().insert(Collections.singletonList(new ExposeRecord2(40L, 66, "e1")));
        CategoryVersion category = new CategoryVersion();
        category.setCategoryId("c1");
        category.setCategoryName("手机");
        category.setCategoryType(2);
        category.setReadCount(5);
        category.setVersion(0);
        db.getThirdCategoryDao().insert(category);
        // The category was inserted with version 0, so reading back 5 shows the update reached the
        // stored row.
        db.getThirdCategoryDao().updateVersion("c1", 5);

        List<PageReadRecord2> pages = db.getPageReadRecordDao().getAll();
        assertEquals(1, pages.size());
        assertEquals("B", pages.get(0).getSource());
        // The user code was given as null at insert and must come back as null, not as 0.
        assertNull(pages.get(0).getUserCode());
        List<ClickRecord> clicks = db.getEventTracingClickRecordDao().getAll();
        assertEquals("SearchPage", clicks.get(0).getNextPage());
        assertEquals(Long.valueOf(7L), clicks.get(0).getUserCode());
        assertEquals("e1", db.getExposeRecordDao().getAll().get(0).getPayload());
        CategoryVersion stored = db.getThirdCategoryDao().findByCategoryId("c1");
        assertEquals("手机", stored.getCategoryName());
        assertEquals(Integer.valueOf(2), stored.getCategoryType());
        assertEquals(Integer.valueOf(5), stored.getVersion());

        db.getPageReadRecordDao().clear();
        db.getExposeRecordDao().clear();
        assertTrue(db.getPageReadRecordDao().getAll().isEmpty());
        // count() on the emptied table must give 0, matching the empty getAll() of the page-read
        // table above.
        assertEquals(0, db.getExposeRecordDao().count());
    }

    @Test
    public void onlyTheLoggedInUserIsFoundUntilLogout() {
        UserDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao();
        dao.insert(new UserData.Builder().withUserId("u1").withNickname("甲").withLogin(false).build());
        dao.insert(new UserData.Builder().withUserId("u2").withNickname("乙").withLogin(true).withTreasure(30)
                .withCanEditGender(true).withUserCode(99L).build());

        // Only u2 was stored as logged in, so the query must pick it over u1.
        UserData user = dao.getLoggedInUser();
        assertNotNull(user);
        assertEquals("u2", user.getUserId());
        assertEquals(Boolean.TRUE, user.getCanEditGender());
        assertEquals(99L, user.getUserCode());
        dao.updateTreasure("u2", 10);
        // updateTreasure replaces the stored 30 with 10 rather than adding to it.
        assertEquals(10, dao.getByUserId("u2").getTreasure());

        // Logout leaves no logged-in user but keeps the rows, so deleting u1 afterwards still
        // reports exactly one row removed.
        dao.logout();
        assertNull(dao.getLoggedInUser());
        assertEquals(1, dao.deleteByUserId("u1"));
    }
}
