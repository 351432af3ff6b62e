/*
 * Inflates the IP lookup layout and binds its controls, result card and labelled fields by id into
 * public final fields. Because the constructor is private, instances come only from the static
 * inflate. Each result field is its own TextView, one per item (ip, country, region, city and so
 * on), so filling one label leaves the others untouched.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_ip_lookup. */
public final class ActivityIpLookupBinding {
    private final View rootView;
    public final ImageView backButton;
    public final ImageView refreshButton;
    public final ImageView colorButton;
    public final ImageView moreButton;
    /**
     * Typed as an EditText and found at the file_name_input id. The binding attaches no behaviour
     * to it.
     */
    public final EditText fileNameInput;
    public final SwipeRefreshLayout swipeRefresh;
    public final CardView resultCard;
    /**
     * Typed as a ScrollView, so the view at result_touch_area must be one, or construction throws
     * ClassCastException.
     */
    public final ScrollView resultTouchArea;
    public final TextView ip;
    public final TextView country;
    public final TextView region;
    public final TextView city;
    public final TextView latitude;
    public final TextView longitude;
    public final TextView isp;
    public final TextView org;
    public final Button savePdfButton;
    public final Button saveImageButton;
    public final Button qrButton;
    public final Button shareButton;

    /**
     * Every lookup runs once, here. An id that is absent from the layout leaves its field null,
     * which shows up only when that field is first used.
     */
    private ActivityIpLookupBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        colorButton = root.findViewById(R.id.color_button);
        moreButton = root.findViewById(R.id.more_button);
        fileNameInput = root.findViewById(R.id.file_name_input);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        resultCard = root.findViewById(R.id.result_card);
        resultTouchArea = root.findViewById(R.id.result_touch_area);
        ip = root.findViewById(R.id.ip);
        country = root.findViewById(R.id.country);
        region = root.findViewById(R.id.region);
        city = root.findViewById(R.id.city);
        latitude = root.findViewById(R.id.latitude);
        longitude = root.findViewById(R.id.longitude);
        isp = root.findViewById(R.id.isp);
        org = root.findViewById(R.id.org);
        savePdfButton = root.findViewById(R.id.save_pdf_button);
        saveImageButton = root.findViewById(R.id.save_image_button);
        qrButton = root.findViewById(R.id.qr_button);
        shareButton = root.findViewById(R.id.share_button);
    }

    /**
     * A null parent with attachment off returns the bare root, and its XML layout parameters are
     * not resolved yet.
     */
    public static ActivityIpLookupBinding inflate(LayoutInflater inflater) {
        return new ActivityIpLookupBinding(inflater.inflate(R.layout.activity_ip_lookup, null, false));
    }

    /**
     * Returns the inflated root as a plain View.
     */
    public View getRoot() {
        return rootView;
    }
}
