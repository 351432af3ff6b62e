/*
 * Random-number screen. onCreate inflates the layout, checks each required view and throws if one
 * is absent, then creates the Random source. It wires click, touch, text and swipe-refresh
 * listeners and either calls initTheme or asks for storage permission first; the permission result
 * also leads to initTheme. updateRandomResult reads the two text fields, validates them and draws
 * a whole number in the closed range between them. _randomMin, _randomMax and generateRandomRange
 * fill the fields with generated bounds before drawing, and buildShareText reads the displayed
 * results back as text.
 */
package com.renvavio.toolspro.ui.calculate;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import java.util.Random;

import refresh.RefreshListener;

import com.sdsmdg.tastytoast.TastyToast;

import databinding.RandomNumberViews;

import app.calculate.handlers.RandomNumberSwipeListener;
import app.calculate.handlers.RandomNumberClickListener;
import app.calculate.handlers.RandomNumberTextWatcher;
import app.calculate.handlers.TtsInitListener;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


public class RandomNumberActivity extends BaseActivity {

	public RandomNumberViews binding;
	
	/**
	 * colorHex and selectedColor are assigned only in applyColor.
	 */
	public String colorHex = "";
	
	public int savedMin   = 0;
	public int savedMax   = 0;
	public int selectedColor = 0;
	
