/*
 * Robolectric tests drive the torch screen through its view binding: before each test a camera
 * with a flash is registered, then the tests click the on/off image, the SOS button or back. They
 * check the shadow camera manager's torch mode for camera "0" together with the screen's label,
 * colours and enabled buttons. Posted work, such as the SOS blink steps and the reveal, runs only
 * when a test idles the main looper, so each test moves time forward in fixed steps and checks the
 * torch between them.
 */
package com.renvavio.toolspro.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/** The other version's torch screen, on a host camera with a flash. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {
    private CameraManager cameras;

    @Before
    public void addCamera() {
        // Runs before each test, so the activity finds a camera with a flash when it is built; the
        // returned manager is the one whose shadow the asserts read.
        cameras = ScreenTests.addTorchCamera();
    }

    @Test
    public void theCentralButtonSwitchesTheTorchAndTheLookAndBackTurnsItOff() {
        // setup() takes the activity through create, start and resume, so the binding is ready to
        // click.
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        assertEquals(a.getString(R.string.abc_capital_off), a.binding.tvOnOff.getText().toString());
        a.binding.imgOnOff.performClick();
        // The torch state and the label are checked only after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(a.getString(R.string.abc_capital_on), a.binding.tvOnOff.getText().toString());
        // While the steady torch is on, SOS is disabled, so the two modes cannot run at once.
        assertFalse(a.binding.sos.isEnabled());
        a.binding.imgOnOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(a.binding.sos.isEnabled());
        // The torch is switched on again without idling and back is pressed at once; the asserts
        // show that back both turns the torch off and finishes the screen.
        a.binding.imgOnOff.performClick();
        a.binding.back.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sosBlinksInItsPatternWhileTheMainButtonWaits() {
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        a.binding.sos.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SOS counts as the torch being on and locks the main button until SOS stops.
        assertTrue(a.isTorchOn);
        assertFalse(a.binding.imgOnOff.isEnabled());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Each 200 ms step flips the torch: on at the start, off after 200 ms, on again after 400
        // ms, which fixes the first step lengths of the blink pattern.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A second click stops SOS with no idling, and the later 3 s idle shows that no queued
        // blink step lights the torch again.
        a.binding.sos.performClick();
        assertFalse(a.isTorchOn);
        assertTrue(a.binding.imgOnOff.isEnabled());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // Restarting SOS and then pressing back must also leave no pending blink that turns the
        // torch on.
        a.binding.sos.performClick();
        a.binding.back.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void theRevealSwapsTheDarkLookForTheWhiteOneAndBack() {
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        // The reveal is counted through the decor view's children: one extra view is added on
        // click and removed once the 1 s idle lets it finish.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int children = decor.getChildCount();
        a.binding.imgOnOff.performClick();
        assertEquals(children + 1, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(children, decor.getChildCount());
        assertLook(a, Color.WHITE, Color.BLACK);
        // The light status-bar flag is set with the white look so the status icons draw dark, and
        // it is cleared again with the dark look.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        a.binding.imgOnOff.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(children, decor.getChildCount());
        assertLook(a, Color.BLACK, Color.WHITE);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Checks four views: the screen background and topCover share one colour, and the label and
     * toolbar title share the other; both backgrounds must be ColorDrawables or the cast throws.
     */
    private static void assertLook(FlashlightActivity a, int background, int text) {
        assertEquals(background, ((ColorDrawable) a.binding.background.getBackground()).getColor());
        assertEquals(background, ((ColorDrawable) a.topCover.getBackground()).getColor());
        assertEquals(text, a.binding.tvOnOff.getCurrentTextColor());
        assertEquals(text, a.binding.tvToolbar.getCurrentTextColor());
    }
}
