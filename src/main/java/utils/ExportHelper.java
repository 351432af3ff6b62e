/*
 * Turns views and text into files and shares them: toBitmap draws a view onto a bitmap of the
 * view's size, and the save, print, copy, share and PDF paths all start from that bitmap. Saved
 * files go to a folder under ShareHelper.getExternalStoragePath() built by folder(), with
 * folderName between folder and file name; copies for copying and sharing are cached through
 * ShareHelper.cacheBitmap. Static fields carry state across calls: a textToSpeech set by its owner
 * is reused by saveAsMp3, and imageUri or cachedImageUri wait for a later crop step. Picker
 * results return to the activity's onActivityResult under requests 100 and 1888.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.print.PrintHelper;

import com.renvavio.toolspro.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.tools.QrHelper;
import app.tools.ShareHelper;

/**
 * Files of the program: views saved as PNG under Pictures/ (with a media scan) or as PDF under
 * Documents/, text as .txt under Documents/, speech as MP3 under Music/; views printed, shared or
 * copied as images (through app.tools.ShareHelper's FileProvider); the image pickers (requests 100
 * and 1888). The text file picker, reading a text file back and sharing text are ShareHelper's.
 */
public final class ExportHelper {
    public static final String separator = File.separator;
    /** Sits between Documents or Pictures and the file name, so files land right in those folders. */
    public static String folderName = "/";
    /** Left by saveImageFromView / saveImageForCrop and saveImageToCache for the crop screen. */
    public static Uri imageUri;
    /**
     * Set only by saveImageToCache; it and imageUri are both file Uris of the same cache file,
     * crop_source.png, so a later call to either rewrites what the other points at.
     */
    public static Uri cachedImageUri;
    /** The engine TextSpeechActivity creates; speak, stop and saveAsMp3 use it. */
    public static TextToSpeech textToSpeech;

    /**
     * The path is storage path + name + folderName; for example "/Pictures" with folderName "/"
     * gives the storage path followed by "/Pictures/". mkdirs also creates missing parents; its
     * result is ignored, so a failed create surfaces later as the FileOutputStream's exception.
     */
    private static File folder(String name) {
        File folder = new File(ShareHelper.getExternalStoragePath().concat(name).concat(folderName));
        if (!folder.exists()) folder.mkdirs();
        return folder;
    }