	/**
	 * random is created in onCreate, so updateRandomResult cannot run before onCreate has reached
	 * that point.
	 */
	public Random random;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        View root = getLayoutInflater().inflate(R.layout.random_number, null, false);
        // missingId is advanced before each lookup, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.back;
        ImageView backView = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
        if (backView != null) {
            missingId = R.id.bg_toolbar;
            // bg_toolbar is only checked for presence and is not kept in the binding.
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.bg_toolbar) != null) {
                missingId = R.id.btn_result;
                LinearLayout btnResult = (LinearLayout) ViewBindings.findChildViewById(root, R.id.btn_result);
                if (btnResult != null) {
                    missingId = R.id.color;
                    ImageView colorView = (ImageView) ViewBindings.findChildViewById(root, R.id.color);
                    if (colorView != null) {
                        missingId = R.id.edit_max;
                        EditText editMax = (EditText) ViewBindings.findChildViewById(root, R.id.edit_max);
                        if (editMax != null) {
                            missingId = R.id.edit_min;
                            EditText editMin = (EditText) ViewBindings.findChildViewById(root, R.id.edit_min);
                            if (editMin != null) {
                                missingId = R.id.line_bg;
                                LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
                                if (lineBg != null) {
                                    missingId = R.id.menu;
                                    ImageView menuView = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
                                    if (menuView != null) {
                                        missingId = R.id.random;
                                        ImageView randomView = (ImageView) ViewBindings.findChildViewById(root, R.id.random);
                                        if (randomView != null) {
                                            missingId = R.id.result;
                                            LinearLayout resultLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.result);
                                            if (resultLayout != null) {
                                                missingId = R.id.result_max;
                                                TextView resultMax = (TextView) ViewBindings.findChildViewById(root, R.id.result_max);
                                                if (resultMax != null) {
                                                    missingId = R.id.result_min;
                                                    TextView resultMin = (TextView) ViewBindings.findChildViewById(root, R.id.result_min);
                                                    if (resultMin != null) {
                                                        missingId = R.id.result_number;
                                                        TextView resultNumber = (TextView) ViewBindings.findChildViewById(root, R.id.result_number);
                                                        if (resultNumber != null) {
                                                            missingId = R.id.swipeRefresh;
                                                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root,
                                                                    R.id.swipeRefresh);
                                                            if (swipeRefresh != null) {
                                                                missingId = R.id.tv_title;
                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tv_title);
                                                                if (tvTitle != null) {
                                                                    missingId = R.id.tv_toolbar;
                                                                    TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root,
                                                                            R.id.tv_toolbar);
                                                                    if (tvToolbar != null) {
                                                                        LinearLayout rootLayout = (LinearLayout) root;
                                                                        // The binding is built only after all lookups
                                                                        // succeed, so none of its views is null.
                                                                        binding = new RandomNumberViews(rootLayout, backView, btnResult,
                                                                                colorView, editMax, editMin, lineBg, menuView,
                                                                                randomView, resultLayout, resultMax, resultMin,
                                                                                resultNumber, swipeRefresh, tvTitle, tvToolbar);
                                                                        setContentView(rootLayout);

                                                                        // A TextView set to marquee ellipsizing scrolls only
                                                                        // while selected or focused; initTheme sets this
                                                                        // flag again.
                                                                        binding.toolbarView.setSelected(true);
                                                                        random = new Random();

                                                                        // Each clickable view gets its own action code: back
                                                                        // 0, random 1, color 2, menu 3, result 4, result
                                                                        // button 5. The swipe refresh listener below uses 6.
                                                                        binding.backView.setOnClickListener(new RandomNumberClickListener(this, 0));
                                                                        binding.randomView.setOnClickListener(new RandomNumberClickListener(this, 1));
                                                                        binding.colorView.setOnClickListener(new RandomNumberClickListener(this, 2));
                                                                        binding.menuView.setOnClickListener(new RandomNumberClickListener(this, 3));
                                                                        binding.lineBg.setOnTouchListener(new RandomNumberSwipeListener(this, this));

                                                                        EditText minInput = (EditText) binding.editMin;
                                                                        // true marks the max field and false the min field.
                                                                        // The two watchers differ only by that flag and the
                                                                        // field they get.
                                                                        minInput.addTextChangedListener(new RandomNumberTextWatcher(this, minInput, false));

                                                                        EditText maxInput = (EditText) binding.editMax;
                                                                        maxInput.addTextChangedListener(new RandomNumberTextWatcher(this, maxInput, true));

                                                                        binding.resultLayout.setOnClickListener(new RandomNumberClickListener(this, 4));
                                                                        binding.btnResult.setOnClickListener(new RandomNumberClickListener(this, 5));
                                                                        binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 6));
                                                                        // Both storage permissions must be granted, since -1
                                                                        // is PackageManager.PERMISSION_DENIED; otherwise
                                                                        // they are requested with code 1000, which
                                                                        // onRequestPermissionsResult matches.
                                                                        String[] permis = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                                        if (ContextCompat.checkSelfPermission(this, permis[0]) != -1 && ContextCompat.checkSelfPermission(this, permis[1]) != -1) {

                                                                            initTheme();
                                                                        } else {

                                                                            ActivityCompat.requestPermissions(this, permis, 1000);
                                                                        }
                                                                        // This return is reached only when every lookup
                                                                        // succeeded, skipping the exception below.
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Code 1000 calls initTheme without checking grantResults, so theming and speech setup
		// happen whether or not permission was granted.
		switch (requestCode) {
			case 1000:
				initTheme();
				break;
			default:
				break;
		}
	}

    /**
     * All three result views are animated with the new color, and the color is kept both as an int
     * and as hex text.
     */
    public final void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, binding.resultMin, color);
        ViewAnimations.animateAppearWithColor(this, binding.resultMax, color);
        ViewAnimations.animateAppearWithColor(this, binding.resultNumber, color);
        selectedColor = color;
        colorHex = ColorUtils.toHex(color);
	}

    /**
     * This gives the same feedback as the empty-input branch of updateRandomResult, but draws
     * nothing.
     */
    public final void shakeInputs() {
        binding.editMin.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.shake));
        binding.editMax.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.shake));
        AppUtils.hideKeyboard(this);
        MessageHelper.showTextEmptyWarning(this);
    }

	/**
	 * Only the min field is replaced. If the current max is not above the new min, for example a
	 * max of 50 against a min of 700, updateRandomResult shows the invalid-number toast instead of
	 * drawing.
	 */
	public void _randomMin(View _view) {
		final int randomedMin = ColorUtils.randomInt(0, 10000);
		binding.editMin.setText(String.valueOf(randomedMin));
		updateRandomResult();
		ViewAnimations.animateCounter(randomedMin, binding.resultMin);
	}

	public void _randomMax(View _view) {
		// The bounds sit above the 0 to 10000 bounds used for min picks, so a generated max
		// exceeds any generated min; a larger min typed by hand still fails the check.
		final int randomedMax = ColorUtils.randomInt(10001, 100000);
		binding.editMax.setText(String.valueOf(randomedMax));
		updateRandomResult();
		ViewAnimations.animateCounter(randomedMax, binding.resultMax);
	}
	
	/**
	 * The bounds do not overlap (0 to 10000 and 10001 to 100000). As long as ColorUtils.randomInt
	 * stays within its arguments, max > min holds and the draw always succeeds.
	 */
	public final void generateRandomRange() {

		int min = ColorUtils.randomInt(0, 10000);
		int max = ColorUtils.randomInt(10001, 100000);
		
		// Each setText notifies the RandomNumberTextWatcher on that field before
		// updateRandomResult runs.
		binding.editMin.setText(String.valueOf(min));
		binding.editMax.setText(String.valueOf(max));
		updateRandomResult();
		// The counters animate the chosen bounds into the min and max result views, while
		// updateRandomResult has already started the result number's counter.
		ViewAnimations.animateCounter(min, binding.resultMin);
		ViewAnimations.animateCounter(max, binding.resultMax);
	}
	
	public final void updateRandomResult() {
		
		// The raw text is not trimmed, so a field holding only spaces passes this emptiness check.
		String minVal = binding.editMin.getText().toString();
		String maxVal = binding.editMax.getText().toString();
		if (minVal.equals("") || maxVal.equals("")) {
			
			AppUtils.hideKeyboard(this);
			binding.editMin.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			binding.editMax.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			MessageHelper.showTextEmptyWarning(this);
		} else {
			
			// Integer.parseInt throws NumberFormatException on text that is not a plain whole int,
			// such as " 5" or a value above Integer.MAX_VALUE, and this method does not catch it.
			int min    = Integer.parseInt(minVal);
			int max    = Integer.parseInt(maxVal);
			int result = 0;
			// The comparison is strict, so equal bounds, such as 7 and 7, are rejected like an
			// inverted range.
			if (max > min) {
				
				// nextInt(n) returns 0 to n-1, so adding min makes both ends inclusive. For min 5
				// and max 8: nextInt(4) gives 0 to 3, and the result is 5 to 8.
				result = random.nextInt((max - min) + 1) + min;
				ViewAnimations.animateCounter(result, binding.resultNumber);
			} else {
				
				// On this path the result number view keeps its previous value.
				TastyToast.makeText(this, getString(R.string.invalid_number), 0, 2).show();
			}
		}
	}
	
	/**
	 * The text has three lines read from the displayed result views: min, max, then the
	 * random-number label and the drawn number.
	 */
	public final String buildShareText() {
        return "Min : "
            + String.format("%s\n", binding.resultMin.getText())
            + "Max : "
            + String.format("%s\n", binding.resultMax.getText())
            + getString(R.string.random_number) + " : "
            + String.format("%s", binding.resultNumber.getText());
	}
	
	/**
	 * resolveAttribute with resolveRefs true follows references, so data holds the final primary
	 * color used for the refresh spinner. The shared speech engine is then shut down and replaced,
	 * as in MoneyActivity.
	 */
	public final void initTheme() {
		
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
		int colorPrimary = typedValue.data;
		binding.swipeRefresh.setColorSchemeColors(colorPrimary);
		binding.toolbarView.setSelected(true);
		if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
		ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(5));
		
	}
	
	
}
