/*
 * Shows a QR code in a colour taken from the intent, with a title above it and a row of action
 * buttons. onCreate builds the view binding, opens the "preference" shared preferences and
 * attaches index-tagged click listeners. When the "premium" extra is true or absent, the
 * background also gets a touch listener. It then checks storage permissions and either calls
 * renderQr or requests them, in which case onRequestPermissionsResult calls renderQr. renderQr
 * reads the colour, title and content extras, derives a contrast colour and passes it to QrHelper
 * with the QR views.
 */
package com.renvavio.toolspro.control;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvavio.toolspro.R;

import base.BaseActivity;
import androidx.core.content.ContextCompat;
import databinding.QrColorViews;
import app.listener.ActivityLongClickListener;
import app.listener.QRColorClickListener;
import app.listener.QRColorTouchListener;
import androidx.core.app.ActivityCompat;
import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.QrHelper;
import androidx.viewbinding.ViewBindings;

public class QRColorActivity extends BaseActivity {
    /**
     * Set in onCreate only after every required view has been found.
     */
    public QrColorViews binding;
    public SharedPreferences preferences;
    /**
     * Replaced in renderQr by the "bg_qr" extra; this default holds only before that call.
     */
    public String qrColorHex = "#000000";
    /**
     * Overwritten in renderQr by the lighter or darker variant of the QR colour.
     */
    public int textColor = Color.RED;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        View view = getLayoutInflater().inflate(R.layout.qr_color, null, false);
        // Assigned before each lookup, so after a break it names the view that was absent.
        int missingId;
        // each required view is looked up in turn; the first missing one is reported below
        lookup:
        {
            missingId = R.id.back;
            ImageView back = ViewBindings.findChildViewById(view, R.id.back);
            if (back == null) break lookup;
            missingId = R.id.bg;
            LinearLayout bg = ViewBindings.findChildViewById(view, R.id.bg);
            if (bg == null) break lookup;
            missingId = R.id.bg_toolbar;
            if (ViewBindings.findChildViewById(view, R.id.bg_toolbar) == null) break lookup;
            missingId = R.id.btn_image;
            Button btnImage = ViewBindings.findChildViewById(view, R.id.btn_image);
            if (btnImage == null) break lookup;
            missingId = R.id.btn_pdf;
            Button btnPdf = ViewBindings.findChildViewById(view, R.id.btn_pdf);
            if (btnPdf == null) break lookup;
            missingId = R.id.btn_print;
            Button btnPrint = ViewBindings.findChildViewById(view, R.id.btn_print);
            if (btnPrint == null) break lookup;
            missingId = R.id.btn_share;
            Button btnShare = ViewBindings.findChildViewById(view, R.id.btn_share);
            if (btnShare == null) break lookup;
            missingId = R.id.color;
            ImageView color = ViewBindings.findChildViewById(view, R.id.color);
            if (color == null) break lookup;
            missingId = R.id.line_menu;
            LinearLayout lineMenu = ViewBindings.findChildViewById(view, R.id.line_menu);
            if (lineMenu == null) break lookup;
            missingId = R.id.qr;
            ImageView qr = ViewBindings.findChildViewById(view, R.id.qr);
            if (qr == null) break lookup;
            missingId = R.id.result;
            CardView result = ViewBindings.findChildViewById(view, R.id.result);
            if (result == null) break lookup;
            missingId = R.id.scroll_nav;
            HorizontalScrollView scrollNav = ViewBindings.findChildViewById(view, R.id.scroll_nav);
            if (scrollNav == null) break lookup;
            missingId = R.id.shine;
            ImageView shine = ViewBindings.findChildViewById(view, R.id.shine);
            if (shine == null) break lookup;
            missingId = R.id.tv_qr;
            TextView tvQr = ViewBindings.findChildViewById(view, R.id.tv_qr);
            if (tvQr == null) break lookup;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(view, R.id.tv_toolbar);
            if (tvToolbar == null) break lookup;

            // The inflated root is cast to LinearLayout, so the layout's top element must be one.
            LinearLayout root = (LinearLayout) view;
            binding = new QrColorViews(root, back, bg, btnImage, btnPdf, btnPrint, btnShare, color, lineMenu,
                    qr, result, scrollNav, shine, tvQr, tvToolbar);
            setContentView(root);

            binding.tvToolbar.setSelected(true);

            preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
            binding.back.setOnClickListener(new QRColorClickListener(this, 0));
            // The extra defaults to true, so callers that omit it get the touch handler on the
            // background; only an explicit false leaves it off.
            if (getIntent().getBooleanExtra("premium", true)) binding.bg.setOnTouchListener(new QRColorTouchListener(this, this));

            binding.color.setOnClickListener(new QRColorClickListener(this, 1));
            binding.qr.setOnClickListener(new QRColorClickListener(this, 2));
            // The QR image takes both a click listener at index 2 and a long-click listener.
            binding.qr.setOnLongClickListener(new ActivityLongClickListener(this, 0));
            binding.btnPdf.setOnClickListener(new QRColorClickListener(this, 3));
            binding.btnImage.setOnClickListener(new QRColorClickListener(this, 4));
            binding.btnPrint.setOnClickListener(new QRColorClickListener(this, 5));
            binding.btnShare.setOnClickListener(new QRColorClickListener(this, 6));

            // Rendering starts at once only when both storage permissions are not denied;
            // otherwise it waits for the callback for request code 1000.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
                renderQr();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
            return;
        }
        // Reached only through a break; getResourceName turns the stored ID into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBackPressed() {
        // Read before finish(). The slide animation is applied only when "premium" is true or
        // absent, and calling overridePendingTransition right after finish sets the exit
        // transition.
        boolean isPremium = getIntent().getBooleanExtra("premium", true);
        finish();
        if (isPremium) overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // Renders once the storage request is answered, without checking grantResults.
                renderQr();
        }
    }

    public final void renderQr() {
        // The "bg_qr" extra is required. If it is missing, qrColorHex is null and the equals call
        // below throws. A screen whose colour was never set passes "", which falls back to black.
        qrColorHex = getIntent().getStringExtra("bg_qr");
        if (qrColorHex.equals("")) qrColorHex = "#000000";

        // Color.parseColor accepts forms such as "#RRGGBB"; any other text throws
        // IllegalArgumentException here.
        int bgColor = Color.parseColor(qrColorHex);
        // Both variants come from the same colour by the same amount, 7.0, so the test below can
        // pick whichever contrasts with it.
        int lightColor = ColorUtils.lighten(bgColor, 7.0);
        int darkColor = ColorUtils.darken(bgColor, 7.0);
        // Any channel above 180 marks the colour as bright and selects the darker variant. For
        // example, #FFFF00 has red 255, so darkColor is used, while #203040 has channels 32, 48
        // and 64, so lightColor is used.
        if (Color.red(bgColor) > 180 || Color.green(bgColor) > 180 || Color.blue(bgColor) > 180) {
            textColor = darkColor;
        } else {
            textColor = lightColor;
        }

        binding.tvQr.setText(getIntent().getStringExtra("title_qr"));
        // The title is drawn in the QR colour itself; the derived textColor goes only to QrHelper.
        binding.tvQr.setTextColor(bgColor);
        // QrHelper gets both image views, the "content" extra, the hex string and the chosen
        // contrast colour.
        QrHelper.showQrCode(this, binding.shine, binding.qr,
                getIntent().getStringExtra("content"), qrColorHex, textColor);
    }

}
