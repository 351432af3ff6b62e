/*
 * Routes popup-menu clicks for fifteen tool pages plus a fallback page. screenIndex, fixed at
 * construction, picks the page branch; the stored activity is cast to that page's class, and the
 * clicked item's id picks an action. Most actions read the page's toolbar title and a text the
 * page builds at click time, then hand both to ShareHelper, QrHelper or AppUtils; several copy
 * actions also pass result views to ViewAnimations.animateAppear. The encrypt and text-speech
 * pages build a replace dialog inline, and the money page queues a rates request. A matched id
 * returns true, and an unmatched id on any page returns false.
 */
package app.calculate.handlers;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.listener2.DialogDismissListener;
import app.listeners.ReplaceDialogClickListener;
import app.listeners.SearchMatchCounter;
import app.listeners.SpeechSearchWatcher;
import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;
import network.RatesRequest;
import network.RequestManager;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.AgeActivity;
import com.renvavio.toolspro.ui.calculate.BmiActivity;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;
import com.renvavio.toolspro.ui.calculate.LoanActivity;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;
import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;
import com.renvavio.toolspro.ui.calculate.TaxActivity;
import com.renvavio.toolspro.ui.image.ImageColorActivity;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;
import com.renvavio.toolspro.ui.image.SelectColorActivity;
import com.renvavio.toolspro.ui.text.DeviceInfoActivity;
import com.renvavio.toolspro.ui.text.EncryptActivity;
import com.renvavio.toolspro.ui.text.IPLookupActivity;
import com.renvavio.toolspro.ui.text.NoteActivity;
import com.renvavio.toolspro.ui.text.OCRActivity;
import com.renvavio.toolspro.ui.text.TextSpeechActivity;

/**
 * Holds only its two final fields, so one instance serves a single page for its whole life, and
 * another page needs its own instance.
 */
