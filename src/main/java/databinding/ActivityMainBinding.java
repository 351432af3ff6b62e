/*
 * Inflates activity_main, whose root must be a DrawerLayout, and keeps that root plus the tools
 * ListView found inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_main. */
public final class ActivityMainBinding {
    private final DrawerLayout rootView;
    public final ListView toolsList;

    private ActivityMainBinding(DrawerLayout root) {
        rootView = root;
        toolsList = root.findViewById(R.id.tools_list);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The root comes back detached from any parent, so the caller must attach it itself.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public DrawerLayout getRoot() {
        return rootView;
    }
}
