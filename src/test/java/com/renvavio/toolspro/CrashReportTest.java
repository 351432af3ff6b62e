/*
 * Checks the app's crash path end to end: the default uncaught-exception handler is fed a fresh
 * exception and must exit with status 1. The test then follows the activity intent that the
 * handler started into DebugInfoActivity and reads the report fields back from its views. A custom
 * SecurityManager turns the exit into an exception so the test can go on, and it is removed again
 * in finally.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.renvavio.toolspro.control.DebugInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import android.app.Application;
import app.report.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Lets everything but System.exit through, so the handler's exit ends the call, not the run. */
    private static final class NoExit extends SecurityManager {
        /**
         * The empty body grants every other permission, including the later call that puts the
         * previous manager back.
         */
        @Override
        public void checkPermission(Permission perm) {}

        @Override
        public void checkExit(int status) {
            // The message carries the status, so an exit code of 1 gives "exit 1" for the check in
            // the catch block.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void uncaughtExceptionOpensTheDebugScreenWithTheReport() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is expected to be in place already, because Robolectric creates the
        // Application before the test runs.
        assertTrue(handler instanceof CrashHandler);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            // If this call returns normally, the handler never reached System.exit, and fail
            // reports that.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the handler must end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Restoring in finally keeps the exit-blocking manager out of every later test, even
            // when an assertion fails.
            System.setSecurityManager(before);
        }

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugInfoActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built with the captured intent so that it reads the report the handler
        // put into it.
        DebugInfoActivity screen = Robolectric.buildActivity(DebugInfoActivity.class, started).setup().get();

        String version = ((TextView) screen.findViewById(R.id.text_app_version)).getText().toString();
        assertTrue(version, version.contains("\nAndroid ") && version.endsWith("App version 1.0"));
        assertEquals("IllegalStateException", ((TextView) screen.findViewById(R.id.text_exception)).getText().toString());
        String trace = ((TextView) screen.findViewById(R.id.text_message)).getText().toString();
        // The exception was created in this method, so its top stack frame names this class and
        // this method.
        assertTrue(trace, trace.startsWith("Class: " + CrashReportTest.class.getName()));
        assertTrue(trace, trace.contains("Method: uncaughtExceptionOpensTheDebugScreenWithTheReport"));
    }
}
