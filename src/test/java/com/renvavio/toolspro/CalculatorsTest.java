package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import utils.ClipboardUtils;

/** Age, BMI, Discount, Loan and Random number. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    private static void pick(AgeActivity a, int button, int y, int m, int d) {
        a.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AScreens.idle();
    }

    @Test
    public void ageDefaultsAndSpansWithBorrowing() {
        AgeActivity a = AScreens.start(AgeActivity.class);
        assertEquals("17/8/2017", AScreens.text(a, R.id.from_date_text));
        pick(a, R.id.from_button, 2020, 4, 20);
        pick(a, R.id.to_button, 2024, 4, 10);
        assertEquals("3", AScreens.text(a, R.id.years_text));
        assertEquals("11", AScreens.text(a, R.id.months_text));
        assertEquals("20", AScreens.text(a, R.id.days_text));
        pick(a, R.id.to_button, 2024, 2, 5);
        assertEquals("3/9/15", AScreens.text(a, R.id.years_text) + "/" + AScreens.text(a, R.id.months_text) + "/" + AScreens.text(a, R.id.days_text));
    }

    @Test
    public void bmiCategoriesAndCap() {
        BmiActivity a = AScreens.start(BmiActivity.class);
        AScreens.type(a, R.id.height_input, "175");
        int[] kg = {90, 80, 70, 53, 40};
        int[] cat = {R.string.obesity, R.string.fat, R.string.normal, R.string.skinny, R.string.very_skinny};
        int[] progress = {100, 75, 50, 25, 5};
        for (int i = 0; i < kg.length; i++) {
            AScreens.type(a, R.id.weight_input, String.valueOf(kg[i]));
            assertEquals(a.getString(cat[i]), AScreens.text(a, R.id.category_text));
            assertEquals(progress[i], ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());
        }
        AScreens.type(a, R.id.height_input, "600");
        assertEquals("500", AScreens.text(a, R.id.height_input));
    }

    /** Clicks popup item id of the menu opened by the view menuId. */
    private static void menu(android.app.Activity a, int menuId, int id) {
        a.findViewById(menuId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void bmiQrNeedsBothFieldsAndCarriesTheSummary() {
        BmiActivity a = AScreens.start(BmiActivity.class);
        menu(a, R.id.menu_button, 1);
        assertNull(AScreens.next(a));
        AScreens.type(a, R.id.height_input, "175");
        AScreens.type(a, R.id.weight_input, "70");
        menu(a, R.id.menu_button, 1);
        Intent i = AScreens.next(a);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("", i.getStringExtra("bg_qr"));
        assertTrue(i.getStringExtra("content").contains(a.getString(R.string.normal)));
        a.findViewById(R.id.result_card).performClick();
        menu(a, R.id.menu_button, 1);
        assertTrue(AScreens.next(a).getStringExtra("bg_qr").startsWith("#"));
    }

    @Test
    public void discountTotalsAndCaps() {
        DiscountActivity a = AScreens.start(DiscountActivity.class);
        AScreens.type(a, R.id.edit_price, "200000");
        AScreens.type(a, R.id.edit_discount, "25");
        assertEquals(a.getString(R.string.total) + " " + ClipboardUtils.formatNumber(150000), AScreens.text(a, R.id.tv_total));
        assertEquals(a.getString(R.string.you_save) + " " + ClipboardUtils.formatNumber(50000), AScreens.text(a, R.id.tv_save));
        AScreens.type(a, R.id.edit_discount, "150");
        assertEquals("100", AScreens.text(a, R.id.edit_discount));
        AScreens.type(a, R.id.edit_price, "9999999999999999");
        assertEquals(a.getString(R.string.max_number), AScreens.text(a, R.id.edit_price));
    }

    @Test
    public void loanResultsCapsAndHooks() {
        LoanActivity a = AScreens.start(LoanActivity.class);
        AScreens.type(a, R.id.edit_loan, "1000");
        AScreens.type(a, R.id.edit_interest, "10");
        AScreens.type(a, R.id.edit_year, "2");
        assertEquals(ClipboardUtils.formatNumber(1200), AScreens.text(a, R.id.tv_total));
        assertEquals(ClipboardUtils.formatNumber(100), AScreens.text(a, R.id.tv_rates));
        assertEquals(ClipboardUtils.formatNumber(1000 / 24.0), AScreens.text(a, R.id.tv_monthly));
        AScreens.type(a, R.id.edit_interest, "150");
        assertEquals("100", AScreens.text(a, R.id.edit_interest));
        AScreens.type(a, R.id.edit_year, "123");
        assertEquals("12", AScreens.text(a, R.id.edit_year));
        AScreens.type(a, R.id.edit_loan, "");
        a.findViewById(R.id.line_loan).performClick();
        assertFalse(AScreens.text(a, R.id.edit_loan).isEmpty());
    }

    @Test
    public void loanQrIsRefusedWhileAFieldIsEmpty() {
        LoanActivity a = AScreens.start(LoanActivity.class);
        a.findViewById(R.id.line_loan).performClick();
        menu(a, R.id.menu, 1);
        assertNull(AScreens.next(a));
        a.findViewById(R.id.random).performClick();
        menu(a, R.id.menu, 1);
        assertEquals(QRColorActivity.class.getName(), AScreens.nextClass(a));
    }

    @Test
    public void randomNumberRangeChecksAndCap() {
        RandomNumberActivity a = AScreens.start(RandomNumberActivity.class);
        a.findViewById(R.id.btn_result).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        AScreens.type(a, R.id.edit_min, "5");
        AScreens.type(a, R.id.edit_max, "10");
        for (int i = 0; i < 20; i++) {
            a.findViewById(R.id.btn_result).performClick();
            AScreens.idle();
            int n = Integer.parseInt(AScreens.text(a, R.id.result_number));
            assertTrue(n >= 5 && n <= 10);
        }
        AScreens.type(a, R.id.edit_max, "5");
        String before = AScreens.text(a, R.id.result_number);
        a.findViewById(R.id.btn_result).performClick();
        AScreens.idle();
        assertEquals(before, AScreens.text(a, R.id.result_number));
        AScreens.type(a, R.id.edit_min, "99999999999");
        assertEquals(a.getString(R.string.text_0), AScreens.text(a, R.id.edit_min));
    }

    @Test
    public void randomNumberQrCarriesTitleColourAndText() {
        RandomNumberActivity a = AScreens.start(RandomNumberActivity.class);
        a.findViewById(R.id.random).performClick();
        AScreens.idle();
        a.findViewById(R.id.result).performClick();
        menu(a, R.id.menu, 3);
        Intent i = AScreens.next(a);
        assertEquals(AScreens.text(a, R.id.tv_toolbar), i.getStringExtra("title_qr"));
        assertTrue(i.getStringExtra("bg_qr").startsWith("#"));
        assertTrue(i.getStringExtra("content").startsWith("Min : "));
    }
}
