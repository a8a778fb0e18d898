package com.brivavik.bizranking.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
