package com.brivavik.bizranking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Steps of the screen tests: a page shown with the app's servers answered by the backend stand-in,
 * the screen a tap starts, the texts a screen shows and the requests it sent.
 */
final class Screens {

    private Screens() {
    }

    /** A plain activity showing the fragment, once the fragment's requests are answered. */
    static FragmentActivity host(Fragment fragment) {
        StartPath.backend();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    /** Opens the screen that the activity started last, once its requests are answered. */
    static Activity openStarted(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, started).setup().get();
            settle();
            layout(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the network callbacks reach the main looper, its clock following the real one, until
     * the app has sent nothing for half a second; then a second more for delayed posts.
     */
    static void settle() {
        BackendStandIn backend = StartPath.backend();
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        int count = -1;
        long quietSince = System.nanoTime();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int now = backend.requests().size();
            if (now != count) {
                count = now;
                quietSince = System.nanoTime();
            } else if (System.nanoTime() - quietSince > Duration.ofMillis(500).toNanos()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Measures and lays out the window at a phone's size, so lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static boolean requested(String path, String bodyPart) {
        for (BackendStandIn.Request request : StartPath.backend().requests()) {
            if (request.path.equals(path) && request.body.contains(bodyPart)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the activity's text views, shown or not. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
