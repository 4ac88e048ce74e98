/*
 * Small working replacement for the UnifiedPreference library's activity (not served by any
 * registry): a headers-based preference activity with an ActionBarSherlock bar. It lists the
 * headers of the given resource; each header's fragment shows its preference screen, stored in the
 * named SharedPreferences file with the given mode.
 */
package net.saik0.android.unifiedpreference;


import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

public class UnifiedSherlockPreferenceActivity extends SherlockPreferenceActivity {
    private int headerRes;
    private String sharedPreferencesName;
    private int sharedPreferencesMode;

    public void setHeaderRes(int headerRes) {
        this.headerRes = headerRes;
    }

    public void setSharedPreferencesName(String sharedPreferencesName) {
        this.sharedPreferencesName = sharedPreferencesName;
    }

    public void setSharedPreferencesMode(int sharedPreferencesMode) {
        this.sharedPreferencesMode = sharedPreferencesMode;
    }

    String getSharedPreferencesName() {
        return sharedPreferencesName;
    }

    int getSharedPreferencesMode() {
        return sharedPreferencesMode;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(headerRes, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        try {
            return UnifiedPreferenceFragment.class.isAssignableFrom(Class.forName(fragmentName));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Up leaves the screen, as Back does. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
