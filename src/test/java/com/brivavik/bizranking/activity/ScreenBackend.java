package com.brivavik.bizranking.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The app's servers for the screen tests: the backend stand-in over src/test/data/backend, started
 * once per JVM before the app makes its first request (ApiClient reads its base URL when it is
 * loaded). A stand-in that another test has started already serves the same folder and is kept;
 * Retrofit is set up in each sandbox that runs these tests.
 */
final class ScreenBackend {

    private static BackendStandIn backend;
    private static boolean started;

    private ScreenBackend() {
    }

    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (System.getProperty("bizranking.apiBaseUrl") == null) {
            try {
                backend = BackendStandIn.shared(Paths.get("src/test/data/backend"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("bizranking.apiBaseUrl", backend.url("api/"));
            System.setProperty("bizranking.deepSearchBaseUrl", backend.url(""));
        }
        // Retrofit hands responses to the main thread when it takes the VM for Android, which it
        // reads once, when its Platform class is loaded.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ScreenBackend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Lets the main looper run, its clock following the real one, until the condition holds: the
     * responses come on the network threads and are posted to it.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
