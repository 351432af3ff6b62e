/*
 * Inflates layout/random_number and resolves its fourteen child views once. This gives the screen
 * typed access to the min and max inputs, the result card and its three text views, the
 * pull-to-refresh container and the toolbar icons. Construction goes only through inflate, whose
 * LinearLayout cast and the implicit findViewById casts fail at once if the XML types change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/random_number. */
public final class RandomNumberBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView title;
    public final ImageView randomize;
    public final ImageView colorPicker;
    public final ImageView menu;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout shareArea;
    public final EditText minInput;
    public final EditText maxInput;
    public final LinearLayout card;
    public final TextView minText;
    public final TextView maxText;
    public final TextView resultText;
    public final LinearLayout generate;

    private RandomNumberBinding(LinearLayout root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.tv_toolbar);
        randomize = root.findViewById(R.id.random);
        colorPicker = root.findViewById(R.id.color);
        menu = root.findViewById(R.id.menu);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        shareArea = root.findViewById(R.id.line_bg);
        minInput = root.findViewById(R.id.edit_min);
        maxInput = root.findViewById(R.id.edit_max);
        // card is the view with id result, while resultText is result_number; randomize,
        // colorPicker and shareArea are also renamed from random, color and line_bg, so search by
        // id rather than by name when editing the XML.
        card = root.findViewById(R.id.result);
        minText = root.findViewById(R.id.result_min);
        maxText = root.findViewById(R.id.result_max);
        resultText = root.findViewById(R.id.result_number);
        generate = root.findViewById(R.id.btn_result);
    }

    public static RandomNumberBinding inflate(LayoutInflater inflater) {
        return new RandomNumberBinding((LinearLayout) inflater.inflate(R.layout.random_number, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
