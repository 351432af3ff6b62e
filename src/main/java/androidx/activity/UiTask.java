/*
 * Chooses one of seven screen actions from kind and casts target to the type that kind expects, so
 * a mismatched target throws ClassCastException and an unlisted kind does nothing. Kinds 4 and 8
 * receive the activity itself; kinds 6, 7, 9, 10 and 11 receive a helper object and reach the
 * activity through its activity field. Kinds 7 and 8 dismiss the shared AppUtils.progressDialog at
 * the end, so that dialog must already exist when they run.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.StopwatchActivity;
import com.renvavio.toolspro.ui.image.ImageConvertActivity;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import app.calculate.handlers.StopwatchTickTask;
import app.listener2.ImageConvertDelayTask;
import app.listeners.DecryptTask;
import app.listeners.EncryptTask;
import app.listeners.SpeechProgressListener;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ViewAnimations;

/**
 * The app's own UI-thread runnables, one per kind; target is the object the kind works on.
 */
public final class UiTask implements Runnable {

    /**
     * Picks the switch branch; the values handled are 4 and 6 to 11.
     */
    public final int kind;
    /**
     * Type depends on kind: an Activity, StopwatchTickTask, ImageConvertDelayTask,
     * ScanCodeActivity, SpeechProgressListener, EncryptTask or DecryptTask.
     */
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // Feedback screen: closes once the keyboard has been hidden.
                ((Activity) target).finish();
                break;
            }
            case 6: {
                // Stopwatch tick: one hundredth of a second, carried into seconds, minutes and hours.
                StopwatchActivity activity = ((StopwatchTickTask) target).activity;
                // The three carry checks run one after another in the same call, so a single tick
                // can roll 0:59:59.99 over to 1:00:00.00; hours have no upper limit.
                activity.milliseconds++;
                if (activity.milliseconds == 100) {
                    activity.milliseconds = 0;
                    activity.seconds++;
                }
                if (activity.seconds == 60) {
                    activity.seconds = 0;
                    activity.minutes++;
                }
                if (activity.minutes == 60) {
                    activity.minutes = 0;
                    activity.hours++;
                }
                // The "00" pattern pads to two digits, so 7 shows as "07"; values of 100 or more,
                // possible only for hours, show every digit.
                activity.binding.tvMillisecond.setText(new DecimalFormat("00").format(activity.milliseconds));
                activity.binding.tvSecond.setText(new DecimalFormat("00").format(activity.seconds));
                activity.binding.tvMinute.setText(new DecimalFormat("00").format(activity.minutes));
                activity.binding.tvHour.setText(new DecimalFormat("00").format(activity.hours));
                break;
            }
            case 7: {
                // Image converter: writes the shown image in the chosen format and quality under
                // Pictures/Tools Pro/.
                ImageConvertActivity activity = ((ImageConvertDelayTask) target).activity;
                try {
                    Bitmap bitmap = ((BitmapDrawable) activity.views.imgResult.getDrawable()).getBitmap();
                    // mkdirs below also creates any missing parent directories.
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/Tools Pro/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is the current time in milliseconds plus the lower-cased
                    // format, for example "<millis>.png" when format is "PNG".
                    File file = new File(dir, System.currentTimeMillis() + "." + activity.format.toLowerCase());
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // format must name a Bitmap.CompressFormat constant such as "JPEG" or "PNG",
                    // or valueOf throws and the catch shows the system error; quality is the 0 to
                    // 100 compression setting.
                    bitmap.compress(Bitmap.CompressFormat.valueOf(activity.format), activity.quality, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Asking the media scanner to index the file makes it appear in gallery apps.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    MessageHelper.showSuccessMessage(activity, activity.getString(R.string.image_saved));
                } catch (Exception e) {
                    MessageHelper.showErrorMessage(activity, activity.getString(R.string.system_error));
                }
                // Runs after both success and failure, so the progress dialog closes either way.
                AppUtils.progressDialog.dismiss();
                break;
            }
            case 8: {
                // Barcode scanner: shows the image picked from the gallery and decodes it.
                ScanCodeActivity activity = (ScanCodeActivity) target;
                ImageView result = activity.binding.result;
                result.setImageURI(activity.imageUri);
                ViewAnimations.slideAcross(activity.binding.image, result);
                // Decoding starts only after the picked image has been placed in the result view.
                activity.decodeBarcodes();
                AppUtils.progressDialog.dismiss();
                break;
            }
            case 9: {
                // Note editor: the utterance has ended, so the speak button shows "speak" again.
                CreateNoteActivity activity = ((SpeechProgressListener) target).activity;
                activity.speaking = false;
                activity.binding.speech.setImageResource(R.drawable.ic_volume_up_white);
                break;
            }
            case 10: {
                // Encryption: XOR with the key, then Base64.
                EncryptActivity activity = ((EncryptTask) target).activity;
                try {
                    byte[] bytes = activity.binding.editCreate.getText().toString().getBytes(StandardCharsets.UTF_8);
                    // The return value is not used, so the code relies on xorBytes changing the
                    // array in place.
                    EncryptActivity.xorBytes(bytes);
                    // NO_WRAP keeps the Base64 text on one line with no line breaks.
                    activity.binding.tvResult.setText(new String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    activity.binding.tvResult.setText("Error :" + e.getMessage());
                }
                break;
            }
            case 11: {
                // Decryption: Base64, then XOR with the key.
                EncryptActivity activity = ((DecryptTask) target).activity;
                try {
                    // Base64 text that cannot be decoded throws IllegalArgumentException and ends
                    // in the catch below. The same XOR runs again after decoding, and XOR with one
                    // key undoes itself, so encrypting "abc" and then decrypting the result gives
                    // "abc".
                    byte[] bytes = Base64.decode(activity.binding.editCreate.getText().toString(), Base64.NO_WRAP);
                    EncryptActivity.xorBytes(bytes);
                    // Bytes that are not valid UTF-8 become replacement characters instead of
                    // throwing.
                    activity.binding.tvResult.setText(new String(bytes, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    activity.binding.tvResult.setText("Error");
                }
                break;
            }
        }
    }
}
