package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.integration.android.IntentIntegrator;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.QRColorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import app.tools.ViewAnimations;
import base.QrCodeRenderer;

/**
 * Text, clipboard and small UI helpers of the program: reading and copying texts, text statistics,
 * opening the QR screen (control/QRColorActivity) with its extras, the shared progress dialog and
 * timer, info dialogs, and the rounded or rippled backgrounds the screens draw.
 */
public final class ClipboardUtils {
    /** One timer for the screens' delayed and repeating tasks (the progress delays, the stopwatch tick). */
    public static final Timer timer = new Timer();
    public static final Timer progressTimer = timer;
    public static TimerTask timerTask;
    public static TimerTask progressTask;
    public static ProgressDialog progressDialog;
    /** The same dialog as progressDialog when it was opened by showLoading. */
    public static ProgressDialog loadingDialog;

    // ── Texts ────────────────────────────────────────────────────────────────

    public static String textOf(TextView textView) {
        return textView.getText().toString();
    }

    // The text of the view followed by "_" and the current time, as a file name.
    public static String getFileName(TextView textView) {
        return textOf(textView).concat("_").concat(String.valueOf(System.currentTimeMillis()));
    }

    public static boolean isTextEmpty(EditText editText) {
        return editText.getText().toString().equals("");
    }

    // Grouped whole number, e.g. 1234567.8 gives "1,234,568".
    public static String formatNumber(double number) {
        return new DecimalFormat("#,###").format(number);
    }

    public static String getAppLink(Context context) {
        return "https://play.google.com/store/apps/details?id=".concat(context.getPackageName());
    }

    // Characters, words and lines of the text.
    public static String getTextInfo(Context context, String text) {
        String trimmed = text.trim();
        int words = trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
        int lines = text.isEmpty() ? 0 : text.split("\n", -1).length;
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(text.length()).concat(" ").concat(context.getString(R.string.word))
                .concat("\n").concat(format.format(words)).concat(" words")
                .concat("\n").concat(format.format(lines)).concat(" lines");
    }

    // Names of Play-services vision Barcode.format values.
    public static String getFormatName(Context context, int format) {
        switch (format) {
            case 1: return "CODE_128";
            case 2: return "CODE_39";
            case 4: return "CODE_93";
            case 8: return "CODABAR";
            case 16: return "DATA_MATRIX";
            case 32: return "EAN_13";
            case 64: return "EAN_8";
            case 128: return "ITF";
            case 256: return "QR_CODE";
            case 512: return "UPC_A";
            case 1024: return "UPC_E";
            case 2048: return "PDF417";
            case 4096: return "AZTEC";
            default: return "UNKNOWN";
        }
    }

    // Names of Play-services vision Barcode.valueFormat values.
    public static String getValueFormatName(Context context, int valueFormat) {
        switch (valueFormat) {
            case 1: return "CONTACT_INFO";
            case 2: return "EMAIL";
            case 3: return "ISBN";
            case 4: return "PHONE";
            case 5: return "PRODUCT";
            case 6: return "SMS";
            case 7: return "TEXT";
            case 8: return "URL";
            case 9: return "WIFI";
            case 10: return "GEO";
            case 11: return "CALENDAR_EVENT";
            case 12: return "DRIVER_LICENSE";
            default: return "UNKNOWN";
        }
    }

    // ── Clipboard and sharing ────────────────────────────────────────────────

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, context.getString(android.R.string.copy), Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static void shareText(Context context, String text) {
        ExportHelper.shareText(context, text);
    }

