/*
 * Dispatches the premium screen's buttons by an action code fixed when the listener is built. The
 * actions close the screen, rename it through an edit dialog, pick an icon, choose which color to
 * change, draw a random color, save the result view as a PDF or an image, or print it. Any other
 * code hands the view to ShareHelper.scheduleViewImage. The rename and color actions write into
 * the same activity fields and views that RenameConfirmListener and ColorPickCallback update.
 */
package app.listener2;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.listener.DialogClickListener;
import app.tools.ColorUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.image.PremiumActivity;

import java.security.SecureRandom;

public final class PremiumClickListener implements View.OnClickListener {

    /**
     * 0 back, 1 rename, 2 icon, 3 color target, 4 random color, 5 PDF, 6 image, 7 print; any other
     * value goes to the default branch.
     */
    private final int action;

    private final PremiumActivity activity;

    public PremiumClickListener(
            PremiumActivity activity,
            int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            // ================= BACK BUTTON =================
            case 0: {

                activity.finish();

                activity.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                );
                break;
            }

            // ================= RENAME =================
            case 1: {

                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                // Makes the window background transparent, so only the inflated layout is drawn.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setView(dialogView);

                CardView bg = dialogView.findViewById(R.id.bg);
                EditText nameEditText = dialogView.findViewById(R.id.edit_rename);
                TextView okBtn = dialogView.findViewById(R.id.ok);
                TextView cancelBtn = dialogView.findViewById(R.id.cancel);

                bg.setElevation(0);
                // Fills the field with the current title, so confirming without edits keeps the
                // same name.
                nameEditText.setText(activity.views.premiumName.getText().toString());

                // Confirm checks the input and closes the dialog only when the text is not empty;
                // cancel always closes it.
                okBtn.setOnClickListener(new RenameConfirmListener(activity, nameEditText, dialog));
                cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 0));

                dialog.setCancelable(true);
                dialog.show();

                // Set dialog width after showing
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            }

            // ================= CHOOSE ICON =================
            case 2: {

                activity.showIconPicker();
                break;
            }

            // ================= CHANGE COLOR =================
            case 3: {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.please_select);

                // Two items, background first, then color, so the clicked index that reaches
                // DialogClickListener with code 2 is 0 or 1.
                builder.setItems(
                        new String[]{
                                activity.getString(R.string.background),
                                activity.getString(R.string.color)
                        },
                        new DialogClickListener(2, activity)
                );

                AlertDialog colorDialog = builder.create();
                colorDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_popup_white);

                colorDialog.show();

                break;
            }

            // ================= RANDOM COLOR =================
            case 4: {

                SecureRandom random = new SecureRandom();

                // nextInt(0xFFFFFF + 1) returns 0 to 16777215, covering every 24-bit RGB value.
                // %06x pads with zeros, so 65280 becomes "#00ff00", always seven characters that
                // Color.parseColor accepts.
                int randomColorInt = random.nextInt(0xFFFFFF + 1);

                String hex = "#" + String.format("%06x", randomColorInt);
                activity.colorHex = hex;

                // The icon tint and the description bar use a lightened form of the random color,
                // while the background and text use the unchanged hex.
                activity.color =
                        ColorUtils.lighten(
                                Color.parseColor(
                                        activity.colorHex
                                ),
                                5.0
                        );

                ColorUtils.darken(
                        Color.parseColor(
                                activity.colorHex
                        ),
                        5.0
                );

                // Background
                activity.views.premiumTop.setBackgroundColor(
                        Color.parseColor(activity.colorHex)
                );

                // Title
                activity.views.premiumName.setTextColor(
                        Color.parseColor(activity.colorHex)
                );

                // Subtitle
                activity.views.premiumDesc.setTextColor(
                        Color.parseColor(activity.colorHex)
                );

                // Icon
                activity.views.premiumIcon.setColorFilter(
                        activity.color,
                        PorterDuff.Mode.MULTIPLY
                );

                // Color Bar
                activity.views.bgDesc.setBackgroundColor(
                        activity.color
                );
                // Animations
                ViewAnimations.animateAppear(activity, activity.views.premiumIcon);
                ViewAnimations.animateAppear(activity, activity.views.premiumName);
                ViewAnimations.animateAppear(activity, activity.views.premiumDesc);
                break;
            }

            // ================= SAVE TO DOCUMENTS =================
            case 5: {

                // Builds the Documents/Tools Pro/ folder under external storage and creates it if
                // missing, then saves the result view as a PDF named by activity.buildFileName().
                String path =
                        ShareHelper.getExternalStoragePath().concat("/Documents").concat("/Tools Pro/");

                if (!ShareHelper.fileExists(path)) {

                    ShareHelper.ensureDirectory(path);
                }
                ShareHelper.saveAsPdf(
                        activity,
                        activity,
                        activity.views.result,
                        activity.buildFileName());
                break;
            }

            // ================= SAVE TO PICTURES =================
            case 6: {

                // Same steps as the PDF case, but under Pictures, and the view is saved as an
                // image.
                String path =
                        ShareHelper.getExternalStoragePath().concat("/Pictures").concat("/Tools Pro/");

                if (!ShareHelper.fileExists(path)) {

                    ShareHelper.ensureDirectory(path);
                }
                ShareHelper.saveAsImage(
                        activity,
                        activity,
                        activity.views.result,
                        activity.buildFileName());

                break;
            }

            // ================= PRINT =================
            case 7: {

                // Prints the same result view that the save and share actions export.
                ShareHelper.printView(
                        activity,
                        activity.views.result
                );

                break;
            }

            // ================= SHARE =================
            default: {
                // Every code above 7, and any negative code, lands here.
                ShareHelper.scheduleViewImage(
                        activity,
                        activity,
                        activity.views.result
                );

                break;
            }

        }
    }

}
