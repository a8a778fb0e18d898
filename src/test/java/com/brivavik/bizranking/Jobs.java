package com.brivavik.bizranking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Steps of the job tests. A test class serves its job's data folder (src/test/data/JOB) from the
 * backend stand-in in its @BeforeClass and gives the folder back in its @AfterClass; the app's
 * base URLs are read once per sandbox, so the classes of a sandbox share the one stand-in.
 */
public final class Jobs {

    private static int seen;

    private Jobs() {
    }

    public static void serve(String job) {
        BackendStandIn backend = StartPath.backend();
        backend.serve(Paths.get("src/test/data", job));
        seen = backend.requests().size();
    }

    /** Switches to another data folder within a test, keeping what the test has sent. */
    static void use(String folder) {
        StartPath.backend().serve(Paths.get("src/test/data", folder));
    }

    public static void serveDefault() {
        StartPath.backend().serve(Paths.get(System.getProperty("try.data", "src/test/data/backend")));
    }

    /** The requests sent since the last call of sent(), oldest first. */
    public static List<BackendStandIn.Request> sent() {
        List<BackendStandIn.Request> all = StartPath.backend().requests();
        List<BackendStandIn.Request> sent = new ArrayList<>(all.subList(seen, all.size()));
        seen = all.size();
        return sent;
    }

    /** The body of the last request to the path among those sent since the last sent(), or null. */
    public static String body(String path) {
        String body = null;
        List<BackendStandIn.Request> all = StartPath.backend().requests();
        for (BackendStandIn.Request request : all.subList(seen, all.size())) {
            if (request.path.equals(path)) {
                body = request.body;
            }
        }
        return body;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        layout(activity);
        return activity;
    }

    /** Opens the screen that the activity started last. */
    static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run, its clock following the real one, until the app has sent nothing
     * for half a second and the looper is idle: the answers come on real threads and post to it.
     */
    public static void settle() {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        int count = -1;
        long quietSince = System.nanoTime();
        while (System.nanoTime() < end) {
            step();
            int now = StartPath.backend().requests().size();
            if (now != count) {
                count = now;
                quietSince = System.nanoTime();
            } else if (System.nanoTime() - quietSince > Duration.ofMillis(500).toNanos()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Lets the main looper run for the given time, its clock following the real one. */
    static void run(Duration time) {
        waitFor(() -> false, time);
    }

    /** Lets the main looper run, its clock following the real one, until the condition holds. */
    static void waitFor(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Measures and lays out the window at a phone's size, so that lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The text of the latest toast, whether plain or with a view of its own; null if none. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join(" ", texts(toast.getView()));
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
