/*
 * Dispatches a click from one of AgeActivity's buttons to the action picked by the type code fixed
 * at construction. The actions are closing the screen, printing, sharing, saving the result view
 * as PDF or image, opening a color picker, randomizing dates or style, opening date pickers, or
 * showing a save menu. Each case reads AgeActivity's view binding and fields directly and hands
 * the work to AgeActivity, ShareHelper or another handler in this package. The listener keeps no
 * state beyond the activity and the code.
 */
package app.calculate.handlers;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.AgeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import androidx.core.content.ContextCompat;
import colorpicker.ColorPickerDialog;

/**
 * Universal click listener for AgeActivity toolbar and UI buttons.
 * Uses switch(type) to distinguish between:
 * 0 = finish/back
 * 1 = print
 * 2 = share
 * 3 = color picker
 * 4 = random dates
 * 5 = save results popup menu (TXT, MP3, QR, copy)
 * 6 = pick "from" date (DatePickerDialog)
 * 7 = pick "until" date (DatePickerDialog)
 * 8 = apply a random style color
 * 9 = schedule view action
 * 10 = schedule image action
 */
public final class AgeClickListener implements View.OnClickListener {
	
	/**
	 * Set once per button. Case 10 and any unlisted value fall through to the default image-save
	 * branch.
	 */
	public final int type;
	public final AgeActivity activity;
	
	public AgeClickListener(AgeActivity aActivity, int aType) {
		type = aType;
		activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {
		final AgeActivity context = activity;

		switch (type) {
			case 0:
				context.finish();
				break;
			case 1:
				ShareHelper.printView(context, context.viewBinding.result);
				break;
			case 2:
				ShareHelper.showShareDialog(context, context, context.viewBinding.result, context.buildShareText());
				break;
			case 3:
				new ColorPickerDialog(context, context.selectedColor, new AgeSelectionListener(context)).show();
				break;
			case 4:
				context.generateRandomDates();
				break;
			case 5:
				// The popup is anchored to the menu view. Item ids 0 to 3, in the order text, MP3,
				// QR, copy, are what ToolMenuListener receives.
				PopupMenu popup = new PopupMenu(context, context.viewBinding.menu);
				Menu menu = popup.getMenu();
				TypedValue typedValue = new TypedValue();
				// For a color attribute the resolved data field holds the ARGB value used to tint
				// the white icons. A drawable that fails to load is skipped rather than tinted.
				context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
				int color = typedValue.data;
				Drawable note = ContextCompat.getDrawable(context, R.drawable.ic_note_white);
				Drawable music = ContextCompat.getDrawable(context, R.drawable.ic_music_white);
				Drawable qr = ContextCompat.getDrawable(context, R.drawable.ic_qr_code_white);
				Drawable copy = ContextCompat.getDrawable(context, R.drawable.ic_copy_white);
				for (Drawable icon : new Drawable[]{note, music, qr, copy}) {
					if (icon != null) icon.setTint(color);
				}
				menu.add(Menu.NONE, 0, 0, R.string.save_as_text).setIcon(note);
				menu.add(Menu.NONE, 1, 1, R.string.save_as_mp3).setIcon(music);
				menu.add(Menu.NONE, 2, 2, R.string.save_as_qr).setIcon(qr);
				menu.add(Menu.NONE, 3, 3, android.R.string.copy).setIcon(copy);
				// Looks up PopupMenu's private mPopup helper by reflection and calls
				// setForceShowIcon(true) on it so the icons above are shown. Any failure is
				// printed and the menu still opens.
				try {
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
				} catch (Exception e) {
					e.printStackTrace();
				}
				popup.setOnMenuItemClickListener(new ToolMenuListener(context, 0));
				popup.show();
				break;
			case 6:
				int yearFrom = Integer.parseInt(context.viewBinding.fromYear.getText().toString());
				// The fields hold months as 1 to 12 while DatePickerDialog expects 0 to 11, so a
				// field reading 03 opens the picker on index 2, March. Each field must parse as an
				// integer or parseInt throws.
				int monthFrom = Integer.parseInt(context.viewBinding.fromMonth.getText().toString()) - 1;
				int dateFrom = Integer.parseInt(context.viewBinding.fromDay.getText().toString());
				// Index 1 sends the picked date to the FROM fields.
				new DatePickerDialog(context, new AgeDateSetListener(context, 1), yearFrom, monthFrom, dateFrom).show();
				break;
			case 7:
				final int year = Integer.parseInt(context.viewBinding.untilYear.getText().toString());
				final int month = Integer.parseInt(context.viewBinding.untilMonth.getText().toString()) - 1;
				final int date = Integer.parseInt(context.viewBinding.untilDay.getText().toString());
				// Index 0 sends the picked date to the UNTIL fields.
				new DatePickerDialog(context, new AgeDateSetListener(context, 0), year, month, date).show();
				break;
			case 8:
				context.applyStyle(ColorUtils.randomColor());
				break;
			case 9:
				ShareHelper.saveAsPdf(context, context, context.viewBinding.result, AppUtils.textOf(context.viewBinding.tvToolbar));
				break;
			default:
				ShareHelper.saveAsImage(context, context, context.viewBinding.result, AppUtils.textOf(context.viewBinding.tvToolbar));
				break;
		}
	}
}
