/*
 * Keeps a process-wide list of activities in the order they were registered, shared through a
 * lazily created singleton. Registering an activity moves it to the end, so the end of the list is
 * the top. Every method locks the instance, and finishAll finishes each remaining activity and
 * empties the list.
 */
package com.brivavik.bizranking.app;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：BaseActivity 在 onCreate 登记、onDestroy 移除，最后登记的在栈顶。
 */
public class ActivityStackManager {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ActivityStackManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity in the list once; registering it again moves it to
        // the top instead of adding a second entry.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity that is still alive, or null when the stack is empty.
     */
    public synchronized AppCompatActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
                return (AppCompatActivity) activity;
            }
        }
        return null;
    }

    /**
     * Finds an activity on the stack by its class name, or null.
     */
    public synchronized Activity getActivity(String className) {
        // Scans from the bottom, so when two activities share a class the earliest registered one
        // is returned.
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAll() {
        // Iterates over a copy, so the loop is not disturbed by any change made to the list while
        // finish() runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for each onDestroy to remove its entry, so
        // getTopActivity gives null right after this call.
        activities.clear();
    }
}
