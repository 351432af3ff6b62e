/*
 * Handles the tax screen's buttons; the action code fixed at construction selects what a click
 * does. Clicks can close the screen, randomize values, open ColorPickerDialog with
 * TaxPickListener, apply a random colour, or export, print or share the result view through
 * ShareHelper. Before building the save and copy popup, it checks that the price and tax fields
 * are filled. The popup gets four icons tinted with colorPrimary and forced visible through
 * reflection, and its clicks go to ToolMenuListener with code 6.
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
import com.renvavio.toolspro.ui.calculate.TaxActivity;
import colorpicker.ColorPickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * No state is held beyond action and activity, so one instance can back several views that share
 * an action.
 */
public final class TaxActivityClickListener implements View.OnClickListener {
    /**
     * Cases exist for 0 to 7, and every other value, for example -1, reaches the default share
     * dialog.
     */
    public final int action;
    public final TaxActivity activity;

    public TaxActivityClickListener(TaxActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The v argument is unused; only action matters.
        switch (action) {
            case 0:
                activity.finish();
                break;

            case 1:
                activity.randomizeValues();
                break;

            // Opens with the current selectedColor. TaxPickListener writes the chosen value back to
            // selectedColor, so the next opening starts from that choice.
            case 2:
                new ColorPickerDialog(
                        activity,
                        activity.selectedColor,
                        new TaxPickListener(activity)
                ).show();
                break;

            case 3:
                String price =
                        activity.binding.editPrice.getText().toString();

                String taxRate =
                        activity.binding.editTax.getText().toString();

                // A blank price or tax field shakes both fields, vibrates and warns. Non-empty
                // text passes even if it is not numeric.
                if (price.isEmpty() || taxRate.isEmpty()) {
                    activity.binding.editPrice.startAnimation(
                            AnimationUtils.loadAnimation(
                                    activity,
                                    R.anim.shake
                            )
                    );

                    activity.binding.editTax.startAnimation(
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
                    // The popup is anchored to menu, so it appears there whichever view was
                    // clicked.
                    PopupMenu popup =
                            new PopupMenu(
                                    activity,
                                    activity.binding.menu
                            );

                    Menu menu =
                            popup.getMenu();

                    // colorPrimary is resolved with references followed, and data serves as the
                    // shared tint colour.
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
                    // A null drawable is left untinted and later passed to setIcon as null.
                    for (Drawable icon : icons) {
                        if (icon != null) {
                            icon.setTint(iconTint);
                        }
                    }

                    // Item ids 0 to 3 reach ToolMenuListener through getItemId; the order values
                    // list them as text, mp3, QR, copy.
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
                        // The search covers only fields declared on popup's own runtime class. If
                        // none is named mPopup, nothing is changed and no error is raised.
                        Field[] fields =
                                popup.getClass()
                                        .getDeclaredFields();

                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);

                                Object menuPopupHelper =
                                        field.get(popup);

                                // The class found by name is the helper's own class, and getMethod
                                // accepts only a public setForceShowIcon taking a boolean.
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
                        // Exceptions from the reflection are printed and swallowed, so show is
                        // still reached.
                        e.printStackTrace();
                    }

                    // 6 is the code passed on this screen; the discount and loan screens use 2 and
                    // 3.
                    popup.setOnMenuItemClickListener(
                            new ToolMenuListener(
                                    activity,
                                    6
                            )
                    );

                    popup.show();
                }

                break;

            case 4:
                // Goes through applyColor, as TaxPickListener does. selectedColor is left as it was,
                // so case 2 still opens with the previous value.
                activity.applyColor(ColorUtils.randomColor());
                break;

            // Cases 5 to 7 and the default all act on result. Cases 5 and 6 also pass the
            // text shown in tvToolbar.
            case 5:
                ShareHelper.saveAsPdf(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 6:
                ShareHelper.saveAsImage(activity, activity, activity.binding.result, AppUtils.textOf(activity.binding.tvToolbar));
                break;

            case 7:
                ShareHelper.printView(activity, activity.binding.result);
                break;

            // Any action outside 0 to 7 shares result together with the text from buildShareText.
            default:
                ShareHelper.showShareDialog(activity, activity, activity.binding.result, activity.buildShareText());
                break;
        }
    }
}
