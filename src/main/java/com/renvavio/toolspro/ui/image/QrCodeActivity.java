/*
 * Screen where the user types text, or loads it from a returned document, and passes it on to a QR
 * colour editor. onCreate inflates the layout, checks each required view, builds the binding and
 * wires the controls: undo and redo on the input field, three click indices, a swipe listener on
 * the background and a length limiter on the input. createQrCode either forwards the text or
 * rejects an empty field, and onActivityResult fills the field from a document. The storage
 * permissions are requested on creation if either one is denied.
 */
package com.renvavio.toolspro.ui.image;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import data.QrCodeBinding;

import base.UndoRedoHelper;

import app.listener2.QrSwipeListener;
import app.listener2.QrClickListener;
import app.listener2.TextLengthLimiter;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class QrCodeActivity extends BaseActivity {

    /**
     * Stays null until onCreate finishes its lookups. Every other method reads views through it,
     * so none of them may run before onCreate succeeds.
     */
    public QrCodeBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before the inflate below so that the layout is built with it.
        AppUtils.applyTheme(this);

        // The layout is inflated without a parent, and its root must be a LinearLayout for the
        // cast further down.
        View view = getLayoutInflater().inflate(R.layout.ui_qr_code, null, false);
        // Each required view is looked up in turn; the id of the first missing one is reported below.
        int id = R.id.add;
        ImageView add = (ImageView) ViewBindings.findChildViewById(view, R.id.add);
        if (add != null) {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
            if (back != null) {
                id = R.id.btn_result;
                LinearLayout btnResult = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_result);
                if (btnResult != null) {
                    id = R.id.edit_create;
                    EditText editCreate = (EditText) ViewBindings.findChildViewById(view, R.id.edit_create);
                    if (editCreate != null) {
                        id = R.id.layout_create;
                        // layout_create is checked for presence only and is not kept in the
                        // binding.
                        if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.layout_create) != null) {
                            id = R.id.line_bg;
                            LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_bg);
                            if (lineBg != null) {
                                id = R.id.line_create;
                                // line_create is checked for presence only and is not kept in the
                                // binding.
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.line_create) != null) {
                                    id = R.id.line_toolbar;
                                    LinearLayout lineToolbar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_toolbar);
                                    if (lineToolbar != null) {
                                        id = R.id.redo;
                                        ImageView redo = (ImageView) ViewBindings.findChildViewById(view, R.id.redo);
                                        if (redo != null) {
                                            id = R.id.tv_header;
                                            TextView tvHeader = (TextView) ViewBindings.findChildViewById(view, R.id.tv_header);
                                            if (tvHeader != null) {
                                                id = R.id.tv_toolbar;
                                                TextView tvToolbar = (TextView) ViewBindings.findChildViewById(view, R.id.tv_toolbar);
                                                if (tvToolbar != null) {
                                                    id = R.id.undo;
                                                    ImageView undo = (ImageView) ViewBindings.findChildViewById(view, R.id.undo);
                                                    if (undo != null) {
                                                        LinearLayout root = (LinearLayout) view;
                                                        // The argument order must match the QrCodeBinding
                                                        // constructor, since several arguments share the
                                                        // same view type.
                                                        binding = new QrCodeBinding(root, add, back, btnResult, editCreate, lineBg,
                                                                lineToolbar, redo, tvHeader, tvToolbar, undo);
                                                        setContentView(root);
                                                        binding.tvToolbar.setSelected(true);
                                                        // Undo and redo act on the input field through the
                                                        // two icons.
                                                        UndoRedoHelper.bindUndoRedo(binding.editCreate, binding.undo, binding.redo);

                                                        // The three buttons share one listener class and are
                                                        // told apart by index: 2 for the result button, 1
                                                        // for add and 0 for back.
                                                        binding.btnResult.setOnClickListener(new QrClickListener(this, 2));
                                                        binding.add.setOnClickListener(new QrClickListener(this, 1));
                                                        binding.back.setOnClickListener(new QrClickListener(this, 0));

                                                        binding.lineBg.setOnTouchListener(new QrSwipeListener(this, this));
                                                        // A TextWatcher also fires on setText, so text
                                                        // loaded in onActivityResult passes through this
                                                        // limiter as well.
                                                        binding.editCreate.addTextChangedListener(new TextLengthLimiter(this));

                                                        // A check that is "not denied" means granted. With
                                                        // both granted, the title is only reselected.
                                                        // Otherwise both permissions are requested under
                                                        // code 1000, and the answer comes back in
                                                        // onRequestPermissionsResult.
                                                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                                                                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                                                            binding.tvToolbar.setSelected(true);
                                                        } else {
                                                            ActivityCompat.requestPermissions(this,
                                                                    new String[]{
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                                    },
                                                                    1000);
                                                        }
                                                        // Returning here skips the throw below, which runs
                                                        // only when some lookup failed.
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
        // id holds the first view that was missing. For example, if add is found but back is not,
        // id is R.id.back and its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final void createQrCode() {
        // Unless AppUtils.isEmpty reports the field empty, the editor receives the toolbar title,
        // a colour from ColorUtils.randomHexColor and the field's text.
        if (!AppUtils.isEmpty(binding.editCreate)) {
            QrHelper.openQrColorEditor(this, this, binding.tvToolbar.getText().toString(), ColorUtils.randomHexColor(), binding.editCreate.getText().toString());
        } else {
            // For an empty field, the input shakes, the keyboard is hidden and a warning is shown,
            // and no editor is opened.
            binding.editCreate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            AppUtils.hideKeyboard(this);
            MessageHelper.showTextEmptyWarning(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 120 with RESULT_OK loads text. Every other case, including a cancelled pick
        // or a result for another request code, shows the access-denied message.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String content = ShareHelper.readTextFromUri(this, uri);
            // The whole field is replaced with the text read from the returned Uri.
            binding.editCreate.setText(content);
        } else {
            MessageHelper.showAccessDenied(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // The title is reselected whatever grantResults holds, and a denial leads to no new
            // request.
            binding.tvToolbar.setSelected(true);
        }
    }
}
