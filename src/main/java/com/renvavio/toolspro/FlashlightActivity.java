/*
 * Switches the device torch from one toggle and flips the screen between a dark "off" look and a
 * light "on" look with a circular reveal. onCreate wires the buttons, then setupViews adds two
 * spacer views over the status and navigation bar areas and sizes them from window insets. Each
 * toggle snapshots the content, applies the opposite theme and torch state, keeps the snapshot
 * behind the content and reveals the new look from the button's centre. The on/off state is held
 * only in the status text, which is compared with the "on" string. Back and the back button both
 * finish the activity and turn the torch off.
 */
package com.renvavio.toolspro;

import databinding.ActivityFlashlightBinding;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import utils.ClipboardUtils;
import app.tools.ColorUtils;
import utils.ExportHelper;
import app.tools.ViewAnimations;

public class FlashlightActivity extends AppCompatActivity {
	
	private ActivityFlashlightBinding binding;
	
	private final ObjectAnimator animator = new ObjectAnimator();
    /**
     * Spacer views created in setupInsetViews. Both theme methods recolour them, so those methods
     * need setupViews to have run first.
     */
    View topBar;
    
    /**
     * The android.R.id.content frame. Its first child is the inflated layout, because
     * setContentView runs before the spacers are appended.
     */
    ViewGroup contentView;
    
    View bottomBar;
    
    
    
    private void setListeners() {
		binding.backButton.setOnClickListener(v -> onBackClick(v));
		binding.toggleButton.setOnClickListener(v -> onToggleClick(v));
		binding.shareButton.setOnClickListener(v -> onShareClick(v));
	}
	
	private void setupViews() {
		binding.statusText.setText(R.string.abc_capital_off);
		ViewAnimations.setCornerRadius(60, binding.toggleButton);
		ClipboardUtils.setRingColors(binding.toggleButton, "#212121", "#BDBDBD", 360, 2, "#9E9E9E");
		setupInsetViews();
	}
	
	/**
	 * Sizes the spacers to the stable insets and pushes the layout root clear of the bars with
	 * matching margins. It then consumes the system window insets so that they are not applied a
	 * second time further down.
	 */
	private WindowInsets onApplyInsets(final View v, final WindowInsets windowInsets){
		//set the top bar's height to stableInsetTop
		int insetTop = windowInsets.getStableInsetTop();
		topBar.getLayoutParams().height = insetTop;
		
		//set the bottom bar's height to stableInsetBottom
		int insetBottom = windowInsets.getStableInsetBottom();
		bottomBar.getLayoutParams().height = insetBottom;
		
		//set the view margin parameters to the stable insets
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getChildAt(0).getLayoutParams();
		lp.topMargin = insetTop;
		lp.bottomMargin = insetBottom;
		
		//Return the remaining insets
		return windowInsets.consumeSystemWindowInsets();
	}
	
	private void onBackClick(View view) {
		finish();
		setTorch(false);
	}
	
	
	private void onToggleClick(View v) {
		_revealColor(binding.toggleButton);
	}
	
	
	private void onShareClick(View v) {
		ClipboardUtils.shareAsImage(this, this, binding.titleText.getText().toString(), false, ColorUtils.randomHexColor(), ClipboardUtils.defaultTypeface());
	}
	
