/*
 * The home screen, which sets up a navigation drawer and a list of tools, each opening its own
 * screen. Building the list also creates the Documents, Pictures and Music folders, so it waits
 * until the storage and camera permissions are granted or their request returns. A list tap is
 * matched to a screen by its row index, and the drawer entries start a share link, a review
 * request or other screens. Every launch goes through one reused Intent in openActivity.
 */
package com.renvavio.toolspro;

import databinding.ActivityMainBinding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import model.ToolItem;
import app.tools.ShareHelper;
import utils.ExportHelper;
import com.renvavio.toolspro.control.SettingsActivity;

import java.util.ArrayList;
import java.util.Objects;

import adapter.ToolAdapter;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in setupViews, which onCreate calls first; onBackPressed reads it, so it must be
     * assigned before the user can press back.
     */
    private DrawerLayout drawerLayout;

    private ActivityMainBinding binding;

    /**
     * One Intent shared by every openActivity call. Only its target class is replaced each time,
     * so any extra ever put on it would also reach later launches.
     */
    private final Intent intent = new Intent();

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only a closed drawer lets back leave the
        // screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else super.onBackPressed();
    }

    private void openSelectColor(View view) {
        openActivity(SelectColorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before the permission check so the toolbar, drawer and click listeners exist
        // whether the list is built now or later in onRequestPermissionsResult.
        setupViews();
        // Comparing with "!= PERMISSION_DENIED" means granted. All three permissions must be
        // granted to build the list now; otherwise all three are requested with code 1000, and
        // onRequestPermissionsResult builds the list instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_DENIED)
            setupToolList();
        else
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    },
                    1000);
        // Because readAgain is false, the XML defaults are written only if defaults have not been
        // applied before, so saved user choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.root_preferences, false);
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id._toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        drawerLayout = findViewById(R.id._drawer);
        // The toggle ties the toolbar's home icon to the drawer. Both description strings use the
        // app name.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        MainActivity.this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Called after the listener is added, so the icon matches the drawer's current open or
        // closed state.
        toggle.syncState();
        LinearLayout nav = findViewById(R.id._nav_view);
        LinearLayout share = nav.findViewById(R.id.share);
        LinearLayout review = nav.findViewById(R.id.review);
        LinearLayout about = nav.findViewById(R.id.about);
        LinearLayout premium = nav.findViewById(R.id.premium);
        LinearLayout ocr = nav.findViewById(R.id.ocr);
        LinearLayout selectColor = nav.findViewById(R.id.select);
        binding.toolsList.setOnItemClickListener(this::onToolItemClick);
        share.setOnClickListener(this::onShareClicked);
        review.setOnClickListener(this::onReviewClicked);
        about.setOnClickListener(this::onAboutClicked);
        premium.setOnClickListener(this::onPremiumClicked);
        ocr.setOnClickListener(this::onOcrClicked);
        selectColor.setOnClickListener(this::openSelectColor);
    }

    private void setupToolList() {
        // Each folder is created only if it does not exist yet. The path is the external storage
        // root plus the folder name and ExportHelper.separator.
        if (!ExportHelper.exists(
                ExportHelper.getExternalStoragePath()
                        .concat("/Documents")
                        .concat(ExportHelper.separator)))
            ExportHelper.createDirectory(
                    ShareHelper.getExternalStoragePath()
                            .concat("/Documents")
                            .concat(ExportHelper.separator));
        if (!ShareHelper.fileExists(
                ShareHelper.getExternalStoragePath()
                        .concat("/Pictures")
                        .concat(ExportHelper.separator)))
            ShareHelper.ensureDirectory(
                    ShareHelper.getExternalStoragePath()
                            .concat("/Pictures")
                            .concat(ExportHelper.separator));
        if (!ShareHelper.fileExists(
                ShareHelper.getExternalStoragePath()
                        .concat("/Music")
                        .concat(ExportHelper.separator)))
            ShareHelper.ensureDirectory(
                    ShareHelper.getExternalStoragePath()
                            .concat("/Music")
                            .concat(ExportHelper.separator));
        // The transparent selector stops the list from drawing its default highlight over tapped
        // rows.
        binding.toolsList.setSelector(android.R.color.transparent);
        binding.toolsList.setVerticalScrollBarEnabled(false);
        // The order of these entries is the contract with onToolItemClick. For example, index 13
        // is the QR scanner entry and opens ScanCodeActivity, so adding, removing or reordering an
        // entry means updating both methods.
        ArrayList<ToolItem> toolItems = new ArrayList<>();
        toolItems.add(new ToolItem(getString(R.string.qr_code), R.drawable.img_qr_white));
        toolItems.add(new ToolItem(getString(R.string.stopwatch), R.drawable.img_stopwatch_white));
        toolItems.add(new ToolItem(getString(R.string.age), R.drawable.img_age_white));
        toolItems.add(new ToolItem(getString(R.string.discount), R.drawable.img_discount_white));
        toolItems.add(new ToolItem(getString(R.string.loan), R.drawable.img_loan_white));
        toolItems.add(new ToolItem(getString(R.string.text_speech), R.drawable.img_tts_white));
        toolItems.add(new ToolItem(getString(R.string.bmi), R.drawable.img_bmi_white));
        toolItems.add(new ToolItem(getString(R.string.note), R.drawable.img_note_white));
        toolItems.add(new ToolItem(getString(R.string.ip), R.drawable.img_location_white));
        toolItems.add(new ToolItem(getString(R.string.battery), R.drawable.img_battery_white));
        toolItems.add(new ToolItem(getString(R.string.encryption), R.drawable.img_encrypt_white));
        toolItems.add(new ToolItem(getString(R.string.random_number), R.drawable.img_dice_white));
        toolItems.add(new ToolItem(getString(R.string.image_color), R.drawable.img_color_white));
        toolItems.add(new ToolItem(getString(R.string.qr_scanner), R.drawable.img_qr_scanner_white));
        toolItems.add(new ToolItem(getString(R.string.flashlight), R.drawable.img_flashlight_white));

        ToolAdapter toolAdapter = new ToolAdapter(MainActivity.this, toolItems);
        binding.toolsList.setAdapter(toolAdapter);
    }

    /**
     * setClass uses the application context only to name the package. startActivity is called on
     * this activity, so no new-task flag is needed.
     */
    public void openActivity(Class<?> cls) {
        intent.setClass(getApplicationContext(), cls);
        this.startActivity(intent);
    }

    private void requestReview() {
        // The request is asynchronous, and handleReviewResult runs only when the returned Task
        // completes.
        ReviewManagerFactory.create(this)
                .requestReviewFlow()
                .addOnCompleteListener(
                        r -> {
                            handleReviewResult(r);
                        });
    }

    /**
     * On success, reads the ReviewInfo from the task. On failure, casts the task's exception to
     * ReviewException and reads its error code.
     */
    private static void handleReviewResult(Task<ReviewInfo> r) {
        if (r.isSuccessful()) {
            ReviewInfo data = r.getResult();

        } else {
            ReviewException e = (ReviewException) r.getException();
            e.getErrorCode();
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * The position is the row index in the toolItems list built in setupToolList. A position
     * outside 0 to 14 matches no branch and opens nothing.
     */
    private void onToolItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) openActivity(QrCodeActivity.class);
        if (position == 1) openActivity(StopwatchActivity.class);
        if (position == 2) openActivity(AgeActivity.class);
        if (position == 3) openActivity(DiscountActivity.class);
        if (position == 4) openActivity(LoanActivity.class);
        if (position == 5) openActivity(TextSpeechActivity.class);
        if (position == 6) openActivity(BmiActivity.class);
        if (position == 7) openActivity(NoteActivity.class);
        if (position == 8) openActivity(IPLookupActivity.class);
        if (position == 9) openActivity(DeviceInfoActivity.class);
        if (position == 10) openActivity(EncryptActivity.class);
        if (position == 11) openActivity(RandomNumberActivity.class);
        if (position == 12) openActivity(ImageColorActivity.class);
        if (position == 13) openActivity(ScanCodeActivity.class);
        if (position == 14) openActivity(FlashlightActivity.class);
    }

    private void onShareClicked(View v) {
        // The link is built from this app's own package name, so it follows the installed
        // application id.
        String url =
                "https://play.google.com/store/apps/details?id="
                        + this.getPackageName();
        ExportHelper.openUrl(this, this, String.valueOf(Uri.parse(url)));
    }

    private void onReviewClicked(View v) {
        // The review entry only starts the review request.
        requestReview();
    }

    /**
     * The About entry opens SettingsActivity.
     */
    private void onAboutClicked(View v) {
        openActivity(SettingsActivity.class);
    }

    private void onPremiumClicked(View v) {
        openActivity(PremiumActivity.class);
    }

    private void onOcrClicked(View v) {
        openActivity(OCRActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is built for request code 1000 whatever grantResults holds, so it appears even
        // if the user denies a permission.
        if (requestCode == 1000) {
            setupToolList();
        }
    }
}
