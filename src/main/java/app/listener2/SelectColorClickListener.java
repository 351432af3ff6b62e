/*
 * Handles the clicks of the colour-picking screen. The action code given at construction picks one
 * branch of onClick, which acts on the SelectColorActivity passed in. Code 0 closes the screen, 1
 * caches the shown image and opens the crop screen, and 2 opens a popup of save options routed to
 * ToolMenuListener with code 9. Code 3 toggles the hex label's text colour and reads
 * selectedColor, which SelectColorTouchListener fills. Codes 4 to 6 save, export or print the
 * bgResult view.
 */
package app.listener2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.CropImageActivity;
import com.renvavio.toolspro.ui.image.SelectColorActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.calculate.handlers.ToolMenuListener;
import app.tools.AppUtils;
import app.tools.ShareHelper;

import java.lang.reflect.Field;
import androidx.core.content.ContextCompat;

public final class SelectColorClickListener implements View.OnClickListener {
  /**
   * The code is fixed at construction, so each instance always runs the same branch.
   */
  public final int action;

  public final SelectColorActivity activity;

  public SelectColorClickListener(SelectColorActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
      // Both locals are declared before the switch, and each is assigned in only one case:
      // colorActivity in 3 and cropIntent in 1.
      final SelectColorActivity colorActivity;
      Intent cropIntent;
  switch (action) {
      // Codes outside 0–6 open the share dialog for bgResult with the built color info text.
      default:
          ShareHelper.showShareDialog(activity, activity, activity.binding.bgResult, activity.buildColorInfo());
          break;
      case 0:
          activity.finish();
          break;
      case 1:
          // The image is cached before ShareHelper.shareUri is read, and that URI's string form
          // goes to the crop screen as the "data" extra; its result comes back under request code
          // 101.
          ShareHelper.saveBitmapToCache(activity, (PhotoView) activity.binding.imgResult);
          cropIntent = new Intent(activity, CropImageActivity.class);
          cropIntent.putExtra("data", ShareHelper.shareUri.toString());
          activity.startActivityForResult(cropIntent, 101);
          break;
      case 2:
          PopupMenu popupmenu = new PopupMenu(activity, activity.binding.menu);
          Menu menu = popupmenu.getMenu();
          TypedValue typedValue = new TypedValue();
          // colorPrimary from the theme, resolved to a colour integer, tints the white icons
          // below, and null drawables are skipped.
          activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
          int i = typedValue.data;
          Drawable noteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
          Drawable musicIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
          Drawable qrIcon = ContextCompat.getDrawable(activity, R.drawable.ic_qr_code_white);
          Drawable copyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);
          for (Drawable d: new Drawable[]{noteIcon, musicIcon, qrIcon, copyIcon}) {
              if (d != null)
                  d.setTint(i);
          }
          // Ids 0 to 3 are what the ToolMenuListener built with code 9 receives; here id 0 is the
          // text save, while on the scan screen id 0 is the image save.
          menu.add(0, 0, 0, R.string.save_as_text).setIcon(noteIcon);
          menu.add(0, 1, 1, R.string.save_as_mp3).setIcon(musicIcon);
          menu.add(0, 2, 2, R.string.save_as_qr).setIcon(qrIcon);
          menu.add(0, 3, 3, android.R.string.copy).setIcon(copyIcon);
          // Force the popup to show the item icons
          try {
              // The private mPopup field is fetched by reflection and setForceShowIcon(true) is
              // invoked on it; any failure is printed and the menu opens without icons.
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
          popupmenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 9));
          popupmenu.show();
          break;
      case 3:
          // With selectedColor "3366cc", a first tap while the text is -10395295 turns the text
          // #3366cc, and the next tap restores -10395295, so repeated taps alternate.
          colorActivity = activity;
          // When the text colour equals -10395295 the text takes the picked color, otherwise it
          // takes -10395295. parseColor throws if selectedColor is not 6 or 8 hex digits.
          colorActivity.binding.hex.setTextColor(colorActivity.binding.hex.getCurrentTextColor() == -10395295 ? Color.parseColor("#" + colorActivity.selectedColor) : -10395295);
          break;
      case 4:
          // The image and PDF exports both take bgResult and the toolbar text.
          ShareHelper.saveAsImage(activity, activity, activity.binding.bgResult, AppUtils.textOf(activity.binding.tvToolbar));
          break;
      case 5:
          ShareHelper.saveAsPdf(activity, activity, activity.binding.bgResult, AppUtils.textOf(activity.binding.tvToolbar));
          break;
      case 6:
          // Printing takes only bgResult, with no title.
          ShareHelper.printView(activity, activity.binding.bgResult);
          break;
  }
  }
}
