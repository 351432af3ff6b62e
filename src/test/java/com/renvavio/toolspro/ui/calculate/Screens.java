package com.renvavio.toolspro.ui.calculate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts a screen by explicit intent with storage granted, and small helpers of the screen tests. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Runs the main looper on for a second, so counters and animations reach their end. */
    static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String digits(CharSequence text) {
        return text.toString().replaceAll("[^0-9]", "");
    }
}
