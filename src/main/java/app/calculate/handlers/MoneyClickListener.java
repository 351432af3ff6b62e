/*
 * One listener class serves every clickable control of MoneyActivity, and the action code fixed at
 * construction picks the branch, so each view needs its own instance. Most branches hand work to
 * MoneyActivity or ShareHelper. Branch 4 builds its popup menu here and passes the menu's item
 * clicks to ToolMenuListener with page 4. Branches 3 and 5 both send the colour through
 * MoneyPickListener, so a random colour is applied the same way as a picked one.
 */
package app.calculate.handlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import colorpicker.ColorPickerDialog;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Clickable views of MoneyActivity: 0 and 1 pick the from and to currency, 2 closes, 3 opens the
 * colour dialog, 4 the popup menu, 5 applies a random colour, 6 to 8 export as PDF, image and
 * print, and any other code opens the share dialog.
 */
public final class MoneyClickListener implements View.OnClickListener {
    public final MoneyActivity activity;
    /**
     * Any value outside 0 to 8, negative ones included, falls through to the share dialog.
     */
    public final int action;

    public MoneyClickListener(MoneyActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.showCurrencyDialog(true);
                break;
            case 1:
                activity.showCurrencyDialog(false);
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                // The dialog opens on the activity's current selectedColor.
                new ColorPickerDialog(activity, activity.selectedColor, new MoneyPickListener(activity)).show();
                break;
            case 4:
                PopupMenu popup = new PopupMenu(activity, activity.binding.menuView);
                Menu menu = popup.getMenu();
                TypedValue typedValue = new TypedValue();
                // typedValue.data then holds the theme's primary colour as an int, which the loop
                // below uses to tint the four icons.
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                Drawable iconSave = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
                Drawable iconMp3 = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
                Drawable iconQr = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
                Drawable iconCopy = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);
                // getDrawable can return null, so a missing drawable is skipped instead of
                // throwing.
                for (Drawable icon : new Drawable[]{iconSave, iconMp3, iconQr, iconCopy}) {
                    if (icon != null) icon.setTint(typedValue.data);
                }
                // ToolMenuListener page 4 reads ids 0 to 4; 4 shows when the rates were updated.
                menu.add(Menu.NONE, 0, 0, R.string.save_as_text).setIcon(iconSave);
                menu.add(Menu.NONE, 1, 1, R.string.save_as_mp3).setIcon(iconMp3);
                menu.add(Menu.NONE, 2, 2, R.string.save_as_qr).setIcon(iconQr);
                menu.add(Menu.NONE, 3, 3, android.R.string.copy).setIcon(iconCopy);
                // The info item is added without an icon.
                menu.add(Menu.NONE, 4, 4, R.string.info);
                // PopupMenu hides item icons by default. This finds its private mPopup helper by
                // reflection and calls setForceShowIcon(true). If the field or method is missing,
                // the exception is printed and the menu still opens, only without icons.
                try {
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            // Class.forName on the helper's own class name resolves the same class
                            // that getClass() returned.
                            Method setForceIcons = Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is set before show() so the first tap is already handled.
                popup.setOnMenuItemClickListener(new ToolMenuListener(activity, 4));
                popup.show();
                break;
            case 5:
                // A random colour goes through the same path as a dialog pick, so it is both
                // applied and stored.
                new MoneyPickListener(activity).onColorSelected(ColorUtils.randomColor());
                break;
            case 6:
                // The PDF, and the image in the next branch, are named after the toolbar text and
                // render resultLayout.
                ShareHelper.saveAsPdf(activity, activity, activity.binding.resultLayout, AppUtils.textOf(activity.binding.tvToolbar));
                break;
            case 7:
                ShareHelper.saveAsImage(activity, activity, activity.binding.resultLayout, AppUtils.textOf(activity.binding.tvToolbar));
                break;
            case 8:
                ShareHelper.printView(activity, activity.binding.resultLayout);
                break;
            default:
                // Only this branch passes buildResultText() along with the layout.
                ShareHelper.showShareDialog(activity, activity, activity.binding.resultLayout, activity.buildResultText());
                break;
        }
    }
}
