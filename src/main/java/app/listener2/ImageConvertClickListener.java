/*
 * Routes each click on the image converter screen by an action code fixed when the listener is
 * built. Codes 0 to 8 close the screen, open the crop screen, open the system image picker, or set
 * one of three qualities or three output formats. Any other code starts the conversion. Crop and
 * pick results come back to the activity under request codes 101 and 100, where
 * ImageResultRunnable handles them. The conversion does not run inside the click: a loading dialog
 * is shown and an ImageConvertDelayTask is scheduled on the shared timer.
 */
package app.listener2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.tools.AppUtils;
import app.tools.ShareHelper;

import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.ui.image.ImageConvertActivity;
import com.github.chrisbanes.photoview.PhotoView;

public final class ImageConvertClickListener implements View.OnClickListener {

    /**
     * Set once per button by the caller; codes not matched below fall through to the continue
     * action.
     */
    private final int action;
    private final ImageConvertActivity activity;

    public ImageConvertClickListener(ImageConvertActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            // ================= BACK =================
            case 0: {
                activity.finish();
                break;
            }

            // ================= CROP =================
            case 1: {
                // Runs before the intent is built because the intent carries ShareHelper.shareUri,
                // a static field that is read straight after this call and sent to the crop screen
                // as a string under "data".
                ShareHelper.saveBitmapToCache(activity, (PhotoView) activity.views.imgResult);

                Intent intent = new Intent(
                        activity,
                        CropImageActivity.class
                );

                intent.putExtra(
                        "data",
                        ShareHelper.shareUri.toString()
                );

                // ImageResultRunnable matches request code 101 and reads the cropped image as a URI
                // string from the "RESULT" extra.
                activity.startActivityForResult(
                        intent,
                        101
                );
                break;
            }

            // ================= PICK IMAGE =================
            case 2: {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // ImageResultRunnable matches request code 100 and loads the returned data URI for the
                // converter only on RESULT_OK.
                activity.startActivityForResult(intent, 100);
                break;
            }

            // ================= QUALITY LOW =================
            case 3: {
                // Low, medium and high map to 30, 50 and 80, and each case passes its own TextView
                // along with the value.
                activity.selectQuality(
                        activity.views.tvLow,
                        30
                );
                break;
            }

            // ================= QUALITY MEDIUM =================
            case 4: {
                activity.selectQuality(
                        activity.views.tvMedium,
                        50
                );
                break;
            }

            // ================= QUALITY HIGH =================
            case 5: {
                activity.selectQuality(
                        activity.views.tvHigh,
                        80
                );
                break;
            }

            // ================= PNG =================
            case 6: {
                // Formats are passed as the upper-case strings "PNG", "JPEG" and "WEBP", each with
                // the TextView of its button.
                activity.selectFormat(
                        activity.views.tvPng,
                        "PNG"
                );
                break;
            }

            // ================= JPEG =================
            case 7: {
                activity.selectFormat(
                        activity.views.tvJpeg,
                        "JPEG"
                );
                break;
            }

            // ================= WEBP =================
            case 8: {
                activity.selectFormat(
                        (TextView) activity.views.tvWebp,
                        "WEBP"
                );
                break;
            }

            // ================= CONTINUE =================
            default: {
                // The loading dialog is shown first. The scheduled task fires 100 ms later on the
                // timer's thread and hands the work back to the UI thread.
                AppUtils.showLoading(activity);

                // A new task is made on every click because a java.util.TimerTask can be scheduled
                // only once. It is kept in the shared AppUtils.delayTask field, which replaces the
                // earlier reference.
                AppUtils.delayTask = new ImageConvertDelayTask(activity);

                AppUtils.timer.schedule(
                        AppUtils.delayTask,
                        100
                );
                break;
            }
        }
    }
}
