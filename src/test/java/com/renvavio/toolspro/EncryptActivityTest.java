/*
 * Exercises the XOR-and-Base64 text screen: the encrypt and decrypt methods called directly, the
 * buttons that show a result after a progress dialog, text arriving through shares and file picks,
 * and each popup menu entry. Input goes into the input field, the result goes to the output field,
 * and menu jobs act on that output. Results are compared with encrypt or with the files written,
 * the clipboard and the share intent.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptActivityTest {

    private EncryptActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the intent's extras have
        // been handled before it returns.
        return Robolectric.buildActivity(EncryptActivity.class, intent).setup().get();
    }

    @Test
    public void encryptXorsTheUtf8BytesWithTheKeyAndDecryptRestoresThem() {
        EncryptActivity activity = start(new Intent());
        // 'a' (0x61) XOR 'U' (0x55) = 0x34, Base64 "NA=="
        assertEquals("NA==", activity.encrypt("a", "UTF-8"));
        // Accented letters take more than one byte in UTF-8, so the round trip shows the key is
        // applied to bytes and that decoding restores the characters.
        String text = "Halo dunia, é ü 123";
        String coded = activity.encrypt(text, "UTF-8");
        assertNotEquals(text, coded);
        assertEquals(text, activity.decrypt(coded, "UTF-8"));
    }

    @Test
    public void theButtonsShowTheResultAfterTheProgressDialog() throws Exception {
        EncryptActivity activity = start(new Intent());
        EditText input = ScreenTests.view(activity, R.id.input);
        TextView output = ScreenTests.view(activity, R.id.output);
        input.setText("secret");
        ScreenTests.view(activity, R.id.encrypt_button).performClick();
        // The result appears only after the progress dialog, so the test waits for the output to
        // become non-empty.
        ScreenTests.await(() -> output.length() > 0);
        assertEquals(activity.encrypt("secret", "UTF-8"), output.getText().toString());
        // The ciphertext goes back into the input, so decrypt must give back the original word.
        input.setText(output.getText());
        ScreenTests.view(activity, R.id.decrypt_button).performClick();
        ScreenTests.await(() -> output.getText().toString().equals("secret"));
        assertEquals("secret", output.getText().toString());
    }

    @Test
    public void anEmptyInputIsNotEncrypted() throws Exception {
        EncryptActivity activity = start(new Intent());
        ScreenTests.view(activity, R.id.encrypt_button).performClick();
        // A condition that never holds makes the call wait out its whole period, so the click's
        // delayed work has run before the checks.
        ScreenTests.await(() -> false);
        assertEquals("", ((TextView) ScreenTests.view(activity, R.id.output)).getText().toString());
        assertEquals(activity.getString(R.string.enter_text), ScreenTests.dialogText());
    }

    @Test
    public void sharedTextFillsTheInput() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        EncryptActivity activity = start(share);
        assertEquals("shared words", ((EditText) ScreenTests.view(activity, R.id.input)).getText().toString());
    }

    @Test
    public void aSharedTextFileFillsTheInput() throws Exception {
        // The manifest must list this activity for plain-text shares, or a shared file would never
        // reach it.
        assertTrue(ScreenTests.app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
                .stream().anyMatch(r -> r.activityInfo.name.equals(EncryptActivity.class.getName())));
        File file = new File(ScreenTests.app().getCacheDir(), "shared.txt");
        Files.write(file.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
        // The file's content, not its path, is expected to end up in the input.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        EncryptActivity activity = ScreenTests.start(EncryptActivity.class, share);
        assertEquals("from a file", ((EditText) ScreenTests.view(activity, R.id.input)).getText().toString());
    }

    private static void menu(Activity a, int item) {
        ScreenTests.popup(a.findViewById(R.id.menu_button), item);
        ScreenTests.idle();
    }

    @Test
    public void theMenuImportsAFileAndCancelAlerts() throws Exception {
        EncryptActivity activity = start(new Intent());
        menu(activity, 0);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(120, asked.requestCode);
        File file = new File(activity.getCacheDir(), "plain.txt");
        Files.write(file.toPath(), "top secret".getBytes(StandardCharsets.UTF_8));
        // A successful pick of a file URI loads that file's text into the input.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("top secret", ((EditText) ScreenTests.view(activity, R.id.input)).getText().toString());
        menu(activity, 0);
        // A cancelled pick with no data shows the select_file alert instead of changing the input.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.select_file), ScreenTests.dialogText());
    }

    @Test
    public void theMenuSavesCopiesSharesAndReplacesTheOutput() throws Exception {
        EncryptActivity activity = start(new Intent());
        menu(activity, 1);
        // With no output yet, saving shows the enter_text alert instead of writing a file.
        assertEquals(activity.getString(R.string.enter_text), ScreenTests.dialogText());
        ((EditText) ScreenTests.view(activity, R.id.input)).setText("alpha beta");
        ScreenTests.view(activity, R.id.encrypt_button).performClick();
        TextView output = ScreenTests.view(activity, R.id.output);
        ScreenTests.await(() -> output.length() > 0);
        String coded = output.getText().toString();
        menu(activity, 1);
        // With the input "alpha beta", the text file is written as Documents/alpha.txt and holds
        // the ciphertext.
        File txt = new File(Environment.getExternalStorageDirectory(), "Documents/alpha.txt");
        assertEquals(coded, ScreenTests.read(txt));
        menu(activity, 4);
        assertEquals(coded, ScreenTests.clipboard());
        menu(activity, 5);
        assertEquals(coded, ScreenTests.sharedText(activity));
        menu(activity, 3);
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) replace.findViewById(R.id.edit_replace)).setText("beta");
        ((EditText) replace.findViewById(R.id.edit_result)).setText("gamma");
        // Confirming the dialog replaces "beta" with "gamma" in the input. The output is not
        // affected.
        replace.findViewById(R.id.ok).performClick();
        assertEquals("alpha gamma", ((EditText) ScreenTests.view(activity, R.id.input)).getText().toString());
        menu(activity, 2);
        String name = ScreenTests.text(activity, R.id.title_text) + "_";
        // The PDF's name starts with the screen title and an underscore, so exactly one matching
        // file must exist.
        File[] pdf = txt.getParentFile().listFiles((d, n) -> n.startsWith(name) && n.endsWith(".pdf"));
        assertEquals(1, pdf.length);
        ScreenTests.assertOnePagePdf(pdf[0]);
    }
}
