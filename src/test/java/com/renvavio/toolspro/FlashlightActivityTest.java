/*
 * Tests the flashlight screen and the home-screen flashlight widget against a camera with a flash
 * added before each test. The screen's toggle and the widget's TOGGLE_FLASH action both switch the
 * torch of camera "0", and the tests read that camera's torch mode back along with the label, icon
 * and background resources. FlashlightWidget.torchOn is a static field shared by every widget
 * instance, so it is reset after each test.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavio.toolspro.widget.FlashlightWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The torch screen and the flashlight widget, on a host camera with a flash. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {
    /**
     * The camera manager returned by addTorchCamera, used to read and remove camera "0".
     */
    private CameraManager cameras;

    @Before
    public void addCamera() {
        cameras = ScreenTests.addTorchCamera();
    }

    @After
    public void resetWidget() {
        // torchOn is static, so a torch left on by one test would flip the meaning of the next
        // test's first toggle.
        FlashlightWidget.torchOn = false;
    }

    @Test
    public void theToggleSwitchesTheTorchAndTheLabelAndBackTurnsItOff() {
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        FlashlightActivity a = controller.get();
        TextView status = a.findViewById(R.id.status_text);
        assertEquals(a.getString(R.string.abc_capital_off), status.getText().toString());
        a.findViewById(R.id.toggle_button).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(a.getString(R.string.abc_capital_on), status.getText().toString());
        // The label is black while on and white while off.
        assertEquals(android.graphics.Color.BLACK, status.getCurrentTextColor());
        a.findViewById(R.id.toggle_button).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(a.getString(R.string.abc_capital_off), status.getText().toString());
        assertEquals(android.graphics.Color.WHITE, status.getCurrentTextColor());
        // The torch is switched on again so the check after back shows that leaving turns it off.
        a.findViewById(R.id.toggle_button).performClick();
        a.onBackPressed();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theStartLookShowsTitleAndStatusInTheOffColour() {
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        assertEquals(android.graphics.Color.WHITE, ((TextView) a.findViewById(R.id.title_text)).getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, ((TextView) a.findViewById(R.id.status_text)).getCurrentTextColor());
    }

    @Test
    public void shareSendsTheTitleDrawnAsAnImage() throws Exception {
        ScreenTests.forgetFileProviderRoots();
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        a.findViewById(R.id.share_button).performClick();
        Intent share = ScreenTests.shared(a);
        // The share carries a PNG behind a content URI. It is decoded through the content resolver
        // to check the drawn width of 1080.
        assertEquals("image/png", share.getType());
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = a.getContentResolver().openInputStream(image)) {
            android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeStream(in);
            assertEquals(1080, shared.getWidth());
        }
    }

    @Test
    public void withoutACameraTheWidgetWarns() {
        // With camera "0" removed there is no torch to switch, and the widget shows the
        // system_error toast instead.
        shadowOf(cameras).removeCamera("0");
        new FlashlightWidget().onReceive(ScreenTests.app(), new Intent("TOGGLE_FLASH"));
        assertEquals(ScreenTests.app().getString(R.string.system_error), ScreenTests.toast());
    }

    @Test
    public void theWidgetToggleActionSwitchesTheTorch() {
        FlashlightWidget widget = new FlashlightWidget();
        widget.onReceive(ScreenTests.app(), new Intent("TOGGLE_FLASH"));
        // The toggle state is kept in the static torchOn field, so a second new widget instance
        // would see it too.
        assertTrue(FlashlightWidget.torchOn);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        widget.onReceive(ScreenTests.app(), new Intent("TOGGLE_FLASH"));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void tappingTheWidgetRedrawsItsIconAndBackgroundOnAndOff() {
        AppWidgetManager manager = AppWidgetManager.getInstance(ScreenTests.app());
        int id = shadowOf(manager).createWidget(FlashlightWidget.class, R.layout.flashlight_widget);
        View widget = shadowOf(manager).getViewFor(id);
        widget.findViewById(R.id.flash_icon).performClick();
        // The click reaches the widget as a broadcast, so the main looper is idled before the
        // torch and the redrawn views are checked.
        ScreenTests.idle();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // While on, the icon is the moon drawable and the background is bg_flash_on. Off swaps in
        // the sun icon and bg_flash_off.
        assertEquals(R.drawable.ic_moon_white, shadowOf(((ImageView) widget.findViewById(R.id.flash_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_flash_on, shadowOf(widget.findViewById(R.id.bg_flash).getBackground()).getCreatedFromResId());
        widget.findViewById(R.id.flash_icon).performClick();
        ScreenTests.idle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_sunny_white, shadowOf(((ImageView) widget.findViewById(R.id.flash_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_flash_off, shadowOf(widget.findViewById(R.id.bg_flash).getBackground()).getCreatedFromResId());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWidgetsOnAndOffLooksDifferInColour() {
        assertTrue(centre(R.drawable.ic_moon_white) != centre(R.drawable.ic_sunny_white));
        assertTrue(centre(R.drawable.bg_flash_on) != centre(R.drawable.bg_flash_off));
    }

    private static int centre(int drawable) {
        // The centre pixel is enough to tell the on and off resources apart. For a 48×48 bitmap it
        // is the pixel at (24, 24).
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeResource(ScreenTests.app().getResources(), drawable);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
