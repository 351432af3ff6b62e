/*
 * Currency converter screen. onCreate inflates the layout and looks up each required view,
 * throwing if one is absent. It then wires click, touch and text listeners to the activity and
 * either calls initDefaults directly or asks for storage permission first;
 * onRequestPermissionsResult then calls it. initDefaults picks the target currency from the device
 * locale, seeds the amount, queues a rates request and replaces the shared text-to-speech engine.
 * convert, showCurrencyDialog, refreshFlags and findCurrency all read the public rates and
 * currencies collections, which nothing in this class fills itself.
 */
package com.renvavio.toolspro.ui.calculate;

import android.Manifest;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.CurrencyInfo;

import com.renvavio.toolspro.R;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import base.BaseActivity;

import app.calculate.handlers.CurrencySelectListener;
import app.calculate.handlers.MoneyClickListener;
import app.calculate.handlers.MoneyRatesCallback;
import app.calculate.handlers.MoneySwipeListener;
import app.calculate.handlers.MoneyTextWatcher;
import app.calculate.handlers.TtsInitListener;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import adapter.CurrencyAdapter;

import databinding.MoneyViews;

import androidx.core.app.ActivityCompat;


import network.RatesRequest;
import network.RequestManager;
import androidx.core.content.ContextCompat;

/**
 * State is kept in public, mutable fields, and every handler object built in onCreate receives
 * this activity instance itself.
 */
public class MoneyActivity extends BaseActivity {

