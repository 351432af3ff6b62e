package com.renvavio.toolspro.ui.text;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.github.chrisbanes.photoview.PhotoView;

import e.f_2;

import i4.xc;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.TimerTask;

import databinding.ActivityBinding;

import o4.a5;
import o4.b5_2;
import o4.d;
import o4.h_2;
import o4.j_2;
import o4.m_2;
import o4.n_2;

import app.listener2.ImageResultTask;

import app.listeners.OcrClickListener;

import app.calculate.handlers.TtsInitListener;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;

/**
 * Recognizes text in the image shown in result and writes it to tvResult. The image is either
 * shared in with ACTION_SEND or loaded by ShareHelper.
 */
public class OCRActivity extends f_2 {

    public ActivityBinding binding;

    @Override
    public final void onCreate(Bundle data) {
        super.onCreate(data);
        AppUtils.setup(this);

        View root = getLayoutInflater().inflate(R.layout.ocr, null, false);
        ImageView back = (ImageView) findRequiredView(root, R.id.back);
        LinearLayout bgResult = (LinearLayout) findRequiredView(root, R.id.bg_result);
        Button btnCopy = (Button) findRequiredView(root, R.id.btn_copy);
        Button btnInfo = (Button) findRequiredView(root, R.id.btn_info);
        Button btnShare = (Button) findRequiredView(root, R.id.btn_share);
        Button btnText = (Button) findRequiredView(root, R.id.btn_text);
        ImageView crop = (ImageView) findRequiredView(root, R.id.crop);
        ImageView image = (ImageView) findRequiredView(root, R.id.image);
        // These lookups only make a missing view fail at start; the views are not kept.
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

        // The root of the ocr layout must be a LinearLayout, or this cast throws.
        binding = new ActivityBinding((LinearLayout) root,
                back, bgResult, btnCopy, btnInfo, btnShare,
                btnText, crop, image, lineToolbar, menu,
                result, scrollNav, shine, tvResult, tvToolbar);
        setContentView(binding.getRoot());

        binding.tvToolbar.setSelected(true);

        binding.back.setOnClickListener(new OcrClickListener(this, 0));
        binding.crop.setOnClickListener(new OcrClickListener(this, 1));
        binding.image.setOnClickListener(new OcrClickListener(this, 2));
        binding.menu.setOnClickListener(new OcrClickListener(this, 3));
        binding.btnText.setOnClickListener(new OcrClickListener(this, 4));
        binding.btnInfo.setOnClickListener(new OcrClickListener(this, 5));
        binding.btnCopy.setOnClickListener(new OcrClickListener(this, 6));
        binding.btnShare.setOnClickListener(new OcrClickListener(this, 7));

        // If any of the three checks returns PERMISSION_DENIED, all are requested under code 1000
        // and the intent is handled after the answer, whatever grantResults hold.
        if (x.a_2.a(OCRActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || x.a_2.a(OCRActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || x.a_2.a(OCRActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            w.a_2.b(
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
        View view = xc.o(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, after a 400 ms delay. The TimerTask runs off the UI
        // thread, so the handling is posted back with runOnUiThread.
        if (resultCode == RESULT_OK) {
            AppUtils.showProgress(this);
            AppUtils.timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new ImageResultTask(this, requestCode, data, resultCode));
                }
            };
            AppUtils.timer.schedule(AppUtils.timerTask, 400);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            handleIncomingIntent();
        }
    }

    public final void recognizeText() {
        // The result view must hold a BitmapDrawable, or this cast throws.
        Bitmap imageBitmap = ((BitmapDrawable) ((PhotoView) binding.result).getDrawable()).getBitmap();
        m_2 textRecognizerBuilder = new m_2();
        b5_2<d> textRecognizerLoader = new n_2(this, textRecognizerBuilder);

        // When the loader yields nothing, a warning shows and no recognition runs.
        if (!(textRecognizerLoader.b() != null)) {
            MessageHelper.showWarningMessage(this, "Text recognizer not available");
            return;
        }

        // Build a frame from the bitmap
        v4.a_2 inputImage = new v4.a_2();
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();

        inputImage.b = imageBitmap;
        inputImage.a.a = width;
        inputImage.a.b = height;

        // Frame metadata and recognition area
        j_2 recognizerOptions = new j_2(new Rect());
        a5 imageFrame = a5.c(inputImage);
        Bitmap imageBitmapConverted = inputImage.b;

        // Without a bitmap, the frame bytes are compressed to JPEG at quality 100 and decoded back
        // into one.
        if (imageBitmapConverted == null) {
            ByteBuffer byteBuffer = inputImage.a();
            r3.n_2.e(byteBuffer);
            v4.a_2.a_3 imageSize = inputImage.a;
            imageSize.getClass();

            int widthByteBuffer = imageFrame.f;
            int heightByteBuffer = imageFrame.g;
            byte[] bytes;

            // The backing array is used directly only when it starts at offset 0. Otherwise the
            // bytes are copied into a new array of the buffer's capacity.
            if (byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0) {
                bytes = byteBuffer.array();
            } else {
                bytes = new byte[byteBuffer.capacity()];
                byteBuffer.get(bytes);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            YuvImage yuvImage = new YuvImage(bytes, -1, widthByteBuffer, heightByteBuffer, null);
            yuvImage.compressToJpeg(new Rect(0, 0, widthByteBuffer, heightByteBuffer), 100, baos);

            byte[] frameBytes = baos.toByteArray();
            imageBitmapConverted = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.length);
        }

        r3.n_2.e(imageBitmapConverted);
        int imageWidth = imageBitmapConverted.getWidth();
        int imageHeight = imageBitmapConverted.getHeight();

        // j values 0 to 3 stand for 0, 90, 180 and 270 degrees; any other value throws.
        if (imageFrame.j != 0) {
            Matrix matrix = new Matrix();
            int rotationDegree;

            switch (imageFrame.j) {
                case 0:
                    rotationDegree = 0;
                    break;
                case 1:
                    rotationDegree = 90;
                    break;
                case 2:
                    rotationDegree = 180;
                    break;
                case 3:
                    rotationDegree = 270;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported rotation degree.");
            }
            matrix.postRotate(rotationDegree);
            imageBitmapConverted = Bitmap.createBitmap(imageBitmapConverted, 0, 0, imageWidth, imageHeight, matrix, false);
        }

        // Quarter turns swap the frame size. A 640x480 bitmap with j=1 becomes f=480, g=640.
        if (imageFrame.j == 1 || imageFrame.j == 3) {
            imageFrame.f = imageHeight;
            imageFrame.g = imageWidth;
        }

        // Maps the recognition rect into the rotated bitmap's coordinates. With a 100x50 image and
        // rect (10,5,30,15) at j=1, the result is (35,10,45,30).
        if (!recognizerOptions.f.isEmpty()) {
            Rect recognizerRect = recognizerOptions.f;
            v4.a_2.a_3 imageSize = inputImage.a;
            int imageWidthSize = imageSize.a;
            int imageHeightSize = imageSize.b;

            Rect rotatedRect;
            switch (imageFrame.j) {
                case 1:
                    rotatedRect = new Rect(imageHeightSize - recognizerRect.bottom, recognizerRect.left, imageHeightSize - recognizerRect.top, recognizerRect.right);
                    break;
                case 2:
                    rotatedRect = new Rect(imageWidthSize - recognizerRect.right, imageHeightSize - recognizerRect.bottom, imageWidthSize - recognizerRect.left, imageHeightSize - recognizerRect.top);
                    break;
                case 3:
                    rotatedRect = new Rect(recognizerRect.top, imageWidthSize - recognizerRect.right, recognizerRect.bottom, imageWidthSize - recognizerRect.left);
                    break;
                default:
                    rotatedRect = recognizerRect;
                    break;
            }
            recognizerOptions.f.set(rotatedRect);
        }

        // The bitmap now holds the rotation, so the frame records none and it is not applied
        // again.
        imageFrame.j = 0;

        // Run the native recognizer
        h_2[] blocks;
        // A missing recognizer or a RemoteException gives no blocks, which ends in the empty-text
        // warning.
        if (!(textRecognizerLoader.b() != null)) {
            blocks = new h_2[0];
        } else {
            try {
                z3.b_2 imageWrapper = new z3.b_2<>(imageBitmapConverted);
                d textRecognizer = textRecognizerLoader.b();
                r3.n_2.e(textRecognizer);
                blocks = textRecognizer.l(imageWrapper, imageFrame, recognizerOptions);
            } catch (RemoteException e) {
                Log.e("TextNativeHandle", "Error calling native text recognizer", e);
                blocks = new h_2[0];
            }
        }

        // Group the text blocks
        SparseArray<SparseArray<h_2>> rowMap = new SparseArray<>();
        for (h_2 block : blocks) {
            SparseArray<h_2> row = rowMap.get(block.o);
            if (row == null) {
                row = new SparseArray<>();
                rowMap.append(block.o, row);
            }
            row.append(block.p, block);
        }

        // Organize the text blocks
        SparseArray<z4.a_2> blocksByRow = new SparseArray<>(rowMap.size());
        for (int i = 0; i < rowMap.size(); i++) {
            blocksByRow.append(rowMap.keyAt(i), new z4.a_2(rowMap.valueAt(i)));
        }

        // Elements in a row are joined with "\n", but rows are appended with no separator. Rows
        // "A","B" and "C" give "A\nBC".
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < blocksByRow.size(); i++) {
            z4.a_2 row = blocksByRow.valueAt(i);
            h_2[] elements = row.a;
            String rowText;

            if (elements.length == 0) {
                rowText = "";
            } else {
                StringBuilder rowBuilder = new StringBuilder(elements[0].j);
                for (int j = 1; j < row.a.length; j++) {
                    rowBuilder.append("\n").append(row.a[j].j);
                }
                rowText = rowBuilder.toString();
            }
            result.append(rowText);
        }

        // Display result
        if (result.toString().isEmpty()) {
            MessageHelper.showTextEmptyWarning(this);
        } else {
            ((TextView) binding.tvResult).setText(result.toString());
        }
    }

    /**
     * Returns whatever tvResult shows, which can be text from an earlier recognition.
     */
    public final String getRecognizedText() {
        return ((TextView) binding.tvResult).getText().toString();
    }

    public final void handleIncomingIntent() {
        Intent getIntent = getIntent();
        String getAction = getIntent.getAction();
        String getType = getIntent.getType();

        if (Intent.ACTION_SEND.equals(getAction) && getType != null && getType.startsWith("image/")) {
            Uri sharedImageUri = getIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (sharedImageUri != null) {
                ((PhotoView) binding.result).setImageURI(sharedImageUri);
                recognizeText();
            }
        } else {
            ShareHelper.loadImage(OCRActivity.this, OCRActivity.this);
            recognizeText();
        }

        // Initialize Text-to-Speech
        ShareHelper.textToSpeech = new TextToSpeech(getApplicationContext(), new TtsInitListener(12));
    }
}
