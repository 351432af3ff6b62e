/*
 * Drives a discount calculator screen: after checking that every view of the layout exists and
 * wiring the handler classes, it shows the entered price and rate, the discounted total and the
 * amount saved. Text watchers and click listeners call back into these public methods. price and
 * discountRate are the shared inputs that updateResult reads, and selectedColor and colorHex are
 * kept for later use. Setup finishes through resetTotals, either directly when both storage
 * permissions are held or from the permission callback after request 1000; it zeroes the totals,
 * colors the refresh spinner and replaces the shared TextToSpeech engine.
 */
package com.renvavio.toolspro.ui.calculate;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.core.app.ActivityCompat;


import databinding.DiscountBinding;

import app.calculate.handlers.DiscountActivityClickListener;
import app.calculate.handlers.DiscountSwipeListener;
import app.calculate.handlers.DiscountPriceWatcher;
import app.calculate.handlers.DiscountRateWatcher;
import app.calculate.handlers.TtsInitListener;

import refresh.RefreshListener;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import androidx.viewbinding.ViewBindings;

import androidx.core.content.ContextCompat;

public class DiscountActivity extends BaseActivity {

	
	/**
	 * Null until onCreate has found every view; all the other methods go through it.
	 */
	public DiscountBinding binding;


	/**
	 * updateResult reads these inputs rather than the edit texts, and it applies discountRate as a
	 * multiplier of price.
	 */
	public double price = 0, discountRate=0;
	
