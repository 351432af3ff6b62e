/*
 * Handles the data an activity result delivers, for either the OCR screen or the image converter.
 * The constructor used fixes the branch: the ImageResultTask form selects the converter and the
 * OcrResultTask form selects OCR. Each branch loads the returned image into the screen's PhotoView
 * and runs the slide animation, and the OCR branch then starts text recognition. Missing data or
 * an exception shows a system_error message. Both branches end by dismissing the shared
 * AppUtils.progressDialog, whether or not loading worked.
 */
package app.listener2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.image.ImageConvertActivity;
import com.renvavio.toolspro.ui.text.OCRActivity.OcrResultTask;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.TimerTask;

public final class ImageResultRunnable implements Runnable {

    /**
     * Set only by the constructors, 0 for the converter and 1 for OCR; run treats any value but 1
     * like 0.
     */
    private final int branch;

    /**
     * Kept as a TimerTask and cast back in run to the type that matches branch, so branch and
     * delegate must be set together, as both constructors do.
     */
    private final TimerTask delegate;
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public ImageResultRunnable(
            ImageConvertActivity.ImageResultTask activity,
            int requestCode,
            int resultCode,
            Intent intent
    ) {
        this.branch = 0;
        this.delegate = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    /**
     * The argument order differs from the other constructor: intent comes before resultCode here.
     */
    public ImageResultRunnable(
            OcrResultTask activity,
            int requestCode,
            Intent intent,
            int resultCode
    ) {
        this.branch = 1;
        this.delegate = activity;
        this.requestCode = requestCode;
        this.intent = intent;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {

        switch (branch) {

            /* ================= OCR BRANCH ================= */
            case 1: {

                OcrResultTask internal =
                        (OcrResultTask) delegate;

                int request = requestCode;
                Intent data = intent;
                int result = resultCode;

                try {

                    // Request 100 here loads any URI that is present without checking resultCode;
                    // with no data or no URI it shows the error message.
                    if (request == 100) {

                        if (data != null && data.getData() != null) {

                            Uri uri = data.getData();
                            ((PhotoView) internal.activity.binding.result)
                                    .setImageURI(uri);

                            ViewAnimations.slideAcross(
                                    internal.activity.binding.image,
                                    (PhotoView) internal.activity.binding.result
                            );

                            // Reached only after an image has been set on binding.result and the
                            // slide animation has started.
                            internal.activity.recognizeText();
                        } else {
                            MessageHelper.showErrorMessage(
                                    internal.activity,
                                    internal.activity
                                            .getString(R.string.system_error)
                            );
                        }
                    } else if (request == 1888 && result == Activity.RESULT_OK) {

                        // Request 1888 needs RESULT_OK and extras holding a Bitmap under "data";
                        // when the extras are absent nothing is shown and only the progress dialog
                        // is closed.
                        if (data != null && data.getExtras() != null) {

                            // The cast throws ClassCastException if "data" holds another type, and
                            // the catch below turns that into a warning.
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                            if (bitmap != null) {

                                ((PhotoView) internal.activity.binding.result)
                                        .setImageBitmap(bitmap);

                                ViewAnimations.slideAcross(
                                        internal.activity.binding.image,
                                        (PhotoView) internal.activity.binding.result
                                );

                                internal.activity.recognizeText();
                            } else {
                                MessageHelper.showErrorMessage(
                                        internal.activity,
                                        internal.activity
                                                .getString(R.string.system_error)
                                );
                            }
                        }
                    }else if (data != null && request == 101) {

                        // Request 101 carries the image location as a URI string in the "RESULT"
                        // extra, and this branch does not check resultCode.
                        String uriString =
                                data.getStringExtra(
                                        "RESULT"
                                );

                        if (uriString != null) {

                            Uri uri =
                                    Uri.parse(uriString);

                            ((PhotoView)
                                    internal.activity.binding.result)
                                    .setImageURI(uri);

                            ViewAnimations.slideAcross(
                                    internal.activity.binding.image,
                                    (PhotoView) internal.activity.binding.result
                            );

                            internal.activity.recognizeText();

                        } else {

                            MessageHelper.showErrorMessage(
                                    internal.activity,
                                    internal.activity
                                            .getString(
                                                    R.string.system_error
                                            )
                            );
                        }
                    }

                } catch (Exception e) {

                    // Any exception while loading, animating or recognizing is logged under the
                    // tag "ImageError" and shown as a warning, not an error.
                    Log.e("ImageError", "Error loading image", e);

                    MessageHelper.showWarningMessage(
                            internal.activity,
                            internal
                                    .activity
                                    .getString(R.string.system_error)
                    );
                }
                // Runs after success and after the catch alike; progressDialog is a shared static
                // field and must be non-null by this point.
                AppUtils.progressDialog.dismiss();
                break;
            }

            /* ================= IMAGE TASK ================= */
            case 0:
            // Covers branch 0. Any result other than request 100 or 101 with RESULT_OK is ignored,
            // apart from closing the progress dialog.
            default: {

                ImageConvertActivity.ImageResultTask internal =
                        (ImageConvertActivity.ImageResultTask) delegate;

                int request = requestCode;
                int result = resultCode;
                Intent data = intent;

                try {

                    if (request == 100 &&
                            result == Activity.RESULT_OK) {

                        if (data != null && data.getData() != null) {

                            // Glide loads the URI asynchronously and fits it centered into
                            // imgResult, so load failures inside Glide are not thrown here and
                            // never reach the catch.
                            Glide.with(internal.activity)
                                    .load(data.getData())
                                    .fitCenter()
                                    .into((PhotoView) internal.activity.views.imgResult);

                            ViewAnimations.slideAcross(
                                    internal.activity.views.shine,
                                    (PhotoView) internal.activity.views.imgResult
                            );

                        } else {
                            // This branch shows messages with the application context, while the
                            // OCR branch passes the activity itself.
                            MessageHelper.showErrorMessage(internal.activity.getApplicationContext(), internal.activity.getString(R.string.system_error));
                        }

                    } else if (request == 101 &&
                            result == Activity.RESULT_OK) {

                        if (data == null) {
                            MessageHelper.showErrorMessage(internal.activity.getApplicationContext(), internal.activity.getString(R.string.system_error));
                        } else {

                            String uriString =
                                    data.getStringExtra(
                                            "RESULT"
                                    );

                            if (uriString != null) {

                                Glide.with(internal.activity)
                                        .load(Uri.parse(uriString))
                                        .fitCenter()
                                        .into((PhotoView) internal.activity.views.imgResult);

                                ViewAnimations.slideAcross(
                                        internal.activity.views.shine,
                                        (PhotoView) internal.activity.views.imgResult
                                );

                            } else {
                                MessageHelper.showErrorMessage(internal.activity.getApplicationContext(), internal.activity.getString(R.string.system_error));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception message is joined straight onto the system_error text, with no
                    // separator.
                    MessageHelper.showErrorMessage(internal.activity.getApplicationContext(), internal.activity.getString(R.string.system_error)+e.getMessage());
                }
                AppUtils.progressDialog.dismiss();
                break;
            }
        }
    }
}
