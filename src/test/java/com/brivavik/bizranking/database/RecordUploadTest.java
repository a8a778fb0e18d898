package com.brivavik.bizranking.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.database.dao.ExposeRecordDao;
import com.brivavik.bizranking.database.entity.ExposeRecord2;
import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A28: the records kept on the device go to the server in batches, and only the server's
 * acceptance clears them; a refusal (a negative code) leaves them for the next send.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a28");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /** The screens of earlier tests in this sandbox may have stored records of their own. */
    @Before
    public void emptyStores() {
        EventTracingClickRecordRepository.clearAll();
        PageReadRecordRepository.clearAll();
    }

    @Test
    public void tenthClickSendsTheBatchOfTenWhichTheServersAcceptanceClears() {
        for (int i = 1; i <= 9; i++) {
            EventTraceRecordManager.putRecordToDB("首页", "tab" + i, null, null, null);
        }
        Jobs.settle();
        assertNull(Jobs.body("/api/app/common/saveEventTracingClickRecord.do"));
        assertEquals(9, EventTracingClickRecordRepository.count());

        EventTraceRecordManager.putRecordToDB("首页", "tab10", null, null, null);
        Jobs.settle();
        String batch = Jobs.body("/api/app/common/saveEventTracingClickRecord.do");
        assertEquals(batch, 10, batch.split("\"viewId\"").length - 1);
        assertEquals(0, EventTracingClickRecordRepository.count());
    }

    @Test
    public void pageReadsStayOnTheDeviceWhenTheServerRefusesTheirBatch() {
        for (int i = 1; i <= 20; i++) {
            PageReadRecordManager.putRecordToDB("页面" + i);
        }
        Jobs.settle();
        String batch = Jobs.body("/api/app/common/savePageReadRecord.do");
        assertEquals(batch, 20, batch.split("\"page\"").length - 1);
        // The twentieth went with the batch only; the nineteen stored wait for the next send.
        assertEquals(19, PageReadRecordRepository.count());
    }

    @Test
    public void anExposureShownWhileABatchIsOnItsWayStaysWhenThatBatchIsAccepted() throws InterruptedException {
        ExposeRecordDao exposes = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getExposeRecordDao();
        exposes.clear();
        List<ExposeRecord> shown = new ArrayList<>();
        for (int i = 1; i <= 50; i++) {
            shown.add(new ExposeRecord(i, 66, "e" + i));
        }
        ExposeRecordManager.saveRecords(RuntimeEnvironment.getApplication(), shown);
        // The server has taken the batch of fifty, and its acceptance is still on the way back.
        for (int i = 0; i < 500 && Jobs.request("/api/app/common/saveExposeRecord.do") == null; i++) {
            Thread.sleep(10);
        }
        // One more is shown; it goes out with them and that second batch is refused.
        Jobs.use("a28/refused");
        ExposeRecordManager.saveRecords(RuntimeEnvironment.getApplication(), Collections.singletonList(new ExposeRecord(51, 66, "e51")));
        Jobs.settle();
        Jobs.use("a28");
        List<ExposeRecord2> kept = exposes.getAll();
        exposes.clear();
        assertEquals(1, kept.size());
        assertEquals("e51", kept.get(0).getPayload());
    }
}