	/**
	 * The state is read before it changes: an "on" label switches everything off, and any other
	 * label switches it on. The old-look snapshot sits at index 0 of the decor view, under the
	 * content, so it stays visible outside the growing circle until the animation ends or is
	 * cancelled. The final radius reaches the farthest corner: a centre at (540, 1200) in a 1080 ×
	 * 2000 view gives hypot(540, 1200) ≈ 1315. The start radius is a quarter of the button's
	 * larger side, so a 240 px button gives 60.
	 */
	public void _revealColor(final View _source) {
		Bitmap snapshot = ExportHelper.toBitmap(contentView);
		final ImageView myimage = new ImageView(getApplicationContext());
		myimage.setImageBitmap(snapshot);
		if (binding.statusText.getText().toString().equals(getString(R.string.abc_capital_on))) {
			applyOffTheme();
			setTorch(false);
		}
		else {
			applyOnTheme();
			setTorch(true);
		}
		((ViewGroup)getWindow().getDecorView()).addView(myimage, 0);
		final Animator anim;
		final int cx = (ViewOffsets.leftOffset(_source, contentView) + _source.getMeasuredWidth() / 2);
		final int cy = (ViewOffsets.topOffset(_source, contentView) + _source.getMeasuredHeight() / 2);
		final int dx = contentView.getMeasuredWidth();
		final int dy = contentView.getMeasuredHeight();
		
		final int finalRadius = (int)Math.hypot(Math.max(cx, dx - cx ), Math.max(cy, dy - cy ));
		anim = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, Math.max(_source.getMeasuredHeight()/4, _source.getMeasuredWidth()/4), finalRadius);
		anim.setDuration(500);
		anim.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					((ViewGroup)myimage.getParent()).removeView(myimage);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					((ViewGroup)myimage.getParent()).removeView(myimage);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		anim.start();
	}
	
	public void applyOffTheme() {
		binding.statusText.setText(R.string.abc_capital_off);
		setTorch(false);
		binding.rootLayout.setBackgroundColor(0xFF000000);
		binding.titleText.setTextColor(0xFFFFFFFF);
		binding.backButton.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY); 
		binding.shareButton.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY); 
		binding.statusText.setTextColor(0xFFFFFFFF);
		ClipboardUtils.setRingColors(binding.toggleButton, "#212121", "#BDBDBD", 360, 2, "#9E9E9E");
		binding.toggleButton.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY); 
		topBar.setBackgroundColor(Color.BLACK);
		bottomBar.setBackgroundColor(Color.BLACK);
		//NORMAL STYLE
		getWindow().getDecorView().setSystemUiVisibility(0);
	}
	
	
	
	/**
	 * Below API 26 it returns before setting the light status and navigation bar icon flags,
	 * because SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26. applyOffTheme later
	 * clears these flags by setting visibility to 0.
	 */
	public void applyOnTheme() {
		binding.statusText.setText(R.string.abc_capital_on);
		setTorch(true);
		binding.rootLayout.setBackgroundColor(0xFFFFFFFF);
		binding.titleText.setTextColor(0xFF000000);
		binding.backButton.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); 
		binding.shareButton.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); 
		binding.statusText.setTextColor(0xFF000000);
		ClipboardUtils.setRingColors(binding.toggleButton, "#FFFFFF", "#EEEEEE", 360, 2, "#E0E0E0");
		binding.toggleButton.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		topBar.setBackgroundColor(Color.WHITE);
		bottomBar.setBackgroundColor(Color.WHITE);
        //API 26+ STYLE
        if (Build.VERSION.SDK_INT<26) {
			return;
		}
			View decorView = getWindow().getDecorView();
		
		//add the flags for dark status bar and navigation bar icons API 26+
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
	}
	
	/**
	 * Both spacers start at height 0 and get their real heights only once insets reach the decor
	 * view's listener.
	 */
	public void setupInsetViews(){
		//initialize the views
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
		params.gravity = Gravity.TOP;
		
		contentView = findViewById(android.R.id.content);
		
		
		topBar = new View(this);
		contentView.addView(topBar, params);
		
		bottomBar = new View(this);
		topBar.setBackgroundColor(Color.BLACK);
		bottomBar.setBackgroundColor(Color.BLACK);
		
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
		params.gravity = Gravity.BOTTOM;
		contentView.addView(bottomBar, params);
		
		//set a listener to change its props
		getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> onApplyInsets(view,windowInsets));
		
		
		//NORMAL STYLE
		getWindow().getDecorView().setSystemUiVisibility(0);
	}
	
	/**
	 * Always targets the first id in getCameraIdList. A CameraAccessException is caught and
	 * ignored, so the screen theme still changes even when the torch cannot be switched.
	 */
	public void setTorch(boolean enabled) {
		CameraManager cameraManager = (CameraManager)this.getSystemService(Context.CAMERA_SERVICE);
		try{
			if (enabled) {
				cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
				
			} else {
				cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
				
			}
		} 
		catch (CameraAccessException e)
		{}
		
		
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	public void onBackPressed() {
		finish();
		setTorch(false);
	} 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		binding = ActivityFlashlightBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        
        setListeners();
		setupViews();
	}
	/**
	 * Finds a view's position relative to an ancestor by adding up getLeft or getTop along the
	 * parent chain. For example, a button at left 40 inside a row at left 100, whose parent is the
	 * target, gives 140. v must be a descendant of parent, because the recursion stops only when
	 * the direct parent is that group.
	 */
	public static class ViewOffsets {
		
		public static int leftOffset(View v, ViewGroup parent) {
			if (v.getParent() == parent) {
				return v.getLeft();
			} else {
				return v.getLeft() + leftOffset((View) v.getParent(), parent); 
			}
		}
		
		public static int topOffset(View v, ViewGroup parent) {
			if (v.getParent() == parent) {
				return v.getTop();
			} else {
				return v.getTop() + topOffset((View) v.getParent(), parent); 
			}
		}
	}
}
