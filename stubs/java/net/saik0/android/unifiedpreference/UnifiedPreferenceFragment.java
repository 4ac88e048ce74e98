/*
 * Small working replacement for the UnifiedPreference library's fragment (not served by any
 * registry). A subclass named <Name>PreferenceFragment shows the preference screen
 * res/xml/pref_<name>.xml, stored where its UnifiedSherlockPreferenceActivity says.
 */
package net.saik0.android.unifiedpreference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import java.util.Locale;

public class UnifiedPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedSherlockPreferenceActivity activity = (UnifiedSherlockPreferenceActivity) getActivity();
        getPreferenceManager().setSharedPreferencesName(activity.getSharedPreferencesName());
        getPreferenceManager().setSharedPreferencesMode(activity.getSharedPreferencesMode());
        String name = getClass().getSimpleName().replace("PreferenceFragment", "").toLowerCase(Locale.US);
        addPreferencesFromResource(getResources().getIdentifier("pref_" + name, "xml", activity.getPackageName()));
    }
}
