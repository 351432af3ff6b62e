/*
 * Screen that finds barcodes in an image and shows their text. onCreate builds the binding, asks
 * Play services to install the code scanner module, and then either decodes an image shared
 * through ACTION_SEND or offers a three-way source dialog. Results return to onActivityResult
 * under three routes: request 100 stores the picked Uri and runs a delayed task, request 101 loads
 * an image from a "RESULT" string and decodes it with the Vision BarcodeDetector, and any other
 * code is parsed as a ZXing scan result. decodeBarcodes and the ZXing branch both write the shown
 * text and resultInfo, and they set the info button's listener to index 8 or 0. Once the
 * permissions are settled, the static ShareHelper.tts is replaced with a new TextToSpeech.
 */
package com.renvavio.toolspro.ui.image;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.github.chrisbanes.photoview.PhotoView;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import data.ScanCodeBinding;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.listener2.ScanCodeClickListener;

import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import app.tools.ViewAnimations;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import app.tools.ScanCallback;

import app.calculate.handlers.TtsInitListener;
import app.listener.DialogClickListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ScanCodeActivity extends BaseActivity {

    /**
     * Stays null until onCreate finishes its lookups, and every other method reaches the views
     * through it.
     */
    public ScanCodeBinding binding;
    /**
     * Set only in the request-100 branch of onActivityResult, and kept in a field so it outlives
     * that call. The shared-image path in onCreate uses a local variable of the same name instead.
     */
    public Uri imageUri;
    /**
     * Starts empty. It holds the ZXing format name after an external scan, or "format name,
     * newline, value type name" after a Vision decode. A later scan that finds nothing leaves the
     * earlier value in place.
     */
    public String resultInfo = "";

    /**
     * Base for every request code used here: 1000 for permissions, 100 and 101 for image results.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        // The layout is inflated without a parent, and its root is cast to LinearLayout when the
        // binding is built.
        View view = getLayoutInflater().inflate(R.layout.ui_scan_code, null, false);
        // Each required view is looked up in turn; the id of the first missing one is reported below.
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
        if (back != null) {
            id = R.id.bg_result;
            LinearLayout bgResult = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bg_result);
            if (bgResult != null) {
                id = R.id.bg_toolbar;
                // bg_toolbar, line_bg and scroll_bg are checked for presence only and are not
                // passed to the binding.
                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.bg_toolbar) != null) {
                    id = R.id.btn_copy;
                    Button btnCopy = (Button) ViewBindings.findChildViewById(view, R.id.btn_copy);
                    if (btnCopy != null) {
                        id = R.id.btn_info;
                        Button btnInfo = (Button) ViewBindings.findChildViewById(view, R.id.btn_info);
                        if (btnInfo != null) {
                            id = R.id.btn_share;
                            Button btnShare = (Button) ViewBindings.findChildViewById(view, R.id.btn_share);
                            if (btnShare != null) {
                                id = R.id.btn_text;
                                Button btnText = (Button) ViewBindings.findChildViewById(view, R.id.btn_text);
                                if (btnText != null) {
                                    id = R.id.crop;
                                    ImageView crop = (ImageView) ViewBindings.findChildViewById(view, R.id.crop);
                                    if (crop != null) {
                                        id = R.id.image;
                                        ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
                                        if (image != null) {
                                            id = R.id.line_bg;
                                            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.line_bg) != null) {
                                                id = R.id.line_menu;
                                                LinearLayout lineMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_menu);
                                                if (lineMenu != null) {
                                                    id = R.id.menu;
                                                    ImageView menu = (ImageView) ViewBindings.findChildViewById(view, R.id.menu);
                                                    if (menu != null) {
                                                        id = R.id.result;
                                                        PhotoView result = (PhotoView) ViewBindings.findChildViewById(view, R.id.result);
                                                        if (result != null) {
                                                            id = R.id.scroll_bg;
                                                            if ((ScrollView) ViewBindings.findChildViewById(view, R.id.scroll_bg) != null) {
                                                                id = R.id.scroll_nav;
                                                                HorizontalScrollView scrollNav = (HorizontalScrollView) ViewBindings.findChildViewById(view,
                                                                        R.id.scroll_nav);
                                                                if (scrollNav != null) {
                                                                    id = R.id.shine;
                                                                    ImageView shine = (ImageView) ViewBindings.findChildViewById(view, R.id.shine);
                                                                    if (shine != null) {
                                                                        id = R.id.tv_result;
                                                                        TextView tvResult = (TextView) ViewBindings.findChildViewById(view,
                                                                                R.id.tv_result);
                                                                        if (tvResult != null) {
                                                                            id = R.id.tv_toolbar;
                                                                            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(view,
                                                                                    R.id.tv_toolbar);
                                                                            if (tvToolbar != null) {
                                                                                // The argument order must match the ScanCodeBinding
                                                                                // constructor, because many arguments share the
                                                                                // types ImageView, Button and LinearLayout.
                                                                                binding = new ScanCodeBinding((LinearLayout) view,
                                                                                        back, bgResult, btnCopy, btnInfo, btnShare,
                                                                                        btnText, crop, image, lineMenu, menu,
                                                                                        result, scrollNav, shine, tvResult, tvToolbar);
                                                                                setContentView(binding.getRoot());

                                                                                // The scanner module is requested through a client
                                                                                // scoped to this activity.
                                                                                ModuleInstallClient scannerClient = ModuleInstall.getClient(this);
                                                                                ModuleInstallRequest.Builder options = ModuleInstallRequest.newBuilder();
                                                                                options.addApi(GmsBarcodeScanning.getClient(this, new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(0).build()));
                                                                                // The install request of the Google code scanner module
                                                                                // goes out on every creation, before the launching
                                                                                // intent is inspected, so it is also issued for shared images.
                                                                                Task<ModuleInstallResponse> installTask = scannerClient.installModules(options.build());

                                                                                // Only a failure is reported.
                                                                                installTask.addOnFailureListener(new ScanCallback(this, 0));

                                                                                // The toolbar title is marked selected before any
                                                                                // content is loaded.
                                                                                binding.tvToolbar.setSelected(true);

                                                                                final Intent intent = getIntent();
                                                                                final String action = intent.getAction();
                                                                                final String type = intent.getType();
                                                                                // Only a shared image goes straight to decoding. For
                                                                                // example, ACTION_SEND with "image/png" passes this
                                                                                // check, while "text/plain" or an ACTION_VIEW launch
                                                                                // opens the source dialog instead.
                                                                                if (Intent.ACTION_SEND.equals(action) && type != null
                                                                                        && type.startsWith("image/")) {
                                                                                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                                                                                    binding.result.setImageURI(imageUri);
                                                                                    // Decoding runs only if setImageURI produced a
                                                                                    // drawable. With no drawable, the screen stays empty
                                                                                    // and no dialog is offered.
                                                                                    if (binding.result.getDrawable() != null)
                                                                                        decodeBarcodes();
                                                                                } else {
                                                                                    showSourceDialog(this);
                                                                                }

                                                                                // Indices 1 to 7 are assigned here. The info button
                                                                                // gets no listener until a result exists, and then
                                                                                // gets index 0 or 8 depending on where the result
                                                                                // came from.
                                                                                binding.menu.setOnClickListener(new ScanCodeClickListener(this, 4));
                                                                                binding.crop.setOnClickListener(new ScanCodeClickListener(this, 2));
                                                                                binding.back.setOnClickListener(new ScanCodeClickListener(this, 1));
                                                                                binding.shine.setOnClickListener(new ScanCodeClickListener(this, 3));
                                                                                binding.copyButton.setOnClickListener(new ScanCodeClickListener(this, 6));
                                                                                binding.textButton.setOnClickListener(new ScanCodeClickListener(this, 5));
                                                                                binding.shareButton.setOnClickListener(new ScanCodeClickListener(this, 7));

                                                                                // All three permissions must be granted before the
                                                                                // speech engine is created here. If any one is
                                                                                // denied, all three are requested again together.
                                                                                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                                                                                        && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                                                                                        && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {
                                                                                    // ShareHelper.tts is a static field shared beyond
                                                                                    // this screen. The old engine is shut down before it
                                                                                    // is replaced, so only one instance is held.
                                                                                    if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
                                                                                    ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(8));
                                                                                } else {
                                                                                    // The answer arrives in onRequestPermissionsResult
                                                                                    // under code 1000.
                                                                                    ActivityCompat.requestPermissions(this,
                                                                                            new String[]{
                                                                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                                                    Manifest.permission.CAMERA
                                                                                            },
                                                                                            DEFAULT_CODE + 1000);
                                                                                }
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first missing view. For example, if back and bg_result are found but
        // bg_toolbar is not, the message reports bg_toolbar.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The engine is recreated whatever grantResults holds, so a denial still replaces
        // ShareHelper.tts.
        if (requestCode == DEFAULT_CODE + 1000) {
            if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
            ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(8));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result or null data shows the toast below for every request code, including a
        // cancelled external scan.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == DEFAULT_CODE + 100) {
                try {
                    // If the returned Uri is null, only a warning is shown.
                    imageUri = data.getData();
                    if (imageUri == null) {
                        MessageHelper.showEmptyWarning(this);
                    } else {
                        // The loading indicator is shown first, and the task runs 400 ms later on
                        // the main thread.
                        AppUtils.showLoading(this);
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new androidx.activity.UiTask(8, this), 400L);
                    }
                } catch (Exception e) {
                    MessageHelper.showToast(this, "Error: " + e.getMessage());
                }
            } else if (requestCode == DEFAULT_CODE + 101) {
                try {
                    // The "RESULT" extra must be a Uri in string form. A missing extra shows a
                    // warning and stops here.
                    String uriText = data.getStringExtra("RESULT");
                    if (uriText == null) {
                        MessageHelper.showEmptyWarning(this);
                        return;
                    }
                    Uri imageUri = Uri.parse(uriText);
                    binding.result.setImageURI(imageUri);
                    binding.result.invalidate();
                    // The result view is set before this animation runs between the image and
                    // result views.
                    ViewAnimations.slideAcross(binding.image, binding.result);
                    binding.result.setDrawingCacheEnabled(true);
                    // Decoding is attempted only if this cache could be built. decodeBarcodes
                    // itself reads the view's drawable.
                    binding.result.buildDrawingCache();
                    if (binding.result.getDrawingCache() != null) {
                        decodeBarcodes();
                    }
                } catch (Exception e) {
                    MessageHelper.showToast(this, "Error: " + e.getMessage());
                }
            } else {
                // Stays null for any request code but the scanner's 49374, so unrecognised results
                // return silently.
                // Result delivered by the external barcode scanner app
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult == null) {
                    return;
                }
                try {
                    String resultText = scanResult.getContents();
                    // A result with no contents shows the system-error warning and leaves the
                    // previous text and info listener in place.
                    if (resultText == null) {
                        MessageHelper.showWarningMessage(this, getString(R.string.system_error));
                        return;
                    }
                    // The ZXing format name replaces any Vision description held in resultInfo.
                    resultInfo = scanResult.getFormatName();
                    binding.tvResult.setText(resultText);
                    // The decoded text is rendered as a code into the image and result views,
                    // using the hex string "#FFFFFF" and Color.BLACK as the two colours.
                    QrHelper.showQrCode(this,
                            binding.image,
                            (PhotoView) binding.result,
                            resultText,
                            "#FFFFFF",
                            Color.BLACK
                    );
                    // Index 0 marks an info button backed by a ZXing result, and index 8 marks a
                    // Vision decode.
                    binding.infoButton.setOnClickListener(new ScanCodeClickListener(this, 0));
                } catch (Exception e) {
                    MessageHelper.showToast(this, "Error: " + e.getMessage());
                }
            }
        } else {
            MessageHelper.showToast(this, "Failed Get Result.");
        }
    }


    public final void decodeBarcodes() {
        // The result view must hold a BitmapDrawable, or this cast fails. Callers check only that
        // a drawable or drawing cache exists.
        Bitmap bitmap = ((BitmapDrawable) binding.result.getDrawable()).getBitmap();
        BarcodeDetector detector = new BarcodeDetector.Builder(this.getApplicationContext()).setBarcodeFormats(0).build();
        boolean isOperational = detector.isOperational();
        // When the detector is not operational, the access-denied string replaces the result text,
        // and resultInfo and the info listener stay as they were.
        if (!isOperational) {
            AppUtils.hideKeyboard(this);
            binding.tvResult.setText(R.string.access_denied);
            return;
        }
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Barcode> detectedItems = detector.detect(frame);
        // The detector is released once detect returns. The found barcodes are already held in
        // detectedItems.
        detector.release();

        // An empty detection shows not_found_qr. resultInfo and the info listener keep whatever
        // they held before.
        if (detectedItems.size() == 0) {
            AppUtils.hideKeyboard(this);
            binding.tvResult.setText(getString(R.string.not_found_qr));
        } else {
            StringBuilder builder = new StringBuilder();
            // Display values are joined with no separator, so "abc" and "123" read as "abc123" or
            // "123abc" depending on their hashes. resultInfo and the info listener end up
            // describing the last entry only.
            for (int index = 0; index < detectedItems.size(); index++) {
                Barcode barcode = detectedItems.valueAt(index);
                // Each barcode adds its display value to the shown text.
                builder.append(barcode.displayValue);
                // For example, a value whose format name is "QR_CODE" and whose type name is "URL"
                // gives "QR_CODE\nURL".
                resultInfo = AppUtils.getFormatName(this, barcode.format).concat("\n")
                        .concat(AppUtils.getValueTypeName(this, barcode.valueFormat));
                // The same index-8 listener is set again on each pass, so after the loop it is set
                // exactly once per successful decode.
                binding.infoButton.setOnClickListener(new ScanCodeClickListener(this, 8));
            }
            // The joined text replaces whatever the result view showed before.
            binding.tvResult.setText(builder.toString());
        }

    }

    public final String getResultText() {
        // Returns whatever the result view currently shows. That can be a decoded value, the
        // not_found_qr or access_denied text, or an empty string.
        return binding.tvResult.getText().toString();
    }

    public final void showSourceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.please_select));
        // The order of the options sets the index that the listener receives: 0 for the Google
        // scanner, 1 for the camera and 2 for the gallery.
        String[] types = {
                context.getString(R.string.scan_by_google),
                context.getString(R.string.camera),
                context.getString(R.string.gallery)};
        // A tap on an option dismisses the dialog and passes the chosen index to
        // DialogClickListener under case 3.
        builder.setItems(types, new DialogClickListener(3, this));
        Dialog dialog = builder.create();
        // The dialog's window exists after create, so its background is set before show.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
        dialog.show();
    }
}
