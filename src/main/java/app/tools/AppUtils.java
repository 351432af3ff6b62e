/*
 * Static helpers shared by the screens, kept in static fields rather than per screen. Delayed work
 * goes through the single timer and the static TimerTask slots: a caller cancels the task still
 * held in a slot, stores its new task there and schedules it. ReplaceDialogClickListener does this
 * with pendingTask and a 400 ms delay. showLoading puts one new dialog into both progressDialog
 * and loadingDialog, and ShareHelper's scheduled saves later dismiss it through progressDialog.
 * User feedback from these helpers is shown through MessageHelper.
 */
package app.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.vision.barcode.Barcode;
import com.renvavio.toolspro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screens' shared helpers: the theme, the one timer with its pending tasks and the progress
 * dialog, texts and their statistics, the clipboard, vibration, the keyboard and info dialogs.
 */
public final class AppUtils {

    /** One timer for the screens' delayed and repeating tasks (the 400 ms delays, the stopwatch tick). */
    public static final Timer timer = new Timer();
    public static TimerTask timerTask;
    /**
     * Holds the task last scheduled from a replace dialog; cancelPending cancels it before the
     * slot is overwritten.
     */
    public static TimerTask pendingTask;
    /**
     * The slot that cancelTask cancels.
     */
    public static TimerTask task;
    public static TimerTask delayTask;
    /**
     * Set by showLoading; the scheduled text and audio saves in ShareHelper dismiss it once their
     * file is written.
     */
    public static ProgressDialog progressDialog;
    /** The same dialog as progressDialog. */
    public static ProgressDialog loadingDialog;

    // ── Theme ────────────────────────────────────────────────────────────────