	/**
	 * Hex form of selectedColor; it stays empty until applyColorLevel sets both together.
	 */
	public String colorHex = "";
	public int selectedColor = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTheme(this);
		View root = getLayoutInflater().inflate(R.layout.discount, null, false);
		// Every view of the layout must exist; the first missing one aborts with its id
		int id;
		// Each lookup records its id first. A missing view breaks out to the throw so the message
		// can name it, while the complete path returns at the end of the block.
		missingView: {
			id = R.id.back;
			ImageView back = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
			if (back == null) break missingView;
			id = R.id.bg_toolbar;
			// This container, like line_discount, line_menu, line_price and scroll_nav, is only
			// checked; the binding does not take it.
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.bg_toolbar) == null) break missingView;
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
			id = R.id.edit_discount;
			EditText editDiscount = (EditText) ViewBindings.findChildViewById(root, R.id.edit_discount);
			if (editDiscount == null) break missingView;
			id = R.id.edit_price;
			EditText editPrice = (EditText) ViewBindings.findChildViewById(root, R.id.edit_price);
			if (editPrice == null) break missingView;
			id = R.id.line_bg;
			LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
			if (lineBg == null) break missingView;
			id = R.id.line_discount;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_discount) == null) break missingView;
			id = R.id.line_menu;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_menu) == null) break missingView;
			id = R.id.line_price;
			if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_price) == null) break missingView;
			id = R.id.menu;
			ImageView menu = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
			if (menu == null) break missingView;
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
			id = R.id.tv_discount;
			TextView tvDiscount = (TextView) ViewBindings.findChildViewById(root, R.id.tv_discount);
			if (tvDiscount == null) break missingView;
			id = R.id.tv_price;
			TextView tvPrice = (TextView) ViewBindings.findChildViewById(root, R.id.tv_price);
			if (tvPrice == null) break missingView;
			id = R.id.tv_save;
			TextView tvSave = (TextView) ViewBindings.findChildViewById(root, R.id.tv_save);
			if (tvSave == null) break missingView;
			id = R.id.tv_toolbar;
			TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, R.id.tv_toolbar);
			if (tvToolbar == null) break missingView;
			id = R.id.tv_total;
			TextView tvTotal = (TextView) ViewBindings.findChildViewById(root, R.id.tv_total);
			if (tvTotal == null) break missingView;
			
			// Assumes the root is a LinearLayout. The binding constructor is positional, so this
			// argument order must match it.
			LinearLayout rootLayout = (LinearLayout) root;
			binding = new DiscountBinding(rootLayout, back, btnImage, btnPdf, btnPrint, btnShare, color, editDiscount, editPrice, lineBg, menu, random, result, swipeRefresh, tvDiscount, tvPrice, tvSave, tvToolbar, tvTotal);
			setContentView(rootLayout);
			//Init UI Components...
			binding.tvToolbar.setSelected(true);
			
			// One listener class with an integer code per view; the result panel and the four
			// export buttons get 4 to 8 below.
			binding.back.setOnClickListener(new DiscountActivityClickListener(this, 0));
			binding.random.setOnClickListener(new DiscountActivityClickListener(this, 1));
			binding.color.setOnClickListener(new DiscountActivityClickListener(this, 2));
			binding.menu.setOnClickListener(new DiscountActivityClickListener(this, 3));
			//Edit Textfield Watchers
			binding.editPrice.addTextChangedListener(new DiscountPriceWatcher(this));
			binding.editDiscount.addTextChangedListener(new DiscountRateWatcher(this));
			binding.result.setOnClickListener(new DiscountActivityClickListener(this, 4));
			binding.lineBg.setOnTouchListener(new DiscountSwipeListener(this, this));
			//Refresh layout
			binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 4));
			
			binding.btnPdf.setOnClickListener(new DiscountActivityClickListener(this, 5));
			binding.btnImage.setOnClickListener(new DiscountActivityClickListener(this, 6));
			binding.btnPrint.setOnClickListener(new DiscountActivityClickListener(this, 7));
			binding.btnShare.setOnClickListener(new DiscountActivityClickListener(this, 8));

			// -1 is PERMISSION_DENIED, so the direct path needs both storage permissions;
			// otherwise the request with code 1000 finishes setup in the callback.
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != -1 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1){
				// all permissions granted...
				resetTotals();
			}else{
				ActivityCompat.requestPermissions(this, (new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}), 1000);
			}
			// The throw below is reached only by a break from the block.
			return;
		}
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
	}
	
	
	
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// resetTotals runs whatever the user chose, because grantResults is not read.
		if(requestCode==1000) {
			resetTotals();
		}
	}
	
	
	
	/**
	 * Writes the total and you_save labels, each followed by a space and the text_0 string. It
	 * then resolves colorPrimary with references followed, so value.data is a color int for the
	 * spinner. The old shared TextToSpeech engine is shut down before the static field gets a new
	 * one built with listener code 2.
	 */
	public final void resetTotals(){
		binding.tvTotal.setText(getString(R.string.total).concat(" ").concat(getString(R.string.text_0)));
		binding.tvSave.setText(getString(R.string.you_save).concat(" ").concat(getString(R.string.text_0)));
		TypedValue value = new TypedValue();
		getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		int color = value.data;
		binding.swipeRefresh.setColorSchemeColors(color);
		if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
		ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(2));
	}
	
	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    /**
     * Picks a rate from ColorUtils.randomInt(1, 100), writes it as text, then recomputes. The view
     * argument is not used.
     */
    public void _randomDiscount(View _view) {
		int d = ColorUtils.randomInt(1, 100);
		binding.editDiscount.setText(String.valueOf(d));
		updateResult();
		
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvDiscount);
		
	}
	

    /**
     * Random prices come from ColorUtils.randomInt(10, 100000000), which stays within int range.
     */
    public void _randomPrice(View _view) {
		int p = ColorUtils.randomInt(10, 100000000);
		binding.editPrice.setText(String.valueOf(p));
		updateResult();
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvPrice);
		
	}
	
	/**
	 * Only the price, discount and total texts are animated; tvSave is not passed.
	 */
	public final void applyColorLevel(int color){
		ViewAnimations.animateAppearWithColor(DiscountActivity.this, binding.tvPrice, color);
		ViewAnimations.animateAppearWithColor(DiscountActivity.this, binding.tvDiscount, color);
		ViewAnimations.animateAppearWithColor(DiscountActivity.this, binding.tvTotal, color);
		selectedColor=color;
		colorHex=ColorUtils.toHex(selectedColor);
	}
	
	/**
	 * Builds every output from price and discountRate. For example, price 200 and rate 0.25 give a
	 * save of 50 and a total of 200 - 50 = 150, each formatted by AppUtils.formatNumber.
	 */
	public final void updateResult(){
		//Update Sub Original Price
		binding.tvPrice.setText(AppUtils.formatNumber(price));
		//Update Sub Discount Rate
		if(!binding.editDiscount.getText().toString().equals("")){
			binding.tvDiscount.setText(binding.editDiscount.getText().toString().concat("%"));
		}
		
		//Update total and you save ammount
		
		double total=price-(price*discountRate);
		double save=price*discountRate;
		
		binding.tvTotal.setText(getString(R.string.total).concat(" ").concat(AppUtils.formatNumber(total)));
		
		String whiteText=getString(R.string.you_save) + " ";
		String orangeText=AppUtils.formatNumber(save);
		String fulltext= whiteText + orangeText;
		
		SpannableString mSpan=new SpannableString(fulltext);
		
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		
		// The span starts at the label's length, which includes its trailing space, so only the
		// amount is struck through.
		mSpan.setSpan(strikethroughSpan, whiteText.length(), mSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		
		binding.tvSave.setText(mSpan);
		
		
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvTotal);
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvSave);
		
	}
	
	/**
	 * Uses the same ranges as the single-field methods; both fields are written before one
	 * updateResult.
	 */
	public final void randomizeBoth() {
		int p =ColorUtils.randomInt(10, 100000000);
		int m = ColorUtils.randomInt(1, 100);

		binding.editPrice.setText(String.valueOf(p));
		binding.editDiscount.setText(String.valueOf(m));

		updateResult();
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvPrice);
		ViewAnimations.slideInFromTop(DiscountActivity.this, binding.tvDiscount);
	}
	
	/**
	 * Joins the labeled price and rate lines with the total and saved texts as displayed, which
	 * already carry their own labels. The saved line loses its strike-through because toString
	 * keeps only the plain text.
	 */
	public final String buildReport(){
		
		String price = getString(R.string.price) + " : " + binding.tvPrice.getText().toString();
		String discountRate = getString(R.string.discount) + " : " + binding.tvDiscount.getText().toString();
		String total = binding.tvTotal.getText().toString();
		String saved= binding.tvSave.getText().toString();
		
		return price+"\n"+discountRate+"\n"+total+"\n"+saved;
	}
	
}
