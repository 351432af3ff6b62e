/*
 * Dispatches the clicks of the encryption screen: the action number given at construction picks
 * one branch of onClick, and every branch works on the activity's binding views. Most branches
 * first check the input field editCreate and, when it is empty, call shakeInput instead of acting.
 * Encryption and decryption are not run on the spot but queued as timer tasks in the shared
 * AppUtils.pendingTask slot. The result text in tvResult is what gets saved, copied or shared.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;

public final class EncryptClickListener implements View.OnClickListener {
    /**
     * action is fixed at construction, so one instance always runs the same branch of onClick.
     */
    public final int action; public final EncryptActivity activity;
    public EncryptClickListener(EncryptActivity activity, int action) { this.action = action; this.activity = activity; }
    @Override public final void onClick(View view) {
        switch (action) {
        case 0:
            {
                activity.finish();
                return;
            }
        case 1:
            {
                // The options menu only opens once something has been typed; an empty field shakes
                // and returns before any menu is built.
                if (((EditText) activity.binding.editCreate).getText().toString().isEmpty()) {
                    activity.shakeInput();
                    return;
                }
                PopupMenu popup = new PopupMenu(activity, activity.binding.menu);
                Menu popupMenu = popup.getMenu();
                TypedValue typedValue = new TypedValue();
                // The icons are tinted with the theme's colorPrimary, resolved on every click so
                // the tint follows whatever theme is current.
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int themeColor = typedValue.data;
                Drawable iconPdf = ContextCompat.getDrawable(activity, R.drawable.ic_pdf_white); if (iconPdf != null) iconPdf.setTint(themeColor);
                Drawable iconReplace = ContextCompat.getDrawable(activity, R.drawable.ic_repeat_white); if (iconReplace != null) iconReplace.setTint(themeColor);
                Drawable iconDelete = ContextCompat.getDrawable(activity, R.drawable.ic_delete_white); if (iconDelete != null) iconDelete.setTint(themeColor);
                // Item ids 0, 1 and 2 are the ids ToolMenuListener gets back for PDF, replace and
                // delete, alongside the code 11 passed when the listener is set below.
                popupMenu.add(0, 0, 0, R.string.save_as_pdf).setIcon(iconPdf);
                popupMenu.add(0, 1, 1, R.string.replace_text).setIcon(iconReplace);
                popupMenu.add(0, 2, 2, R.string.delete).setIcon(iconDelete);
                // Force the popup to show the item icons
                try { 
                    // The icons are forced by scanning PopupMenu's declared fields for mPopup and
                    // calling setForceShowIcon(true) on its value; if the field or method is
                    // missing, the exception is only printed and the menu still opens.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) { 
                        if ("mPopup".equals(field.getName())) { 
                            field.setAccessible(true); 
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true); 
                            break; 
                        } 
                    } 
                } catch (Exception e) { e.printStackTrace(); }
                popup.setOnMenuItemClickListener(new ToolMenuListener(activity, 11)); 
                popup.show();
                return;
            }
        case 2:
            {
                if (!((EditText) activity.binding.editCreate).getText().toString().isEmpty()) {
                    // The previous pending task goes through cancelPending before its reference in
                    // pendingTask is overwritten; the new encrypt task then fires once, 400 ms
                    // later, on AppUtils.timer.
                    AppUtils.cancelPending(activity);
                    AppUtils.pendingTask = new EncryptTask(activity);
                    AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
                } else {
                    activity.shakeInput();
                }
                return;
            }
        case 3:
            {
                if (!((EditText) activity.binding.editCreate).getText().toString().isEmpty()) {
                    AppUtils.cancelPending(activity);
                    // Decryption uses the same 400 ms slot as encryption, so a decrypt queued
                    // right after an encrypt goes through the same cancelPending step.
                    AppUtils.pendingTask = new DecryptTask(activity);
                    AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
                } else {
                    activity.shakeInput();
                }
                return;
            }
        case 4:
            {
                String input = ((EditText) activity.binding.editCreate).getText().toString();
                if (input.isEmpty()) {
                    activity.shakeInput();
                    return;
                }
                String fileName = "";
                // The file name is the input's first word: for "hello world" it is "hello", and
                // input without a space leaves it empty. The content saved is the result, not the
                // input.
                if (input.contains(" ")) {
                    fileName = input.substring(0, input.indexOf(" "));
                }
                ShareHelper.scheduleSaveText(activity, activity, fileName, activity.binding.tvResult.getText().toString());
                return;
            }
        case 5:
            {
                ShareHelper.openDocumentPicker(activity);
                return;
            }
        case 6:
            {
                // Copying is gated on the input field, not on tvResult itself; after copying,
                // tvResult is animated as feedback.
                if (((EditText) activity.binding.editCreate).getText().toString().isEmpty()) {
                    activity.shakeInput();
                    return;
                }
                AppUtils.copyText(activity, activity.binding.tvResult.getText().toString());
                ViewAnimations.animateAppear(activity, activity.binding.tvResult);
                return;
            }
        // Any action number outside 0 to 6 shares the result text.
        default:
            {
                if (((EditText) activity.binding.editCreate).getText().toString().isEmpty()) {
                    activity.shakeInput();
                    return;
                }
                ShareHelper.shareText(activity, activity.binding.tvResult.getText().toString());
                return;
            }
        }
    }
}
