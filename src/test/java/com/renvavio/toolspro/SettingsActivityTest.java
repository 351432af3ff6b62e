/*
 * Robolectric tests of the settings screen. Each preference row in the fragment under
 * R.id.settings is clicked, and the screen or link it starts is checked. The back button must
 * finish the screen, and the theme list's change listener must store the choice and switch
 * AppCompat's night mode.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.renvavio.toolspro.control.FeedbackActivity;
import com.renvavio.toolspro.control.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Looks the preference fragment up by its container id, so the screen must already have added
     * it by the time startAndIdle returns.
     */
    private static PreferenceFragmentCompat fragment(SettingsActivity a) {
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void entriesOpenFeedbackAboutAndStorePage() {
        SettingsActivity a = ScreenTests.startAndIdle(SettingsActivity.class);
        fragment(a).findPreference("feedback").performClick();
        assertEquals(FeedbackActivity.class.getName(), ScreenTests.nextClass(a));
        fragment(a).findPreference("info").performClick();
        assertEquals(AboutActivity.class.getName(), ScreenTests.nextClass(a));
        fragment(a).findPreference("privacy_policy").performClick();
        // The privacy entry is checked by its data URI ending in the app's package id, not by a
        // target class.
        assertTrue(ScreenTests.next(a).getDataString().endsWith("id=com.renvavio.toolspro"));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void themeChoiceIsSavedAndApplied() {
        SettingsActivity a = ScreenTests.startAndIdle(SettingsActivity.class);
        ListPreference theme = fragment(a).findPreference("pref_theme_color");
        try {
            assertTrue(theme.callChangeListener("dark"));
            assertEquals("dark", theme.getValue());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The night mode is static on AppCompatDelegate, so it is set back to following the
            // system even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