    /** Applies the theme chosen in the settings ("pref_theme_color": system, light or dark). */
    public static void applyTheme(Activity activity) {
        // A missing key gives "system", and any value other than "light" or "dark" also follows
        // the system setting.
        String theme = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_theme_color", "system");
        if (theme.equals("light")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (theme.equals("dark")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    // ── Progress dialog and pending tasks ────────────────────────────────────

    public static void showLoading(Activity activity) {
        // Each call creates a fresh dialog and replaces the stored reference, so a dialog shown by
        // an earlier call can no longer be reached through these fields.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        // The back key cannot close it, so it stays up until some code calls dismiss().
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadingDialog = progressDialog;
    }

    /** Cancels the task still waiting on the timer, so that only the newest one runs. */
    public static void cancelTask(Activity activity) {
        // cancel() stops a task that has not yet run; on a task already run or cancelled it
        // changes nothing. The field keeps its reference either way.
        if (task != null) task.cancel();
    }

    public static void cancelPending(Activity activity) {
        // Callers assign and schedule a new task right after this, so a cancelled task never stays
        // scheduled beside the new one.
        if (pendingTask != null) pendingTask.cancel();
    }

    // ── Texts ────────────────────────────────────────────────────────────────

    public static String textOf(TextView textView) {
        return textView.getText().toString();
    }

    public static boolean isEmpty(EditText editText) {
        // Only zero-length text counts as empty; a field holding " " is not empty.
        return editText.getText().toString().equals("");
    }

    // Grouped whole number, e.g. 1234567.8 gives "1,234,568".
    public static String formatNumber(double number) {
        // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4"; a
        // negative number keeps its minus sign.
        return new DecimalFormat("#,###").format(number);
    }

    // The currency's name in the device language, e.g. "EUR" gives "Euro".
    public static String getCurrencyName(String code) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 code.
        return Currency.getInstance(code).getDisplayName();
    }

    // Characters, words and lines of the text.
    public static String buildInfoText(Context context, String text) {
        String trimmed = text.trim();
        // Trimming first and testing for empty keeps blank text at 0 words, since "".split gives
        // one element; "  a b\n c " counts 3 words.
        int words = trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
        // The -1 limit keeps trailing empty strings, so "a\n" counts 2 lines; only the empty text
        // counts 0.
        int lines = text.isEmpty() ? 0 : text.split("\n", -1).length;
        DecimalFormat format = new DecimalFormat("#,###");
        // The first figure is text.length(), all characters including spaces and newlines. For
        // example, "hi there\n" gives 9, then 2 words and 2 lines.
        return format.format(text.length()).concat(" ").concat(context.getString(R.string.word))
                .concat("\n").concat(format.format(words)).concat(" words")
                .concat("\n").concat(format.format(lines)).concat(" lines");
    }

    // Names of Play-services vision Barcode.format values.
    public static String getFormatName(Context context, int format) {
        // Any value not listed here gives "UNKNOWN".
        switch (format) {
            case Barcode.CODE_128: return "CODE_128";
            case Barcode.CODE_39: return "CODE_39";
            case Barcode.CODE_93: return "CODE_93";
            case Barcode.CODABAR: return "CODABAR";
            case Barcode.DATA_MATRIX: return "DATA_MATRIX";
            case Barcode.EAN_13: return "EAN_13";
            case Barcode.EAN_8: return "EAN_8";
            case Barcode.ITF: return "ITF";
            case Barcode.QR_CODE: return "QR_CODE";
            case Barcode.UPC_A: return "UPC_A";
            case Barcode.UPC_E: return "UPC_E";
            case Barcode.PDF417: return "PDF417";
            case Barcode.AZTEC: return "AZTEC";
            default: return "UNKNOWN";
        }
    }

    // Names of Play-services vision Barcode.valueFormat values.
    public static String getValueTypeName(Context context, int valueType) {
        // Any value not listed here gives "UNKNOWN".
        switch (valueType) {
            case Barcode.CONTACT_INFO: return "CONTACT_INFO";
            case Barcode.EMAIL: return "EMAIL";
            case Barcode.ISBN: return "ISBN";
            case Barcode.PHONE: return "PHONE";
            case Barcode.PRODUCT: return "PRODUCT";
            case Barcode.SMS: return "SMS";
            case Barcode.TEXT: return "TEXT";
            case Barcode.URL: return "URL";
            case Barcode.WIFI: return "WIFI";
            case Barcode.GEO: return "GEO";
            case Barcode.CALENDAR_EVENT: return "CALENDAR_EVENT";
            case Barcode.DRIVER_LICENSE: return "DRIVER_LICENSE";
            default: return "UNKNOWN";
        }
    }

    // ── Clipboard and files ──────────────────────────────────────────────────

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clip's content is the given string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        MessageHelper.showToast(context, context.getString(android.R.string.copy));
    }

    /** Writes content to Documents/Tools Pro/fileName (the name carries its extension) and reports it. */
    public static void saveToDocuments(Activity activity, String fileName, String content) {
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws and the catch reports it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Tools Pro/");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        // FileOutputStream without append replaces an existing file of that name. The
        // try-with-resources closes the stream on success and on failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            // The media scan broadcast lets other apps see the new file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            MessageHelper.showSuccessMessage(activity, activity.getString(R.string.successfully));
        } catch (Exception e) {
            // Any exception ends here, and its message, which may be null, is shown as a long
            // error toast.
            MessageHelper.showErrorMessage(activity, e.getMessage());
        }
    }

    // ── Feedback to the user ─────────────────────────────────────────────────

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms, and does nothing when the service is missing.
        if (vibrator != null) vibrator.vibrate(200);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // An info dialog with the message and an OK button.
    public static void showTextDialog(Activity activity, Context context, boolean cancelable, String message) {
        // A null listener means OK only closes the dialog. With cancelable false, the back key and
        // outside touches do not close it.
        new AlertDialog.Builder(context)
                .setTitle(R.string.info)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A round background of colour fill that shows press while touched and ripples in ripple. */
    public static void setButtonColors(ImageView view, String fill, String press, String ripple) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The first matching state set wins, and the empty set {} matches every state, so it must
        // come after state_pressed. Otherwise press would never show.
        shape.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{Color.parseColor(press), Color.parseColor(fill)}));
        // With a null mask the ripple is clipped to the oval content. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor(ripple)), shape, null));
    }
}
