/*
 * Settings screen that loads its headers from an XML resource and stores values in a private
 * shared-preferences file whose name is public so other classes can open the same file.
 */
package eu.dalsato.netknown;

import android.os.Bundle;

import net.saik0.android.unifiedpreference.UnifiedPreferenceFragment;
import net.saik0.android.unifiedpreference.UnifiedSherlockPreferenceActivity;

/**
 * Activity that presents the application settings.
 */
public class UnifiedPreferenceActivity extends UnifiedSherlockPreferenceActivity {
    public static final String SHAREDPREFS_NAME = "SharedPreferences";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Headers, file name and mode are all set before super.onCreate so they are in place when
        // it runs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHeaderRes(R.xml.pref_headers);
        setSharedPreferencesName(SHAREDPREFS_NAME);
        setSharedPreferencesMode(MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    public static class GeneralPreferenceFragment extends UnifiedPreferenceFragment {
    }
}
