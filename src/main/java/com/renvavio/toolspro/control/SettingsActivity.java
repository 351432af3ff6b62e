package com.renvavio.toolspro.control;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.renvavio.toolspro.R;

import base.AppBar;
import base.BaseActivity;
import databinding.SettingsBinding;
import app.listener.SettingsClickListener;
import app.listener.SettingsPreferenceClickListener;
import app.tools.AppUtils;
import util.ViewFinder;

import java.util.Objects;

/**
 * Settings screen. It hosts SettingsPreferenceFragment in the "settings" container.
 */
public class SettingsActivity extends BaseActivity {
    public SettingsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);

        // The layout's root must be a LinearLayout, because it is cast below.
        View view = getLayoutInflater().inflate(R.layout.settings, null, false);
        int missingId;
        // each required view is looked up in turn; the first missing one is reported below
        lookup:
        {
            missingId = R.id.back;
            ImageView back = (ImageView) ViewFinder.findChild(view, R.id.back);
            if (back == null) break lookup;
            missingId = R.id.bg_toolbar;
            LinearLayout bgToolbar = (LinearLayout) ViewFinder.findChild(view, R.id.bg_toolbar);
            if (bgToolbar == null) break lookup;
            missingId = R.id.settings;
            FrameLayout settings = (FrameLayout) ViewFinder.findChild(view, R.id.settings);
            if (settings == null) break lookup;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewFinder.findChild(view, R.id.tv_toolbar);
            if (tvToolbar == null) break lookup;

            LinearLayout root = (LinearLayout) view;
            binding = new SettingsBinding(root, back, bgToolbar, settings, tvToolbar);
            setContentView(root);

            // The fragment is added only on first creation. After recreation the fragment manager
            // restores it, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                // operation 2 replaces the container's content; then commit
                transaction.e(R.id.settings, new SettingsPreferenceFragment(), null, 2);
                transaction.d(false);
            }

            // getSupportActionBar() returns null when the theme has no action bar; in that case
            // the up arrow is skipped.
            AppBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpEnabled(true);
            }

            ((TextView) binding.tvToolbar).setSelected(true);
            ((ImageView) binding.backButton).setOnClickListener(new SettingsClickListener(this, 0));
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat {

        /**
         * Loads the preference hierarchy and makes the screen named by rootKey its root, or the
         * whole hierarchy when rootKey is null. Then attaches click listeners by key.
         */
        @Override
        public final void X(String rootKey) {
            PreferenceManager manager = Y;
            // Y must already be set at this point; without it, this method fails fast.
            if (manager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // inflate the preference hierarchy and pick the requested screen as root
            PreferenceScreen inflated = manager.d(m());
            Preference preference = inflated;
            if (rootKey != null) {
                preference = inflated.J(rootKey);
                // An unknown key gives null and also fails this check, so rootKey must name an
                // existing PreferenceScreen.
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen = (PreferenceScreen) preference;
            PreferenceManager preferenceManager = Y;
            PreferenceGroup current = preferenceManager.h;
            boolean changed;
            // Only a different screen counts as a change; setting the same screen again leaves
            // state untouched.
            if (screen != current) {
                if (current != null) {
                    current.y();
                }
                preferenceManager.h = screen;
                changed = true;
            } else {
                changed = false;
            }
            if (changed && screen != null) {
                a0 = true;
                // schedule binding of the new screen once
                if (b0 && !d0.hasMessages(1)) {
                    d0.obtainMessage(1).sendToTarget();
                }
            }

            Preference ossLicense = d("oss_license");
            Preference privacyPolicy = d("privacy_policy");
            Preference feedback = d("feedback");
            Preference support = d("support");
            Preference info = d("info");

            // All five keys must exist; a missing one throws NullPointerException here.
            Objects.requireNonNull(ossLicense).k = new SettingsPreferenceClickListener(this, 0);
            Objects.requireNonNull(privacyPolicy).k = new SettingsPreferenceClickListener(this, 1);
            Objects.requireNonNull(feedback).k = new SettingsPreferenceClickListener(this, 2);
            Objects.requireNonNull(support).k = new SettingsPreferenceClickListener(this, 3);
            Objects.requireNonNull(info).k = new SettingsPreferenceClickListener(this, 4);

            // The theme preference is optional; if it is missing, the listener is simply not
            // attached.
            ListPreference theme = (ListPreference) d("pref_theme_color");
            if (theme != null)
                theme.j = new SettingsPreferenceClickListener(this, 5);
        }

    }

}
