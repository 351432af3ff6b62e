/*
 * Robolectric tests of the arithmetic and input limits of the age, BMI, discount, tax and loan
 * calculators. They are driven by setting field text and by calling the listener classes from
 * app.calculate.handlers and refresh directly, instead of through gestures. Every text change is
 * expected to recalculate at once: the assertions read result views and activity fields right
 * after setText. Screens.settle is called after date, random and refresh changes, before their
 * results are read.
 */
package com.renvavio.toolspro.ui.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.calculate.handlers.AgeSwipeListener;
import app.calculate.handlers.AgeDateSetListener;
import app.calculate.handlers.DiscountSwipeListener;
import app.calculate.handlers.LoanPickListener;
import app.calculate.handlers.ToolMenuListener;
import app.calculate.handlers.LoanSwipeListener;
import refresh.RefreshListener;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void ageCountsYearsMonthsAndDaysBetweenTheDates() {
        AgeActivity age = Screens.start(AgeActivity.class);
        assertEquals("17/8/2017", age.viewBinding.tvFrom.getText().toString());
        // The from date defaults to 17/8/2017 and the until date to today, both written as
        // d/M/yyyy.
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(new Date()), age.viewBinding.tvUntil.getText().toString());

        // Index 1 sets the from date and index 0 the until date. Months are zero based, so 7 shows
        // as "08" and 2 is March.
        new AgeDateSetListener(age, 1).onDateSet(null, 2017, 7, 17);
        new AgeDateSetListener(age, 0).onDateSet(null, 2024, 2, 5);
        Screens.settle();
        assertEquals("08", age.viewBinding.fromMonth.getText().toString());
        // From 17/8/2017 to 5/3/2024 the screen must show 6 years, 6 months and 18 days.
        assertEquals("6", age.viewBinding.tvYear.getText().toString());
        assertEquals("6", age.viewBinding.tvMonth.getText().toString());
        assertEquals("18", age.viewBinding.tvDay.getText().toString());

        age.viewBinding.from.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        age.viewBinding.random.performClick();
        Screens.settle();
        // A random from date must differ from the default and, by year and month, never lie after
        // the until date. A refresh with index 2 keeps that order, keeps the day within 1..28 and
        // ends the refreshing indicator.
        assertTrue(!age.viewBinding.tvFrom.getText().toString().equals("17/8/2017"));
        assertTrue(age.untilYear > age.fromYear || (age.untilYear == age.fromYear && age.untilMonth >= age.fromMonth));
        new RefreshListener(age, 2).onRefresh();
        assertTrue(age.untilYear > age.fromYear || (age.untilYear == age.fromYear && age.untilMonth >= age.fromMonth));
        assertTrue(age.fromDay >= 1 && age.fromDay <= 28);
        assertTrue(!age.viewBinding.swipeRefresh.isRefreshing());
    }

    @Test
    public void ageSwipeOpensTheQrScreenAndTheMenuCopies() {
        AgeActivity age = Screens.start(AgeActivity.class);
        new AgeSwipeListener(age, age).onSwipeLeft();
        Intent qr = shadowOf(age).getNextStartedActivity();
        // A left swipe opens the QR screen with content starting with the localized from label, "
        // : 17/8/2017".
        assertTrue(qr.getStringExtra("content").startsWith(age.getString(R.string.from) + " : 17/8/2017"));

        age.viewBinding.menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(4, popup.getMenu().size());
        // The popup has four items; the item with id 3 copies, and its text must equal
        // buildShareText.
        MenuItem copy = popup.getMenu().findItem(3);
        assertTrue(new ToolMenuListener(age, 0).onMenuItemClick(copy));
        assertEquals(age.buildShareText(), ScreenTests.clipboard());
    }

    @Test
    public void bmiReadsEachFieldIntoItsOwnValue() {
        BmiActivity bmi = Screens.start(BmiActivity.class);
        // Each field must land in its own value: a weight of 70 leaves the height at 0.
        bmi.binding.editWeight.setText("70");
        assertEquals(70, bmi.weight, 0);
        assertEquals(0, bmi.height, 0);
        bmi.binding.editHeight.setText("175");
        assertEquals(175, bmi.height, 0);
        // 175 cm and 70 kg give a BMI near 22.9, which is normal and puts the bar at 50.
        assertEquals(bmi.getString(R.string.normal), bmi.binding.tvBody.getText().toString());
        assertEquals(50, bmi.binding.progressbar.getProgress());
        assertEquals("175 cm", bmi.binding.tvHeight.getText().toString());

        bmi.binding.editWeight.setText("650");
        // 650 comes back as 500 in both the field and the value, and 500 kg moves the category to
        // obesity.
        assertEquals("500", bmi.binding.editWeight.getText().toString());
        assertEquals(500, bmi.weight, 0);
        assertEquals(bmi.getString(R.string.obesity), bmi.binding.tvBody.getText().toString());
        bmi.binding.editHeight.setText("650");
        assertEquals("500", bmi.binding.editHeight.getText().toString());

        bmi.binding.random.performClick();
        int height = Integer.parseInt(bmi.binding.editHeight.getText().toString());
        // Random fills the height within 61..200, and the value follows the field.
        assertTrue(height >= 61 && height <= 200);
        assertEquals(height, bmi.height, 0);
    }

    @Test
    public void bmiMenuNeedsBothFields() {
        BmiActivity bmi = Screens.start(BmiActivity.class);
        bmi.binding.menu.performClick();
        // With a field empty, the menu button must not open a popup.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        bmi.binding.editHeight.setText("180");
        bmi.binding.editWeight.setText("90");
        bmi.binding.menu.performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void discountShowsTotalAndSavingWithCaps() {
        DiscountActivity discount = Screens.start(DiscountActivity.class);
        new DiscountSwipeListener(discount, discount).onSwipeLeft();
        // A swipe with no input opens nothing; after valid input it opens the next screen.
        assertNull(shadowOf(discount).getNextStartedActivity());

        discount.binding.editPrice.setText("200000");
        discount.binding.editDiscount.setText("25");
        // 200000 at 25 percent gives a total of 150000 and a saving of 50000, compared by their
        // digits only.
        assertEquals("150000", Screens.digits(discount.binding.tvTotal.getText()));
        assertEquals("50000", Screens.digits(discount.binding.tvSave.getText()));
        assertEquals("25%", discount.binding.tvDiscount.getText().toString());

        discount.binding.editDiscount.setText("150");
        // A rate of 150 is held at 100, a ratio of 1.0; a 16-digit price is replaced by the
        // max_number text.
        assertEquals("100", discount.binding.editDiscount.getText().toString());
        assertEquals(1.0, discount.discountRate, 0);
        discount.binding.editPrice.setText("9999999999999999");
        assertEquals(discount.getString(R.string.max_number), discount.binding.editPrice.getText().toString());

        new DiscountSwipeListener(discount, discount).onSwipeLeft();
        assertNotNull(shadowOf(discount).getNextStartedActivity());
    }

    @Test
    public void taxShowsTaxAndTotalWithCaps() {
        TaxActivity tax = Screens.start(TaxActivity.class);
        tax.binding.editPrice.setText("200000");
        tax.binding.editTax.setText("11");
        // 200000 with 11 percent tax gives a tax of 22000 and a total of 222000.
        assertEquals("22000", Screens.digits(tax.binding.tvTax.getText()));
        assertEquals("222000", Screens.digits(tax.binding.tvTotal.getText()));
        tax.binding.editPrice.setText("9999999999999999");
        assertEquals(tax.getString(R.string.max_number), tax.binding.editPrice.getText().toString());
        // A tax of 300 is held at 100 (ratio 1.0); random prices lie in 10..1000000.
        tax.binding.editTax.setText("300");
        assertEquals("100", tax.binding.editTax.getText().toString());
        assertEquals(1.0, tax.taxRatio, 0);

        tax.binding.random.performClick();
        double price = Double.parseDouble(tax.binding.editPrice.getText().toString());
        assertTrue(price >= 10 && price <= 1000000);
    }

    @Test
    public void loanShowsTotalRatesAndMonthlyFee() {
        LoanActivity loan = Screens.start(LoanActivity.class);
        new LoanSwipeListener(loan, loan).onSwipeLeft();
        assertNull(shadowOf(loan).getNextStartedActivity());

        loan.binding.editLoan.setText("1000");
        loan.binding.editInterest.setText("5");
        loan.binding.editYear.setText("2");
        // 1000 at 5 percent over 2 years is 50 interest a year and 100 in all, so a total of 1100;
        // 1100 / 24 months is about 45.8, shown as 46.
        assertEquals("1100", Screens.digits(loan.binding.tvTotal.getText()));
        assertEquals("50", Screens.digits(loan.binding.tvRates.getText()));
        assertEquals("46", Screens.digits(loan.binding.tvMonthly.getText()));

        // A 13-digit loan becomes max_number, 123 years comes back as "12" and 250 percent as
        // "100".
        loan.binding.editLoan.setText("9999999999999");
        assertEquals(loan.getString(R.string.max_number), loan.binding.editLoan.getText().toString());
        loan.binding.editLoan.setText("1000");
        loan.binding.editYear.setText("123");
        assertEquals("12", loan.binding.editYear.getText().toString());
        loan.binding.editInterest.setText("250");
        assertEquals("100", loan.binding.editInterest.getText().toString());

        new LoanSwipeListener(loan, loan).onSwipeLeft();
        assertEquals(loan.buildShareText(), shadowOf(loan).getNextStartedActivity().getStringExtra("content"));

        // The picked colour is stored in selectedColor and applied to the total.
        new LoanPickListener(loan).onColorSelected(0xFF123456);
        assertEquals(0xFF123456, loan.selectedColor);
        assertEquals(0xFF123456, loan.binding.tvTotal.getCurrentTextColor());
    }

    @Test
    public void ageOpensAndTakesDatesUnderALocaleWithArabicDigits() {
        Locale before = Locale.getDefault();
        // Under the Arabic (Egypt) locale, date text and parsing must still yield 2017, 2024 and
        // day 5. The default locale is restored in finally.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            AgeActivity age = Screens.start(AgeActivity.class);
            new AgeDateSetListener(age, 1).onDateSet(null, 2017, 7, 17);
            new AgeDateSetListener(age, 0).onDateSet(null, 2024, 2, 5);
            Screens.settle();
            assertEquals(2017, age.fromYear, 0);
            assertEquals(2024, age.untilYear, 0);
            assertEquals(5, age.untilDay, 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aLonePointInAnyAmountOrRateFieldCountsAsZero() {
        // A field holding only "." must parse as zero instead of throwing, for each amount and
        // rate field of the four calculators.
        BmiActivity bmi = Screens.start(BmiActivity.class);
        bmi.binding.editWeight.setText(".");
        bmi.binding.editHeight.setText(".");
        assertEquals(0, bmi.weight + bmi.height, 0);
        DiscountActivity discount = Screens.start(DiscountActivity.class);
        discount.binding.editPrice.setText(".");
        discount.binding.editDiscount.setText(".");
        assertEquals(0, discount.price + discount.discountRate, 0);
        LoanActivity loan = Screens.start(LoanActivity.class);
        loan.binding.editLoan.setText(".");
        loan.binding.editInterest.setText(".");
        assertEquals(0, loan.loanAmount + loan.interestRate, 0);
        TaxActivity tax = Screens.start(TaxActivity.class);
        tax.binding.editPrice.setText(".");
        tax.binding.editTax.setText(".");
        assertEquals(0, tax.price + tax.taxRatio, 0);
    }
}
