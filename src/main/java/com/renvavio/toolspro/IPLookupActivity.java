/*
 * Shows the device's public IP details (address, location, ISP, organisation), fetched as JSON
 * from a configurable endpoint, and lets the user recolour, share, copy and export them.
 * setListeners creates the HTTP client and the shared response callback, and initRefresh then
 * sends the first GET. onStart, the refresh button, a swipe and a permission result all resend the
 * same request, and the callback writes upper-cased fields into the result views. Until a lookup
 * succeeds the country view holds the R.string.strip placeholder, which hasResult and saveAsQr use
 * to decide whether there is anything to export. The chosen colour is kept both as an int and as a
 * hex string.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import databinding.ActivityIpLookupBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import utils.AlertHelper;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import utils.HttpClientHelper;
import app.tools.ViewAnimations;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

public class IPLookupActivity extends AppCompatActivity {
	
	private ActivityIpLookupBinding binding;
	
	
	private final HashMap<String, Object> params = new HashMap<>();
	
	/**
	 * Set to 1 by each failure path of the response callback.
	 */
	private double lastError = 0;
	/**
	 * Last applied colour, which the picker opens with. It stays 0 until a colour is chosen or
	 * randomised.
	 */
	private int selectedColor = 0;
	/**
	 * Hex form of selectedColor, handed to the QR editor; it is empty until applyColor first runs.
	 */
	private String colorHex = "";
	
	
    /**
     * Both the callback and httpClient are assigned in setListeners, which onCreate calls before
     * initRefresh, so no request can be sent before they exist.
     */
    private HttpClientHelper.ResponseCallback responseCallback;
	
	private HttpClientHelper httpClient;
	
	private void initRefresh() {
		fetchIpInfo();
		binding.swipeRefresh.setColorSchemeColors(Color.parseColor("#2196f3"));
	}
	
	private void onBackClick(View view) {
		finish();
	}
	
	private void onRefreshClick(View view) {
		fetchIpInfo();
	}
	
	private void onShareClick(View view) {
		ExportHelper.shareWithText(this, binding.resultCard, buildInfoText());
	}
	
	private void onColorClick(View view) {
		openColorPicker();
	}
	
	/**
	 * Ids 0 to 2 match showMenu. Save and copy go through hasResult, which shows its own error;
	 * the QR item is checked inside saveAsQr.
	 */
	private boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case 0:
				if (hasResult()) {
					ExportHelper.saveAsText(this, this, AppUtils.textOf(binding.fileNameInput), buildInfoText());
				}
				return true;
				
			case 1:
				saveAsQr();
				return true;
				
			case 2:
				if (hasResult()) {
					ClipboardUtils.copyText(this, buildInfoText());
				}
				return true;
		}
		return false;
	}
	
	
	private void showMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(this, binding.moreButton);
		Menu menu = popupMenu.getMenu();
		menu.add(0, 0, 0, R.string.save_as_text);
		menu.add(0, 1, 1, R.string.save_as_qr);
		menu.add(0, 2, 2, android.R.string.copy);
		popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
		popupMenu.show();
	}
	
	
	/**
	 * The refresh spinner is stopped as soon as the request has been issued, not in the response
	 * callback.
	 */
	private void onSwipeRefresh() {
		fetchIpInfo();
		binding.swipeRefresh.setRefreshing(false);
	}
	
	private void onRandomClick(View view) {
		applyColor(ColorUtils.randomColor());
	}
	
	private void onSaveAsPdfClick(View view) {
		ExportHelper.saveAsPdf(this, this, binding.resultCard, ClipboardUtils.textOf(binding.fileNameInput));
	}
	
	private void onSaveAsImageClick(View view) {
		ExportHelper.saveAsImage(this, this, binding.resultCard, ClipboardUtils.textOf(binding.fileNameInput));
	}
	
	private void onQrClick(View view) {
		ExportHelper.showQr(this, binding.resultCard);
	}
	
	private void openColorPicker() {
		// Cancelling the picker changes nothing. OK applies the colour and stores it, so the next
		// opening starts at that colour.
		final AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(IPLookupActivity.this, selectedColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					applyColor(color);
					selectedColor = color;
				}
			});
		colorPickerDialog.show();
	}
	
	private boolean hasResult() {
		if (binding.country.getText().toString().equals(getString(R.string.strip))) {
			AlertHelper.showNoResultError(this);
			return false;
		}
		return true;
	}
	
	/**
	 * Animates all eight result views to the colour, then records it in selectedColor and colorHex
	 * so that later picker openings and QR exports use the same colour.
	 */
	private void applyColor(final int user_color) {
		ViewAnimations.animateAppearWithColor(this, binding.ip, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.city, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.region, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.country, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.latitude, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.longitude, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.isp, user_color);
		ViewAnimations.animateAppearWithColor(this, binding.org, user_color);
		selectedColor = user_color;
		colorHex = ColorUtils.toHex(user_color);
	}
	
	private void fetchIpInfo() {
		// The URL comes from the "ip_api_url" preference and falls back to the default shown.
		// Every request uses the tag "a" and the single shared callback.
		httpClient.request("GET", PreferenceManager.getDefaultSharedPreferences(this).getString("ip_api_url", "http://ip-api.com/json/"), "a", responseCallback);
		// setSelected(true) on each field is what lets TextViews configured for marquee scroll
		// long values.
		binding.ip.setSelected(true);
		binding.country.setSelected(true);
		binding.region.setSelected(true);
		binding.city.setSelected(true);
		binding.latitude.setSelected(true);
		binding.longitude.setSelected(true);
		binding.isp.setSelected(true);
		binding.org.setSelected(true);
	}
	
	private void saveAsQr() {
		if (!binding.country.getText().toString().equals(getString(R.string.strip))) {
			QrHelper.openQrColorEditor(this, this, binding.fileNameInput.getText().toString(), colorHex, buildInfoText());
		} else {
			AlertHelper.showEmptyInputError(this);
		}
	}
	
	
	/**
	 * Besides wiring the click listeners, this creates the client and callback that fetchIpInfo
	 * needs, so it must run before initRefresh.
	 */
	private void setListeners() {
		httpClient = new HttpClientHelper(this);
		WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		//STRING IP ADDRESS
		String stringIpAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
		binding.ip.setText(stringIpAddress);
		responseCallback = new HttpClientHelper.ResponseCallback() {
			@Override
			public void onSuccess(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// A raw "404 page not found" body counts as an invalid IP and leaves every field
				// as it was.
				if (_response.equals("404 page not found")) { ClipboardUtils.showToast(getApplicationContext(), "Invalid IP supplied");
					lastError = 1;
				}
				else {
					try {
						// Each of the eight keys must be present. A missing key or a non-JSON body
						// throws JSONException, possibly after some fields have already been
						// updated. Numeric values such as lat come back from getString in their
						// string form.
						JSONObject jmain = new JSONObject(_response);
						binding.ip.setText(jmain.getString("query").toUpperCase());
						binding.country.setText(jmain.getString("country").toUpperCase());
						binding.region.setText(jmain.getString("regionName").toUpperCase());
						binding.city.setText(jmain.getString("city").toUpperCase());
						binding.latitude.setText(jmain.getString("lat").toUpperCase());
						binding.longitude.setText(jmain.getString("lon").toUpperCase());
						binding.isp.setText(jmain.getString("isp").toUpperCase());
						binding.org.setText(jmain.getString("org").toUpperCase());
					} catch (JSONException e) {
						e.printStackTrace();
						AlertHelper.showNoResultError(IPLookupActivity.this);
						lastError = 1;
					}
				}
			}
			
			@Override
			public void onError(String _tag, String _message) {
				AlertHelper.showNoResultError(IPLookupActivity.this);
				lastError = 1;
			}
		};
		binding.backButton.setOnClickListener(view -> onBackClick(view));
		binding.refreshButton.setOnClickListener(view -> onRefreshClick(view));
		binding.colorButton.setOnClickListener(view -> onColorClick(view));
		binding.moreButton.setOnClickListener(view -> showMenu(view));
		binding.swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh());
		binding.resultCard.setOnClickListener(view -> onRandomClick(view));
		// A long press on the result area opens the QR colour editor, the same action as the
		// menu's QR item.
		binding.resultTouchArea.setOnTouchListener(new GestureTouchListener(IPLookupActivity.this) {
				@Override
				public void onLongPress() {
					saveAsQr();
					super.onLongPress();
				}
			});
		binding.savePdfButton.setOnClickListener(view -> onSaveAsPdfClick(view));
		binding.saveImageButton.setOnClickListener(view -> onSaveAsImageClick(view));
		binding.qrButton.setOnClickListener(view -> onQrClick(view));
		binding.shareButton.setOnClickListener(view -> onShareClick(view));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = ActivityIpLookupBinding.inflate(getLayoutInflater());
		View view = binding.getRoot();
		setContentView(view);
		
		setListeners();
		initRefresh();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1000 repeats the first lookup and the swipe colour setup, whatever the
		// grant results are.
		if (requestCode == 1000) {
			initRefresh();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Sends the lookup again each time the activity starts, so on first launch the request is
		// sent from both onCreate and here.
		httpClient.request("GET", PreferenceManager.getDefaultSharedPreferences(this).getString("ip_api_url", "http://ip-api.com/json/"), "a", responseCallback);
	}
	
	/**
	 * Builds eight "label : value" lines in the order IP, country, region, city, latitude,
	 * longitude, ISP, organisation. The lines are joined with "\n" and have no trailing newline.
	 */
	public String buildInfoText() {
		String text = getString(R.string.ip).concat(" : ").concat(binding.ip.getText().toString());
		String secondText = getString(R.string.country).concat(" : ").concat(binding.country.getText().toString());
		String thirdText = getString(R.string.region).concat(" : ").concat(binding.region.getText().toString());
		String forthText = getString(R.string.city).concat(" : ").concat(binding.city.getText().toString());
		String fifthText = getString(R.string.latitude).concat(" : ").concat(binding.latitude.getText().toString());
		String sixthText = getString(R.string.longitude).concat(" : ").concat(binding.longitude.getText().toString());
		String seventhText = getString(R.string.isp).concat(" : ").concat(binding.isp.getText().toString());
		String eightText = getString(R.string.org_name).concat(" : ").concat(binding.org.getText().toString());
		
		text = text.concat("\n");
		text = text.concat(secondText.concat("\n"));
		text = text.concat(thirdText.concat("\n"));
		text = text.concat(forthText.concat("\n"));
		text = text.concat(fifthText.concat("\n"));
		text = text.concat(sixthText.concat("\n"));
		text = text.concat(seventhText.concat("\n"));
		text = text.concat(eightText);
		return text;
	}
}
