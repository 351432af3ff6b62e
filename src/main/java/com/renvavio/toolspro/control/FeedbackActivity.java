/*
 * Shows a feedback screen with a text field that has undo and redo buttons. onCreate inflates the
 * layout and checks that each view it relies on exists, reporting the first absent one. It then
 * builds the binding and wires a text watcher, the undo/redo helper and click listeners to the
 * toolbar, info and result controls.
 */
package com.renvavio.toolspro.control;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import base.BaseActivity;
import databinding.FeedbackBinding;
import base.UndoRedoHelper;
import app.listener.FeedbackClickListener;
import app.listener.FeedbackTextWatcher;
import app.tools.AppUtils;
import androidx.viewbinding.ViewBindings;

public class FeedbackActivity extends BaseActivity {
    /**
     * Set in onCreate only after every required view has been found.
     */
    public FeedbackBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        View view = getLayoutInflater().inflate(R.layout.feedback, null, false);
        // Assigned before each lookup, so after a break it names the view that was absent.
        int missingId;
        // each required view is looked up in turn; the first missing one is reported below
        lookup:
        {
            missingId = R.id.back;
            ImageView back = ViewBindings.findChildViewById(view, R.id.back);
            if (back == null) break lookup;
            missingId = R.id.btn_result;
            LinearLayout btnResult = ViewBindings.findChildViewById(view, R.id.btn_result);
            if (btnResult == null) break lookup;
            missingId = R.id.edit_create;
            EditText editCreate = ViewBindings.findChildViewById(view, R.id.edit_create);
            if (editCreate == null) break lookup;
            missingId = R.id.info;
            ImageView info = ViewBindings.findChildViewById(view, R.id.info);
            if (info == null) break lookup;
            missingId = R.id.layout_create;
            // Several views are only checked for presence and are not passed to the binding.
            if (ViewBindings.findChildViewById(view, R.id.layout_create) == null) break lookup;
            missingId = R.id.line_bg;
            if (ViewBindings.findChildViewById(view, R.id.line_bg) == null) break lookup;
            missingId = R.id.line_create;
            if (ViewBindings.findChildViewById(view, R.id.line_create) == null) break lookup;
            missingId = R.id.line_toolbar;
            if (ViewBindings.findChildViewById(view, R.id.line_toolbar) == null) break lookup;
            missingId = R.id.redo;
            ImageView redo = ViewBindings.findChildViewById(view, R.id.redo);
            if (redo == null) break lookup;
            missingId = R.id.tv_header;
            if (ViewBindings.findChildViewById(view, R.id.tv_header) == null) break lookup;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(view, R.id.tv_toolbar);
            if (tvToolbar == null) break lookup;
            missingId = R.id.undo;
            ImageView undo = ViewBindings.findChildViewById(view, R.id.undo);
            if (undo == null) break lookup;

            // The inflated root is cast to LinearLayout, so the layout's top element must be one.
            LinearLayout root = (LinearLayout) view;
            binding = new FeedbackBinding(root, back, btnResult, editCreate, info, redo, tvToolbar, undo);
            setContentView(root);

            binding.tvToolbar.setSelected(true);

            // Links the edit field to the undo and redo buttons through the shared helper before
            // the other listeners are added.
            UndoRedoHelper.bindUndoRedo(binding.editCreate, binding.undo, binding.redo);

            binding.tvToolbar.setSelected(true);
            // One listener class serves three controls, told apart by index: 0 for back, 1 for
            // info and 2 for the result button.
            binding.back.setOnClickListener(new FeedbackClickListener(this, 0));
            binding.info.setOnClickListener(new FeedbackClickListener(this, 1));
            binding.editCreate.addTextChangedListener(new FeedbackTextWatcher(this));
            binding.btnResult.setOnClickListener(new FeedbackClickListener(this, 2));
            return;
        }
        // Reached only through a break; getResourceName turns the stored ID into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
