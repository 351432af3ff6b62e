package com.renvavio.toolspro.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.viewbinding.ViewBindings;

import com.renvavio.toolspro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimerTask;

import app.databinding.ImageColorBinding;

import app.listener2.ImageColorMenuClickListener;
import app.listener2.CopyTextClickListener;
import app.listener2.ActivityResultRunnable;

import app.calculate.handlers.TtsInitListener;

import app.tools.ViewAnimations;
import app.tools.ShareHelper;
import app.tools.AppUtils;

import refresh.RefreshListener;

public class ImageColorActivity extends AppCompatActivity {

	public ImageColorBinding binding;
	
	public String mutedColorHex, mutedDarkHex, mutedLightHex;
	public String vibrantColorHex, vibrantDarkHex, vibrantLightHex;
	
	public int scrollX, swatchIndex, selectedSwatch;
	public Bitmap originalBitmap;
	public int pendingRequest;
	public String result = "";
public int maxWidth, maxHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTheme(this);
		// Inflated without a parent so every required child can be checked before the view becomes
		// the content.
		View contentView = getLayoutInflater().inflate(R.layout.ui_image_color, null, false);
		ImageView back = ViewBindings.findChildViewById(contentView, R.id.back);
		CardView bgMuted = ViewBindings.findChildViewById(contentView, R.id.bg_muted);
		CardView bgMutedDark = ViewBindings.findChildViewById(contentView, R.id.bg_mutedDark);
		CardView bgMutedLight = ViewBindings.findChildViewById(contentView, R.id.bg_mutedLight);
		LinearLayout bgResult = ViewBindings.findChildViewById(contentView, R.id.bg_result);
		CardView bgVibrant = ViewBindings.findChildViewById(contentView, R.id.bg_vibrant);
		CardView bgVibrantDark = ViewBindings.findChildViewById(contentView, R.id.bg_vibrantDark);
		CardView bgVibrantLight = ViewBindings.findChildViewById(contentView, R.id.bg_vibrantLight);
		Button btnImage = ViewBindings.findChildViewById(contentView, R.id.btn_image);
		Button btnPdf = ViewBindings.findChildViewById(contentView, R.id.btn_pdf);
		Button btnPrint = ViewBindings.findChildViewById(contentView, R.id.btn_print);
		Button btnShare = ViewBindings.findChildViewById(contentView, R.id.btn_share);
		TextView colorMuted = ViewBindings.findChildViewById(contentView, R.id.colorMuted);
		TextView colorMutedDark = ViewBindings.findChildViewById(contentView, R.id.colorMutedDark);
		TextView colorMutedLight = ViewBindings.findChildViewById(contentView, R.id.colorMutedLight);
		TextView colorVibrant = ViewBindings.findChildViewById(contentView, R.id.colorVibrant);
		TextView colorVibrantDark = ViewBindings.findChildViewById(contentView, R.id.colorVibrantDark);
		TextView colorVibrantLight = ViewBindings.findChildViewById(contentView, R.id.colorVibrantLight);
		ImageView crop = ViewBindings.findChildViewById(contentView, R.id.crop);
		ImageView image = ViewBindings.findChildViewById(contentView, R.id.image);
		PhotoView imgResult = ViewBindings.findChildViewById(contentView, R.id.img_result);
		LinearLayout lineMenu = ViewBindings.findChildViewById(contentView, R.id.line_menu);
		LinearLayout lineToolbar = ViewBindings.findChildViewById(contentView, R.id.line_toolbar);
		ImageView menu = ViewBindings.findChildViewById(contentView, R.id.menu);
		HorizontalScrollView scrollNav = ViewBindings.findChildViewById(contentView, R.id.scroll_nav);
		ImageView shine = ViewBindings.findChildViewById(contentView, R.id.shine);
		TextView tvToolbar = ViewBindings.findChildViewById(contentView, R.id.tv_toolbar);

