package com.brivavik.bizranking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.DeepSearchClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import backend.BackendStandIn;

/**
 * Walks the start path as a user would, behind the signature check (the test application): the
 * launcher activity with its privacy dialog accepted by a tap, the launch ad or none, then the main
 * page and each of its five tabs opened by a tap. The app's servers are the backend stand-in,
 * serving the data folder given by the system property try.data (default src/test/data/backend).
 * Each screen reached is kept with the requests the app sent while on it.
 */
final class StartPath {

    /** One screen reached: the activity, its visible fragments and dialog, and the requests sent. */
    static final class Screen {
        final String step;
        final Activity activity;
        final List<String> fragments;
        final String dialog;
        final List<String> texts;
        final List<BackendStandIn.Request> requests;

        Screen(String step, Activity activity, List<String> fragments, String dialog, List<String> texts,
               List<BackendStandIn.Request> requests) {
            this.step = step;
            this.activity = activity;
            this.fragments = fragments;
            this.dialog = dialog;
            this.texts = texts;
            this.requests = requests;
        }
    }

    private static BackendStandIn backend;

    /**
     * The stand-in is started once, before the app makes any request: the app reads the base URLs
     * once, when ApiClient and DeepSearchClient are loaded. The walk's test classes have a sandbox of
     * their own (their @Config), so these classes and Retrofit's are loaded there afresh.
     */
    static synchronized BackendStandIn backend() {
        if (backend == null) {
            Path data = data();
            if (!Files.isDirectory(data)) {
                throw new IllegalArgumentException("no data folder " + data.toAbsolutePath());
            }
            try {
                backend = BackendStandIn.shared(data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("bizranking.apiBaseUrl", backend.url("api/"));
            System.setProperty("bizranking.deepSearchBaseUrl", backend.url(""));
            System.setProperty("bizranking.downloadBaseUrl", backend.url(""));
            if (!ApiClient.ZONE_BASE_URL.equals(backend.url("api/"))
                    || !DeepSearchClient.ZONE_BASE_URL.equals(backend.url(""))) {
                throw new IllegalStateException("the app read its base URLs before the stand-in started");
            }
            // On a device Retrofit hands each response to the main thread; it finds out it runs on
            // Android from java.vm.name, read once, when its Platform class is loaded.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Method platform = Class.forName("retrofit2.Platform", true, StartPath.class.getClassLoader())
                        .getDeclaredMethod("get");
                platform.setAccessible(true);
                if (!platform.invoke(null).getClass().getName().equals("retrofit2.Platform$Android")) {
                    throw new IllegalStateException("Retrofit chose its platform before the stand-in started");
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
        return backend;
    }

    static Path data() {
        return Paths.get(System.getProperty("try.data", "src/test/data/backend"));
    }

    private final PrintStream out;
    private final List<Screen> screens = new ArrayList<>();

    StartPath(PrintStream out) {
        this.out = out;
        // Other tests in this sandbox may have pointed the stand-in at their own folders.
        Jobs.serveDefault();
        Jobs.sent();
    }

    List<Screen> walk() {
        // Media from the network (the buyer page's video) never gets prepared: these runs have no
        // media server.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, -1));
        Application app = RuntimeEnvironment.getApplication();
        out.println("Application: " + app.getClass().getName() + " (from behind the signature check)");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Jobs.open(launch);
        screen("launcher", splash);

        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            Jobs.tap(privacy.findViewById(R.id.agree_tv));
            screen("privacy dialog accepted", splash);
        }

        View ad = splash.findViewById(R.id.ad_layout);
        View thirdPartyAd = splash.findViewById(R.id.third_party_ad_layout);
        Jobs.waitFor(() -> splash.isFinishing() || shown(ad) || shown(thirdPartyAd), Duration.ofSeconds(15));
        if (!splash.isFinishing() && (shown(ad) || shown(thirdPartyAd))) {
            Jobs.settle();
            screen("launch ad", splash);
            View skip = splash.findViewById(R.id.skip_ad_layout);
            if (shown(skip)) {
                Jobs.tap(skip);
            }
            Jobs.waitFor(splash::isFinishing, Duration.ofSeconds(15));
        } else {
            out.println("Launch ad: none");
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            out.println("The launcher activity started nothing" + (splash.isFinishing() ? "" : " and is still open"));
            return screens;
        }
        Activity main = Jobs.open(next);
        screen("main page", main);

        int[] tabs = {R.id.tab_ai_tv, R.id.tab_category_tv, R.id.tab_buyer_tv, R.id.tab_personal_tv, R.id.tab_home_tv};
        for (int tab : tabs) {
            Jobs.tap(main.findViewById(tab));
            screen(main.getResources().getResourceEntryName(tab) + " tapped", main);
        }
        return screens;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private void screen(String step, Activity activity) {
        List<String> fragments = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            visible(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "", fragments);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        String dialog = latest != null && latest.isShowing() ? latest.getClass().getSimpleName() : null;
        List<BackendStandIn.Request> sent = Jobs.sent();
        List<String> texts = new ArrayList<>(new LinkedHashSet<>(
                Jobs.texts(latest != null && latest.isShowing() ? latest.getWindow().getDecorView() : activity.getWindow().getDecorView())));
        screens.add(new Screen(step, activity, fragments, dialog, texts, sent));

        out.println();
        out.println("[" + step + "] " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String fragment : fragments) {
            out.println("  fragment: " + fragment);
        }
        if (dialog != null) {
            out.println("  dialog: " + dialog);
        }
        if (!texts.isEmpty()) {
            String shown = String.join(" | ", texts).replaceAll("\\s+", " ");
            out.println("  shows: " + (shown.length() > 160 ? shown.substring(0, 160) + "..." : shown));
        }
        for (BackendStandIn.Request request : sent) {
            String body = request.body.length() > 100 ? request.body.substring(0, 100) + "..." : request.body;
            out.println("  request: " + request.method + " " + request.path + (body.isEmpty() ? "" : " " + body)
                    + " -> " + request.status);
        }
    }

    private static void visible(List<Fragment> fragments, String parent, List<String> into) {
        for (Fragment fragment : fragments) {
            // A pager's pages other than the current one are not resumed or not user-visible.
            if (fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint()) {
                String name = parent + fragment.getClass().getSimpleName();
                into.add(name);
                visible(fragment.getChildFragmentManager().getFragments(), name + " > ", into);
            }
        }
    }
}
