/*
 * Dispatches clicks from the image color screen's controls by action. 0 closes the screen, 1 opens
 * cropping, 2 asks for an image source and 3 shows a save/copy popup menu. 4 offers PDF layouts, 5
 * saves the result as an image, 6 prints it, and any other value shares it. Cropping relies on
 * ShareHelper.shareUri, which is set by the cache save just before the crop intent is built.
 */
package app.listener2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.calculate.handlers.ToolMenuListener;
import app.listener.DialogClickListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.ui.image.ImageColorActivity;
import app.databinding.ImageColorBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;

public final class ImageColorMenuClickListener implements View.OnClickListener {
    public final ImageColorActivity activity;
    public final int action;

    public ImageColorMenuClickListener(ImageColorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ImageColorActivity imageColorActivity = activity;
                imageColorActivity.finish();
                return;
            case 1:
                ImageColorActivity imageColorActivity2 = activity;
                // The cache save must come first, because the crop intent reads
                // ShareHelper.shareUri straight afterwards; the crop result comes back under
                // request code 101, which ActivityResultRunnable handles.
                ShareHelper.saveBitmapToCache(imageColorActivity2, imageColorActivity2.binding.imgResult);
                Intent cropIntent = new Intent(imageColorActivity2, CropImageActivity.class);
                cropIntent.putExtra("data", ShareHelper.shareUri.toString());
                imageColorActivity2.startActivityForResult(cropIntent, 101);
                return;
            case 2:
                ImageColorActivity imageColorActivity3 = activity;
                ShareHelper.showImageSourceDialog(imageColorActivity3, imageColorActivity3);
                return;
            case 3:
                ImageColorActivity imageColorActivity4 = activity;
                PopupMenu popup = new PopupMenu(imageColorActivity4, imageColorActivity4.binding.menu);
                Menu menu = popup.getMenu();
                int[] listItemStyle = new int[]{R.attr.colorPrimary};
                TypedValue typedValue = new TypedValue();
                // With reference resolution on, typedValue.data holds the final colorPrimary value
                // that is used to tint the icons.
                imageColorActivity4.getTheme().resolveAttribute(listItemStyle[0], typedValue, true);
                int colorPrimary = typedValue.data;

                Drawable noteIcon = ContextCompat.getDrawable(imageColorActivity4, R.drawable.ic_note_white);

                Drawable musicIcon = ContextCompat.getDrawable(imageColorActivity4, R.drawable.ic_music_white);

                Drawable qrIcon = ContextCompat.getDrawable(imageColorActivity4, R.drawable.ic_qr_code_white);

                Drawable copyIcon = ContextCompat.getDrawable(imageColorActivity4, R.drawable.ic_copy_white);

                Drawable[] drawables = new Drawable[]{noteIcon, musicIcon, qrIcon, copyIcon};

                // Icons that fail to load are left untinted and added as null.
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setTint(colorPrimary);
                    }
                }
                // Item ids 0 to 3 follow the display order and are what ToolMenuListener receives
                // on a click.
                menu.add(0, 0, 0, R.string.save_as_text).setIcon(noteIcon);
                menu.add(0, 1, 1, R.string.save_as_mp3).setIcon(musicIcon);
                menu.add(0, 2, 2, R.string.save_as_qr).setIcon(qrIcon);
                menu.add(0, 3, 3, android.R.string.copy).setIcon(copyIcon);
                // Force the popup to show the item icons
                try {
                    // Looks through PopupMenu's declared fields for mPopup and calls
                    // setForceShowIcon(true) on the helper it holds; if the field or method is
                    // missing, the exception is logged and the menu shows without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method method = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            method.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.setOnMenuItemClickListener(new ToolMenuListener(imageColorActivity4, 7));
                popup.show();
                return;
            case 4:
                Context thisRef = activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(thisRef);
                // Item 0 reads "6 " plus the image label and item 1 reads "1 " plus it.
                builder.setTitle(R.string.save_as_pdf);
                StringBuilder label = new StringBuilder();
                String[] options = {
                        label.append("6 ").append(thisRef.getString(R.string.image)).toString(),
                        (new StringBuilder()).append("1 ").append(thisRef.getString(R.string.image)).toString()
                };
                DialogClickListener listener = new DialogClickListener(1, thisRef);
                builder.setItems(options, listener);
                AlertDialog dialog = builder.create();
                // The popup background is set on the created dialog's window before it is shown.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_popup_white);
                dialog.show();
                return;
            case 5:
                ImageColorActivity imageColorActivity5 = activity;
                ImageColorBinding binding = imageColorActivity5.binding;
                // The toolbar title is passed along with bgResult.
                ShareHelper.saveAsImage(imageColorActivity5, imageColorActivity5, binding.bgResult, AppUtils.textOf(binding.tvToolbar));
                return;
            case 6:
                // Prints the bgResult layout, the same view that is saved and shared.
                ShareHelper.printView(activity, activity.binding.bgResult);
                return;
            default:
                // Shares the result layout together with the current result text.
                ShareHelper.showShareDialog(activity, activity, activity.binding.bgResult, activity.result);
        }
    }
}
