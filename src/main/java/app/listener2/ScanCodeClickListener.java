/*
 * Handles the clicks of the scan-result screen. Each instance holds one action code fixed at
 * construction, and onClick switches on it to run one operation against the ScanCodeActivity it
 * was given. Those operations read the activity's result text, resultInfo, binding views and
 * theme, so the binding and result must be set before a click arrives. Code 4 builds a popup of
 * save options whose selections go to a ToolMenuListener built with code 8. Code 2 caches the
 * displayed image and opens the crop screen under request code 101.
 */
package app.listener2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import java.lang.reflect.Field;
import androidx.core.content.ContextCompat;

public final class ScanCodeClickListener implements View.OnClickListener {
  /**
   * Values 0 to 7 select a case in onClick, and any other value falls to the default branch.
   */
  public final int action;

  public final ScanCodeActivity activity;

  public ScanCodeClickListener(ScanCodeActivity scancodeactivity, int action) {
    this.action = action;
    activity = scancodeactivity;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      default:
        // This is the same call as case 0, so unknown codes behave like code 0.
        AppUtils.showTextDialog(activity, activity, true, activity.resultInfo);
        return;
      case 7: 
        ShareHelper.shareText(activity, activity.getResultText());
        return;
      case 6: 
        AppUtils.copyText(activity, activity.getResultText());
        // The result text is copied first, and then the appear animation plays on tvResult.
        ViewAnimations.animateAppear(activity, (TextView) activity.binding.tvResult);
        return;
      case 5: 
        // The toolbar title and the result text are both handed to saveAsText.
        ShareHelper.saveAsText(activity, activity, AppUtils.textOf((TextView) activity.binding.tvToolbar), activity.getResultText());
        return;
      case 4: 
          PopupMenu popupmenu = new PopupMenu(activity, activity.binding.menu);
          Menu menu = popupmenu.getMenu();
          TypedValue typedValue = new TypedValue();
          // Resolves the theme's colorPrimary to tint the white icons below; with resolveRefs
          // true, typedValue.data holds the colour integer itself.
          activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
          int i = typedValue.data;
          Drawable imageIcon = ContextCompat.getDrawable(activity, R.drawable.ic_image_white);
          Drawable pdfIcon = ContextCompat.getDrawable(activity, R.drawable.ic_pdf_white);
          Drawable musicIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
          Drawable qrIcon = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
          for (Drawable d : new Drawable[]{imageIcon, pdfIcon, musicIcon, qrIcon}) {
            // getDrawable may return null, so null icons are skipped instead of tinted.
            if (d != null)
              d.setTint(i);
          }
          // Item ids 0 to 3 are what the click listener set below receives when an item is chosen.
          menu.add(0, 0, 0, R.string.save_as_image).setIcon(imageIcon);
          menu.add(0, 1, 1, R.string.save_as_pdf).setIcon(pdfIcon);
          menu.add(0, 2, 2, R.string.save_as_mp3).setIcon(musicIcon);
          menu.add(0, 3, 3, R.string.save_as_qr).setIcon(qrIcon);
          // Force the popup to show the item icons
          try {
              // The private mPopup field is read by reflection and setForceShowIcon(true) is
              // invoked on it; if the field or method is missing, the exception is printed and the
              // menu still opens, without icons.
              for(Field field: popupmenu.getClass().getDeclaredFields()) {
                  if ("mPopup".equals(field.getName())) {
                      field.setAccessible(true);
                      Object popup = field.get(popupmenu);
                      Class.forName(popup.getClass().getName()).getMethod("setForceShowIcon", boolean.class)
                              .invoke(popup, Boolean.TRUE);
                      break;
                  }
              }
          } catch (Exception exception) {
              exception.printStackTrace();
          }
          // Selections are routed to a ToolMenuListener built with this activity and code 8.
          popupmenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 8));
          popupmenu.show();
          return;
      case 3:
          activity.showSourceDialog(activity);
          return;
      case 2:
          // The bitmap is cached before ShareHelper.shareUri is read, and that URI's string form
          // goes to the crop screen as the "data" extra.
          ShareHelper.saveBitmapToCache(activity, (PhotoView) activity.binding.result);
          Intent intent = new Intent(activity, CropImageActivity.class);
          intent.putExtra("data", ShareHelper.shareUri.toString());
          // The crop screen's result returns to the activity under request code 101.
          activity.startActivityForResult(intent, 101);
          return;
      case 1:
          activity.finish();
          return;
      case 0:
          AppUtils.showTextDialog(activity, activity, true, activity.resultInfo);
          return;
    }
  }
}
