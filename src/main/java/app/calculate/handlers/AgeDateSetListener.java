package app.calculate.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renvavio.toolspro.ui.calculate.AgeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
		// Both branches write into the single shared activity.calendar, so a FROM pick and an
		// UNTIL pick overwrite each other's stored date.
		switch (index) {
			case 0:
				final AgeActivity activity = this.activity;
				// Calendar.set only records fields and recomputes on getTime, so setting year,
				// month and day one by one cannot roll over mid-way.
				activity.calendar.set(Calendar.YEAR, year);
				// The picker month and the Calendar month are both 0-based. The "MM" format below
				// is 1-based, so picker month 2 shows "03".
				activity.calendar.set(Calendar.MONTH, monthOfYear);
				activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				activity.viewBinding.untilDayText.setText(new SimpleDateFormat("dd").format(activity.calendar.getTime()));
				activity.viewBinding.untilMonthText.setText(new SimpleDateFormat("MM").format(activity.calendar.getTime()));
				activity.viewBinding.untilYearText.setText(new SimpleDateFormat("yyyy").format(activity.calendar.getTime()));
				// The numbers are parsed back from the formatted text, so "03" becomes 3.0.
				// calculateAge must run after these are set.
				activity.untilDay = Double.parseDouble(activity.viewBinding.untilDayText.getText().toString());
				activity.untilMonth = Double.parseDouble(activity.viewBinding.untilMonthText.getText().toString());
				activity.untilYear = Double.parseDouble(activity.viewBinding.untilYearText.getText().toString());
				activity.calculateAge();
				break;
			default:
				final AgeActivity act = this.activity;
				act.calendar.set(Calendar.YEAR, year);
				act.calendar.set(Calendar.MONTH, monthOfYear);
				act.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				act.viewBinding.fromDayText.setText(new SimpleDateFormat("dd").format(act.calendar.getTime()));
				act.viewBinding.fromMonthText.setText(new SimpleDateFormat("MM").format(act.calendar.getTime()));
				act.viewBinding.fromYearText.setText(new SimpleDateFormat("yyyy").format(act.calendar.getTime()));
				act.fromDay = Double.parseDouble(act.viewBinding.fromDayText.getText().toString());
				act.fromMonth = Double.parseDouble(act.viewBinding.fromMonthText.getText().toString());
				act.fromYear = Double.parseDouble(act.viewBinding.fromYearText.getText().toString());
				act.calculateAge();
				break;
		}
	}
}
