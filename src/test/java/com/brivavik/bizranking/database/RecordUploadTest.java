package com.brivavik.bizranking.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

/** A28: the records kept on the device go to the server in batches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class RecordUploadTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a28");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void tenthClickSendsTheBatchOfTenWhichTheServersAcceptanceClears() {
        for (int i = 1; i <= 9; i++) {
            EventTraceRecordManager.putRecordToDB("首页", "tab" + i, null, null, null);
        }
        Jobs.settle();
        assertNull(Jobs.request("/api/app/common/saveEventTracingClickRecord.do"));
        assertEquals(9, EventTracingClickRecordRepository.count());

        EventTraceRecordManager.putRecordToDB("首页", "tab10", null, null, null);
        Jobs.settle();
        BackendStandIn.Request batch = Jobs.request("/api/app/common/saveEventTracingClickRecord.do");
        assertEquals(batch.body, 10, batch.body.split("\"viewId\"").length - 1);
        assertEquals(0, EventTracingClickRecordRepository.count());
    }

    @Test
    public void pageReadsStayOnTheDeviceWhenTheServerRefusesTheirBatch() {
        for (int i = 1; i <= 20; i++) {
            PageReadRecordManager.putRecordToDB("页面" + i);
        }
        Jobs.settle();
        BackendStandIn.Request batch = Jobs.request("/api/app/common/savePageReadRecord.do");
        assertEquals(404, batch.status);
        // The twentieth went with the batch only; the nineteen stored wait for the next send.
        assertEquals(19, PageReadRecordRepository.count());
    }
}
