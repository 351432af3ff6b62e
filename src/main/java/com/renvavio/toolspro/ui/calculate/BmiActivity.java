/*
 * Drives a body mass index screen: it inflates the layout, checks that every view exists, wires
 * listeners from the handlers package, then computes BMI from height and weight and shows the
 * value, a category, a progress level and a color. Text watchers and click listeners call back
 * into the public methods here, so height, weight, selectedColor and colorHex are shared state
 * read by updateResult, shareResult and buildReport. Setup ends with a storage permission check,
 * and either the direct path or the permission callback then colors the refresh spinner and
 * replaces the shared TextToSpeech engine.
 */
package com.renvavio.toolspro.ui.calculate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.core.app.ActivityCompat;


import databinding.BmiBinding;

import app.calculate.handlers.BmiSwipeListener;
import app.calculate.handlers.BmiClickListener;
import app.calculate.handlers.BmiHeightWatcher;
import app.calculate.handlers.BmiWeightWatcher;
import app.calculate.handlers.TtsInitListener;

import refresh.RefreshListener;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import androidx.viewbinding.ViewBindings;

import java.text.DecimalFormat;
import java.util.Random;
import androidx.core.content.ContextCompat;

public class BmiActivity extends BaseActivity {
	
	/**
	 * Null until onCreate has found every view; every other method here goes through it, so none
	 * of them may run before that.
	 */
	public BmiBinding binding;
	
	/**
	 * Height in centimetres and weight in kilograms, as the units appended in updateResult show.
	 * updateResult reads these fields rather than the edit texts, and both start at zero.
	 */
	public double height = 0, weight = 0;
	
	/**
	 * This is the hex form of selectedColor. applyColorLevel always sets both together, and until then it
	 * is empty when shareResult passes it on.
	 */
	public String colorHex = "";
	/**
	 * Zero until applyColorLevel stores a chosen color.
	 */
	public int selectedColor = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTheme(this);
		
