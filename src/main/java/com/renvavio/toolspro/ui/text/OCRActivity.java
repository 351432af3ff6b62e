/*
 * Recognizes text in an image and shows it next to the image, which is displayed in a zoomable
 * PhotoView. After the storage and camera permissions are checked or requested,
 * handleIncomingIntent either takes an image shared with ACTION_SEND and recognizes it at once, or
 * opens the image picker. A picked image returns through onActivityResult, which shows a loading
 * indicator and schedules OcrResultTask on the shared AppUtils timer; that task posts
 * ImageResultRunnable back to the UI thread. recognizeText runs the Play services Vision
 * TextRecognizer over the displayed bitmap, and handleIncomingIntent also replaces the shared
 * text-to-speech engine held in ShareHelper.
 */
package com.renvavio.toolspro.ui.text;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import java.util.TimerTask;

import databinding.OcrViews;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import app.listener2.ImageResultRunnable;

import app.listeners.OcrClickListener;

import app.calculate.handlers.TtsInitListener;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class OCRActivity extends AppCompatActivity {

    /**
     * Built once in onCreate from views looked up by id; every other method reaches the views
     * through it.
     */
    public OcrViews binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        // The layout root must be a LinearLayout, since OcrViews is built from it after a cast to
        // that type.
        View root = getLayoutInflater().inflate(R.layout.ocr, null, false);
        ImageView back = (ImageView) findRequiredView(root, R.id.back);
        LinearLayout bgResult = (LinearLayout) findRequiredView(root, R.id.bg_result);
        Button btnCopy = (Button) findRequiredView(root, R.id.btn_copy);
        Button btnInfo = (Button) findRequiredView(root, R.id.btn_info);
        Button btnShare = (Button) findRequiredView(root, R.id.btn_share);
        Button btnText = (Button) findRequiredView(root, R.id.btn_text);
        ImageView crop = (ImageView) findRequiredView(root, R.id.crop);
        ImageView image = (ImageView) findRequiredView(root, R.id.image);
        // These results are not kept; the calls only make startup fail early if line_bg, line_menu
        // or scroll_bg is absent.
        findRequiredView(root, R.id.line_bg);
        findRequiredView(root, R.id.line_menu);
        LinearLayout lineToolbar = (LinearLayout) findRequiredView(root, R.id.line_toolbar);
        ImageView menu = (ImageView) findRequiredView(root, R.id.menu);
        PhotoView result = (PhotoView) findRequiredView(root, R.id.result);
        findRequiredView(root, R.id.scroll_bg);
        HorizontalScrollView scrollNav = (HorizontalScrollView) findRequiredView(root, R.id.scroll_nav);
        ImageView shine = (ImageView) findRequiredView(root, R.id.shine);
        TextView tvResult = (TextView) findRequiredView(root, R.id.tv_result);
        TextView tvToolbar = (TextView) findRequiredView(root, R.id.tv_toolbar);

        binding = new OcrViews((LinearLayout) root,
                back, bgResult, btnCopy, btnInfo, btnShare,
                btnText, crop, image, lineToolbar, menu,
                result, scrollNav, shine, tvResult, tvToolbar);
        setContentView(binding.getRoot());

        binding.tvToolbar.setSelected(true);

        // Each of the eight clickable views gets its own OcrClickListener, tagged with a distinct
        // code from 0 to 7.
        binding.back.setOnClickListener(new OcrClickListener(this, 0));
        binding.crop.setOnClickListener(new OcrClickListener(this, 1));
        binding.image.setOnClickListener(new OcrClickListener(this, 2));
        binding.menu.setOnClickListener(new OcrClickListener(this, 3));
        binding.btnText.setOnClickListener(new OcrClickListener(this, 4));
        binding.btnInfo.setOnClickListener(new OcrClickListener(this, 5));
        binding.btnCopy.setOnClickListener(new OcrClickListener(this, 6));
        binding.btnShare.setOnClickListener(new OcrClickListener(this, 7));

        // If any one of the three permissions is missing, all three are requested, and
        // handleIncomingIntent waits for the callback.
        if (ContextCompat.checkSelfPermission(OCRActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(OCRActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(OCRActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    OCRActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, 1000
            );
        } else {
            handleIncomingIntent();
        }
    }

    // Looks up a view of the inflated layout and fails with its resource name when it is missing
    private static View findRequiredView(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the current image and text stay as they are.
        if (resultCode == RESULT_OK) {
            AppUtils.showLoading(this);
            // The static AppUtils.timerTask is overwritten with the newest task, which runs 400 ms
            // after the loading indicator is shown.
            AppUtils.timerTask = new OcrResultTask(this, requestCode, data, resultCode);
            AppUtils.timer.schedule(AppUtils.timerTask, 400);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // handleIncomingIntent runs for request 1000 without checking grantResults.
        if (requestCode == 1000) {
            handleIncomingIntent();
        }
    }

    public final void recognizeText() {
        // The displayed drawable must be a BitmapDrawable; a null drawable or one of another type
        // makes this line throw.
        Bitmap imageBitmap = ((BitmapDrawable) binding.result.getDrawable()).getBitmap();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();

        // When the recognizer is not operational, a warning shows and no recognition runs.
        if (!textRecognizer.isOperational()) {
            MessageHelper.showWarningMessage(this, "Text recognizer not available");
            return;
        }

        // Build a frame from the bitmap; the recognizer takes its size and rotation from it
        Frame imageFrame = new Frame.Builder().setBitmap(imageBitmap).build();

        // Run the recognizer: one text block per group of lines, keyed by block
        SparseArray<TextBlock> blocks = textRecognizer.detect(imageFrame);
        // The recognizer is released as soon as detection finishes, before the blocks are read.
        textRecognizer.release();

        // The lines of a block are joined with "\n", but blocks are appended with no separator.
        // Blocks "A\nB" and "C" give "A\nBC".
        StringBuilder result = new StringBuilder();
        // SparseArray.valueAt walks the keys in ascending order, so the blocks are joined in key
        // order.
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock block = blocks.valueAt(i);
            result.append(block.getValue());
        }

        // Display result
        if (result.toString().isEmpty()) {
            // In the empty case, any earlier text in tvResult is left untouched.
            MessageHelper.showTextEmptyWarning(this);
        } else {
            binding.tvResult.setText(result.toString());
        }
    }

    /**
     * Returns whatever tvResult currently shows, which is the last non-empty recognition result or
     * the text the view started with.
     */
    public final String getRecognizedText() {
        return binding.tvResult.getText().toString();
    }

    public final void handleIncomingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only a shared image is recognized here; any other launch, including a share of a
        // non-image type, opens the picker instead.
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            // Both the URI and the resulting drawable are checked, so recognizeText is only called
            // when the PhotoView holds an image.
            Uri sharedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (sharedImageUri != null) {
                binding.result.setImageURI(sharedImageUri);
                if (binding.result.getDrawable() != null)
                    recognizeText();
            }
        } else {
            // The picked image comes back in onActivityResult, which recognizes its text.
            ShareHelper.launchImagePicker(OCRActivity.this, OCRActivity.this);
        }

        // Initialize Text-to-Speech
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        // Any previous engine is shut down first so that only one instance is held; the new one is
        // built on the application context rather than on the activity.
        ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(12));
    }

    /**
     * Loads the picked, captured or cropped image (ImageResultRunnable, OCR branch) on the UI thread.
     */
    public static final class OcrResultTask extends TimerTask {
        /**
         * Carries the activity and the raw result values from onActivityResult to
         * ImageResultRunnable, which receives this task itself.
         */
        public final OCRActivity activity;
        public final int requestCode;
        public final Intent data;
        public final int resultCode;

        public OcrResultTask(OCRActivity activity, int requestCode, Intent data, int resultCode) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.data = data;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread, and views may only be changed on the
            // UI thread, so the work is posted there.
            activity.runOnUiThread(new ImageResultRunnable(this, requestCode, data, resultCode));
        }
    }
}
