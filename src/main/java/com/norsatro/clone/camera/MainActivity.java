/*
 * Start screen of the camera flow. Each time it is created it resets the shared capture state in
 * Utils and records the screen size there, then loads a banner ad. Its buttons open the privacy
 * page, the gallery grid, or CameraActivity. A camera tap first requests an interstitial ad, which
 * shows itself once it loads, and then opens the camera.
 */
package com.norsatro.clone.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {

	ImageView btnCamera, btn_myimg;
	/**
	 * A new instance is made on every viewadds call, and the listener reads this field, so it
	 * always works on the latest request.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ImageView privacy = findViewById(R.id.privacy);
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent ii = new Intent(MainActivity.this, PrivacyPloicy.class);
				startActivity(ii);
			}
		});
		
		
		// The banner ad is requested once each time the activity is created.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Starts a fresh session: the counter is zero, the bitmap list is new and empty, and
		// isback is false, so photos from an earlier run are not carried over.
		Utils.cnt = 0;
		Utils.cmr_bits = new ArrayList<Bitmap>();
		Utils.isback = false;
		// Screen height and width in pixels are stored in Utils for other screens; SecondImage
		// later overwrites them with its own reading.
		DisplayMetrics om = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(om);
		Utils.h = om.heightPixels;
		Utils.w = om.widthPixels;

		btnCamera = findViewById(R.id.cmr);
		btn_myimg = findViewById(R.id.myimg);

		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ad is requested before the camera opens, so it appears over whatever screen
				// is showing when loading finishes.
				viewadds();
				Intent i = new Intent(getApplicationContext(), CameraActivity.class);
				// With isback false, SecondImage adds its default crop view on the last photo when
				// it gains focus.
				Utils.isback = false;
				startActivity(i);
			}
		});

		btn_myimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), Gallery_GridActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Builds an interstitial from the ad unit id in the string resource and starts loading it. The
	 * listener is attached after loadAd and shows the ad as soon as onAdLoaded reports it ready.
	 */
	public void viewadds() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_add));
		AdRequest adRequest1 = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest1);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Sends the task to the background first, then the default back handling and finish close
		// this activity.
		moveTaskToBack(true);
		super.onBackPressed();
		finish();
	}

}
