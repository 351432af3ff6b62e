/*
 * Robolectric tests with native graphics cover the image colours, image converter and colour
 * picker screens. Each of these screens asks for a picture with request code 100 during start-up;
 * the tests either answer that request or set a bitmap straight on the image view. They then check
 * the result text and that an export lands in Pictures/Tools Pro. Background work is awaited by
 * polling through ScreenTests.await, and newest picks the latest converter output by modification
 * time. The shared-image test resets the file provider roots in a finally block, so the reset
 * happens whether or not its checks pass.
 */
package com.renvavio.toolspro.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvavio.toolspro.ScreenTests;
import com.renvavio.toolspro.control.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.tools.ColorUtils;

/** The other version's Image colours, Image converter and Select colour screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {

    @Before
    public void setUp() {
        // Granted before each test, so the screens start with the permissions already held.
        ScreenTests.grantPermissions();
    }

    private static File pictures(String name) {
        // An empty name gives the Tools Pro folder itself, which the converter tests list and
        // count.
        return ScreenTests.toolsPro(Environment.DIRECTORY_PICTURES, name);
    }

    @Test
    public void imageColoursOpensThePickerWithoutWarningAndShowsThePickedImagesSwatches() throws Exception {
        ImageColorActivity a = Robolectric.buildActivity(ImageColorActivity.class).setup().get();
        // The picker is requested during start-up, so its request is already queued when setup
        // returns.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        // No toast shows that the picker opened without a warning.
        assertNull(ScreenTests.toast());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ScreenTests.save(ScreenTests.filled(Color.RED), "red.png")));
        // The swatches are filled in later, so the test polls until the vibrant text appears.
        ScreenTests.await(() -> a.binding.colorVibrant.length() > 0);
        // Palette quantizes the red of the picture (5 bits a channel).
        String vibrant = a.binding.colorVibrant.getText().toString();
        // The pattern accepts any low digit in red, for example #F80000 as well as #FF0000, since
        // a 5-bit red of 31 shifted back up is 248.
        assertTrue(vibrant, vibrant.matches("#[fF][0-9a-fA-F]0000"));
        // The copied result text lists the vibrant swatch first, followed by a newline.
        assertTrue(a.result.startsWith(vibrant + "\n"));
        a.binding.bgVibrant.performClick();
        // Tapping a swatch copies its hex value to the clipboard.
        assertEquals(vibrant, ScreenTests.clipboard());
        a.binding.btnImage.performClick();
        // The image is saved under the toolbar title and written in the background.
        File saved = pictures(a.binding.tvToolbar.getText().toString());
        ScreenTests.await(saved::exists);
        assertTrue(saved.exists());
    }

    @Test
    public void cropBeforeAPictureCropsTheEmptyView() {
        ImageColorActivity a = ScreenTests.start(ImageColorActivity.class);
        // The picker request is consumed here so that the next started activity read is the crop.
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.binding.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Even with no picture chosen, crop sends data for the empty view.
        assertNotNull(crop.intent.getStringExtra("data"));
    }

    @Test
    public void theConverterWritesTheChosenFormatAndItsCropButtonCrops() throws Exception {
        ImageConvertActivity a = Robolectric.buildActivity(ImageConvertActivity.class).setup().get();
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The defaults are PNG at quality 30; WEBP and then High switch to quality 80, and the
        // chosen format's label turns white while the others show black.
        assertEquals("PNG", a.format);
        assertEquals(30, a.quality);
        a.views.tvWebp.performClick();
        a.views.tvHigh.performClick();
        assertEquals("WEBP", a.format);
        assertEquals(80, a.quality);
        assertEquals(Color.WHITE, a.views.tvWebp.getCurrentTextColor());
        assertEquals(Color.BLACK, a.views.tvPng.getCurrentTextColor());
        // A blue bitmap set straight on the result view gives crop and save something to work on
        // without answering the picker.
        a.views.imgResult.setImageBitmap(ScreenTests.filled(Color.BLUE));
        a.views.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        File dir = pictures("");
        // The file count before saving lets the await see when a new file appears.
        long before = dir.exists() ? dir.list().length : 0;
        a.views.btnResult.performClick();
        ScreenTests.await(() -> dir.exists() && dir.list().length > before);
        // WEBP output is written with the .webp extension.
        assertTrue(java.util.Arrays.stream(dir.list()).anyMatch(name -> name.endsWith(".webp")));
    }

    @Test
    public void touchingTheImageSamplesThePixelInEveryNotation() throws Exception {
        SelectColorActivity a = Robolectric.buildActivity(SelectColorActivity.class).setup().get();
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // A 600×600 bitmap of one colour gives #3366CC at any point, however the view scales it.
        android.graphics.Bitmap blue = android.graphics.Bitmap.createBitmap(600, 600, android.graphics.Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.parseColor("#3366CC"));
        a.binding.imgResult.setImageBitmap(blue);
        // A short idle lets layout give the image view its size before the centre is computed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View image = a.binding.imgResult;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, so the pixel is sampled on the first touch.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        assertEquals("#3366CC", a.binding.hex.getText().toString());
        // Hex 33, 66 and CC are 51, 102 and 204 in decimal, as the RGB field shows.
        assertEquals("51, 102, 204", a.binding.rgb.getText().toString());
        // HSV and CMYK are compared with ColorUtils output, so these checks follow whatever format
        // it gives.
        assertEquals(ColorUtils.toHsv("#3366CC"), a.binding.hsv.getText().toString());
        assertEquals(ColorUtils.toCmyk("#3366CC"), a.binding.cmyk.getText().toString());
        assertEquals(View.VISIBLE, a.binding.vPicker.getVisibility());
        assertNotNull(a.binding.rPreview.getBackground());
        // The info text starts with the HEX line and then the RGB line.
        assertTrue(a.buildColorInfo().startsWith("HEX: #3366CC\nRGB: 51, 102, 204"));
        a.binding.btnImage.performClick();
        File saved = pictures(a.binding.tvToolbar.getText().toString());
        ScreenTests.await(saved::exists);
        assertTrue(saved.exists());
    }

    /** The newest file of Pictures/Tools Pro/ ending in the suffix, once the converter wrote one more. */
    private static File newest(File dir, int before, String suffix) {
        // Waits until the folder holds more files than were counted before the save.
        ScreenTests.await(() -> dir.exists() && dir.list().length > before);
        File[] files = dir.listFiles((d, n) -> n.endsWith(suffix));
        assertTrue(files != null && files.length > 0);
        // Sorts by modification time, with the name breaking ties when files share a time, so the
        // last entry is the newest.
        java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return files[files.length - 1];
    }

    @Test
    public void theConverterTakesASharedImageWritesJpegAtMediumAndLoadsTheCrop() throws Exception {
        // The converter is started by an ACTION_SEND share of a red PNG passed in EXTRA_STREAM.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.RED), "red.png"));
        ImageConvertActivity a = ScreenTests.start(ImageConvertActivity.class, share);
        try {
            convertSharedThenCropped(a);
        } finally {
            ScreenTests.forgetFileProviderRoots(); // the next test has its own data folder
        }
    }

    private static void convertSharedThenCropped(ImageConvertActivity a) throws Exception {
        // A shared image means no picker request is made at start.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        a.views.tvJpeg.performClick();
        a.views.tvMedium.performClick();
        assertEquals("JPEG", a.format);
        // JPEG and then Medium give quality 50, between the default 30 and High's 80.
        assertEquals(50, a.quality);
        File dir = pictures("");
        int before = dir.exists() ? dir.list().length : 0;
        a.views.btnResult.performClick();
        File jpeg = newest(dir, before, ".jpeg");
        assertEquals(a.getString(com.renvavio.toolspro.R.string.image_saved), ScreenTests.toast());
        // JPEG is lossy, so the pixel is checked by range, red above 200 and green below 50,
        // rather than against an exact value.
        int red = android.graphics.BitmapFactory.decodeFile(jpeg.getPath()).getPixel(5, 5);
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 50);

        a.views.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        app.tools.AppUtils.progressDialog = null; // as in a process where no progress dialog was shown yet
        // The crop result is a green file that the screen loads in the background, so the test
        // polls until the view shows a green pixel.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT", ScreenTests.save(ScreenTests.filled(Color.GREEN), "green.png").toString()));
        ScreenTests.await(() -> a.views.imgResult.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && Color.green(((android.graphics.drawable.BitmapDrawable) a.views.imgResult.getDrawable()).getBitmap().getPixel(5, 5)) > 200);
        // Counting again here means the second save is found as a new file and not as the earlier
        // red JPEG.
        int count = dir.list().length;
        a.views.btnResult.performClick();
        int pixel = android.graphics.BitmapFactory.decodeFile(newest(dir, count, ".jpeg").getPath()).getPixel(5, 5);
        // The second export is green, showing that the cropped image replaced the shared one.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 50);
    }
}
