/*
 * Shows short user messages. showToast uses a plain Android toast, and the other helpers use
 * TastyToast styles. The empty, enter-text and access-denied helpers pick a string resource and
 * pass it to the warning or error helper.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.renvavio.toolspro.R;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * The screens' short messages: a plain toast, or a TastyToast styled as success, warning, error or
 * information.
 */
public final class MessageHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessMessage(Context context, String message) {
        TastyToast.makeText(context, message, TastyToast.LENGTH_SHORT, TastyToast.SUCCESS).show();
    }

    public static void showWarningMessage(Context context, String message) {
        TastyToast.makeText(context, message, TastyToast.LENGTH_SHORT, TastyToast.WARNING).show();
    }

    public static void showErrorMessage(Context context, String message) {
        // Errors stay on screen longer than the other styles, which use LENGTH_SHORT.
        TastyToast.makeText(context, message, TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
    }

    public static void showMessage(Context context, String message) {
        TastyToast.makeText(context, message, TastyToast.LENGTH_SHORT, TastyToast.INFO).show();
    }

    public static void showEmptyWarning(Context context) {
        // The text comes from R.string.empty, the same string the replace dialogs set as the field
        // error.
        showWarningMessage(context, context.getString(R.string.empty));
    }

    public static void showTextEmptyWarning(Activity activity) {
        showWarningMessage(activity, activity.getString(R.string.enter_text));
    }

    public static void showAccessDenied(Context context) {
        // Uses the error style, and so the long duration.
        showErrorMessage(context, context.getString(R.string.access_denied));
    }
}
