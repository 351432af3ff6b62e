package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.zxing.integration.android.IntentIntegrator;
import com.renvavio.toolspro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;
import base.QrCodeRenderer;

/**
 * Small UI helpers of the program that app.tools has no twin for: file names from a title, the
 * text shared as an image, opening the QR screen (control/QRColorActivity) with a chosen premium
 * flag, the titled progress dialog, info dialogs, and the rounded or rippled backgrounds the screens
 * draw. Texts, the clipboard, the timer and the plain progress dialog are app.tools.AppUtils's.
 */
public final class ClipboardUtils {
    /** The dialog of showProgress(activity, title, message). */
    public static ProgressDialog progressDialog;

    // ── Texts ────────────────────────────────────────────────────────────────

    // The text of the view followed by "_" and the current time, as a file name.
    public static String getFileName(TextView textView) {
        return AppUtils.textOf(textView).concat("_").concat(String.valueOf(System.currentTimeMillis()));
    }

    public static String getAppLink(Context context) {
        return "https://play.google.com/store/apps/details?id=".concat(context.getPackageName());
    }

    // ── Sharing ──────────────────────────────────────────────────────────────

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
        Uri uri = FileProvider.getUriForFile(context, ShareHelper.AUTHORITY, file);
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
        if (premium) QrHelper.openQrColorEditor(activity, context, title, colorHex, content);
        else QrHelper.showColorQrCode(activity, title, false, colorHex, content);
    }

    public static void saveQrCode(Activity activity, Context context, String title, boolean premium, String colorHex, String content) {
        saveAsQr(activity, context, title, premium, colorHex, content);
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

    // ── Backgrounds ──────────────────────────────────────────────────────────

    // A rounded background of colour backgroundHex with a border of strokeWidth in strokeHex.
    public static void styleView(View view, String backgroundHex, String strokeHex, double strokeWidth, double radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(backgroundHex));
        drawable.setStroke((int) strokeWidth, Color.parseColor(strokeHex));
        drawable.setCornerRadius((float) radius);
        view.setBackground(drawable);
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

    // ── The program's names for app.tools' text, clipboard, QR and timer helpers ──

    public static final Timer timer = AppUtils.timer;
    public static final Timer progressTimer = AppUtils.timer;
    public static TimerTask timerTask;
    public static TimerTask progressTask;

    public static String textOf(TextView textView) {
        return AppUtils.textOf(textView);
    }

    public static boolean isTextEmpty(EditText editText) {
        return AppUtils.isEmpty(editText);
    }

    public static String formatNumber(double number) {
        return AppUtils.formatNumber(number);
    }

    public static String getTextInfo(Context context, String text) {
        return AppUtils.buildInfoText(context, text);
    }

    public static String getFormatName(Context context, int format) {
        return AppUtils.getFormatName(context, format);
    }

    public static String getValueFormatName(Context context, int valueFormat) {
        return AppUtils.getValueTypeName(context, valueFormat);
    }

    public static void copyText(Context context, String text) {
        AppUtils.copyText(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        AppUtils.copyText(context, text);
    }

    public static void showToast(Context context, String message) {
        MessageHelper.showToast(context, message);
    }

    public static void shareText(Context context, String text) {
        ShareHelper.shareText(context, text);
    }

    public static void shareContent(Activity activity, Context context, String title, String colorHex, String content) {
        QrHelper.openQrColorEditor(activity, context, title, colorHex, content);
    }

    public static void saveQrCode(Activity activity, Context context, String title, String colorHex, String content) {
        QrHelper.openQrColorEditor(activity, context, title, colorHex, content);
    }

    public static void saveAsQr(Activity activity, Context context, String title, String colorHex, String content) {
        QrHelper.openQrColorEditor(activity, context, title, colorHex, content);
    }

    public static void showProgress(Activity activity) {
        showProgress(activity, "", activity.getString(R.string.please_wait));
    }
}
