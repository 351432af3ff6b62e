/*
 * Click handler for the random-number screen, where the action code chosen at construction decides
 * what onClick does. Codes 0 to 4 close the screen, generate a value in the range, open the colour
 * picker, show the export menu or apply a random colour, and any other code calls
 * updateRandomResult. The export menu needs text in both the min and max fields, and its eight
 * entries are handled by a ToolMenuListener created with code 5.
 */
package app.calculate.handlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;

import app.tools.ColorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;
import colorpicker.ColorPickerDialog;

public final class RandomNumberClickListener implements View.OnClickListener {

    public final int action;
    public final RandomNumberActivity activity;

    public RandomNumberClickListener(RandomNumberActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each case ends in break or return, so exactly one action runs per click.
        switch (action) {
            case 0:
                RandomNumberActivity closing=this.activity;
                closing.finish();
                break;
            case 1:
                RandomNumberActivity generating=this.activity;
                generating.generateRandomRange();
                break;
            case 2:
                RandomNumberActivity picking=this.activity;
                // picking.selectedColor is passed here, and RandomNumberSelectionListener writes the
                // chosen value back into it, so each opening starts from the last choice.
                new ColorPickerDialog(picking, picking.selectedColor, new RandomNumberSelectionListener(picking)).show();
                break;
            case 3:
                RandomNumberActivity exporting=this.activity;
                // Get Min and Max
                String min = ((EditText) exporting.binding.editMin).getText().toString();
                String max = ((EditText) exporting.binding.editMax).getText().toString();

                // Check if either field is empty
                if (min.isEmpty() || max.isEmpty()) {
                    exporting.shakeInputs();
                    return;
                }
                // The popup is anchored to menuView, so it opens beside that view.
                PopupMenu popupMenu = new PopupMenu(exporting, (ImageView) exporting.binding.menuView);
                Menu menu = popupMenu.getMenu();

                TypedValue typedValue = new TypedValue();
                // With reference resolution on, typedValue.data is the theme's primary colour,
                // which tints all eight icons.
                exporting.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int tintColor = typedValue.data;

                Drawable textIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_note_white));
                Drawable imageIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_image_white));
                Drawable pdfIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_pdf_white));
                Drawable mp3Icon = (ContextCompat.getDrawable(exporting, R.drawable.ic_music_white));
                Drawable qrIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_qr_code_white));
                Drawable shareIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_share_white));
                Drawable printIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_print_white));
                Drawable copyIcon = (ContextCompat.getDrawable(exporting, R.drawable.ic_copy_white));

                Drawable[] allIcons = new Drawable[]{
                        textIcon, imageIcon, pdfIcon, mp3Icon,
                        qrIcon, shareIcon, printIcon, copyIcon
                };

                for (Drawable icon : allIcons) {
                    // Null drawables are skipped for tinting and reach setIcon as null.
                    if (icon != null) icon.setTint(tintColor);
                }

                // Item ids 0 to 7 match the display order and are what ToolMenuListener receives:
                // text, image, PDF, MP3, QR, share, print and copy.
                menu.add(0, 0, 0, R.string.save_as_text).setIcon(textIcon);
                menu.add(0, 1, 1, R.string.save_as_image).setIcon(imageIcon);
                menu.add(0, 2, 2, R.string.save_as_pdf).setIcon(pdfIcon);
                menu.add(0, 3, 3, R.string.save_as_mp3).setIcon(mp3Icon);
                menu.add(0, 4, 4, R.string.save_as_qr).setIcon(qrIcon);
                menu.add(0, 5, 5, R.string.share).setIcon(shareIcon);
                menu.add(0, 6, 6, R.string.print).setIcon(printIcon);
                menu.add(0, 7, 7, android.R.string.copy).setIcon(copyIcon);

                //Force Show Icons For Menu
                try {
                    // Finds the private mPopup field and calls setForceShowIcon(true) on its
                    // helper. A missing field ends the loop quietly, and any reflection failure,
                    // such as a null helper, is caught, so the menu still opens, only without
                    // forced icons.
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

                //handler for clicks
                popupMenu.setOnMenuItemClickListener(new ToolMenuListener(exporting,5));
                // The click listener is already set at this point, so the first tap on an item
                // reaches it.
                popupMenu.show();
                break;
            case 4:
                RandomNumberActivity coloring=this.activity;
                // A random colour goes straight to applyColor; unlike the picker path,
                // selectedColor is not written here.
                coloring.applyColor(ColorUtils.randomColor());
                break;
            // Any code outside 0 to 4 recomputes the displayed result through updateRandomResult.
            default:
                RandomNumberActivity updating=this.activity;
                updating.updateRandomResult();
                break;
        }
    }
}
