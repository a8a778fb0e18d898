package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.DeepSearchClient;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Steps of the job tests. A test class serves its job's data folder (src/test/data/JOB) from the
 * backend stand-in in its @BeforeClass and gives the folder back in its @AfterClass; the app's
 * base URLs are read once per sandbox, so the classes of a sandbox share the one stand-in.
 */
public final class Jobs {

    private static int seen;
    /** The requests sent up to the last settle(). */
    private static int settled;
    /** The running test (its application) and the screens it has opened. */
    private static Application test;
    private static final List<Activity> screens = new ArrayList<>();

    private Jobs() {
    }

    public static void serve(String job) {
        BackendStandIn backend = StartPath.backend();
        backend.serve(Paths.get("src/test/data", job));
        seen = backend.requests().size();
    }

    /** Switches to another data folder within a test, keeping what the test has sent. */
    public static void use(String folder) {
        StartPath.backend().serve(Paths.get("src/test/data", folder));
    }

    public static void serveDefault() {
        StartPath.backend().serve(StartPath.data());
    }

    /** The requests sent since the last call of sent() or since the test began, oldest first. */
    public static List<BackendStandIn.Request> sent() {
        List<BackendStandIn.Request> sent = new ArrayList<>(window());
        seen += sent.size();
        return sent;
    }

    /** The last request to the path among those sent since the last sent(), or null. */
    public static BackendStandIn.Request request(String path) {
        BackendStandIn.Request found = null;
        for (BackendStandIn.Request request : window()) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    /** The body of the last request to the path among those sent since the last sent(), or null. */
    public static String body(String path) {
        BackendStandIn.Request request = request(path);
        return request == null ? null : request.body;
    }

    private static List<BackendStandIn.Request> window() {
        List<BackendStandIn.Request> all = StartPath.backend().requests();
        if (test != RuntimeEnvironment.getApplication()) {
            // A new test: what the tests before it sent is not its own, and the screens they
            // opened no longer hear the app's events, as their app is gone.
            test = RuntimeEnvironment.getApplication();
            seen = Math.max(seen, settled);
            for (Activity screen : screens) {
                if (EventBus.getDefault().isRegistered(screen)) {
                    EventBus.getDefault().unregister(screen);
                }
            }
            screens.clear();
            // The app lets a tap through only 700 ms after its last one, on any screen: the taps
            // of the tests before are not this test's.
            for (Class<?> guard : new Class<?>[]{OnBizrankingClickListener.class, PlatformUtil.class}) {
                try {
                    Field last = guard.getDeclaredField("lastClickTime");
                    last.setAccessible(true);
                    last.setLong(null, 0);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return all.subList(seen, all.size());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        window();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        settle();
        layout(activity);
        return activity;
    }

    /** Opens the screen that the intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return open(intent);
    }

    /** A plain activity showing the fragment, once the fragment's requests are answered. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        layout(host);
        return host;
    }

    /** What the view draws. */
    public static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * Clicks the view as a finger can: it and its parents are shown, it lies on the screen with a
     * size, and it shows a word or an image; it must take clicks. Lets the app answer and lays out
     * its window again.
     */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap: null");
        }
        window();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown (it or a parent is hidden, or it is on no window)");
        }
        // A finger scrolls the view into sight first, where it lies in a scrolling parent.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError(name + " has no size on the screen");
        }
        if (!showsSomething(view)) {
            throw new AssertionError(name + " shows no word or image");
        }
        View root = view.getRootView();
        boolean taken = view.performClick();
        if (!taken && view.getParent() instanceof AdapterView) {
            // A row of a list view: the list takes the tap on it.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            taken = list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        if (!taken) {
            throw new AssertionError(name + " takes no tap");
        }
        settle();
        layout(root);
    }

    /** A non-empty text (or hint) or an image view with a drawable, the view itself or a shown child. */
    private static boolean showsSomething(View view) {
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0
                || ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null
                && ((TextView) view).getHint().toString().trim().length() > 0)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0
                        && showsSomething(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets the main looper run, its clock following the real one, until every request the app has
     * made is answered and its callback has run (no OkHttp call is queued or running: a call counts
     * until its callback has posted the answer to the main looper) and the main looper is idle;
     * then runs what the app has put off for a moment (a loading view hidden 700 ms later), and
     * again until what that sent is answered.
     */
    public static void settle() {
        window();
        BooleanSupplier answered = () -> answered() && shadowOf(Looper.getMainLooper()).isIdle();
        long end = System.nanoTime() + Duration.ofMinutes(1).toNanos();
        do {
            waitFor(answered, Duration.ofNanos(end - System.nanoTime()));
            if (System.nanoTime() >= end) {
                throw new AssertionError("the app's requests were not answered within a minute");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while (!answered.getAsBoolean());
        settled = StartPath.backend().requests().size();
    }

    private static boolean answered() {
        for (Retrofit retrofit : new Retrofit[]{ApiClient.getInstance().getRetrofit(), DeepSearchClient.getInstance().getRetrofit()}) {
            Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                return false;
            }
        }
        // The clients built for one call: OkHttp runs each call on a thread of its own client's
        // dispatcher, named after the call's URL while it runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")
                    || thread.getName().equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    /** Lets the main looper run for the given time, its clock following the real one. */
    public static void run(Duration time) {
        waitFor(() -> false, time);
    }

    /** Lets the main looper run, its clock following the real one, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Measures and lays out the window at a phone's size, so that lists make their rows. */
    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Measures and lays out the view (a dialog's window, say) at a phone's size. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown text views under the view that have a size on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The one view under the view that shows the text. */
    public static View withText(View in, String text) {
        ArrayList<View> found = new ArrayList<>();
        in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** What the adapter tells its list from now on, one entry per notice, such as "2 inserted at 5". */
    public static List<String> announced(RecyclerView.Adapter<?> adapter) {
        List<String> said = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                said.add("all changed");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                said.add(count + " changed at " + start);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                said.add(count + " inserted at " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                said.add(count + " removed at " + start);
            }
        });
        return said;
    }

    /** The text of the latest toast, whether plain or with a view of its own; null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        layout(toast.getView());
        return String.join(" ", texts(toast.getView()));
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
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

    /** Each view lies on the line of the one before it and starts where that one ends or after. */
    public static void inRow(View... views) {
        for (int i = 1; i < views.length; i++) {
            int[] a = new int[2];
            int[] b = new int[2];
            views[i - 1].getLocationOnScreen(a);
            views[i].getLocationOnScreen(b);
            assertTrue("view " + i + " of the row is not beside the one before it", b[0] >= a[0] + views[i - 1].getWidth()
                    && b[1] < a[1] + views[i - 1].getHeight() && a[1] < b[1] + views[i].getHeight());
        }
    }
}
