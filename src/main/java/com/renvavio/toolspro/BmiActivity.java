/*
 * Computes body mass index from a height in centimetres and a weight in kilograms typed into two
 * inputs. A TextWatcher on each input copies the number into heightCm or weightKg and calls
 * calculateBmi. calculateBmi writes the formatted values, the BMI, a category, a progress level
 * and a category colour into the result views. buildSummary reads those views back, so saving,
 * sharing and QR export send what was last displayed; the QR route goes through submitShare, which
 * needs both inputs filled. Random values come from a button or pull-to-refresh, and the accent
 * colour is kept as both int and hex.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import databinding.BmiLayoutBinding;
import utils.AlertHelper;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import app.tools.ViewAnimations;

import java.text.DecimalFormat;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BmiActivity extends AppCompatActivity {

	private BmiLayoutBinding binding;

	/**
	 * Last value parsed from the height input, in centimetres; 0 when the input is empty.
	 */
	private double heightCm = 0;

	private double weightKg = 0;

	/**
	 * Hex accent colour sent with the QR export; it stays empty until applyColor runs.
	 */
	private String colorHex = "";

	/**
	 * Int accent colour that seeds the colour picker.
	 */
	private int color = 0;

	private void bindListeners() {
		binding.backButton.setOnClickListener(view -> onCloseClick(view));
		binding.randomButton.setOnClickListener(view -> onRandomClick(view));
		binding.colorButton.setOnClickListener(view -> onColorClick(view));
		binding.menuButton.setOnClickListener(view -> showShareMenu(view));
		binding.heightInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change reparses the whole text, so the input must hold something
				// parseDouble accepts; a lone "." for example throws NumberFormatException.
				if (binding.heightInput.getText().toString().length() > 0) {
					heightCm = Double.parseDouble(binding.heightInput.getText().toString());
					// Values above 500 are replaced with the text_500 string resource. setText
					// fires this watcher again, and that nested call overwrites heightCm with the
					// new text and recalculates.
					if (Double.parseDouble(binding.heightInput.getText().toString()) > 500) {
						binding.heightInput.setText(R.string.text_500);
					}

				} else {
					heightCm = 0;
				}
				// Recomputes on every change, including when the field is cleared and heightCm
				// drops to 0.
				calculateBmi();
				ViewAnimations.animateAppear(BmiActivity.this, binding.heightText);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		binding.weightInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same parsing and 500 cap as the height watcher, applied to weightKg.
				if (binding.weightInput.getText().toString().length() > 0) {
					weightKg = Double.parseDouble(binding.weightInput.getText().toString());
					if (Double.parseDouble(binding.weightInput.getText().toString()) > 500) {
						binding.weightInput.setText(R.string.text_500);
					}

				} else {
					weightKg = 0;
				}
				calculateBmi();
				ViewAnimations.animateAppear(BmiActivity.this, binding.weightText);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		binding.refreshLayout.setOnRefreshListener(() -> onRefresh());
		binding.resultCard.setOnClickListener(view -> onRandomColorClick(view));
		// A gesture on the touch area goes through submitShare, so it obeys the same empty-input
		// check as the menu's QR item.
		binding.touchArea.setOnTouchListener(new GestureTouchListener(this){
			@Override
			public void onGesture() {
				submitShare();
				super.onGesture();
			}
		});
		binding.saveViewButton.setOnClickListener(view -> onSaveTextClick(view));
		binding.exportViewButton.setOnClickListener(view -> onSaveQrClick(view));
		binding.copyViewButton.setOnClickListener(view -> onCopyClick(view));
		binding.shareViewButton.setOnClickListener(view -> onShareClick(view));
	}

	private void applyRefreshColor() {
		binding.refreshLayout.setColorSchemeColors(Color.parseColor("#2196f3"));
	}

	/**
	 * setRefreshing(false) hides the pull-to-refresh spinner right after the new values are drawn.
	 */
	private void onRefresh() {
		randomizeValues();
		binding.refreshLayout.setRefreshing(false);
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void onRandomClick(View view) {
		randomizeValues();
	}

	private void onShareClick(View view) {
		ExportHelper.shareView(this, binding.resultCard, buildSummary());
	}

	private void onColorClick(View view) {
		openColorPicker();
	}

	/**
	 * Ids match those added in showShareMenu; any other id returns false, so the popup treats the
	 * click as not handled.
	 */
	private boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: {
				ExportHelper.saveText(this, this, ClipboardUtils.textOf(binding.titleText), buildSummary());
				return true;
			}
			case 1: {
				submitShare();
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
		menu.add(0, 2, 2, android.R.string.copy);
		popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
		popup.show();
	}

	private void onRandomColorClick(View view) {
		applyColor(ColorUtils.randomColor());
	}

	private void onSaveTextClick(View v) {
		ExportHelper.saveView(this, this, binding.resultCard, ClipboardUtils.textOf(binding.titleText));
	}

	private void onSaveQrClick(View v) {
		ExportHelper.exportView(this, this, binding.resultCard, ClipboardUtils.textOf(binding.titleText));
	}

	private void onCopyClick(View view) {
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
				applyColor(color);
				BmiActivity.this.color = color;
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorPickerDialog.show();
	}

	/**
	 * Animates the four result views with the colour and stores it as int and hex, so the picker
	 * and the QR export stay in step.
	 */
	private void applyColor(int color) {
		ViewAnimations.animateAppearWithColor(this, binding.heightText, color);
		ViewAnimations.animateAppearWithColor(this, binding.weightText, color);
		ViewAnimations.animateAppearWithColor(this, binding.bmiText, color);
		ViewAnimations.animateAppearWithColor(this, binding.categoryText, color);
		this.color = color;
		this.colorHex = ColorUtils.toHex(color);
	}

	/**
	 * Both inputs must be non-empty; otherwise a warning is shown and nothing is saved.
	 */
	private void submitShare() {
		String height = binding.heightInput.getText().toString();
		String weight = binding.weightInput.getText().toString();
		if (!height.isEmpty() && !weight.isEmpty()) {
			ClipboardUtils.saveQrCode(this, this, binding.titleText.getText().toString(), colorHex, buildSummary());
		} else {
			AlertHelper.showEmptyWarning(this);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = BmiLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		bindListeners();
		// The refresh colour is applied only once neither permission is denied, or after request
		// 1000 whatever its result.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			applyRefreshColor();
		} else {
			// Request code 1000 must match the check in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			applyRefreshColor();
		}
	}

	public void calculateBmi() {
		// Divides kilograms by the square of the height in metres. Example: 70 kg at 175 cm gives
		// 70 / (1.75 × 1.75) = 22.857..., which "#.#" shows as "22.9", in the normal band. With
		// height 0 the double division gives Infinity, or NaN when weight is also 0, instead of
		// throwing.
		double bmi = weightKg / ((heightCm / 100) * (heightCm / 100));
		binding.bmiText.setText(new DecimalFormat("#.#").format(bmi));
		binding.heightText.setText(new DecimalFormat("#.#").format(heightCm).concat(" cm"));
		binding.weightText.setText(new DecimalFormat("#.#").format(weightKg).concat(" kg"));
		String category;
		int progress;
		// This local holds a hex string for showCategory and hides the int field of the same name
		// inside this method.
		String color;
		// Bands are checked from the top down, so each covers a half-open range: 27 and up, 25 to
		// 27, 18 to 25, 17 to 18, below 17. Infinity lands in the top band; NaN fails every
		// comparison and lands in the last.
		if (bmi >= 27.0) {
			category = getString(R.string.obesity);
			progress = 100;
			color = "#F44336";
		} else if (bmi >= 25.0) {
			category = getString(R.string.fat);
			progress = 75;
			color = "#FF9800";
		} else if (bmi >= 18.0) {
			category = getString(R.string.normal);
			progress = 50;
			color = "#4CAF50";
		} else if (bmi >= 17) {
			category = getString(R.string.skinny);
			progress = 25;
			color = "#8BC34A";
		} else {
			category = getString(R.string.very_skinny);
			progress = 5;
			color = "#CDDC39";
		}
		showCategory(category, progress, color);
		ViewAnimations.showValue(bmi, binding.bmiText);
		ViewAnimations.animateAppear(this, binding.categoryText);
	}

	/**
	 * Four "label : value" lines built from the displayed text: height, weight, BMI number and
	 * category.
	 */
	public String buildSummary() {
		String h = getString(R.string.height).concat(" : ").concat(binding.heightText.getText().toString());
		String w = getString(R.string.weight).concat(" : ").concat(binding.weightText.getText().toString());
		String r = getString(R.string.result).concat(" : ").concat(binding.bmiText.getText().toString());
		String b = getString(R.string.bmi).concat(" : ").concat(binding.categoryText.getText().toString());
		return h.concat("\n").concat(w.concat("\n").concat(r).concat("\n").concat(b));
	}

	public void _randomHeight(View _view) {
		Random random = new Random();
		int heightCm = random.nextInt(140) + 61; // random 61 ile 200 cm
		// Setting the input text fires the height watcher, which updates heightCm and recalculates
		// before the explicit calculateBmi below.
		binding.heightInput.setText(String.valueOf(heightCm));
		calculateBmi();
		ViewAnimations.animateAppear(this, binding.heightText);
	}

	public void _randomWeight(View _view) {
		Random random = new Random();
		// The upper argument is itself random, from 61 to 200, and is passed with 10 to
		// ColorUtils.randomInt.
		int weightKg = ColorUtils.randomInt(10, random.nextInt(140) + 61);
		binding.weightInput.setText(String.valueOf(weightKg));
		calculateBmi();
		ViewAnimations.animateAppear(this, binding.weightText);
	}

	public void randomizeValues() {
		Random random = new Random();
		int randomHeight = random.nextInt(140) + 61; // 61-200 cm arası
		// The weight call gets 10 and the just-drawn height.
		int randomWeight = ColorUtils.randomInt(10, randomHeight);
		// Each setText fires its watcher, so the first recomputation uses the new height with the
		// old weight. The explicit calculateBmi afterwards uses both new values.
		binding.heightInput.setText(String.valueOf(randomHeight));
		binding.weightInput.setText(String.valueOf(randomWeight));
		calculateBmi();
		ViewAnimations.animateAppear(this, binding.weightText);
		ViewAnimations.animateAppear(this, binding.heightText);

	}

	/**
	 * Color.parseColor needs a "#RRGGBB" style string, which each of the five literals in
	 * calculateBmi is; progress is the bar position for the band, from 5 to 100.
	 */
	public void showCategory(String category, int progress, String colorHex) {
		binding.categoryText.setText(category);
		binding.progressBar.setProgress(progress);
		binding.categoryText.setTextColor(Color.parseColor(colorHex));
	}


}