    public static Typeface defaultTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    // Draws the text centred on a card of the given colour and shares it as a PNG.
    public static void shareAsImage(Activity activity, Context context, String text, boolean premium, String colorHex, Typeface typeface) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int color = Color.parseColor(colorHex);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(96);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.red(color) > 180 || Color.green(color) > 180 || Color.blue(color) > 180 ? Color.BLACK : Color.WHITE);
        canvas.drawText(text, 540, 540 - (paint.descent() + paint.ascent()) / 2, paint);
        File file = new File(context.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri = FileProvider.getUriForFile(context, ExportHelper.AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    // ── The QR screen ────────────────────────────────────────────────────────

    // Opens control/QRColorActivity for the content, coloured by colorHex and titled by title; premium
    // turns on its slide animation and swipe listener.
    public static void saveAsQr(Activity activity, Context context, String title, boolean premium, String colorHex, String content) {
        Intent intent = new Intent(context, QRColorActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("bg_qr", colorHex);
        intent.putExtra("title_qr", title);
        intent.putExtra("premium", premium);
        activity.startActivity(intent);
        if (premium) activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void saveAsQr(Activity activity, Context context, String title, String colorHex, String content) {
        saveAsQr(activity, context, title, true, colorHex, content);
    }

    public static void saveQrCode(Activity activity, Context context, String title, boolean premium, String colorHex, String content) {
        saveAsQr(activity, context, title, premium, colorHex, content);
    }

    public static void saveQrCode(Activity activity, Context context, String title, String colorHex, String content) {
        saveAsQr(activity, context, title, true, colorHex, content);
    }

    public static void saveAsColoredQr(Activity activity, Context context, String title, String colorHex, String content) {
        saveAsQr(activity, context, title, true, colorHex, content);
    }

    public static void generateQr(Activity activity, Context context, String title, String colorHex, String content) {
        saveAsQr(activity, context, title, true, colorHex, content);
    }

    public static void shareContent(Activity activity, Context context, String title, String colorHex, String content) {
        saveAsQr(activity, context, title, true, colorHex, content);
    }

    // Draws the QR of the content into the image view (light background, dark modules) and fits its
    // container to it.
    public static void showQrCode(Activity activity, View container, ImageView imageView, String content, String backgroundHex, int codeColor) {
        QrCodeRenderer renderer = new QrCodeRenderer(content, imageView.getWidth() > 0 ? imageView.getWidth() : 512);
        renderer.lightColor = Color.parseColor(backgroundHex);
        renderer.darkColor = codeColor;
        imageView.setImageBitmap(renderer.renderBitmap());
        ViewAnimations.fitToImage(container, imageView);
    }

    // ZXing's capture screen; its answer comes back to the activity's onActivityResult.
    public static void openCamera(Activity activity, Context context) {
        new IntentIntegrator(activity).initiateScan();
    }

    // ── Dialogs and messages ─────────────────────────────────────────────────

    public static void showProgress(Activity activity, String title, String message) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showProgress(Activity activity) {
        showProgress(activity, "", activity.getString(R.string.please_wait));
    }

    public static void showLoading(Activity activity) {
        showProgress(activity);
        loadingDialog = progressDialog;
    }

    public static void hideProgress(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    // An info dialog with the message and an OK button.
    public static void showInfoDialog(Activity activity, Context context, boolean cancelable, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showInfo(Activity activity, Context context, boolean cancelable, String message) {
        showInfoDialog(activity, context, cancelable, message);
    }

    public static void showMessage(Activity activity, Context context, boolean cancelable, String message) {
        showInfoDialog(activity, context, cancelable, message);
    }

    public static void showError(Activity activity, Context context, Exception exception) {
        AlertHelper.showError(activity, context.getString(R.string.system_error).concat("\n").concat(String.valueOf(exception.getMessage())));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ── Backgrounds ──────────────────────────────────────────────────────────

    // A rounded background of colour backgroundHex with a border of strokeWidth in strokeHex.
    public static void styleView(View view, String backgroundHex, String strokeHex, double strokeWidth, double radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(backgroundHex));
        drawable.setStroke((int) strokeWidth, Color.parseColor(strokeHex));
        drawable.setCornerRadius((float) radius);
        view.setBackground(drawable);
    }

    public static void setRoundedBackground(View view, String backgroundHex, String strokeHex, double strokeWidth, double radius) {
        styleView(view, backgroundHex, strokeHex, strokeWidth, radius);
    }

    public static void setStrokeBackground(View view, String backgroundHex, String strokeHex, double strokeWidth, double radius) {
        styleView(view, backgroundHex, strokeHex, strokeWidth, radius);
    }

    // A rounded background of colour focusHex with a border, rippling in pressedHex when touched.
    public static void setRingColors(View view, String focusHex, String pressedHex, double radius, double strokeWidth, String strokeHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(focusHex));
        drawable.setCornerRadius((float) radius);
        drawable.setStroke((int) strokeWidth, Color.parseColor(strokeHex));
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor(pressedHex)), drawable, null));
    }
}
