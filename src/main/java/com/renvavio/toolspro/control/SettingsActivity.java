/*
 * Hosts the app's settings screen. onCreate binds the toolbar views, places a
 * SettingsPreferenceFragment in the settings container and wires the back button. The fragment
 * loads the preference XML, attaches click listeners to five keyed entries and adds a change
 * listener to the theme-colour list. All six are the same SettingsPreferenceClickListener class,
 * told apart by an index from 0 to 5.
 */
package com.renvavio.toolspro.control;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewbinding.ViewBindings;

import com.renvavio.toolspro.R;

import base.BaseActivity;
import databinding.SettingsBinding;
import app.listener.SettingsClickListener;
import app.listener.SettingsPreferenceClickListener;
import app.tools.AppUtils;

import java.util.Objects;

public class SettingsActivity extends BaseActivity {
    public SettingsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        View view = getLayoutInflater().inflate(R.layout.settings, null, false);
        // Assigned before each lookup, so after a break it names the view that was absent.
        int missingId;
        // each required view is looked up in turn; the first missing one is reported below
        lookup:
        {
            missingId = R.id.back;
            ImageView back = ViewBindings.findChildViewById(view, R.id.back);
            if (back == null) break lookup;
            missingId = R.id.bg_toolbar;
            LinearLayout bgToolbar = ViewBindings.findChildViewById(view, R.id.bg_toolbar);
            if (bgToolbar == null) break lookup;
            missingId = R.id.settings;
            FrameLayout settings = ViewBindings.findChildViewById(view, R.id.settings);
            if (settings == null) break lookup;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(view, R.id.tv_toolbar);
            if (tvToolbar == null) break lookup;

            // The inflated root is cast to LinearLayout, so the layout's top element must be one.
            LinearLayout root = (LinearLayout) view;
            binding = new SettingsBinding(root, back, bgToolbar, settings, tvToolbar);
            setContentView(root);

            // Added only on a fresh start, because after recreation the FragmentManager restores
            // the existing fragment and replacing it again would create a second instance.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.settings, new SettingsPreferenceFragment()).commit();
            }

            // The action bar can be absent, depending on the theme, so it is checked for null
            // before the up arrow is enabled.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            binding.tvToolbar.setSelected(true);
            binding.backButton.setOnClickListener(new SettingsClickListener(this, 0));
            return;
        }
        // Reached only through a break; getResourceName turns the stored ID into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Static nested class, so the system can recreate the fragment without an outer activity
     * instance.
     */
    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat {

        /**
         * Loads the preference hierarchy with the screen named by rootKey as its root, or the
         * whole hierarchy when rootKey is null. Then attaches click listeners by key.
         */
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // Each findPreference returns null when its key is absent from the loaded hierarchy.
            Preference ossLicense = findPreference("oss_license");
            Preference privacyPolicy = findPreference("privacy_policy");
            Preference feedback = findPreference("feedback");
            Preference support = findPreference("support");
            Preference info = findPreference("info");

            // requireNonNull turns a missing key into a NullPointerException, so all five keys
            // must exist in root_preferences; indexes 0 to 4 select the action for each entry.
            Objects.requireNonNull(ossLicense).setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 0));
            Objects.requireNonNull(privacyPolicy).setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 1));
            Objects.requireNonNull(feedback).setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 2));
            Objects.requireNonNull(support).setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 3));
            Objects.requireNonNull(info).setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 4));

            // The theme list is optional, and without it no change listener is set. Index 5 goes
            // where a change listener is expected, so the same class fills both listener roles.
            ListPreference theme = findPreference("pref_theme_color");
            if (theme != null)
                theme.setOnPreferenceChangeListener(new SettingsPreferenceClickListener(this, 5));
        }

    }

}
