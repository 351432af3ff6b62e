package app.listener;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.renvavio.toolspro.AboutActivity;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.FeedbackActivity;
import com.renvavio.toolspro.control.SettingsActivity;

import app.tools.AppUtils;
import utils.ExportHelper;

/**
 * Preference listener of the settings screen. Codes 0 (oss_license), 1 (privacy_policy) and
 * 3 (support) open the store page of this package, which carries them; 2 (feedback) opens the
 * feedback screen; 4 (info) opens the about screen; 5 is the theme choice: it is saved and applied
 * through AppUtils.applyTheme, which reads it.
 */
public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsPreferenceFragment fragment;
    public final int mode;

    public SettingsPreferenceClickListener(SettingsActivity.SettingsPreferenceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.requireActivity();
        switch (mode) {
            case 2:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                return true;
            case 4:
                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra("toolbar", activity.getString(R.string.info));
                activity.startActivity(intent);
                return true;
            default:
                ExportHelper.openUrl(activity, activity,
                        "https://play.google.com/store/apps/details?id=".concat(activity.getPackageName()));
                return true;
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((ListPreference) preference).setValue(String.valueOf(newValue));
        AppUtils.applyTheme(fragment.requireActivity());
        return true;
    }
}