public final class ToolMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Selects which page's menu this listener handles.
     */
    public final int screenIndex;

    /**
     * Page whose menu items are handled.
     */
    public final AppCompatActivity activity;

    /**
     * screenIndex must match the class of activity as the switch below expects: 0 Age, 1 Bmi, 2
     * Discount, 3 Loan, 4 Money, 5 RandomNumber, 6 Tax, 7 ImageColor, 8 ScanCode, 9 SelectColor,
     * 10 DeviceInfo, 11 Encrypt, 12 IPLookup, 13 Note, 14 OCR, anything else TextSpeech. Nothing
     * is checked here, so a mismatch only surfaces as a ClassCastException on the first click.
     */
    public ToolMenuListener(AppCompatActivity activity, int screenIndex) {
        /**
         * Store the TYPE selector.
         */
        this.screenIndex = screenIndex;
        /**
         * Store the HANDLER page.
         */
        this.activity = activity;
    }

    /**
     * Entry point invoked by the PopupMenu when a user selects a menu item.
     * Forwards the selection to the handlers of the page chosen by screenIndex.
     *
     * @param item MenuItem selected from the popup
     * @return true if the selection was handled, false otherwise
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Every branch ends in its own return, so nothing falls through. Any screenIndex outside 0
        // to 14, including negatives, reaches the default branch and is treated as
        // TextSpeechActivity.
        switch (screenIndex) {

            /**
             * Page handler: AgeActivity
             */
            case 0 -> {

                // The cast runs on every click rather than in the constructor, so a wrong activity
                // type fails only once a menu item is chosen.
                AgeActivity page = ((AgeActivity) activity);

                // Item ids are compared with the literals 0 to 3, so this page's popup must be
                // built with exactly these ids; resource ids from R.id would all fall through to
                // return false.
                switch (item.getItemId()) {

                    // Ids 0 to 3 call saveAsText, saveAsMp3, openQrColorEditor and copyText in
                    // that order; most later pages reuse this order with their own text source.
                    case 0 -> {
                        // buildShareText is called afresh inside each action, so every action uses
                        // the values on screen at the moment of the click. Nothing is cached
                        // between clicks.
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.viewBinding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 1 -> {
                        // This uses the same title and text as id 0, only sent to saveAsMp3.
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.viewBinding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 2 -> {
                        // The QR call reads the title directly through getText().toString() rather
                        // than AppUtils.textOf. It passes colorHex as it stands at click time.
                        QrHelper.openQrColorEditor(
                                page,
                                page,
                                page.viewBinding.tvToolbar.getText().toString(),
                                page.colorHex,
                                page.buildShareText()
                        );
                        return true;
                    }

                    case 3 -> {
                        // The text is copied first; the five result views are then passed to
                        // animateAppear one after another.
                        AppUtils.copyText(page, page.buildShareText());
                        ViewAnimations.animateAppear(page, page.viewBinding.tvYear);
                        ViewAnimations.animateAppear(page, page.viewBinding.tvMonth);
                        ViewAnimations.animateAppear(page, page.viewBinding.tvDay);
                        ViewAnimations.animateAppear(page, page.viewBinding.tvFrom);
                        ViewAnimations.animateAppear(page, page.viewBinding.tvUntil);
                        return true;
                    }
                }
                // Reached only for ids other than 0 to 3, which tells PopupMenu the click was not
                // consumed here.
                return false;
            }

            /**
             * Page handler: BmiActivity
             */
            case 1 -> {

                // This page reads views through binding, not viewBinding, and takes its text from
                // buildReport. Its id 2 calls the page's own shareResult instead of a QrHelper
                // method.
                BmiActivity page = ((BmiActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        // The title comes from binding.tvToolbar, so this page's binding must
                        // expose a toolbar text view under that name.
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildReport());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildReport());
                        return true;
                    }

                    case 2 -> {
                        page.shareResult();
                        return true;
                    }

                    case 3 -> {
                        // The report is copied before the body, result, height and weight views
                        // are animated.
                        AppUtils.copyText(page, page.buildReport());
                        ViewAnimations.animateAppear(page, page.binding.tvBody);
                        ViewAnimations.animateAppear(page, page.binding.tvResult);
                        ViewAnimations.animateAppear(page, page.binding.tvHeight);
                        ViewAnimations.animateAppear(page, page.binding.tvWeight);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: DiscountActivity
             */
            case 2 -> {

                // This page keeps the age layout of four ids and uses buildReport for text. Its
                // copy at id 3 runs no view animations.
                DiscountActivity page = ((DiscountActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildReport());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildReport());
                        return true;
                    }

                    case 2 -> {
                        // The QR editor gets this page's colorHex, read at click time like the
                        // other pages.
                        QrHelper.openQrColorEditor(
                                page,
                                page,
                                page.binding.tvToolbar.getText().toString(),
                                page.colorHex,
                                page.buildReport()
                        );
                        return true;
                    }

                    case 3 -> {
                        AppUtils.copyText(page, page.buildReport());
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: LoanActivity
             */
            case 3 -> {

                // Loan follows the age pattern with buildShareText, reading views through binding.
                LoanActivity page = ((LoanActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 2 -> {
                        QrHelper.openQrColorEditor(
                                page,
                                page,
                                page.binding.tvToolbar.getText().toString(),
                                page.colorHex,
                                page.buildShareText()
                        );
                        return true;
                    }

                    case 3 -> {
                        // The copy action animates six result views, the most of any page using
                        // this pattern.
                        AppUtils.copyText(page, page.buildShareText());
                        ViewAnimations.animateAppear(page, page.binding.tvTotal);
                        ViewAnimations.animateAppear(page, page.binding.tvRates);
                        ViewAnimations.animateAppear(page, page.binding.tvMonthly);
                        ViewAnimations.animateAppear(page, page.binding.tvLoan);
                        ViewAnimations.animateAppear(page, page.binding.tvInterest);
                        ViewAnimations.animateAppear(page, page.binding.tvYear);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: MoneyActivity
             */
            case 4 -> {

                // Money has five ids. Ids 0 to 3 follow the Bmi pattern with buildResultText as
                // the text, and id 4 requests rates.
                MoneyActivity page = ((MoneyActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildResultText());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildResultText());
                        return true;
                    }

                    case 2 -> {
                        // The share action is left to the page's own shareResult, with no
                        // arguments passed.
                        page.shareResult();
                        return true;
                    }

                    case 3 -> {
                        AppUtils.copyText(page, page.buildResultText());
                        ViewAnimations.animateAppear(page, page.binding.tvFrom);
                        ViewAnimations.animateAppear(page, page.binding.tvTo);
                        return true;
                    }

                    // One RatesUpdateDialog is created before the request, so it exists when the
                    // request is built and both callbacks receive the same instance.
                    case 4 -> {

                        // The same listener type handles both callbacks of the request
                        RatesUpdateDialog dialog = new RatesUpdateDialog(page);

                        // The two CityUpdateListener objects are separate instances holding the
                        // same page and dialog; they share no state beyond those two references.
                        RatesRequest request = new RatesRequest(
                                new CityUpdateListener(page, dialog),
                                new CityUpdateListener(page, dialog)
                        );
                        // RequestManager.get(page) supplies the queue and add hands the request
                        // over. This method does not wait for a response and returns true straight
                        // away.
                        RequestManager.get(page).add(request);

                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: RandomNumberActivity
             */
            case 5 -> {

                // toolbarView and resultNumber are cast to TextView at each use, so those binding
                // fields must hold TextView instances at run time.
                RandomNumberActivity page = ((RandomNumberActivity) activity);

                // This page has eight items, 0 to 7. Several of them work on the view resultLayout as
                // an image, not only on text.
                switch (item.getItemId()) {

                    case 0 -> {
                        // Id 0 follows the text pattern, with buildShareText as the content.
                        ShareHelper.saveAsText(page, page, AppUtils.textOf((TextView) page.binding.toolbarView), page.buildShareText());
                        return true;
                    }

                    case 1 -> {
                        // The image variants pass resultLayout along with the title text. Item 2 uses the same
                        // pair.
                        ShareHelper.saveAsImage(page, page, page.binding.resultLayout, AppUtils.textOf((TextView) page.binding.toolbarView));
                        return true;
                    }

                    case 2 -> {
                        ShareHelper.saveAsPdf(page, page, page.binding.resultLayout, AppUtils.textOf((TextView) page.binding.toolbarView));
                        return true;
                    }

                    case 3 -> {
                        // Audio sits at id 3 on this page rather than 1, because this menu's ids
                        // follow its own order of eight items.
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf((TextView) page.binding.toolbarView), page.buildShareText());
                        return true;
                    }

                    case 4 -> {
                        // The QR editor sits at id 4 here, with the same title, colorHex and text
                        // arguments as the other pages.
                        QrHelper.openQrColorEditor(
                                page,
                                page,
                                ((TextView) page.binding.toolbarView).getText().toString(),
                                page.colorHex,
                                page.buildShareText()
                        );
                        return true;
                    }

                    case 5 -> {
                        // Id 5 passes resultLayout together with buildShareText in a single call.
                        ShareHelper.shareViewWithText(page, page, page.binding.resultLayout, page.buildShareText());
                        return true;
                    }

                    case 6 -> {
                        // Printing takes only the view, with no text argument.
                        ShareHelper.printView(page, page.binding.resultLayout);
                        return true;
                    }

                    case 7 -> {
                        // Copy is the last id, 7, and animates the min, max and number views after
                        // copying.
                        AppUtils.copyText(page, page.buildShareText());
                        ViewAnimations.animateAppear(page, page.binding.resultMin);
                        ViewAnimations.animateAppear(page, page.binding.resultMax);
                        ViewAnimations.animateAppear(page, (TextView) page.binding.resultNumber);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: TaxActivity
             */
            case 6 -> {

                // Tax matches the Bmi pattern: id 2 calls shareResult, and copy animates the
                // price, discount, total and tax views.
                TaxActivity page = ((TaxActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 2 -> {
                        page.shareResult();
                        return true;
                    }

                    case 3 -> {
                        AppUtils.copyText(page, page.buildShareText());
                        ViewAnimations.animateAppear(page, page.binding.tvPrice);
                        ViewAnimations.animateAppear(page, page.binding.tvDiscount);
                        ViewAnimations.animateAppear(page, page.binding.tvTotal);
                        ViewAnimations.animateAppear(page, page.binding.tvTax);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: ImageColorActivity
             */
            case 7 -> {

                // This page has no builder method. Its field result is passed directly as the
                // text, so actions use whatever value it holds at click time.
                ImageColorActivity page = ((ImageColorActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.result);
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.result);
                        return true;
                    }

                    case 2 -> {
                        // mutedColorHex is read once into hex and passed as both the second and
                        // the fourth argument. Other pages put a title in the second position and
                        // a colour in the fourth.
                        String hex = page.mutedColorHex;
                        QrHelper.showColorQrCode(
                                page,
                                hex,
                                false,
                                hex,
                                page.result
                        );
                        return true;
                    }

                    case 3 -> {
                        // The copied text is result itself; then all six swatch views are
                        // animated.
                        AppUtils.copyText(page, page.result);
                        ViewAnimations.animateAppear(page, page.binding.colorVibrant);
                        ViewAnimations.animateAppear(page, page.binding.colorVibrantLight);
                        ViewAnimations.animateAppear(page, page.binding.colorVibrantDark);
                        ViewAnimations.animateAppear(page, page.binding.colorMuted);
                        ViewAnimations.animateAppear(page, page.binding.colorMutedLight);
                        ViewAnimations.animateAppear(page, page.binding.colorMutedDark);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: ScanCodeActivity
             */
            case 8 -> {

                // Scan has four ids and no copy action: image and PDF of bgResult, audio from
                // getResultText, and a colour QR.
                ScanCodeActivity page = ((ScanCodeActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsImage(page, page, page.binding.bgResult, AppUtils.textOf((TextView) page.binding.tvToolbar));
                        return true;
                    }
                    case 1 -> {
                        ShareHelper.saveAsPdf(page, page, page.binding.bgResult, AppUtils.textOf((TextView) page.binding.tvToolbar));
                        return true;
                    }
                    case 2 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf((TextView) page.binding.tvToolbar), page.getResultText());
                        return true;
                    }
                    case 3 -> {
                        // ColorUtils.defaultColorHex supplies the colour instead of a page field,
                        // so no colour chosen on this page reaches the QR.
                        QrHelper.showColorQrCode(
                                page,
                                ((TextView) page.binding.tvToolbar).getText().toString(),
                                false,
                                ColorUtils.defaultColorHex(),
                                page.getResultText()
                        );
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: SelectColorActivity
             */
            case 9 -> {

                // Every action here takes its text from buildColorInfo, rebuilt on each click.
                SelectColorActivity page = ((SelectColorActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildColorInfo());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildColorInfo());
                        return true;
                    }

                    case 2 -> {
                        // The hex view's current text is read at click time and used as the QR
                        // colour.
                        String hex = page.binding.hex.getText().toString();
                        // When hex's text is exactly "#0", no QR is shown, but the click still
                        // counts as handled.
                        if (!hex.equals("#0")) {
                            QrHelper.showColorQrCode(
                                    page,
                                    page.binding.tvToolbar.getText().toString(),
                                    false,
                                    hex,
                                    page.buildColorInfo()
                            );
                        }
                        return true;
                    }

                    case 3 -> {
                        // The copied info is built before the hex, rgb, hsv and cmyk views are
                        // animated.
                        AppUtils.copyText(page, page.buildColorInfo());
                        ViewAnimations.animateAppear(page, page.binding.hex);
                        ViewAnimations.animateAppear(page, page.binding.rgb);
                        ViewAnimations.animateAppear(page, page.binding.hsv);
                        ViewAnimations.animateAppear(page, page.binding.cmyk);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: DeviceInfoActivity
             */
            case 10 -> {

                // DeviceInfo mirrors the discount page: the QR editor at id 2 uses colorHex, and
                // the copy at id 3 runs no animations.
                DeviceInfoActivity page = ((DeviceInfoActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        // tvToolbar is cast to TextView here, so its binding field must hold a
                        // TextView.
                        ShareHelper.saveAsText(page, page, AppUtils.textOf((TextView) page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf((TextView) page.binding.tvToolbar), page.buildShareText());
                        return true;
                    }

                    case 2 -> {
                        QrHelper.openQrColorEditor(
                                page,
                                page,
                                ((TextView) page.binding.tvToolbar).getText().toString(),
                                page.colorHex,
                                page.buildShareText()
                        );
                        return true;
                    }

                    case 3 -> {
                        AppUtils.copyText(page, page.buildShareText());
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: EncryptActivity
             */
            case 11 -> {

                // Encrypt has three ids: a PDF of the result layout, a replace dialog over
                // editCreate, and clearing editCreate.
                EncryptActivity page = ((EncryptActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        // The name is tvToolbar's text, an underscore, then the epoch milliseconds, for
                        // example "abc" gives "abc_<millis>". Saves made at least a millisecond
                        // apart get distinct names.
                        ShareHelper.saveAsPdf(
                                page,
                                page,
                                (LinearLayout) page.binding.result,
                                page.binding.tvToolbar.getText().toString()
                                .concat("_".concat(String.valueOf(System.currentTimeMillis())))
                        );
                        return true;
                    }

                    case 1 -> {
                        // Starts empty, so the dialog opens with a blank search field when no text
                        // is selected.
                        String selectedText = "";
                        // Start and end differ only when a range is selected. A plain cursor gives
                        // equal values and skips the substring.
                        if (((EditText) page.binding.editCreate).getSelectionStart() != ((EditText) page.binding.editCreate).getSelectionEnd()) {
                            int start = ((EditText) page.binding.editCreate).getSelectionStart();
                            int end = ((EditText) page.binding.editCreate).getSelectionEnd();
                            // A backward selection reports start after end, and substring needs
                            // start no greater than end; for example start 9 and end 4 become 4
                            // and 9 and copy five characters.
                            if (start > end) { int swap = start; start = end; end = swap; }
                            selectedText = ((EditText) page.binding.editCreate).getText().toString().substring(start, end);
                        }

                        // The dialog is created here but shown only at the end, so its window,
                        // view and listeners are all set up first.
                        AlertDialog alertDialog = new AlertDialog.Builder(page).create();
                        View layoutView = page.getLayoutInflater().inflate(R.layout.dialog_replace, null);
                        // The dialog's window background is made transparent, so only what the
                        // inflated layout draws is visible.
                        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The view was inflated with a null parent, so the inflater applies no
                        // layout parameters from the root of dialog_replace; setView then places
                        // it in the dialog.
                        alertDialog.setView(layoutView);

                        // Each lookup expects dialog_replace to contain these ids; a missing id
                        // returns null, and the calls below would throw NullPointerException.
                        CardView card = layoutView.findViewById(R.id.bg);
                        TextView id = layoutView.findViewById(R.id.tv_num);
                        EditText editReplace = layoutView.findViewById(R.id.edit_replace);
                        EditText editResult = layoutView.findViewById(R.id.edit_result);
                        TextView textOk = layoutView.findViewById(R.id.ok);
                        TextView textCancel = layoutView.findViewById(R.id.cancel);

                        // An elevation of 0 gives the card no shadow.
                        card.setElevation(0f);
                        editReplace.setSelected(true);
                        editResult.setSelected(true);
                        // The selected text fills the search field before the watcher is added on
                        // the next lines, so this initial setText does not notify the watcher.
                        editReplace.setText(selectedText);

                        // A one-element array lets the watcher change the count in place. Nothing
                        // in this method reads it after wiring.
                        final int[] itemCount = {0};

                        editReplace.addTextChangedListener(new SearchMatchCounter(page, id, itemCount));
                        // OK receives the page, both fields, the dialog and the value 1; the
                        // text-speech dialog passes 2 at the same spot.
                        textOk.setOnClickListener(new ReplaceDialogClickListener(page, editReplace, editResult, alertDialog, 1));
                        // Cancel receives only the dialog and the value 2.
                        textCancel.setOnClickListener(new DialogDismissListener(alertDialog, 2));

                        // With cancelable set, the back key also closes the dialog, not only the
                        // cancel view.
                        alertDialog.setCancelable(true);
                        alertDialog.show();

                        // Returns as soon as the dialog is shown; any further work runs in the
                        // listeners attached above.
                        return true;
                    }

                    // Id 2 empties editCreate by setting an empty string, without asking for
                    // confirmation.
                    case 2 -> {
                        ((EditText) page.binding.editCreate).setText("");
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: IPLookupActivity
             */
            case 12 -> {

                // Save, audio and copy first call checkConnection. When it returns false nothing
                // runs, yet the click still returns true, so the menu treats it as handled. Id 2,
                // share, is not gated here.
                IPLookupActivity page = ((IPLookupActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        if (page.checkConnection()) {
                            ShareHelper.saveAsText(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        }
                        return true;
                    }

                    case 1 -> {
                        if (page.checkConnection()) {
                            ShareHelper.saveAsMp3(page, page, AppUtils.textOf(page.binding.tvToolbar), page.buildShareText());
                        }
                        return true;
                    }

                    case 2 -> {
                        page.share();
                        return true;
                    }

                    case 3 -> {
                        if (page.checkConnection()) {
                            AppUtils.copyText(page, page.buildShareText());
                            // Animations run only inside the connection check, so they never play
                            // when nothing was copied.
                            ViewAnimations.animateAppear(page, page.binding.fillIp);
                            ViewAnimations.animateAppear(page, page.binding.fillCity);
                            ViewAnimations.animateAppear(page, page.binding.fillRegion);
                            ViewAnimations.animateAppear(page, page.binding.fillCountry);
                            ViewAnimations.animateAppear(page, page.binding.fillLatitude);
                            ViewAnimations.animateAppear(page, page.binding.fillLongitude);
                            ViewAnimations.animateAppear(page, page.binding.fillIsp);
                            ViewAnimations.animateAppear(page, page.binding.fillOrg);
                        }
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: NoteActivity
             * Actions: switching the note display mode between list and grid.
             */
            case 13 -> {

                // Both ids store the chosen mode under the key filterNote before applying it, so
                // the stored value and the shown layout agree.
                NoteActivity page = ((NoteActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        String mode = "list";
                        // apply() queues the preference write and returns at once, so
                        // setLayoutMode runs without waiting for the write to finish.
                        page.prefs.edit().putString("filterNote", mode).apply();
                        page.setLayoutMode(mode);
                        return true;
                    }

                    case 1 -> {
                        String mode = "grid";
                        page.prefs.edit().putString("filterNote", mode).apply();
                        page.setLayoutMode(mode);
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: OCRActivity
             */
            case 14 -> {

                // OCR mirrors the scan page, with bgResult, getRecognizedText and the default
                // colour.
                OCRActivity page = ((OCRActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        ShareHelper.saveAsImage(page, page, page.binding.bgResult, AppUtils.textOf((TextView) page.binding.tvToolbar));
                        return true;
                    }

                    case 1 -> {
                        ShareHelper.saveAsPdf(page, page, page.binding.bgResult, AppUtils.textOf((TextView) page.binding.tvToolbar));
                        return true;
                    }

                    case 2 -> {
                        ShareHelper.saveAsMp3(page, page, AppUtils.textOf((TextView) page.binding.tvToolbar), page.getRecognizedText());
                        return true;
                    }

                    case 3 -> {
                        QrHelper.showColorQrCode(
                                page,
                                ((TextView) page.binding.tvToolbar).getText().toString(),
                                false,
                                ColorUtils.defaultColorHex(),
                                page.getRecognizedText()
                        );
                        return true;
                    }
                }
                return false;
            }

            /**
             * Page handler: TextSpeechActivity
             */
            default -> {

                // This branch catches every other screenIndex; activity must be a
                // TextSpeechActivity here, or the cast throws ClassCastException.
                TextSpeechActivity page = ((TextSpeechActivity) activity);

                switch (item.getItemId()) {

                    case 0 -> {
                        // Id 0 passes only the page, with no title or text.
                        ShareHelper.openDocumentPicker(page);
                        return true;
                    }

                    case 1 -> {
                        // Save, PDF and audio run only when validateInput returns true, using
                        // editTitle's text as the title. A failed check still returns true.
                        if (page.validateInput()) {
                            ShareHelper.saveAsText(page, page, ((EditText) page.binding.editTitle).getText().toString(), page.getNoteText());
                        }
                        return true;
                    }

                    case 2 -> {
                        if (page.validateInput()) {
                            // The view lineBg is saved as a PDF, with editTitle's text passed as the second
                            // text argument.
                            ShareHelper.saveAsPdf(page, page, page.binding.lineBg, ((EditText) page.binding.editTitle).getText().toString());
                        }
                        return true;
                    }

                    case 3 -> {
                        if (page.validateInput()) {
                            // Audio takes the same title and getNoteText content as the save at id
                            // 1.
                            ShareHelper.saveAsMp3(page, page, ((EditText) page.binding.editTitle).getText().toString(), page.getNoteText());
                        }
                        return true;
                    }

                    case 4 -> {
                        String selectedText = "";
                        // This is the same selection rule as the replace dialog above, here
                        // applied to editNote.
                        if (page.binding.editNote.getSelectionStart() != page.binding.editNote.getSelectionEnd()) {
                            int start = page.binding.editNote.getSelectionStart();
                            int end = page.binding.editNote.getSelectionEnd();
                            if (start > end) { int swap = start; start = end; end = swap; }
                            selectedText = page.binding.editNote.getText().toString().substring(start, end);
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(page).create();
                        View layoutView = page.getLayoutInflater().inflate(R.layout.dialog_replace, null);
                        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        alertDialog.setView(layoutView);

                        CardView card = layoutView.findViewById(R.id.bg);
                        TextView id = layoutView.findViewById(R.id.tv_num);
                        EditText editReplace = layoutView.findViewById(R.id.edit_replace);
                        EditText editResult = layoutView.findViewById(R.id.edit_result);
                        TextView textOk = layoutView.findViewById(R.id.ok);
                        TextView textCancel = layoutView.findViewById(R.id.cancel);

                        card.setElevation(0f);
                        editReplace.setSelected(true);
                        editResult.setSelected(true);
                        editReplace.setText(selectedText);

                        final int[] itemCount = {0};

                        // This dialog differs from the encrypt one only in its watcher,
                        // SpeechSearchWatcher, and in the values passed to the OK and cancel
                        // listeners: 2 and 3 instead of 1 and 2.
                        editReplace.addTextChangedListener(new SpeechSearchWatcher(page, id, itemCount));
                        textOk.setOnClickListener(new ReplaceDialogClickListener(page, editReplace, editResult, alertDialog, 2));
                        textCancel.setOnClickListener(new DialogDismissListener(alertDialog, 3));

                        alertDialog.setCancelable(true);
                        alertDialog.show();

                        return true;
                    }

                    case 5 -> {
                        // Share passes only the note text, with no title.
                        ShareHelper.shareText(page, page.getNoteText());
                        return true;
                    }

                    case 6 -> {
                        // buildInfoText runs before the result opens, so the opened result receives
                        // the converted form.
                        AppUtils.showTextDialog(page, page, false, AppUtils.buildInfoText(page, page.getNoteText()));
                        return true;
                    }
                }
                // As in every branch, an id not matched above returns false.
                return false;
            }
        }
    }
}