	public MoneyViews binding;
    /**
     * fromCurrency keeps its USD default, because initDefaults only resets toCurrency.
     * findCurrency and showCurrencyDialog match codes case-insensitively, but convert uses them
     * as-is as keys into rates.
     */
    public String fromCurrency = "USD";
	public String toCurrency    = "USD";
    /**
     * colorHex starts empty and is passed unchanged to the QR editor in shareResult; nothing in
     * this class assigns it or selectedColor.
     */
    public String colorHex      = "";
	public int    selectedColor = 0;
	/**
	 * Rates are keyed by currency code, and convert treats a code with no entry as rate 1.0. Both
	 * collections are final, so they can only be filled in place, never replaced.
	 */
	public final HashMap<String, Double> rates      = new HashMap<>();
    public final ArrayList<CurrencyInfo> currencies = new ArrayList<>();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        // The view is inflated without a parent, and its root must be a LinearLayout because it is
        // cast to one before setContentView.
        View root = getLayoutInflater().inflate(R.layout.money_change, null, false);
        // missingId is advanced before each lookup, so when one returns null the nesting falls
        // through to the throw at the end, and the message names exactly that view.
        int missingId = R.id.back;
        ImageView backView = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
        if (backView != null) {
            missingId = R.id.btn_image;
            Button imageButton = (Button) ViewBindings.findChildViewById(root, R.id.btn_image);
            if (imageButton != null) {
                missingId = R.id.btn_pdf;
                Button pdfButton = (Button) ViewBindings.findChildViewById(root, R.id.btn_pdf);
                if (pdfButton != null) {
                    missingId = R.id.btn_print;
                    Button printButton = (Button) ViewBindings.findChildViewById(root, R.id.btn_print);
                    if (printButton != null) {
                        missingId = R.id.btn_share;
                        Button shareButton = (Button) ViewBindings.findChildViewById(root, R.id.btn_share);
                        if (shareButton != null) {
                            missingId = R.id.color;
                            ImageView colorView = (ImageView) ViewBindings.findChildViewById(root, R.id.color);
                            if (colorView != null) {
                                missingId = R.id.country_from;
                                TextView countryFrom = (TextView) ViewBindings.findChildViewById(root, R.id.country_from);
                                if (countryFrom != null) {
                                    missingId = R.id.country_to;
                                    TextView countryTo = (TextView) ViewBindings.findChildViewById(root, R.id.country_to);
                                    if (countryTo != null) {
                                        missingId = R.id.editNominal;
                                        EditText amountInput = (EditText) ViewBindings.findChildViewById(root, R.id.editNominal);
                                        if (amountInput != null) {
                                            missingId = R.id.flags_from;
                                            CircularImageView flagsFrom = (CircularImageView) ViewBindings.findChildViewById(root, R.id.flags_from);
                                            if (flagsFrom != null) {
                                                missingId = R.id.flags_to;
                                                CircularImageView flagsTo = (CircularImageView) ViewBindings.findChildViewById(root, R.id.flags_to);
                                                if (flagsTo != null) {
                                                    missingId = R.id.line_bg;
                                                    LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
                                                    if (lineBg != null) {
                                                        missingId = R.id.line_menu;
                                                        // line_menu, line_toolbar and scroll_nav are only
                                                        // checked for presence; they are not kept in the
                                                        // binding.
                                                        if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_menu) != null) {
                                                            missingId = R.id.line_toolbar;
                                                            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.line_toolbar) != null) {
                                                                missingId = R.id.menu;
                                                                ImageView menuView = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
                                                                if (menuView != null) {
                                                                    missingId = R.id.result;
                                                                    LinearLayout resultLayout = (LinearLayout) ViewBindings.findChildViewById(root,
                                                                            R.id.result);
                                                                    if (resultLayout != null) {
                                                                        missingId = R.id.scroll_nav;
                                                                        if ((HorizontalScrollView) ViewBindings.findChildViewById(root,
                                                                                R.id.scroll_nav) != null) {
                                                                            missingId = R.id.spin_from;
                                                                            LinearLayout spinFrom = (LinearLayout) ViewBindings.findChildViewById(root,
                                                                                    R.id.spin_from);
                                                                            if (spinFrom != null) {
                                                                                missingId = R.id.spin_to;
                                                                                LinearLayout spinTo = (LinearLayout) ViewBindings.findChildViewById(root,
                                                                                        R.id.spin_to);
                                                                                if (spinTo != null) {
                                                                                    missingId = R.id.tv_from;
                                                                                    TextView tvFrom = (TextView) ViewBindings.findChildViewById(root,
                                                                                            R.id.tv_from);
                                                                                    if (tvFrom != null) {
                                                                                        missingId = R.id.tv_to;
                                                                                        TextView tvTo = (TextView) ViewBindings.findChildViewById(root,
                                                                                                R.id.tv_to);
                                                                                        if (tvTo != null) {
                                                                                            missingId = R.id.tv_toolbar;
                                                                                            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root,
                                                                                                    R.id.tv_toolbar);
                                                                                            if (tvToolbar != null) {
                                                                                                LinearLayout rootLayout = (LinearLayout) root;
                                                                                                // The binding is built only once every lookup has
                                                                                                // succeeded, so no field of it is null afterwards.
                                                                                                binding = new MoneyViews(rootLayout, backView, imageButton,
                                                                                                        pdfButton, printButton, shareButton, colorView,
                                                                                                        countryFrom, countryTo, amountInput, flagsFrom,
                                                                                                        flagsTo, lineBg, menuView, resultLayout, spinFrom,
                                                                                                        spinTo, tvFrom, tvTo, tvToolbar);
                                                                                                setContentView(rootLayout);

                                                                                                // ================= CLICK LISTENERS =================
                                                                                                binding.spinFrom.setOnClickListener(new MoneyClickListener(this, 0));
                                                                                                // The integer selects the action inside
                                                                                                // MoneyClickListener. Each clickable view gets its
                                                                                                // own code: spinners 0 and 1, back 2, color 3, menu
                                                                                                // 4, result 5, pdf 6, image 7, print 8, share 9.
                                                                                                binding.spinTo.setOnClickListener(new MoneyClickListener(this, 1));

                                                                                                // Menambahkan fungsi scroll marquee menu
                                                                                                binding.tvToolbar.setSelected(true);
                                                                                                binding.backView.setOnClickListener(new MoneyClickListener(this, 2));
                                                                                                binding.colorView.setOnClickListener(new MoneyClickListener(this, 3));
                                                                                                binding.menuView.setOnClickListener(new MoneyClickListener(this, 4));

                                                                                                // The watcher is attached before initDefaults writes
                                                                                                // "100" into this field, so that initial text also
                                                                                                // passes through it.
                                                                                                binding.amountInput.addTextChangedListener(new MoneyTextWatcher(this));

                                                                                                binding.resultLayout.setOnClickListener(new MoneyClickListener(this, 5));
                                                                                                binding.lineBg.setOnTouchListener(new MoneySwipeListener(this, this));
                                                                                                binding.pdfButton.setOnClickListener(new MoneyClickListener(this, 6));
                                                                                                binding.imageButton.setOnClickListener(new MoneyClickListener(this, 7));
                                                                                                binding.printButton.setOnClickListener(new MoneyClickListener(this, 8));
                                                                                                binding.shareButton.setOnClickListener(new MoneyClickListener(this, 9));

                                                                                                // Both storage permissions must already be granted.
                                                                                                // Since -1 is PackageManager.PERMISSION_DENIED, a
                                                                                                // result other than -1 means granted; otherwise the
                                                                                                // request is made with code 1000, which
                                                                                                // onRequestPermissionsResult matches.
                                                                                                String[] per = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                                                                if (ContextCompat.checkSelfPermission(this, per[0]) != -1 && ContextCompat.checkSelfPermission(this, per[1]) != -1) {
                                                                                                    initDefaults();
                                                                                                } else {

                                                                                                    ActivityCompat.requestPermissions(this, per, 1000);
                                                                                                }
                                                                                                // This return is reached only on the fully
                                                                                                // successful path and skips the exception below.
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full "package:id/entry" form of the first view not found.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Request code 1000 leads to initDefaults without looking at grantResults, so the screen
		// initialises whether the user allows or refuses; other codes do nothing here.
		switch (requestCode) {
			case 1000:
				initDefaults();
				break;
			default:
				break;
		}
	}

	
	// ================= INIT =================
    public final void initDefaults() {

        // For example, a France locale yields EUR. A locale with a language but no country, such
        // as plain "en", is replaced by en_US and so yields USD.
        Locale locale = Locale.getDefault();

        if (locale.getCountry().isEmpty()) {
            locale = new Locale("en", "US");
        }
        try {
            Currency c  = Currency.getInstance(locale);
            toCurrency = c.getCurrencyCode();
        } catch (Exception e) {
            e.printStackTrace();
            toCurrency = "USD";
        }

        // Setting the text notifies the attached MoneyTextWatcher, like a user edit would.
        binding.amountInput.setText("100");

        // The request is queued through the RequestManager obtained for this activity, with two
        // separate MoneyRatesCallback instances passed to the request.
        RequestManager.get(this).add(new RatesRequest(
            new MoneyRatesCallback(this),
            new MoneyRatesCallback(this)));

		// The previous engine is shut down before being replaced, so the static field holds one
		// live engine at a time; RandomNumberActivity replaces the same field.
		if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
		ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(4));
		
	}
	
	/**
	 * The image URL is built from the first two letters of the code in lower case: "USD" gives
	 * "us" and "EUR" gives "eu". A code shorter than two characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String flagUrl(String currency) {
        return "https://flagcdn.com/w80/" + currency.substring(0, 2).toLowerCase() + ".png";
	}

    /**
     * isFrom picks which current code is highlighted and scrolled to, and it is handed to
     * CurrencySelectListener along with the dialog.
     */
    public final void showCurrencyDialog(boolean isFrom) {

        // With an empty list, only the no_connection error is shown and no dialog opens.
        if (currencies == null || currencies.isEmpty()) {
            MessageHelper.showErrorMessage(this, getString(R.string.no_connection));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View     view    = LayoutInflater.from(this).inflate(R.layout.dialog_currency, null);
        builder.setView(view);
        RecyclerView recycler = view.findViewById(R.id.recyclerCurrency);

        recycler.setLayoutManager(new LinearLayoutManager(this));

        String selectedCurrency = isFrom ? fromCurrency : toCurrency;
        // The dialog is created before the adapter so that the selection listener can be given
        // this dialog instance.
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own background be the only
        // one visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        recycler.setAdapter(new CurrencyAdapter(this, currencies, selectedCurrency,
                new CurrencySelectListener(this, isFrom, dialog)));
        // scroll ke currency yang dipilih
        int selectedIndex = -1;

        // This is a linear, case-insensitive search that stops at the first match; when no code
        // matches, the list stays at its top.
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).code.equalsIgnoreCase(selectedCurrency)) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex != -1) {
            recycler.scrollToPosition(selectedIndex);
        }
        dialog.show();
        // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are set after
        // show() because the dialog's window gets its layout when it is shown.
        dialog.getWindow().setLayout(-1, -2);
    }
	
	/**
	 * A side whose code is not found in currencies keeps whatever it showed before.
	 */
	public final void refreshFlags() {
        CurrencyInfo from = findCurrency(fromCurrency);
        CurrencyInfo to   = findCurrency(toCurrency);
        if (from != null) updateSpinner(binding.spinFrom, from);
        if (to   != null) updateSpinner(binding.spinTo,   to);
	}

    /**
     * The first case-insensitive match is returned, or null when none matches, including when the
     * list is empty.
     */
    public final CurrencyInfo findCurrency(String code) {
        for (CurrencyInfo c : currencies) {
            if (c.code.equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    /**
     * The layout's id decides which pair of children to fill, and any layout other than spin_from
     * uses the "to" pair. The label reads like "EUR - Euro", and the flag comes from the entry's
     * own flag field, with Glide caching it on disk.
     */
    public final void updateSpinner(LinearLayout spinLayout, CurrencyInfo currency) {
        TextView            tvCountry;
        CircularImageView   imgFlag;
        if (spinLayout.getId() == R.id.spin_from) {
            tvCountry = spinLayout.findViewById(R.id.country_from);
            imgFlag   = spinLayout.findViewById(R.id.flags_from);
        } else {
            tvCountry = spinLayout.findViewById(R.id.country_to);
            imgFlag   = spinLayout.findViewById(R.id.flags_to);
        }
        if (tvCountry != null) {
            tvCountry.setText(currency.code + " - " + currency.name);
        }
        if (imgFlag != null) {
            Glide.with(this)
                    .load(currency.flag).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(imgFlag);
        }
    }
	
	/**
	 * Rates are relative to one common base, so the result is amount times toRate over fromRate.
	 * With USD 1.0, EUR 0.9 and JPY 150, converting 100 EUR to JPY gives 150 / 0.9 * 100 =
	 * 16666.67, shown as "JPY 16,666.67".
	 */
	public final void convert() {
        String input = binding.amountInput.getText().toString().trim();
		// The input is trimmed first, so whitespace-only input also clears both results to "-".
		if (input.isEmpty()) {
			binding.tvFrom.setText("-");
			binding.tvTo.setText("-");
			return;
		}
		
		try {
            // parseDouble ignores the device locale, so input such as "1,5" fails and lands in the
            // catch, which shows "-" on both sides as for blank input.
            double amount = Double.parseDouble(input);
            // With neither code present in rates, both rates are 1.0 and the result equals the
            // amount.
            double fromRate = rates.getOrDefault(fromCurrency, 1.0);
            double toRate   = rates.getOrDefault(toCurrency,   1.0);
            double result   = (toRate / fromRate) * amount;
            // The flags and names here come from flagUrl and AppUtils.getCurrencyName, not from
            // the currencies list, and they overwrite what updateSpinner put in the same views.
            Glide.with(this).load(flagUrl(fromCurrency)).centerCrop()
                .into(binding.flagsFrom);

            Glide.with(this).load(flagUrl(toCurrency)).centerCrop()
                .into(binding.flagsTo);

            binding.countryFrom.setText(fromCurrency.concat(" - ".concat(AppUtils.getCurrencyName(fromCurrency))));
            binding.countryTo .setText(toCurrency.concat(" - ".concat(AppUtils.getCurrencyName(toCurrency))));

            // %,.2f keeps two decimals and adds grouping separators from the default locale; for
            // example, 1234.5 becomes "1,234.50" in an English locale.
            binding.tvFrom.setText(
                String.format("%s %,.2f", fromCurrency, amount));
            binding.tvTo.setText(
                String.format("%s %,.2f", toCurrency, result));

		} catch (Exception e) {
			
			// Any exception above, from parsing or from the image and name lookups, leaves both
			// results showing "-".
			e.printStackTrace();
			binding.tvFrom.setText("-");
			binding.tvTo.setText("-");
		}
	}

	/**
	 * The check uses the untrimmed text, so whitespace-only input passes and shares the "-"
	 * results that convert left.
	 */
	public final void shareResult() {
		
		if (!binding.amountInput.getText().toString().isEmpty()) {
			
            // The QR editor receives the toolbar title, the current colorHex and the two-line text
            // from buildResultText.
            QrHelper.openQrColorEditor(
                this,
                this,
                binding.tvToolbar.getText().toString(),
                colorHex,
                buildResultText());
		} else {
			
			// Empty input gives three kinds of feedback: the field shakes, the keyboard is hidden
			// and a warning is shown.
			binding.amountInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			AppUtils.hideKeyboard(this);
			MessageHelper.showTextEmptyWarning(this);
		}
	}

    /**
     * The text is read back from the displayed results, so it reflects the last convert. It forms
     * two lines: the from label, " : " and the source amount, then a newline and the same for the
     * target.
     */
    public final String buildResultText() {
        return getString(R.string.from) + " : "
            + String.format("%s\n", binding.tvFrom.getText())
            + getString(R.string.to) + " : "
            + String.format("%s", binding.tvTo.getText());
	}
}
