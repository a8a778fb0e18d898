package com.brivavik.bizranking.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Weibo SDK's device-id helper loads its native library (libsharewind, ARM code shipped in the
 * SDK's AAR) when the class is first used, which the JVM cannot do. The app sets the SDK up once the
 * privacy dialog is accepted; the tests that go that far instrument the class (their @Config) and its
 * static initializer is this empty one. Its native method then does nothing, as Robolectric's
 * instrumented native methods do.
 */
@Implements(className = "com.weibo.ssosdk.WeiboSsoSdk", isInAndroidSdk = false)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