		View root = getLayoutInflater().inflate(R.layout.bmi, null, false);
		// Every view of the layout must exist; the first missing one aborts with its id
		int id;
		// id is assigned before each lookup so that, after a break, it names the view that was not
		// found.
		missingView: {
			id = R.id.back;
			ImageView back = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
			if (back == null) break missingView;
			id = R.id.btn_image;
			Button btnImage = (Button) ViewBindings.findChildViewById(root, R.id.btn_image);
			if (btnImage == null) break missingView;
			id = R.id.btn_pdf;
			Button btnPdf = (Button) ViewBindings.findChildViewById(root, R.id.btn_pdf);
			if (btnPdf == null) break missingView;
			id = R.id.btn_print;
			Button btnPrint = (Button) ViewBindings.findChildViewById(root, R.id.btn_print);
			if (btnPrint == null) break missingView;
			id = R.id.btn_share;
			Button btnShare = (Button) ViewBindings.findChildViewById(root, R.id.btn_share);
			if (btnShare == null) break missingView;
			id = R.id.color;
			ImageView color = (ImageView) ViewBindings.findChildViewById(root, R.id.color);
			if (color == null) break missingView;
			id = R.id.edit_height;
			EditText editHeight = (EditText) ViewBindings.findChildViewById(root, R.id.edit_height);
			if (editHeight == null) break missingView;
			id = R.id.edit_weight;
			EditText editWeight = (EditText) ViewBindings.findChildViewById(root, R.id.edit_weight);
			if (editWeight == null) break missingView;
			id = R.id.line_bg;
			LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
			if (lineBg == null) break missingView;
			id = R.id.line_height;
			// These four containers and the scroll view are only checked for presence; the binding
			// does not receive them.
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_height) == null) break missingView;
			id = R.id.line_menu;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_menu) == null) break missingView;
			id = R.id.line_toolbar;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_toolbar) == null) break missingView;
			id = R.id.line_weight;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_weight) == null) break missingView;
			id = R.id.menu;
			ImageView menu = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
			if (menu == null) break missingView;
			id = R.id.progressbar;
			ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressbar);
			if (progressbar == null) break missingView;
			id = R.id.random;
			ImageView random = (ImageView) ViewBindings.findChildViewById(root, R.id.random);
			if (random == null) break missingView;
			id = R.id.result;
			LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(root, R.id.result);
			if (result == null) break missingView;
			id = R.id.scroll_nav;
			if ((HorizontalScrollView) ViewBindings.findChildViewById(root, R.id.scroll_nav) == null) break missingView;
			id = R.id.swipeRefresh;
			SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefresh);
			if (swipeRefresh == null) break missingView;
			id = R.id.tv_body;
			TextView tvBody = (TextView) ViewBindings.findChildViewById(root, R.id.tv_body);
			if (tvBody == null) break missingView;
			id = R.id.tv_height;
			TextView tvHeight = (TextView) ViewBindings.findChildViewById(root, R.id.tv_height);
			if (tvHeight == null) break missingView;
			id = R.id.tv_result;
			TextView tvResult = (TextView) ViewBindings.findChildViewById(root, R.id.tv_result);
			if (tvResult == null) break missingView;
			id = R.id.tv_toolbar;
			TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, R.id.tv_toolbar);
			if (tvToolbar == null) break missingView;
			id = R.id.tv_weight;
			TextView tvWeight = (TextView) ViewBindings.findChildViewById(root, R.id.tv_weight);
			if (tvWeight == null) break missingView;
			
			// The cast assumes the layout's root is a LinearLayout, and the binding constructor
			// takes the views by position, so this argument order must match it.
			LinearLayout rootLayout = (LinearLayout) root;
			binding = new BmiBinding(rootLayout, back, btnImage, btnPdf, btnPrint, btnShare, color, editHeight, editWeight, lineBg, menu, progressbar, random, result, swipeRefresh, tvBody, tvHeight, tvResult, tvToolbar, tvWeight);
			setContentView(rootLayout);
			
			//Init UI Components...
			binding.tvToolbar.setSelected(true);
			
			// One listener class serves every button, told apart by the integer passed with the
			// activity; the result panel and the four export buttons below get 4 to 8.
			binding.back.setOnClickListener(new BmiClickListener(this, 0));
			binding.random.setOnClickListener(new BmiClickListener(this, 1));
			binding.color.setOnClickListener(new BmiClickListener(this, 2));
			binding.menu.setOnClickListener(new BmiClickListener(this, 3));
			//Edit Textfield Watchers
			binding.editHeight.addTextChangedListener(new BmiHeightWatcher(this));
			binding.editWeight.addTextChangedListener(new BmiWeightWatcher(this));
			//Refresh layout
			binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 3));
			binding.result.setOnClickListener(new BmiClickListener(this, 4));
			binding.lineBg.setOnTouchListener(new BmiSwipeListener(this, this));
			binding.btnPdf.setOnClickListener(new BmiClickListener(this, 5));
			binding.btnImage.setOnClickListener(new BmiClickListener(this, 6));
			binding.btnPrint.setOnClickListener(new BmiClickListener(this, 7));
			binding.btnShare.setOnClickListener(new BmiClickListener(this, 8));
			// -1 is PackageManager.PERMISSION_DENIED, so the direct path needs both storage
			// permissions; otherwise request code 1000 is sent and onRequestPermissionsResult
			// finishes setup.
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != -1 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
				
				// all permissions granted...
				applyThemeAndTts();
			}else{
				ActivityCompat.requestPermissions(this, (new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}), 1000);
			}
			// Normal exit; the throw below is reached only through a break from the block.
			return;
		}
		// getResourceName turns the id recorded before the failed lookup into a readable resource
		// name for the message.
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
	}
	
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// applyThemeAndTts runs here whatever the user chose, because grantResults is not read.
		if(requestCode==1000) {
		applyThemeAndTts();
		}
	}
	
	/**
	 * Resolves the theme's colorPrimary with references followed, so value.data holds the color
	 * int used for the refresh spinner. The previous shared TextToSpeech engine is shut down
	 * before a new one replaces it in the static field, so only the newest instance stays
	 * referenced.
	 */
	public final void applyThemeAndTts() {
		TypedValue value = new TypedValue();
		getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		int color = value.data;
		binding.swipeRefresh.setColorSchemeColors(color);
		if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
		ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(1));
	}
	
	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	
	/**
	 * Writes a random whole height from 61 to 200 into the field, since nextInt(140) gives 0 to
	 * 139, then refreshes the result. The view argument is not used.
	 */
	public void _randomHeight(View _view) {
		Random r = new Random();
		int h = r.nextInt(140) + 61;
		binding.editHeight.setText(String.valueOf(h));
		updateResult();
		
		ViewAnimations.slideInFromTop(BmiActivity.this, binding.tvHeight);
	}
	
	/**
	 * The random h only sets the upper bound: the weight comes from ColorUtils.randomInt(10, h)
	 * with h between 61 and 200, so a larger h allows a heavier random weight.
	 */
	public void _randomWeight(View _view) {
		Random r = new Random();
		int h = r.nextInt(140) + 61;
		int w =ColorUtils.randomInt(10, h);
		binding.editWeight.setText(String.valueOf(w));
		updateResult();
		ViewAnimations.slideInFromTop(BmiActivity.this, binding.tvWeight);
	}
	
	/**
	 * Animates the four result texts in the given color before storing it.
	 */
	public final void applyColorLevel(int color){
		ViewAnimations.animateAppearWithColor(BmiActivity.this, binding.tvHeight, color);
		ViewAnimations.animateAppearWithColor(BmiActivity.this, binding.tvWeight, color);
		ViewAnimations.animateAppearWithColor(BmiActivity.this, binding.tvResult, color);
		ViewAnimations.animateAppearWithColor(BmiActivity.this, binding.tvBody, color);
		selectedColor=color;
		colorHex=ColorUtils.toHex(selectedColor);
	}
	
	/**
	 * Computes weight divided by height in metres squared. For 175 cm and 70 kg that is 70 / (1.75
	 * × 1.75) = 22.857, shown as "22.9" by the #.# pattern, which gives normal, progress 50 and
	 * green. With height 0 the division gives Infinity for a positive weight, which lands in
	 * obesity, or NaN for zero weight, which fails every comparison and lands in very skinny.
	 */
	public final void updateResult(){
		
		double bmi = weight / ((height / 100) * (height / 100));
		binding.tvResult.setText(new DecimalFormat("#.#").format(bmi));
		
		binding.tvHeight.setText(new DecimalFormat("#.#").format(height) + " cm");
		binding.tvWeight.setText(new DecimalFormat("#.#").format(weight) + " kg");
		
		String text="";
		int value;
		String color;
		
		// The bands are tested from the top down, so each else-if covers its lower bound up to the
		// previous one: 27 and above, 25 to 27, 18 to 25, 17 to 18, and below 17.
		if (bmi >= 27) {
			text=getString(R.string.obesity);
			value = 100;
			color="#F44336";
			} else if (bmi >= 25) {
			text=getString(R.string.fat);
			value = 75;
			color="#FF9800";
			} else if(bmi >= 18) {
			text=getString(R.string.normal);
			value = 50;
			color="#4CAF50";
			}else if(bmi >= 17) {
			text=getString(R.string.skinny);
			value = 25;
			color="#8BC34A";
			}else{
			text=getString(R.string.very_skinny);
			value = 5;
			color="#CDDC39";
		}
		
		showCategory(text, color, value);
		
		ViewAnimations.animateCounter(bmi, binding.tvResult);
		ViewAnimations.slideInFromTop(BmiActivity.this, binding.tvBody);
	}
	
	/**
	 * Both inputs must hold text. If either is empty, the phone vibrates, both fields shake and a
	 * warning shows; otherwise the QR color editor opens with the toolbar title, the current color
	 * hex and the report.
	 */
	public final void shareResult(){
		if(binding.editHeight.getText().toString().isEmpty() || binding.editWeight.getText().toString().isEmpty()){
			AppUtils.vibrate(BmiActivity.this);
			binding.editHeight.startAnimation(AnimationUtils.loadAnimation(BmiActivity.this, R.anim.shake));
			binding.editWeight.startAnimation(AnimationUtils.loadAnimation(BmiActivity.this, R.anim.shake));
			MessageHelper.showTextEmptyWarning(this);
			}else{
			QrHelper.openQrColorEditor(BmiActivity.this, this, binding.tvToolbar.getText().toString(), colorHex, buildReport());
		}
	}
	
	/**
	 * Uses the same ranges as the two single-field methods, but the weight's upper bound is the
	 * height just written, and a single updateResult follows both writes.
	 */
	public final void randomizeBoth() {
		Random r = new Random();
		int h = r.nextInt(140) + 61;
		int w =ColorUtils.randomInt(10, h);
		
		binding.editHeight.setText(String.valueOf(h));
		binding.editWeight.setText(String.valueOf(w));
		
		updateResult();
		ViewAnimations.slideInFromTop(BmiActivity.this, binding.tvWeight);
		ViewAnimations.slideInFromTop(BmiActivity.this, binding.tvHeight);
	}
	
	
	
	/**
	 * progres is the bar value (5, 25, 50, 75 or 100 from updateResult), and colorStr must be a
	 * string Color.parseColor accepts, such as "#4CAF50".
	 */
	public final void showCategory(String result, String colorStr, int progres){
		binding.tvBody.setText(result);
		binding.progressbar.setProgress(progres);
		binding.tvBody.setTextColor(Color.parseColor(colorStr));
	}
	
	/**
	 * Reads the displayed texts rather than the fields, so the report reflects the last
	 * updateResult. It returns four "label : value" lines joined by newlines, with the height line
	 * ending in " cm".
	 */
	public final String buildReport(){
		
		String height = getString(R.string.height) + " : " + binding.tvHeight.getText().toString();
		String weight = getString(R.string.weight) + " : " + binding.tvWeight.getText().toString();
		String resultLabel = getString(R.string.result) + " : " + binding.tvResult.getText().toString();
		String bmiLabel= getString(R.string.bmi) + " : " + binding.tvBody.getText().toString();
		
		return height+"\n"+weight+"\n"+resultLabel+"\n"+bmiLabel;
	
	}
	
}
