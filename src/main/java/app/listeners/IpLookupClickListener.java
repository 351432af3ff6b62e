/*
 * Handles the buttons of the IP lookup screen, with the action number fixed at construction
 * choosing one branch. Colour changes go through applyColor, either from ColorPickerDialog, whose
 * IpLookupSelectionListener also stores the choice in selectedColor, or from a random colour. The
 * export branches all work on the binding's result view: the popup menu hands its item ids to
 * ToolMenuListener with code 12, while the PDF, image, print and share branches pass the view
 * straight to ShareHelper.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;

import colorpicker.ColorPickerDialog;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.IPLookupActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;

public final class IpLookupClickListener implements View.OnClickListener {
    public final int action; public final IPLookupActivity activity;
    public IpLookupClickListener(IPLookupActivity activity, int action) { this.action = action; this.activity = activity; }
    @Override public final void onClick(View view) {
        switch (action) {
        case 0:
            {
                activity.finish();
                return;
            }
        case 1:
            {
                // resetSelection is called directly; no branch here checks the input before
                // acting.
                activity.resetSelection();
                return;
            }
        case 2:
            {
                // The picker opens on selectedColor, and IpLookupSelectionListener writes the
                // chosen colour back into it.
                ColorPickerDialog colorPicker = new ColorPickerDialog(activity, activity.selectedColor, new IpLookupSelectionListener(activity));
                colorPicker.show();
                return;
            }
        case 3:
            {
                // The menu is anchored to the toolbar's menu view and rebuilt on every click, so
                // its icons always carry the theme colour current at that moment.
                PopupMenu popup = new PopupMenu(activity, activity.binding.menu);
                Menu popupMenu = popup.getMenu();
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int themeColor = typedValue.data;
                Drawable iconTextFile = ContextCompat.getDrawable(activity, R.drawable.ic_note_white); 
                if (iconTextFile != null) iconTextFile.setTint(themeColor);
                Drawable iconAudio = ContextCompat.getDrawable(activity, R.drawable.ic_music_white); 
                if (iconAudio != null) iconAudio.setTint(themeColor);
                Drawable iconQr = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white); 
                if (iconQr != null) iconQr.setTint(themeColor);
                Drawable iconCopy = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white); 
                if (iconCopy != null) iconCopy.setTint(themeColor);
                // Ids 0 to 3 are the values ToolMenuListener sees for text, MP3, QR and copy, in
                // the same order as they are displayed.
                popupMenu.add(0, 0, 0, R.string.save_as_text).setIcon(iconTextFile);
                popupMenu.add(0, 1, 1, R.string.save_as_mp3).setIcon(iconAudio);
                popupMenu.add(0, 2, 2, R.string.save_as_qr).setIcon(iconQr);
                popupMenu.add(0, 3, 3, android.R.string.copy).setIcon(iconCopy);
                // Force the popup to show the item icons
                try { 
                    // Icons are forced by finding PopupMenu's declared mPopup field and invoking
                    // setForceShowIcon(true) on its value; any failure is only printed, and the
                    // menu still shows.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) { 
                        if ("mPopup".equals(field.getName())) { 
                            field.setAccessible(true); 
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", new Class[]{boolean.class});
                            setForceIcons.invoke(menuPopupHelper, true); 
                            break; 
                        } 
                    } 
                } catch (Exception e) { e.printStackTrace(); }
                popup.setOnMenuItemClickListener(new ToolMenuListener(activity, 12)); 
                popup.show();
                return;
            }
        case 4:
            {
                // This takes the same path as picking a colour, but with a random one, and
                // selectedColor is left unchanged.
                activity.applyColor(ColorUtils.randomColor());
                return;
            }
        case 5:
            {
                // Both save actions take the result view and the toolbar title.
                ShareHelper.saveAsPdf(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                return;
            }
        case 6:
            {
                ShareHelper.saveAsImage(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                return;
            }
        case 7:
            {
                // Printing takes the result view alone, with no title.
                ShareHelper.printView(activity, activity.binding.result);
                return;
            }
        // Action 8 and any other number not matched above open the share dialog, which gets both
        // the result view and the text from buildShareText.
        default:
            {
                ShareHelper.showShareDialog(activity, activity, activity.binding.result, activity.buildShareText());
                return;
            }
        }
    }
}
