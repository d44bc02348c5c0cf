/*
 * Builds the settings screen from R.xml.settings, whose saved switches App rereads on return, and
 * wires the unlock entry to a rewarded video whose listener, rewardedvideo, handles the outcome.
 */
package ixrelia.VrLens;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * The settings screen: the switches that Var.LoadSettingdata reads, on App's default preferences,
 * and the unlock through a rewarded video.
 */
public class stub extends PreferenceActivity {

	RewardedVideoAd mRewardedVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		mRewardedVideoAd = new RewardedVideoAd(this);
		mRewardedVideoAd.setRewardedVideoAdListener(new rewardedvideo());
		Preference unlock = findPreference("unlock");
		unlock.setTitle(Var.Unlock);
		unlock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A tap before the video has loaded only shows Var.rewardnotready; nothing is
				// queued for later.
				if (mRewardedVideoAd.isLoaded()) mRewardedVideoAd.show();
				else Toast.makeText(stub.this, Var.rewardnotready, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}
}
