package eu.dalsato.netknown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

/**
 * This class represents Deep link activity, which is used for google plus to
 * show intent.
 * @see NetMain
 *
 */
public class ParseDeepLinkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String deepLinkId = PlusShare.getDeepLinkId(getIntent());
		Intent intent = parseDeepLinkId(deepLinkId);
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	/*
	 * maps DeepLinkId to the activity to open, NetMain by default
	 */
	private Intent parseDeepLinkId(String deepLinkId) {
		Intent intent = new Intent();
		if ("/netknown/subnettingChoice/".equals(deepLinkId)) {
			intent.setClass(getApplicationContext(), SubnettingChoiceActivity.class);
		} else if ("/netknown/subnetting/".equals(deepLinkId)) {
			intent.setClass(getApplicationContext(), SubnettingActivity.class);
		} else if ("/netknown/subnettingNetworks/".equals(deepLinkId)) {
			intent.setClass(getApplicationContext(), SubnettingNetworksActivity.class);
		} else if ("/netknown/stp/".equals(deepLinkId)) {
			intent.setClass(getApplicationContext(), StpActivity.class);
		} else {
			intent.setClass(getApplicationContext(), NetMain.class);
		}
		return intent;
	}
}
