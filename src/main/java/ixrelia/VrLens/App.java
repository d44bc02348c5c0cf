package ixrelia.VrLens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import lib.vsb.VerticalSeekBar;

/**
 * The start: joins the layout, the camera view, the controls, the settings and the ads.
 */
public class App extends Activity {

	public static Context ctx;
	public static SharedPreferences preferences;
	public static MainView mView;
	public static AdView mAdView, mAdView1;
	public static InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// The settings screen edits this same default file.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.main);
		mView = new MainView(this);
		// Both banners must be set before LoadSettingdata, which hides them for demo 0.
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView1 = (AdView) findViewById(R.id.adView1);
		UIElementManager.uiinit();
		Var.LoadSettingdata();
		mInterstitialAd = new InterstitialAd(this);
		requestNewInterstitial();
		joincontrols();
		PermissionManager.request(this);
	}

	public static void requestNewInterstitial() {
		mInterstitialAd.loadAd();
	}

	/**
	 * The controls that uiinit leaves unjoined: the zoom and eye offset bars, the picture browser
	 * and, on a long press of the swap button, the camera switch.
	 */
	private void joincontrols() {
		UIElementManager.sb1 = (VerticalSeekBar) findViewById(R.id.zoom);
		UIElementManager.sb = (SeekBar) findViewById(R.id.offset);
		SeekBar.OnSeekBarChangeListener bars = new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar bar, int progress, boolean user) {
				if (bar == UIElementManager.sb1) UIButtonHandler.setzoom(progress); else UIButtonHandler.setoffset(progress);
			}
			@Override public void onStartTrackingTouch(SeekBar bar) {}
			@Override public void onStopTrackingTouch(SeekBar bar) {}
		};
		UIElementManager.sb1.setOnSeekBarChangeListener(bars);
		UIElementManager.sb.setOnSeekBarChangeListener(bars);
		UIButtonHandler.setoffset(UIElementManager.sb.getProgress());
		View.OnClickListener media = new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (v.getId() == R.id.browse) UIButtonHandler.browse();
				else if (v.getId() == R.id.next) UIButtonHandler.next();
				else UIButtonHandler.prev();
			}
		};
		findViewById(R.id.browse).setOnClickListener(media);
		findViewById(R.id.next).setOnClickListener(media);
		findViewById(R.id.prev).setOnClickListener(media);
		UIElementManager.swapCamera.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				UIButtonHandler.swap1();
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Var.RESULT_LOAD_IMG) {
			String path = resultCode == RESULT_OK && data != null && data.getData() != null ? imagepath(data.getData()) : null;
			if (path == null) Toast.makeText(this, Var.noImagePicked, Toast.LENGTH_SHORT).show();
			UIButtonHandler.resetimagesource(path);
		} else if (requestCode == Var.StubCode) {
			Var.LoadSettingdata();
		}
	}

	/**
	 * The file behind the picker's answer: a file URI's path, or a content URI's DATA column.
	 */
	private String imagepath(Uri uri) {
		if ("file".equals(uri.getScheme())) return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionManager.answered(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
		// The renderer opens the camera again when the surface is created anew.
		if (Var.mCamera != null) {
			Var.mCamera.stopPreview();
			Var.mCamera.release();
			Var.mCamera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
	}
}
