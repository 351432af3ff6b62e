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

import app.listener2.ColorPickCallback;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ScanCallback;
import app.tools.ScanResultListener;
import app.tools.ShareHelper;

import d4.j_2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.databinding.ActivityBinding;
import app.databinding.ImageColorBinding;

import p3.o;

import r3.n_2;

import u4.t;
import u4.w_2;
import u4.x_2;

/**
 * Dialog item listener. The mode fixes the type that data is cast to and what each item index
 * means, so mode and data must be passed as a matching pair.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object data;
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
        int color;
        switch (mode) {
            case 0:
                QRColorActivity qRColorActivity = (QRColorActivity) object;
                // The choice is saved as "position" ("0" or "1") before the picker opens. Any
                // other index returns without saving.
                if (which == 0) {
                    qRColorActivity.preferences.edit().putString("position", "0").apply();
                    // Item 0 starts the picker from the current QR colour, and item 1 from the
                    // text colour.
                    color = ColorUtils.parseHex(qRColorActivity.qrColorHex);
                } else {
                    if (which != 1) {
                        int unusedFlag = QRColorActivity.unusedFlag;
                        qRColorActivity.getClass();
                        return;
                    }
                    qRColorActivity.preferences.edit().putString("position", "1").apply();
                    color = qRColorActivity.textColor;
                }
                qRColorActivity.getClass();
                QRColorPickCallback qrColorPickCallback = new QRColorPickCallback(qRColorActivity);
                new s9.g_2(qRColorActivity, color, qrColorPickCallback).d();
                return;
            case 1:
                ImageColorActivity imageColorActivity = (ImageColorActivity) object;
                if (which == 0) {
                    // Exports the six palette colours as one PDF page each
                    ImageColorBinding imageColorBinding = imageColorActivity.binding;
                    String title = AppUtils.getText(imageColorBinding.titleText);
                    // The order of this array fixes the page order: page 1 is muted and page 6 is
                    // light muted.
                    String[] colors = {imageColorActivity.mutedColorHex, imageColorActivity.vibrantColorHex, imageColorActivity.darkVibrantHex, imageColorActivity.lightVibrantHex, imageColorActivity.darkMutedHex, imageColorActivity.lightMutedHex};
                    PdfDocument pdfDocument = new PdfDocument();
                    Paint paint = new Paint();
                    int pageIndex = 0;
                    while (pageIndex < 6) {
                        int pageNumber = pageIndex + 1;
                        // 595 x 842 points is A4 at 72 points per inch. Each page is filled edge
                        // to edge with one colour.
                        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create());
                        // Color.parseColor throws IllegalArgumentException for a null or malformed
                        // hex field, and the IOException handler below does not catch it.
                        paint.setColor(Color.parseColor(colors[pageIndex]));
                        page.getCanvas().drawRect(0.0f, 0.0f, 595, 842, paint);
                        pdfDocument.finishPage(page);
                        pageIndex = pageNumber;
                    }
                    String fileName = android.support.v4.media.a_2.k(title, ".pdf");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "application/pdf");
                    // RELATIVE_PATH exists only from API 29. Older versions let MediaStore choose
                    // the folder.
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS + "/Tools Pro/");
                    }
                    try {
                        ContentResolver contentResolver = imageColorActivity.getContentResolver();
                        Uri collectionUri = MediaStore.Files.getContentUri("external");
                        Uri fileUri = contentResolver.insert(collectionUri, contentValues);
                        // insert returns null when no row can be created. In that case nothing is
                        // written and no message is shown.
                        if (fileUri != null) {
                            OutputStream outputStream = imageColorActivity.getContentResolver().openOutputStream(fileUri);
                            pdfDocument.writeTo(outputStream);
                            pdfDocument.close();
                            outputStream.close();
                            String message = imageColorActivity.getString(R.string.pdf_saved);
                            MessageHelper.showSuccessMessage(imageColorActivity, message);
                            return;
                        }
                        return;
                    } catch (IOException e) {
                        MessageHelper.showErrorMessage(imageColorActivity, e.toString());
                        return;
                    }
                }
                // Item 1 shares the palette layout as a view. Any other item does nothing.
                if (which == 1) {
                    ImageColorBinding imageColorBinding2 = imageColorActivity.binding;
                    String title2 = AppUtils.getText(imageColorBinding2.titleText);
                    ShareHelper.scheduleViewAction(imageColorActivity, imageColorActivity, imageColorBinding2.paletteLayout, title2);
                    return;
                }
                int defaultMode = ImageColorActivity.DEFAULT_MODE;
                imageColorActivity.getClass();
                return;
            case 2:
                PremiumActivity premiumActivity = (PremiumActivity) object;
                if (which == 0) {
                    premiumActivity.prefs.edit().putString("position", "0").apply();
                    // Same flow as mode 0: item 0 starts from the stored hex colour, item 1 from
                    // the current colour.
                    color = ColorUtils.parseHex(premiumActivity.colorHex);
                } else {
                    if (which != 1) {
                        int noFlag = PremiumActivity.NO_FLAG;
                        premiumActivity.getClass();
                        return;
                    }
                    premiumActivity.prefs.edit().putString("position", "1").apply();
                    color = premiumActivity.color;
                }
                premiumActivity.getClass();
                ColorPickCallback colorPickCallback = new ColorPickCallback(premiumActivity);
                new s9.g_2(premiumActivity, color, colorPickCallback).d();
                return;
            case 3:
                ScanCodeActivity scanCodeActivity = (ScanCodeActivity) object;
                int defaultCode = ScanCodeActivity.DEFAULT_CODE;
                // Item 0 uses the Google code scanner, item 1 opens the ZXing capture screen, and
                // item 2 picks an image from the gallery.
                if (which == 0) {
                    ActivityBinding activityBinding = scanCodeActivity.binding;
                    TextView textView = (TextView) activityBinding.resultText;
                    ImageView imageView = activityBinding.resultImage;
                    PhotoView photoView = (PhotoView) activityBinding.photoView;
                    Button button = (Button) activityBinding.scanButton;
                    boolean allowed = QrHelper.loading;
                    // When QrHelper.loading is false, a denial toast is shown and no scan starts.
                    if (!allowed) {
                        MessageHelper.showToast(scanCodeActivity, scanCodeActivity.getString(R.string.access_denied));
                        return;
                    }
                    a7.a_2 scannerOptions = new a7.a_2(0, true);
                    b7.d client = new b7.d(scanCodeActivity, scannerOptions);
                    n3.e_2 instance = n3.e_2.b;
                    final Context context = client.a;
                    instance.getClass();
                    final AtomicBoolean atomicBoolean = n3.g_2.a;
                    try {
                        // versionCode stays 0 when Play services is not installed, so the check
                        // below fails it with error 207.
                        versionCode = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
                    } catch (PackageManager.NameNotFoundException unused) {
                        Log.w("GooglePlayServicesUtil", "Google Play services is missing.");
                    }
                    // The code scanner module needs a recent Google Play services version
                    x_2 task;
                    if (versionCode < 221500000) {
                        // The failure path returns an already-failed task, so the listeners
                        // attached below still run.
                        client.b(207, SystemClock.elapsedRealtime(), System.currentTimeMillis());
                        s6.a_2 exception = new s6.a_2("Code scanner module is not supported on current Google Play Services version, please upgrade.", 207);
                        task = new x_2<>();
                        task.l(exception);
                    } else {
                        Context baseContext = client.a;
                        v3.p_2 moduleClient = new v3.p_2(baseContext);
                        o3.e_2[] apis = {b7.c_2.a};
                        // The array holds one API, so this check runs once.
                        for (int index = 0; index < 1; index++) {
                            n_2.f(apis[index], "Requested API must not be null.");
                        }
                        v3.a_2 request = v3.a_2.c(Arrays.asList(apis), false);
                        x_2 availabilityTask;
                        if (request.f.isEmpty()) {
                            u3.b_2 response = new u3.b_2(0, true);
                            availabilityTask = new x_2<>();
                            availabilityTask.m(response);
                        } else {
                            o.a_2 builder = new o.a_2<>();
                            builder.c = new n3.c_2[]{j_2.a};
                            builder.d = 27301;
                            builder.b = false;
                            builder.a = new v3.k_2(moduleClient, request, 0);
                            availabilityTask = moduleClient.c(0, builder.a());
                        }
                        w6.d continuation = new w6.d(client);
                        availabilityTask.getClass();
                        w_2 executor = u4.k_2.a;
                        task = new x_2<>();
                        t continuationTask = new t<>(executor, continuation, task);
                        availabilityTask.b.d(continuationTask);
                        availabilityTask.p();
                    }
                    // All listeners run on the same executor used for the continuation. The two
                    // ScanCallback instances differ only by their mode number.
                    ScanResultListener scanResultListener = new ScanResultListener(scanCodeActivity, button, imageView, photoView, textView);
                    w_2 mainExecutor = u4.k_2.a;
                    task.d(mainExecutor, scanResultListener);
                    ScanCallback callback = new ScanCallback(scanCodeActivity, 1);
                    task.a(mainExecutor, callback);
                    task.c(new ScanCallback(scanCodeActivity, 2));
                    return;
                }
                if (which != 1) {
                    if (which != 2) {
                        return;
                    }
                    // The gallery pick uses request code 100. The photo view is shown right away,
                    // before any result arrives.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    scanCodeActivity.startActivityForResult(intent, 100);
                    ((PhotoView) scanCodeActivity.binding.photoView).setVisibility(0);
                    return;
                }
                q7.a_2 integrator = new q7.a_2(scanCodeActivity);
                String prompt = scanCodeActivity.getString(R.string.qr_scanner);
                // The prompt is stored only when the string resource is not null.
                if (prompt != null) {
                    integrator.b.put("PROMPT_MESSAGE", prompt);
                }
                integrator.b.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                integrator.b.put("BEEP_ENABLED", Boolean.TRUE);
                // The capture activity is set here, so the null check below never changes it on
                // this path.
                integrator.c = CaptureActivity.class;
                Activity activity = integrator.a;
                if (integrator.c == null) {
                    integrator.c = CaptureActivity.class;
                }
                Intent intent2 = new Intent(activity, integrator.c);
                intent2.setAction("com.google.zxing.client.android.SCAN");
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 524288 is
                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
                intent2.addFlags(67108864);
                intent2.addFlags(524288);
                // Copies the scan options into the intent extras
                for (Map.Entry entry : (Set<Map.Entry>) integrator.b.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        intent2.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent2.putExtra(key, (Long) value);
                    } else if (value instanceof Boolean) {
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
                            // Any other value type is sent through toString, so it arrives as a
                            // String extra.
                            intent2.putExtra(key, value.toString());
                        }
                    }
                }
                integrator.a.startActivityForResult(intent2, integrator.d);
                return;
            case 4:
                SelectColorActivity selectColorActivity = (SelectColorActivity) object;
                int defaultIndex = SelectColorActivity.DEFAULT_INDEX;
                if (which == 0) {
                    // Request codes 1888 (camera) and 100 (gallery) tell the two results apart.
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
                // which is used directly as an index into conversionOptions, so the dialog items
                // must list that array in the same order.
                jsonConverterActivity.selectedMode = which;
                jsonConverterActivity.binding.modeText.setText(jsonConverterActivity.conversionOptions[which]);
                dialogInterface.dismiss();
                return;
            case 6:
                // Mode 6 takes any Activity and offers the same camera or gallery choice as mode
                // 4.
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
                // Any other mode finishes the activity held in the scanner object's field a,
                // whatever item was chosen.
                com.journeyapps.barcodescanner.b_2 manager = (com.journeyapps.barcodescanner.b_2) object;
                int code = com.journeyapps.barcodescanner.b_2.n;
                manager.a.finish();
                return;
        }
    }
}
