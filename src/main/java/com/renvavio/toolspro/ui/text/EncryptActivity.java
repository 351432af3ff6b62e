/*
 * Hosts a text input screen whose buttons are wired to EncryptClickListener by index. onCreate
 * builds the EncryptBinding, fills the field from an incoming plain-text ACTION_SEND intent,
 * attaches undo/redo to it and replaces the shared TextToSpeech engine. A file chosen under
 * request code 120 is imported later: onActivityResult schedules an EncryptImportTask on the
 * shared timer, and that task posts a DispatchRunnable to the UI thread. xorBytes is a static
 * in-place byte transform.
 */
package com.renvavio.toolspro.ui.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import app.binding.EncryptBinding;
import app.calculate.handlers.TtsInitListener;
import app.listeners.EncryptClickListener;
import app.support.DispatchRunnable;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import base.BaseActivity;
import androidx.viewbinding.ViewBindings;

import base.UndoRedoHelper;

import java.util.TimerTask;

public class EncryptActivity extends BaseActivity {
    /**
     * Holds every view of the layout and is created in onCreate, before any listener or shakeInput
     * can use it.
     */
    public EncryptBinding binding;


    /**
     * XORs each byte in place with the characters of the five-character key string in turn, so
     * byte 0 and byte 5 both use 'U'. Applying it twice restores the original bytes, and an empty
     * array is left unchanged.
     */
    public static void xorBytes(byte[] bytes) {
        String key = "UTF-8";
        int k = 0;
        for (int i = 0, length = bytes.length; i < length; i = i + 1) {
            // The counter wraps at 5, the key's length, so charAt never goes out of range.
            if (k >= 5) {
                k = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key.charAt(k));
            k = k + 1;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 120 starts the import; every other request code or
        // result, including a cancelled pick, shows the access-denied message.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            AppUtils.showLoading(this);
            // The loading indicator shows first, then the task is kept in AppUtils.timerTask and
            // run 400 ms later on AppUtils.timer.
            AppUtils.timerTask = new EncryptImportTask(this, data);
            AppUtils.timer.schedule(AppUtils.timerTask, 400L);
        } else {
            MessageHelper.showAccessDenied(this);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        // Inflated without a parent, and the root is cast to LinearLayout below, so the layout's
        // top element must be one.
        View view = getLayoutInflater().inflate(R.layout.encrypt_decrypt, null, false);

        // BIND REQUIRED VIEWS
        ImageView back = requireView(view, R.id.back);
        requireView(view, R.id.bg_toolbar);
        Button btnAdd = requireView(view, R.id.btn_add);
        Button btnCopy = requireView(view, R.id.btn_copy);
        Button btnDecrypt = requireView(view, R.id.btn_decrypt);
        Button btnEncrypt = requireView(view, R.id.btn_encrypt);
        Button btnShare = requireView(view, R.id.btn_share);
        Button btnText = requireView(view, R.id.btn_text);
        EditText editCreate = requireView(view, R.id.edit_create);
        LinearLayout lineBg = requireView(view, R.id.line_bg);
        requireView(view, R.id.line_create);
        LinearLayout lineMenu = requireView(view, R.id.line_menu);
        LinearLayout lineSelect = requireView(view, R.id.line_select);
        ImageView menu = requireView(view, R.id.menu);
        ImageView redo = requireView(view, R.id.redo);
        LinearLayout result = requireView(view, R.id.result);
        requireView(view, R.id.scroll_nav);
        TextView tvHeader = requireView(view, R.id.tv_header);
        TextView tvResult = requireView(view, R.id.tv_result);
        TextView tvToolbar = requireView(view, R.id.tv_toolbar);
        ImageView undo = requireView(view, R.id.undo);

        LinearLayout root = (LinearLayout) view;
        // Argument order must match the EncryptBinding constructor, since many arguments share a
        // type.
        binding = new EncryptBinding(root, back, btnAdd, btnCopy, btnDecrypt, btnEncrypt, btnShare, btnText,
                editCreate, lineBg, lineMenu, lineSelect, menu, redo, result, tvHeader, tvResult, tvToolbar, undo);
        setContentView(root);

        binding.tvToolbar.setSelected(true);

        // SETUP TOOLBAR BUTTONS
        binding.back.setOnClickListener(new EncryptClickListener(this, 0));
        // Each button gets the same listener type with this activity and its own index from 0 to
        // 7.
        binding.menu.setOnClickListener(new EncryptClickListener(this, 1));
        binding.btnEncrypt.setOnClickListener(new EncryptClickListener(this, 2));
        binding.btnDecrypt.setOnClickListener(new EncryptClickListener(this, 3));

        // BUTTONS USER ACTION
        ((Button) binding.btnText).setOnClickListener(new EncryptClickListener(this, 4));
        binding.btnAdd.setOnClickListener(new EncryptClickListener(this, 5));
        binding.btnCopy.setOnClickListener(new EncryptClickListener(this, 6));
        ((Button) binding.btnShare).setOnClickListener(new EncryptClickListener(this, 7));

        Intent receiveIntent = getIntent();
        String receiveAction = receiveIntent.getAction();
        String receiveType = receiveIntent.getType();

        // Verifying whether data is available from other applications or not.
        if (Intent.ACTION_SEND.equals(receiveAction) && "text/plain".equals(receiveType)) {
            // If data is available from another application, then check whether it contains text data or not.
            if (receiveIntent.hasExtra(Intent.EXTRA_TEXT)) {
                String sharedText = receiveIntent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    // Changing the state of text field.
                    ((EditText) binding.editCreate).setText(sharedText);
                }
            }
            // If the data consists of media attachment, its text is read and shown in the binding.
            else if (receiveIntent.hasExtra(Intent.EXTRA_STREAM)) {

                Uri file = receiveIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The stream is read before the uri is checked, and the field is set only when the
                // uri was present.
                String txt = ShareHelper.readTextFromUri(EncryptActivity.this, file);
                if (file != null) {
                    // Changing the state of text field.
                    ((EditText) binding.editCreate).setText(txt);
                }
            }
        }

        // Undo and redo are bound after any shared text has been placed in the field.
        UndoRedoHelper.bindUndoRedo((EditText) binding.editCreate, (ImageView) binding.undo, binding.redo);

        Context context = getApplicationContext();
        TtsInitListener ttsListener = new TtsInitListener(10);
        // Any engine still held in the static ShareHelper.tts is shut down before it is replaced,
        // so only one instance is kept; the engine uses the application context instead of this
        // activity.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        ShareHelper.tts = new TextToSpeech(context, ttsListener);
    }

    /**
     * Feedback for an empty input: a warning message, a vibration and a shake animation on the
     * text field.
     */
    public final void shakeInput() {
        MessageHelper.showTextEmptyWarning(this);
        AppUtils.vibrate(this);

        EditText inputField = (EditText) binding.editCreate;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        inputField.startAnimation(shake);
    }

    // Finds a view in the inflated layout or fails with the missing view's resource name
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        View found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            // The message gives the id's resource name so the missing view can be identified.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    /**
     * Imports the text file picked under request 120 (DispatchRunnable kind 3) on the UI thread.
     */
    public static final class EncryptImportTask extends TimerTask {
        /**
         * Activity the result is delivered to, held until the timer fires.
         */
        public final EncryptActivity owner;
        /**
         * Result intent from the picker, passed on unchanged.
         */
        public final Intent data;

        public EncryptImportTask(EncryptActivity owner, Intent data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public final void run() {
            // run executes on the timer thread, so the work is posted to the UI thread as kind 3
            // together with this task and the picked-file intent.
            owner.runOnUiThread(new DispatchRunnable(3, this, data));
        }
    }
}
