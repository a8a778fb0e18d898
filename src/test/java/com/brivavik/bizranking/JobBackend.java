package com.brivavik.bizranking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * For the tests of one job: the backend stand-in of the walk's sandbox (StartPath), answering from
 * the job's own data folder src/test/data/JOB while its class runs, and the waits a screen needs while it fetches. The
 * test classes that use it take StartPathTest's @Config, so they run in its sandbox, where the app
 * reads the stand-in's URLs and Retrofit answers on the main thread.
 */
public final class JobBackend {

    private static int seen;

    private JobBackend() {
    }

    /** Points the stand-in at src/test/data/JOB; call it in @BeforeClass. */
    public static void serve(String job) {
        BackendStandIn backend = StartPath.backend();
        backend.serve(Paths.get("src/test/data", job));
        seen = backend.requests().size();
    }

    /**
     * Points the stand-in back at the walk's folder, which the other screen tests of the run read
     * too; call it in @AfterClass.
     */
    public static void done() {
        StartPath.backend().serve(StartPath.data());
    }

    /** Lets the app run until it has sent no request for half a second; the requests sent meanwhile. */
    public static List<BackendStandIn.Request> settle() {
        StartPath.settle();
        List<BackendStandIn.Request> all = StartPath.backend().requests();
        List<BackendStandIn.Request> sent = new ArrayList<>(all.subList(seen, all.size()));
        seen = all.size();
        return sent;
    }

    /**
     * Starts the activity that the intent names, as Android would, on a tall screen, where a list
     * shows the rows that a user would scroll to; settle() lets it fetch its data.
     */
    public static Activity open(Intent intent) {
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        RuntimeEnvironment.setQualifiers("+h2000dp");
        return StartPath.start(intent);
    }

    /** Opens the activity that the given one started last. */
    public static Activity openNext(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The request sent to the path, or null. */
    public static BackendStandIn.Request request(List<BackendStandIn.Request> requests, String path) {
        for (BackendStandIn.Request request : requests) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    /** The texts of the shown text views under the view, in layout order, each once. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StartPath.texts(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void tap(View view) {
        StartPath.tap(view);
        StartPath.settle();
    }
}
