/*
 * Handles item choices from list dialogs on several screens, picking a branch by the mode fixed at
 * construction and casting the data object to the screen that branch expects. The "which" index is
 * the tapped item, and each branch returns quietly on indexes it does not handle. Modes 0 and 2
 * save the chosen target to preferences and open a colour picker seeded with the current colour.
 * Mode 1 exports the palette, mode 3 starts one of three scan paths, and mode 5 sets a conversion
 * option. Modes 4 and 6 launch the camera or gallery with request codes 1888 and 100, so their
 * results reach the activity's onActivityResult.
 */
package app.listener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.QRColorActivity;
import com.renvavio.toolspro.ui.image.ImageColorActivity;
import com.renvavio.toolspro.ui.image.PremiumActivity;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;
import com.renvavio.toolspro.ui.image.SelectColorActivity;
import com.renvavio.toolspro.ui.text.JsonConverterActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.google.zxing.integration.android.IntentIntegrator;

import app.listener2.ColorPickCallback;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ScanCallback;
import app.tools.ScanResultListener;
import app.tools.ShareHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import data.ScanCodeBinding;
import app.databinding.ImageColorBinding;

import colorpicker.ColorPickerDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The screen this listener acts on. Its runtime class must be the one the mode's branch casts
     * to.
     */
    public final Object data;
    /**
     * Selects the branch in onClick. Only 0 to 6 do anything, and any other value returns at once.
     */
    public final int mode;

    public DialogClickListener(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final Object object = data;
        final int mode = this.mode;
        int versionCode = 0;
        // The picker's starting colour, set by modes 0 and 2 just before the dialog is built.
        int color;
        switch (mode) {
            case 0:
                QRColorActivity qRColorActivity = (QRColorActivity) object;
                if (which == 0) {
                    // The choice is stored as the string "0" or "1" before the picker opens, so it
                    // is already saved when the picked colour comes back. Item 0 seeds the picker
                    // from the QR hex string and item 1 from the text colour int.
                    qRColorActivity.preferences.edit().putString("position", "0").apply();
                    color = ColorUtils.parseHex(qRColorActivity.qrColorHex);
                } else {
                    if (which != 1) {
                        // Any item past the first two closes without opening a picker.
                        return;
                    }
                    qRColorActivity.preferences.edit().putString("position", "1").apply();
                    color = qRColorActivity.textColor;
                }
                // The callback receives the colour picked for this QR screen.
                QRColorPickCallback qrColorPickCallback = new QRColorPickCallback(qRColorActivity);
                new ColorPickerDialog(qRColorActivity, color, qrColorPickCallback).show();
                return;
            case 1:
                ImageColorActivity imageColorActivity = (ImageColorActivity) object;
                if (which == 0) {
                    // Exports the six palette colours as one PDF page each
                    ImageColorBinding imageColorBinding = imageColorActivity.binding;
                    String title = AppUtils.textOf(imageColorBinding.tvToolbar);
                    // The array order sets the page order: page 1 is muted, page 2 vibrant, and so
                    // on. Each entry must be a string Color.parseColor accepts. Otherwise it
                    // throws IllegalArgumentException, which the IOException handler below does
                    // not catch.
                    String[] colors = {imageColorActivity.mutedColorHex, imageColorActivity.vibrantColorHex, imageColorActivity.vibrantDarkHex, imageColorActivity.vibrantLightHex, imageColorActivity.mutedDarkHex, imageColorActivity.mutedLightHex};
                    PdfDocument pdfDocument = new PdfDocument();
                    Paint paint = new Paint();
                    int pageIndex = 0;
                    // pageIndex runs from 0 to 5 and pageNumber from 1 to 6, so pages are numbered
                    // from 1 while the array is read from 0.
                    while (pageIndex < 6) {
                        int pageNumber = pageIndex + 1;
                        // 595 by 842 points is A4 paper at 72 points per inch.
                        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create());
                        paint.setColor(Color.parseColor(colors[pageIndex]));
                        // Fills the whole page with the one colour, so each page is a plain colour
                        // swatch.
                        page.getCanvas().drawRect(0.0f, 0.0f, 595, 842, paint);
                        pdfDocument.finishPage(page);
                        pageIndex = pageNumber;
                    }
                    // The toolbar title names the file, so a title of "Palette" gives
                    // "Palette.pdf".
                    String fileName = title + ".pdf";
                    ContentValues contentValues = new ContentValues();
                    // These keys are the MediaStore column names for the display name, the MIME
                    // type and the relative path.
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "application/pdf");
                    // The relative_path column exists only from Android 10, so the Documents
                    // subfolder is set only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS + "/Tools Pro/");
                    }
                    try {
                        ContentResolver contentResolver = imageColorActivity.getContentResolver();
                        Uri collectionUri = MediaStore.Files.getContentUri("external");
                        // insert returns null when the provider cannot create the entry. In that
                        // case the document is closed and no message is shown.
                        Uri fileUri = contentResolver.insert(collectionUri, contentValues);
                        if (fileUri != null) {
                            OutputStream outputStream = imageColorActivity.getContentResolver().openOutputStream(fileUri);
                            pdfDocument.writeTo(outputStream);
                            pdfDocument.close();
                            outputStream.close();
                            String message = imageColorActivity.getString(R.string.pdf_saved);
                            MessageHelper.showSuccessMessage(imageColorActivity, message);
                            return;
                        }
                        pdfDocument.close();
                        return;
                    } catch (IOException e) {
                        pdfDocument.close();
                        MessageHelper.showErrorMessage(imageColorActivity, e.toString());
                        return;
                    }
                }
                // Item 1 saves the palette layout as a PDF. Any other item does nothing.
                if (which == 1) {
                    ImageColorBinding imageColorBinding2 = imageColorActivity.binding;
                    String title2 = AppUtils.textOf(imageColorBinding2.tvToolbar);
                    // Item 1 renders the result layout view into a PDF named after the same
                    // toolbar title.
                    ShareHelper.saveAsPdf(imageColorActivity, imageColorActivity, imageColorBinding2.bgResult, title2);
                    return;
                }
                return;
            case 2:
                PremiumActivity premiumActivity = (PremiumActivity) object;
                if (which == 0) {
                    premiumActivity.prefs.edit().putString("position", "0").apply();
                    color = ColorUtils.parseHex(premiumActivity.colorHex);
                } else {
                    if (which != 1) {
                        return;
                    }
                    premiumActivity.prefs.edit().putString("position", "1").apply();
                    // Same pattern as mode 0, but for the premium screen: item 0 seeds from its
                    // hex string and item 1 from its colour int.
                    color = premiumActivity.color;
                }
                ColorPickCallback colorPickCallback = new ColorPickCallback(premiumActivity);
                new ColorPickerDialog(premiumActivity, color, colorPickCallback).show();
                return;
            case 3:
                ScanCodeActivity scanCodeActivity = (ScanCodeActivity) object;
                if (which == 0) {
                    ScanCodeBinding scanCodeBinding = scanCodeActivity.binding;
                    TextView textView = (TextView) scanCodeBinding.tvResult;
                    ImageView imageView = scanCodeBinding.image;
                    PhotoView photoView = (PhotoView) scanCodeBinding.result;
                    Button button = (Button) scanCodeBinding.infoButton;
                    // This flag gates only the Play services scanner, item 0. Items 1 and 2 do not
                    // check it.
                    boolean allowed = QrHelper.scannerReady;
                    // When QrHelper.scannerReady is false, a denial toast is shown and no scan starts.
                    if (!allowed) {
                        MessageHelper.showToast(scanCodeActivity, scanCodeActivity.getString(R.string.access_denied));
                        return;
                    }
                    // Accepts every barcode format and lets the scanner zoom in by itself on small
                    // codes.
                    GmsBarcodeScannerOptions scannerOptions = new GmsBarcodeScannerOptions.Builder()
                            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).enableAutoZoom().build();
                    GmsBarcodeScanner client = GmsBarcodeScanning.getClient(scanCodeActivity, scannerOptions);
                    // The scanner screen and its module belong to Google Play services; without a
                    // recent enough version the task fails and the failure listener reports it.
                    Task<Barcode> task = client.startScan();
                    // All listeners run on the main thread. The two ScanCallback instances differ
                    // only by their mode number: 1 is the cancellation, 2 the failure.
                    ScanResultListener scanResultListener = new ScanResultListener(scanCodeActivity, button, imageView, photoView, textView);
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, scanResultListener);
                    ScanCallback callback = new ScanCallback(scanCodeActivity, 1);
                    task.addOnCanceledListener(TaskExecutors.MAIN_THREAD, callback);
                    task.addOnFailureListener(new ScanCallback(scanCodeActivity, 2));
                    return;
                }
                // Item 1 opens the ZXing capture screen and item 2 opens the gallery.
                if (which != 1) {
                    if (which != 2) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    // Request code 100 lets the activity recognise the gallery result.
                    scanCodeActivity.startActivityForResult(intent, 100);
                    ((PhotoView) scanCodeActivity.binding.result).setVisibility(View.VISIBLE);
                    return;
                }
                // IntentIntegrator only collects the extras and the capture class here. The scan
                // intent itself is built by hand below.
                IntentIntegrator integrator = new IntentIntegrator(scanCodeActivity);
                String prompt = scanCodeActivity.getString(R.string.qr_scanner);
                if (prompt != null) {
                    integrator.addExtra("PROMPT_MESSAGE", prompt);
                }
                // The scan screen may rotate, and it beeps when a code is read.
                integrator.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                integrator.addExtra("BEEP_ENABLED", Boolean.TRUE);
                integrator.setCaptureActivity(CaptureActivity.class);
                Activity activity = scanCodeActivity;
                if (integrator.getCaptureActivity() == null) {
                    integrator.setCaptureActivity(CaptureActivity.class);
                }
                Intent intent2 = new Intent(activity, integrator.getCaptureActivity());
                // The ZXing scan action, so the capture activity treats this intent as a scan
                // request.
                intent2.setAction("com.google.zxing.client.android.SCAN");
                // CLEAR_TOP brings back an already open capture screen instead of stacking a
                // second one. CLEAR_WHEN_TASK_RESET drops it when the task is reset from the
                // launcher.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Copies the scan options into the intent extras
                for (Map.Entry entry : (Set<Map.Entry>) (Set) integrator.getMoreExtras().entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        intent2.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent2.putExtra(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        // The two Boolean options set above take this path and are stored as
                        // boolean extras.
                        intent2.putExtra(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        intent2.putExtra(key, (Double) value);
                    } else if (value instanceof Float) {
                        intent2.putExtra(key, (Float) value);
                    } else if (value instanceof Bundle) {
                        intent2.putExtra(key, (Bundle) value);
                    } else {
                        if (value instanceof int[]) {
                            intent2.putExtra(key, (int[]) value);
                        } else if (value instanceof long[]) {
                            intent2.putExtra(key, (long[]) value);
                        } else if (value instanceof boolean[]) {
                            intent2.putExtra(key, (boolean[]) value);
                        } else if (value instanceof double[]) {
                            intent2.putExtra(key, (double[]) value);
                        } else if (value instanceof float[]) {
                            intent2.putExtra(key, (float[]) value);
                        } else if (value instanceof String[]) {
                            intent2.putExtra(key, (String[]) value);
                        } else {
                            // Any other value, such as the String prompt, is stored as its
                            // toString text.
                            intent2.putExtra(key, value.toString());
                        }
                    }
                }
                // The scan result comes back to the activity's onActivityResult with
                // IntentIntegrator.REQUEST_CODE.
                activity.startActivityForResult(intent2, IntentIntegrator.REQUEST_CODE);
                return;
            case 4:
                SelectColorActivity selectColorActivity = (SelectColorActivity) object;
                if (which == 0) {
                    // Request code 1888 marks the camera result. Without an EXTRA_OUTPUT URI, the
                    // camera app returns only a small thumbnail bitmap in the result extras.
                    selectColorActivity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1888);
                    return;
                } else {
                    if (which != 1) {
                        return;
                    }
                    Intent intent3 = new Intent("android.intent.action.PICK");
                    intent3.setType("image/*");
                    selectColorActivity.startActivityForResult(intent3, 100);
                    return;
                }
            case 5:
                JsonConverterActivity jsonConverterActivity = (JsonConverterActivity) object;
                // The tapped index is used directly as an index into conversionOptions, so the
                // dialog's items must line up with that array.
                jsonConverterActivity.selectedMode = which;
                jsonConverterActivity.binding.tvSelectFeature.setText(jsonConverterActivity.conversionOptions[which]);
                // The dialog is dismissed explicitly once the choice is recorded.
                dialogInterface.dismiss();
                return;
            case 6:
                // Same camera or gallery choice as mode 4, but for any activity, with the same
                // request codes 1888 and 100.
                Activity activity2 = (Activity) object;
                if (which == 0) {
                    activity2.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1888);
                    return;
                } else {
                    if (which != 1) {
                        return;
                    }
                    Intent intent4 = new Intent("android.intent.action.PICK");
                    intent4.setType("image/*");
                    activity2.startActivityForResult(intent4, 100);
                    return;
                }
            default:
                return;
        }
    }
}
