/*
 * Runs a one-button torch screen: onCreate inflates the layout, fails fast on a missing view,
 * wires back, power and SOS to FlashlightClickListener instances, and adds two zero-height black
 * cover views to the content frame. _revealColor flips between the on and off looks, using the
 * text of tvOnOff as the only record of which look is showing. It switches the torch through
 * setTorch, recolours everything through applyTheme, and leaves a snapshot of the old screen for a
 * task posted on contentRoot. setTorch always targets the first camera id that CameraManager
 * reports.
 */
package com.renvavio.toolspro.ui.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renvavio.toolspro.R;

import databinding.FlashlightBinding;

import androidx.appcompat.app.AppCompatActivity;

import app.listener2.TorchBlinkRunnable;

import app.listener2.FlashlightClickListener;

import app.listener2.InsetsListener;

import app.tools.ImagePressTouchListener;

import app.tools.ShareHelper;

import app.tools.AppUtils;

import app.tools.ViewAnimations;

public class FlashlightActivity extends AppCompatActivity {
    public FlashlightBinding binding;
    public boolean isTorchOn = false;
    public String cameraId;
    public CameraManager cameraManager;
    public final long[] sosPattern = new long[]{200, 200, 200, 200, 200, 600, 600, 200, 600, 200, 600, 600, 200, 200, 200, 200, 200};
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    public final Handler handler = new Handler();
    public TorchBlinkRunnable sosBlinker;
    
    /**
     * The android.R.id.content frame, set in onCreate; _revealColor captures it as a bitmap and
     * posts its follow-up task to it.
     */
    public ViewGroup contentRoot;
    /**
     * Both covers are recoloured by applyTheme so they always match the current background.
     */
    public View topCover;
    public View bottomCover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        View contentView = getLayoutInflater().inflate(R.layout.flashlight, null, false);
        ImageView back = ViewBindings.findChildViewById(contentView, R.id.back);
        ImageView imgOnOff = ViewBindings.findChildViewById(contentView, R.id.img_on_off);
        LinearLayout lineBg = ViewBindings.findChildViewById(contentView, R.id.line_bg);
        LinearLayout lineToolbar = ViewBindings.findChildViewById(contentView, R.id.line_toolbar);
        ImageView sos = ViewBindings.findChildViewById(contentView, R.id.sos);
        TextView tvOnOff = ViewBindings.findChildViewById(contentView, R.id.tv_on_off);
        TextView tvToolbar = ViewBindings.findChildViewById(contentView, R.id.tv_toolbar);

        // report the first required view that is missing from the layout
        int missingId = 0;
        if (back == null) missingId = R.id.back;
        else if (imgOnOff == null) missingId = R.id.img_on_off;
        else if (lineBg == null) missingId = R.id.line_bg;
        else if (lineToolbar == null) missingId = R.id.line_toolbar;
        else if (sos == null) missingId = R.id.sos;
        else if (tvOnOff == null) missingId = R.id.tv_on_off;
        else if (tvToolbar == null) missingId = R.id.tv_toolbar;
        if (missingId != 0) {
            // getResourceName turns the numeric id into its package:type/name form so the message
            // names the view.
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
        }

        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException here.
        LinearLayout root = (LinearLayout) contentView;
        this.binding = new FlashlightBinding(root, back, root, imgOnOff, sos, tvOnOff, tvToolbar);
        setContentView(root);
        this.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // On CameraAccessException cameraId stays null; an empty id list throws an uncaught
            // ArrayIndexOutOfBoundsException instead.
            this.cameraId = this.cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Selecting the title lets it scroll when it is marquee-ellipsized.
        this.binding.tvToolbar.setSelected(true);
        // One listener class serves all three controls, told apart by the index 0, 1 or 2.
        this.binding.back.setOnClickListener(new FlashlightClickListener(this, 0));
        this.binding.imgOnOff.setOnClickListener(new FlashlightClickListener(this, 1));
        this.binding.sos.setOnClickListener(new FlashlightClickListener(this, 2));
        // The screen starts in the off look; _revealColor decides the next state by comparing this
        // label with the ON string.
        this.binding.tvOnOff.setText(R.string.abc_capital_off);

        // Touch
        final ImageView image = binding.imgOnOff;
        image.setOnTouchListener(new ImagePressTouchListener(image));
        // Colours are hex strings in fill, press, ripple order, the same dark set applyTheme uses
        // for the off look.
        AppUtils.setButtonColors(this.binding.imgOnOff,  "#212121", "#BDBDBD","#9E9E9E");
        

contentRoot = findViewById(android.R.id.content);
		topCover = new View(this);
		bottomCover = new View(this);

