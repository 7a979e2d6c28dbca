// Stand-in for Google Mobile Ads' banner view, which no registry here serves; an ad service is not
// rebuilt. It is an empty View: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/**
	 * The SDK's AdView reads its ad size and ad unit id from these attributes; this stub ignores
	 * them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
