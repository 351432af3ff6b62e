/*
 * Shows a premium badge with its icon and name, a row of action buttons, and an icon picker
 * dialog. Clicks go to PremiumClickListener, which picks its action from a numeric code. Setup
 * runs in two steps: onCreate builds and wires the views and asks for storage permissions.
 * applyThemeAndIcon then reads the theme's primary color and the saved icon, either right away
 * when both permissions are already held or from onRequestPermissionsResult once the request with
 * code 1000 returns. showIconPicker shares the current icon's position with IconPickerAdapter and
 * a posted DispatchRunnable through a one-element array.
 */
package com.renvavio.toolspro.ui.image;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvavio.toolspro.R;

import app.tools.AppUtils;

import app.listener.ActivityLongClickListener;

import app.listener2.DismissListener;
import app.listener2.IconPickListener;
import app.listener2.PremiumBackAction;
import app.listener2.PremiumClickListener;

import app.support.DispatchRunnable;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import binding.PremiumViews;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class PremiumActivity extends AppCompatActivity {

  /**
   * Action code 0, passed to PremiumClickListener for the back button.
   */
  public static final int NO_FLAG = 0;
  public PremiumViews views;
  /**
   * Starts red and is set to opaque white by applyThemeAndIcon.
   */
  public int color = Color.RED;
  /**
   * Drawable id of the icon on screen; it stays 0 until applyThemeAndIcon loads it, and
   * showIconPicker searches the icon list for it.
   */
  public int iconResId;
  /**
   * Theme primary color as #RRGGBB text, filled in by applyThemeAndIcon.
   */
  public String colorHex = "#000000";

  /**
   * Preferences file named preference; the saved icon id is read from a separate file, MyPrefs, in
   * applyThemeAndIcon.
   */
  public SharedPreferences prefs;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.applyTheme(this);
    View root = getLayoutInflater().inflate(R.layout.premium_renvavio, null, false);
    ImageView back = (ImageView) requireView(root, R.id.back);
    LinearLayout bg = (LinearLayout) requireView(root, R.id.bg);
    LinearLayout bgDesc = (LinearLayout) requireView(root, R.id.bg_desc);
    requireView(root, R.id.bg_toolbar);
    Button btnImage = (Button) requireView(root, R.id.btn_image);
    Button btnPdf = (Button) requireView(root, R.id.btn_pdf);
    Button btnPrint = (Button) requireView(root, R.id.btn_print);
    Button btnShare = (Button) requireView(root, R.id.btn_share);
    ImageView colorPremium = (ImageView) requireView(root, R.id.color_premium);
    ImageView editPremium = (ImageView) requireView(root, R.id.edit_premium);
    ImageView iconPremium = (ImageView) requireView(root, R.id.icon_premium);
    requireView(root, R.id.line_menu);
    TextView premiumDesc = (TextView) requireView(root, R.id.premium_desc);
    ImageView premiumIcon = (ImageView) requireView(root, R.id.premium_icon);
    TextView premiumName = (TextView) requireView(root, R.id.premium_name);
    LinearLayout premiumTop = (LinearLayout) requireView(root, R.id.premium_top);
    CardView result = (CardView) requireView(root, R.id.result);
    requireView(root, R.id.scroll_nav);
    TextView tvToolbar = (TextView) requireView(root, R.id.tv_toolbar);
    LinearLayout rootLayout = (LinearLayout) root;
    views =
        new PremiumViews(
            rootLayout, back, bg, bgDesc, btnImage, btnPdf, btnPrint, btnShare, colorPremium,
            editPremium, iconPremium, premiumDesc, premiumIcon, premiumName, premiumTop, result,
            tvToolbar);
    setContentView(rootLayout);
    views.tvToolbar.setSelected(true);
    prefs = getSharedPreferences("preference", MODE_PRIVATE);
    TypedValue typedValue = new TypedValue();
    getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    views.bg.setOnTouchListener(new PremiumBackAction(this, this));
    // Codes 0 to 8 select PremiumClickListener's action; the long click on the icon goes to
    // ActivityLongClickListener with code 1 instead.
    views.back.setOnClickListener(new PremiumClickListener(this, NO_FLAG));
    views.editPremium.setOnClickListener(new PremiumClickListener(this, 1));
    views.iconPremium.setOnClickListener(new PremiumClickListener(this, 2));
    views.colorPremium.setOnClickListener(new PremiumClickListener(this, 3));
    views.premiumIcon.setOnLongClickListener(new ActivityLongClickListener(this, 1));
    views.result.setOnClickListener(new PremiumClickListener(this, 4));
    views.btnPdf.setOnClickListener(new PremiumClickListener(this, 5));
    views.btnImage.setOnClickListener(new PremiumClickListener(this, 6));
    views.btnPrint.setOnClickListener(new PremiumClickListener(this, 7));
    views.btnShare.setOnClickListener(new PremiumClickListener(this, 8));

    // Check and request storage permissions
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1
        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == -1) {
      ActivityCompat.requestPermissions(
          this,
          new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
          },
          1000);
    } else {
      applyThemeAndIcon();
    }
  }

  // Finds a required child view and fails the same way a generated view binding does.
  private static View requireView(View root, int id) {
    View found = ViewBindings.findChildViewById(root, id);
    if (found == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return found;
  }

  @Override
  public final void onBackPressed() {
    finish();
    // Calling overridePendingTransition right after finish() sets the animation for this closing
    // transition.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // applyThemeAndIcon runs for code 1000 whatever grantResults holds, so the icon is loaded even
    // when the user refuses.
    if (requestCode == 1000) { // Cek apakah ini izin yang diminta
      applyThemeAndIcon();
    }
  }

  public final void showIconPicker() {
    // Arrays of icon resources and corresponding titles
    int[] iconResIds = {
      R.drawable.ic_premium_white,
      R.drawable.ic_diamond_white,
      R.drawable.ic_awesome_white,
      R.drawable.ic_good_white,
      R.drawable.ic_bad_white,
      R.drawable.ic_favorite_white,
      R.drawable.ic_give_love_white,
      R.drawable.ic_medal_white,
      R.drawable.ic_star_white,
      R.drawable.ic_sports_esports_white,
      R.drawable.ic_basketball_white,
      R.drawable.ic_casino_white,
      R.drawable.ic_cake_white,
      R.drawable.ic_celebration_white,
      R.drawable.ic_event_white,
      R.drawable.ic_music_white,
      R.drawable.ic_radio_white,
      R.drawable.ic_time_white,
      R.drawable.ic_sunny_white,
      R.drawable.ic_moon_white,
      R.drawable.ic_flash_white,
      R.drawable.ic_flashlight_white,
      R.drawable.ic_scale_white,
      R.drawable.ic_tools_white,
      R.drawable.ic_note_white,
      R.drawable.ic_note_add_white,
      R.drawable.ic_document_scanner_white,
      R.drawable.ic_security_white,
      R.drawable.ic_no_encryption_white,
      R.drawable.ic_lock_white,
      R.drawable.ic_currency_exchange_white,
      R.drawable.ic_loan_white,
      R.drawable.ic_book_white,
      R.drawable.ic_location_white,
      R.drawable.ic_palette_white,
      R.drawable.ic_delete_white,
      R.drawable.ic_phone_white,
      R.drawable.ic_qr_code_white,
      R.drawable.ic_rocket_launch_white
    };
    String[] iconTitles = {
      "Premium",
      "Diamond",
      "Awesome",
      "Good",
      "Bad",
      "Love",
      "Give Love",
      "Medal",
      "Star",
      "E-Sport",
      "Basketball",
      "Casino",
      "Cake",
      "Celebration",
      "Event",
      "Music",
      "Radio",
      "Time",
      "Sunny",
      "Moon",
      "Flash",
      "Flashlight",
      "Scale",
      "Tools",
      "Note",
      "Add Note",
      "Document Scanner",
      "Security",
      "No Encryption",
      "Lock",
      "Currency Exchange",
      "Loan",
      "Book",
      "Location",
      "Palette",
      "Delete",
      "Phone",
      "QR Code",
      "Rocket"
    };
    // Kept in an array so the adapter and the posted runnable share the same slot.
    int[] selectedIndex = new int[] {-1}; // -1 berarti tidak ada yang terpilih

    // Tentukan ikon yang sedang dipilih saat ini berdasarkan ikon yang disimpan
    for (int i = 0; i < iconResIds.length; i++) {
      if (iconResIds[i] == iconResId) {
        selectedIndex[0] = i;
        break;
      }
    }
    AlertDialog alertDialog =
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.please_select))
            .setAdapter(
                new IconPickerAdapter(iconTitles, iconResIds, selectedIndex),
                new IconPickListener(this, iconResIds))
            .setNegativeButton(android.R.string.cancel, new DismissListener())
            .create();
    // The list view is read only after show(), and the index is posted to it, so that work runs on
    // a later pass of the UI thread's queue rather than inside this call.
    alertDialog.show();
    // Skipped when selectedIndex is still -1, since there is no row to move to.
    if (selectedIndex[0] != -1) {
      // Gunakan post pada ListView untuk memindai ke posisi yang dipilih
      View listView = alertDialog.getListView();
      listView.post(new DispatchRunnable(1, listView, selectedIndex));
    }
  }

  /**
   * Returns a file name made of the premium label and the current time in milliseconds.
   *
   * @return the file name.
   */
  public final String buildFileName() {
    return getString(R.string.premium) + "_" + System.currentTimeMillis();
  }

  public final void applyThemeAndIcon() {
    TypedValue typedValue = new TypedValue();
    getTheme()
        .resolveAttribute(R.attr.colorPrimary, typedValue, true);
    int colorPrimaryValue = typedValue.data;
    // Masks off the alpha byte to keep the 24 RGB bits; for example, 0xFF2196F3 & 0xFFFFFF =
    // 0x2196F3, formatted as #2196F3.
    colorHex = String.format("#%06X", colorPrimaryValue & 0xFFFFFF);
    color = Color.parseColor("#FFFFFF");
    views.premiumName.setSelected(true);
    // This local prefs reads the MyPrefs file, not the preference file held in the field. A
    // missing icon_res_id key falls back to the tools icon, the one IconPickerAdapter labels as
    // default.
    SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    iconResId = prefs.getInt("icon_res_id", R.drawable.ic_tools_white);
    views.premiumIcon.setImageResource(iconResId);
  }
}
