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

/**
 * Mode 0 returns to the main screen, and any other mode emails the crash report.
 */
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
                DebugInfoActivity act = this.activity;
                Intent homeIntent = new Intent(act, MainActivity.class);
                homeIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(homeIntent);
                act.finish();
                break;
            default:
                DebugInfoActivity activity = this.activity;
                // Mailing needs all three report fields. If any is missing, a warning is shown
                // instead.
                if (activity.appVersion != null && activity.exceptionText != null && activity.messageText != null) {
                    // The report text is read from the displayed views rather than the stored
                    // fields, so the mail matches what the user sees.
                    String v = activity.getString(R.string.app_version) + '\n'
                            + activity.binding.textAppVersion.getText().toString() + '\n';
                    String t = activity.binding.textException.getText().toString();
                    String s = activity.binding.textMessage.getText().toString();
                    StringBuilder t2 = new StringBuilder();
                    t2.append(activity.getString(R.string.error_report));
                    t2.append(" - ");
                    t2.append(activity.getString(R.string.app_name));
                    // Subject and body are percent-encoded separately so that newlines and
                    // ampersands survive inside the mailto query.
                    String subject = Uri.encode(t2.toString());
                    StringBuilder builder = new StringBuilder();
                    builder.append(v);
                    builder.append("\n");
                    builder.append(activity.getString(R.string.cause_by));
                    builder.append('\n');
                    builder.append(t);
                    builder.append("\n\n");
                    builder.append(activity.getString(R.string.print_stacktrace));
                    builder.append('\n');
                    builder.append(s);
                    String body = builder.toString();
                    String body1 =
                            Uri.encode(body);
                    StringBuilder u = new StringBuilder();
                    u.append("mailto:report@support.example?subject=");
                    u.append(subject);
                    u.append("&body=");
                    u.append(body1);
                    // SENDTO with a mailto URI limits the handlers to email apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(u.toString()));
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        String message = activity.getString(R.string.not_email);
                        MessageHelper.showToast(activity, message);
                        return;
                    }
                }
                MessageHelper.showEmptyWarning(activity);
                AppUtils.vibrate(activity);
                break;
        }
    }
}
