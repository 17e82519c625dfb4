// Stand-in for the ad service's listener: the stand-in ads never call it, since no ad arrives.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