		// report the first required view that is missing from the layout
		int missingId = 0;
		if (back == null) missingId = R.id.back;
		else if (bgMuted == null) missingId = R.id.bg_muted;
		else if (bgMutedDark == null) missingId = R.id.bg_mutedDark;
		else if (bgMutedLight == null) missingId = R.id.bg_mutedLight;
		else if (bgResult == null) missingId = R.id.bg_result;
		else if (bgVibrant == null) missingId = R.id.bg_vibrant;
		else if (bgVibrantDark == null) missingId = R.id.bg_vibrantDark;
		else if (bgVibrantLight == null) missingId = R.id.bg_vibrantLight;
		else if (btnImage == null) missingId = R.id.btn_image;
		else if (btnPdf == null) missingId = R.id.btn_pdf;
		else if (btnPrint == null) missingId = R.id.btn_print;
		else if (btnShare == null) missingId = R.id.btn_share;
		else if (colorMuted == null) missingId = R.id.colorMuted;
		else if (colorMutedDark == null) missingId = R.id.colorMutedDark;
		else if (colorMutedLight == null) missingId = R.id.colorMutedLight;
		else if (colorVibrant == null) missingId = R.id.colorVibrant;
		else if (colorVibrantDark == null) missingId = R.id.colorVibrantDark;
		else if (colorVibrantLight == null) missingId = R.id.colorVibrantLight;
		else if (crop == null) missingId = R.id.crop;
		else if (image == null) missingId = R.id.image;
		else if (imgResult == null) missingId = R.id.img_result;
		else if (lineMenu == null) missingId = R.id.line_menu;
		else if (lineToolbar == null) missingId = R.id.line_toolbar;
		else if (menu == null) missingId = R.id.menu;
		else if (scrollNav == null) missingId = R.id.scroll_nav;
		else if (shine == null) missingId = R.id.shine;
		else if (tvToolbar == null) missingId = R.id.tv_toolbar;
		if (missingId != 0) {
			// getResourceName gives the package:type/name form of the first missing id, so the
			// message names the view.
			throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
		}

		// The cast requires the layout root to be a LinearLayout; any other root throws
		// ClassCastException here.
		LinearLayout root = (LinearLayout) contentView;
		this.binding = new ImageColorBinding(root, back, bgMuted, bgMutedDark, bgMutedLight, bgResult,
				bgVibrant, bgVibrantDark, bgVibrantLight, btnImage, btnPdf, btnPrint, btnShare,
				colorMuted, colorMutedDark, colorMutedLight, colorVibrant, colorVibrantDark,
				colorVibrantLight, crop, image, imgResult, menu, shine, tvToolbar);
		setContentView(root);
		// Selecting the title lets it scroll when it is marquee-ellipsized.
		this.binding.tvToolbar.setSelected(true);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// The null check on type comes first so startsWith is never called on null; any other
		// intent falls through to the picker.
		if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
				// This is null when the sender supplied no EXTRA_STREAM, and the null is passed on
				// to loadFromUri unchecked.
				Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				loadFromUri(imageUri);
		} else {
			// no shared image: let the user pick one; the palette follows when the result arrives
			ShareHelper.launchImagePicker(this, this);
		}
		
		
		// ImageColorMenuClickListener serves eight controls, told apart by index: 0 to 3 here for
		// back, crop, image and menu, 4 to 7 below for the PDF, image, print and share buttons.
		binding.back.setOnClickListener(new ImageColorMenuClickListener(this, 0));
		binding.crop.setOnClickListener(new ImageColorMenuClickListener(this, 1));
		binding.image.setOnClickListener(new ImageColorMenuClickListener(this, 2));
		binding.menu.setOnClickListener(new ImageColorMenuClickListener(this, 3));
		
		// Both arrays list the same six colours in the same order, so index i pairs a card with
		// its code text: 0 vibrant, 1 vibrant light, 2 vibrant dark, 3 muted, 4 muted light, 5
		// muted dark.
		View[] swatches = new View[]{ binding.bgVibrant, binding.bgVibrantLight, binding.bgVibrantDark,
		binding.bgMuted, binding.bgMutedLight, binding.bgMutedDark };
		TextView[] codeViews = new TextView[]{ binding.colorVibrant, binding.colorVibrantLight, binding.colorVibrantDark,
           binding.colorMuted, binding.colorMutedLight, binding.colorMutedDark };
		for (int i = 0; i < swatches.length; i++) {
		// Each listener gets the whole codeViews array plus its own index rather than a single
		// TextView.
		swatches[i].setOnClickListener(new CopyTextClickListener(
			this, codeViews, i));
		}
		
		
		binding.btnPdf.setOnClickListener(new ImageColorMenuClickListener(this, 4));
		binding.btnImage.setOnClickListener(new ImageColorMenuClickListener(this, 5));
		binding.btnPrint.setOnClickListener(new ImageColorMenuClickListener(this, 6));
		binding.btnShare.setOnClickListener(new ImageColorMenuClickListener(this, 7));
		
