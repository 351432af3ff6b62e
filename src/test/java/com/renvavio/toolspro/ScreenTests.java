package com.renvavio.toolspro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Small helpers shared by the screen tests of the program. */
final class ScreenTests {
    private ScreenTests() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage and camera permissions the screens ask for, granted. */
    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (background timers and HTTP post to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends android.view.View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
