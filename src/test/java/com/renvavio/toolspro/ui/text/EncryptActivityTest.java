/*
 * Covers the screen's XOR cipher. xorBytes changes the array it is given in place, using a
 * repeating key, and Encrypt shows that output Base64-encoded without line wraps. Decrypt reverses
 * both steps, and empty input raises a toast instead of producing output. A last test checks that
 * a selection made from end to start still fills the replace dialog, both here and in the
 * text-to-speech screen.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EncryptActivityTest {

    @Test
    public void xorWithTheKeyIsItsOwnInverse() {
        byte[] plain = "Hello, Welt!".getBytes(StandardCharsets.UTF_8);
        byte[] bytes = plain.clone();
        // The array itself is changed, which is why the test works on a clone and keeps plain for
        // the comparisons.
        EncryptActivity.xorBytes(bytes);
        // The key is the five characters of "UTF-8", repeated: byte 5 uses 'U' again.
        assertEquals((byte) ('H' ^ 'U'), bytes[0]);
        assertEquals((byte) ('o' ^ '8'), bytes[4]);
        assertEquals((byte) (',' ^ 'U'), bytes[5]);
        assertNotEquals(new String(plain, StandardCharsets.UTF_8), new String(bytes, StandardCharsets.UTF_8));
        // Since x ^ k ^ k == x, applying the same key twice restores every byte.
        EncryptActivity.xorBytes(bytes);
        assertArrayEquals(plain, bytes);
    }

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        // The EXTRA_TEXT of an ACTION_SEND text/plain intent prefills the input.
        EncryptActivity screen = ScreenTests.start(EncryptActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Secret note"));
        EditText input = screen.findViewById(R.id.edit_create);
        TextView output = screen.findViewById(R.id.tv_result);
        assertEquals("Secret note", input.getText().toString());
        screen.findViewById(R.id.btn_encrypt).performClick();
        // Encryption finishes asynchronously, so the test waits for any output.
        ScreenTests.await(() -> output.length() > 0);
        String cipher = output.getText().toString();
        byte[] expected = "Secret note".getBytes(StandardCharsets.UTF_8);
        EncryptActivity.xorBytes(expected);
        // The expected ciphertext is built independently: UTF-8 bytes, then xorBytes, then Base64
        // with NO_WRAP.
        assertEquals(Base64.encodeToString(expected, Base64.NO_WRAP), cipher);
        // The ciphertext goes back into the input, and decrypting it must yield the original text.
        input.setText(cipher);
        screen.findViewById(R.id.btn_decrypt).performClick();
        ScreenTests.await(() -> output.getText().toString().equals("Secret note"));
    }

    @Test
    public void emptyInputWarnsInsteadOfEncrypting() {
        EncryptActivity screen = ScreenTests.start(EncryptActivity.class);
        screen.findViewById(R.id.btn_encrypt).performClick();
        assertEquals(0, ((TextView) screen.findViewById(R.id.tv_result)).length());
        // Only the presence of a toast is checked, not its text.
        assertEquals(true, ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aSelectionMadeBackwardsFillsTheReplaceDialogsOfEncryptionAndSpeech() {
        EncryptActivity screen = ScreenTests.start(EncryptActivity.class);
        EditText input = screen.findViewById(R.id.edit_create);
        input.setText("banana split");
        // setSelection(6, 0) puts the anchor after "banana" and the cursor at the start. The
        // dialog still receives "banana", so the screen orders the selection bounds before cutting
        // out the text.
        input.setSelection(6, 0);
        assertTrue(ScreenTests.popup(screen.binding.menu, 1));
        assertEquals("banana", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_replace)).getText().toString());
        TextSpeechActivity speech = ScreenTests.start(TextSpeechActivity.class);
        EditText note = speech.findViewById(R.id.edit_note);
        note.setText("good morning");
        note.setSelection(4, 0);
        // In the text-to-speech screen the replace entry is popup item 4, whereas in the encrypt
        // screen it is item 1.
        assertTrue(ScreenTests.popup(speech.findViewById(R.id.menu), 4));
        assertEquals("good", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_replace)).getText().toString());
    }
}
