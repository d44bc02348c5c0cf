/*
 * Opens the settings screen the way App does, through the setting button and Var.StubCode, changes
 * it there, and checks the change only after back delivers a result, since App rereads the
 * settings when that result arrives. It also checks the rewarded unlock and that the demo level in
 * preferences decides the banners and the splash interstitial.
 */
package ixrelia.VrLens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.reward.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	App app;
	ShadowActivity.IntentForResult opened;

	/**
	 * The stub is built from the very intent App started, so it runs as if launched by App.
	 */
	private stub open() {
		app = Play.start().get();
		Play.splash();
		Play.tap(R.id.setting);
		opened = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Var.StubCode, opened.requestCode);
		assertEquals(stub.class.getName(), opened.intent.getComponent().getClassName());
		return Robolectric.buildActivity(stub.class, opened.intent).setup().get();
	}

	/**
	 * Any result for Var.StubCode makes App reload the settings before the frame draws with them.
	 */
	private void back() {
		shadowOf(app).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		Play.frame();
	}

	@Test
	public void switchChangedInSettingsAppliesOnReturn() {
		stub settings = open();
		// Turning invH on flips the sign of Var.mat4i[0] and leaves Var.mat4iS[0] at 1.
		assertEquals(1f, Var.mat4i[0], 0f);
		((CheckBoxPreference) settings.findPreference("invH")).setChecked(true);
		back();
		assertEquals(-1f, Var.mat4i[0], 0f);
		assertEquals(1f, Var.mat4iS[0], 0f);
	}

	@Test
	public void rewardUnlocksTheProEffectsOnlyWhenGranted() {
		stub settings = open();
		Play.tap(R.id.effect4);
		Preference unlock = settings.findPreference("unlock");
		assertEquals(Var.Unlock, unlock.getTitle());
		unlock.getOnPreferenceClickListener().onPreferenceClick(unlock);
		assertEquals(Var.rewardnotready, Play.toast());
		// Only a granted reward changes demo; the failed load leaves freeapp1 visible.
		settings.mRewardedVideoAd.getRewardedVideoAdListener().onRewardedVideoAdFailedToLoad(0);
		assertEquals("Reward video failed to load:Retry ", Play.toast());
		assertEquals(View.VISIBLE, app.findViewById(R.id.freeapp1).getVisibility());
		settings.mRewardedVideoAd.getRewardedVideoAdListener().onRewarded(new RewardItem() {
			public String getType() { return "unlock"; }
			public int getAmount() { return 1; }
		});
		// The reward writes demo 1, but freeapp1 hides only after back reloads the settings.
		assertEquals(1, App.preferences.getInt("demo", 2));
		back();
		assertEquals(View.GONE, app.findViewById(R.id.freeapp1).getVisibility());
	}

	@Test
	public void withoutAdsNoBannerOrInterstitialElseTheSplashShowsOne() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("demo", 0).commit();
		App app = Play.start().get();
		Play.splash();
		assertEquals(View.GONE, app.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.adView1).getVisibility());
		assertTrue(App.mInterstitialAd.isLoaded());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("demo", 2).commit();
		// With demo 2 the banner stays visible, the interstitial is no longer loaded after the
		// splash, and Var.add counts one.
		app = Play.start().get();
		Play.splash();
		assertEquals(View.VISIBLE, app.findViewById(R.id.adView).getVisibility());
		assertFalse(App.mInterstitialAd.isLoaded());
		assertEquals(1, Var.add);
	}
}
