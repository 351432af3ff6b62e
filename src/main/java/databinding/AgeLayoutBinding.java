/*
 * Inflates age_layout, whose root must be a LinearLayout, and resolves 23 child views by id once
 * in the private constructor, so callers read final fields instead of searching the tree. Unlike
 * AgeBinding, which receives its views from the caller, it finds them itself and has no random
 * icon or SwipeRefreshLayout field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/age_layout. */
public final class AgeLayoutBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView colorButton;
    public final ImageView menuButton;
    public final LinearLayout touchArea;
    /**
     * fromButton and toButton are LinearLayout containers, not Button widgets; the day, month and
     * year texts for each side are separate fields.
     */
    public final LinearLayout fromButton;
    public final TextView fromDayText;
    public final TextView fromMonthText;
    public final TextView fromYearText;
    public final LinearLayout toButton;
    public final TextView toDayText;
    public final TextView toMonthText;
    public final TextView toYearText;
    public final LinearLayout resultCard;
    public final TextView yearsText;
    public final TextView monthsText;
    public final TextView daysText;
    public final TextView fromDateText;
    public final TextView untilDateText;
    public final Button saveViewButton;
    public final Button exportViewButton;
    public final Button copyViewButton;
    public final Button shareViewButton;

    /**
     * Each findViewById result is cast to the field's type on assignment, so a view of another
     * class under one of these ids throws ClassCastException, and an id absent from the tree
     * leaves the field null.
     */
    private AgeLayoutBinding(LinearLayout root) {
        rootView = root;
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        colorButton = root.findViewById(R.id.color_button);
        menuButton = root.findViewById(R.id.menu_button);
        touchArea = root.findViewById(R.id.touch_area);
        fromButton = root.findViewById(R.id.from_button);
        fromDayText = root.findViewById(R.id.from_day_text);
        fromMonthText = root.findViewById(R.id.from_month_text);
        fromYearText = root.findViewById(R.id.from_year_text);
        toButton = root.findViewById(R.id.to_button);
        toDayText = root.findViewById(R.id.to_day_text);
        toMonthText = root.findViewById(R.id.to_month_text);
        toYearText = root.findViewById(R.id.to_year_text);
        resultCard = root.findViewById(R.id.result_card);
        yearsText = root.findViewById(R.id.years_text);
        monthsText = root.findViewById(R.id.months_text);
        daysText = root.findViewById(R.id.days_text);
        fromDateText = root.findViewById(R.id.from_date_text);
        untilDateText = root.findViewById(R.id.until_date_text);
        saveViewButton = root.findViewById(R.id.save_view_button);
        exportViewButton = root.findViewById(R.id.export_view_button);
        copyViewButton = root.findViewById(R.id.copy_view_button);
        shareViewButton = root.findViewById(R.id.share_view_button);
    }

    public static AgeLayoutBinding inflate(LayoutInflater inflater) {
        // The explicit cast throws ClassCastException if the root element of age_layout is not a
        // LinearLayout; the root is returned without a parent.
        return new AgeLayoutBinding((LinearLayout) inflater.inflate(R.layout.age_layout, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