		topCover.setBackgroundColor(Color.BLACK);
		bottomCover.setBackgroundColor(Color.BLACK);
		// Added after the inflated layout with zero height and top or bottom gravity, so the
		// covers draw above it but show nothing until given a height.
		contentRoot.addView(topCover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
		contentRoot.addView(bottomCover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
		// Setting this listener replaces the decor view's own insets handling.
		getWindow().getDecorView().setOnApplyWindowInsetsListener(new InsetsListener(this));

    }

public static final class ViewOffsets {

		/**
		 * Sums getLeft up the parent chain until the parent is root; a view at left 10 inside a
		 * child of root at left 30 gives 40. v must lie under root, otherwise the walk fails with
		 * an exception once it passes the top of the tree.
		 */
		public static int leftOffset(View v, ViewGroup root) {
			if (v.getParent() == root) return v.getLeft();
			return v.getLeft() + leftOffset((View) v.getParent(), root);
		}
		
		/**
		 * Same walk as leftOffset using getTop, so scroll and translation are not included.
		 */
		public static int topOffset(View v, ViewGroup root) {
			if (v.getParent() == root) return v.getTop();
			return v.getTop() + topOffset((View) v.getParent(), root);
		}

	}
    public void _revealColor(final View anchor) {
		// Read before anything changes: any label other than the ON string counts as the off look.
		boolean isCurrentlyLight = !((binding.tvOnOff.getText().toString()).equals(getString(R.string.abc_capital_on)));

		// snapshot of current state
		Bitmap snapshot = ShareHelper.captureView(contentRoot);
		// Capturing before the branch means the snapshot shows the old look.
		ImageView snapshotView = new ImageView(getApplicationContext());
		snapshotView.setImageBitmap(snapshot);
		
		boolean flash = !((binding.tvOnOff.getText().toString()).equals(getString(R.string.abc_capital_on)));
	// A false flash means the label read ON, so this branch turns the torch and the bright look
	// off and re-enables SOS.
	if (!flash) {
		
		
		binding.tvOnOff.setText(R.string.abc_capital_off);
		ViewAnimations.slideInFromTop(this, binding.tvOnOff);
		setTorch(flash);
		
			binding.sos.setAlpha(1f);
		binding.sos.setEnabled(true);
			
			applyTheme(Color.BLACK, Color.WHITE,"#212121", "#BDBDBD","#9E9E9E");
					// rotation() animates to an absolute angle, so 0 → 360 spins the icon once on
					// the way on and 360 → 0 spins it back.
					binding.imgOnOff.animate().rotation(0f).setDuration(400).start();
					binding.imgOnOff.setImageResource(R.drawable.ic_sunny_white);
			
		
	} else {
	
		
		
		binding.tvOnOff.setText(R.string.abc_capital_on);
		ViewAnimations.slideInFromTop(this, binding.tvOnOff);
		setTorch(flash);
	
			// SOS is dimmed to half alpha and disabled while the steady torch is on.
			binding.sos.setAlpha(0.5f);
		binding.sos.setEnabled(false);

				applyTheme(Color.WHITE,Color.BLACK,"#FFFFFF","#EEEEEE","#E0E0E0");
					binding.imgOnOff.animate().rotation(360f).setDuration(400).start();
					binding.imgOnOff.setImageResource(R.drawable.ic_moon_white);
	

}
		// isCurrentlyLight was read from the same label as flash, so this requests the same torch
		// state again.
		setTorch(isCurrentlyLight);

		((ViewGroup) getWindow().getDecorView()).addView(snapshotView, 0);
		// The snapshot sits at index 0 of the decor view, beneath its other children; post runs
		// the task after the current UI message, once the new look is applied.
		contentRoot.post(new androidx.emoji2.text.UiTaskWithArgs(this, anchor, snapshotView, 1));

		
	}

	

	@Override
	public void onBackPressed() {
		// finish() does not stop this method, so the torch is still switched off afterwards; a
		// running SOS stops at its next step.
		finish();
		isTorchOn = false;
		setTorch(false);
	}


   
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
}

/**
 * Fetches a fresh CameraManager each call and switches the torch of the first camera id.
 */
public void setTorch(boolean enabled) {CameraManager _cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
       
       try {
           // A CameraAccessException leaves the torch as it was with no report to the caller.
           _cameraManager.setTorchMode(_cameraManager.getCameraIdList()[0], enabled);
       } catch (CameraAccessException e) {
           // ignored
       }
   }

   
 
    public void applyTheme(int bgColor, int textColor, String fill, String press, String ripple) {
		// root bg
		binding.background.setBackgroundColor(bgColor);

		// texts / icons tint
		binding.tvToolbar.setTextColor(textColor);
		// MULTIPLY scales the icon's own colours, so white icon art becomes exactly textColor:
		// white × black gives black.
		binding.back.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
		binding.sos.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
		binding.tvOnOff.setTextColor(textColor);

		// central button look
		
AppUtils.setButtonColors(binding.imgOnOff, fill, press, ripple );		
		binding.imgOnOff.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

		// covers + status bar icons
		topCover.setBackgroundColor(bgColor);
		bottomCover.setBackgroundColor(bgColor);
		// Light status and navigation bar flags are set only when bgColor is exactly Color.WHITE;
		// any other colour passes 0, which also clears every other visibility flag.
		getWindow().getDecorView().setSystemUiVisibility(
				(bgColor == Color.WHITE)
				? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
				: 0
				);

	}
}
