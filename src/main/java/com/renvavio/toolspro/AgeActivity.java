/*
 * Works out the span between a "from" date and an "until" date as years, months and days, and
 * shows it on a result card. Each date picker writes the chosen day, month and year into text
 * views, parses them back into the six double fields and calls calculateAge, which fills the
 * result views. buildSummary reads those views back, so every share, save and QR action sends
 * whatever the last calculation displayed. initDefaultDates must run once before the card holds
 * anything; onCreate reaches it either directly or through the permission callback. The accent
 * colour is kept both as hex text and as an int for the colour picker.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import databinding.AgeLayoutBinding;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AgeActivity extends AppCompatActivity {

	private AgeLayoutBinding binding;

	/**
	 * Used only as the starting date of the "from" picker; nothing in this class changes it, so
	 * that picker opens at the time the activity was created.
	 */
	private final Calendar startCalendar = Calendar.getInstance();

	/**
	 * Starting date of the "until" picker, set the same way as startCalendar.
	 */
	private final Calendar endCalendar = Calendar.getInstance();

	/**
	 * Scratch calendar shared by both pickers: each callback writes the picked date into it before
	 * formatting. initDefaultDates formats it for the default until date, which is creation time
	 * unless a picker has run first.
	 */
	private final Calendar selectedCalendar = Calendar.getInstance();

	/**
	 * Hex form of the accent colour passed to the QR export; it stays empty until applyColor runs.
	 */
	private String colorHex = "";

	/**
	 * The date parts parsed from the text views. calculateAge works on these, not on the
	 * calendars, so they must be updated before it runs.
	 */
	private double fromYear = 0;

	private double fromMonth = 0;

	private double fromDay = 0;

	private double toYear = 0;

	private double toMonth = 0;

	private double toDay = 0;

	/**
	 * Int form of the accent colour; it seeds the colour picker so it reopens at the last choice.
	 */
	private int color = 0;

	private void bindListeners() {
		binding.backButton.setOnClickListener(view -> onCloseClick(view));
		binding.colorButton.setOnClickListener(view -> onColorClick(view));
		binding.menuButton.setOnClickListener(view -> showShareMenu(view));
		binding.fromButton.setOnClickListener(view -> onFromClick(view));
		binding.toButton.setOnClickListener(view -> onToClick(view));
		binding.resultCard.setOnClickListener(view -> onRandomColorClick(view));
		// A gesture on the touch area saves the title, hex colour and summary as a QR code, then
		// lets the base listener continue.
		binding.touchArea.setOnTouchListener(new GestureTouchListener(this){
			@Override
			public void onGesture() {
				ClipboardUtils.saveQrCode(AgeActivity.this, AgeActivity.this, binding.titleText.getText().toString(), colorHex, buildSummary());
				super.onGesture();
			}
		});
		binding.saveViewButton.setOnClickListener(this::saveAsText);
		binding.exportViewButton.setOnClickListener(this::saveAsQr);
		binding.copyViewButton.setOnClickListener(this::copyResult);
		binding.shareViewButton.setOnClickListener(view -> onShareClick(view));
	}

	private void initDefaultDates() {
		// The fixed default from date comes from string resources and is read back with
		// parseDouble, so those resources must hold plain digits or a NumberFormatException is
		// thrown.
		binding.fromDayText.setText(R.string.text_17);
		binding.fromMonthText.setText(R.string.text_08);
		binding.fromYearText.setText(R.string.text_2017);

		// Locale.US keeps the digits ASCII so parseDouble can read them back; "dd" and "MM" are
		// zero-padded, e.g. "05" parses to 5.0.
		binding.toDayText.setText((new SimpleDateFormat("dd", Locale.US)).format(selectedCalendar.getTime()));
		binding.toMonthText.setText((new SimpleDateFormat("MM", Locale.US)).format(selectedCalendar.getTime()));
		binding.toYearText.setText((new SimpleDateFormat("yyyy", Locale.US)).format(selectedCalendar.getTime()));

		fromDay = Double.parseDouble(binding.fromDayText.getText().toString());
		fromMonth = Double.parseDouble(binding.fromMonthText.getText().toString());
		fromYear = Double.parseDouble(binding.fromYearText.getText().toString());

		toDay = Double.parseDouble(binding.toDayText.getText().toString());
		toMonth = Double.parseDouble(binding.toMonthText.getText().toString());
		toYear = Double.parseDouble(binding.toYearText.getText().toString());

		// Fills the result views so that buildSummary has values to read.
		calculateAge();
	}

	/**
	 * DatePicker months are zero-based, as is Calendar.MONTH, so m goes in unchanged; formatting
	 * with "MM" gives the one-based month, e.g. m = 4 becomes "05" and fromMonth 5.0.
	 */
	private void onFromDatePicked(DatePicker picker, int y, int m, int d) {
		selectedCalendar.set(Calendar.YEAR, y);
		selectedCalendar.set(Calendar.MONTH, m);
		selectedCalendar.set(Calendar.DAY_OF_MONTH, d);


		binding.fromDayText.setText((new SimpleDateFormat("dd", Locale.US)).format(selectedCalendar.getTime()));
		binding.fromMonthText.setText((new SimpleDateFormat("MM", Locale.US)).format(selectedCalendar.getTime()));
		binding.fromYearText.setText((new SimpleDateFormat("yyyy", Locale.US)).format(selectedCalendar.getTime()));

		fromDay = Double.parseDouble(binding.fromDayText.getText().toString());
		fromMonth = Double.parseDouble(binding.fromMonthText.getText().toString());
		fromYear = Double.parseDouble(binding.fromYearText.getText().toString());

		calculateAge();
	}

	/**
	 * Same steps as onFromDatePicked for the until side; only the to fields change, so the from
	 * date stays as last set.
	 */
	private void onToDatePicked(DatePicker picker, int y, int m, int d) {
		selectedCalendar.set(Calendar.YEAR, y);
		selectedCalendar.set(Calendar.MONTH, m);
		selectedCalendar.set(Calendar.DAY_OF_MONTH, d);


		binding.toDayText.setText((new SimpleDateFormat("dd", Locale.US)).format(selectedCalendar.getTime()));
		binding.toMonthText.setText((new SimpleDateFormat("MM", Locale.US)).format(selectedCalendar.getTime()));
		binding.toYearText.setText((new SimpleDateFormat("yyyy", Locale.US)).format(selectedCalendar.getTime()));

		toDay = Double.parseDouble(binding.toDayText.getText().toString());
		toMonth = Double.parseDouble(binding.toMonthText.getText().toString());
		toYear = Double.parseDouble(binding.toYearText.getText().toString());

		calculateAge();
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void onColorClick(View view) {
		openColorPicker();
	}

	private void onShareClick(View view) {
		ExportHelper.shareView(this, binding.resultCard, buildSummary());
	}

	/**
	 * Ids 0, 1 and 2 are the ones added in showShareMenu; any other id returns false, so the popup
	 * treats the click as not handled.
	 */
	private boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: {
				ExportHelper.saveText(this, this, ClipboardUtils.textOf(binding.titleText), buildSummary());
				return true;
			}
			case 1: {
				ClipboardUtils.saveQrCode(this, this, binding.titleText.getText().toString(), colorHex, buildSummary());
				return true;
			}
			case 2: {
				ClipboardUtils.shareText(this, buildSummary());
				return true;
			}
			default:
				return false;
		}
	}

	private void showShareMenu(View view) {
		PopupMenu popup = new PopupMenu(this, binding.menuButton);
		Menu menu = popup.getMenu();
		menu.add(0, 0, 0, R.string.save_as_text);
		menu.add(0, 1, 1, R.string.save_as_qr);
		menu.add(0, 2, 2, R.string.share);
		popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
		popup.show();
	}

	private void onFromClick(View view) {
		showFromPicker();
	}

	private void onToClick(View view) {
		showToPicker();
	}

	/**
	 * Clicking the result card applies a random hex colour through applyColor, which also updates
	 * colorHex and color.
	 */
	private void onRandomColorClick(View view) {
		applyColor(ColorUtils.randomHexColor());
	}

	private void saveAsText(View v) {
		ExportHelper.saveView(this, this, binding.resultCard, ClipboardUtils.textOf(binding.titleText));
	}

	private void saveAsQr(View v) {
		ExportHelper.exportView(this, this, binding.resultCard, ClipboardUtils.textOf(binding.titleText));
	}

	private void copyResult(View v) {
		ExportHelper.print(this, binding.resultCard);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openColorPicker() {
		AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, color, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// applyColor already sets color from the parsed hex; the next line then stores the
				// picker's own int.
				applyColor(ColorUtils.toHex(color));
				AgeActivity.this.color = color;
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorPickerDialog.show();
	}

	/**
	 * Tints the five result text views and records the colour in both forms, so later QR exports
	 * and the next picker use the same colour.
	 */
	private void applyColor(String hex) {
		ColorUtils.tintText(binding.yearsText, hex);
		ColorUtils.tintText(binding.monthsText, hex);
		ColorUtils.tintText(binding.daysText, hex);
		ColorUtils.tintText(binding.fromDateText, hex);
		ColorUtils.tintText(binding.untilDateText, hex);
		colorHex = hex;
		color = ColorUtils.parseHex(hex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = AgeLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		bindListeners();
		// Defaults load here only when neither storage permission is denied.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initDefaultDates();
		} else {
			// Request code 1000 is the one onRequestPermissionsResult checks for.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Loads the defaults whatever the grant results are, so the card is filled even when the
		// user declines.
		if (requestCode == 1000) {
			initDefaultDates();
		}
	}

	public void showFromPicker() {
		// DatePickerDialog calls the listener only when a date is confirmed; cancelling leaves
		// every field as it was.
		new DatePickerDialog(this, (view, y, m, d) -> onFromDatePicked(view, y, m, d), startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void showToPicker() {
		new DatePickerDialog(this, (view, y, m, d) -> onToDatePicked(view, y, m, d), endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Subtracts part by part and borrows when a part goes negative. Example: from 17/08/2017 until
	 * 10/05/2024 gives 7, -3, -7; the month borrow makes it 6 years 9 months, then the day borrow
	 * makes it 8 months and 23 days.
	 */
	public void calculateAge() {
		double yearDiff = toYear - fromYear;
		double monthDiff = toMonth - fromMonth;
		double dayDiff = toDay - fromDay;
		if (monthDiff < 0) {
			yearDiff -= 1;
			monthDiff = toMonth - fromMonth + 12;
		}
		// A borrowed month counts as 30 days
		if (dayDiff < 0) {
			monthDiff -= 1;
			dayDiff = toDay - fromDay + 30;
			// Reached only when the months were equal and the day borrow pushed monthDiff to -1:
			// 17/08/2017 until 10/08/2024 gives 7, 0, -7 and ends as 6 years, 11 months, 23 days.
			if (monthDiff < 0) {
				yearDiff -= 1;
				monthDiff = toMonth - fromMonth + 12 - 1;
			}
		}
		// Casting to long drops the fractional part; the values are whole numbers because they
		// come from date digits.
		binding.yearsText.setText(String.valueOf((long) yearDiff));
		binding.monthsText.setText(String.valueOf((long) monthDiff));
		binding.daysText.setText(String.valueOf((long) dayDiff));
		// Rebuilds each date as day/month/year without zero padding, e.g. 5/5/2024 rather than
		// 05/05/2024.
		binding.fromDateText.setText(String.valueOf((long) fromDay).concat("/".concat(String.valueOf((long) fromMonth).concat("/".concat(String.valueOf((long) fromYear))))));
		binding.untilDateText.setText(String.valueOf((long) toDay).concat("/".concat(String.valueOf((long) toMonth).concat("/".concat(String.valueOf((long) toYear))))));
	}

	/**
	 * Reads the displayed text rather than the fields, giving five "label : value" lines in the
	 * order from, until, years, months, days; before the first calculateAge the values are empty.
	 */
	public String buildSummary() {
		String from = getString(R.string.from).concat(" : ").concat(binding.fromDateText.getText().toString());
		String to = getString(R.string.until).concat(" : ").concat(binding.untilDateText.getText().toString());
		String year = getString(R.string.year).concat(" : ").concat(binding.yearsText.getText().toString());
		String month = getString(R.string.month).concat(" : ").concat(binding.monthsText.getText().toString());
		String day = getString(R.string.day).concat(" : ").concat(binding.daysText.getText().toString());
		return from.concat("\n").concat(to.concat("\n").concat(year).concat("\n").concat(month).concat("\n").concat(day));
	}
}
