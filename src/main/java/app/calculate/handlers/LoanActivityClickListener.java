/*
 * Serves the loan screen's buttons; the action code chosen at construction selects the effect.
 * Clicks can close the screen, randomize all inputs, open ColorPickerDialog with LoanPickListener,
 * apply a random text colour, or export, print or share the result layout. Before showing the
 * four-item save and copy popup, it requires interest, amount and years to be filled. The popup is
 * tinted, has its icons forced on by reflection, and its clicks go to ToolMenuListener with code
 * 3.
 */
package app.calculate.handlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.LoanActivity;
import colorpicker.ColorPickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The class keeps only action and activity, so the same instance works for any view needing that
 * action.
 */
public final class LoanActivityClickListener implements View.OnClickListener {
    /**
     * 0 to 7 map to cases, and any other value, such as 8, opens the share dialog.
     */
    public final int action;
    public final LoanActivity activity;

    public LoanActivityClickListener(LoanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view plays no part; action alone decides.
        switch (action) {
            case 0:
                activity.finish();
                break;

            case 1:
                activity.randomizeAll();
                break;

            case 2:
                // Opens with selectedColor and hands the choice to LoanPickListener.
                new ColorPickerDialog(activity, activity.selectedColor, new LoanPickListener(activity)).show();
                break;

            case 3:
                // These binding fields are cast to EditText before reading, and the cast throws
                // ClassCastException if the view is of another type.
                String interestRate =
                        ((EditText) activity.binding.editInterest).getText().toString();

                String loanAmount =
                        ((EditText) activity.binding.editLoan).getText().toString();

                String years =
                        ((EditText) activity.binding.editYear).getText().toString();

                // All three fields must be non-empty; shakeInvalidFields handles the feedback when
                // any one is blank.
                if (interestRate.isEmpty() || loanAmount.isEmpty() || years.isEmpty()) {
                    activity.shakeInvalidFields();
                } else {
                    PopupMenu popup = new PopupMenu(activity, activity.binding.menu);

                    Menu menu = popup.getMenu();

                    TypedValue typedValue = new TypedValue();
                    // The theme's colorPrimary, with references resolved, becomes the tint for
                    // every icon.
                    activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    int iconTint = typedValue.data;
                    Drawable iconSave = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
                    Drawable iconMp3 = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
                    Drawable iconQr = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
                    Drawable iconCopy = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);
                    Drawable[] icons = {iconSave, iconMp3, iconQr, iconCopy};
                    // Null drawables are skipped here and set as null icons below.
                    for (Drawable icon : icons) {
                        if (icon != null) {
                            icon.setTint(iconTint);
                        }
                    }

                    // Ids 0 to 3 are what ToolMenuListener sees via getItemId, in the order text,
                    // mp3, QR, copy.
                    menu.add(Menu.NONE, 0, 0, R.string.save_as_text).setIcon(iconSave);
                    menu.add(Menu.NONE, 1, 1, R.string.save_as_mp3).setIcon(iconMp3);
                    menu.add(Menu.NONE, 2, 2, R.string.save_as_qr).setIcon(iconQr);
                    menu.add(Menu.NONE, 3, 3, android.R.string.copy).setIcon(iconCopy);

                    // Force the popup to show item icons
                    try {
                        // Only fields declared directly on popup's class are searched, and the
                        // loop stops at the first one named mPopup.
                        Field[] fields = popup.getClass().getDeclaredFields();

                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);

                                Object menuPopupHelper = field.get(popup);

                                // getMethod needs a public setForceShowIcon(boolean) on the
                                // helper's class.
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A failure anywhere in the reflection is printed only, and the popup
                        // still appears, possibly without forced icons.
                        e.printStackTrace();
                    }

                    // Code 3 is this screen's value; the discount and tax screens pass 2 and 6.
                    popup.setOnMenuItemClickListener(new ToolMenuListener(activity, 3));

                    popup.show();
                }
                break;

            case 4:
                // Goes through applyTextColor with a value from ColorUtils.randomColor().
                // selectedColor is left unchanged.
                activity.applyTextColor(ColorUtils.randomColor());
                break;

            // Cases 5 to 7 and the default act on result, cast to LinearLayout as
            // ShareHelper takes it.
            case 5:
                ShareHelper.saveAsPdf(activity, activity, (LinearLayout) activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 6:
                ShareHelper.saveAsImage(activity, activity, (LinearLayout) activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 7:
                ShareHelper.printView(activity, (LinearLayout) activity.binding.result);
                break;

            default:
                // Shares the result layout with the text from buildShareText.
                ShareHelper.showShareDialog(activity, activity, (LinearLayout) activity.binding.result, activity.buildShareText());
                break;
        }
    }
}
