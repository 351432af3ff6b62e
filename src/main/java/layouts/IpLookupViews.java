/*
 * Collects the IP lookup screen's views in one object: eight fill text views for the lookup
 * fields, four action buttons, the refresh and colour icons and the pull-to-refresh container.
 * Everything is passed in by the caller and stored unchanged, with no lookup and no null check,
 * and getRoot returns the LinearLayout root.
 */
package layouts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/ip_lookup. */
public final class IpLookupViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    public final TextView fillCity;
    public final TextView fillCountry;
    public final TextView fillIp;
    public final TextView fillIsp;
    /**
     * fillLatitude and fillLongitude are plain TextViews, so coordinates reach them as text the
     * caller has already formatted.
     */
    public final TextView fillLatitude;
    public final TextView fillLongitude;
    public final TextView fillOrg;
    public final TextView fillRegion;
    public final LinearLayout lineBg;
    public final ImageView menu;
    public final ImageView refresh;
    public final LinearLayout result;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvToolbar;

    /**
     * The 21 arguments follow the alphabetical field order, so the eight same-typed fill views,
     * such as fillLatitude and fillLongitude, are easy to pass in the wrong slot without a compile
     * error.
     */
    public IpLookupViews(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, TextView fillCity, TextView fillCountry, TextView fillIp, TextView fillIsp, TextView fillLatitude, TextView fillLongitude, TextView fillOrg, TextView fillRegion, LinearLayout lineBg, ImageView menu, ImageView refresh, LinearLayout result, SwipeRefreshLayout swipeRefresh, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.fillCity = fillCity;
        this.fillCountry = fillCountry;
        this.fillIp = fillIp;
        this.fillIsp = fillIsp;
        this.fillLatitude = fillLatitude;
        this.fillLongitude = fillLongitude;
        this.fillOrg = fillOrg;
        this.fillRegion = fillRegion;
        this.lineBg = lineBg;
        this.menu = menu;
        this.refresh = refresh;
        this.result = result;
        this.swipeRefresh = swipeRefresh;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
