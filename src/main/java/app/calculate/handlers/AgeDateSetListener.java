package app.calculate.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renvavio.toolspro.ui.calculate.AgeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles date selection for the "FROM" and "UNTIL" fields.
 * Updates UI text and recalculates age whenever a date is chosen.
 *
 * Uses an integer flag:
 * 0 = Update UNTIL date fields.
 * any other value = Update FROM date fields.
 */
public final class AgeDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	public final int index;
	public final AgeActivity activity;
	
	public AgeDateSetListener(AgeActivity aActivity, int aIndex) {
		index = aIndex;
		activity = aActivity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Both branches write into the single shared activity.mToday, so a FROM pick and an
		// UNTIL pick overwrite each other's stored date.
		switch (index) {
			case 0:
				final AgeActivity activity = this.activity;
				// Calendar.set only records fields and recomputes on getTime, so setting year,
				// month and day one by one cannot roll over mid-way.
				activity.mToday.set(Calendar.YEAR, year);
				// The picker month and the Calendar month are both 0-based. The "MM" format below
				// is 1-based, so picker month 2 shows "03".
				activity.mToday.set(Calendar.MONTH, monthOfYear);
				activity.mToday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				activity.viewBinding.untilDay.setText(new SimpleDateFormat("dd", Locale.US).format(activity.mToday.getTime()));
				activity.viewBinding.untilMonth.setText(new SimpleDateFormat("MM", Locale.US).format(activity.mToday.getTime()));
				activity.viewBinding.untilYear.setText(new SimpleDateFormat("yyyy", Locale.US).format(activity.mToday.getTime()));
				// The numbers are parsed back from the formatted text, so "03" becomes 3.0.
				// calculateAge must run after these are set.
				activity.untilDay = Double.parseDouble(activity.viewBinding.untilDay.getText().toString());
				activity.untilMonth = Double.parseDouble(activity.viewBinding.untilMonth.getText().toString());
				activity.untilYear = Double.parseDouble(activity.viewBinding.untilYear.getText().toString());
				activity.calculateAge();
				break;
			default:
				final AgeActivity act = this.activity;
				act.mToday.set(Calendar.YEAR, year);
				act.mToday.set(Calendar.MONTH, monthOfYear);
				act.mToday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				act.viewBinding.fromDay.setText(new SimpleDateFormat("dd", Locale.US).format(act.mToday.getTime()));
				act.viewBinding.fromMonth.setText(new SimpleDateFormat("MM", Locale.US).format(act.mToday.getTime()));
				act.viewBinding.fromYear.setText(new SimpleDateFormat("yyyy", Locale.US).format(act.mToday.getTime()));
				act.fromDay = Double.parseDouble(act.viewBinding.fromDay.getText().toString());
				act.fromMonth = Double.parseDouble(act.viewBinding.fromMonth.getText().toString());
				act.fromYear = Double.parseDouble(act.viewBinding.fromYear.getText().toString());
				act.calculateAge();
				break;
		}
	}
}