    // The view as it is drawn, on its background or on white.
    public static Bitmap toBitmap(View view) {
        // createBitmap throws for a width or height of zero, so the view must already be laid out
        // before any export that goes through here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // Without a background the bitmap is filled white first, so transparent areas come out
        // white rather than clear in PNG, PDF and print output.
        if (background != null) background.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // ── Images and PDF ───────────────────────────────────────────────────────

    public static void saveAsImage(Activity activity, Context context, View view, String name) {
        // The name gets ".png" appended; FileOutputStream truncates, so an existing file of that
        // name is replaced.
        File file = new File(folder("/Pictures"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            toBitmap(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On failure the message is shown and the method returns before the media scan and the
            // success toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // The scan makes the new PNG visible to gallery apps; the null callback means nothing
        // waits for it to finish.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        FancyToast.makeText(context, context.getString(R.string.image_saved), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
    }

    public static void saveImage(Activity activity, Context context, View view, String name) {
        saveAsImage(activity, context, view, name);
    }

    public static void saveView(Activity activity, Context context, View view, String name) {
        saveAsImage(activity, context, view, name);
    }

    public static void saveAsPdf(Activity activity, Context context, View view, String name) {
        PdfDocument pdfDocument = new PdfDocument();
        // A single page numbered 1, sized to the view's pixel width and height, which PdfDocument
        // reads as PostScript points (1/72 inch).
        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create());
        page.getCanvas().drawBitmap(toBitmap(view), 0, 0, null);
        // finishPage must come before writeTo, and the page's canvas may not be drawn on after it.
        pdfDocument.finishPage(page);
        File file = new File(folder("/Documents"), name + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdfDocument.writeTo(out);
            FancyToast.makeText(context, context.getString(R.string.pdf_saved), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs whether writing succeeded or failed, releasing the document's resources.
        pdfDocument.close();
    }

    public static void exportView(Activity activity, Context context, View view, String name) {
        saveAsPdf(activity, context, view, name);
    }

    public static void printImage(Activity activity, Context context, View view, String name) {
        // Fit mode scales the whole bitmap into the printable area without cropping; printBitmap
        // opens the system print flow with name as the job name.
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap(name, toBitmap(view));
    }

    public static void print(Activity activity, View view) {
        // The app name serves as the print job name.
        printImage(activity, activity, view, activity.getString(R.string.app_name));
    }

    public static void printView(Activity activity, View view) {
        print(activity, view);
    }

    // The view's image in the cache, as a content Uri others may read.
    private static Uri cacheImage(Context context, View view, String name) {
        // The bitmap goes through ShareHelper so the returned content Uri comes from its
        // FileProvider; the name picks the cached file.
        return ShareHelper.cacheBitmap(context, toBitmap(view), name);
    }

    public static void copyImage(Context context, View view) {
        Uri uri = cacheImage(context, view, "copy");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData.newUri looks up the MIME type through the content resolver; "image" is only the
        // clip's label.
        clipboard.setPrimaryClip(ClipData.newUri(context.getContentResolver(), "image", uri));
        // The toast reuses the platform's own "Copy" string.
        Toast.makeText(context, context.getString(android.R.string.copy), Toast.LENGTH_SHORT).show();
    }

    public static void shareView(Context context, View view, String text) {
        ShareHelper.shareImage(context, cacheImage(context, view, "share"), text);
    }

    public static void shareImage(Context context, View view, String text) {
        shareView(context, view, text);
    }

    public static void shareWithText(Context context, View view, String text) {
        shareView(context, view, text);
    }

    public static void shareImage(Context context, View view) {
        ShareHelper.shareImage(context, cacheImage(context, view, "share"), null);
    }

    // Shares the view as an image file carrying the given name.
    public static void shareViewFile(Activity activity, Context context, View view, String name) {
        // Unlike shareView, the cached file takes the caller's name, and null is passed as the
        // text.
        ShareHelper.shareImage(context, cacheImage(context, view, name), null);
    }

    // Opens the QR screen with the texts the view shows, one per line.
    public static void showQr(Activity activity, View view) {
        StringBuilder content = new StringBuilder();
        // collectText walks the tree depth first in child-index order, so texts appear as laid out
        // in the hierarchy; trim drops the final newline.
        collectText(view, content);
        // The QR screen is titled with the activity's title and given a fresh random colour from
        // ColorUtils on each call.
        QrHelper.openQrColorEditor(activity, activity, activity.getTitle().toString(), app.tools.ColorUtils.randomHexColor(), content.toString().trim());
    }

    private static void collectText(View view, StringBuilder content) {
        // Both checks run for every view; EditText and Button extend TextView, so their text is
        // collected too.
        if (view instanceof TextView) content.append(((TextView) view).getText()).append("\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), content);
    }

    // ── Text and speech ──────────────────────────────────────────────────────

    public static void saveAsText(Activity activity, Context context, String name, String content) {
        File file = new File(folder("/Documents"), name + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 bytes, so the file's encoding does not depend on the platform
            // default.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            FancyToast.makeText(context, context.getString(R.string.successfully), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void saveText(Activity activity, Context context, String name, String content) {
        saveAsText(activity, context, name, content);
    }

    // Without a name the file is named by the time it is written.
    public static void saveAsText(Activity activity, String content) {
        // For example, a call at millisecond 1234567890123 writes 1234567890123.txt under
        // Documents.
        saveAsText(activity, activity, String.valueOf(System.currentTimeMillis()), content);
    }

    public static void saveAsMp3(Activity activity, Context context, String name, String text) {
        File file = new File(folder("/Music"), name + ".mp3");
        // An engine already set by TextSpeechActivity is used at once, with no wait for
        // initialisation.
        if (textToSpeech != null) {
            synthesize(context, textToSpeech, text, file);
            return;
        }
        // The one-element array lets the init lambda reach the engine it belongs to, because the
        // constructor has not returned when the lambda is written.
        final TextToSpeech[] engine = new TextToSpeech[1];
        // The application context keeps the engine from holding on to the activity.
        engine[0] = new TextToSpeech(context.getApplicationContext(), status -> {
            // The listener runs once initialisation ends, after saveAsMp3 has already returned; on
            // failure the system_error dialog is shown on the activity.
            if (status == TextToSpeech.SUCCESS) synthesize(context, engine[0], text, file);
            else AlertHelper.showError(activity, context.getString(R.string.system_error));
        });
    }

    private static void synthesize(Context context, TextToSpeech engine, String text, File file) {
        // synthesizeToFile only queues the work, so SUCCESS means the request was accepted and the
        // toast can appear before the MP3 is complete; the file name doubles as the utterance id.
        if (engine.synthesizeToFile(text, null, file, file.getName()) == TextToSpeech.SUCCESS)
            FancyToast.makeText(context, context.getString(R.string.successfully), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
        else
            Toast.makeText(context, context.getString(R.string.system_error), Toast.LENGTH_LONG).show();
    }

    // ── Pickers and reading ──────────────────────────────────────────────────

    // Gallery, answered on request 100.
    public static void pickImage(Activity activity, Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 100);
    }

    // Asks for the image source: the gallery (request 100) or the camera (request 1888).
    public static void openImageChooser(Activity activity, Context context) {
        // Item order fixes the index: 0 is the gallery and any other index the camera.
        new AlertDialog.Builder(context)
                .setTitle(R.string.please_select)
                .setItems(new String[]{context.getString(R.string.gallery), context.getString(R.string.camera)}, (dialog, which) -> {
                    // With no EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in
                    // the result's extras.
                    if (which == 0) pickImage(activity, context);
                    else activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
                })
                .show();
    }

    public static void initImageSource(Activity activity, Context context) {
        openImageChooser(activity, context);
    }

    public static void loadImage(Activity activity, Context context) {
        openImageChooser(activity, context);
    }

    // Writes the image view's picture to the cache and returns its file Uri for the crop screen.
    private static Uri cacheImageView(Context context, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // A BitmapDrawable's own bitmap keeps the picture at full resolution; any other drawable,
        // or none, falls back to drawing the view at its on-screen size.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : toBitmap(imageView);
        // The fixed name means each call replaces the previous crop source.
        File file = new File(context.getCacheDir(), "crop_source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A write failure is only logged; the Uri is returned either way.
            e.printStackTrace();
        }
        // A file Uri, unlike the content Uri that cacheImage returns.
        return Uri.fromFile(file);
    }

    public static void saveImageFromView(Context context, ImageView imageView) {
        imageUri = cacheImageView(context, imageView);
    }

    public static void saveImageForCrop(Context context, ImageView imageView) {
        saveImageFromView(context, imageView);
    }

    public static void saveImageToCache(Context context, ImageView imageView) {
        cachedImageUri = cacheImageView(context, imageView);
    }

    public static void openUrl(Activity activity, Context context, String url) {
        // ACTION_VIEW lets the system choose an app for the Uri; with none able to handle it,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ── The program's names for app.tools.ShareHelper's storage and text-file helpers ──

    public static String getExternalStoragePath() {
        return ShareHelper.getExternalStoragePath();
    }

    public static boolean exists(String path) {
        return ShareHelper.fileExists(path);
    }

    public static void createDirectory(String path) {
        ShareHelper.ensureDirectory(path);
    }

    public static void shareText(Context context, String text) {
        ShareHelper.shareText(context, text);
    }

    /**
     * pickTextFile and openFilePicker open the same ShareHelper document picker.
     */
    public static void pickTextFile(Activity activity) {
        ShareHelper.openDocumentPicker(activity);
    }

    public static void openFilePicker(Activity activity) {
        ShareHelper.openDocumentPicker(activity);
    }

    public static String getFileName(Context context, Uri uri) {
        return ShareHelper.getFileName(context, uri);
    }

    /**
     * readText and readTextFromUri are two names for the same ShareHelper reader.
     */
    public static String readText(Context context, Uri uri) {
        return ShareHelper.readTextFromUri(context, uri);
    }

    public static String readTextFromUri(Context context, Uri uri) {
        return ShareHelper.readTextFromUri(context, uri);
    }
}
