/*
 * Turns touches on the image into a picked colour. Every touch event first moves or hides the
 * picker cursor, then samples the pixel under the finger from a snapshot of imgResult. That pixel
 * fills the rgb, hex, hsv and cmyk labels, the preview views and selectedColor, which
 * SelectColorClickListener's hex toggle reads later. Any exception is printed, and the event is
 * still consumed.
 */
package app.listener2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvavio.toolspro.ui.image.SelectColorActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.tools.ColorUtils;

public final class SelectColorTouchListener implements View.OnTouchListener {

  public final SelectColorActivity activity;

  public SelectColorTouchListener(SelectColorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    try {
        // On ACTION_DOWN and ACTION_MOVE the cursor follows the finger. Any other action hides it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
              activity.binding.vPicker.setVisibility(View.VISIBLE);
              activity.binding.vPicker.animate().x(event.getX()).y(event.getY()).setDuration(0L).start();
          } else {
              activity.binding.vPicker.setVisibility(View.GONE);
          }
        // Touch coordinates are used directly as bitmap coordinates, truncated to ints; getPixel
        // throws for a point outside the snapshot, and the catch absorbs that.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        View imageView = (PhotoView) activity.binding.imgResult;
        // The drawing cache is switched on only for the snapshot and is switched off right after
        // createBitmap.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
        imageView.setDrawingCacheEnabled(false);
        int pixelColor = bitmap.getPixel(touchX, touchY);

        // For 0xFF3366CC the shifts give red 51, green 102 and blue 204, and the alpha byte is
        // ignored.
        int red = (pixelColor >> 16) & 0xff;    //bitwise shifting
        int green = (pixelColor >> 8) & 0xff;
        int blue = (pixelColor >> 0) & 0xff;

        // In that example pickedImageUri becomes "51, 102, 204" and is shown as it is.
        activity.pickedImageUri = red + ", " + green + ", " + blue;
        activity.binding.rgb.setText(activity.pickedImageUri);
        // White tint on dark colors, black tint on light ones
        ((ImageView) activity.binding.vImage).setColorFilter(Color.parseColor(red < 180 && green < 180 && blue < 180 ? "#FFFFFF" : "#000000"), PorterDuff.Mode.MULTIPLY);

        // Drops the alpha byte: 0xFF3366CC gives "ff3366cc", then "3366cc". An alpha below 0x10
        // would give fewer than 8 characters, so the alpha byte is set to 0xFF first.
        activity.selectedColor = Integer.toHexString(pixelColor | 0xFF000000);
        if (activity.selectedColor.length() > 2)
            activity.selectedColor = activity.selectedColor.substring(2);
        // The preview receives the raw pixel, alpha included, while the hex, hsv and cmyk labels
        // use the opaque form.
        activity.binding.vPreview.setBackgroundColor(pixelColor);
        activity.binding.hex.setText("#" + activity.selectedColor.toUpperCase());
        activity.binding.hsv.setText(ColorUtils.toHsv("#" + activity.selectedColor.toUpperCase()));
        activity.binding.cmyk.setText(ColorUtils.toCmyk("#" + activity.selectedColor.toUpperCase()));

        View colorSwatch = activity.binding.rPreview;
        // The swatch colour is parsed back from the hex label just set, a "#RRGGBB" string that
        // parseColor accepts.
        String hex = activity.binding.hex.getText().toString();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(hex));
        drawable.setCornerRadius(6);
        drawable.setStroke(1, Color.parseColor("#9E9E9E"));
        colorSwatch.setBackground(drawable);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The method returns true even when sampling failed, so the view keeps receiving the rest of
    // the gesture's events.
    return true;
  }
}
