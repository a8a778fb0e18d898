/*
 * Tracks whether the app is in the foreground by counting started-but-not-stopped activities
 * through Android activity lifecycle callbacks. Each registerLifecycleChangeListener call adds a
 * callback with its own counter. The first start sets foreground and passes that activity to the
 * listener, and the stop that returns the counter to zero sets background. The callbacks write the
 * static state and count, and the getters read them.
 */
package com.brivavik.bizranking.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description:检测应用前后台状态改变
 */

public class AppLifecycleTracker {
    /**
     * Holds STATE_FOREGROUND or STATE_BACKGROUND. As an unset static int it reads 0, which is
     * STATE_FOREGROUND, until a callback has run.
     */
    private static int appState;
    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_BACKGROUND = 1;

    public interface AppLifecycleChangeListener {
        /**
         * @param activity 如果应用从后台切换到前台时,不为null
         */
        void onForeground(Activity activity);
        void onBackground();
    }

    /**
     * Activities started and not yet stopped, over every registered callback's activities.
     */
    private static int activeActivityCount;

    public static int getAppState() {
        return appState;
    }

    public static int getActiveActivityCount() {
        return activeActivityCount;
    }

    /**
     * changeListener may be null, and the state and count still update. Callbacks see only events
     * after registration, so register before any activity starts.
     */
    public static void registerLifecycleChangeListener(Application application,final AppLifecycleChangeListener changeListener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // 此变量仅记录同一个应用中的Activity相互跳转
            int activityStartCount = 0;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Example: going from A to B starts B (count 1 to 2) before A stops (2 to 1), so
                // zero is never reached and no event fires.
                activityStartCount++;
                activeActivityCount = activityStartCount;
                if (activityStartCount == 1) {
                    appState = STATE_FOREGROUND;
                    if (changeListener != null) {
                        changeListener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityStartCount--;
                activeActivityCount = activityStartCount;
                if (activityStartCount == 0) {
                    appState = STATE_BACKGROUND;
                    if (changeListener != null) {
                        changeListener.onBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
        });
    }
}