// -1 is PackageManager.PERMISSION_DENIED, so initSpeech runs at once only when all three
// permissions are already granted; otherwise the request with code 1000 is made and initSpeech
// waits for its answer.
if (ContextCompat.checkSelfPermission(this,"android.permission.READ_EXTERNAL_STORAGE") != -1 && ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE") != -1 && ContextCompat.checkSelfPermission(this,"android.permission.CAMERA") != -1) {
  initSpeech();
} else {
  ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"} , 1000);
}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results do nothing, and the loading indicator is not shown for them.
		if (resultCode == RESULT_OK) {
	AppUtils.showLoading(this);

	// handle the result on the UI thread after a short delay
	AppUtils.timerTask = new ImageColorResultTask(requestCode, data);

	// The task goes into the static AppUtils.timerTask slot, replacing any earlier reference, and
	// runs 400 ms later on the timer's background thread.
	AppUtils.timer.schedule(AppUtils.timerTask, 400);
}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
// Request 1000 calls initSpeech whatever grantResults holds, so press effects and speech are set
// up even when a permission was denied.
super.onRequestPermissionsResult(requestCode, permissions, grantResults);switch (requestCode) {case 1000:
{initSpeech();
break;
}default:
break;
}
	}

	/** Hands the result to ActivityResultRunnable on the UI thread. */
	public final class ImageColorResultTask extends TimerTask {
		/**
		 * Holds the enclosing activity so code that receives the task can reach it.
		 */
		public final ImageColorActivity activity = ImageColorActivity.this;
		public final int requestCode;
		public final Intent data;

		ImageColorResultTask(int requestCode, Intent data) {
			this.requestCode = requestCode;
			this.data = data;
		}

		@Override
		public void run() {
			// Timer tasks run off the UI thread, so the result is handed to ActivityResultRunnable
			// through runOnUiThread together with this task, which carries requestCode and data.
			runOnUiThread(new ActivityResultRunnable(
				this,
				requestCode,
				data,
				0));
		}
	}

	/**
	 * Adds the press effect to the six swatch cards, then replaces the static ShareHelper.tts
	 * engine.
	 */
	public void initSpeech (){
ViewAnimations.addPressEffect(binding.bgVibrant);
ViewAnimations.addPressEffect(binding.bgVibrantLight);
ViewAnimations.addPressEffect(binding.bgVibrantDark);
ViewAnimations.addPressEffect(binding.bgMuted);
ViewAnimations.addPressEffect(binding.bgMutedLight);
ViewAnimations.addPressEffect(binding.bgMutedDark);
// Shutting down the old engine first releases it before the static field is overwritten.
if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
// The application context keeps the engine from holding a reference to this activity.
ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(7));
}
	
public void loadFromUri(Uri imageUri) {
	// Glide decodes for a 2500 × 2500 target rather than the view's size, with high priority and
	// both source and decoded data kept in the disk cache.
	RequestBuilder<Bitmap> builder = Glide.with(this)
			.asBitmap()
			.load(imageUri)
			.apply(new RequestOptions()
				   .diskCacheStrategy(DiskCacheStrategy.ALL)
				   .priority(Priority.HIGH)
				   .override(2500, 2500));

	builder.into(new CustomTarget<Bitmap>() {
		@Override
		public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
			// Runs on the main thread: the bitmap is shown first, its palette is requested next,
			// and the shine slide plays across the result last.
			binding.imgResult.setImageBitmap(bitmap);
			extractPalette(bitmap);
			ViewAnimations.slideAcross(binding.shine, binding.imgResult);
		}
		@Override
		public void onLoadCleared(Drawable placeholder) {
		}
	});
}

	public void extractPalette(Bitmap bitmap) {
		final RefreshListener listener = new RefreshListener(this,8);
		// generate works asynchronously and passes the finished Palette to the listener, built
		// with index 8.
		new Palette.Builder(bitmap).generate(listener);
	}
	                
}
