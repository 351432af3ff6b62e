package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
        return Robolectric.buildActivity(EncryptActivity.class, intent).setup().get();
    }

    @Test
    public void encryptXorsTheUtf8BytesWithTheKeyAndDecryptRestoresThem() {
        EncryptActivity activity = start(new Intent());
        // 'a' (0x61) XOR 'U' (0x55) = 0x34, Base64 "NA=="
        assertEquals("NA==", activity.encrypt("a", "UTF-8"));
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
        ScreenTests.await(() -> output.length() > 0);
        assertEquals(activity.encrypt("secret", "UTF-8"), output.getText().toString());
        input.setText(output.getText());
        ScreenTests.view(activity, R.id.decrypt_button).performClick();
        ScreenTests.await(() -> output.getText().toString().equals("secret"));
        assertEquals("secret", output.getText().toString());
    }

    @Test
    public void anEmptyInputIsNotEncrypted() throws Exception {
        EncryptActivity activity = start(new Intent());
        ScreenTests.view(activity, R.id.encrypt_button).performClick();
        ScreenTests.await(() -> false);
        assertEquals("", ((TextView) ScreenTests.view(activity, R.id.output)).getText().toString());
    }

    @Test
    public void sharedTextFillsTheInput() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        EncryptActivity activity = start(share);
        assertEquals("shared words", ((EditText) ScreenTests.view(activity, R.id.input)).getText().toString());
    }
}
