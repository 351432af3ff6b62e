/*
 * Handles the discount screen's buttons with one listener class; the action code fixed at
 * construction picks what a click does. Clicks can close the screen, randomize the inputs, open
 * ColorPickerDialog with DiscountPickListener, apply a random colour, export or print the result
 * view through ShareHelper, or offer save and copy options. The options path first checks that the
 * price and rate fields are filled. It then builds a PopupMenu with four tinted icons, turns icons
 * on through reflection, and passes item clicks to ToolMenuListener. Every value is read from the
 * activity, including binding, at click time rather than at construction.
 */
package app.calculate.handlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;
import colorpicker.ColorPickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The class holds no state besides action and activity, so one instance can serve any view that
 * should trigger the same action.
 */
public final class DiscountActivityClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 have their own cases, and any other value falls to the default share dialog;
     * for example, action 9 shares the result.
     */
    public final int action;
    public final DiscountActivity activity;

    public DiscountActivityClickListener(DiscountActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored; the behaviour depends only on action.
        switch (action) {
            case 0:
                activity.finish();
                break;

            case 1:
                activity.randomizeBoth();
                break;

            // Opens with the current selectedColor. DiscountPickListener stores the chosen value back into
            // selectedColor.
            case 2:
                new ColorPickerDialog(
                        activity,
                        activity.selectedColor,
                        new DiscountPickListener(activity)
                ).show();
                break;

            // On this screen editPrice holds the price and editDiscount the discount rate, the
            // reverse of the tax screen.
            case 3:
                String price =
                        activity.binding.editPrice.getText().toString();

                String discountRate =
                        activity.binding.editDiscount.getText().toString();

                // Only emptiness is checked, so text that does not parse as a number still opens
                // the menu. Both fields shake even when only one is empty, followed by a vibration
                // and a warning message.
                if (price.isEmpty() || discountRate.isEmpty()) {
                    activity.binding.editPrice.startAnimation(
                            AnimationUtils.loadAnimation(
                                    activity,
                                    R.anim.shake
                            )
                    );

                    activity.binding.editDiscount.startAnimation(
                            AnimationUtils.loadAnimation(
                                    activity,
                                    R.anim.shake
                            )
                    );

                    AppUtils.vibrate(activity);

                    MessageHelper.showTextEmptyWarning(
                            activity
                    );

                } else {
                    // The popup is anchored to binding.menu rather than to the clicked view.
                    PopupMenu popup =
                            new PopupMenu(
                                    activity,
                                    activity.binding.menu
                            );

                    Menu menu =
                            popup.getMenu();

                    // With resolveRefs set to true, theme references are followed, and data is
                    // then used as the tint colour int for all four icons.
                    TypedValue typedValue = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    int iconTint = typedValue.data;
                    Drawable iconSave = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
                    Drawable iconMp3 = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
                    Drawable iconQr = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
                    Drawable iconCopy = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);
                    Drawable[] icons = {
                            iconSave,
                            iconMp3,
                            iconQr,
                            iconCopy
                    };
                    // getDrawable can return null; such icons skip tinting and are passed to
                    // setIcon as null.
                    for (Drawable icon : icons) {
                        if (icon != null) {
                            icon.setTint(iconTint);
                        }
                    }

                    // Item ids 0 to 3 are what ToolMenuListener gets from getItemId, and the order
                    // values fix the sequence: text, mp3, QR, copy.
                    menu.add(
                            Menu.NONE,
                            0,
                            0,
                            R.string.save_as_text
                    ).setIcon(
                            iconSave
                    );

                    menu.add(
                            Menu.NONE,
                            1,
                            1,
                            R.string.save_as_mp3
                    ).setIcon(
                            iconMp3
                    );

                    menu.add(
                            Menu.NONE,
                            2,
                            2,
                            R.string.save_as_qr
                    ).setIcon(
                            iconQr
                    );

                    menu.add(
                            Menu.NONE,
                            3,
                            3,
                            android.R.string.copy
                    ).setIcon(
                            iconCopy
                    );

                    // Force the popup to show item icons
                    try {
                        // getDeclaredFields lists only fields declared on popup's runtime class,
                        // not inherited ones. If none is named mPopup, the loop ends without
                        // changing anything.
                        Field[] fields =
                                popup.getClass()
                                        .getDeclaredFields();

                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);

                                Object menuPopupHelper =
                                        field.get(popup);

                                // forName with the helper's own class name gives the same class as
                                // getClass. getMethod then finds only a public
                                // setForceShowIcon(boolean).
                                Class<?> classPopupHelper =
                                        Class.forName(
                                                menuPopupHelper
                                                        .getClass()
                                                        .getName()
                                        );

                                Method setForceIcons =
                                        classPopupHelper.getMethod(
                                                "setForceShowIcon",
                                                boolean.class
                                        );

                                setForceIcons.invoke(
                                        menuPopupHelper,
                                        true
                                );

                                break;
                            }
                        }

                    } catch (Exception e) {
                        // Any reflection failure, such as a missing method or denied access, is
                        // printed and ignored, and the popup is still shown.
                        e.printStackTrace();
                    }

                    // The second argument is 2 here, while the tax and loan screens pass 6 and 3
                    // for the same four-item menu.
                    popup.setOnMenuItemClickListener(
                            new ToolMenuListener(
                                    activity,
                                    2
                            )
                    );

                    popup.show();
                }

                break;

            case 4:
                // The random value goes straight to applyColorLevel without updating selectedColor. Case 2
                // therefore still opens with the last picked value.
                activity.applyColorLevel(ColorUtils.randomColor());
                break;

            // Cases 5 to 7 and the default all act on result. Cases 5 and 6 also pass the
            // text of tvToolbar.
            case 5:
                ShareHelper.saveAsPdf(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 6:
                ShareHelper.saveAsImage(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 7:
                ShareHelper.printView(activity, activity.binding.result);
                break;

            // Reached for any action outside 0 to 7; the dialog receives result and the text from
            // buildReport.
            default:
                ShareHelper.showShareDialog(activity, activity, activity.binding.result, activity.buildReport());
                break;
        }
    }
}
