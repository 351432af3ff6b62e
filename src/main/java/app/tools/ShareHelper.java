package app.tools;

import app.support.DispatchRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.renvavio.toolspro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.listener.DialogClickListener;

/**
 * Saving, sharing and printing of the screens' results: views as PDF (Documents/Tools Pro/) or PNG
 * (Pictures/Tools Pro/), texts as .txt (Documents/Tools Pro/) or, read by the text-to-speech engine
 * tts, as MP3 (Music/Tools Pro/); files are shared through the app's FileProvider. Also the
 * pickers for images and text files and the reading of a picked text file.
 */
public final class ShareHelper {

    public static final String AUTHORITY = "com.renvavio.toolspro.provider";

    /** The text-to-speech engine of the screen in front; each screen makes its own. */
    public static TextToSpeech tts;
    /** The content Uri of the image last written to the cache (for the crop screen). */
    public static Uri shareUri;

    // ── Files and folders ────────────────────────────────────────────────────

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    private static File folder(String type) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(type), "/Tools Pro/");
        if (!folder.exists()) folder.mkdirs();
        return folder;
    }

    // The file's display name without its extension.
    public static String getFileName(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name != null && name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        return name;
    }

    public static String readTextFromUri(Context context, Uri uri) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) text.append("\n");
                text.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    // ── Pickers ──────────────────────────────────────────────────────────────

    // A text file, answered on request 120.
    public static void openDocumentPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        activity.startActivityForResult(intent, 120);
    }

    // The gallery, answered on request 100.
    public static void launchImagePicker(Activity activity, Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 100);
    }

    // Camera (request 1888) or gallery (request 100).
    public static void showImageSourceDialog(Activity activity, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.please_select)
                .setItems(new String[]{context.getString(R.string.camera), context.getString(R.string.gallery)},
                        new DialogClickListener(6, activity))
                .show();
    }

    // ── Bitmaps ──────────────────────────────────────────────────────────────

    // The view as it is drawn, on its background or on white.
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view.getBackground() == null) canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // The view drawn scale times larger (the "pref_scale_enhancer" setting).
    public static Bitmap captureViewScaled(View view, float scale) {
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        if (view.getBackground() == null) canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // The bitmap as name.png in the cache, as a content Uri others may read.
    public static Uri cacheBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    // The image shown by the view (the empty view as drawn before a picture comes), written to the
    // cache; shareUri points at it.
    public static void saveBitmapToCache(Context context, ImageView imageView) {
        shareUri = cacheBitmap(context, imageView.getDrawable() == null ? captureView(imageView)
                : ((BitmapDrawable) imageView.getDrawable()).getBitmap(), "image");
    }

    // ── Views as PDF, image or print ─────────────────────────────────────────

    // PDF under Documents/Tools Pro/, written after the progress dialog shows.
    public static void saveAsPdf(Activity activity, Context context, View view, String name) {
        AppUtils.showLoading(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new ExportRunnable(context, view, name), 400);
    }

    // PNG under Pictures/Tools Pro/, written after the progress dialog shows.
    public static void saveAsImage(Activity activity, Context context, View view, String name) {
        AppUtils.showLoading(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new ExportRunnable(context, name, view), 400);
    }

    public static void printView(Activity activity, View view) {
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap(activity.getString(R.string.app_name), captureView(view));
    }

    // ── Sharing ──────────────────────────────────────────────────────────────

    // Shares the image at uri (with the text, where given) through the chooser.
    public static void shareImage(Context context, Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    // The view, drawn larger, shared as a PNG after the progress dialog shows.
    public static void scheduleViewImage(Activity activity, Context context, View view) {
        AppUtils.showLoading(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(6, context, view), 400);
    }

    // The view as a PNG together with the text.
    public static void shareViewWithText(Activity activity, Context context, View view, String text) {
        shareImage(context, cacheBitmap(context, captureView(view), "share"), text);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    // Share as the image of the view or as the text.
    public static void showShareDialog(Activity activity, Context context, View view, String text) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.share)
                .setItems(new String[]{context.getString(R.string.image), "Text"}, (dialog, which) -> {
                    if (which == 0) scheduleViewImage(activity, context, view);
                    else shareText(context, text);
                })
                .show();
    }

    // ── Texts as .txt or MP3 ─────────────────────────────────────────────────

    // Writes the text to Documents/Tools Pro/name.txt.
    public static void saveAsText(Activity activity, Context context, String name, String content) {
        File file = new File(folder(Environment.DIRECTORY_DOCUMENTS), name + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            MessageHelper.showSuccessMessage(context, context.getString(R.string.successfully));
        } catch (Exception e) {
            MessageHelper.showErrorMessage(context, e.getMessage());
        }
    }

    // Has tts read the text into Music/Tools Pro/name.mp3.
    public static void saveAsMp3(Activity activity, Context context, String name, String content) {
        File file = new File(folder(Environment.DIRECTORY_MUSIC), name + ".mp3");
        if (tts != null && tts.synthesizeToFile(content, null, file, file.getName()) == TextToSpeech.SUCCESS) {
            MessageHelper.showSuccessMessage(context, context.getString(R.string.successfully));
        } else {
            MessageHelper.showErrorMessage(context, context.getString(R.string.system_error));
        }
    }

    public static void scheduleSaveText(Activity activity, Context context, String name, String content) {
        AppUtils.showLoading(activity);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            saveAsText(activity, context, name, content);
            AppUtils.progressDialog.dismiss();
        }, 400);
    }

    public static void scheduleSaveAudio(Activity activity, Context context, String name, String content) {
        AppUtils.showLoading(activity);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            saveAsMp3(activity, context, name, content);
            AppUtils.progressDialog.dismiss();
        }, 400);
    }
}
