/*
 * Click handler shared by the BMI screen's controls, where the action code given at construction
 * picks what onClick does. Codes 0 to 4 close the screen, randomize both inputs, open the colour
 * picker, show the export menu or apply a random colour level. Codes 5, 6 and 7 save the result
 * view as PDF, save it as an image or print it, and any other code opens the share dialog with
 * buildReport. The export menu is built only when the height and weight fields both hold text, and
 * its selections go to a ToolMenuListener created with code 1.
 */
package app.calculate.handlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.BmiActivity;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;
import colorpicker.ColorPickerDialog;

public final class BmiClickListener implements View.OnClickListener {

    /**
     * Fixed per instance, so each view gets its own listener carrying the code for its job.
     */
    public final int action;
    public final BmiActivity activity;

    public BmiClickListener(BmiActivity activity, int action) {
        this.action =action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                BmiActivity closing=this.activity;
                closing.finish();
                break;
            case 1:
                BmiActivity randomizing=this.activity;
                randomizing.randomizeBoth();
                break;
            case 2:
                BmiActivity picking=this.activity;
                // picking.selectedColor is the value handed to the picker, and BmiPickListener receives
                // the result.
                new ColorPickerDialog(picking, picking.selectedColor, new BmiPickListener(picking)).show();
                break;
            case 3:
                BmiActivity exporting=this.activity;
                // Only emptiness is checked here and the text is not parsed, so any non-empty
                // content in both fields opens the menu.
                if (!(exporting.binding.editHeight.getText().toString().isEmpty())&&!(exporting.binding.editWeight.getText().toString().isEmpty())) {
                    PopupMenu popupMenu = new PopupMenu(exporting, exporting.binding.menu);
                    Menu menu = popupMenu.getMenu();
                    // With reference resolution on, typedValue.data holds the theme's primary
                    // colour, which then tints every icon.
                    TypedValue typedValue = new TypedValue();
                    exporting.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    int tintColor = typedValue.data;
                    Drawable textIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_note_white));
                    Drawable mp3Icon = (ContextCompat.getDrawable(exporting, R.drawable.ic_music_white));
                    Drawable qrIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_qr_code_white));
                    Drawable copyIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_copy_white));
                    Drawable[] allIcons = new Drawable[]{
                            textIcon, mp3Icon,
                            qrIcon,copyIcon
                    };

                    for (Drawable icon : allIcons) {
                        // A missing drawable is skipped for tinting and then reaches setIcon as a
                        // null icon.
                        if (icon != null) icon.setTint(tintColor);
                    }
                    // Item ids 0 to 3 follow the display order and are what the ToolMenuListener
                    // receives for text, MP3, QR and copy.
                    menu.add(0, 0, 0, R.string.save_as_text).setIcon(textIcon);
                    menu.add(0, 1, 1, R.string.save_as_mp3).setIcon(mp3Icon);
                    menu.add(0, 2, 2, R.string.save_as_qr).setIcon(qrIcon);
                    menu.add(0, 3, 3, android.R.string.copy).setIcon(copyIcon);
                    //Force Show Icons For Menu
                    try {
                        // Looks up the private mPopup field by name and calls
                        // setForceShowIcon(true) on its helper. If the field is absent the loop
                        // just ends, and any reflection failure, including a null helper, is
                        // caught, so the menu still opens without forced icons.
                        Field[] fields = popupMenu.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The listener is attached before show, so the first tap on an item is
                    // handled.
                    popupMenu.setOnMenuItemClickListener(new ToolMenuListener(exporting, 1));
                popupMenu.show();
                } else {
                    // Apply shake effect to notify user
                    exporting.binding.editHeight.startAnimation(AnimationUtils.loadAnimation(exporting, R.anim.shake));
                    exporting.binding.editWeight.startAnimation(AnimationUtils.loadAnimation(exporting, R.anim.shake));
                    // Provide vibration feedback
                    AppUtils.vibrate(exporting);
                    // Show a warning message
                    MessageHelper.showTextEmptyWarning(exporting);
                }
                break;
            case 4:
                BmiActivity coloring=this.activity;
                coloring.applyColorLevel(ColorUtils.randomColor());
                break;
            case 5:
                BmiActivity bmiActivity = this.activity;
                // Cases 5 to 7 and the default all act on result. Cases 5 and 6 also pass the
                // result text.
                ShareHelper.saveAsPdf(bmiActivity, bmiActivity, bmiActivity.binding.result, AppUtils.textOf(this.activity.binding.tvToolbar));
                break;
            case 6:
                BmiActivity bmiActivity2 = this.activity;
                ShareHelper.saveAsImage(bmiActivity2, bmiActivity2, bmiActivity2.binding.result, AppUtils.textOf(this.activity.binding.tvToolbar));
                break;
            case 7:
                BmiActivity bmiActivity3 = this.activity;
                ShareHelper.printView(bmiActivity3, bmiActivity3.binding.result);
                break;
            // Any code outside 0 to 7 lands here and shares the result view together with the text
            // from buildReport.
            default:
                BmiActivity bmiActivity4 = this.activity;
                ShareHelper.showShareDialog(bmiActivity4, bmiActivity4, bmiActivity4.binding.result,  bmiActivity4.buildReport());
               break;
        }
    }
}
