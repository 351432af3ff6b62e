/*
 * Loads an image, either one shared to the activity through an ACTION_SEND intent or one the user
 * picks, into a zoomable view next to text views that hold HEX, RGB, HSV and CMYK values. onCreate
 * builds the view binding by hand, wires numbered SelectColorClickListener cases and a touch
 * listener on the image, then asks for storage and camera permissions before the first load.
 * loadImageFromIntent runs either at once or after the permission reply. Picker results reach
 * onActivityResult, which shows a loading indicator and, 400 ms later, passes them through the
 * shared AppUtils timer to the UI thread.
 */
package com.renvavio.toolspro.ui.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.databinding.SelectColorBinding;
import app.listener.DialogClickListener;
import androidx.appcompat.app.AppCompatActivity;
import app.calculate.handlers.TtsInitListener;
import androidx.viewbinding.ViewBindings;
import app.listener2.ActivityResultRunnable;
import app.listener2.SelectColorClickListener;
import app.listener2.SelectColorTouchListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;

import java.util.TimerTask;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class SelectColorActivity extends AppCompatActivity {
    public String pickedImageUri;
    /**
     * Assigned in onCreate only after every view lookup succeeds; listeners and buildColorInfo
     * read views through it, so it stays null if the layout lacks a view.
     */
    public SelectColorBinding binding;
    public String selectedColor;

    /**
     * Builds four "LABEL: value" lines from the current text of the value views, joined by "\n"
     * with no trailing newline; if hex shows X, the first line reads "HEX: X".
     */
    public final String buildColorInfo() {
        return "HEX".concat(": ").concat(binding.hex.getText().toString()) + "\n"
                + "RGB".concat(": ").concat(binding.rgb.getText().toString()) + "\n"
                + "HSV".concat(": ").concat(binding.hsv.getText().toString()) + "\n"
                + "CMYK".concat(": ").concat(binding.cmyk.getText().toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        // Inflated with no parent, so it is only placed on screen later by setContentView.
        View view = getLayoutInflater().inflate(R.layout.ui_select_color, null, false);
        // Holds the id being looked up at each step, so the exception after the labelled block can
        // name the first view that was missing.
        int missingId;
        // Look up every view of the layout; stop at the first one that is missing.
        missingView: {
            missingId = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
            if (back == null) break missingView;
            missingId = R.id.bg_result;
            LinearLayout bgResult = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bg_result);
            if (bgResult == null) break missingView;
            missingId = R.id.bg_toolbar;
            // bg_toolbar, colorResult, line_menu and scroll_nav are only checked for presence;
            // they are not passed to the binding.
            if (ViewBindings.findChildViewById(view, R.id.bg_toolbar) == null) break missingView;
            missingId = R.id.btn_image;
            Button btnImage = (Button) ViewBindings.findChildViewById(view, R.id.btn_image);
            if (btnImage == null) break missingView;
            missingId = R.id.btn_pdf;
            Button btnPdf = (Button) ViewBindings.findChildViewById(view, R.id.btn_pdf);
            if (btnPdf == null) break missingView;
            missingId = R.id.btn_print;
            Button btnPrint = (Button) ViewBindings.findChildViewById(view, R.id.btn_print);
            if (btnPrint == null) break missingView;
            missingId = R.id.btn_share;
            Button btnShare = (Button) ViewBindings.findChildViewById(view, R.id.btn_share);
            if (btnShare == null) break missingView;
            missingId = R.id.cmyk;
            TextView cmyk = (TextView) ViewBindings.findChildViewById(view, R.id.cmyk);
            if (cmyk == null) break missingView;
            missingId = R.id.colorResult;
            if (ViewBindings.findChildViewById(view, R.id.colorResult) == null) break missingView;
            missingId = R.id.crop;
            ImageView crop = (ImageView) ViewBindings.findChildViewById(view, R.id.crop);
            if (crop == null) break missingView;
            missingId = R.id.hex;
            TextView hex = (TextView) ViewBindings.findChildViewById(view, R.id.hex);
            if (hex == null) break missingView;
            missingId = R.id.hsv;
            TextView hsv = (TextView) ViewBindings.findChildViewById(view, R.id.hsv);
            if (hsv == null) break missingView;
            missingId = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
            if (image == null) break missingView;
            missingId = R.id.img_result;
            PhotoView imgResult = (PhotoView) ViewBindings.findChildViewById(view, R.id.img_result);
            if (imgResult == null) break missingView;
            missingId = R.id.line_menu;
            if (ViewBindings.findChildViewById(view, R.id.line_menu) == null) break missingView;
            missingId = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(view, R.id.menu);
            if (menu == null) break missingView;
            missingId = R.id.r_preview;
            LinearLayout rPreview = (LinearLayout) ViewBindings.findChildViewById(view, R.id.r_preview);
            if (rPreview == null) break missingView;
            missingId = R.id.rgb;
            TextView rgb = (TextView) ViewBindings.findChildViewById(view, R.id.rgb);
            if (rgb == null) break missingView;
            missingId = R.id.scroll_nav;
            if (ViewBindings.findChildViewById(view, R.id.scroll_nav) == null) break missingView;
            missingId = R.id.shine;
            ImageView shine = (ImageView) ViewBindings.findChildViewById(view, R.id.shine);
            if (shine == null) break missingView;
            missingId = R.id.tv_cmyk;
            TextView tvCmyk = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cmyk);
            if (tvCmyk == null) break missingView;
            missingId = R.id.tv_hex;
            TextView tvHex = (TextView) ViewBindings.findChildViewById(view, R.id.tv_hex);
            if (tvHex == null) break missingView;
            missingId = R.id.tv_hsv;
            TextView tvHsv = (TextView) ViewBindings.findChildViewById(view, R.id.tv_hsv);
            if (tvHsv == null) break missingView;
            missingId = R.id.tv_rgb;
            TextView tvRgb = (TextView) ViewBindings.findChildViewById(view, R.id.tv_rgb);
            if (tvRgb == null) break missingView;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(view, R.id.tv_toolbar);
            if (tvToolbar == null) break missingView;
            missingId = R.id.v_image;
            ImageView vImage = (ImageView) ViewBindings.findChildViewById(view, R.id.v_image);
            if (vImage == null) break missingView;
            missingId = R.id.v_picker;
            LinearLayout vPicker = (LinearLayout) ViewBindings.findChildViewById(view, R.id.v_picker);
            if (vPicker == null) break missingView;
            missingId = R.id.v_preview;
            View vPreview = ViewBindings.findChildViewById(view, R.id.v_preview);
            if (vPreview == null) break missingView;

            // The layout root must be a LinearLayout, otherwise this cast throws
            // ClassCastException.
            LinearLayout root = (LinearLayout) view;
            binding = new SelectColorBinding(root, back, bgResult, btnImage, btnPdf, btnPrint, btnShare, cmyk,
                    crop, hex, hsv, image, imgResult, menu, rPreview, rgb, shine, tvCmyk, tvHex, tvHsv, tvRgb,
                    tvToolbar, vImage, vPicker, vPreview);
            setContentView(root);

            // Puts the toolbar title, the four labels and the four values in the selected state,
            // which a TextView needs for marquee scrolling of long text.
            this.binding.tvToolbar.setSelected(true);
            this.binding.tvHex.setSelected(true);
            this.binding.tvRgb.setSelected(true);
            this.binding.tvHsv.setSelected(true);
            this.binding.tvCmyk.setSelected(true);
            this.binding.hex.setSelected(true);
            this.binding.rgb.setSelected(true);
            this.binding.hsv.setSelected(true);
            this.binding.cmyk.setSelected(true);

            // The number picks the case inside SelectColorClickListener; the case numbers don't
            // follow view order, e.g. btnImage uses 4 and btnPdf uses 5.
            this.binding.back.setOnClickListener(new SelectColorClickListener(this, 0));
            this.binding.crop.setOnClickListener(new SelectColorClickListener(this, 1));
            this.binding.menu.setOnClickListener(new SelectColorClickListener(this, 2));
            this.binding.imgResult.setOnTouchListener(new SelectColorTouchListener(this));
            this.binding.bgResult.setOnClickListener(new SelectColorClickListener(this, 3));
            this.binding.btnPdf.setOnClickListener(new SelectColorClickListener(this, 5));
            this.binding.btnImage.setOnClickListener(new SelectColorClickListener(this, 4));
            this.binding.btnPrint.setOnClickListener(new SelectColorClickListener(this, 6));
            this.binding.btnShare.setOnClickListener(new SelectColorClickListener(this, 7));
            // If any of the three calls returns -1, all three permissions go to ActivityCompat.requestPermissions with
            // request code 1000. Otherwise the image loads at once.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == -1 ||
                    ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1 ||
                    ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == -1) {
                // The request code 1000 is the one onRequestPermissionsResult checks before
                // loading the image.
                ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1000);
            } else {
                loadImageFromIntent();
            }
            // Returning here skips the throw, which only a break out of the labelled block can
            // reach.
            return;
        }
        // getResourceName turns missingId into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Offers two items, camera at index 0 and gallery at index 1; DialogClickListener case 4
     * receives the chosen index.
     */
    public void onPickImage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.please_select));
        String[] sources = {
                getString(R.string.camera),
                getString(R.string.gallery)
        };
        builder.setItems(sources, new DialogClickListener(4, this));
        Dialog dialog = builder.create();
        // getWindow is read after create(), once the dialog has a window, so the rounded white
        // background can be set before show().
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
        dialog.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so the load runs once the reply for code 1000 arrives,
        // whatever the user granted.
        if (requestCode == 1000) {
            loadImageFromIntent();
        }
    }

    public final void loadImageFromIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Show an image shared to this activity, otherwise let the user pick one.
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            // If the sender attached no stream the URI is null and the image view keeps what it
            // showed before.
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                this.binding.imgResult.setImageURI(imageUri);
            }
        } else {
            ShareHelper.launchImagePicker(this, this);
        }
        // The engine lives in a static field shared with other screens, so any previous instance
        // is shut down before a new one replaces it; TtsInitListener case 9 receives the init
        // callback.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(9));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no loading indicator appears for them.
        if (resultCode == RESULT_OK) {
            AppUtils.showLoading(this);
            // AppUtils.cancelTask is called before the shared AppUtils.task slot is overwritten;
            // the 400 ms delay lets the loading indicator show before the result is handled.
            AppUtils.cancelTask(SelectColorActivity.this);
            AppUtils.task = new SelectColorResultTask(requestCode, data);
            AppUtils.timer.schedule(AppUtils.task, 400L);
        }
    }

    /** The delayed result: the task itself is what ActivityResultRunnable receives. */
    public final class SelectColorResultTask extends TimerTask {
        /**
         * Holds the outer activity, so whoever receives this task can reach the activity.
         */
        public final SelectColorActivity activity = SelectColorActivity.this;
        /**
         * Passed on unchanged to ActivityResultRunnable together with the data intent and the kind
         * 1.
         */
        public final int requestCode;
        public final Intent data;

        SelectColorResultTask(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }

        @Override
        public void run() {
            // TimerTask runs on the timer's thread, so the work is posted to the UI thread.
            SelectColorActivity.this.runOnUiThread(new ActivityResultRunnable(this, requestCode, data, 1));
        }
    }
}
