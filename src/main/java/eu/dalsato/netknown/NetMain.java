/*
 * Wires each menu button to the screen it opens. The button id at index i of BUTTONS starts the
 * activity class at index i of SCREENS, so the two arrays must keep the same length and the same
 * order.
 */
package eu.dalsato.netknown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Main menu: one button for each drill, the statistics and the settings.
 */
public class NetMain extends SherlockActivity {
	private static final int[] BUTTONS = { R.id.subnettingButton, R.id.subnettingChoiceButton,
			R.id.subnettingNetworksButton, R.id.stpButton, R.id.statsButton, R.id.settingsButton };
	private static final Class<?>[] SCREENS = { SubnettingActivity.class, SubnettingChoiceActivity.class,
			SubnettingNetworksActivity.class, StpActivity.class, SubnettingStats.class,
			UnifiedPreferenceActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_main);
		for (int i = 0; i < BUTTONS.length; i++) {
			// The class is copied into a final local so each anonymous listener keeps its own
			// screen, not the loop index.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(NetMain.this, screen));
				}
			});
		}
	}
}
