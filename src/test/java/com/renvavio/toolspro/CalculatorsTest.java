/*
 * Robolectric tests of the arithmetic and input limits of the age, BMI, discount, loan and
 * random-number screens. Each test types into fields, picks dates or clicks, then reads the shown
 * text. The tests also check when the QR screens open and what the QR intent carries.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.tools.AppUtils;
import java.util.Locale;

/** Age, BMI, Discount, Loan and Random number. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    /**
     * DatePicker months count from 0, so 4 means May; the positive button then applies the date,
     * and the idle lets the screen recount.
     */
    private static void pick(AgeActivity a, int button, int y, int m, int d) {
        a.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
    }

    @Test
    public void ageDefaultsAndSpansWithBorrowing() {
        AgeActivity a = ScreenTests.startAndIdle(AgeActivity.class);
        assertEquals("17/8/2017", ScreenTests.text(a, R.id.from_date_text));
        pick(a, R.id.from_button, 2020, 4, 20);
        // From 20 May 2020 to 10 May 2024 the end day is before the start day, so a month is
        // borrowed. That drops the months below zero, so a year is borrowed too, giving 3 years,
        // 11 months and 20 days.
        pick(a, R.id.to_button, 2024, 4, 10);
        assertEquals("3", ScreenTests.text(a, R.id.years_text));
        assertEquals("11", ScreenTests.text(a, R.id.months_text));
        assertEquals("20", ScreenTests.text(a, R.id.days_text));
        // An end of 5 March 2024 borrows the same way and gives 3 years, 9 months and 15 days.
        pick(a, R.id.to_button, 2024, 2, 5);
        assertEquals("3/9/15", ScreenTests.text(a, R.id.years_text) + "/" + ScreenTests.text(a, R.id.months_text) + "/" + ScreenTests.text(a, R.id.days_text));
    }

    @Test
    public void bmiCategoriesAndCap() {
        BmiActivity a = ScreenTests.startAndIdle(BmiActivity.class);
        ScreenTests.type(a, R.id.height_input, "175");
        // At a height of 175, BMI is kg / 1.75² = kg / 3.0625. So 90 gives 29.4, 80 gives 26.1, 70
        // gives 22.9, 53 gives 17.3 and 40 gives 13.1, each in the next lower category with its
        // progress value.
        int[] kg = {90, 80, 70, 53, 40};
        int[] cat = {R.string.obesity, R.string.fat, R.string.normal, R.string.skinny, R.string.very_skinny};
        int[] progress = {100, 75, 50, 25, 5};
        for (int i = 0; i < kg.length; i++) {
            ScreenTests.type(a, R.id.weight_input, String.valueOf(kg[i]));
            assertEquals(a.getString(cat[i]), ScreenTests.text(a, R.id.category_text));
            assertEquals(progress[i], ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());
        }
        ScreenTests.type(a, R.id.weight_input, "70");
        assertEquals("22.9", ScreenTests.text(a, R.id.bmi_text));
        assertEquals(android.graphics.Color.parseColor("#4CAF50"), ((android.widget.TextView) a.findViewById(R.id.category_text)).getCurrentTextColor());
        // A height over the limit is replaced by 500.
        ScreenTests.type(a, R.id.height_input, "600");
        assertEquals("500", ScreenTests.text(a, R.id.height_input));
    }

    /** Clicks popup item id of the menu opened by the view menuId. */
    private static void menu(android.app.Activity a, int menuId, int id) {
        ScreenTests.popup(a.findViewById(menuId), id);
    }

    @Test
    public void bmiQrNeedsBothFieldsAndCarriesTheSummary() {
        BmiActivity a = ScreenTests.startAndIdle(BmiActivity.class);
        // With both inputs empty, item 1 starts nothing.
        menu(a, R.id.menu_button, 1);
        assertNull(ScreenTests.next(a));
        ScreenTests.type(a, R.id.height_input, "175");
        ScreenTests.type(a, R.id.weight_input, "70");
        menu(a, R.id.menu_button, 1);
        Intent i = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        // bg_qr is empty until the result card is tapped, after which it holds a #-prefixed
        // colour.
        assertEquals("", i.getStringExtra("bg_qr"));
        assertTrue(i.getStringExtra("content").contains(a.getString(R.string.normal)));
        a.findViewById(R.id.result_card).performClick();
        menu(a, R.id.menu_button, 1);
        assertTrue(ScreenTests.next(a).getStringExtra("bg_qr").startsWith("#"));
    }

    @Test
    public void discountTotalsAndCaps() {
        DiscountActivity a = ScreenTests.startAndIdle(DiscountActivity.class);
        ScreenTests.type(a, R.id.edit_price, "200000");
        ScreenTests.type(a, R.id.edit_discount, "25");
        // 25% off 200000 gives a total of 150000 and a saving of 50000, each shown through
        // AppUtils.formatNumber after its label and a space.
        assertEquals(a.getString(R.string.total) + " " + AppUtils.formatNumber(150000), ScreenTests.text(a, R.id.tv_total));
        assertEquals(a.getString(R.string.you_save) + " " + AppUtils.formatNumber(50000), ScreenTests.text(a, R.id.tv_save));
        // A discount over 100 is cut to 100, and a price too long for the field is replaced by the
        // max_number text.
        ScreenTests.type(a, R.id.edit_discount, "150");
        assertEquals("100", ScreenTests.text(a, R.id.edit_discount));
        ScreenTests.type(a, R.id.edit_price, "9999999999999999");
        assertEquals(a.getString(R.string.max_number), ScreenTests.text(a, R.id.edit_price));
    }

    @Test
    public void loanResultsCapsAndHooks() {
        LoanActivity a = ScreenTests.startAndIdle(LoanActivity.class);
        ScreenTests.type(a, R.id.edit_loan, "1000");
        ScreenTests.type(a, R.id.edit_interest, "10");
        ScreenTests.type(a, R.id.edit_year, "2");
        // 1000 at 10% for 2 years gives 1200 in total, 100 in rates and 1200 / 24 months = 50 per
        // month.
        assertEquals(AppUtils.formatNumber(1200), ScreenTests.text(a, R.id.tv_total));
        assertEquals(AppUtils.formatNumber(100), ScreenTests.text(a, R.id.tv_rates));
        assertEquals(AppUtils.formatNumber(1200 / 24.0), ScreenTests.text(a, R.id.tv_monthly));
        // An interest over 100 becomes 100, a year entry of 123 ends as 12, and tapping the loan
        // row refills an emptied loan field.
        ScreenTests.type(a, R.id.edit_interest, "150");
        assertEquals("100", ScreenTests.text(a, R.id.edit_interest));
        ScreenTests.type(a, R.id.edit_year, "123");
        assertEquals("12", ScreenTests.text(a, R.id.edit_year));
        ScreenTests.type(a, R.id.edit_loan, "");
        a.findViewById(R.id.line_loan).performClick();
        assertFalse(ScreenTests.text(a, R.id.edit_loan).isEmpty());
    }

    @Test
    public void loanQrIsRefusedWhileAFieldIsEmpty() {
        LoanActivity a = ScreenTests.startAndIdle(LoanActivity.class);
        // Tapping the loan row fills only the loan, so the QR stays refused until the random
        // button fills every field.
        a.findViewById(R.id.line_loan).performClick();
        menu(a, R.id.menu, 1);
        assertNull(ScreenTests.next(a));
        a.findViewById(R.id.random).performClick();
        menu(a, R.id.menu, 1);
        assertEquals(QRColorActivity.class.getName(), ScreenTests.nextClass(a));
    }

    @Test
    public void randomNumberRangeChecksAndCap() {
        RandomNumberActivity a = ScreenTests.startAndIdle(RandomNumberActivity.class);
        // With empty fields, the result button only shows a dialog.
        a.findViewById(R.id.btn_result).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        ScreenTests.type(a, R.id.edit_min, "5");
        ScreenTests.type(a, R.id.edit_max, "10");
        // Twenty draws with min 5 and max 10 must each land in the closed range 5 to 10.
        for (int i = 0; i < 20; i++) {
            a.findViewById(R.id.btn_result).performClick();
            ScreenTests.idle();
            int n = Integer.parseInt(ScreenTests.text(a, R.id.result_number));
            assertTrue(n >= 5 && n <= 10);
        }
        // A min equal to the max is refused: the old result stays and the invalid_number dialog
        // shows.
        ScreenTests.type(a, R.id.edit_max, "5");
        String before = ScreenTests.text(a, R.id.result_number);
        a.findViewById(R.id.btn_result).performClick();
        ScreenTests.idle();
        assertEquals(before, ScreenTests.text(a, R.id.result_number));
        assertEquals(a.getString(R.string.invalid_number), ScreenTests.dialogText());
        // An 11-digit min is replaced by the text_0 string.
        ScreenTests.type(a, R.id.edit_min, "99999999999");
        assertEquals(a.getString(R.string.text_0), ScreenTests.text(a, R.id.edit_min));
    }

    @Test
    public void randomNumberQrCarriesTitleColourAndText() {
        RandomNumberActivity a = ScreenTests.startAndIdle(RandomNumberActivity.class);
        a.findViewById(R.id.random).performClick();
        ScreenTests.idle();
        // Tapping the result gives it a colour, so the QR intent's bg_qr starts with #.
        a.findViewById(R.id.result).performClick();
        menu(a, R.id.menu, 3);
        Intent i = ScreenTests.next(a);
        assertEquals(ScreenTests.text(a, R.id.tv_toolbar), i.getStringExtra("title_qr"));
        assertTrue(i.getStringExtra("bg_qr").startsWith("#"));
        assertTrue(i.getStringExtra("content").startsWith("Min : "));
    }

    @Test
    public void ageOpensAndCountsUnderALocaleWithArabicDigits() {
        Locale before = Locale.getDefault();
        // The default locale becomes Arabic (Egypt) and is restored in finally, so later tests run
        // under the old one. The expected counts still use ASCII digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            AgeActivity a = ScreenTests.startAndIdle(AgeActivity.class);
            pick(a, R.id.from_button, 2020, 4, 20);
            pick(a, R.id.to_button, 2024, 4, 10);
            assertEquals("3/11/20", ScreenTests.text(a, R.id.years_text) + "/" + ScreenTests.text(a, R.id.months_text) + "/" + ScreenTests.text(a, R.id.days_text));
        } finally {
            Locale.setDefault(before);
        }
    }
}
