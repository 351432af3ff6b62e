/*
 * Reacts to window insets on a DrawerLayout: stores them and a has-top-inset flag on it, updates
 * whether it draws, requests layout and consumes the system-window insets.
 */
package app.drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        DrawerLayout drawerLayout = (DrawerLayout) view;
        boolean inset = insets.getSystemWindowInsetTop() > 0;
        drawerLayout.C = insets;
        drawerLayout.D = inset;
        // Drawing is only needed for a top inset or a background
        drawerLayout.setWillNotDraw(!inset && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        // The consumed copy is returned as this view's result.
        return insets.consumeSystemWindowInsets();
    }
}
