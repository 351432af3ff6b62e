/*
 * Converts one image: it loads the image from a share intent, or from a photo picker it launches,
 * and lets the user pick an output format and a quality from two three-button groups. Clicks go to
 * ImageConvertClickListener, which picks its action from a numeric code. A successful picker
 * result is not handled at once: it is wrapped in ImageResultTask, scheduled on the shared
 * AppUtils timer, and then posted back to the UI thread as ImageResultRunnable. The format and
 * quality fields hold the current choices for that code to read.
 */
package com.renvavio.toolspro.ui.image;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.tools.AppUtils;

import app.listener2.ImageConvertClickListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import java.util.TimerTask;

import binding.ImageConvertViews;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class ImageConvertActivity extends AppCompatActivity {

  public ImageConvertViews views;
  /**
   * Current output format; it starts as PNG to match the PNG button highlighted in onCreate.
   */
  public String format = "PNG";
  /**
   * Current quality value, replaced whenever selectQuality runs.
   */
  public int quality = 30;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so a cancelled pick leaves the screen unchanged. Any earlier
    // pending task is cancelled before the new one is stored, so only the latest result is
    // delivered after the 400 ms delay while the loading indicator shows.
    if (resultCode == -1) {
      AppUtils.showLoading(this);
      AppUtils.cancelPending(this);
      AppUtils.pendingTask = new ImageResultTask(requestCode, resultCode, data);
      AppUtils.timer.schedule(AppUtils.pendingTask, 400);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.applyTheme(this);
    // Each required view is looked up by id and checked; a missing one throws before
    // setContentView, naming the absent resource.
    View root = getLayoutInflater().inflate(R.layout.image_convert, null, false);
    ImageView back = (ImageView) requireView(root, R.id.back);
    LinearLayout bgResult = (LinearLayout) requireView(root, R.id.bg_result);
    requireView(root, R.id.bg_toolbar);
    LinearLayout btnResult = (LinearLayout) requireView(root, R.id.btn_result);
    ImageView crop = (ImageView) requireView(root, R.id.crop);
    ImageView image = (ImageView) requireView(root, R.id.image);
    PhotoView imgResult = (PhotoView) requireView(root, R.id.img_result);
    ImageView shine = (ImageView) requireView(root, R.id.shine);
    TextView tvHigh = (TextView) requireView(root, R.id.tv_high);
    TextView tvJpeg = (TextView) requireView(root, R.id.tv_jpeg);
    TextView tvLow = (TextView) requireView(root, R.id.tv_low);
    TextView tvMedium = (TextView) requireView(root, R.id.tv_medium);
    TextView tvPng = (TextView) requireView(root, R.id.tv_png);
    TextView tvToolbar = (TextView) requireView(root, R.id.tv_toolbar);
    TextView tvWebp = (TextView) requireView(root, R.id.tv_webp);
    LinearLayout rootLayout = (LinearLayout) root;
    views =
        new ImageConvertViews(
            rootLayout, back, bgResult, btnResult, crop, image, imgResult, shine, tvHigh, tvJpeg,
            tvLow, tvMedium, tvPng, tvToolbar, tvWebp);
    setContentView(rootLayout);
    views.tvToolbar.setSelected(true);

    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();
    // A shared image is shown directly from the EXTRA_STREAM uri; any other launch opens the
    // picker with request code 100, whose result comes back through onActivityResult.
    if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
      Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      views.imgResult.setImageURI(imageUri);
    } else {
      Intent pickPhoto = new Intent(Intent.ACTION_PICK);
      pickPhoto.setType("image/*");
      startActivityForResult(pickPhoto, 100);
    }
    // The int given to each ImageConvertClickListener selects the action it performs, so each code
    // must stay paired with its view.
    views.back.setOnClickListener(new ImageConvertClickListener(this, 0));
    views.btnResult.setOnClickListener(new ImageConvertClickListener(this, 9));
    views.image.setOnClickListener(new ImageConvertClickListener(this, 2));

    // Set Default Selection
    setSelectedButtonStyle(views.tvLow);
    setSelectedButtonStyle(views.tvPng);
    views.tvLow.setOnClickListener(new ImageConvertClickListener(this, 3));
    views.tvMedium.setOnClickListener(new ImageConvertClickListener(this, 4));
    views.tvHigh.setOnClickListener(new ImageConvertClickListener(this, 5));
    views.tvPng.setOnClickListener(new ImageConvertClickListener(this, 6));
    views.tvJpeg.setOnClickListener(new ImageConvertClickListener(this, 7));
    views.tvWebp.setOnClickListener(new ImageConvertClickListener(this, 8));
    views.crop.setOnClickListener(new ImageConvertClickListener(this, 1));

    // -1 is PERMISSION_DENIED. If either storage permission is missing, both are requested with
    // code 1000, and the answer reaches only the super call in onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1
        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == -1) {
      ActivityCompat.requestPermissions(
          this,
          new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
          },
          1000);
    }
  }

  // Finds a required child view and fails the same way a generated view binding does.
  private static View requireView(View root, int id) {
    View found = ViewBindings.findChildViewById(root, id);
    if (found == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return found;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public final void resetButtonStyle(TextView button) {
    button.setTextColor(getColor(R.color.Black));
    button.setBackgroundResource(R.drawable.btn_ripple_grey_dialog);
  }

  public final void setSelectedButtonStyle(TextView button) {
    button.setTextColor(getColor(R.color.White));
    button.setBackgroundResource(R.drawable.btn_ripple_blue);
  }

  /**
   * All three format buttons are reset before the chosen one is highlighted, so the chosen button
   * keeps its selected style even though it is one of the three reset.
   */
  public final void selectFormat(TextView button, String format) {
    this.format = format;
    resetButtonStyle(views.tvPng);
    resetButtonStyle(views.tvJpeg);
    resetButtonStyle(views.tvWebp);
    setSelectedButtonStyle(button);
  }

  /**
   * Same reset-then-highlight order as selectFormat, applied to the three quality buttons.
   */
  public final void selectQuality(TextView button, int quality) {
    this.quality = quality;
    resetButtonStyle(views.tvLow);
    resetButtonStyle(views.tvMedium);
    resetButtonStyle(views.tvHigh);
    setSelectedButtonStyle(button);
  }

  /** The delayed result; app.listener2.ImageResultRunnable reads the activity from it. */
  public final class ImageResultTask extends TimerTask {
    public final ImageConvertActivity activity = ImageConvertActivity.this;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    ImageResultTask(int requestCode, int resultCode, Intent data) {
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
    }

    @Override
    public void run() {
      // run() executes on the timer's background thread, so the view work is handed to the UI
      // thread through runOnUiThread, together with the stored result values.
      runOnUiThread(new app.listener2.ImageResultRunnable(this, requestCode, resultCode, data));
    }
  }
}
