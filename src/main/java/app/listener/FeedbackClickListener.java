/*
 * Handles three buttons on the feedback screen, chosen by mode: 0 hides the keyboard and posts a
 * delayed task, 1 shows the premium description dialog, and any other mode sends the feedback.
 * Sending first checks that the text field is not empty. It then builds a mailto URI with a
 * subject, app details and the URI-encoded feedback text, and passes it to ACTION_SENDTO.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.FeedbackActivity;

import app.tools.AppUtils;
import app.tools.MessageHelper;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final int mode;

    public FeedbackClickListener(FeedbackActivity feedbackActivity, int mode) {
        this.mode = mode;
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Context context = activity;
                Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                if (inputMethodManager != null) {
                    // The tapped view's window token identifies the window whose keyboard is
                    // hidden. Flag 0 hides it unconditionally.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The task runs 50 ms later on the main looper, after the hide request has been
                // issued.
                new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.UiTask(4, context), 50L);
                break;
            case 1:
                FeedbackActivity feedbackActivity = activity;
                AppUtils.showTextDialog(feedbackActivity, feedbackActivity, false, feedbackActivity.getString(R.string.desc_premium));
                break;
            default:
                FeedbackActivity feedbackActivity2 = activity;
                boolean empty = AppUtils.isEmpty(feedbackActivity2.binding.editCreate);
                // Empty input gets a vibration, a shake animation and a warning, and returns
                // before any mail intent is built.
                if (empty) {
                    AppUtils.vibrate(feedbackActivity2);
                    feedbackActivity2.binding.editCreate.startAnimation(AnimationUtils.loadAnimation(feedbackActivity2, R.anim.shake));
                    MessageHelper.showEmptyWarning(feedbackActivity2);
                    return;
                }
                // Opens a mail app with the feedback text and the app details
                StringBuilder builder = new StringBuilder("mailto:feedback@mail.example?subject=")
                        .append(Uri.encode(feedbackActivity2.getString(R.string.feedback).concat(" - ")
                        .concat(feedbackActivity2.getString(R.string.app_name)))).append("&body=");
                String appInfo;
                try {
                    // If the package lookup throws NameNotFoundException, appInfo is left empty
                    // and the mail is still sent, with only the feedback text.
                    String versionName = feedbackActivity2.getPackageManager().getPackageInfo(feedbackActivity2.getPackageName(), 0).versionName;
                    String packageName = feedbackActivity2.getPackageManager().getPackageInfo(feedbackActivity2.getPackageName(), 0).packageName;
                    // The body starts with the app name, version name and package name, each on
                    // its own line, then a blank line, then the feedback text.
                    appInfo = feedbackActivity2.getString(R.string.app_name).concat("\n").concat(versionName).concat("\n")
                            .concat(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appInfo = "";
                }
                String mailUri = builder.append(appInfo.concat("\n\n").concat(Uri.encode(feedbackActivity2.binding.editCreate.getText().toString())))
                        .toString();
                // ACTION_SENDTO with a mailto URI matches only mail apps. If none is installed,
                // the toast below is shown instead.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(mailUri));
                try {
                    feedbackActivity2.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MessageHelper.showToast(feedbackActivity2, feedbackActivity2.getString(R.string.not_email));
                }
                break;
        }
    }
}
