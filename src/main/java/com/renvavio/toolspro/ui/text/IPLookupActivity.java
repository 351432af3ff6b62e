/*
 * Shows the device's Wi-Fi IPv4 address and a looked-up set of eight values (IP, country, region,
 * city, latitude, longitude, ISP, organization), lets the user recolor them, and hands them on for
 * sharing. onCreate checks that every required view exists, builds IpLookupViews, fills the IP
 * field, wires each control to a listener with its own code and ends in setupUi. Lookups run
 * through lookupClient with lookupListener, both from setupUi's resetSelection and again from
 * onStart. share and checkConnection both treat a country field equal to R.string.strip as having
 * no result. applyColor stores selectedColor and colorHex, which share reads later.
 */
package com.renvavio.toolspro.ui.text;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import java.net.InetAddress;
import java.net.UnknownHostException;

import layouts.IpLookupViews;

import base.IpLookupClient;

import app.listeners.IpLookupClickListener;
import app.listeners.IpLookupActionListener;
import app.listeners.IpLookupSwipeListener;

import app.tools.AppUtils;
import app.tools.ViewAnimations;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import app.tools.ShareHelper;

import refresh.RefreshListener;

import app.calculate.handlers.TtsInitListener;

import com.sdsmdg.tastytoast.TastyToast;

public class IPLookupActivity extends BaseActivity {
    /**
     * Created in onCreate; onStart and resetSelection both call its lookup, so neither may run
     * before onCreate has set it.
     */
    public IpLookupClient lookupClient;

    public IpLookupActionListener lookupListener;

    public IpLookupViews binding;

    public int selectedColor;

    public String colorHex;

