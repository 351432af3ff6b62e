/*
 * Shows the program's messages as alert dialogs on the given activity: every method ends in
 * showMessage, which sets the text and an OK button. The others choose a string resource or
 * forward to another method, so changing showEmptyInput or showNoFileSelected changes every name
 * that calls it.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvavio.toolspro.R;

/**
 * The program's warnings and error messages, each an alert dialog with an OK button.
 */
public final class AlertHelper {

    /**
     * The null listener makes OK only dismiss the dialog, and no title is set, so every message
     * shows as bare text.
     */
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showError(Activity activity, String message) {
        showMessage(activity, message);
    }

    public static void showEmptyTitle(Activity activity) {
        showMessage(activity, activity.getString(R.string.enter_title));
    }

    public static void showEmptyNote(Activity activity) {
        showMessage(activity, activity.getString(R.string.enter_note));
    }

    public static void showEmptyInput(Activity activity) {
        showMessage(activity, activity.getString(R.string.enter_text));
    }

    /**
     * This and the six methods below all show the same enter_text message.
     */
    public static void showEmptyInputError(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showEmptyOutputError(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showEmptyFieldsAlert(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showEmptyWarning(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showIncomplete(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showNothingToSpeak(Activity activity) {
        showEmptyInput(activity);
    }

    public static void showTextEmpty(Activity activity) {
        showEmptyInput(activity);
    }

    /**
     * Unlike the rest, this text is a literal rather than a string resource, so it is not
     * translated.
     */
    public static void showFileNameEmpty(Activity activity) {
        showMessage(activity, "Please enter a file name");
    }

    /**
     * Used when a typed number falls outside what the caller accepts.
     */
    public static void showInvalidRange(Activity activity) {
        showMessage(activity, activity.getString(R.string.invalid_number));
    }

    public static void showNoResultError(Activity activity) {
        showMessage(activity, activity.getString(R.string.no_connection));
    }

    // No file came back from the picker (cancelled or failed).
    public static void showNoFileSelected(Activity activity) {
        showMessage(activity, activity.getString(R.string.select_file));
    }

    /**
     * Cancelled picks and pick errors show the same select_file message as no file chosen.
     */
    public static void showCancelled(Activity activity) {
        showNoFileSelected(activity);
    }

    public static void showFilePickError(Activity activity) {
        showNoFileSelected(activity);
    }
}
