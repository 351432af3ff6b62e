/*
 * Saves a rendered view to public storage in a "Tools Pro" folder, either as a PNG-encoded image
 * under Pictures or as a single-page PDF under Documents. The constructor used fixes the format:
 * (context, view, name) makes a PDF and (context, name, view) makes an image. After writing, it
 * asks the media scanner to index the file, shows a success message, and dismisses
 * AppUtils.progressDialog, which must be non-null when run executes.
 */
package app.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ExportRunnable implements Runnable {

    public final Context context;
    public final View view;
    public final String fileName;
    public final int mode;

    public ExportRunnable(Context context, View view, String fileName) {
        // Only the parameter order tells the two constructors apart, so swapping the view and file
        // name arguments picks the other format.
        this.mode = 1;

        this.context = context;
        this.view = view;
        this.fileName = fileName;
    }

    public ExportRunnable(Context context, String fileName, View view) {
        this.mode = 0;

        this.context = context;
        this.fileName = fileName;
        this.view = view;
    }

    // Mode 0 saves the view as an image, mode 1 as a PDF
    @Override
    public void run() {

        switch (mode) {
            case 0 -> {

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/Tools Pro/");
                if (!file.exists()) {
                    // A failed mkdirs only shows a toast and does not stop the export; the write
                    // below then fails with an IOException and is reported by the catch.
                    if (!file.mkdirs())
                        MessageHelper.showToast(context, context.getString(R.string.access_denied));
                }

                // The extension comes from the "saveImage" preference, which defaults to empty, so
                // with no preference set the file has no extension. The bytes are PNG whatever the
                // extension says.
                String extension = PreferenceManager.getDefaultSharedPreferences(context).getString("saveImage", "");

                String path = file.getPath() + File.separator + fileName + extension;

                File outputFile = new File(path);

                // The "pref_scale_enhancer" preference, default "3.0", sets the capture scale. A
                // non-numeric value makes Float.parseFloat throw NumberFormatException, which the
                // IOException catch below does not cover.
                String scale = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_scale_enhancer", "3.0");

                Bitmap bitmap = ShareHelper.captureViewScaled(view, Float.parseFloat(scale));

                FileOutputStream outputStream;
                try {
                    // createNewFile returns false when the file already exists, and
                    // FileOutputStream then overwrites it, so reusing a name replaces the earlier
                    // image.
                    outputFile.createNewFile();
                    outputStream = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    MessageHelper.showToast(context, "There was an issue saving the image.");
                    // On failure the dialog is still dismissed, and the early return skips the
                    // media scan and the success message.
                    AppUtils.progressDialog.dismiss();
                    return;
                }

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));

                MessageHelper.showSuccessMessage(context, context.getString(R.string.image_saved));
                AppUtils.progressDialog.dismiss();
            }
            case 1 -> {

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Tools Pro/");
                if (!file.exists()) {
                    if (!file.mkdirs())
                        MessageHelper.showToast(context, context.getString(R.string.access_denied));
                }

                PdfDocument document = new PdfDocument();
                // The page size is the view's current width and height in pixels, so the view must
                // already be laid out.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                Paint paint = new Paint();
                // A default Paint fills the whole page with its colour before the view draws over
                // it.
                canvas.drawPaint(paint);
                view.draw(canvas);

                document.finishPage(page);

                String path = file.getPath() + File.separator + fileName + ".pdf";
                try {
                    File f = new File(path);
                    FileOutputStream outputStream = new FileOutputStream(f);
                    document.writeTo(outputStream);
                    outputStream.close();

                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));

                    MessageHelper.showSuccessMessage(context, context.getString(R.string.pdf_saved));

                } catch (Exception e) {
                    // Any exception, including a failure to open the file, is shown as a long
                    // toast with its message. The document is still closed and the dialog
                    // dismissed afterwards.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                document.close();
                AppUtils.progressDialog.dismiss();
            }
        }
    }
}
