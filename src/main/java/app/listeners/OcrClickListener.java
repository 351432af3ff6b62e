/*
 * Handles clicks on the text recognition screen, using the action code given at construction. Code
 * 0 closes the screen, 1 caches the shown image and opens the cropper, 2 offers an image source
 * dialog, and 3 shows a popup menu of save items with icons. Code 4 schedules a text save, 5 shows
 * an info dialog, 6 copies the recognized text, and any other code shares it. Codes 4, 6 and the
 * default read getRecognizedText(), while 5 reads the text shown in tvResult.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;
import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.ui.text.OCRActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;

public final class OcrClickListener implements View.OnClickListener {
    private final int action;
    private final OCRActivity activity;

    public OcrClickListener(OCRActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> {
                // Must run before the next lines, which read ShareHelper.shareUri; if shareUri is
                // null there, calling toString throws NullPointerException.
                ShareHelper.saveBitmapToCache(activity, (PhotoView) activity.binding.result);

                Intent i = new Intent(activity, CropImageActivity.class);
                // The cached image's URI goes to the cropper as a string under the key "data".
                i.putExtra("data", ShareHelper.shareUri.toString());
                // Request code 101 marks this result when the cropper returns to the activity.
                activity.startActivityForResult(i, 101);

            }

            case 2 -> ShareHelper.showImageSourceDialog(activity, activity);
            case 3 -> {
                PopupMenu popupMenu = new PopupMenu(activity, activity.binding.menu);
                Menu menu = popupMenu.getMenu();

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = activity.getTheme();
                theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                // Holds the resolved colorPrimary color int used to tint every icon below.
                int menuColor = typedValue.data;

                Drawable imageIcon = ContextCompat.getDrawable(activity, R.drawable.ic_image_white);
                Drawable pdfIcon = ContextCompat.getDrawable(activity, R.drawable.ic_pdf_white);
                Drawable musicIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
                Drawable qrIcon = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);

                // The trailing comma is allowed in Java; the array holds four icons.
                Drawable[] icons = {imageIcon, pdfIcon, musicIcon, qrIcon, };

                // Icons that resolve to null are only skipped here; they are still passed to
                // setIcon below.
                for (Drawable icon : icons) {
                    if (icon != null) {
                        icon.setTint(menuColor);
                    }
                }

                // Item ids 0 to 3 (image, PDF, MP3, QR) match display order and are what
                // ToolMenuListener receives, with 14 as its second argument.
                menu.add(0, 0, 0, R.string.save_as_image).setIcon(imageIcon);
                menu.add(0, 1, 1, R.string.save_as_pdf).setIcon(pdfIcon);
                menu.add(0, 2, 2, R.string.save_as_mp3).setIcon(musicIcon);
                menu.add(0, 3, 3, R.string.save_as_qr).setIcon(qrIcon);

                // Force the popup to show the item icons
                try {
                    // Finds PopupMenu's private mPopup helper by reflection and calls
                    // setForceShowIcon(true) on it. On any failure the stack trace is printed and
                    // the menu opens without icons.
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                popupMenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 14));
                popupMenu.show();
            }
            case 4 -> {

                // Passes the toolbar title and the recognized text to the scheduled save.
                ShareHelper.scheduleSaveText(activity, activity, AppUtils.textOf((TextView) activity.binding.tvToolbar), activity.getRecognizedText());

            }

            case 5 -> {
                // Builds the info text from what tvResult currently shows, not from
                // getRecognizedText().
                String selectedText = AppUtils.buildInfoText(activity, ((TextView) activity.binding.tvResult).getText().toString());
                AppUtils.showTextDialog(activity, activity, false, selectedText);
            }
            case 6 -> {
                AppUtils.copyText(activity, activity.getRecognizedText());
                // After copying, tvResult is animated as visual feedback.
                ViewAnimations.animateAppear(activity, (TextView) activity.binding.tvResult);
            }
            // Covers 7 and any other code not matched above.
            default -> {
                ShareHelper.shareText(activity, activity.getRecognizedText());

            }
        }
    }
}
