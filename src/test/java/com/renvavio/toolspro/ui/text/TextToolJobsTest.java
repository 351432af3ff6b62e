/*
 * Robolectric end-to-end tests of the device info, encryption, IP lookup, JSON converter and OCR
 * screens. Each test drives buttons, popup menu items, list dialogs and gestures the way a user
 * would, then checks the result in files saved under the app's public folders, on the clipboard,
 * in share intents or in the next started activity. The private helpers wrap the repeated steps of
 * pressing and idling, locating and reading saved files, picking dialog rows and faking touches.
 * Where a screen works in the background, ScreenTests.await polls for the result before the
 * assertion.
 */
package com.renvavio.toolspro.ui.text;

import static com.renvavio.toolspro.ScreenTests.text;
import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.renvavio.toolspro.control.QRColorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import app.tools.ShareHelper;
import stubs.server.IpLookupServer;

/** The jobs of the other version's Battery, Encryption, IP lookup, JSON and OCR screens not covered elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolJobsTest {

    /**
     * Fails the test if the menu item could not be pressed, then idles so that the work the item
     * starts has finished before the caller checks files, intents or the clipboard.
     */
    private static void popup(View button, int itemId) {
        assertTrue(ScreenTests.popup(button, itemId));
        ScreenTests.idle();
    }

    private static File folder(String folder) {
        // Passes an empty file name to ScreenTests.toolsPro; the returned File is used as a folder
        // by file, fileLike, pdfWritten and the existence polls.
        return ScreenTests.toolsPro(folder, "");
    }

    private static String file(String folder, String name) {
        // Reads a file by its exact name; tests use it where the toolbar title fixes the saved
        // name.
        return ScreenTests.read(new File(folder(folder), name));
    }

    /** The one file of the folder whose name starts with prefix and ends with suffix, read as text. */
    private static String fileLike(String folder, String prefix, String suffix) {
        return ScreenTests.read(ScreenTests.savedLike(folder(folder), prefix, suffix));
    }

    /** The one-page PDF the job wrote under Documents/Tools Pro/, its name starting with prefix. */
    private static void pdfWritten(String prefix) {
        // Idles first so that the PDF job has finished writing before the folder is searched.
        ScreenTests.idle();
        ScreenTests.assertOnePagePdf(ScreenTests.savedLike(folder(Environment.DIRECTORY_DOCUMENTS), prefix, ".pdf"));
    }

    /** Picks item of the latest (appcompat) list dialog. */
    private static void choose(int item) {
        // The cast to the appcompat AlertDialog means this works only for appcompat list dialogs;
        // the platform colour picker is handled in pickMiddleHue instead.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the item index also
        // serves as the row id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        ScreenTests.idle();
    }

    private static void swipeLeft(View view) {
        // The events go straight to the listener the screen registered, bypassing view dispatch,
        // so only that listener's reading of the gesture matters.
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // Down at x 450, then four moves 100 px apart and 10 ms apart (x 350, 250, 150, 50), then
        // up at x 50 after 50 ms: a 400 px leftward drag at a constant y of 200.
        touch.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 200, 0));
        for (int i = 1; i <= 4; i++) {
            touch.onTouch(view, MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 450 - 100 * i, 200, 0));
        }
        touch.onTouch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    /** Moves the hue of the open colour picker to the middle of its strip and presses OK. */
    private static void pickMiddleHue() {
        // The colour picker is a platform android.app.AlertDialog, not an appcompat one, hence the
        // fully qualified cast.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ScreenTests.idle();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        // Guards that idling let the dialog measure its views; with a height of zero the touch
        // would land on the strip's top edge instead of its middle.
        assertTrue(hue.getMeasuredHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 5 and half the measured height is enough to move the hue.
        shadowOf(hue).getOnTouchListener().onTouch(hue, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, hue.getMeasuredHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
    }

    @Test
    public void batteryColoursSwipesToTheQrScreenSavesAndShares() throws Exception {
        // A sticky ACTION_BATTERY_CHANGED broadcast with level 42 out of scale 100 is sent before
        // start, so the screen can read it at once and tv_level should show 42%.
        ScreenTests.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        DeviceInfoActivity a = ScreenTests.start(DeviceInfoActivity.class);
        ScreenTests.await(() -> text(a, R.id.tv_level).equals("42%"));
        TextView level = a.findViewById(R.id.tv_level);
        // After a click on result, the level text colour must equal the parsed colorHex; that
        // value is kept so the picker's choice can be shown to differ from it.
        a.binding.result.performClick();
        assertEquals(Color.parseColor(a.colorHex), level.getCurrentTextColor());
        String random = a.colorHex;
        a.binding.color.performClick();
        pickMiddleHue();
        assertNotEquals(random, a.colorHex);
        assertEquals(Color.parseColor(a.colorHex), level.getCurrentTextColor());

        // A left swipe on the background must start QRColorActivity carrying the share text as
        // content and the current colour as bg_qr.
        swipeLeft(a.binding.scrollBg);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(a.buildShareText(), qr.getStringExtra("content"));
        assertEquals(a.colorHex, qr.getStringExtra("bg_qr"));

        // The toolbar title is the base name for each file the menu and buttons save below.
        String name = text(a, R.id.tv_toolbar);
        // In this menu, item 0 saves a .txt in Documents, item 2 starts an activity with the text
        // as content and item 3 copies the text to the clipboard.
        popup(a.binding.menu, 0);
        assertEquals(a.buildShareText(), file(Environment.DIRECTORY_DOCUMENTS, name + ".txt"));
        popup(a.binding.menu, 2);
        assertEquals(a.buildShareText(), ScreenTests.next(a).getStringExtra("content"));
        popup(a.binding.menu, 3);
        assertEquals(a.buildShareText(), clipboard());

        a.binding.btnImage.performClick();
        ScreenTests.idle();
        fileLike(Environment.DIRECTORY_PICTURES, name, "");
        a.binding.btnPrint.performClick(); // the host has no print spooler to show the job: only "runs" is checked
        a.binding.btnShare.performClick();
        // Row 1 of the share dialog shares plain text and row 0 shares an image.
        choose(1);
        assertEquals(a.buildShareText(), shared(a).getStringExtra(Intent.EXTRA_TEXT));
        a.binding.btnShare.performClick();
        choose(0);
        // Idles so that the image has been made and its share intent started before the intent is
        // read.
        ScreenTests.idle();
        assertTrue(shared(a).getType().startsWith("image/"));
        a.binding.btnPdf.performClick();
        // The prefix already ends in .pdf, so the saved file's name must begin with the title
        // followed by .pdf.
        pdfWritten(name + ".pdf");
    }

    @Test
    public void encryptionMenuSaveImportCopyShareAndUndo() throws Exception {
        EncryptActivity a = ScreenTests.start(EncryptActivity.class);
        EditText input = a.findViewById(R.id.edit_create);
        TextView output = a.findViewById(R.id.tv_result);
        a.binding.menu.performClick();
        // With an empty input, the menu button must not open a popup.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        input.setText("banana split");
        // Item 1 opens a find-and-replace dialog; replacing a with o turns banana split into
        // bonono split.
        popup(a.binding.menu, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_replace)).setText("a");
        ((EditText) d.findViewById(R.id.edit_result)).setText("o");
        d.findViewById(R.id.ok).performClick();
        // The replacement lands later, so the test polls before the assertion.
        ScreenTests.await(() -> input.getText().toString().equals("bonono split"));
        assertEquals("bonono split", input.getText().toString());

        a.findViewById(R.id.btn_encrypt).performClick();
        // Encryption also finishes later; polling until tv_result is non-empty gives the cipher
        // text that every later check compares against.
        ScreenTests.await(() -> output.length() > 0);
        String cipher = output.getText().toString();
        a.findViewById(R.id.btn_text).performClick();
        ScreenTests.idle();
        // The saved file is expected as bonono.txt and must hold the cipher text from tv_result,
        // not the plain input.
        assertEquals(cipher, file(Environment.DIRECTORY_DOCUMENTS, "bonono.txt"));
        a.findViewById(R.id.btn_copy).performClick();
        assertEquals(cipher, clipboard());
        a.findViewById(R.id.btn_share).performClick();
        assertEquals(cipher, shared(a).getStringExtra(Intent.EXTRA_TEXT));
        // Item 0 writes a PDF whose name starts with the toolbar title and an underscore; the
        // popup helper is not used here because pdfWritten idles by itself.
        assertTrue(ScreenTests.popup(a.binding.menu, 0));
        pdfWritten(text(a, R.id.tv_toolbar) + "_");
        // Item 2 must clear the input.
        popup(a.binding.menu, 2);
        assertEquals("", input.getText().toString());

        a.findViewById(R.id.btn_add).performClick();
        // btn_add must request a file with code 120; the result is then faked with a file URI that
        // points at a text file written into the cache.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(120, picker.requestCode);
        File f = new File(a.getCacheDir(), "plain.txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write("from a file");
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ScreenTests.await(() -> input.getText().toString().equals("from a file"));
        assertEquals("from a file", input.getText().toString());

        // Two setText calls make two history steps, so a single undo returns the input to first
        // and redo brings back second.
        input.setText("first");
        input.setText("second");
        a.findViewById(R.id.undo).performClick();
        assertEquals("first", input.getText().toString());
        a.findViewById(R.id.redo).performClick();
        assertEquals("second", input.getText().toString());
    }

    @Test
    public void ipLookupRefreshesColoursSwipesAndItsMenuSavesTitledText() throws Exception {
        // The server is stopped in finally so that a failed assertion does not leave its port
        // bound.
        HttpServer server = IpLookupServer.start(0);
        try {
            // The ip_api_url preference is written before the screen starts, so the very first
            // lookup already goes to the local server on the port it bound.
            PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit()
                    .putString("ip_api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/json/").apply();
            IPLookupActivity a = ScreenTests.start(IPLookupActivity.class);
            TextView org = a.binding.fillOrg;
            ScreenTests.await(() -> org.getText().toString().equals("THIS MACHINE"));
            // Resetting org to - before each refresh shows that the second and third lookups
            // refill it, not the first.
            org.setText("-");
            a.binding.refresh.performClick();
            ScreenTests.await(() -> org.getText().toString().equals("THIS MACHINE"));
            assertEquals("THIS MACHINE", org.getText().toString());
            org.setText("-");
            // SwipeRefreshLayout offers no public way to fire its listener, so the private
            // mListener field is read by reflection and onRefresh is called directly, as a pull
            // gesture would.
            java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(a.binding.swipeRefresh)).onRefresh();
            ScreenTests.await(() -> org.getText().toString().equals("THIS MACHINE"));
            assertEquals("THIS MACHINE", org.getText().toString());

            a.binding.result.performClick();
            assertEquals(Color.parseColor(a.colorHex), a.binding.fillIp.getCurrentTextColor());
            swipeLeft(a.binding.lineBg);
            Intent qr = ScreenTests.next(a);
            assertEquals(a.buildShareText(), qr.getStringExtra("content"));
            assertEquals(a.colorHex, qr.getStringExtra("bg_qr"));

            String name = a.binding.tvToolbar.getText().toString();
            popup(a.binding.menu, 0);
            assertEquals(a.buildShareText(), file(Environment.DIRECTORY_DOCUMENTS, name + ".txt"));
            // Here item 3 copies, item 1 speaks the text into a file and item 2 opens the next
            // screen.
            popup(a.binding.menu, 3);
            assertEquals(a.buildShareText(), clipboard());
            popup(a.binding.menu, 1);
            // Item 1 must synthesize the share text into a file named after the toolbar title with
            // .mp3, read back through the shadow of the shared ShareHelper.tts engine.
            assertEquals(a.buildShareText(), shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
            assertEquals(name + ".mp3", shadowOf(ShareHelper.tts).getLastSynthesizeToFile().getName());
            popup(a.binding.menu, 2);
            assertEquals(a.buildShareText(), ScreenTests.next(a).getStringExtra("content"));

            a.binding.btnImage.performClick();
            ScreenTests.idle();
            fileLike(Environment.DIRECTORY_PICTURES, name, "");
            a.binding.btnShare.performClick();
            choose(1);
            assertEquals(a.buildShareText(), shared(a).getStringExtra(Intent.EXTRA_TEXT));
            a.binding.btnPrint.performClick(); // no print spooler in the host: only "runs" is checked
            a.binding.btnPdf.performClick();
            pdfWritten(name + ".pdf");
        } finally {
            server.stop(0);
        }
    }

    private static Uri provided(File f) {
        // Wraps a cache file in a content URI from the app's FileProvider, the kind of URI a
        // document picker hands back.
        return FileProvider.getUriForFile(ScreenTests.app(), ShareHelper.AUTHORITY, f);
    }

    @Test
    public void jsonFilePickedOn123IsConvertedAndSavedByMode() throws Exception {
        JsonConverterActivity a = ScreenTests.start(JsonConverterActivity.class);
        a.binding.tvSelectFeature.performClick();
        // Row 2 of the feature dialog selects JSON to CSV, which the label must then show.
        choose(2);
        assertEquals(a.getString(R.string.json_to_csv), a.binding.tvSelectFeature.getText().toString());

        File big = new File(a.getCacheDir(), "big.json");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // 2 * 1024 * 1024 + 1 bytes is one byte over 2 MiB, and such a file must be refused
            // with the files_over_2mb toast.
            out.write(new byte[2 * 1024 * 1024 + 1]);
        }
        a.binding.btnSelectFile.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(provided(big)));
        ScreenTests.await(() -> a.getString(R.string.files_over_2mb).equals(ScreenTests.toast()));
        assertEquals(a.getString(R.string.files_over_2mb), ScreenTests.toast());
        // The shared AppUtils.progressDialog must be closed again after the refusal.
        assertTrue(!app.tools.AppUtils.progressDialog.isShowing());

        File rows = new File(a.getCacheDir(), "rows.json");
        try (FileWriter w = new FileWriter(rows)) {
            // Two objects with key a must give a header line a and then rows 1 and 2, each ending
            // in a newline.
            w.write("[{\"a\":\"1\"},{\"a\":\"2\"}]");
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(provided(rows)));
        ScreenTests.await(() -> a.binding.tvResult.getText().toString().equals("a\n1\n2\n"));
        assertEquals("a\n1\n2\n", a.binding.tvResult.getText().toString());
        a.binding.btnText.performClick();
        // Polls until the Documents folder exists; the saved file's name starts with the
        // json_to_csv label with spaces turned into underscores, then an underscore, and ends in
        // .csv.
        ScreenTests.await(() -> folder(Environment.DIRECTORY_DOCUMENTS).exists());
        assertEquals("a\n1\n2\n", fileLike(Environment.DIRECTORY_DOCUMENTS,
                a.getString(R.string.json_to_csv).replace(" ", "_") + "_", ".csv"));
    }

    /** A white picture with the words in large black letters. */
    private static Bitmap words(String words) {
        // A 900 by 200 white bitmap with 80 px black text on a baseline at y 130 gives recognition
        // large, high-contrast letters.
        Bitmap b = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(80);
        new Canvas(b).drawText(words, 40, 130, p);
        return b;
    }

    @Test
    public void ocrReadsThePickedPictureAndItsMenuSaves() throws Exception {
        OCRActivity a = ScreenTests.start(OCRActivity.class);
        // The pick request made at start is answered with a saved PNG that reads HELLO WORLD.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ScreenTests.save(words("HELLO WORLD"), "words.png")));
        ScreenTests.await(() -> a.getRecognizedText().contains("HELLO"));
        assertTrue(a.getRecognizedText(), a.getRecognizedText().contains("HELLO WORLD"));

        // Tapping the image opens a list in which row 0 must start request 1888 and row 1 the
        // picker with request 100.
        a.binding.image.performClick();
        choose(0);
        assertEquals(1888, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.binding.image.performClick();
        choose(1);
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);

        String name = a.binding.tvToolbar.getText().toString();
        // In this menu, item 0 saves an image in Pictures, item 3 opens the next screen with the
        // recognized text as content and item 1 writes a PDF.
        popup(a.binding.menu, 0);
        fileLike(Environment.DIRECTORY_PICTURES, name, "");
        popup(a.binding.menu, 3);
        assertEquals(a.getRecognizedText(), ScreenTests.next(a).getStringExtra("content"));
        assertTrue(ScreenTests.popup(a.binding.menu, 1));
        pdfWritten(name + ".pdf");
    }

    @Test
    public void ocrReadsASharedPictureAndItsButtonsSaveInformCopyShareAndCrop() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(words("SHARED TEXT"), "shared.png"));
        OCRActivity a = ScreenTests.start(OCRActivity.class, share);
        // A shared image takes the place of the pick request, so none is started, and the text is
        // checked without polling.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(a.getRecognizedText(), a.getRecognizedText().contains("SHARED TEXT"));
        String read = a.getRecognizedText();

        a.binding.btnText.performClick();
        // The text file is named after the toolbar title with .txt and must hold exactly the
        // recognized text.
        ScreenTests.await(() -> new File(folder(Environment.DIRECTORY_DOCUMENTS), text(a, R.id.tv_toolbar) + ".txt").exists());
        assertEquals(read, file(Environment.DIRECTORY_DOCUMENTS, text(a, R.id.tv_toolbar) + ".txt"));
        a.binding.btnInfo.performClick();
        // The info dialog must count SHARED TEXT as 2 words, on a line of its own.
        assertTrue(ScreenTests.dialogText(), ScreenTests.dialogText().contains("\n2 words\n"));
        a.binding.btnCopy.performClick();
        assertEquals(read, clipboard());
        a.binding.btnShare.performClick();
        assertEquals(read, shared(a).getStringExtra(Intent.EXTRA_TEXT));

        a.binding.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // Cropping uses request 101; its result carries the new image's URI as a string in the
        // RESULT extra, and that image must be recognized again.
        assertEquals(101, crop.requestCode);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT", ScreenTests.save(words("CROPPED"), "cropped.png").toString()));
        ScreenTests.await(() -> a.getRecognizedText().contains("CROPPED"));
        assertTrue(a.getRecognizedText(), a.getRecognizedText().contains("CROPPED"));
    }

    @Test
    public void jsonCsvToJsonIsSavedAsJson() throws Exception {
        JsonConverterActivity a = ScreenTests.start(JsonConverterActivity.class);
        a.binding.tvSelectFeature.performClick();
        // Row 3 selects CSV to JSON; a one-column CSV with header a and value 1 must come back as
        // JSON holding the key a and the value 1.
        choose(3);
        File csv = new File(a.getCacheDir(), "rows.csv");
        try (FileWriter w = new FileWriter(csv)) {
            w.write("a\n1\n");
        }
        a.binding.btnSelectFile.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(provided(csv)));
        ScreenTests.await(() -> a.binding.tvResult.getText().toString().contains("\"a\""));
        String json = a.binding.tvResult.getText().toString();
        assertTrue(json, json.contains("\"a\"") && json.contains("1"));
        a.binding.btnText.performClick();
        // The JSON is saved under the csv_to_json label with underscores and a trailing
        // underscore, and must end in .json.
        ScreenTests.await(() -> folder(Environment.DIRECTORY_DOCUMENTS).exists());
        assertEquals(json, fileLike(Environment.DIRECTORY_DOCUMENTS,
                a.getString(R.string.csv_to_json).replace(" ", "_") + "_", ".json"));
    }
}
