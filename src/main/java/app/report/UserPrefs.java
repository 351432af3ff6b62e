/*
 * Opens the app's private preferences file and keeps one editor; its edits persist only after
 * apply or commit.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserPrefs {

    public final SharedPreferences prefs;

    public final SharedPreferences.Editor editor;

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences("RENVAVIO-USER-PREF", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
