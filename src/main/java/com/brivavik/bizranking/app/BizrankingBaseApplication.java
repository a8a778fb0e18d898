/*
 * Declares reportCrash and provides CrashHandler, which, once installed, sends uncaught exceptions
 * from any thread to that method.
 */
package com.brivavik.bizranking.app;

import android.app.Application;

public abstract class BizrankingBaseApplication extends Application {

    public abstract void reportCrash(Throwable e);

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private BizrankingBaseApplication application;

        public CrashHandler(BizrankingBaseApplication application) {
            this.application = application;
        }

        public static void install(BizrankingBaseApplication application) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
        }

        /**
         * The previous default handler is neither kept nor called, so the exception goes only to
         * reportCrash.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            application.reportCrash(e);
        }
    }
}
