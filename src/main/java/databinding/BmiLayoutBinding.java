/*
 * Inflates bmi_layout, whose root must be a LinearLayout, and finds 19 child views by id once in
 * the private constructor. It holds the same view types in the same counts as BmiBinding but
 * locates them itself instead of receiving them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/bmi_layout. */
public final class BmiLayoutBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView randomButton;
    public final ImageView colorButton;
    public final ImageView menuButton;
    /**
     * refreshLayout is a SwipeRefreshLayout found inside the root, not the root itself, so getRoot
     * never returns it.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout touchArea;
    public final EditText heightInput;
    public final EditText weightInput;
    public final LinearLayout resultCard;
    public final TextView heightText;
    public final TextView weightText;
    public final TextView bmiText;
    public final ProgressBar progressBar;
    public final TextView categoryText;
    public final Button saveViewButton;
    public final Button exportViewButton;
    public final Button copyViewButton;
    public final Button shareViewButton;

    /**
     * findViewById casts to each field's type on assignment; a view of a different class under one
     * of these ids throws ClassCastException, and a missing id leaves its field null.
     */
    private BmiLayoutBinding(LinearLayout root) {
        rootView = root;
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        randomButton = root.findViewById(R.id.random_button);
        colorButton = root.findViewById(R.id.color_button);
        menuButton = root.findViewById(R.id.menu_button);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        touchArea = root.findViewById(R.id.touch_area);
        heightInput = root.findViewById(R.id.height_input);
        weightInput = root.findViewById(R.id.weight_input);
        resultCard = root.findViewById(R.id.result_card);
        heightText = root.findViewById(R.id.height_text);
        weightText = root.findViewById(R.id.weight_text);
        bmiText = root.findViewById(R.id.bmi_text);
        progressBar = root.findViewById(R.id.progress_bar);
        categoryText = root.findViewById(R.id.category_text);
        saveViewButton = root.findViewById(R.id.save_view_button);
        exportViewButton = root.findViewById(R.id.export_view_button);
        copyViewButton = root.findViewById(R.id.copy_view_button);
        shareViewButton = root.findViewById(R.id.share_view_button);
    }

    public static BmiLayoutBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if bmi_layout's root is not a LinearLayout; the
        // inflated tree has no parent until the caller attaches it.
        return new BmiLayoutBinding((LinearLayout) inflater.inflate(R.layout.bmi_layout, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
