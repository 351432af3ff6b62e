/*
 * Calls the image screens' result handlers and views directly to check select colour's label
 * toggle and contrast, image colours' palette from a camera photo, the barcode reader, the camera
 * scanner and the crop screen's use of uCrop. Most tests build an activity and call
 * onActivityResult themselves with the extras each source would send, instead of going through a
 * started activity. Test images come from ScreenTests.qr and save, so scanner checks decode real
 * QR pictures.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.renvavio.toolspro.ScreenTests.qr;
import static com.renvavio.toolspro.ScreenTests.save;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.renvavio.toolspro.control.CameraScanActivity;
import com.renvavio.toolspro.control.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Select colour, image colours, the barcode scanner, the camera scanner and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreensTest {

    @Before
    public void setUp() {
        ScreenTests.grantPermissions();
    }

    @Test
    public void tappingTheSelectColourResultTogglesTheHexLabelColour() {
        SelectColorActivity a = Robolectric.buildActivity(SelectColorActivity.class).setup().get();
        TextView hex = a.findViewById(R.id.hex);
        // The field is set directly, without '#', standing for the last sampled colour the toggle
        // reads.
        a.hexValue = "3366CC";
        a.findViewById(R.id.bg_result).performClick();
        assertEquals(Color.parseColor("#616161"), hex.getCurrentTextColor());
        a.findViewById(R.id.bg_result).performClick();
        assertEquals(Color.parseColor("#3366CC"), hex.getCurrentTextColor());
        // The two colours differ only in blue (204 against 100), and the test pins that they get
        // opposite contrast colours.
        assertEquals("#000000", a.getContrastColor(51, 102, 204));
        assertEquals("#FFFFFF", a.getContrastColor(51, 102, 100));
    }

    @Test
    public void aCameraPhotoGivesSixPaletteCards() throws Exception {
        ImageColorActivity a = Robolectric.buildActivity(ImageColorActivity.class).setup().get();
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(248, 0, 0)); // Palette keeps 5 bits a channel
        // Request 1888 is the camera result, with the photo as a Bitmap in "data".
        a.onActivityResult(1888, Activity.RESULT_OK, new Intent().putExtra("data", red));
        TextView vibrant = a.findViewById(R.id.colorVibrant);
        ScreenTests.await(() -> vibrant.getText().toString().equals("#F80000"));
        assertEquals("#F80000", vibrant.getText().toString());
    }

    @Test
    public void theScannerReadsZxingResultsAndCroppedImages() throws Exception {
        ScanCodeActivity a = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        TextView result = a.findViewById(R.id.tv_result);
        // IntentIntegrator's request code marks a ZXing scan; its "SCAN_RESULT" text goes straight
        // to the result view.
        a.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "from camera").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals("from camera", result.getText().toString());
        // A crop result is a URI string in "RESULT"; the screen decodes the QR in that image.
        a.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("RESULT", save(qr("cropped code"), "crop.png").toString()));
        assertEquals("cropped code", result.getText().toString());
    }

    @Test
    public void theCameraScannerReturnsTheFirstCodeAsValue() throws Exception {
        CameraScanActivity a = Robolectric.buildActivity(CameraScanActivity.class).setup().get();
        // deliverFrame returns true when the frame holds a code, after which the screen finishes
        // asynchronously, so the test waits for isFinishing.
        assertTrue(((CodeScannerView) a.findViewById(R.id.scanner_view)).deliverFrame(qr("live code")));
        ScreenTests.await(a::isFinishing);
        // -2 is the result code this screen sets on a found code, with the text in the "value"
        // extra.
        assertEquals(-2, shadowOf(a).getResultCode());
        assertEquals("live code", shadowOf(a).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void theCropScreenCallsUcropAndReturnsItsOutputAsResult() throws Exception {
        Uri in = save(qr("x"), "in.png");
        CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("data", in.toString())).setup().get();
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(in, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // uCrop's MaxSizeX extra caps the output width at 2000 px.
        assertEquals(2000, crop.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        Uri out = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // 69 is the request code the crop screen expects uCrop's answer under; it returns the
        // output URI as a string in "RESULT" and finishes.
        a.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", out));
        assertEquals(out.toString(), shadowOf(a).getResultIntent().getStringExtra("RESULT"));
        assertTrue(a.isFinishing());
    }
}
