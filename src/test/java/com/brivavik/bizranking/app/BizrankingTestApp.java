package com.brivavik.bizranking.app;

import com.brivavik.bizranking.utils.NotificationUtils;

/**
 * The application of the tests (robolectric.properties): it starts where the signature check in
 * BizrankingApp.onCreate ends, in the state onCreate leaves there, and runs nothing that comes
 * before the check. System.loadLibrary("msaoaidsec") has no library to load on the JVM, so it
 * starts after that line.
 */
public class BizrankingTestApp extends BizrankingApp {

    @Override
    public void onCreate() {
        instance = this;
        NotificationUtils.createNotificationChannel(this);
        initApp();
    }
}
