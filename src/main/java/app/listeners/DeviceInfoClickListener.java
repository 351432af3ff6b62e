/*
 * Handles clicks on the device info screen, using the action code given at construction. Code 0
 * closes the screen, 1 opens a color picker, 2 shows a popup menu of save and copy items with
 * icons, and 3 applies a random color. Codes 4 to 6 save the result view as PDF or image or print
 * it, and any other code opens the share dialog. One instance is created per button, each with its
 * own code. Every branch reads the activity's binding, selectedColor or share text directly.
 */
package app.listeners;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import com.renvavio.toolspro.ui.text.DeviceInfoActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;
import colorpicker.ColorPickerDialog;

public final class DeviceInfoClickListener implements View.OnClickListener {
	private final int action;
	private final DeviceInfoActivity activity;

	public DeviceInfoClickListener(DeviceInfoActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0 -> {
				activity.finish();
			}
			case 1 -> {
				// The picker opens at the current selectedColor. Its callback applies the chosen
				// color and writes it back to selectedColor.
				ColorPickerDialog colorPicker = new ColorPickerDialog(activity,
						activity.selectedColor, new DeviceInfoSelectionCallback(activity));
				colorPicker.show();
			}
			case 2 -> {
				PopupMenu popupMenu = new PopupMenu(activity, activity.binding.menu);
				Menu menu = popupMenu.getMenu();

				TypedValue typedValue = new TypedValue();
				Resources.Theme theme = activity.getTheme();
				// With resolveRefs true, typedValue.data holds the final colorPrimary color int,
				// not a reference, so it can be used directly as a tint.
				theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
				int menuColor = typedValue.data;

				Drawable noteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
				Drawable musicIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
				Drawable qrIcon = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
				Drawable copyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);

				Drawable[] icons = {noteIcon, musicIcon, qrIcon, copyIcon};

				// getDrawable can return null; a null icon is skipped here and then handed to
				// setIcon as null.
				for (Drawable icon : icons) {
					if (icon != null) {
						icon.setTint(menuColor);
					}
				}

				// Item ids 0 to 3 follow display order and are the ids ToolMenuListener receives
				// when an item is tapped.
				menu.add(0, 0, 0, R.string.save_as_text).setIcon(noteIcon);
				menu.add(0, 1, 1, R.string.save_as_mp3).setIcon(musicIcon);
				menu.add(0, 2, 2, R.string.save_as_qr).setIcon(qrIcon);
				menu.add(0, 3, 3, android.R.string.copy).setIcon(copyIcon);

				// Force the popup to show the item icons
				try {
					// PopupMenu keeps its helper in the private field mPopup. Reflection calls
					// setForceShowIcon(true) on it so the icons set above appear. If the field or
					// method is missing, the exception is printed and the menu still opens, only
					// without icons.
					Field[] fields = popupMenu.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							// Looks up the helper's runtime class by its own name, so getMethod
							// searches the concrete class rather than a declared supertype.
							Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
							Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The listener gets 10 as its second argument, alongside the item ids set above.
				popupMenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 10));
				popupMenu.show();
			}
			case 3 -> {
				// Applies a random color without changing selectedColor, so the picker still opens at
				// the last color picked there.
				activity.applyColor(ColorUtils.randomColor());
			}
			case 4 -> {
				// Cases 4 and 5 both act on result and pass the current title text of tvToolbar.
				ShareHelper.saveAsPdf(activity, activity, activity.binding.result, AppUtils.textOf((TextView) activity.binding.tvToolbar));
			}
			case 5 -> {
				ShareHelper.saveAsImage(activity, activity, activity.binding.result, AppUtils.textOf((TextView) activity.binding.tvToolbar));
			}
			case 6 -> {
				ShareHelper.printView(activity, activity.binding.result);
			}
			default -> {
				// Covers 7 and every other code not matched above, including negative values.
				ShareHelper.showShareDialog(activity,
						activity,
						activity.binding.result, activity.buildShareText());
			}
		}
	}
}
