// Stand-in for Google Mobile Ads' full-screen ad, which no registry here serves; an ad service is
// not rebuilt. There is no ad server: no ad ever loads, isLoaded answers false, show shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * The listener is dropped, so none of its callbacks ever run, whereas the SDK calls them when
	 * a load ends.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
