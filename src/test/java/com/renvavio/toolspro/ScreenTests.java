package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers shared by the screen tests of both versions: start a screen, let the looper run, read and fill views. */
public final class ScreenTests {
    private ScreenTests() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage and camera permissions the screens ask for, granted as a user would. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The host's camera "0", with a flash, as a torch screen finds it. */
    public static android.hardware.camera2.CameraManager addTorchCamera() {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                app().getSystemService(android.content.Context.CAMERA_SERVICE);
        android.hardware.camera2.CameraCharacteristics characteristics =
                org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        return cameras;
    }

    /** FileProvider keeps the roots it resolved in a static map, stale once a test has its own data folder. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen by explicit intent (created, started and resumed) with the permissions granted. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        grantPermissions();
        forgetFileProviderRoots();
        if (intent.getComponent() == null) intent.setClass(app(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    /** As start, then runs the main looper on for two seconds. */
    public static <T extends Activity> T startAndIdle(Class<T> screen, Intent intent) {
        T activity = start(screen, intent);
        idle();
        return activity;
    }

    public static <T extends Activity> T startAndIdle(Class<T> screen) {
        return startAndIdle(screen, new Intent(app(), screen));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Runs the main looper (its clock moving 25 ms a step) until the condition holds, for up to
     * 5 s, waiting for background timers and HTTP callbacks to post to it.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends android.view.View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        idle();
    }

    /** The next activity started by a, or null. */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String nextClass(Activity a) {
        Intent i = next(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** A 300 px QR code of the text, black on white. */
    public static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    public static Bitmap filled(int color) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The bitmap as a PNG in the cache, as a file Uri. */
    public static Uri save(Bitmap bitmap, String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The file name of the folder (e.g. "Documents") under external storage, where the program saves. */
    public static File saved(String folder, String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder), name);
    }

    /** The file name of the public folder's "Tools Pro" folder, where the other version saves. */
    public static File toolsPro(String folder, String name) {
        return new File(Environment.getExternalStoragePublicDirectory(folder), "Tools Pro/" + name);
    }

    public static File savedLike(String folder, String prefix, String suffix) {
        return savedLike(new File(Environment.getExternalStorageDirectory(), folder), prefix, suffix);
    }

    /** The one file, not empty, of the folder whose name starts with prefix and ends with suffix. */
    public static File savedLike(File folder, String prefix, String suffix) {
        File[] files = folder.listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
        assertTrue(folder + "/" + prefix + "*" + suffix, files != null && files.length == 1);
        assertTrue(files[0].length() > 0);
        return files[0];
    }

    /** The text of the file, which must exist. */
    public static String read(File f) {
        assertTrue(f + " missing", f.exists());
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The file is a one-page PDF. */
    public static void assertOnePagePdf(File f) {
        String pdf = read(f);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/Count 1 "));
    }

    /** The text on the clipboard, or null. */
    public static String clipboard() {
        ClipboardManager c = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.hasPrimaryClip() ? c.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** The intent inside the chooser a started next. */
    public static Intent shared(Activity a) {
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static String sharedText(Activity a) {
        return shared(a).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The message of the latest dialog (framework or appcompat), or null. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Clicks item id of the latest popup menu through the listener the screen gave it; its answer. */
    public static boolean popupItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    /** Opens the popup menu by its button, then clicks item id. */
    public static boolean popup(View button, int id) {
        button.performClick();
        return popupItem(id);
    }
}
