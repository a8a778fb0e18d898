package com.brivavik.bizranking;

import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The try: starts the app from behind the signature check and walks the start path, printing each
 * screen reached and the requests the app sent to the backend stand-in.
 *
 * mvn -B test -Dtest=TryStartPath -Dtry.data=src/test/data/backend
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class TryStartPath {

    @BeforeClass
    public static void startBackend() {
        System.out.println("Backend stand-in: " + StartPath.backend().url("") + " serving "
                + System.getProperty("try.data", "src/test/data/backend"));
    }

    @Test
    public void walk() {
        new StartPath(System.out).walk();
    }
}
