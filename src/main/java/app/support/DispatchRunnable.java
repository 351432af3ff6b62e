/*
 * Runs one of seven deferred UI tasks chosen by an integer code, casting the untyped target and
 * data slots to whatever that code expects. Codes 2 to 5 take a picked document's URI from an
 * Intent and fill an activity's editor fields. Code 6 saves a rendered view as a PNG in the cache
 * directory and opens a share chooser for it. Several branches end by dismissing the shared static
 * AppUtils.progressDialog. Codes outside 0 to 6 do nothing.
 */
package app.support;

import android.content.Context;
import share.ClipDataHelper;
import java.util.ArrayList;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.File;
import android.preference.PreferenceManager;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import android.view.View;
import android.graphics.Bitmap;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.EncryptActivity;
import com.renvavio.toolspro.ui.text.JsonConverterActivity;
import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import java.io.InputStream;
import java.util.Scanner;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

/**
 * Holds a task code plus two untyped slots; run() casts them, so a wrong pairing of code and
 * objects fails with ClassCastException only when the task runs.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public DispatchRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    // kind selects which deferred task runs on target with data
    @Override
    public final void run() {
        int index = kind;
        if (index == 0) {
            // Code 0: data must be the Typeface to hand to the font callback.
            ResourcesCompat.FontCallback handler = (ResourcesCompat.FontCallback) target;
            Typeface typeface = (Typeface) data;
            handler.onFontRetrieved(typeface);
        } else if (index == 1) {
            ListView listView = (ListView) target;
            // Code 1: only args[0] is read, as the row both scrolled to and checked; an empty
            // array throws.
            int[] args = (int[]) data;
            listView.setSelection(args[0]);
            listView.setItemChecked(args[0], true);
        } else if (index == 2) {
            CreateNoteActivity.NoteImportTask task = (CreateNoteActivity.NoteImportTask) target;
            Intent data = (Intent) this.data;
            try {
                Uri uri = data.getData();
                // Code 2 failures from reading the URI land in the catch and appear as a toast;
                // the dialog is dismissed after either outcome.
                String importFilename = ShareHelper.getFileName(task.owner, uri);
                String importText = ShareHelper.readTextFromUri(task.owner, uri);
                ViewAnimations.typeText(task.owner.binding.editTitle, importFilename);
                task.owner.binding.editNote.setText(importText);
            } catch (Exception e) {
                MessageHelper.showToast(task.owner, e.getMessage());
            }
            AppUtils.progressDialog.dismiss();
        } else if (index == 3) {
            EncryptActivity.EncryptImportTask task = (EncryptActivity.EncryptImportTask) target;
            Intent data = (Intent) this.data;
            // Code 3 puts the document text into editCreate; no title field is touched.
            Uri uri = data.getData();
            String importText = ShareHelper.readTextFromUri(task.owner, uri);
            task.owner.binding.editCreate.setText(importText);
            AppUtils.progressDialog.dismiss();
        } else if (index == 4) {
            JsonConverterActivity.JsonImportTask task = (JsonConverterActivity.JsonImportTask) target;
            Intent data = (Intent) this.data;
            Uri uri = data.getData();
            try {
                Context context = task.owner;
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                    // The provider's SIZE column drives the limit check, and try-with-resources
                    // closes the cursor before the content is opened.
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    long fileSize = cursor.getLong(sizeIndex);
                    // 2097152 bytes is 2 × 1024 × 1024, so a 3 MB file warns, dismisses the dialog
                    // and returns before any reading.
                    if (fileSize > 2097152) {
                        Context context2 = task.owner;
                        MessageHelper.showWarningMessage(context2, context2.getString(R.string.files_over_2mb));
                        AppUtils.progressDialog.dismiss();
                        return;
                    }
                }

                InputStream inputStream = task.owner.getContentResolver().openInputStream(uri);
                // The \\A delimiter matches only at input start, so the first token is the whole
                // stream; an empty stream has no token and yields an empty string.
                Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
                String jsonString = scanner.hasNext() ? scanner.next() : "";
                scanner.close();

                // The converted text is shown in tvResult and, through a second convert call, also
                // stored in owner.currentInput.
                String prettyJson = JsonConverterActivity.convert(task.owner, jsonString);
                JsonConverterActivity owner = task.owner;
                owner.currentInput = JsonConverterActivity.convert(owner, jsonString);

                task.owner.binding.tvResult.setText(prettyJson);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the cursor lookups, is reported in the result view
                // prefixed by the error_report string rather than as a toast.
                task.owner.binding.tvResult.setText(task.owner.getString(R.string.error_report) + ": " + e.getMessage());
            }
            AppUtils.progressDialog.dismiss();
        } else if (index == 5) {
            TextSpeechActivity.SpeechImportTask task = (TextSpeechActivity.SpeechImportTask) target;
            Intent data = (Intent) this.data;
            Uri uri = data.getData();
            String filename = ShareHelper.getFileName(task.owner, uri);
            String importText = ShareHelper.readTextFromUri(task.owner, uri);
            // Code 5 sets the title directly and then animates the same file name into it again.
            task.owner.binding.editTitle.setText(filename);
            task.owner.binding.editNote.setText(importText);
            ViewAnimations.typeText(task.owner.binding.editTitle, ShareHelper.getFileName(task.owner, uri));
            AppUtils.progressDialog.dismiss();
        } else if (index == 6) {
            // Renders the view to a cached PNG and opens a share chooser for it
            Context context = (Context) target;
            View view = (View) this.data;
            // The capture scale comes from the pref_scale_enhancer string preference parsed as a
            // float, defaulting to 3.0; a non-numeric value throws NumberFormatException.
            Bitmap bitmap = ShareHelper.captureViewScaled(view, Float.parseFloat(context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getString("pref_scale_enhancer", "3.0")));
            String tempTxtFilename = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getString("saveImage", "");
            // The cache file is named temporary followed by the saveImage preference, so repeated
            // shares with an unchanged preference overwrite one file.
            File f = new File(context.getApplicationContext().getCacheDir(), "temporary" + tempTxtFilename);
            try {
                FileOutputStream fos = new FileOutputStream(f);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                MessageHelper.showToast(context, e.getMessage());
                return;
            }

            // The cached file is exposed as a content URI through the FileProvider authority in
            // ShareHelper.AUTHORITY.
            Uri fileUri = FileProvider.getUriForFile(context, ShareHelper.AUTHORITY, f);

            Activity activity = (Activity) context;
            Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
            // The calling package is written under both the current and interop ShareCompat keys
            // so either reader finds it.
            shareIntent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, activity.getPackageName());
            shareIntent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE_INTEROP, activity.getPackageName());

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            Context activityContext = activity;
            // Unwraps ContextWrapper layers until an Activity is found; a context that is neither
            // yields null, and the calling-activity extras are then skipped.
            while (true) {
                if (!(activityContext instanceof ContextWrapper)) {
                    activity = null;
                    break;
                }
                if (activityContext instanceof Activity) {
                    activity = (Activity) activityContext;
                    break;
                }
                activityContext = ((ContextWrapper) activityContext).getBaseContext();
            }
            if (activity != null) {
                ComponentName componentName = activity.getComponentName();
                shareIntent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, componentName);
                shareIntent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY_INTEROP, componentName);
            }

            String title = context.getString(R.string.abc_shareactionprovider_share_with);
            String mimeType = "image/*";
            shareIntent.setType(mimeType);

            ArrayList<Uri> attachments = null;
            if (fileUri != null) {
                attachments = new ArrayList<>();
                attachments.add(fileUri);
            }

            // With the single captured file the list has size 1, so the ACTION_SEND branch runs
            // and puts that URI in EXTRA_STREAM.
            boolean isMultiple = attachments != null && attachments.size() > 1;
            if (!isMultiple) {
                shareIntent.setAction(Intent.ACTION_SEND);
                if (attachments == null || attachments.isEmpty()) {
                    shareIntent.removeExtra(Intent.EXTRA_STREAM);
                    // With no URI, any stream extra and clip data are removed so the intent
                    // carries no attachment.
                    ClipDataHelper.clearClipData(shareIntent);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, attachments.get(0));
                    // Besides EXTRA_STREAM, the URIs are attached as clip data through
                    // ClipDataHelper.
                    ClipDataHelper.attachStreams(shareIntent, attachments);
                }
            } else {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
                ClipDataHelper.attachStreams(shareIntent, attachments);
            }

            // The chooser, titled with the share-with string, wraps the intent; it is started
            // before the dialog is dismissed.
            context.startActivity(Intent.createChooser(shareIntent, title));

            AppUtils.progressDialog.dismiss();
        }
    }
}
