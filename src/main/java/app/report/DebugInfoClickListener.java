/*
 * Handles both buttons of the debug-info screen, chosen by mode: 0 opens MainActivity in a fresh
 * task and closes the screen, and any other value emails the crash report. The report is built
 * from the texts shown in the activity's bound views, URL-encoded into a mailto URI and sent with
 * ACTION_SENDTO. A toast appears when no email app exists, and a warning plus a vibration appear
 * when report data is missing.
 */
package app.report;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.DebugInfoActivity;
import com.renvavio.toolspro.MainActivity;

import app.tools.AppUtils;
import app.tools.MessageHelper;

public final class DebugInfoClickListener implements View.OnClickListener {

    public final DebugInfoActivity activity;

    public final int mode;

    public DebugInfoClickListener(DebugInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Back to the main screen in a fresh task
                Intent homeIntent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity instead of stacking
                // a new copy on them.
                homeIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(homeIntent);
                activity.finish();
                break;
            default:
                // The three fields only gate the report; the text itself is read from the bound
                // views.
                if (activity.appVersion != null && activity.exceptionText != null && activity.messageText != null) {
                    String version = activity.getString(R.string.app_version) + '\n'
                            + activity.binding.textAppVersion.getText().toString() + '\n';
                    String cause = activity.binding.textException.getText().toString();
                    String traceText = activity.binding.textMessage.getText().toString();
                    StringBuilder subjectText = new StringBuilder();
                    subjectText.append(activity.getString(R.string.error_report));
                    subjectText.append(" - ");
                    subjectText.append(activity.getString(R.string.app_name));
                    // Uri.encode percent-encodes spaces and reserved characters, so a subject "A -
                    // B" becomes "A%20-%20B" and cannot break the query string.
                    String subject = Uri.encode(subjectText.toString());
                    StringBuilder builder = new StringBuilder();
                    builder.append(version);
                    builder.append("\n");
                    builder.append(activity.getString(R.string.cause_by));
                    builder.append('\n');
                    builder.append(cause);
                    builder.append("\n\n");
                    builder.append(activity.getString(R.string.print_stacktrace));
                    builder.append('\n');
                    builder.append(traceText);
                    String body = builder.toString();
                    // The body's newlines are encoded too, as %0A, so the multi-line report
                    // survives inside the URI.
                    String encodedBody =
                            Uri.encode(body);
                    StringBuilder mailtoUri = new StringBuilder();
                    mailtoUri.append("mailto:report@support.example?subject=");
                    mailtoUri.append(subject);
                    mailtoUri.append("&body=");
                    mailtoUri.append(encodedBody);
                    // SENDTO with mailto data is only resolved by email apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(mailtoUri.toString()));
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        String message = activity.getString(R.string.not_email);
                        MessageHelper.showToast(activity, message);
                        return;
                    }
                }
                // Reached when any of the three fields is null.
                MessageHelper.showEmptyWarning(activity);
                AppUtils.vibrate(activity);
                break;
        }
    }
}
