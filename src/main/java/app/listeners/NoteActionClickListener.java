/*
 * Handles the buttons of the notes list screen, with the action code given at construction
 * choosing what a tap does. The actions are: finish, run the activity's back handling, swap the
 * toolbar for the search bar, open a list/grid layout popup, clear the search, or, for any other
 * code, open the editor for a new note. The layout popup hands its picks to ToolMenuListener.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import app.calculate.handlers.ToolMenuListener;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.NoteActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;


public final class NoteActionClickListener implements View.OnClickListener {

	public final int action;
	public final NoteActivity activity;

	public NoteActionClickListener(NoteActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				activity.finish();
				break;
			case 1:
				activity.handleBack();
				break;
			case 2:
				// Shows the same toolbar-to-search swap, with the same animations, as the editor's
				// search menu item.
				activity.binding.lineToolbar.setVisibility(View.GONE);
				activity.binding.lineSearch.setVisibility(View.VISIBLE);
				activity.binding.lineToolbar.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
				activity.binding.lineSearch.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
				break;
			case 3:
				PopupMenu popupMenu = new PopupMenu(activity, activity.binding.filter);
				Menu menu = popupMenu.getMenu();
				TypedValue typedValue = new TypedValue();
				activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
				int color = typedValue.data;

				Drawable listIcon = ContextCompat.getDrawable(activity, R.drawable.ic_list_white);
				Drawable gridIcon = ContextCompat.getDrawable(activity, R.drawable.ic_grid_white);

				if (listIcon != null) listIcon.setTint(color);
				if (gridIcon != null) gridIcon.setTint(color);

				// Menu.NONE is 0, so list gets id 0 and grid gets id 1. ToolMenuListener, built
				// with code 13, receives these ids.
				menu.add(Menu.NONE, Menu.NONE, Menu.NONE,
						R.string.list).setIcon(listIcon);
				menu.add(Menu.NONE, Menu.NONE + 1, 1,
						R.string.grid).setIcon(gridIcon);

				// Forces the popup to show its icons through the private mPopup helper. Failures
				// are only printed, and the menu still shows.
				try {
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
				} catch (Exception e) {
					e.printStackTrace();
				}
				popupMenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 13));
				popupMenu.show();
				break;
			case 4:
				activity.binding.editSearch.setText("");
				break;
			default:
				// An empty "pos" marks the note as new, so the editor's delete item does nothing
				// for it. Because resultIntent is the activity's shared instance, any extras
				// already on it are passed along too.
				activity.resultIntent.putExtra("pos", "");
				activity.resultIntent.setClass(activity.getApplicationContext(), CreateNoteActivity.class);
				activity.startActivity(activity.resultIntent);
				break;
		}
	}
}