    /**
     * Until applyColor runs, selectedColor is 0 and colorHex is empty, and share passes that
     * label on unchanged.
     */
    public IPLookupActivity() {
        selectedColor = 0;
        colorHex = "";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        // Inflated with no parent and not attached, so the root can be passed whole to
        // setContentView; every id checked below must exist in this layout or onCreate throws.
        View root = getLayoutInflater().inflate(R.layout.ip_lookup, null, false);
        int id;
        // id is assigned before each lookup, so a break leaves the failing id in place for the
        // exception after the block. Views such as bg_toolbar, line_menu, scroll_nav and the
        // title_ ones are required even though they are not kept.
        missingId:
        {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(root, id);
            if (back == null) break missingId;
            id = R.id.bg_toolbar;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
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
            id = R.id.fill_city;
            TextView fillCity = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillCity == null) break missingId;
            id = R.id.fill_country;
            TextView fillCountry = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillCountry == null) break missingId;
            id = R.id.fill_ip;
            TextView fillIp = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillIp == null) break missingId;
            id = R.id.fill_isp;
            TextView fillIsp = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillIsp == null) break missingId;
            id = R.id.fill_latitude;
            TextView fillLatitude = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillLatitude == null) break missingId;
            id = R.id.fill_longitude;
            TextView fillLongitude = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillLongitude == null) break missingId;
            id = R.id.fill_org;
            TextView fillOrg = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillOrg == null) break missingId;
            id = R.id.fill_region;
            TextView fillRegion = (TextView) ViewBindings.findChildViewById(root, id);
            if (fillRegion == null) break missingId;
            id = R.id.line_bg;
            LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (lineBg == null) break missingId;
            id = R.id.line_menu;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(root, id);
            if (menu == null) break missingId;
            id = R.id.refresh;
            ImageView refresh = (ImageView) ViewBindings.findChildViewById(root, id);
            if (refresh == null) break missingId;
            id = R.id.result;
            LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (result == null) break missingId;
            id = R.id.scroll_nav;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
            if (swipeRefresh == null) break missingId;
            id = R.id.title_city;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_current_ip;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_isp;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_latitude;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_longitude;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_org;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.title_region;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvToolbar == null) break missingId;

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) root;
            this.binding = new IpLookupViews(rootLayout, back, btnImage, btnPdf, btnPrint, btnShare, color,
                    fillCity, fillCountry, fillIp, fillIsp, fillLatitude, fillLongitude, fillOrg, fillRegion,
                    lineBg, menu, refresh, result, swipeRefresh, tvToolbar);
            setContentView(rootLayout);

            // Selecting the toolbar title lets it scroll when the layout gives it marquee
            // ellipsizing.
            this.binding.tvToolbar.setSelected(true);
            lookupClient = new IpLookupClient(this);
            // The service can come back null, in which case no address is read and ip stays null.
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ip = null;
            if (wm != null) {
                // For example, getIpAddress returning 0x0101A8C0 yields the bytes C0, A8, 01, 01,
                // which format as 192.168.1.1.
                int ipAddress = wm.getConnectionInfo().getIpAddress();
                try {
                    // WifiManager reports the address with the lowest byte first
                    ip = InetAddress.getByAddress(new byte[]{
                            (byte) (ipAddress & 0xff),
                            (byte) (ipAddress >> 8 & 0xff),
                            (byte) (ipAddress >> 16 & 0xff),
                            (byte) (ipAddress >> 24 & 0xff)
                    }).getHostAddress();
                } catch (UnknownHostException e) {
                    // On failure ip stays null and the disconnected text is shown instead.
                    e.printStackTrace();
                }
                // Wi-Fi off or not connected reports the address 0.
                if (ipAddress == 0) ip = null;
            }
            // Reached with null when there is no WifiManager, the conversion failed, or the
            // address was 0.
            if (ip == null) {
                ip = getString(R.string.internet_disconnected);
            }
            this.binding.fillIp.setText(ip);
            // Must exist before setupUi runs below, because resetSelection passes it to
            // lookupClient.
            lookupListener = new IpLookupActionListener(this);
            // Each control gets its own IpLookupClickListener built with this activity and a
            // distinct code from 0 to 8.
            this.binding.back.setOnClickListener(new IpLookupClickListener(this, 0));
            this.binding.refresh.setOnClickListener(new IpLookupClickListener(this, 1));
            this.binding.color.setOnClickListener(new IpLookupClickListener(this, 2));
            this.binding.menu.setOnClickListener(new IpLookupClickListener(this, 3));
            // Pull-to-refresh uses RefreshListener with code 9, a code that none of the click
            // listeners here are given.
            this.binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 9));
            this.binding.result.setOnClickListener(new IpLookupClickListener(this, 4));
            this.binding.lineBg.setOnTouchListener(new IpLookupSwipeListener(this, this));
            this.binding.btnPdf.setOnClickListener(new IpLookupClickListener(this, 5));
            this.binding.btnImage.setOnClickListener(new IpLookupClickListener(this, 6));
            this.binding.btnPrint.setOnClickListener(new IpLookupClickListener(this, 7));
            this.binding.btnShare.setOnClickListener(new IpLookupClickListener(this, 8));
            // Runs last because it needs binding, lookupClient and lookupListener to be set
            // already.
            setupUi();
            return;
        }
        // Reached only through a break above. getResourceName gives the full name of the id, e.g.
        // "com.renvavio.toolspro:id/back".
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // After request 1000 the UI setup is rerun whatever grantResults holds, which starts a new
        // lookup and a new speech engine.
        if (requestCode == 1000) {
            setupUi();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the lookup repeats on return; on
        // first launch it follows the lookup that setupUi already started in onCreate.
        this.lookupClient.lookup(this.lookupListener);
    }

    /**
     * Applies the color to all eight value fields and records it. colorHex is the hex form that
     * share hands on.
     */
    public final void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, this.binding.fillIp, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillCity, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillRegion, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillCountry, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillLatitude, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillLongitude, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillIsp, color);
        ViewAnimations.animateAppearWithColor(this, this.binding.fillOrg, color);
        this.selectedColor = color;
        this.colorHex = ColorUtils.toHex(color);
    }

    /**
     * Starts a new lookup, then marks all eight value fields selected so long values can scroll
     * under marquee ellipsizing; the selection is set without waiting for the lookup's result.
     */
    public final void resetSelection() {
        lookupClient.lookup(lookupListener);
        binding.fillIp.setSelected(true);
        binding.fillCountry.setSelected(true);
        binding.fillRegion.setSelected(true);
        binding.fillCity.setSelected(true);
        binding.fillLatitude.setSelected(true);
        binding.fillLongitude.setSelected(true);
        binding.fillIsp.setSelected(true);
        binding.fillOrg.setSelected(true);
    }

    public final void share() {
        // A country field showing R.string.strip counts as no result, so only the warning is
        // shown. Otherwise the toolbar title, colorHex and the text from buildShareText go to the
        // QR color editor.
        if (!binding.fillCountry.getText().toString().equals(getString(R.string.strip))) {
            QrHelper.openQrColorEditor(
                    this,
                    this,
                    binding.tvToolbar.getText().toString(),
                    colorHex,
                    buildShareText()
            );
        } else {
            MessageHelper.showTextEmptyWarning(this);
        }
    }

    public final String buildShareText() {

        String ipText = getString(R.string.ip) + " : "
                + binding.fillIp.getText().toString() + "\n";

        String countryText = getString(R.string.country) + " : "
                + binding.fillCountry.getText().toString() + "\n";

        String regionText = getString(R.string.region) + " : "
                + binding.fillRegion.getText().toString() + "\n";

        String cityText = getString(R.string.city) + " : "
                + binding.fillCity.getText().toString() + "\n";

        String latitudeText = getString(R.string.latitude) + " : "
                + binding.fillLatitude.getText().toString() + "\n";

        String longitudeText = getString(R.string.longitude) + " : "
                + binding.fillLongitude.getText().toString() + "\n";

        String ispText = getString(R.string.isp) + " : "
                + binding.fillIsp.getText().toString() + "\n";

        String orgText = getString(R.string.org_name) + " : "
                + binding.fillOrg.getText().toString();

        return ipText
                + countryText
                + regionText
                + cityText
                + latitudeText
                + longitudeText
                + ispText
                + orgText;
    }

    public final void setupUi() {

        // Runs first so the lookup is under way before the theme color and speech setup.
        resetSelection();

        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a reference is followed, so data holds the final
        // colorPrimary value that the refresh spinner uses.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        binding.swipeRefresh.setColorSchemeColors(color);

        // ShareHelper.tts is a static slot, so any engine already there is shut down before it is
        // replaced. Each call of setupUi leaves exactly one engine held in that slot.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        ShareHelper.tts = new TextToSpeech(
                getApplicationContext(),
                new TtsInitListener(
                        11
                )
        );
    }

    public final boolean checkConnection() {
        // Uses the same R.string.strip test as share. It returns false and shows the no-connection
        // toast when there is no lookup result, and returns true otherwise.
        if (binding.fillCountry.getText().toString().equals(getString(R.string.strip))) {
            TastyToast.makeText(this, getString(R.string.no_connection), 0, 2).show();
            return false;
        }
        return true;
    }
}
