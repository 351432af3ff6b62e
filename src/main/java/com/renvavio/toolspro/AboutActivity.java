/*
 * Shows an about card with the app name under a toolbar title taken from the launching intent,
 * plus a second card holding a QR code for the app's store page; the back and QR buttons swap
 * which card is visible. The about card's colour comes from an RGB slider dialog and is kept in
 * shared preferences under bgAbout. getColor records whether the header text and icon are white or
 * black, so onStart can restore both. Save, print and share actions capture whichever card is
 * visible, as a bitmap or a PDF page. ColorUtils.hex is shared state: fromRgb writes it, and the
 * slider listeners and the pick handler read it straight after.
 */
package com.renvavio.toolspro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import base.QrCodeRenderer;
import com.shashank.sony.fancytoastlib.FancyToast;

import databinding.ActivityAboutBinding;
import util.AppUtil;
import utils.AlertHelper;
import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import utils.ExportHelper;

public class AboutActivity extends AppCompatActivity {
		/**
		 * View binding inflated in onCreate; every handler reaches the cards, buttons and header
		 * views through it, so none of them may run before onCreate.
		 */
		private ActivityAboutBinding binding;

		/**
		 * Does the same as handleBackClick. From the about card the activity closes; from the QR
		 * card it goes back to the about card and shows the colour picker button again instead of
		 * leaving.
		 */
		@Override
		public void onBackPressed() {
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						finish();
				}else {
						binding.colorPicker.setVisibility(View.VISIBLE);
						binding.aboutCard.setVisibility(View.VISIBLE);
						binding.qrCard.setVisibility(View.GONE);
				}
		}

		/**
		 * Whether aboutCard is visible is the only state that tells the two modes apart, here and
		 * in every save and print handler.
		 */
		private void onShareClick(View _view) {
				_shareImg(binding.aboutCard.getVisibility() == View.VISIBLE
				? binding.aboutCard : binding.qrCard);
		}

		private void onRandomColorClick(View _view) {
				// nextInt(256*256*256) yields 0 to 16777215, and %06x pads it to six hex digits,
				// so 4096 becomes #001000 and the string always parses as an opaque colour.
				String _rndColor = "#".concat(String.format("%06x",new SecureRandom().nextInt(256*256*256)));
				// Both variants are computed up front, though only one of them reaches showQrCode.
				int lighterColor = ColorUtils.lighten(Color.parseColor(_rndColor), 5d);
				int darkerColor = ColorUtils.darken(Color.parseColor(_rndColor), 5d);
				// Pick a QR colour that contrasts with the random one: darker for bright, white for dark, lighter otherwise
				if (Color.red(Color.parseColor(_rndColor)) < 180 &&
						Color.green(Color.parseColor(_rndColor)) <  180 &&
						Color.blue(Color.parseColor(_rndColor)) < 180) {
						// All channels below 180 and above 30 use the lightened colour. If any
						// channel is 30 or less, white is passed.
						if (Color.red(Color.parseColor(_rndColor)) > 30 &&
								Color.green(Color.parseColor(_rndColor)) > 30 &&
								Color.blue(Color.parseColor(_rndColor)) > 30){
								// For #404040 every channel is 64, inside 31..179, so the
								// lightened colour is used; #102030 has red 16 and gets white;
								// #00ff10 has green 255 and falls through to the darkened colour.
								showQrCode(binding.qrImage, _rndColor, lighterColor);
						}else showQrCode(binding.qrImage, _rndColor, Color.WHITE);
				}else  showQrCode(binding.qrImage, _rndColor, darkerColor);
		}



		private void onColorPickClick(View view) { showColorDialog(); }
		/**
		 * The QR button flips between the two cards. The colour picker button is hidden together
		 * with the about card, and each switch to the QR card redraws the default colours,
		 * discarding any random colour shown before.
		 */
		private void toggleCardVisibility(View view) {
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						binding.colorPicker.setVisibility(View.GONE);
						binding.aboutCard.setVisibility(View.GONE);
						binding.qrCard.setVisibility(View.VISIBLE);
						// The QR view starts in the default blue on white.
						showQrCode(binding.qrImage, "#2196F3", Color.WHITE);
				}else {
						binding.colorPicker.setVisibility(View.VISIBLE);
						binding.aboutCard.setVisibility(View.VISIBLE);
						binding.qrCard.setVisibility(View.GONE);
				}
		}
		/**
		 * The two branches differ only in which card is drawn. The save work is wrapped in a
		 * TimerTask that goes back to the UI thread through runOnUiThread, and that task also
		 * dismisses the progress dialog shown first.
		 */
		private void onSavePdfClick(View view) {
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						ClipboardUtils.showProgress(AboutActivity.this, "", getString(R.string.please_wait));
						// pendingTask is replaced on each click; a task already scheduled still
						// runs, because the timer keeps its own reference to it.
						pendingTask = new TimerTask() {
								@Override
								public void run() { runOnUiThread(this::savePdfFile); }
								private void savePdfFile() {
										// Creates the same Documents folder path that saveAsPdf
										// writes into, so the file's parent exists before the
										// stream opens.
										String path = ShareHelper.getExternalStoragePath().concat("/Documents").concat(ExportHelper.folderName);
										File folder = new File(path);

										if (!folder.exists()) {
												folder.mkdirs();
										}

										// The name is the toolbar title plus the epoch
										// milliseconds, e.g. About_12345, which is lower-cased to
										// about_12345 for the PDF.
										fileName = binding.toolbarTitle.getText().toString()
												.concat("_").concat(String.valueOf(System.currentTimeMillis()));
										saveAsPdf(binding.aboutCard, fileName.toLowerCase());
										ClipboardUtils.progressDialog.dismiss();
								}
						};
				}else {
						ClipboardUtils.showProgress(AboutActivity.this, "", getString(R.string.please_wait));
						pendingTask = new TimerTask() {
								@Override
								public void run() { runOnUiThread(this::savePdfFile); }
								private void savePdfFile() {
										String path = ShareHelper.getExternalStoragePath().concat("/Documents").concat(ExportHelper.folderName);
										File folder = new File(path);

										if (!folder.exists()) {
												folder.mkdirs();
										}

										fileName = binding
												.toolbarTitle.getText().toString().concat("_")
												.concat(String.valueOf(System.currentTimeMillis()));
										saveAsPdf(binding.qrCard, fileName.toLowerCase());
										ClipboardUtils.progressDialog.dismiss();
								}
						};
				}
				// The 400 ms delay lets the progress dialog draw before the save work, which runs
				// on the UI thread, takes that thread over. Every delayed save shares the single
				// timer thread.
				timer.schedule(pendingTask, 400);
		}
		/**
		 * Same flow as onSavePdfClick, but the file goes to the public Pictures folder and the
		 * name keeps the toolbar title's case.
		 */
		private void onSavePngClick(View view) {
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						ClipboardUtils.showProgress(AboutActivity.this, "", getString(R.string.please_wait));
						pendingTask = new TimerTask() {
								@Override
								public void run() { runOnUiThread(this::savePngFile); }
								private void savePngFile() {
										fileName = binding.toolbarTitle.getText().toString().concat("_").concat(String.valueOf(System.currentTimeMillis()));
										saveAsPng(binding.aboutCard, fileName);
										ClipboardUtils.progressDialog.dismiss();
								}
						};
				}else {
						ClipboardUtils.showProgress(AboutActivity.this, "", getString(R.string.please_wait));
						pendingTask = new TimerTask() {
								@Override
								public void run() { runOnUiThread(this::savePngFile); }
								private void savePngFile() {
										fileName = binding.toolbarTitle.getText().toString().concat("_").concat(String.valueOf(System.currentTimeMillis()));
										saveAsPng(binding.qrCard, fileName);
										ClipboardUtils.progressDialog.dismiss();
								}
						};
				}
				timer.schedule(pendingTask, 400);
		}
		/**
		 * Sends a fit-to-page bitmap of the visible card to the system print flow under a fixed
		 * job name.
		 */
		private void onPrintClick(View view) {
				PrintHelper printHelper;
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						printHelper = new PrintHelper(this);
						printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
						printHelper.printBitmap("Print Example", AppUtil.getViewBitmap(binding.aboutCard));
				}else {
						printHelper = new PrintHelper(this);
						printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
						printHelper.printBitmap("Print Example", AppUtil.getViewBitmap(binding.qrCard));
				}
		}

		/**
		 * Writes the view's bitmap as a PNG at Pictures/folderName/name.png. If mkdirs fails, the
		 * message is shown and the method goes on; a write that then fails is handled by the
		 * IOException branch.
		 */
		private void saveAsPng(View view, String name) {
				File folder = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES), ExportHelper.folderName);
				if (!folder.exists()) {
						boolean created = folder.mkdirs();
						if (!created) {
								AlertHelper.showMessage(this, "Can't create directory to save the image");
						}
				}
				String filePath = folder.getPath() + File.separator + name + ".png";
				File imagePath = new File(filePath);
				Bitmap bitmap = AppUtil.getViewBitmap(view);
				try {
						imagePath.createNewFile();
						FileOutputStream outputStream = new FileOutputStream(imagePath);
						// PNG is lossless, so the quality argument of 100 does not change the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
						outputStream.flush();
						outputStream.close();
				} catch (IOException e) {
						e.printStackTrace();
						AlertHelper.showMessage(this, "There was an issue saving the image.");
						return;
				}
				// The media scanner broadcast indexes the new file so gallery apps can list it. It
				// only runs after a successful write, because the catch returns early.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(imagePath)));
				FancyToast.makeText(this, getString(R.string.image_saved),
						FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
		}

		/**
		 * Draws the view into a one-page PDF whose page size is the view's current width and
		 * height in pixels, so the view must already be laid out.
		 */
		private void saveAsPdf(View view, String name) {
				PdfDocument pdfDocument = new PdfDocument();
				PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();
				PdfDocument.Page page = pdfDocument.startPage(pageInfo);
				Canvas canvas = page.getCanvas();
				Paint paint = new Paint();
				// The whole page is filled with a default Paint first, and the view then draws
				// over it.
				canvas.drawPaint(paint);
				view.draw(canvas);
				// writeTo needs every started page to be finished, so this call must come before
				// the file is written.
				pdfDocument.finishPage(page);
				// No separator is added between ExportHelper.folderName and name, so any slash must
				// come from folderName itself.
				String filePath = ShareHelper.getExternalStoragePath() + "/Documents" + ExportHelper.folderName + name + ".pdf";
				try {
						File file = new File(filePath);
						FileOutputStream outputStream = new FileOutputStream(file);
						pdfDocument.writeTo(outputStream);
						outputStream.close();
						FancyToast.makeText(this, getString(R.string.pdf_saved),
								FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
				} catch (Exception e) {
						// Any failure, such as a missing folder or an unwritable path, is reported
						// with the exception's own message.
						Toast.makeText(this.getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
				// The document is closed whether or not writing succeeded, which releases its
				// resources.
				pdfDocument.close();
		}
		/**
		 * Writes the view's bitmap to temporary.png in the cache directory, replacing the previous
		 * share, and hands it out through FileProvider. The authority string must match a provider
		 * declared in the manifest whose paths cover the cache directory, or getUriForFile throws.
		 */
		public void _shareImg(View _view) {
				Bitmap imgg = AppUtil.getViewBitmap(_view);
				File cachePath = new File(getApplicationContext().getCacheDir(), "temporary.png");
				try {
						FileOutputStream stream = new FileOutputStream(cachePath);
						imgg.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.flush();
						stream.close();
						
				} catch (IOException e) {
						// A failed write is only logged; the share sheet still opens with whatever
						// the cache file holds.
						e.printStackTrace();
				}
				Uri contentUri = FileProvider.getUriForFile(this, "com.renvavio.toolspro.provider", cachePath);
				// The subject uses the same title-plus-milliseconds naming as the save handlers.
				String subject = binding.toolbarTitle.getText().toString()
						.concat("_").concat(String.valueOf(System.currentTimeMillis()));
				new ShareCompat.IntentBuilder(this).setChooserTitle(getString(R.string.share)).setSubject(subject).setType(
										"image/*").setStream(contentUri).startChooser();
		}

		/**
		 * A single timer thread runs every delayed save task in the order they were scheduled.
		 */
		private final Timer timer = new Timer();
		/**
		 * Holds the most recently built save task, so it can be scheduled after whichever branch
		 * created it.
		 */
		private TimerTask pendingTask;

		private AlertDialog colorDialog;
		/**
		 * bgColor mirrors the bgAbout preference once a colour has been loaded or picked; each
		 * save task rewrites fileName just before using it.
		 */
		private String bgColor = "", fileName = "";
		private SharedPreferences prefs;
		/**
		 * Channel values from 0 to 255 of the colour in the picker. splitColor and the slider
		 * listeners set them, and the contrast tests read them to choose white or black header
		 * content.
		 */
		private double red = 0, green = 0, blue = 0;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				// setClickListeners runs before the permission check because it also loads prefs,
				// which onStart reads right after onCreate returns.
				super.onCreate(savedInstanceState);
				binding = ActivityAboutBinding.inflate(getLayoutInflater());
				setContentView(binding.getRoot());
				setClickListeners();
				// initContent, which builds the colour dialog, runs either here or from
				// onRequestPermissionsResult; colorDialog has no value until then.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
								,Manifest.permission.WRITE_EXTERNAL_STORAGE}
								,1000);
				}else {
						initContent();
				}
		}
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				// initContent runs for request 1000 whatever the grant results are, so the content
				// appears even when storage access is refused.
				if (requestCode == 1000) {
						initContent();
				}
		}
		private void initContent() {
				// This title later prefixes every saved or shared file name.
				binding.toolbarTitle.setText(getIntent().getStringExtra("toolbar"));
				binding.appName.setText(R.string.app_name);
				setupColorPicker();
		}

		private void setClickListeners() {
				prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
				binding.back.setOnClickListener(this::handleBackClick);
				binding.colorPicker.setOnClickListener(this::onColorPickClick);
				binding.qrButton.setOnClickListener(this::toggleCardVisibility);
				binding.savePdf.setOnClickListener(this::onSavePdfClick);
				binding.savePng.setOnClickListener(this::onSavePngClick);
				binding.print.setOnClickListener(this::onPrintClick);
				binding.share.setOnClickListener(this::onShareClick);
				binding.qrCard.setOnClickListener(this::onRandomColorClick);
		}

		private void handleBackClick(View view) {
				if (binding.aboutCard.getVisibility() == View.VISIBLE) {
						finish();
				}else {
						binding.colorPicker.setVisibility(View.VISIBLE);
						binding.aboutCard.setVisibility(View.VISIBLE);
						binding.qrCard.setVisibility(View.GONE);
				}
		}

		@Override
		public void onStart() {
				// Restores the saved card colour on every start. An empty bgAbout means no colour
				// was ever picked, so the default blue with white header content is used;
				// otherwise getColor chooses between white and black header content.
				super.onStart();
				if (prefs.getString("bgAbout", "").equals("")){
						bgColor = "#2196F3";
						AppUtil.setRoundedBackground(binding.aboutCard,
								"#2196F3", "#000000", 0.0, 0.0);
						AppUtil.setRoundedBackground(binding.header,
								bgColor,
								"#FFFFFF", 6.0, 0.0);
						AppUtil.setRoundedBackground(binding.divider,
								"#FFFFFF", "#000000", 0.0, 0.0);
						ColorUtils.tintView(binding.icon, "#FFFFFF");
						ColorUtils.tintText(binding.appName, "#FFFFFF");
						ColorUtils.tintText(binding.subtitle, "#FFFFFF");
				}else {
						bgColor = prefs.getString("bgAbout","");
						// Keeps ColorUtils.hex in step with the saved colour.
						ColorUtils.hex = prefs.getString("bgAbout", "");
						AppUtil.setRoundedBackground(binding.aboutCard, bgColor, "#000000", 0.0, 0.0);
						if (!prefs.getString("getColor", "").equals("black")) {
								AppUtil.setRoundedBackground(binding.header, bgColor,
										"#FFFFFF", 6.0, 0.0);
								AppUtil.setRoundedBackground(binding.divider, "#FFFFFF", "#000000", 0.0, 0.0);
								ColorUtils.tintView(binding.icon, "#FFFFFF");
								ColorUtils.tintText(binding.appName, "#FFFFFF");
								ColorUtils.tintText(binding.subtitle, "#FFFFFF");
						}else {
								AppUtil.setRoundedBackground(binding.header, bgColor, "#000000", 6.0, 0.0);
								AppUtil.setRoundedBackground(binding.divider, "#000000", "#000000", 0.0, 0.0);
								ColorUtils.tintView(binding.icon, "#000000");
								ColorUtils.tintText(binding.appName, "#000000");
								ColorUtils.tintText(binding.subtitle, "#000000");
						}
				}
		}

		private void applyPickedColor(SeekBar red, SeekBar green, SeekBar blue, View vi) {
				// fromRgb leaves its result in ColorUtils.hex, which the next line reads; the
				// two calls must stay in this order.
				ColorUtils.fromRgb(red.getProgress(), green.getProgress(), blue.getProgress());
				// The red, green and blue parameters shadow the fields, so the test below uses
				// this. to read the stored channels, which the slider listeners keep equal to the
				// bar values.
				bgColor = ColorUtils.hex;
				prefs.edit().putString("bgAbout", ColorUtils.hex).apply();
				AppUtil.setRoundedBackground(binding.aboutCard, bgColor, "#000000", 0.0,
						0.0);
				// Bars at 200, 40, 40 have red above 180, so getColor becomes black and the header
				// content turns black. Bars at 180, 180, 180 stay white, because the test is
				// strictly greater than.
				if (!(this.red > 180) &&
						!(this.green > 180) &&
						!(this.blue > 180)) {
						prefs.edit().putString("getColor", "white").apply();
						AppUtil.setRoundedBackground(binding.header, bgColor, "#FFFFFF", 6.0, 0.0);
						AppUtil.setRoundedBackground(binding.divider, "#FFFFFF", "#000000", 0.0, 0.0);
						ColorUtils.tintView(binding.icon, "#FFFFFF");
						ColorUtils.tintText(binding.appName, "#FFFFFF");
						ColorUtils.tintText(binding.subtitle, "#FFFFFF");
				}else {
						prefs.edit().putString("getColor", "black").apply();
						AppUtil.setRoundedBackground(binding.header, bgColor, "#000000", 6.0, 0.0);
						AppUtil.setRoundedBackground(binding.divider, "#000000", "#000000", 0.0, 0.0);
						ColorUtils.tintView(binding.icon, "#000000");
						ColorUtils.tintText(binding.appName, "#000000");
						ColorUtils.tintText(binding.subtitle, "#000000");
				}
				colorDialog.dismiss();
		}

		/**
		 * Stores the default blue and applies it. The white or black choice reads the red, green
		 * and blue fields as the sliders or splitColor last left them, not the reset colour, and
		 * ColorUtils.hex is not touched.
		 */
		private void resetColor(View view) {
				prefs.edit().putString("bgAbout", "#2196F3").apply();
				bgColor = prefs.getString("bgAbout", "");
				AppUtil.setRoundedBackground(binding.aboutCard, bgColor, "#000000", 0.0,
						0.0);
				if (!(red > 180) &&
						!(green > 180) &&
						!(blue > 180)) {
						prefs.edit().putString("getColor", "white").apply();
						AppUtil.setRoundedBackground(binding.header, bgColor, "#FFFFFF", 6.0, 0.0);
						AppUtil.setRoundedBackground(binding.divider, "#FFFFFF", "#000000", 0.0, 0.0);
						ColorUtils.tintView(binding.icon, "#FFFFFF");
						ColorUtils.tintText(binding.appName, "#FFFFFF");
						ColorUtils.tintText(binding.subtitle, "#FFFFFF");
				}else {
						prefs.edit().putString("getColor", "black").apply();
						AppUtil.setRoundedBackground(binding.header, bgColor, "#000000", 6.0, 0.0);
						AppUtil.setRoundedBackground(binding.divider, "#000000", "#000000", 0.0, 0.0);
						ColorUtils.tintView(binding.icon, "#000000");
						ColorUtils.tintText(binding.appName, "#000000");
						ColorUtils.tintText(binding.subtitle, "#000000");
				}
				colorDialog.dismiss();
		}

		/**
		 * Extracts the channels by masking and shifting, so #2196F3 gives 33, 150 and 243. The
		 * alpha byte is dropped, and the three fields are updated as a side effect.
		 */
		public int[] splitColor(int color) {
				int r = (color & 0xff0000) >> 16;
				int g = (color & 0x00ff00) >> 8;
				int b = (color & 0x0000ff);
				red = r;
				green = g;
				blue = b;
				return new int[] {r, g, b};
		}

		public void setupColorPicker() {
				// The dialog is built once and reused by every showColorDialog call, so the
				// sliders stay where they were last left.
				colorDialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.color_picker, null);
				// A transparent window background means only the inflated layout's own background
				// is visible.
				colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				colorDialog.setView(view);
				CardView bgColorPicker = view.findViewById(R.id.bg);
				bgColorPicker.setElevation(0f);
				LinearLayout preview = view.findViewById(R.id.preview);
				SeekBar redSeekbar = view.findViewById(R.id.sk_red);
				SeekBar greenSeekbar = view.findViewById(R.id.sk_green);
				SeekBar blueSeekbar = view.findViewById(R.id.sk_blue);
				TextView hexText = view.findViewById(R.id.tv_hex);
				// SRC_IN recolours each bar and its thumb in that bar's channel colour.
				redSeekbar.getProgressDrawable().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);
				redSeekbar.getThumb().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);

				greenSeekbar.getProgressDrawable().setColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN);
				greenSeekbar.getThumb().setColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN);

				blueSeekbar.getProgressDrawable().setColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN);
				blueSeekbar.getThumb().setColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN);

				// The dialog opens at the saved colour, or at the default blue when nothing is
				// saved.
				if (!prefs.getString("bgAbout", "").equals("")) {
						splitColor(Color.parseColor(prefs.getString("bgAbout", "")));
						preview.setBackgroundColor(Color.parseColor(prefs.getString("bgAbout", "")));
						hexText.setText(prefs.getString("bgAbout", ""));
				}else {
						splitColor(Color.parseColor("#2196F3"));
						preview.setBackgroundColor(Color.parseColor("#2196F3"));
						hexText.setText("#2196F3");
				}
				// Progress is set before the listeners are attached, so these calls do not run
				// fromRgb or overwrite ColorUtils.hex.
				redSeekbar.setProgress((int) red);
				greenSeekbar.setProgress((int) green);
				blueSeekbar.setProgress((int) blue);

				redSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								// Each listener recomputes from all three bars, not just the one
								// that moved, so any single change yields the full colour for the
								// preview and hex label.
								ColorUtils.fromRgb(redSeekbar.getProgress(),
										greenSeekbar.getProgress(),
										blueSeekbar.getProgress());
								red = redSeekbar.getProgress();
								green = greenSeekbar.getProgress();
								blue = blueSeekbar.getProgress();
								preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
								hexText.setText(ColorUtils.hex);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {}
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {}
				});
				greenSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								// Same steps as the red listener.
								ColorUtils.fromRgb(redSeekbar.getProgress(),
										greenSeekbar.getProgress(),
										blueSeekbar.getProgress());
								red = redSeekbar.getProgress();
								green = greenSeekbar.getProgress();
								blue = blueSeekbar.getProgress();
								preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
								hexText.setText(ColorUtils.hex);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {}
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {}
				});
				blueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								// Same steps as the red listener.
								ColorUtils.fromRgb(redSeekbar.getProgress(),
										greenSeekbar.getProgress(),
										blueSeekbar.getProgress());
								red = redSeekbar.getProgress();
								green = greenSeekbar.getProgress();
								blue = blueSeekbar.getProgress();
								preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
								hexText.setText(ColorUtils.hex);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {}
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {}
				});
				TextView pickTv = view.findViewById(R.id.pick);
				// Pick applies the slider colour and reset restores the default; both save to
				// preferences and dismiss the dialog.
				pickTv.setOnClickListener(vi -> applyPickedColor(redSeekbar, greenSeekbar, blueSeekbar, vi));
				TextView resetTv = view.findViewById(R.id.reset);
				resetTv.setOnClickListener(this::resetColor);
		}

		public void showColorDialog() { colorDialog.show(); }
		
		/**
		 * Encodes the app's store link, built from the package name, at half the shorter screen
		 * side: a 1080 by 2340 display gives 540. The color string becomes darkColor and
		 * lightColor is passed through as an int.
		 */
		public void showQrCode(ImageView img, String color, int lightColor) {
				// Uri.parse followed by String.valueOf gives back the same text, so url is simply
				// the link string.
				String url = String.valueOf(Uri.parse("https://play.google.com/store/apps/details?id="
						.concat(getPackageName())));
				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				int w = (point.x < point.y ? point.x : point.y )/2;
				QrCodeRenderer qrCodeEncoder = new QrCodeRenderer(url, w);
				qrCodeEncoder.darkColor = Color.parseColor(color);
				qrCodeEncoder.lightColor = lightColor;
				
				// If encoding fails, renderBitmap returns null and the ImageView is cleared.
				try {
						img.setImageBitmap(qrCodeEncoder.renderBitmap());
				} catch (Exception e) {
						e.printStackTrace();
				}
		}

}
