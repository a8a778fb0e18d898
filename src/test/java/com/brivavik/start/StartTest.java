/*
 * Boots the app under Robolectric with System.exit turned into an exception, then reports and
 * asserts where the start ended. start() installs ExitGuard for the whole start and restores the
 * previous security manager in finally, whatever was thrown. find walks the cause chain for
 * ExitCalled, and caller picks the first stack frame outside java.* and this test class. because
 * reads that frame's source file under src/main/java and returns its lines back to the nearest
 * preceding line that begins with "if (". The asserts require an exit from BizrankingApp.onCreate
 * after the process killed itself, under a condition naming checkSHA1, with checkSHA1 false.
 */
package com.brivavik.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the Application that the manifest names, then the launcher
 * activity. This package has no robolectric.properties of its own, so the manifest's application
 * (BizrankingApp) is created, signature check included. The check refuses the package here and the
 * app ends its process; the start reports where and why instead of letting System.exit end the
 * test JVM.
 *
 * mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /** Thrown in place of System.exit. */
    static final class ExitCalled extends SecurityException {
        /**
         * The exit code the app passed, repeated in the report.
         */
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** Turns System.exit into ExitCalled while the app starts; allows everything else. */
    static final class ExitGuard extends SecurityManager {
        /**
         * Runtime.exit asks the security manager before halting, so throwing here unwinds the
         * app's stack instead of ending the JVM, and this exception's stack trace holds the frames
         * down from the app's call.
         */
        @Override
        public void checkExit(int status) {
            throw new ExitCalled(status);
        }

        /**
         * Both overloads pass every other check, so only exits are stopped; the inherited versions
         * would consult AccessController and could refuse file or reflection access that
         * Robolectric needs.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void start() throws Exception {
        SecurityManager before = System.getSecurityManager();
        // On JDK 18 and later this throws UnsupportedOperationException unless the JVM was started
        // with -Djava.security.manager=allow.
        System.setSecurityManager(new ExitGuard());
        Application app = null;
        Activity launcher = null;
        // Typed Throwable so that errors and the ExitCalled, a SecurityException, are both kept
        // for the report.
        Throwable ended = null;
        System.out.println("Start: the application that the manifest names, then the launcher activity");
        try {
            // The first use creates the manifest's application and calls its onCreate.
            app = RuntimeEnvironment.getApplication();
            System.out.println("Started: " + app.getClass().getName() + ", its onCreate returned");
            // getLaunchIntentForPackage gives null where no launcher activity is declared; the
            // next line then throws NullPointerException, which lands in ended.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Starting: " + launch.getComponent().getClassName());
            // asSubclass throws ClassCastException for a class that is not an Activity; setup()
            // runs create, start and resume.
            launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (Throwable t) {
            ended = t;
        } finally {
            System.setSecurityManager(before);
        }

        // Searching the causes as well means an ExitCalled wrapped in another exception still
        // counts.
        ExitCalled exit = find(ended, ExitCalled.class);
        if (exit == null) {
            if (ended != null) {
                System.out.println("The app ended with " + ended);
                ended.printStackTrace(System.out);
            } else {
                // ended is null only when every step ran, so launcher is set here.
                System.out.println("The app is running: " + launcher.getClass().getName()
                        + (launcher.isFinishing() ? " (finishing)" : ""));
            }
        } else {
            StackTraceElement where = caller(exit);
            System.out.println("The app ended in " + where.getClassName() + "." + where.getMethodName()
                    + ": System.exit(" + exit.status + ") at " + where.getFileName() + ":" + where.getLineNumber()
                    + (ShadowProcess.wasKilled(Process.myPid()) ? ", after Process.killProcess(its own pid)" : ""));
            System.out.println("Why, in " + where.getFileName() + ":");
            List<String> because = because(where);
            for (String line : because) {
                System.out.println("    " + line);
            }
            // The value is printed only when the shown source lines name checkSHA1.
            if (String.join("\n", because).contains("checkSHA1")) {
                System.out.println("PlatformUtil.checkSHA1 gives " + PlatformUtil.checkSHA1(BizrankingApp.getInstance())
                        + " here: the signature check refuses the package's signing certificate.");
            }
            System.out.println("Not reached: the launcher activity.");
        }

        // The signature check stays in force: the app ends in BizrankingApp.onCreate.
        assertNotNull("the app did not end at System.exit", exit);
        StackTraceElement where = caller(exit);
        assertEquals("com.brivavik.bizranking.app.BizrankingApp", where.getClassName());
        assertEquals("onCreate", where.getMethodName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(String.join("\n", because(where)).contains("checkSHA1"));
        assertFalse(PlatformUtil.checkSHA1(BizrankingApp.getInstance()));
    }

    /**
     * Returns the first throwable of the given type in the chain, starting at t itself; gives null
     * for a null t or when none matches.
     */
    private static <T extends Throwable> T find(Throwable t, Class<T> type) {
        for (; t != null; t = t.getCause()) {
            if (type.isInstance(t)) {
                return type.cast(t);
            }
        }
        return null;
    }

    /** The app's frame that called System.exit. */
    private static StackTraceElement caller(Throwable exit) {
        // Skips ExitGuard and ExitCalled, whose names start with StartTest's, and java.* frames
        // such as Runtime.exit and System.exit, so the first frame left is the app's caller.
        for (StackTraceElement e : exit.getStackTrace()) {
            if (!e.getClassName().startsWith("java.") && !e.getClassName().startsWith(StartTest.class.getName())) {
                return e;
            }
        }
        // Falls back to the top frame when every frame was skipped.
        return exit.getStackTrace()[0];
    }

    /** The source lines from the condition that leads to the exit down to the exit itself. */
    private static List<String> because(StackTraceElement where) throws IOException {
        // For com.brivavik.bizranking.app.BizrankingApp in BizrankingApp.java this gives
        // src/main/java/com/brivavik/bizranking/app/BizrankingApp.java, relative to the working
        // directory, so the test must run from the project root.
        String pkg = where.getClassName().substring(0, where.getClassName().lastIndexOf('.'));
        Path file = Paths.get("src/main/java", pkg.replace('.', '/'), where.getFileName());
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        int end = where.getLineNumber() - 1;
        int from = end;
        // Walks up to the nearest line whose trimmed text starts with "if ("; a line such as "}
        // else if (" does not match, and with no match the scan stops at index 0.
        while (from > 0 && !lines.get(from).trim().startsWith("if (")) {
            from--;
        }
        int indent = lines.get(from).length() - lines.get(from).trim().length();
        List<String> because = new ArrayList<>();
        for (String line : lines.subList(from, end + 1)) {
            // Strips the if line's indent, but never more than a line's own leading whitespace:
            // with indent 8, a line with 4 leading spaces loses only those 4.
            because.add(line.substring(Math.min(indent, line.length() - line.trim().length())));
        }
        return because;
    }
}
