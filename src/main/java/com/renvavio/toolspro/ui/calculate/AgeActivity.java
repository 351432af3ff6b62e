/*
 * Runs an age calculator screen. On creation it inflates the layout, checks that every required
 * view exists, builds the binding, wires the click, swipe and refresh listeners, and then fills in
 * a starting from-date and today's date. The six date fields are shared state: setupToday and
 * generateRandomDates write them and their TextViews, then call calculateAge, which turns the gap
 * into years, months and days and shows it. buildShareText reads the result TextViews back, so it
 * reflects the latest calculateAge call. setupToday runs only once storage permissions are held or
 * the permission request returns.
 */
package com.renvavio.toolspro.ui.calculate;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import databinding.AgeBinding;

import app.calculate.handlers.AgeClickListener;
import app.calculate.handlers.AgeSwipeListener;
import app.calculate.handlers.TtsInitListener;

import refresh.RefreshListener;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import androidx.viewbinding.ViewBindings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class AgeActivity extends BaseActivity {

    /**
     * Stays null until onCreate has found every view; any method that touches it before then
     * throws.
     */
    public AgeBinding viewBinding;
    /**
     * Captured once when the activity object is built, so "today" is the moment of creation, not
     * of each setupToday call.
     */
    public final Calendar mToday = Calendar.getInstance();
    /**
     * Written only by applyStyle; colorHex holds the same color as text from ColorUtils.toHex.
     */
    public int selectedColor;
    public String colorHex ="";
    /**
     * Passed to TtsInitListener when setupToday creates the text-to-speech engine.
     */
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hold whole numbers even though they are doubles, with months counted 1 to 12; calculateAge
     * and the text builders cast them to long.
     */
    public double fromDay =0,fromMonth=0,fromYear=0,untilDay=0,untilMonth=0,untilYear=0;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        // Inflated without a parent, so the root itself becomes the content view once the lookups
        // below succeed.
        View root = getLayoutInflater().inflate(R.layout.age, null, false);

        // ربط عناصر الواجهة، وأي عنصر مفقود يرمي استثناء
        int id;
        // Each lookup sets id first, so a failed check breaks out of the block with id naming the
        // missing view and the throw after the block reports it.
        missingId: {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(root, id);
            if (back == null) break missingId;
            id = R.id.btn_image;
            Button btnImage = (Button) ViewBindings.findChildViewById(root, id);
            if (btnImage == null) break missingId;
            id = R.id.btn_pdf;
            Button btnPdf = (Button) ViewBindings.findChildViewById(root, id);
            if (btnPdf == null) break missingId;
            id = R.id.btn_print;
            Button btnPrint = (Button) ViewBindings.findChildViewById(root, id);
            if (btnPrint == null) break missingId;
            id = R.id.btn_share;
            Button btnShare = (Button) ViewBindings.findChildViewById(root, id);
            if (btnShare == null) break missingId;
            id = R.id.color;
            ImageView color = (ImageView) ViewBindings.findChildViewById(root, id);
            if (color == null) break missingId;
            id = R.id.from;
            ImageView from = (ImageView) ViewBindings.findChildViewById(root, id);
            if (from == null) break missingId;
            id = R.id.from_day;
            TextView fromDayView = (TextView) ViewBindings.findChildViewById(root, id);
            if (fromDayView == null) break missingId;
            id = R.id.from_month;
            TextView fromMonthView = (TextView) ViewBindings.findChildViewById(root, id);
            if (fromMonthView == null) break missingId;
            id = R.id.from_year;
            TextView fromYearView = (TextView) ViewBindings.findChildViewById(root, id);
            if (fromYearView == null) break missingId;
            id = R.id.line_bg;
            LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (lineBg == null) break missingId;
            id = R.id.line_date1;
            // These containers are only checked for presence; the binding does not keep them.
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.line_date2;
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.line_from;
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.line_menu;
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.line_toolbar;
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.line_until;
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(root, id);
            if (menu == null) break missingId;
            id = R.id.random;
            ImageView random = (ImageView) ViewBindings.findChildViewById(root, id);
            if (random == null) break missingId;
            id = R.id.result;
            LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (result == null) break missingId;
            id = R.id.scroll_nav;
            if ((HorizontalScrollView) ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
            if (swipeRefresh == null) break missingId;
            id = R.id.tv_day;
            TextView tvDay = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvDay == null) break missingId;
            id = R.id.tv_from;
            TextView tvFrom = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvFrom == null) break missingId;
            id = R.id.tv_month;
            TextView tvMonth = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvMonth == null) break missingId;
            id = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvToolbar == null) break missingId;
            id = R.id.tv_until;
            TextView tvUntil = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvUntil == null) break missingId;
            id = R.id.tv_year;
            TextView tvYear = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvYear == null) break missingId;
            id = R.id.until;
            ImageView until = (ImageView) ViewBindings.findChildViewById(root, id);
            if (until == null) break missingId;
            id = R.id.until_day;
            TextView untilDayView = (TextView) ViewBindings.findChildViewById(root, id);
            if (untilDayView == null) break missingId;
            id = R.id.until_month;
            TextView untilMonthView = (TextView) ViewBindings.findChildViewById(root, id);
            if (untilMonthView == null) break missingId;
            id = R.id.until_year;
            TextView untilYearView = (TextView) ViewBindings.findChildViewById(root, id);
            if (untilYearView == null) break missingId;

            // Casting the root assumes the layout's top element is a LinearLayout; any other type
            // throws ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) root;
            viewBinding = new AgeBinding(rootLayout, back, btnImage, btnPdf, btnPrint, btnShare, color, from,
                    fromDayView, fromMonthView, fromYearView, lineBg, menu, random, result, swipeRefresh,
                    tvDay, tvFrom, tvMonth, tvToolbar, tvUntil, tvYear, until,
                    untilDayView, untilMonthView, untilYearView);
            setContentView(rootLayout);

            // Selecting the toolbar TextView is what lets a TextView with marquee ellipsizing
            // scroll its text.
            viewBinding.tvToolbar.setSelected(true);

            // ربط النقرات
            viewBinding.back.setOnClickListener(new AgeClickListener(this, 0));
            viewBinding.color.setOnClickListener(new AgeClickListener(this, 3));
            viewBinding.random.setOnClickListener(new AgeClickListener(this, 4));
            viewBinding.menu.setOnClickListener(new AgeClickListener(this, 5));
            viewBinding.until.setOnClickListener(new AgeClickListener(this, 7));
            viewBinding.from.setOnClickListener(new AgeClickListener(this, 6));
            viewBinding.result.setOnClickListener(new AgeClickListener(this, 8));


            // ربط حركة السحب
            viewBinding.lineBg.setOnTouchListener(new AgeSwipeListener(this, this));
            // تفعيل السحب للتحديث
            viewBinding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 2));
            viewBinding.btnImage.setOnClickListener(new AgeClickListener(this, 10));
            viewBinding.btnPdf.setOnClickListener(new AgeClickListener(this, 9));
            viewBinding.btnShare.setOnClickListener(new AgeClickListener(this, 2));
            viewBinding.btnPrint.setOnClickListener(new AgeClickListener(this, 1));

            // A result of -1 is PackageManager.PERMISSION_DENIED; if either permission is missing,
            // both are requested and setupToday waits for the callback.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == -1 || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                // Request code 1000 is the value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            } else {
                setupToday(); // إعداد التاريخ الحالي
            }
            return;
        }
        // Reached only through a break, because the success path returns just above.
        // getResourceName turns the last id tried into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // setupToday runs for this request code whatever grantResults contains, so the screen is
        // filled in even when access is refused.
        if (requestCode == 1000) {
            setupToday();
        }
    }

    public final void calculateAge() {
        // Subtracts field by field and then borrows. From 20/5/2000 to 10/3/2024: years 24, months
        // -2, days -10.
        double yDiff = untilYear - fromYear;
        double mDiff = untilMonth - fromMonth;
        double dDiff = untilDay - fromDay;

        // Borrowing a year turns the example's months from -2 into 10 and its years into 23.
        if (mDiff < 0) {
            mDiff += 12;
            yDiff -= 1;
        }

        if (dDiff < 0) {
            // Continuing the example, days go from -10 to 20 and months from 10 to 9, so the
            // result is 23 years, 9 months, 20 days.
            dDiff += 30; // متوسط أيام الشهر
            mDiff -= 1;
            // Needed when the months were exactly 0 before the day borrow. From 20/3/2000 to
            // 10/3/2024, months drop to -1 and become 11, and years drop to 23.
            if (mDiff < 0) {
                mDiff += 12;
                yDiff -= 1;
            }
        }

        // النتائج
        viewBinding.tvYear.setText(String.valueOf((long) yDiff));
        // Each value is cast to long because only whole numbers are shown. Its result TextView
        // gets the plain value first and then animateCounter is run on it.
        viewBinding.tvMonth.setText(String.valueOf((long) mDiff));
        viewBinding.tvDay.setText(String.valueOf((long) dDiff));

        // المربع العام (من - إلى)
        viewBinding.tvFrom.setText(String.valueOf((long) fromDay) + "/" + String.valueOf((long) fromMonth) + "/" + String.valueOf((long) fromYear));
        // Dates print as day/month/year with no zero padding, so 5 March 2024 shows as 5/3/2024.
        viewBinding.tvUntil.setText(String.valueOf((long) untilDay) + "/" + String.valueOf((long) untilMonth) + "/" + String.valueOf((long) untilYear));

        // أنيميشن للنتائج
        ViewAnimations.animateCounter(yDiff,viewBinding.tvYear);
        ViewAnimations.animateCounter(mDiff,viewBinding.tvMonth);
        ViewAnimations.animateCounter(dDiff,viewBinding.tvDay);


        // انيمشن لـ tvFrom و tvUntil
        ViewAnimations.slideInFromTop(this,viewBinding.tvFrom);
        ViewAnimations.slideInFromTop(this,viewBinding.tvUntil);

    }

    /**
     * Animates all five result TextViews into the given color, then stores that color as an int
     * and as hex text.
     */
    public final void applyStyle(int textColor) {
        // انيمشن لكل TextView
        ViewAnimations.animateAppearWithColor(this, viewBinding.tvYear,textColor);
        ViewAnimations.animateAppearWithColor(this, viewBinding.tvMonth,textColor);
        ViewAnimations.animateAppearWithColor(this, viewBinding.tvDay,textColor);
        ViewAnimations.animateAppearWithColor(this, viewBinding.tvFrom,textColor);
        ViewAnimations.animateAppearWithColor(this, viewBinding.tvUntil,textColor);

        this.selectedColor = textColor;
        this.colorHex = ColorUtils.toHex(textColor);
    }

    /**
     * Chooses a from-date and an until-date that is never earlier, shows them, and recomputes the
     * age.
     */
    public final void generateRandomDates() {

        // from-date
        fromYear = (int) (Math.random() * (2035 - 1900 + 1)) + 1900;
        // Math.random() is below 1, so years fall in 1900 to 2035, months in 1 to 12 and days in 1
        // to 28. The day limit of 28 keeps every month valid.
        fromMonth = (int) (Math.random() * 12) + 1;
        fromDay = (int) (Math.random() * 28) + 1;

        // until-date >= from-date
        untilYear = (int) (Math.random() * (2035 - fromYear + 1)) + fromYear;
        // When the years match, the month is drawn from fromMonth to 12. When fromYear is 2035,
        // untilYear can only be 2035.
        untilMonth = (untilYear == fromYear) ? (int) (Math.random() * (12 - fromMonth + 1)) + fromMonth : (int) (Math.random() * 12) + 1;
        // The day is bounded below by fromDay only when both year and month match. With fromDay 28
        // that forces untilDay to 28, giving an age of zero.
        untilDay = (untilYear == fromYear && untilMonth == fromMonth) ? (int) (Math.random() * (28 - fromDay + 1)) + fromDay : (int) (Math.random() * 28) + 1;

        // تحديث واجهة المستخدم
        viewBinding.fromDay.setText(String.valueOf((long) fromDay));
        viewBinding.fromMonth.setText(String.valueOf((long) fromMonth));
        viewBinding.fromYear.setText(String.valueOf((long) fromYear));
        viewBinding.untilDay.setText(String.valueOf((long) untilDay));
        viewBinding.untilMonth.setText(String.valueOf((long) untilMonth));
        viewBinding.untilYear.setText(String.valueOf((long) untilYear));

        // أنيميشن
        ViewAnimations.slideInFromTop(this, viewBinding.fromDay);
        ViewAnimations.slideInFromTop(this, viewBinding.fromMonth);
        ViewAnimations.slideInFromTop(this, viewBinding.fromYear);
        ViewAnimations.slideInFromTop(this, viewBinding.untilDay);
        ViewAnimations.slideInFromTop(this, viewBinding.untilMonth);
        ViewAnimations.slideInFromTop(this, viewBinding.untilYear);

        // Runs after the fields are set, so the result matches the dates just shown.
        calculateAge();
    }

    // تحويل التاريخ والعمر إلى نص
    public final String buildShareText() {
        // Reads the shown text rather than the fields. The output has five lines: from, until,
        // then the year, month and day counts, each followed by its localized unit.
        String from = getString(R.string.from)+" : "+
                viewBinding.tvFrom.getText().toString();

        String until = getString(R.string.until)+" : "+
                viewBinding.tvUntil.getText().toString();


        String ageYear = viewBinding.tvYear.getText().toString() + " " +getString(R.string.year)
                ;
        String ageMonth = viewBinding.tvMonth.getText().toString()+ " " +getString(R.string.month)
                ;
        String ageDay = viewBinding.tvDay.getText().toString()+ " " +getString(R.string.day)
                ;



        return from + "\n" +
                until + "\n" +
                ageYear + "\n" +
                ageMonth + "\n" +
                ageDay;
    }

    /**
     * The from-date comes from fixed string resources and the until-date from mToday. The fields
     * are then parsed back from the TextViews, so every one of those strings must be a plain
     * number.
     */
    public final void setupToday() {
        viewBinding.fromDay.setText(R.string.text_17);
        viewBinding.fromMonth.setText(R.string.text_08);
        viewBinding.fromYear.setText(R.string.text_2017);
        // Locale.US keeps the digits ASCII so that Double.parseDouble below can read them. Zero
        // padding such as "05" parses to 5.
        viewBinding.untilDay.setText(new SimpleDateFormat("dd", Locale.US).format(mToday.getTime()));
        viewBinding.untilMonth.setText(new SimpleDateFormat("MM", Locale.US).format(mToday.getTime()));
        viewBinding.untilYear.setText(new SimpleDateFormat("yyyy", Locale.US).format(mToday.getTime()));

        // تحديث المتغيرات
        fromDay = Double.parseDouble(viewBinding.fromDay.getText().toString());
        // A resource string that is not numeric makes parseDouble throw NumberFormatException.
        fromMonth = Double.parseDouble(viewBinding.fromMonth.getText().toString());
        fromYear = Double.parseDouble(viewBinding.fromYear.getText().toString());
        untilDay = Double.parseDouble(viewBinding.untilDay.getText().toString());
        untilMonth = Double.parseDouble(viewBinding.untilMonth.getText().toString());
        untilYear = Double.parseDouble(viewBinding.untilYear.getText().toString());

        calculateAge();

        // الحصول على لون primary من الثيم الحالي
        TypedValue typedValue = new TypedValue();
        // Reads colorPrimary from the current theme, which applyTheme set earlier in onCreate, so
        // the refresh spinner uses that theme's color.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;

        // تعيين لون بروغرس السحب للتحديث
        viewBinding.swipeRefresh.setColorSchemeColors(primaryColor);

        // ShareHelper.tts is a shared static. Any existing engine is shut down before being
        // replaced, so repeated setupToday calls do not leave engines running.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        // Uses the application context so the engine does not hold a reference to this activity.
        ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(DEFAULT_MODE));

    }
}
