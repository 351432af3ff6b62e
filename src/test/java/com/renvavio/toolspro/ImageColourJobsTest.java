/*
 * Drives the image-colour screen and the select-colour screen through each of their ways of
 * getting an image, and checks what their cards, touches, menus and buttons produce. The screens
 * start the camera (request 1888), the gallery (100) or the crop screen (101) for a result.
 * answer() checks the request code and feeds back RESULT_OK with test data, much as the system
 * would. Test images are solid colours saved through ScreenTests.save, so expected hex values can
 * be stated exactly. The crop screen is run against a real uCrop activity, once with a good input
 * and once with a missing file.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.filled;
import static com.renvavio.toolspro.ScreenTests.save;
import static com.renvavio.toolspro.ScreenTests.text;
import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.control.QRColorActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.tools.ColorUtils;
import android.widget.TextView;

/** Image colours and Select colour through their image sources, cards, touch, menus and buttons; the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageColourJobsTest {

    @Before
    public void setUp() throws Exception {
        // This runs before each test, so every test starts with permissions granted and
        // FileProvider roots cleared.
        ScreenTests.grantPermissions();
        ScreenTests.forgetFileProviderRoots();
    }

    /** Answers the screen's latest started activity with RESULT_OK and the data, as the host does. */
    private static ShadowActivity.IntentForResult answer(Activity a, int request, Intent data) {
        // The request code is checked before answering, so a test fails if the screen started the
        // wrong source.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        // Clearing the queue leaves later next() and shared() calls seeing only starts that came
        // after this answer.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started;
    }

    private static void menu(Activity a, int item) {
        ScreenTests.popup(a.findViewById(R.id.menu), item);
    }

    /**
     * Palette work runs asynchronously, so this polls the card's text before asserting it.
     */
    private static void awaitHex(Activity a, int id, String hex) {
        ScreenTests.await(() -> text(a, id).equals(hex));
        assertEquals(hex, text(a, id));
    }

    /** The screens the package manager offers for a share of this type, as the host's share sheet finds them. */
    private static java.util.List<String> shareTargets(String type) {
        // ACTION_SEND with a MIME type is resolved against the manifest, so this lists the
        // activities whose intent filters accept that share.
        return ScreenTests.app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType(type), 0)
                .stream().map(r -> r.activityInfo.name).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void imageColoursTakesSharedPickedAndCroppedImages() throws Exception {
        // Both screens must be offered for a shared PNG for the start with ACTION_SEND below to
        // mirror a real share.
        assertTrue(shareTargets("image/png").containsAll(java.util.List.of(ImageColorActivity.class.getName(), SelectColorActivity.class.getName())));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, save(filled(Color.rgb(248, 0, 0)), "red.png"));
        ImageColorActivity a = ScreenTests.startAndIdle(ImageColorActivity.class, share);
        awaitHex(a, R.id.colorVibrant, "#F80000");
        // A shared image is used directly, so no source-choice dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.findViewById(R.id.image).performClick();
        // Clicking the image asks the gallery for a picture under request 100, answered here with
        // a green PNG URI.
        answer(a, 100, new Intent().setData(save(filled(Color.rgb(0, 248, 0)), "green.png")));
        awaitHex(a, R.id.colorVibrant, "#00F800");

        a.findViewById(R.id.crop).performClick();
        ShadowActivity.IntentForResult crop = answer(a, 101,
                new Intent().putExtra("RESULT", save(filled(Color.rgb(0, 0, 248)), "blue.png").toString()));
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The screen hands the crop screen a file holding its current image, passed as a URI
        // string in "data"; a non-zero length shows it was written.
        assertTrue(new File(Uri.parse(crop.intent.getStringExtra("data")).getPath()).length() > 0);
        awaitHex(a, R.id.colorVibrant, "#0000F8");
    }

    @Test
    public void withoutAShareTheSourceDialogOpensAndTheCardsMenuAndButtonsUseTheColours() throws Exception {
        ImageColorActivity a = ScreenTests.startAndIdle(ImageColorActivity.class);
        awaitHex(a, R.id.colorVibrant, "#F83898"); // the placeholder went through the palette
        // Item 1 of the source dialog starts the camera, which answers with a Bitmap in the "data"
        // extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Bitmap photo = filled(Color.rgb(248, 0, 0));
        answer(a, 1888, new Intent().putExtra("data", photo));
        awaitHex(a, R.id.colorVibrant, "#F80000");

        a.findViewById(R.id.bg_vibrant).performClick();
        assertEquals("#F80000", clipboard());
        a.findViewById(R.id.bg_mutedDark).performClick();
        // A one-colour photo fills only the vibrant swatch, and the other cards show white, as the
        // expected text below shows.
        assertEquals("#FFFFFF", clipboard());

        // The copied, saved, QR and printed text lists the six card values one per line, with the
        // vibrant card last here.
        String all = "#FFFFFF\n#FFFFFF\n#FFFFFF\n#FFFFFF\n#FFFFFF\n#F80000";
        menu(a, 2);
        assertEquals(all, clipboard());
        menu(a, 0);
        // The text file is named after the toolbar title and stored in Documents.
        File txt = new File(Environment.getExternalStorageDirectory(), "Documents/" + text(a, R.id.tv_toolbar) + ".txt");
        assertEquals(all, ScreenTests.read(txt));
        menu(a, 1);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(all, qr.getStringExtra("content"));
        // With this palette the QR takes white as its colour.
        assertEquals("#FFFFFF", qr.getStringExtra("bg_qr"));

        a.findViewById(R.id.btn_print).performClick();
        assertEquals(all, shared(a).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.btn_share).performClick();
        Uri named = shared(a).getParcelableExtra(Intent.EXTRA_STREAM);
        // The titled share names the PNG after the toolbar title, so the URI's last segment is
        // "<title>.png".
        assertEquals(text(a, R.id.tv_toolbar) + ".png", named.getLastPathSegment());
        a.findViewById(R.id.btn_image).performClick();
        assertNotNull(shared(a).getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.btn_pdf).performClick();
        // savedLike matches by folder, name prefix and suffix, because the PDF name is not fixed
        // beyond the title.
        ScreenTests.assertOnePagePdf(ScreenTests.savedLike("Documents", text(a, R.id.tv_toolbar), ".pdf"));
    }

    @Test
    public void theBottomButtonsAreLabelledByTheirJobs() {
        ImageColorActivity a = ScreenTests.startAndIdle(ImageColorActivity.class);
        assertEquals(a.getString(R.string.save_as_pdf), text(a, R.id.btn_pdf)); // saveAsPdf
        assertEquals(a.getString(R.string.share_titled_image), text(a, R.id.btn_share)); // shared as <title>.png
        assertEquals(a.getString(R.string.share_image), text(a, R.id.btn_image));
        assertEquals(a.getString(R.string.share_with_hex), text(a, R.id.btn_print)); // the image with allHexText
    }

    @Test
    public void aWidePictureShowsInsideItsContainer() throws Exception {
        ImageColorActivity a = ScreenTests.startAndIdle(ImageColorActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The picture is 3000 × 300, a 10:1 ratio, so the container should settle at a height of
        // width / 10 and keep the image within its bounds.
        answer(a, 100, new Intent().setData(save(Bitmap.createBitmap(3000, 300, Bitmap.Config.ARGB_8888), "wide.png")));
        View box = a.findViewById(R.id.image_container), image = a.findViewById(R.id.img_result);
        // Layout after loading the image is asynchronous, so this waits for the container to take
        // the picture's ratio.
        ScreenTests.await(() -> box.getHeight() == box.getWidth() / 10);
        assertEquals(box.getWidth() / 10, box.getHeight());
        assertTrue(image.getTop() >= 0 && image.getBottom() <= box.getHeight() && image.getRight() <= box.getWidth());
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the tests rely on the select-colour image sampling the pixel
        // under the finger on that event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void selectColourSamplesThePixelOfCameraGalleryAndCroppedImagesAndItsMenuUsesIt() throws Exception {
        SelectColorActivity a = ScreenTests.startAndIdle(SelectColorActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        // A fresh ARGB_8888 bitmap is fully transparent, so the sampled pixel has no colour and
        // the hex shows #000000.
        answer(a, 1888, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        ScreenTests.idle();
        View image = a.findViewById(R.id.img_result);
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        assertEquals("#000000", text(a, R.id.hex)); // a transparent pixel has no colour of its own

        a.findViewById(R.id.image).performClick();
        Bitmap blue = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.parseColor("#3366CC"));
        answer(a, 100, new Intent().setData(save(blue, "blue.png")));
        ScreenTests.idle();
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        assertEquals("#3366CC", text(a, R.id.hex));
        // #3366CC splits into 0x33 = 51, 0x66 = 102 and 0xCC = 204, the RGB row; HSL is computed
        // by the same ColorUtils call the screen is expected to use.
        assertEquals("51, 102, 204", text(a, R.id.rgb));
        assertEquals(ColorUtils.rgbToHsl(51, 102, 204), text(a, R.id.hsl));
        assertEquals(Color.parseColor("#3366CC"), ((ColorDrawable) a.findViewById(R.id.v_preview).getBackground()).getColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_picker).getVisibility());

        String summary = "HEX : #3366CC\nRGB : 51, 102, 204\nHSL : " + ColorUtils.rgbToHsl(51, 102, 204);
        // Menu items 3, 4, 0 and 5 are QR, copy, save as text and share text. All four carry the
        // same three-line HEX/RGB/HSL summary.
        menu(a, 3);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("#3366CC", qr.getStringExtra("bg_qr"));
        assertEquals(summary, qr.getStringExtra("content"));
        menu(a, 4);
        assertEquals(summary, clipboard());
        menu(a, 0);
        // The text file name is the toolbar title, "_" and a varying part, so it is found by
        // prefix and suffix.
        File[] txt = new File(Environment.getExternalStorageDirectory(), "Documents").listFiles(
                (d, n) -> n.startsWith(text(a, R.id.tv_toolbar) + "_") && n.endsWith(".txt"));
        assertEquals(summary, ScreenTests.read(txt[0]));
        menu(a, 5);
        assertEquals(summary, shared(a).getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.crop).performClick();
        answer(a, 101, new Intent().putExtra("RESULT", save(filled(Color.parseColor("#208040")), "c.png").toString()));
        ScreenTests.idle();
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        assertEquals("#208040", text(a, R.id.hex));
    }

    @Test
    public void theCropStandInWritesTheCropAndAFailedCropShowsItsError() throws Exception {
        Uri in = save(filled(Color.BLUE), "to-crop.png");
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("data", in.toString())).setup().get();
        Intent ucrop = shadowOf(crop).getNextStartedActivityForResult().intent;
        // The real uCrop activity runs on the intent the crop screen built, and its result is
        // handed back as the host would deliver it.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, ucrop).setup().get();
        shadowOf(crop).receiveResult(ucrop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String out = shadowOf(crop).getResultIntent().getStringExtra("RESULT");
        // The crop screen's own result carries the written file's URI as a string in "RESULT".
        assertTrue(new File(Uri.parse(out).getPath()).length() > 0);

        CropImageActivity broken = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("data", "file:///nowhere/missing.png")).setup().get();
        ucrop = shadowOf(broken).getNextStartedActivityForResult().intent;
        cropper = Robolectric.buildActivity(UCropActivity.class, ucrop).setup().get();
        // 96 is the result code uCrop reports here for the failed crop, and it is passed on
        // unchanged.
        assertEquals(96, shadowOf(cropper).getResultCode());
        shadowOf(broken).receiveResult(ucrop, 96, shadowOf(cropper).getResultIntent());
        // The error toast names the missing file, and the crop screen finishes instead of
        // returning a result.
        assertTrue(ScreenTests.toast().contains("missing.png"));
        assertTrue(broken.isFinishing());
    }

    @Test
    public void selectColourSavesTheResultAsAnImageAndPrintsIt() throws Exception {
        Bitmap blue = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.parseColor("#3366CC"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, save(blue, "blue.png"));
        SelectColorActivity a = ScreenTests.startAndIdle(SelectColorActivity.class, share);
        View image = a.findViewById(R.id.img_result);
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        menu(a, 1);
        // Menu item 1 saves a snapshot of the result view into Pictures as "<title>_….png";
        // exactly one such file must exist.
        File[] png = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles(
                (d, n) -> n.startsWith(text(a, R.id.tv_toolbar) + "_") && n.endsWith(".png"));
        assertEquals(1, png.length);
        Bitmap saved = BitmapFactory.decodeFile(png[0].getPath());
        View result = a.findViewById(R.id.bg_result);
        // The PNG has the result view's width, so it is a picture of that view.
        assertEquals(result.getWidth(), saved.getWidth());
        View preview = a.findViewById(R.id.v_preview);
        int[] at = new int[2], origin = new int[2];
        preview.getLocationInWindow(at);
        result.getLocationInWindow(origin);
        // The preview's window position minus the result view's window position gives its offset
        // inside the saved picture; the pixel at the preview's centre must hold the sampled
        // colour.
        assertEquals(Color.parseColor("#3366CC"), saved.getPixel(at[0] - origin[0] + preview.getWidth() / 2, at[1] - origin[1] + preview.getHeight() / 2));
        menu(a, 2);
        ScreenTests.assertOnePagePdf(ScreenTests.savedLike("Documents", text(a, R.id.tv_toolbar) + "_", ".pdf"));
        // The job list is cleared first, so only the job from menu item 6 is counted, named after
        // the app.
        PrintManagerHost.jobs.clear();
        menu(a, 6);
        assertEquals(java.util.List.of(a.getString(R.string.app_name)), PrintManagerHost.jobs);
    }

    @Test
    public void selectColourReadsAFaintPixelsColourAndTheResultTogglesTheHexColour() throws Exception {
        Bitmap faint = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Premultiplied storage keeps 51 × 15 / 255 = 3, and 3 × 255 / 15 gives back 51 exactly;
        // the same holds for 102 and 153.
        faint.eraseColor(0x0F336699); // each colour a multiple of 17, so alpha 15 keeps it exactly
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, save(faint, "faint.png"));
        SelectColorActivity a = ScreenTests.startAndIdle(SelectColorActivity.class, share);
        View image = a.findViewById(R.id.img_result);
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        assertEquals("#336699", text(a, R.id.hex));
        TextView hex = a.findViewById(R.id.hex);
        a.findViewById(R.id.bg_result).performClick();
        // The first tap shows the hex in a fixed grey and the second returns it to the sampled
        // colour.
        assertEquals(Color.parseColor("#616161"), hex.getCurrentTextColor());
        a.findViewById(R.id.bg_result).performClick();
        assertEquals(Color.parseColor("#336699"), hex.getCurrentTextColor());
    }
}
