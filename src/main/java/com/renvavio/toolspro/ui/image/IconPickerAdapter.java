/*
 * Supplies the rows of a single-choice icon dialog from two parallel arrays, titles and drawable
 * ids, which are read at the same position. Each row shows the title, marks the tools icon as the
 * default, and tints the icon with the theme's primary color. The row whose position equals the
 * first slot of the shared selectedIndex array is highlighted.
 */
package com.renvavio.toolspro.ui.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.ContextCompat;

public final class IconPickerAdapter extends BaseAdapter {

  public final String[] titles;
  public final int[] iconResIds;
  /**
   * One-element array shared with the caller, so an index set outside the adapter is seen on the
   * next getView; a value matching no position, such as -1, highlights no row.
   */
  public final int[] selectedIndex;

  public IconPickerAdapter(String[] titles, int[] iconResIds, int[] selectedIndex) {
    this.titles = titles;
    this.iconResIds = iconResIds;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public int getCount() {
    // The row count comes from titles alone, so iconResIds must be at least as long or getView
    // reads past its end.
    return titles.length;
  }

  @Override
  public Object getItem(int i) {
    return titles[i];
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    Context context = viewGroup.getContext();
    if (view == null) {
      view =
        LayoutInflater.from(context)
          .inflate(android.R.layout.select_dialog_item, viewGroup, false);
    }
    TextView textView = view.findViewById(android.R.id.text1);
    String title = titles[i];
    if (iconResIds[i] == R.drawable.ic_tools_white) {
      title += " (Default)";
    }
    textView.setText(title);

    // Ambil drawable ikon berdasarkan ID sumber daya
    Drawable drawable = ContextCompat.getDrawable(context, iconResIds[i]);
    if (drawable != null) {
      // mutate() gives this drawable its own state, so the tint below does not carry over to other
      // drawables loaded from the same resource.
      drawable = drawable.mutate();

      // Dapatkan warna primer dari tema saat ini dan terapkan warna tersebut
      TypedValue typedValue = new TypedValue();
      context
        .getTheme()
        .resolveAttribute(
          R.attr.colorPrimary, typedValue, true);
      int primaryColor = ContextCompat.getColor(context, typedValue.resourceId);

      // Terapkan warna primer hanya ke drawable ini
      DrawableCompat.setTint(drawable, primaryColor);

      // Set drawable ke TextView
      textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      textView.setCompoundDrawablePadding(16);

      // Set warna teks berdasarkan apakah adapter ini terpilih
      if (i == selectedIndex[0]) {
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(primaryColor); // Warna teks mengikuti logo
      } else {
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextColor(Color.BLACK); // Warna teks default
      }
    }

    return view;
  }
}
