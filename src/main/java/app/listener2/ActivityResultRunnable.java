/*
 * Applies an activity result to one of two image screens, and the value of kind decides which.
 * Kind 0 sends it to the image color screen, where a picked URI, a camera thumbnail or a
 * cropped-image URI is shown and its palette extracted. Any other kind sends it to the select
 * color screen, where Glide loads the image into the PhotoView. The task is cast to the result
 * task type of the chosen screen before any try block, so kind and task must match. Both branches
 * dismiss the shared AppUtils.loadingDialog when they finish.
 */
package app.listener2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.image.ImageColorActivity;
import com.renvavio.toolspro.ui.image.ImageColorActivity.ImageColorResultTask;
import com.renvavio.toolspro.ui.image.SelectColorActivity;
import com.renvavio.toolspro.ui.image.SelectColorActivity.SelectColorResultTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import app.databinding.ImageColorBinding;
import app.databinding.SelectColorBinding;

import java.util.Objects;
import java.util.TimerTask;

public final class ActivityResultRunnable implements Runnable {

    /**
     * Holds either an ImageColorResultTask or a SelectColorResultTask, and kind says which one.
     */
    public final TimerTask task;
    public final int requestCode;
    public final Intent intent;
    /**
     * 0 selects image-color handling and every other value selects select-color handling.
     */
    public final int kind;

    public ActivityResultRunnable(TimerTask task, int requestCode, Intent intent, int kind) {
        this.kind = kind;
        this.task = task;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    // Request codes: 100 picked image, 1888 camera thumbnail, 101 cropped image
    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                ImageColorResultTask imageColorTask = (ImageColorResultTask) task;
                int reqCode = requestCode;
                Intent data = intent;
                try {
                    // A picked image needs a non-null intent, and its URI goes straight to the
                    // activity's loadFromUri.
                    if (reqCode == 100 && data != null) {
                        Uri pickedUri = data.getData();
                        ImageColorActivity activity = imageColorTask.activity;
                        activity.loadFromUri(pickedUri);
                    } else if (reqCode == 1888 && data != null) {
                        // The "data" extra holds the camera thumbnail and is kept on the activity
                        // as originalBitmap; null extras throw into the catch below, which shows
                        // the system_error message.
                        imageColorTask.activity.originalBitmap = (Bitmap) data.getExtras().get("data");
                        if (imageColorTask.activity.originalBitmap == null) {
                            Log.e("CameraError", "Bitmap is null");
                            MessageHelper.showMessage(imageColorTask.activity, "Failed to capture image.");
                        } else {
                            // The same extra is read again and shown with the slide animation
                            // before its palette is extracted.
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            ImageColorBinding binding = imageColorTask.activity.binding;
                            ViewAnimations.slideAcross(binding.shine, binding.imgResult);
                            imageColorTask.activity.binding.imgResult.setImageBitmap(bitmap);
                            imageColorTask.activity.extractPalette(bitmap);
                        }
                    } else if (reqCode == 101) {
                        // A null intent for a cropped result throws NullPointerException here, and
                        // the catch reports it as system_error.
                        Objects.requireNonNull(data);
                        String stringExtra = data.getStringExtra("RESULT");
                        Uri croppedUri = null;
                        // Without a RESULT extra croppedUri stays null, so setImageURI(null)
                        // clears the image.
                        if (stringExtra != null) {
                            croppedUri = Uri.parse(stringExtra);
                        }
                        imageColorTask.activity.binding.imgResult.setImageURI(croppedUri);
                        ImageColorBinding binding = imageColorTask.activity.binding;
                        ViewAnimations.slideAcross(binding.shine, binding.imgResult);
                        // The drawing cache is built so getDrawingCache returns the rendered view
                        // as a bitmap; when it is null, palette extraction is skipped.
                        imageColorTask.activity.binding.imgResult.setDrawingCacheEnabled(true);
                        imageColorTask.activity.binding.imgResult.buildDrawingCache();
                        Bitmap bitmap = imageColorTask.activity.binding.imgResult.getDrawingCache();
                        if (bitmap != null) {
                            imageColorTask.activity.extractPalette(bitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageError", "Error loading image", e);
                    Context context = imageColorTask.activity;
                    MessageHelper.showMessage(context, context.getString(R.string.system_error));
                }
                // Runs after success or after a caught failure, so the dialog closes in both
                // cases.
                AppUtils.loadingDialog.dismiss();
                return;
            }

            default: {
                SelectColorResultTask selectColorTask = (SelectColorResultTask) task;
                int reqCode = requestCode;
                Intent data = intent;
                try {
                    Uri imageUri;
                    // A null intent for code 100 throws into the catch, which shows a toast; a
                    // null URI returns quietly.
                    if (reqCode == 100) {
                        imageUri = data.getData();
                        if (imageUri == null) {
                            return;
                        }
                    } else {
                        if (reqCode == 1888) {
                            Bitmap captured = null;
                            // A missing intent or missing extras leave captured null, so nothing
                            // is shown, and this branch returns without reaching the shared URI
                            // load below.
                            if (data != null && data.getExtras() != null) {
                                captured = (Bitmap) data.getExtras().get("data");
                            }
                            if (captured != null) {
                                Context applicationContext = selectColorTask.activity.getApplicationContext();
                                RequestManager captureManager = Glide.with(applicationContext);
                                RequestBuilder request = captureManager.load(captured);
                                // The thumbnail is already in memory, so disk caching is turned
                                // off for it, and fitCenter scales it into the PhotoView.
                                DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
                                ((RequestBuilder) request.apply(new RequestOptions().diskCacheStrategy(cacheStrategy)).fitCenter())
                                        .into((PhotoView) selectColorTask.activity.binding.imgResult);
                                SelectColorBinding captureBinding = selectColorTask.activity.binding;
                                ViewAnimations.slideAcross((ImageView) captureBinding.shine,
                                        (PhotoView) captureBinding.imgResult);
                            }
                            return;
                        }
                        // Request codes other than 100, 1888 and 101 do nothing.
                        if (reqCode != 101) {
                            return;
                        }
                        String stringExtra = data.getStringExtra("RESULT");
                        if (stringExtra == null) {
                            return;
                        }
                        imageUri = Uri.parse(stringExtra);
                    }
                    // Both picked (100) and cropped (101) images reach this shared load with a
                    // non-null URI.
                    SelectColorActivity activity = selectColorTask.activity;
                    RequestManager requestManager = Glide.with(activity);
                    ((RequestBuilder) requestManager.load(imageUri).fitCenter()).into((PhotoView) activity.binding.imgResult);
                    SelectColorBinding binding = activity.binding;
                    ViewAnimations.slideAcross((ImageView) binding.shine, (PhotoView) binding.imgResult);
                } catch (Exception e) {
                    MessageHelper.showToast(selectColorTask.activity.getApplicationContext(),
                            selectColorTask.activity.getString(R.string.system_error));
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early returns above, so the loading dialog
                    // never stays open.
                    AppUtils.loadingDialog.dismiss();
                }
                return;
            }
        }
    }

}
